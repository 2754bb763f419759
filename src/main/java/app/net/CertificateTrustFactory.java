/*
 * Holds shared TrustAllManager and TrustAllHostnameVerifier instances, plus a builder that turns
 * X.509 certificate streams into trust managers anchored on exactly those certificates.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public abstract class CertificateTrustFactory {

    public static final TrustAllManager TRUST_ALL = new TrustAllManager(0);
    public static final TrustAllHostnameVerifier ALLOW_ALL_HOSTS = new TrustAllHostnameVerifier();

    public static TrustManager[] buildTrustManagers(InputStream... certificates) {
        // Returns null when no streams are given, so callers must handle null as well as an array.
        if (certificates.length <= 0) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, so only the supplied certificates
            // become trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream certStream : certificates) {
                // Aliases are the stream indexes "0", "1" and so on, so each certificate gets its
                // own entry.
                String alias = Integer.toString(index++);
                keyStore.setCertificateEntry(alias, certificateFactory.generateCertificate(certStream));
                if (certStream != null) {
                    // Each stream is closed here after parsing, so the caller hands over
                    // ownership; a failure to close is only printed.
                    try {
                        certStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception exception) {
            exception.printStackTrace();
            for (InputStream certStream : certificates) {
                if (certStream != null) {
                    try {
                        certStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
