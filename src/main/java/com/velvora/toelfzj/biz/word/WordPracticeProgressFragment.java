/*
 * Shows the user's mastered words, with a circular progress of mastered against total, whose
 * counts come from the launching Intent's "total" and "complete" extras (0 when missing).
 * initViews shows the loading dialog and fills the list through LoadProgressTask on a new thread.
 * List menus, group expansion and the count animation are handled by helper listener classes that
 * each hold this fragment. Removing a word rewrites the user's CompleteWords record, the complete
 * count in the cached WordHomeData and the count in ProgressStore, while saveDeleteRecord stores
 * an offline study record of the deletion.
 */
package com.velvora.toelfzj.biz.word;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.util.WguidsParser;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteWords;
import com.velvora.toelfzj.biz.word.offline.db.CompleteWordStore;
import com.velvora.toelfzj.biz.word.offline.db.ProgressStore;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.JumpTextView;
import com.velvora.toelfzj.views.WordHomeRoundProgressBar;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableCreator;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *完成单词管理
 */
public class WordPracticeProgressFragment extends Fragment implements
        View.OnClickListener {

    /**
     * 日志对象
     */
    private static final String TAG = WordPracticeProgressFragment.class
            .getSimpleName();
    Context context;
    SwipeMenuExpandableListView listView;
    WordProgressAdapter adapter;
    CompleteWords completeWords;//完成的单词信息
    List<Integer> wordIds;//单词列表
    List<Eword> words;
    String wordKey;

    WordHomeRoundProgressBar progressBar;//完成进度，圆形进度

    private JumpTextView completeCountView;//完成进度
    private JumpTextView totalCountView;//总数
    private int totalCount;
    private int completeCount;
    CompleteWordStore completeWordStore;
    EwordDao wordDb;
    private ProgressStore progressStore;

    ProgressDialog loadingDialog;

    /**
     * -1 until a group is expanded.
     */
    int expandedGroup = -1;
    Handler handler;
    SwipeMenuExpandableCreator menuCreator;

    /**
     * The handler and menu creator are built at construction, so they exist before onCreate and
     * the view are set up.
     */
    public WordPracticeProgressFragment() {
        handler = new ProgressHandler2(this);
        menuCreator = new ProgressMenuCreator(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        completeWordStore = CompleteWordStore.getInstance(context);
        wordDb = new EwordDao(context);
        progressStore = ProgressStore.getInstance(context);
        words = new ArrayList<Eword>();
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_word_practice_progress,
                container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("learnedWord"); // 手动统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("learnedWord");
        MobclickAgent.onPause(getActivity());
    }

    private void initViews(View view) {

        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // Counts are read before loadCompleteWords and setupCounters, which depend on them.
            totalCount = intent.getIntExtra("total", 0);
            completeCount = intent.getIntExtra("complete", 0);
            loadingDialog.show();
        }

        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text))
                .setText("已掌握词汇");
        completeCountView = ((JumpTextView) view
                .findViewById(R.id.tv_getWord));
        totalCountView = ((JumpTextView) view
                .findViewById(R.id.tv_totalNum));
        progressBar = (WordHomeRoundProgressBar) view
                .findViewById(R.id.rpb_getWord);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.mylistview);
        adapter = new WordProgressAdapter(context);
        loadCompleteWords();
        listView.setMenuCreator(menuCreator);
        listView.setOnGroupExpandListener(new ProgressGroupExpandListener(this));
        listView.setOnMenuItemClickListener(new ProgressMenuItemClickListener(this));
        setupCounters();
    }

    /**
     * 保存离线信息
     *
     * @param wordid 需要删除已完成的单词id
     */
    void saveDeleteRecord(String wordid) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("wid", wordid);
        OsrBean bean = new OsrBean();
        bean.start_time = DateUtils.now();
        bean.finish_time = DateUtils.now();
        bean.type = OfflineStudyType.DELETECOMPLETEWORD.getName();
        bean.parameters = JSON.toJSONString(parameters);
        bean.uid = "" + UserInfo.getInstance(getActivity()).userId;
        new OsrDao(getActivity()).insertOsr(bean);
    }

    /**
     * The progress maximum is the total, and the listener reacts to the complete-count jump
     * animation.
     */
    private void setupCounters() {

        totalCountView.setJumpText("" + totalCount);
        completeCountView.setJumpText(completeCount + "");
        progressBar.setMax(totalCount);
        completeCountView.setmListener(new ProgressJumpNumListener(this));
    }

    private void loadCompleteWords() {
        // Each call starts a new thread.
        new Thread(new LoadProgressTask(this)).start();
    }

    /**
     * 删除完成单词并保存
     *
     * @param id 用户id
     * @param word 被删除的单词
     */
    public void removeCompleteWord(Integer id, String word) {
        // A user with no record gets a new empty one with a count of 0 before the merge.
        CompleteWords words = completeWordStore.findByUser(id);
        if (words == null) {
            words = new CompleteWords();
            words.create_time = new Date(System.currentTimeMillis());
            words.user_id = id;
            words.word_count = 0;
        }
        List allwords = WguidsParser.mergeWordIds(words.word_list, word, 0);
        // Count and list both come from the merged result, so they stay consistent.
        words.word_count = allwords.size();
        words.word_list = JSON.toJSONString(allwords);

        // Without a context the cached home data is left as it is; the store, ProgressStore and
        // the view are still updated.
        if (context != null) {

            WordHomeData data = WordPrefs.getWordHomeData(context);
            data.setComplete(allwords.size());
            WordPrefs.saveWordHomeData(getActivity(), data);
            // Clears the pending mastered counter, since the complete count has just been set
            // outright and onResume would otherwise add it on top.
            WordPrefs.resetMasterNum(getActivity());

        }
        completeWordStore.save(words);
        progressStore.updateCompleteCount(id, allwords.size());
        completeCountView.setText("" + allwords.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }


}
