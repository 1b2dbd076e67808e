/*
 * Static helpers for the word screen tests. copy starts the word database copy the way the app's
 * start does and waits for the file to appear. openFilter puts a candidate list on the application
 * and opens the word filter screen over it.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.DictionaryManager;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The word database, copied out as the app's start does it, once it is there. */
public final class WordDb {
    /**
     * Private so the class is never instantiated; only its static helpers are used.
     */
    private WordDb() {
    }

    public static void copy(Context app) throws InterruptedException {
        DictionaryManager.initDataDir(app);
        File db = new File(DictionaryManager.dataDirPath + "/easy_word.db");
        DictionaryManager.getInstance().startWordDbCopy(app);
        // Waits up to 100 × 50 ms, about 5 s, for easy_word.db and returns without error if it
        // never appears. The extra 300 ms allows for the file showing up before the copy has
        // finished.
        for (int i = 0; i < 100 && !db.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    /** The word filter screen over the candidate words firstWid..lastWid. */
    public static FragmentActivity openFilter(MyApplication app, int firstWid, int lastWid) {
        List<CadicatesBean> candidates = new ArrayList<CadicatesBean>();
        // The range is inclusive: 1..30 gives 30 candidates with only wid set, and firstWid
        // greater than lastWid gives an empty list.
        for (int wid = firstWid; wid <= lastWid; wid++) {
            CadicatesBean c = new CadicatesBean();
            c.setWid(wid);
            candidates.add(c);
        }
        FilterWordData data = new FilterWordData();
        data.setCandidates(candidates);
        // The candidates are put on the application before the activity is built, which is where
        // the filter screen finds them.
        app.setFilterWordData(data);
        return Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(app, R.layout.fragment_word_filter)).setup().get();
    }
}
