/*
 * Runs an offline vocabulary-study flow on the device. It reads active words from a bundled SQLite
 * file and joins them with per-user records from four stores: completed words, word groups,
 * progress rows and events. From these it builds the response beans for candidate words, the home
 * page, study and summary views, the agenda and group lists. A word group is created at status 1,
 * or at status 8 when it has no new words. It moves to 2 once first learned, and updateGroupStatus
 * and the timezone sweep in updateAgendasForTimezones move it on through the review statuses up to
 * 7. scheduleReviewDate sets the next review date each time. Progress is kept as one row per day:
 * updateProgress edits today's row or starts a new row that carries the running totals forward.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.biz.word.offline.bean.AgendaListJson;
import com.velvora.toelfzj.biz.word.offline.bean.AgendaUnit;
import com.velvora.toelfzj.biz.word.offline.bean.BasicGroupJson;
import com.velvora.toelfzj.biz.word.offline.bean.BasicGroupsJson;
import com.velvora.toelfzj.biz.word.offline.bean.CandidateWords;
import com.velvora.toelfzj.biz.word.offline.bean.CommonResponse;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteGroupJson;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteWordJson;
import com.velvora.toelfzj.biz.word.offline.bean.CompleteWords;
import com.velvora.toelfzj.biz.word.offline.bean.HomePage;
import com.velvora.toelfzj.biz.word.offline.bean.Progress;
import com.velvora.toelfzj.biz.word.offline.bean.StudyGroupJson;
import com.velvora.toelfzj.biz.word.offline.bean.StudyWordJson;
import com.velvora.toelfzj.biz.word.offline.bean.Word;
import com.velvora.toelfzj.biz.word.offline.bean.WordEvent;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.biz.word.offline.offline.WordDates;
import com.velvora.toelfzj.biz.word.offline.util.WguidsParser;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.io.File;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no per-user state itself. Every query passes the word type and user id through to the
 * stores, so one instance serves all users.
 */
public class OfflineWordManager {

    /**
     * Lazily created singleton; getInstance creates it under the class lock.
     */
    private static OfflineWordManager instance;


    /**
     * Null when the word file is still absent after the copy attempt. Every word loader checks it
     * before querying.
     */
    private SQLiteDatabase database;

    private CompleteWordStore completeWordStore;
    private WordGroupStore wordGroupStore;
    private ProgressStore progressStore;
    private WordEventStore wordEventStore;

    private Context context;
    /**
     * Shared by every caller. Day keys come from the device's default time zone. SimpleDateFormat
     * keeps mutable parse state, so it must not be used from several threads at once.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Keeps the application context so the singleton does not hold an Activity. Once the instance
     * exists, the context passed to later calls is ignored.
     */
    public static synchronized OfflineWordManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineWordManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Prepares the dictionary data directory and locates easy_word.db inside it. If the file is
     * missing, it asks DictionaryManager to copy it, then checks for the file again before opening
     * it.
     */
    public OfflineWordManager(Context context) {
        this.context = context;

        DictionaryManager.initDataDir(context);
        String wordDB = DictionaryManager.dataDirPath + "/easy_word.db";

        File f = new File(wordDB);
        // If the copy fails, database stays null; the loaders then return empty results and the
        // counts return 0.
        if (!f.exists()) {
            DictionaryManager.getInstance().startWordDbCopy(context);
        }

        if(f.exists()){
            database = SQLiteDatabase.openOrCreateDatabase(wordDB, null);
        }

        // Each store is fetched through its own getInstance with the application context, so all
        // instances share the same store objects.
        completeWordStore = CompleteWordStore.getInstance(context);
        wordGroupStore = WordGroupStore.getInstance(context);
        progressStore = ProgressStore.getInstance(context);
        wordEventStore = WordEventStore.getInstance(context);
    }

    /**
     * Returns three sets: index 0 holds level 1, index 1 holds level 2 and index 2 holds level 3.
     * Rows with any other level are dropped. With no database the list is empty rather than three
     * empty sets, so buildWordPools then yields no pools at all.
     */
    private List<Set<Word>> loadWordsByLevel() {
        List<Set<Word>> words = new ArrayList<>();
        if (database != null){
            String sqlstr = "select word_id,word,level from e_word where is_active = 1";
            Cursor cursor = database.rawQuery(sqlstr, null);
            Set<Word> word1s = new HashSet<>();
            Set<Word> word2s = new HashSet<>();
            Set<Word> word3s = new HashSet<>();
            while (cursor.moveToNext()) {
                Word w = new Word();
                w.wordId = cursor.getInt(cursor.getColumnIndex("word_id"));
                w.word = cursor.getString(cursor.getColumnIndex("word"));
                // The level is copied onto the Word only inside a matched case, so dropped rows
                // never get one.
                switch (cursor.getInt(cursor.getColumnIndex("level"))) {
                    case 1:
                        w.level = 1;
                        word1s.add(w);
                        break;
                    case 2:
                        w.level = 2;
                        word2s.add(w);
                        break;
                    case 3:
                        w.level = 3;
                        word3s.add(w);
                        break;
                    default:
                        break;
                }
            }
            words.add(word1s);
            words.add(word2s);
            words.add(word3s);
            cursor.close();
        }
        return words;
    }

