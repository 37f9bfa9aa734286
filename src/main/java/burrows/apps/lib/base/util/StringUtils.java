package burrows.apps.lib.base.util;

/**
 * String Utilities.
 */
public class StringUtils {

    /**
     * Convenience method to return true if a {@link java.lang.String}
     * is null or white-space.
     *
     * @param s the eval string
     * @return true if s is null or white-space, false otherwise
     */
    public static boolean isEmpty(String s) {
        // Trims first, so a string of only spaces counts as empty.
        return s == null || s.trim().isEmpty();
    }
}
