/*
 * Persists adaptive-learning progress through PrefsUtil, mostly under named keys in the
 * learning_process_pref_file preference file: JSON for the question list, and ints or a boolean
 * for the day number, counters and daily targets. Most getters supply their own default when
 * nothing is stored, so callers get 0, 20 or true before any save. The read and listen counters
 * differ: each is written to its own file under the key learning_day_process. The class holds no
 * state, and every call goes straight to PrefsUtil.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 自适应学习模块进度保存
 */
public class LearningProgressPrefs {

    /**
     * 保存问题答题进度
     * */
    public static void saveQuestionProcess(Context context, List<Map<String, Object>> listQuestionMap){
        Gson gson = new Gson();
        // Gson turns the whole list of question maps into one JSON array string, so any later save
        // replaces the earlier one.
        String jsonStr = gson.toJson(listQuestionMap);
        PrefsUtil.putStringInFile(context, "learning_process_pref_file", "question_process_pref", jsonStr);
    }

    /**
     * 保存自适应学习模块的某天的进度
     * */
    public static void saveLearningDayProcess(Context context, int day){
        PrefsUtil.putIntInFile(context, "learning_process_pref_file", "learning_day_process", day);
    }

    /**
     * 取得自适应学习模块当前天数
     * */
    public static int getLearningDayProcess(Context context){
        // Returns 0 until saveLearningDayProcess has been called.
        return PrefsUtil.getIntInFile(context, "learning_process_pref_file", "learning_day_process", 0);
    }

    /**
     * 保存单词的已读数量与已听数量
     */
    public static void saveReadPointNum(Context context,int num){
        // This counter and the three below use the file name as the distinguishing part and share
        // the key learning_day_process, so they do not collide with the day number kept in
        // learning_process_pref_file.
        PrefsUtil.putIntInFile(context,"read_point_num","learning_day_process",num);
    }
    public static void saveReadNum(Context context,int num){
        PrefsUtil.putIntInFile(context, "read_num","learning_day_process",num);
    }
    public static void saveListenPointNum(Context context,int num){
        PrefsUtil.putIntInFile(context,"listen_point_num","learning_day_process",num);
    }
    public static void saveListenNum(Context context,int num){
        PrefsUtil.putIntInFile(context, "listen_num","learning_day_process",num);
    }

    /**
     * 保存总题数
     */
    public static void saveAllQuestionNum(Context context,int num){
        PrefsUtil.putIntInFile(context,"learning_process_pref_file","all_question_num",num);
    }


    /**
     * 得到总题数
     */

    public  static  int getAllQuestionNum(Context context){
        return PrefsUtil.getIntInFile(context,"learning_process_pref_file","all_question_num",0);
    }


    /**
     * 获取每天的学习目标(错误)数量
     */

    public static int getErrorDayAimNum(Context context){
        // The error target defaults to 20, while the success target below defaults to 0.
        return PrefsUtil.getIntInFile(context, "learning_process_pref_file", "error_day_aim_num", 20);
    }

    /**
     * 获取每天的学习目标(成功)数量
     */

    public static int getSuccessDayAimNum(Context context){
        return PrefsUtil.getIntInFile(context, "learning_process_pref_file", "success_day_aim_num", 0);
    }

    /**
     * 保存是否为随机题目的key
     */
    public static void saveRandomQuestionKey(Context context,boolean randomKey){
        PrefsUtil.putBooleanInFile(context,"learning_process_pref_file","random_question_key",randomKey);
    }


    /**
     * 获取是否为随机题目的key
     */
    public static boolean getRandomQuestionKey(Context context){
        // Defaults to true, so questions count as random until false is saved.
        return PrefsUtil.getBooleanInFile(context,"learning_process_pref_file","random_question_key",true);
    }

    /**
     * 保存目标数量
     * @param errorNum 错误题目的目标数量
     * @param succNum 正确题目的目标数量
     */
    public static void saveDayAimNums(Context context, int errorNum, int succNum){
        // The two targets are written one after the other; getErrorDayAimNum and
        // getSuccessDayAimNum read them back from the same keys.
        PrefsUtil.putIntInFile(context,"learning_process_pref_file","error_day_aim_num",errorNum);
        PrefsUtil.putIntInFile(context,"learning_process_pref_file","success_day_aim_num",succNum);
    }

    /**
     * 提高练习完成数量
     */

    public static void  saveImproveFinishNum(Context context,int num){
        PrefsUtil.putIntInFile(context,"learning_process_pref_file","improve_finish_num",num);
    }

    /**
     *  保存新增错误题目的数量、新增正确题目的数量
     * @param errorNum 新增错误题目的数量
     * @param succNum 新增正确题目的数量
     */
    public static void saveQuestionAddSums(Context context, int errorNum, int succNum){
        PrefsUtil.putIntInFile(context,"learning_process_pref_file","error_question_add_sum",errorNum);
        // The success count goes through saveSuccQuestionAddSum, so both setters write the same
        // key.
        saveSuccQuestionAddSum(context,succNum);
    }

    public static void saveSuccQuestionAddSum(Context context, int succNum){
        PrefsUtil.putIntInFile(context,"learning_process_pref_file","succ_question_add_sum",succNum);
    }

    public static int getSuccQuestionAddSum(Context context){
        return  PrefsUtil.getIntInFile(context,"learning_process_pref_file","succ_question_add_sum",0);
    }
    /**
     * 清除学习进度数据
     */
    public static void clearLearningProcess(Context context) {
        // Clearing is delegated to PrefsUtil.incrementCorrectCount on the whole
        // learning_process_pref_file; what changes in the file is decided there.
        PrefsUtil.incrementCorrectCount(context, "learning_process_pref_file");
    }
    public static Integer getLearningProcessFlag(Context context){
        // Reads through PrefsUtil.takeCorrectCount on the same file used by clearLearningProcess,
        // so the two calls work as a pair.
        return PrefsUtil.takeCorrectCount(context,"learning_process_pref_file");
    }



}
