/*
 * Immutable settings value with a shared default instance k. The constructor ignores every
 * argument and sets all fields to false or null, so every instance holds the same values. equals
 * returns true for the same object and false for non-a_2 objects; for any other a_2 it returns the
 * combined result of m_2.a calls on null pairs, without reading fields. hashCode passes the same
 * constant values to m_2.b for every instance.
 */
package Q3;

import x3.m_2;

public final class a_2 implements v3.a_2.d_2 {

    /**
     * Shared instance built with all-false and null arguments.
     */
    public static final a_2 k = new a_2(false, false, null, false, null, null, false, null, null, null);

    private final boolean b;
    private final boolean c;
    private final String d;
    private final boolean e;
    private final boolean h;
    private final String f;
    private final String g;
    private final Long i;
    private final Long j;

    a_2(
            boolean forceCodeForRefreshToken,
            boolean serverAuthRequired,
            String serverClientId,
            boolean requestIdToken,
            String hostedDomain,
            String accountName,
            boolean requestScopeFromFirstAuthOnly,
            Long minDate,
            Long maxDate,
            f_2 unused) {
        // Constructor parameters are not read; each field gets a fixed value.
        this.b = false;
        this.c = false;
        this.d = null;
        this.e = false;
        this.h = false;
        this.f = null;
        this.g = null;
        this.i = null;
        this.j = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        // No field of other is read here, so the result does not depend on which a_2 instance is
        // passed.
        return m_2.a(null, null) && m_2.a(null, null) && m_2.a(null, null) && m_2.a(null, null) && m_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        return m_2.b(Boolean.valueOf(false), Boolean.valueOf(false), null, Boolean.valueOf(false), Boolean.valueOf(false), null, null, null, null);
    }
}
