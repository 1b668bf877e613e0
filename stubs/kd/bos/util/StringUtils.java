/*
 * Stand-in for the host platform's class: text helpers.
 */
package kd.bos.util;

/**
 * Text helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
