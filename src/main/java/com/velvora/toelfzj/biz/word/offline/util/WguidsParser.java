package com.velvora.toelfzj.biz.word.offline.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteWordJson;
import com.velvora.toelfzj.biz.word.offline.bean.StudyWordJson;
import com.velvora.toelfzj.biz.word.offline.bean.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The JSON lists of the word store: word id lists ("[12,15]"), group id lists and study records,
 * and the word lists the screens read.
 */
public class WguidsParser {

    public static String generateWguid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Group ids from a JSON array of strings; null for no text. */
    public static List<String> parseWguids(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return JSON.parseArray(json, String.class);
    }

    /** Word ids from a JSON array, in their order; empty for no text. */
    public static List<Integer> parseIds(String json) {
        List<Integer> ids = new ArrayList<Integer>();
        if (json != null && json.length() > 0) {
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.getInteger(i));
            }
        }
        return ids;
    }

    public static Set<Word> parseWords(String json) {
        Set<Word> words = new LinkedHashSet<Word>();
        for (Integer id : parseIds(json)) {
            Word w = new Word();
            w.wordId = id;
            words.add(w);
        }
        return words;
    }

    /** The ids of base with those of ids added (add 1) or taken out (add 0). */
    public static List<Integer> mergeWordIds(String base, String ids, int add) {
        Set<Integer> set = new LinkedHashSet<Integer>(parseIds(base));
        if (add == 1) {
            set.addAll(parseIds(ids));
        } else {
            set.removeAll(parseIds(ids));
        }
        return new ArrayList<Integer>(set);
    }

    /** The passed ids with those of the passed records (StudyRecord list) added. */
    public static Set<Integer> mergePassedIds(String passed, String records) {
        Set<Integer> set = new LinkedHashSet<Integer>(parseIds(passed));
        if (records != null && records.length() > 0) {
            for (StudyRecord record : JSON.parseArray(records, StudyRecord.class)) {
                if (record.isIs_passed()) {
                    set.add(record.getWid());
                }
            }
        }
        return set;
    }

    /**
     * Up to count words from the level pools (levels 1, 2, 3). The pool that fits the share of words
     * the user knew so far is used first (under a third: level 1; under two thirds: level 2; else
     * level 3), then the others in order.
     */
    public static Set<Word> pickCandidates(List<List<Word>> pools, int count, Integer known, Integer unknown) {
        Set<Word> picked = new LinkedHashSet<Word>();
        if (pools.isEmpty()) {
            return picked;
        }
        int all = known + unknown;
        int first = all == 0 ? 0 : Math.min(pools.size() - 1, known * 3 / all);
        List<List<Word>> order = new ArrayList<List<Word>>();
        order.add(pools.get(first));
        for (int i = 0; i < pools.size(); i++) {
            if (i != first) {
                order.add(pools.get(i));
            }
        }
        for (List<Word> pool : order) {
            for (Word w : pool) {
                if (picked.size() >= count) {
                    return picked;
                }
                picked.add(w);
            }
        }
        return picked;
    }

    public static List<Object> toBriefCandidates(Set<Word> words) {
        List<Object> list = new ArrayList<Object>();
        for (Word w : words) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("wid", w.wordId);
            map.put("word", w.word);
            list.add(map);
        }
        return list;
    }

    public static List<Object> toFullCandidates(Set<Word> words) {
        List<Object> list = toBriefCandidates(words);
        int i = 0;
        for (Word w : words) {
            ((Map<String, Object>) list.get(i++)).put("level", w.level);
        }
        return list;
    }

    public static List<StudyWordJson> toStudyWords(Set<Word> words, boolean passed, Boolean brief) {
        List<StudyWordJson> list = new ArrayList<StudyWordJson>();
        for (Word w : words) {
            StudyWordJson json = new StudyWordJson();
            json.wid = w.wordId;
            json.word = w.word;
            json.is_passed = passed;
            list.add(json);
        }
        return list;
    }

    public static List<CompleteWordJson> toCompleteWords(Set<Word> words, boolean passed, Boolean brief) {
        List<CompleteWordJson> list = new ArrayList<CompleteWordJson>();
        for (Word w : words) {
            CompleteWordJson json = new CompleteWordJson();
            json.wid = w.wordId;
            json.word = w.word;
            json.is_passed = passed;
            list.add(json);
        }
        return list;
    }

    /** The texts of the active words among the ids of newWords. */
    public static List<Object> buildWordList(Set<Word> activeWords, String newWords) {
        Set<Word> ids = parseWords(newWords);
        List<Object> list = new ArrayList<Object>();
        for (Word w : activeWords) {
            if (ids.contains(w)) {
                list.add(w.word);
            }
        }
        return list;
    }
}
