/*
 * Checks that CompareUtil.comp gives the sign of compareTo for non-null values, puts null before
 * any value, and returns 0 for two nulls.
 */
package burrows.apps.lib.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompareUtilTest {

    @Test
    public void givesTheSignOfCompareToAndPutsNullFirst() {
        assertTrue(CompareUtil.comp("a", "b") < 0);
        assertTrue(CompareUtil.comp(2, 1) > 0);
        assertEquals(0, CompareUtil.comp("a", "a"));
        assertTrue(CompareUtil.comp(null, "a") < 0);
        assertTrue(CompareUtil.comp("a", null) > 0);
        // Both arguments are null, so the type argument is written out.
        assertEquals(0, CompareUtil.<String>comp(null, null));
    }

}
