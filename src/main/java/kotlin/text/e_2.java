/*
 * Adapts java.util.regex results: a yields a d_2 built from the matcher and its input, or null
 * when the whole input does not match, and b gives a group's index range.
 */
package kotlin.text;

import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

public abstract class e_2 {
    public static final MatchResult a(Matcher matcher, CharSequence charSequence) {
        return e_2.c(matcher, charSequence);
    }

    public static final IntRange b(java.util.regex.MatchResult matchResult, int i) {
        return e_2.d(matchResult, i);
    }

    // Null unless the matcher matches the whole input.
    private static final MatchResult c(Matcher matcher, CharSequence charSequence) {
        if (!matcher.matches()) {
            return null;
        }
        return new d_2(matcher, charSequence);
    }

    // Index range covered by the given group.
    private static final IntRange d(java.util.regex.MatchResult matchResult, int i) {
        // end(i) is one past the group's last character; for a group that took no part in the
        // match, start and end are both -1.
        return kotlin.ranges.d_2.g(matchResult.start(i), matchResult.end(i));
    }
}
