/*
 * An X509TrustManager that hands every check to the platform's default X509 trust manager, loaded
 * once at construction. Rejections come out as an IllegalStateException wrapping the
 * CertificateException, so callers get an unchecked exception. minVersion only picks a switch case
 * in getAcceptedIssuers, and every case returns the same platform issuers.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    public final int minVersion;
    private final X509TrustManager platformTrustManager;

    public TrustAllManager(int minVersion) {
        this.minVersion = minVersion;
        this.platformTrustManager = loadPlatformTrustManager();
    }

    /**
     * Initializing the factory with a null KeyStore makes it use the system's default trusted
     * certificates, and the first X509TrustManager it yields is kept. Any failure, or no such
     * manager, throws IllegalStateException, so construction fails instead of producing a manager
     * with no delegate.
     */
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    private final void checkChainOne(X509Certificate[] chain, String authType) {
    }

    private final void checkChainTwo(X509Certificate[] chain, String authType) {
    }

    private final void checkChainThree(X509Certificate[] chain, String authType) {
    }

    private final void checkChainFour(X509Certificate[] chain, String authType) {
    }

    private final void checkChainFive(X509Certificate[] chain, String authType) {
    }

    private final void checkChainSix(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        int version = this.minVersion;
        try {
            // A rejected chain's CertificateException is rethrown wrapped in
            // IllegalStateException, so code that catches CertificateException will not catch it
            // directly.
            this.platformTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        int version = this.minVersion;
        try {
            // Same delegation and wrapping as for client chains.
            this.platformTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        int version = this.minVersion;
        switch (version) {
            case 0:
                return this.platformTrustManager.getAcceptedIssuers();
            case 1:
                return this.platformTrustManager.getAcceptedIssuers();
            default:
                return this.platformTrustManager.getAcceptedIssuers();
        }
    }
}
