/*
 * Null-tolerant string helpers: an equality test that treats two nulls as equal, and a blank test.
 */
package com.mobile.myeye.utils;

public class StringUtils {

    /** True when both are null or both hold the same text. */
    public static boolean contrast(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for null, empty or blank. */
    public static boolean isStringNULL(String s) {
        // Whitespace-only text such as "  " counts as blank.
        return s == null || s.trim().isEmpty();
    }
}
