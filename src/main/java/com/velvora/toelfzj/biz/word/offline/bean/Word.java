package com.velvora.toelfzj.biz.word.offline.bean;

/**
 * A word of e_word: id, text and level (1 to 3). Two words are equal when their ids are.
 */
public class Word {
    public Integer wordId;
    public String word;
    public Integer level;

    @Override
    public boolean equals(Object o) {
        return o instanceof Word && wordId != null && wordId.equals(((Word) o).wordId);
    }

    @Override
    public int hashCode() {
        return wordId == null ? 0 : wordId.hashCode();
    }
}
