/*
 * Cleans a server certificate chain by walking from the leaf toward a trusted root. Each step
 * first asks the TrustedCertIndex for a trusted issuer of the last certificate kept; failing that,
 * it looks among the remaining presented certificates for one whose key verifies the signature.
 * The walk ends at a self-signed trusted certificate, stops early if a trusted certificate was
 * already reached, or fails with SSLPeerUnverifiedException.
 */
package security.tls;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class BasicChainCleaner extends CertificateChainCleaner {

    private final TrustedCertIndex trustIndex;

    public BasicChainCleaner(TrustedCertIndex trustIndex) {
        this.trustIndex = trustIndex;
    }

    /**
     * Requires the issuer name to equal the signer's subject name, then checks the signature with
     * the signer's public key; any GeneralSecurityException counts as not signed.
     */
    private boolean isSignedBy(X509Certificate certificate, X509Certificate signingCertificate) {
        if (!certificate.getIssuerDN().equals(signingCertificate.getSubjectDN())) {
            return false;
        }
        try {
            certificate.verify(signingCertificate.getPublicKey());
            return true;
        } catch (GeneralSecurityException unused) {
            return false;
        }
    }

    @Override
    public List clean(List list, String hostname) throws SSLPeerUnverifiedException {
        // The list must hold at least one certificate: removeFirst on an empty ArrayDeque throws
        // NoSuchElementException. The first entry is taken as the leaf.
        ArrayDeque queue = new ArrayDeque(list);
        ArrayList result = new ArrayList();
        result.add(queue.removeFirst());
        boolean foundTrusted = false;
        int i = 0;
        while (true) {
            // gives up after nine links
            if (i >= 9) {
                break;
            }
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCert = this.trustIndex.findTrustedIssuer(toVerify);
            if (trustedCert != null) {
                // The trusted issuer is appended unless the chain is just the leaf and the leaf
                // itself is the trusted certificate.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // Signed by itself means a root, so the chain is complete.
                if (isSignedBy(trustedCert, trustedCert)) {
                    return result;
                }
                foundTrusted = true;
            } else {
                boolean foundSigner;
                Iterator it = queue.iterator();
                while (true) {
                    if (it.hasNext()) {
                        X509Certificate signingCert = (X509Certificate) it.next();
                        if (isSignedBy(toVerify, signingCert)) {
                            // Removing the signer from the queue stops the same certificate from
                            // being used twice in the chain.
                            it.remove();
                            result.add(signingCert);
                            foundSigner = true;
                            break;
                        }
                    } else {
                        foundSigner = false;
                        break;
                    }
                }
                if (!foundSigner) {
                    // With no further signer, a chain that already reached a trusted certificate
                    // is returned as is; otherwise nothing trusted vouches for it.
                    if (foundTrusted) {
                        return result;
                    }
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                }
            }
            i++;
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object other) {
        // Two cleaners are equal when they use equal trust indexes, matching hashCode below.
        return other == this || ((other instanceof BasicChainCleaner) && ((BasicChainCleaner) other).trustIndex.equals(this.trustIndex));
    }

    @Override
    public int hashCode() {
        return this.trustIndex.hashCode();
    }
}
