package com.velvora.toelfzj.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks a word up in the dictionary (t_words of easy_dic.db) and parses its "chinese" column,
 * e.g. "v. 放弃；抛弃", into meanings of part of speech and text.
 */
public class WordDictParser {

    private static final Pattern POS = Pattern.compile("([a-zA-Z]+\\.)\\s*([^a-zA-Z]*)");

    /** The detail of word, or null when the dictionary is missing or has no such word. */
    public static NewWordDetail fetchWordDetail(String word) {
        String path = DictionaryManager.easyDirPath + "/easy_dic.db";
        if (word == null || !new File(path).exists()) {
            return null;
        }
        String chinese = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery("select chinese from t_words where english = ?",
                    new String[]{word.trim().toLowerCase()});
            if (cursor.moveToFirst()) {
                chinese = cursor.getString(0);
            }
            cursor.close();
        } finally {
            db.close();
        }
        if (chinese == null) {
            return null;
        }
        NewWordDetail detail = new NewWordDetail();
        detail.key = new NewWord();
        detail.key.word = word.trim();
        detail.meanings = parseMeanings(chinese);
        detail.instances = new ArrayList<NewWordInstance>();
        return detail;
    }

    /** "v. 放弃；n. 放纵" gives (v., 放弃；) and (n., 放纵); text without a part of speech stays whole. */
    static ArrayList<NewWordMeaning> parseMeanings(String chinese) {
        ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
        Matcher m = POS.matcher(chinese);
        while (m.find()) {
            NewWordMeaning meaning = new NewWordMeaning();
            meaning.pos = m.group(1);
            meaning.text = m.group(2).trim();
            meanings.add(meaning);
        }
        if (meanings.isEmpty() && chinese.trim().length() > 0) {
            NewWordMeaning meaning = new NewWordMeaning();
            meaning.pos = "";
            meaning.text = chinese.trim();
            meanings.add(meaning);
        }
        return meanings;
    }
}
