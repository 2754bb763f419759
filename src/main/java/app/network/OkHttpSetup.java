/*
 * Class initialisation assembles an OkHttp builder with an info-level logging interceptor, three
 * 60-second values and a TLS socket factory, then builds a client from it. Trust comes from
 * CertificateTrustFactory given an empty certificate list. When that returns null, the platform's
 * default X509 trust manager is used instead. HTTP_CLIENT holds that client.
 * Any checked security failure escapes as an AssertionError, so the class fails to load.
 */
package app.network;

import app.logging.HttpLoggingInterceptor;

import app.net.CertificateTrustFactory;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public abstract class OkHttpSetup {
    public static final OkHttpClient HTTP_CLIENT;

    static {
        new Handler(Looper.getMainLooper());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("OkGo");
        httpLoggingInterceptor.setPrintLevel(4);
        httpLoggingInterceptor.logLevel = java.util.logging.Level.INFO;
        builder.addInterceptor(httpLoggingInterceptor);

        java.util.concurrent.TimeUnit timeUnit = java.util.concurrent.TimeUnit.MILLISECONDS;
        // 60000 ms is 60 s, and the same value goes to all three builder calls.
        builder.readTimeout(60000L, timeUnit);
        builder.writeTimeout(60000L, timeUnit);
        builder.connectTimeout(60000L, timeUnit);

        SSLSocketFactory sslSocketFactory;
        X509TrustManager x509TrustManager;
        InputStream[] streams = new InputStream[0];
        try {
            // With no certificate streams given, the first X509TrustManager in the returned array
            // is used.
            TrustManager[] trustManagers = CertificateTrustFactory.buildTrustManagers(streams);
            if (trustManagers != null) {
                x509TrustManager = null;
                for (TrustManager trustManager : trustManagers) {
                    if (trustManager instanceof X509TrustManager) {
                        x509TrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }
            } else {
                x509TrustManager = platformTrustManager();
            }
            javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");
            // A null key-manager array and a null SecureRandom let SSLContext fall back to its
            // default key managers and randomness source.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapping in an unchecked error lets the static block rethrow these checked
            // exceptions.
            throw new AssertionError(e);
        } catch (java.security.KeyManagementException e) {
            throw new AssertionError(e);
        } catch (java.security.KeyStoreException e) {
            throw new AssertionError(e);
        }
        builder.sslSocketFactory(sslSocketFactory, x509TrustManager);

        HTTP_CLIENT = new OkHttpClient(builder);
    }

    private static X509TrustManager platformTrustManager() throws java.security.NoSuchAlgorithmException, java.security.KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore selects the system's default CA store, and the first
        // X509TrustManager found is returned.
        factory.init((java.security.KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // This is reached only if the platform factory offers no X509 implementation.
        throw new java.security.KeyStoreException("No X509TrustManager available");
    }
}
