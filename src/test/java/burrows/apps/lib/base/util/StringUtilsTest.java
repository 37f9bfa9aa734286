/*
 * Checks that StringUtils.isEmpty is true for null, the empty string and whitespace only, and
 * false once any other character is present, even with spaces around it.
 */
package burrows.apps.lib.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void isEmptyForNullAndWhiteSpaceOnly() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isEmpty(" \t\n"));
        assertFalse(StringUtils.isEmpty(" a "));
    }

}
