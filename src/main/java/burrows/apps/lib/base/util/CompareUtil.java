package burrows.apps.lib.base.util;

/**
 * Use this to compare some values.
 */
public final class CompareUtil {

    /**
     * comp gets the comparison: negative when a is less, 0 when equal and positive when a is greater.
     * A null value sorts before any non-null value.
     *
     * @return the comparison value
     */
    public static <T extends Comparable<T>> int comp(final T a, final T b) {
        // Uses the extreme int values for null so the sign is always clear; callers must not
        // negate the result, since -Integer.MIN_VALUE overflows back to itself.
        return a == null ? (b == null ? 0 : Integer.MIN_VALUE) : (b == null ? Integer.MAX_VALUE : a.compareTo(b));
    }
}
