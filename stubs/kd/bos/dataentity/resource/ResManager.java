/*
 * Stand-in for the host platform's class: gives the text of a resource string as written.
 */
package kd.bos.dataentity.resource;

/**
 * Resource strings; this stand-in has one language, the text in the code.
 */
public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
