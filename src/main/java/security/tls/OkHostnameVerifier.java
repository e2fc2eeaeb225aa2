/*
 * Checks that a certificate covers a host using only its subject alternative names: IP-address
 * entries or DNS-name entries, chosen in verifyHostname through c_2.J. DNS names may use a single
 * leading wildcard that stands for exactly one label. The verify method applies this to the
 * session's first peer certificate, and any SSLException counts as a mismatch.
 */
package security.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import j6.c_2;

public final class OkHostnameVerifier implements HostnameVerifier {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    private OkHostnameVerifier() {
    }

    // Subject alternative name type 7 is an IP address, type 2 a DNS name.
    public static List getAllSubjectAltNames(X509Certificate certificate) {
        List subjectAltNamesOfType = getSubjectAltNamesOfType(certificate, 7);
        List subjectAltNamesOfType2 = getSubjectAltNamesOfType(certificate, 2);
        // IP entries come first, then DNS entries, in certificate order within each type.
        ArrayList arrayList = new ArrayList(subjectAltNamesOfType.size() + subjectAltNamesOfType2.size());
        arrayList.addAll(subjectAltNamesOfType);
        arrayList.addAll(subjectAltNamesOfType2);
        return arrayList;
    }

    /**
     * Entries that are null, have fewer than two elements, or have a null type or value are
     * skipped; a certificate with no alternative names, or one that fails to parse, gives an empty
     * list.
     */
    private static List getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.EMPTY_LIST;
            }
            for (List<?> entry : subjectAlternativeNames) {
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType != null && entryType.intValue() == type) {
                        String name = (String) entry.get(1);
                        if (name != null) {
                            arrayList.add(name);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.EMPTY_LIST;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // Locale.US keeps lowercasing independent of the device locale, where rules such as
        // Turkish dotted and dotless i would change the result.
        String lowerCase = hostname.toLowerCase(Locale.US);
        Iterator it = getSubjectAltNamesOfType(certificate, 2).iterator();
        while (it.hasNext()) {
            if (matchesHostname(lowerCase, (String) it.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        List subjectAltNamesOfType = getSubjectAltNamesOfType(certificate, 7);
        int size = subjectAltNamesOfType.size();
        for (int i = 0; i < size; i++) {
            // Addresses are compared as strings, ignoring case, with no numeric normalization.
            if (ipAddress.equalsIgnoreCase((String) subjectAltNamesOfType.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate certificate) {
        if (c_2.J(host)) {
            return verifyIpAddress(host, certificate);
        }
        return verifyDnsName(host, certificate);
    }

    public boolean matchesHostname(String hostname, String pattern) {
        // Either side being null, empty, starting with a dot or ending with two dots is rejected
        // before any comparison.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Both sides are made absolute with a trailing dot, so "example.com" and "example.com."
        // compare equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }
        // Only the pattern is lowercased here; verifyDnsName lowercases the host, so direct
        // callers must pass a lowercase host.
        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains("*")) {
            return hostname.equals(lowerCase);
        }
        // Only a single leading "*." wildcard is accepted, matching exactly one label.
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf(42, 1) != -1 || hostname.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        String suffix = lowerCase.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int length = hostname.length() - suffix.length();
        return length <= 0 || hostname.lastIndexOf(46, length + (-1)) == -1;
    }

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        try {
            // Index 0 is the peer's own certificate; getPeerCertificates throws
            // SSLPeerUnverifiedException, a kind of SSLException, when the peer was not verified.
            return verifyHostname(host, (X509Certificate) sslSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }
}
