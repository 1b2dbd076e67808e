/*
 * Checks the word bounds WordIterator gives on a fixed English sentence: an offset inside a word
 * or just past its end returns the whole word, and an offset between words returns DONE.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.BreakIterator;
import java.util.Locale;

public class WordIteratorTest {

    private static final String TEXT = "The lecture covers photosynthesis, in 2 parts.";

    private String wordAt(int offset) {
        WordIterator iterator = new WordIterator(Locale.US);
        // Start and end both equal the offset, so the iterator looks around that point only;
        // either bound being DONE means there is no word, returned as null.
        iterator.setCharSequence(TEXT, offset, offset);
        int start = iterator.getBeginning(offset);
        int end = iterator.getEnd(offset);
        if (start == BreakIterator.DONE || end == BreakIterator.DONE) {
            return null;
        }
        return TEXT.substring(start, end);
    }

    @Test
    public void aTouchInsideOrJustAfterAWordGivesTheWholeWord() {
        assertEquals("photosynthesis", wordAt(TEXT.indexOf("synth")));
        // The comma sits just past photosynthesis, which still counts as touching the word; the
        // digit 2 counts as a word of its own.
        assertEquals("photosynthesis", wordAt(TEXT.indexOf(",")));
        assertEquals("The", wordAt(0));
        assertEquals("2", wordAt(TEXT.indexOf("2")));
    }

    @Test
    public void aTouchBetweenWordsGivesNoWord() {
        WordIterator iterator = new WordIterator(Locale.US);
        // The +1 steps past the comma to the space, where neither that character nor the one
        // before it belongs to a word.
        int offset = TEXT.indexOf(", in") + 1;
        iterator.setCharSequence(TEXT, offset, offset);
        assertEquals(BreakIterator.DONE, iterator.getBeginning(offset));
    }
}
