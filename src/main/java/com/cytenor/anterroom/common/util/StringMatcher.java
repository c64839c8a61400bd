package com.cytenor.anterroom.common.util;

/**
 * Matching of index letters for the alphabet side bars.
 */
public class StringMatcher {

    /** Whether value starts with keyword, ignoring case; nothing matches a null or empty keyword. */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || keyword.length() == 0 || keyword.length() > value.length()) {
            return false;
        }
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}
