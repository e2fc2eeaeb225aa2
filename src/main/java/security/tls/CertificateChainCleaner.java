/*
 * Abstract contract for turning a presented certificate chain into a cleaned, verified chain for a
 * host name.
 */
package security.tls;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import q6.g_2;

public abstract class CertificateChainCleaner {
    public static CertificateChainCleaner get(X509TrustManager x509TrustManager) {
        return g_2.l().c(x509TrustManager);
    }

    public abstract List clean(List chain, String hostname) throws SSLPeerUnverifiedException;
}
