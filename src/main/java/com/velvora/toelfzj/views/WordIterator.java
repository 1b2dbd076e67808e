package com.velvora.toelfzj.views;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Finds the word around an offset of a text, for the long-press lookup: the text near the offsets
 * is given with setCharSequence, then getBeginning / getEnd give the word's bounds in the whole
 * text, or BreakIterator.DONE when the offset is not on or just after a word.
 */
public class WordIterator {

    /** How much text on each side of the touched range is looked at. */
    private static final int WINDOW = 50;

    private final BreakIterator iterator;
    private String window = "";
    private int shift;

    public WordIterator(Locale locale) {
        iterator = BreakIterator.getWordInstance(locale);
    }

    public void setCharSequence(CharSequence text, int start, int end) {
        shift = Math.max(0, start - WINDOW);
        int windowEnd = Math.min(text.length(), end + WINDOW);
        window = text.subSequence(shift, windowEnd).toString();
        iterator.setText(window);
    }

    public int getBeginning(int offset) {
        int local = offset - shift;
        if (local < 0 || local > window.length()) {
            return BreakIterator.DONE;
        }
        if (isOnLetterOrDigit(local)) {
            return (iterator.isBoundary(local) ? local : iterator.preceding(local)) + shift;
        }
        if (isAfterLetterOrDigit(local)) {
            return iterator.preceding(local) + shift;
        }
        return BreakIterator.DONE;
    }

    public int getEnd(int offset) {
        int local = offset - shift;
        if (local < 0 || local > window.length()) {
            return BreakIterator.DONE;
        }
        if (isAfterLetterOrDigit(local)) {
            return (iterator.isBoundary(local) ? local : iterator.following(local)) + shift;
        }
        if (isOnLetterOrDigit(local)) {
            return iterator.following(local) + shift;
        }
        return BreakIterator.DONE;
    }

    private boolean isOnLetterOrDigit(int local) {
        return local < window.length() && Character.isLetterOrDigit(window.codePointAt(local));
    }

    private boolean isAfterLetterOrDigit(int local) {
        return local >= 1 && local <= window.length() && Character.isLetterOrDigit(window.codePointBefore(local));
    }
}