    /**
     * Returns all active words with only the id and text filled in; level is left unset. Each call
     * runs the query again, and several methods below call it once per group or per half of a
     * result.
     */
    private Set<Word> loadActiveWords() {
        Set<Word> words = new HashSet<>();
        if(database != null){
            String sqlstr = "select word_id,word from e_word where is_active = 1";
            Cursor cursor = database.rawQuery(sqlstr,null);
            while (cursor.moveToNext()){
                Word w = new Word();
                w.wordId = cursor.getInt(cursor.getColumnIndex("word_id"));
                w.word = cursor.getString(cursor.getColumnIndex("word"));
                words.add(w);
            }
            cursor.close();
        }
        return words;
    }

    /**
     * count(*) yields a single row, so the loop reads one value. Any query exception is swallowed
     * and leaves the count at 0, as a missing database does. That 0 flows into HomePage.total and
     * into the estimate in estimateDaysFuture.
     */
    public int countActiveWords(){
        int count = 0;
        if(database != null){
            try{
                String sqlstr = "select count(*) from e_word where is_active = 1";
                Cursor cursor = database.rawQuery(sqlstr,null);
                while (cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }catch(Exception e){

            }
        }
        return count;
    }

    /**
     * 获得待选单词列表
     *
     * @param wordType 生词类型id
     * @param uid      用户id
     * @param brief    是否使用简要格式
     * @return 生词列表
     */
    public CandidateWords getCandidateWords(Integer wordType, Integer uid, Boolean brief) {
        List<List<Word>> pools = buildWordPools(wordType, uid);
        return buildCandidateWords(wordType, uid, pools, brief);
    }

    /**
     * 排除客户端已经学过的单词，获得待选单词列表
     *
     * @param wordType 生词类型id
     * @param uid      用户id
     * @param brief    是否使用简要格式
     * @return 生词列表
     */
    public CandidateWords getCandidateWordsExcluding(Integer wordType, Integer uid,
                                                     String excludedWords, Boolean brief) {
        List<List<Word>> pools = buildWordPools(wordType, uid);
        // A null excludedWords string leaves the pools unchanged.
        if (excludedWords != null) {
            // Removal runs on every level pool, so an excluded word is dropped whatever its level.
            Set<Word> exWords = WguidsParser.parseWords(excludedWords);
            for (List<Word> pool : pools) {
                pool.removeAll(exWords);
            }
        }

        return buildCandidateWords(wordType, uid, pools, brief);
    }

    /**
     * Builds one shuffled list per level. Each list holds the level's active words minus the
     * user's completed words and minus the words of every unfinished new-word group. For example,
     * level 1 {a,b,c} with completed {b} and unfinished {c} gives the pool [a].
     */
    private List<List<Word>> buildWordPools(Integer wordType, Integer uid) {
        List<List<Word>> pools = new ArrayList<>();
        CompleteWords completeWords = completeWordStore.findByUser(uid);
        Set<Word> completedWordSet = null;
        if (completeWords != null) {
            completedWordSet = WguidsParser.parseWords(completeWords.word_list);
        }

        //获取所有还没有完成的单词
        List<String> notCompletedWordList = wordGroupStore.findUnfinishedNewWords(wordType, uid);
        List<Set<Word>> notCompletedWordSets = null;
        // notCompletedWordSets is created only when the store returns a list, so the later guard
        // on notCompletedWordList also covers the sets.
        if (notCompletedWordList != null) {
            notCompletedWordSets = new ArrayList<>();
            for (String str : notCompletedWordList) {
                Set<Word> set = WguidsParser.parseWords(str);
                notCompletedWordSets.add(set);
            }
        }

        List<Set<Word>> words = loadWordsByLevel();
        for (Set<Word> wordSet : words) {
            // Works on a copy so the loaded level set itself is left unchanged.
            Set<Word> newSet = new HashSet<>(wordSet);

            if (completedWordSet != null) {
                newSet.removeAll(completedWordSet);
            }

            //去掉还没有完成的列表
            if (notCompletedWordList != null) {
                for (Set<Word> set : notCompletedWordSets) {
                    newSet.removeAll(set);
                }
            }

            List<Word> list = new ArrayList<>(newSet);
            // Shuffled with the default random source, so repeated calls give different orders and
            // different picks.
            Collections.shuffle(list);
            pools.add(list);
        }
        return pools;
    }

    /**
     * Passes the level pools to pickCandidates together with 50 and the user's running known and
     * new totals from the latest progress row; both totals are 0 when no row exists. The reported
     * total is the size of the set that comes back.
     */
    private CandidateWords buildCandidateWords(Integer wtid, Integer uid,
                                               List<List<Word>> pools, Boolean brief) {
        CandidateWords candidateWords = new CandidateWords();
        Progress progress = progressStore.findLatest(wtid, uid);
        Integer know, unknow;
        if (progress == null) {
            know = 0;
            unknow = 0;
        } else {
            know = progress.word_known;
            unknow = progress.word_new;
        }

        Set<Word> set = WguidsParser.pickCandidates(pools, 50, know, unknow);
        candidateWords.total = set.size();
        candidateWords.uid = uid;
        candidateWords.wtid = wtid;
        candidateWords.last_modified = new Date(System.currentTimeMillis());

        // brief is unboxed here, so it must not be null.
        if (brief == false) {
            candidateWords.candidates = WguidsParser.toFullCandidates(set);
        } else {
            candidateWords.candidates = WguidsParser.toBriefCandidates(set);
        }

        return candidateWords;
    }

    /**
     * 获取生词首页的相关数据
     *
     * @param wordType 生词类型ID
     * @param uid      用户ID
     */
    public HomePage getHomePage(Integer wordType, Integer uid, Integer timezone) {

        Progress progress = progressStore.findLatest(wordType, uid);

        HomePage page = buildHomePage(wordType, uid, progress);
        page.days_future = estimateDaysFuture(wordType, uid, timezone, progress);

        // Today is taken in the caller's timezone, so the same moment can fall on different days
        // for different offsets.
        List<WordGroup> groups = wordGroupStore.findTodayGroups(wordType, uid, WordDates.today(timezone));

        // Index meanings follow countGroupStatus: row 0 is today's study and row 1 is review, with
        // columns for total or index, in progress and finished.
        int[][] info = countGroupStatus(groups);
        page.review = info[1][0];
        page.reviewed = info[1][2];
        page.reviewing = info[1][1];
        page.today_studied = info[0][2];
        page.today_studying = info[0][1];

        // 如果没有复习单词，则不算有复习进度
        if (info[1][0] != 0) {
            // Casting to float avoids integer division. For example, 4 review groups with 1
            // finished gives 0.25.
            page.review_progress = Float.valueOf(info[1][2]) / info[1][0];
        } else {
            page.review_progress = 0f;
        }

        if (info[0][2] != 0) { //今日学习已经完成
            page.study_progress = 1f;
        } else {
            // Only when exactly one group is in progress does it take that group's ratio; two or
            // more in progress fall to 0. A group with no new words leaves study_progress
            // unassigned.
            if (info[0][1] == 1) { //今日学习正在学习
                // info[0][0] is the list index of the last group counted as in progress.
                WordGroup tempTodayGroup = groups.get(info[0][0]);
                if (tempTodayGroup.new_word_count != 0) {
                    page.study_progress = Float.valueOf(tempTodayGroup.temp_passed_count) / tempTodayGroup.new_word_count;
                }
            } else { //当日没有学习
                page.study_progress = 0f;
            }
        }
        return page;
    }

    /**
     * @param groups 单词组列表
     * @return 数组 int[2][3]
     * [0][0] 今日学习的单词组index
     * [0][1] 今日学习的单词组个数
     * [0][2] 今日已学习完成的单词组个数
     * <p>
     * [1][0] 需要复习的单词单组个数
     * [1][1] 需要复习的单词单组中正在复习中的单词组个数
     * [1][2] 需要复习的单词单组中已完成的单词组个数
     */
    private int[][] countGroupStatus(List<WordGroup> groups) {
        int[][] status = new int[2][3];

        if (groups != null) {
            int i = 0;
            for (WordGroup wordGroup : groups) {
                if (wordGroup.status == 1) {
                    if (wordGroup.temp_status == 1) {
                        status[0][1]++;
                        status[0][0] = i;
                    }
                    if (wordGroup.temp_status == 2) status[0][2]++;
                } else if (wordGroup.status == 2) {
                    status[0][2]++; // 当日已完成 +1
                    status[1][0]++; // 需要复习的单词组个数 +1
                    if (wordGroup.temp_status == 1) {
                        status[1][1]++; // 待复习的单词组中已经学习未完成的 +1
                    } else if (wordGroup.temp_status == 2) {
                        status[1][2]++; // 需要复习的单词组中已学习完成的 +1
                    }
                } else if (wordGroup.status >= 3 && wordGroup.status < 8) {
                    status[1][0]++;
                    if (wordGroup.temp_status == 1) {
                        status[1][1]++;
                    } else if (wordGroup.temp_status == 2) {
                        status[1][2]++;
                    }
                }
                i++;
            }
        }
        return status;
    }

    /**
     * Returns -1 when there is no progress, no words seen or no groups. Otherwise it returns an
     * estimate in days: scaled from the remaining words while any remain, and from the last
     * group's schedule once none remain.
     */
    private int estimateDaysFuture(Integer wordType, Integer uid, Integer timezone, Progress recentProgress) {
        int days;
        if (recentProgress != null && recentProgress.word_new + recentProgress.word_known != 0 && recentProgress.wgroups != 0) {
            long days_remained;
            // countActiveWords runs a query on each call, so this branch queries the database
            // twice.
            if (countActiveWords() - recentProgress.word_complete - recentProgress.word_studying > 0) {
                // Integer arithmetic truncates at each division. Example: 800 remaining, word_new
                // 200, known 200, 10 days and 5 groups gives 800*200*10/400 = 4000, then /20 =
                // 200, /5 = 40, +16 = 56.
                days_remained = ((countActiveWords() - recentProgress.word_complete - recentProgress.word_studying) *
                        recentProgress.word_new * recentProgress.days_studied / (recentProgress.word_new + recentProgress.word_known)) / 20 / recentProgress.wgroups + 16;
            } else {
                // This branch needs the user to have at least one group; the result is
                // dereferenced without a check.
                WordGroup lastGroup = wordGroupStore.findLatestGroup(wordType, uid);
                Date now = WordDates.today(timezone);
                // Clamps a past review date to today. The change is made only on this in-memory
                // copy and is not saved.
                if (lastGroup.review_date.getTime() < now.getTime()) {
                    lastGroup.review_date = now;
                }

                // Divides by the milliseconds in a day, dropping any partial day, then adds the
                // days the status still has to run.
                days_remained = (lastGroup.review_date.getTime() - now.getTime()) / 86400000L +
                        WordDates.remainingDaysForStatus(lastGroup.status);
            }
            days = (int) days_remained;
        } else {
            days = -1;
        }
        return days;
    }

    /**
     * Fills the totals and fixed hint texts. total counts all active words, so it is 0 when the
     * database is missing.
     */
    private HomePage buildHomePage(Integer wtid, Integer uid, Progress progress) {
        HomePage page = new HomePage();
        page.uid = uid;
        page.wtid = wtid;
        page.total = countActiveWords();
        page.review_hint = "先温故，再知新";
        page.study_hint = "每天至少三组哦";
        if (progress != null) {
            page.complete = progress.word_complete;
            page.studying = progress.word_studying;
            page.days_studied = progress.days_studied;
        } else {
            page.complete = 0;
            page.studying = 0;
            page.days_studied = 0;
        }
        page.last_modified = new Date(System.currentTimeMillis());
        return page;
    }

    /**
     * 保存一组新单词组
     */
    public CommonResponse createWordGroup(String wguid, Integer user_id, Integer wtid,
                                          String known_words, String new_words, Integer timezone) {
        CommonResponse result = null;
        // Creation is refused, with only a log entry and a null result, while a studying group is
        // still unfinished (temp_status 1).
        WordGroup wordGroup = wordGroupStore.findStudyingGroup(wtid, user_id);
        if (wordGroup != null && wordGroup.temp_status == 1) {
            LogUtil.logError("请求创建新的一个单词组，但是当前有一组单词正在学习，不符合业务规则");
        } else {
            Set<Word> newWordIDList = WguidsParser.parseWords(new_words);
            Set<Word> knowWordIDList = WguidsParser.parseWords(known_words);
            Set<Word> wordIDSet = loadActiveWords();
            // Every submitted id must be an active word; otherwise nothing is saved and null is
            // returned.
            if (wordIDSet.containsAll(newWordIDList) && wordIDSet.containsAll(knowWordIDList)) {
                WordGroup group = new WordGroup();
                group.user_id = user_id;
                group.wtid = wtid;
                group.known_words = known_words;
                group.new_words = new_words;
                // new_word_count is the length of the raw JSON array, not the size of the parsed
                // set, so repeated ids count more than once.
                List<Object> newW = JSON.parseArray(new_words);
                group.new_word_count = newW.size();
                group.is_expired = false;
                group.temp_passed_count = 0;
                group.temp_passed_words = "[]";
                group.review_date = WordDates.today(timezone);
                group.create_time = new Timestamp(System.currentTimeMillis());
                group.timezone = timezone;
                // A group with no new words goes straight to status 8. countGroupStatus skips that
                // status, and the fillAgenda loop ends after a single pass.
                if (group.new_word_count == 0) { //新的单词为0时，这组单词不再复习
                    group.status = 8;
                    group.temp_status = 0;
                } else {
                    group.status = 1; //待学习
                    group.temp_status = 1;  //未完成的状态
                }
                group.wguid = wguid;
                wordGroupStore.save(group);
                // Known words count as completed right away. Progress then grows "studying" and
                // "new" by the new-word count and "known" by the known count.
                updateCompleteWords(user_id, known_words);
                List<Object> know = JSON.parseArray(known_words);
                Integer know_count = know.size();
                updateProgress(wtid, user_id, group.new_word_count,
                        know_count, group.new_word_count);
                result = new CommonResponse(200, "词组创建成功");
            } else {
                LogUtil.logError("提交的ID不合法");
            }
        }
        return result;
    }

    /**
     * Merges the submitted ids into the user's completed list, creating the record on first use.
     * It returns how many ids were added, e.g. 10 stored and 13 after merging returns 3.
     */
    public int updateCompleteWords(Integer user_id, String known_words) {
        int words = 0;
        CompleteWords completeWord = completeWordStore.findByUser(user_id);
        if (completeWord == null) {
            completeWord = new CompleteWords();
            completeWord.create_time = new Date(System.currentTimeMillis());
            completeWord.user_id = user_id;
            completeWord.word_count = 0;
        }
        List<Integer> list = WguidsParser.mergeWordIds(completeWord.word_list, known_words, 1);
        words = list.size() - completeWord.word_count;//本次新增的单词个数
        completeWord.word_count = list.size();
        completeWord.word_list = JSON.toJSONString(list);

        completeWordStore.save(completeWord);
        return words;
    }

    /**
     * 更新学习者的进度，如果是同一天则更新，如果是新的一天，则保存一条新的
     */
    public Progress updateProgress(Integer wtid, Integer user_id,
                                   Integer studying, Integer word_known, Integer word_new) {
        Progress progress = progressStore.findLatest(wtid, user_id);
        Progress newProgress;

        Date today = new Date(System.currentTimeMillis());
        Integer complete = countCompletedWords(wtid, user_id);

        if (progress != null) {
            Integer studing = progress.word_studying + studying;
            studing = studing > 0 ? studing : 0;
            Integer word_News = progress.word_new + word_new;
            Integer word_Known = progress.word_known + word_known;
            //同一天
            if (dateFormat.format(progress.create_time).equals(dateFormat.format(today))) {
                progress.word_studying = studing;
                progress.word_complete = complete;
                progress.word_new = word_News;
                progress.word_known = word_Known;

                // Only calls with new words count as a group, so the negative studying update from
                // updateGroupStatus leaves wgroups unchanged.
                if (word_new > 0) {
                    progress.wgroups = progress.wgroups + 1;
                }
                newProgress = progressStore.save(progress);
            } else {
                newProgress = new Progress();
                newProgress.create_time = today;
                newProgress.user_id = user_id;
                newProgress.wtid = wtid;
                newProgress.days_studied = progress.days_studied + 1;
                newProgress.word_studying = studing;
                newProgress.word_complete = complete;
                newProgress.word_new = word_News;
                newProgress.word_known = word_Known;
                if (word_new > 0) {
                    newProgress.wgroups = progress.wgroups + 1;
                } else {
                    newProgress.wgroups = progress.wgroups;
                }
                newProgress = progressStore.save(newProgress);
            }
        } else {
            // The first row starts with wgroups 1 and days_studied 1 whatever the deltas are. The
            // studying clamp here applies to the raw delta.
            newProgress = new Progress();
            newProgress.create_time = today;
            newProgress.user_id = user_id;
            newProgress.wtid = wtid;
            newProgress.word_complete = complete;
            newProgress.word_studying = studying > 0 ? studying : 0;
            newProgress.word_known = word_known;
            newProgress.word_new = word_new;
            newProgress.days_studied = 1;
            newProgress.wgroups = 1;

            newProgress = progressStore.save(newProgress);
        }
        return newProgress;
    }

    /**
     * Counts the user's completed words that are still active; words later deactivated in the word
     * file drop out of the count.
     */
    private int countCompletedWords(Integer wordType, Integer uid) {
        Set<Word> activeWids = loadActiveWords();
        CompleteWords completeWords = completeWordStore.findByUser(uid);
        Set<Word> completeWids = null;
        if (completeWords != null) {
            completeWids = WguidsParser.parseWords(completeWords.word_list);
        } else {
            completeWids = new HashSet<Word>();
        }
        completeWids.retainAll(activeWids);
        return completeWids.size();
    }

    /**
     * 获得正在学习的单词组
     */
    public StudyGroupJson getStudyGroup(Integer wtid, Integer uid, Boolean brief) {
        StudyGroupJson result = null;
        WordGroup group = wordGroupStore.findStudyingGroup(wtid, uid);
        if (group == null) {
            LogUtil.logDebug("当前没有学习中单词组");
        } else {
            result = new StudyGroupJson();
            result.uid = uid;
            result.wtid = wtid;
            result.last_modified = new Date(System.currentTimeMillis());
            result.passed = group.temp_passed_count;
            result.days = WordDates.daysForStatus(group.status);
            result.status = group.status;
            result.temp_status = group.temp_status;
            result.passed = group.temp_passed_count;
            result.total = group.new_word_count;
            result.known_words = group.known_words;
            result.new_words = group.new_words;
            result.wguid = group.wguid;
            result.words = buildStudyWords(group.temp_passed_words,
                    group.new_words, group.wtid, brief);
        }
        return result;
    }

    /**
     * Builds passed words first with the flag true, then the remaining new words with false. Both
     * halves are limited to active words. The active set is reloaded for the second half because
     * retainAll mutated the first copy.
     */
    private List<StudyWordJson> buildStudyWords(String passed, String newWords,
                                                Integer wtid, Boolean brief) {
        Set<Word> passedWords = WguidsParser.parseWords(passed);
        Set<Word> nv = WguidsParser.parseWords(newWords);
        List<StudyWordJson> learns = new ArrayList<StudyWordJson>();
        Set<Word> activeWords = new HashSet<Word>(loadActiveWords());
        activeWords.retainAll(passedWords);
        learns.addAll(WguidsParser.toStudyWords(activeWords, true, brief));
        activeWords = new HashSet<Word>(loadActiveWords());
        nv.removeAll(passedWords);
        activeWords.retainAll(nv);
        learns.addAll(WguidsParser.toStudyWords(activeWords, false, brief));
        return learns;
    }

    public WordGroup getWordGroup(String wguid) {
        return wordGroupStore.findByWguid(wguid);
    }

    /**
     * 检查一组单词是否属于一个用户
     */
    public boolean isGroupOwnedBy(String wguid, Integer userId) {
        WordGroup group = wordGroupStore.findByWguid(wguid);
        return group != null && group.user_id.equals(userId);
    }

    /**
     * 更新一组单词的学习状态
     */
    public CommonResponse updateGroupStatus(String wguid, Integer status,
                                            Boolean isPause, String practiceSequence) {
        CommonResponse result = null;
        WordGroup group = wordGroupStore.findStudyingByWguid(wguid);
        if (group != null) {
            if (group.temp_status == 2) { //这组单词已经学习完成
                result = new CommonResponse(200, "状态更新成功");
            } else { //这组单词未学习完成
                WordEvent event = new WordEvent();
                event.practiceSequence = practiceSequence;
                event.wordTypeId = group.wtid;
                event.statusFrom = group.status;
                event.wguid = wguid;
                Set<Integer> record = WguidsParser.mergePassedIds(group.temp_passed_words, practiceSequence);
                Set<Integer> st_word = new HashSet<Integer>(WguidsParser.parseIds(group.new_words));
                // Example: 10 new words, 7 already passed and 3 more in the sequence gives a
                // record of 10, which completes the pass.
                if (st_word.containsAll(record)) {
                    group.temp_passed_words = JSON.toJSONString(record);
                    group.temp_passed_count = record.size();
                    // On completion the event records status + 1 as its target, even in the
                    // branches where group.status itself is left unchanged.
                    if (group.temp_passed_count >= group.new_word_count) {
                        event.statusTo = group.status + 1;
                        // At status 7 the words join the completed list and leave the studying
                        // total through a negative delta. The status stays 7 and temp_status
                        // becomes 2.
                        if (group.status == 7) { //复习完成的不再复习了
                            updateCompleteWords(group.user_id, group.new_words);
                            updateProgress(group.wtid, group.user_id, -group.new_word_count, 0, 0);
                            group.temp_status = 2;
                        } else if (group.status == 1) {  //第一次学习这组单词,状态变为复习第一天
                            // The first pass turns the group into its first review day and clears
                            // the passed ids, so the review starts from zero.
                            group.status = 2;
                            group.temp_passed_count = 0; //重置学习状态
                            group.temp_status = 0;
                            group.temp_passed_words = "[]";
                        } else {  //这组单词复习完成
                            // Review days 2 to 6 only mark the day done. The status is raised
                            // later by updateAgendasForTimezone for groups that findDueGroups
                            // returns.
                            group.temp_status = 2;
                        }
                    } else {
                        group.temp_status = 1;
                        event.statusTo = group.status;
                    }
                    wordGroupStore.save(group);
                    wordEventStore.save(event);
                    result = new CommonResponse(200, "状态更新成功");
                }
            }
        }
        return result;
    }

    /**
     * 查询代办事项列表
     */
    public AgendaListJson getAgenda(Integer wtid, Integer uid, Date from, Date to, Integer timezone) {
        Date today = WordDates.today(timezone);
        List<WordGroup> groups = wordGroupStore.findPendingGroups(wtid, uid, today);
        AgendaListJson result = new AgendaListJson();
        result.uid = uid;
        result.wtid = wtid;
        ArrayList<AgendaUnit> agendas = new ArrayList<AgendaUnit>();
        if (groups != null && groups.size() > 0) {
            for (WordGroup group : groups) {
                fillAgenda(group, agendas, today);
            }
        }
        result.agenda_list = agendas;
        result.last_modified = new Date(System.currentTimeMillis());
        return result;
    }

    /**
     * Clamps the start to today, then walks the group from its status up to 7 and adds one count
     * per status on that status' date. Example: status 4 on day D counts at D, then D+2 for status
     * 5, D+5 for status 6 and D+13 for status 7. A status above 7 still passes once, adding a date
     * with no count.
     */
    private void fillAgenda(WordGroup group, List<AgendaUnit> agendas, Date review_date) {
        if (group.review_date.getTime() < review_date.getTime()) {
            group.review_date = review_date;
        }
        do {
            AgendaUnit agenda = new AgendaUnit();
            agenda.date = group.review_date;
            // Matches an existing unit through AgendaUnit's equality with a fresh unit that
            // carries only the date.
            int idx = agendas.indexOf(agenda);
            if (idx >= 0) {
                countAgendaStatus(agendas.get(idx), group.status);
            } else {
                countAgendaStatus(agenda, group.status);
                agendas.add(agenda);
            }
            group.temp_status = 2;
            // The next date is the day after the current review date plus the interval for the
            // current status; status is raised only afterwards.
            scheduleReviewDate(group, WordDates.addDays(group.review_date, 1));
            group.status += 1;
        } while (group.status <= 7);
    }

    /**
     * A null counter counts as 0. Statuses outside 2 to 7 change nothing.
     */
    private void countAgendaStatus(AgendaUnit agenda, Integer status) {
        switch (status) {
            case 2:
                agenda.status2 = agenda.status2 != null ? agenda.status2 + 1 : 1;
                break;
            case 3:
                agenda.status3 = agenda.status3 != null ? agenda.status3 + 1 : 1;
                break;
            case 4:
                agenda.status4 = agenda.status4 != null ? agenda.status4 + 1 : 1;
                break;
            case 5:
                agenda.status5 = agenda.status5 != null ? agenda.status5 + 1 : 1;
                break;
            case 6:
                agenda.status6 = agenda.status6 != null ? agenda.status6 + 1 : 1;
                break;
            case 7:
                agenda.status7 = agenda.status7 != null ? agenda.status7 + 1 : 1;
                break;
        }
    }

    /**
     * Adds 1 day for status 4, 2 for status 5, 7 for status 6 and 0 for any other status to
     * baseDate. Both callers call it before raising status, so the interval belongs to the status
     * being left.
     */
    public void scheduleReviewDate(WordGroup w_group, Date baseDate) {
        int interval = 0;
        switch (w_group.status) {
            case 4:
                interval = 1;
                break;
            case 5:
                interval = 2;
                break;
            case 6:
                interval = 7;
                break;
        }
        w_group.review_date = WordDates.addDays(baseDate, interval);
    }

    /**
     * 获得完成一组单词之后的总结页
     */
    public CompleteGroupJson getCompleteGroup(String wguid, Boolean brief) {
        CompleteGroupJson result;
        WordGroup group = wordGroupStore.findByWguid(wguid);
        if (group == null) {
            result = null;
        } else {
            result = new CompleteGroupJson();
            result.passed = group.temp_passed_count;
            result.days = WordDates.daysForStatus(group.status);

            result.last_modified = new Date(System.currentTimeMillis());
            result.status = group.status;
            result.temp_status = group.temp_status;
            result.passed = group.temp_passed_count;
            result.uid = group.user_id;
            result.wtid = group.wtid;
            result.total = group.new_word_count;
            result.known_words = group.known_words;
            result.new_words = group.new_words;
            result.wguid = group.wguid;
            result.words = buildCompleteWords(group.temp_passed_words, group.new_words,
                    group.wtid, brief);
        }
        return result;
    }

    /**
     * Same split as buildStudyWords, producing summary beans instead: passed active words first,
     * then the active new words not yet passed.
     */
    private List<CompleteWordJson> buildCompleteWords(String passed, String newWords,
                                                      Integer wtid, Boolean brief) {
        Set<Word> passedWids = WguidsParser.parseWords(passed);
        Set<Word> nw = WguidsParser.parseWords(newWords);
        List<CompleteWordJson> completes = new ArrayList<CompleteWordJson>();

        Set<Word> activeWords = new HashSet<Word>(loadActiveWords());
        activeWords.retainAll(passedWids);
        completes.addAll(WguidsParser.toCompleteWords(activeWords, true, brief));

        activeWords = new HashSet<Word>(loadActiveWords());
        nw.removeAll(passedWids);
        activeWords.retainAll(nw);
        completes.addAll(WguidsParser.toCompleteWords(activeWords, false, brief));
        return completes;
    }


    /**
     * 查询单词组列表
     */
    public BasicGroupsJson getBasicGroups(Integer wordType, Integer userId, Integer timezone) {
        Date today = WordDates.today(timezone);
        List<WordGroup> groups = wordGroupStore.findPendingGroups(wordType, userId, today);
        return buildBasicGroups(wordType, userId, groups);
    }

    /**
     * 获取生词组个数
     */
    public int countGroups(Integer wordType, Integer userId, Integer timezone) {
        Date today = WordDates.today(timezone);
        return wordGroupStore.countPendingGroups(wordType, userId, today);
    }

    /**
     * Expects a non-null list, since its size is read before the loop. Display numbers run 1, 2, 3
     * in list order. Active words are re-queried for each group.
     */
    private BasicGroupsJson buildBasicGroups(Integer wtid, Integer uid, List<WordGroup> groups) {
        BasicGroupsJson result = new BasicGroupsJson();
        result.uid = uid;
        result.total = groups.size();  //单词组个数
        result.wtid = wtid;
        result.last_modified = new Date(System.currentTimeMillis());

        if (groups != null) {
            result.w_groups = new ArrayList<BasicGroupJson>();
            int count = 1;
            for (WordGroup group : groups) {
                BasicGroupJson basic = new BasicGroupJson();
                basic.days = WordDates.daysForStatus(group.status);
                basic.passed = group.temp_passed_count;
                basic.temp_status = group.temp_status;
                basic.total = group.new_word_count;
                basic.wgid_display = count;
                basic.status = group.status;
                basic.wguid = group.wguid;
                basic.word_list = WguidsParser.buildWordList(loadActiveWords(), group.new_words);
                basic.review_date = group.review_date;
                basic.create_time = group.create_time;
                result.w_groups.add(basic);
                count++;
            }

        }
        return result;
    }

    /**
     * 遍历所有时区，为生词代办事项更新数据
     */
    public void updateAgendasForTimezones() {
        try {
            Integer current = Integer.valueOf(DateUtils.timeZoneOffset());
            // Without stored values, the previous run counts as offset 8 on 1970-01-01, so the
            // first call always sweeps.
            int pre = PrefsUtil.getInt(context, "update_groups_timezone", 8); //取到前一次更新的时区
            dateFormat.parse("1970-01-01");
            java.util.Date preUpdateDate = dateFormat.parse(PrefsUtil.getString(context, "update_groups_date", "1970-01-01"));
            // Shifts the clock by the difference between the current and stored offsets so the
            // comparison uses the earlier run's offset.
            java.util.Date now = new java.util.Date(System.currentTimeMillis() - (current - pre) * 3600 * 1000);
            Calendar cal = Calendar.getInstance();
            Calendar prev = Calendar.getInstance();
            prev.setTime(preUpdateDate);
            prev.set(Calendar.SECOND, 0);
            prev.set(Calendar.MILLISECOND, 0);
            cal.setTime(now);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            for (int offset = -12; offset <= 12; offset++) {
                if (cal.after(prev) && (cal.getTimeInMillis() - prev.getTimeInMillis() >= 86400000L ||
                        cal.get(Calendar.DAY_OF_MONTH) > prev.get(Calendar.DAY_OF_MONTH))) {
                    // Each offset gets its own "now": for example, on a device at +8, offset 0
                    // uses the current time minus 8 hours.
                    updateAgendasForTimezone(new Date(System.currentTimeMillis() - (current - offset) * 3600 * 1000), offset);
                }
            }

            PrefsUtil.putInt(context, "update_groups_timezone", current);
            PrefsUtil.putString(context, "update_groups_date", dateFormat.format(new java.util.Date(System.currentTimeMillis())));
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtil.logError("保存的更新时间错误");
        }
    }

    /**
     * For each group findDueGroups returns, it sets the next review date from now using the
     * current status' interval, raises the status by one and clears the day's progress. Example:
     * status 5 becomes status 6, reviewed two days from now.
     */
    private void updateAgendasForTimezone(Date now, Integer timezone) {
        LogUtil.logDebug("start updating agendas for timezone:" + timezone);
        List<WordGroup> wordGroupList = wordGroupStore.findDueGroups(now, timezone);
        for (WordGroup wordGroup : wordGroupList) {
            scheduleReviewDate(wordGroup, now);
            wordGroup.status += 1;
            wordGroup.temp_status = 0;
            wordGroup.temp_passed_count = 0;
            wordGroup.temp_passed_words = "[]";
            wordGroupStore.save(wordGroup);
        }
    }
}
