package com.velvora.baselib.util;

/**
 * Text for one-line places such as share texts.
 */
public class TextFormatter {

    /** Line breaks become spaces and the ends are trimmed; null gives "". */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\r\\n]+", " ").trim();
    }
}
