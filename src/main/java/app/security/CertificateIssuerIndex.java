/*
 * Indexes CA certificates by subject name. Given a certificate, it looks up candidates by that
 * certificate's issuer name and returns the first candidate whose public key verifies its
 * signature. The map is built once in the constructor and is only read afterwards.
 */
package app.security;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Finds the CA certificate that issued a given certificate.
 */
public final class CertificateIssuerIndex implements TrustRootIndex {

    public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsByIssuer;

    /**
     * Indexes the given CA certificates by subject.
     */
    public CertificateIssuerIndex(X509Certificate... caCerts) {
        // Group the certificates by subject: issuer relation can then be used for lookup.
        LinkedHashMap<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        // A null caCerts array throws here. Equal certificates collapse in the LinkedHashSet, and
        // insertion order is kept, so lookups try CAs in the order given.
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            Set<X509Certificate> certSet = map.get(subject);
            if (certSet == null) {
                certSet = new LinkedHashSet<>();
                map.put(subject, certSet);
            }
            certSet.add(caCert);
        }
        certsByIssuer = map;
    }

    /**
     * Locate a stored certificate whose subject distinguished named matches the input certificates
     * issuer distinguished name, and which can be proven to be the input certificate's issuer.
     *
     * @return The certificate if its a signed by one of the given CA certs; null otherwise.
     */
    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        X500Principal issuer = certificate.getIssuerX500Principal();
        Set<X509Certificate> caCerts = certsByIssuer.get(issuer);
        if (caCerts == null) {
            return null;
        }
        // Several CAs can share one subject name, so each is tried; verify throws on a signature
        // mismatch or an unusable key, and that candidate is skipped.
        for (X509Certificate caCert : caCerts) {
            try {
                certificate.verify(caCert.getPublicKey());
                // The certificate is valid signed by this CA cert.
                return caCert;
            } catch (Exception ignored) {
                continue;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two indexes are equal when their maps hold the same subjects and certificate sets, which
        // keeps equals consistent with hashCode below.
        return obj == this || (obj instanceof CertificateIssuerIndex && Objects.equals(((CertificateIssuerIndex) obj).certsByIssuer, certsByIssuer));
    }

    @Override
    public final int hashCode() {
        return certsByIssuer.hashCode();
    }
}
