/*
 * Saves and reads learning-progress values in Android preferences through PreferencesUtil, where
 * each call names a preference file and an entry key. Most values live in the file named by
 * LEARNING_PROCESS_PREF_FILE_KEY. The read and listen counters instead use their own constant as
 * the file name and LEARNING_DAY_PROCESS as the entry key, so each counter sits in a separate file
 * under the same key. Question progress is kept as one JSON string, written and parsed with Gson.
 * Most getters return 0 when nothing is stored, and the random-order flag returns true.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:学习进度PreferencesUtil工具类
 */
public class LearningProcessUtil {

    /**
     * Name of the preference file that holds most progress entries; the read and listen counters
     * do not use it.
     */
    public static final String LEARNING_PROCESS_PREF_FILE_KEY = "learning_process_pref_file";
    public static final String QUESTION_PROCESS_PREF_KEY = "question_process_pref";
    public static final String LEARNING_DAY_PROCESS = "learning_day_process";
    public static final String READ_POINT_NUM = "read_point_num";
    public static final String READ_NUM = "read_num";
    public static final String LISTEN_POINT_NUM = "listen_point_num";
    public static final String LISTEN_NUM = "listen_num";
    public static final String ALL_QUESTION_NUM = "all_question_num";
    public static final String RANDOM_QUESTION_KEY = "random_question_key";
    public static final String ERROR_DAY_AIM_NUM = "error_day_aim_num";
    public static final String SUCCESS_DAY_AIM_NUM = "success_day_aim_num";
    public static final String ERROR_QUESTION_ADD_SUM = "error_question_add_sum";
    public static final String SUCCESS_QUESTION_ADD_SUM = "succ_question_add_sum";
    public static final String IMPROVE_FINISH_NUM = "improve_finish_num";

    /**
     * Writes the whole list as a single JSON string, so every call replaces the previously stored
     * list rather than merging into it.
     */
    public static void setQuestionProcess(Context ctx, List<Map<String, Object>> questionProcess){
        Gson gson = new Gson();
        String questionJson = gson.toJson(questionProcess);
        PreferencesUtil.putString(ctx, LEARNING_PROCESS_PREF_FILE_KEY, QUESTION_PROCESS_PREF_KEY, questionJson);
    }

    public static List<Map<String, Object>> getQuestionProcess(Context ctx){
        String questionJson = PreferencesUtil.getString(ctx, LEARNING_PROCESS_PREF_FILE_KEY,
                QUESTION_PROCESS_PREF_KEY, "");
        // Starts as an empty list, so a missing entry or a parse failure gives an empty list to
        // the caller.
        List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
        try {
            if(!TextUtils.isEmpty(questionJson)){
                // With Object values, Gson turns every JSON number into a Double, so a stored 3
                // comes back as 3.0 and callers must cast numbers to Double.
                list = new Gson().fromJson(questionJson, new TypeToken<List<Map<String, Object>>>() {}.getType());
            }
        }
        catch (Exception e){
            // The exception is only printed, and the empty list from above is returned.
            e.printStackTrace();
        }
        return list;
    }

    public static void setLearningPoint(Context ctx, int value){
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, LEARNING_DAY_PROCESS, value);
    }

    public static int getLearningPoint(Context ctx){
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, LEARNING_DAY_PROCESS, 0);
        return num;
    }

    /**
     * READ_POINT_NUM is the file name here and LEARNING_DAY_PROCESS is the key, so this value does
     * not collide with setLearningPoint, which uses the same key in a different file.
     */
    public static void setReadPoint(Context ctx, int value){
        PreferencesUtil.putInt(ctx, READ_POINT_NUM, LEARNING_DAY_PROCESS, value);
    }


    public static int getRead(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, READ_NUM, LEARNING_DAY_PROCESS, 0);
        return num;
    }

    public static void setRead(Context ctx, int value) {
        PreferencesUtil.putInt(ctx, READ_NUM, LEARNING_DAY_PROCESS, value);
    }

    public static int getReadPoint(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, READ_POINT_NUM, LEARNING_DAY_PROCESS, 0);
        return num;
    }

    public static void setListenPoint(Context ctx, int value){
        PreferencesUtil.putInt(ctx, LISTEN_POINT_NUM, LEARNING_DAY_PROCESS, value);
    }
    public static int getListenPoint(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LISTEN_POINT_NUM, LEARNING_DAY_PROCESS, 0);
        return num;
    }


    public static void setListen(Context ctx, int value) {
        PreferencesUtil.putInt(ctx, LISTEN_NUM, LEARNING_DAY_PROCESS, value);
    }

    public static int getListen(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LISTEN_NUM, LEARNING_DAY_PROCESS, 0);
        return num;
    }

    public static void setAllQuestionNum(Context ctx, int num){
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, ALL_QUESTION_NUM, num);
    }

    public static int getAllQuestionNum(Context ctx){
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, ALL_QUESTION_NUM, 0);
        return num;
    }

    public static void setRandomQuestion(Context ctx, boolean random) {
        PreferencesUtil.putBoolean(ctx, LEARNING_PROCESS_PREF_FILE_KEY, RANDOM_QUESTION_KEY, random);
    }

    public static boolean getRandomQuestion(Context ctx) {
        // Defaults to true, so random order is on until it is explicitly set to false.
        boolean random = PreferencesUtil.getBoolean(ctx, LEARNING_PROCESS_PREF_FILE_KEY, RANDOM_QUESTION_KEY, true);
        return random;
    }

    /**
     * Writes the two aims as two separate puts under ERROR_DAY_AIM_NUM and SUCCESS_DAY_AIM_NUM.
     */
    public static void setDayAim(Context ctx, int errAim, int succAim) {
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, ERROR_DAY_AIM_NUM, errAim);
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, SUCCESS_DAY_AIM_NUM, succAim);
    }

    public static void setImproveFinishNum(Context ctx, int succfinish) {
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, IMPROVE_FINISH_NUM, succfinish);
    }

    public static int getImproveFinishNum(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, IMPROVE_FINISH_NUM, 0);
        return num;
    }

    public static void setQuestionAddSum(Context ctx, int errSum, int succSum) {
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, ERROR_QUESTION_ADD_SUM, errSum);
        // Delegates the success half, so this method and setSuccessQuestionAddSum both write
        // SUCCESS_QUESTION_ADD_SUM.
        setSuccessQuestionAddSum(ctx, succSum);
    }

    public static int getErrorDayAim(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, ERROR_DAY_AIM_NUM, 0);
        return num;
    }

    public static void setSuccessQuestionAddSum(Context ctx, int succSum) {
        PreferencesUtil.putInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, SUCCESS_QUESTION_ADD_SUM, succSum);
    }

    public static int getSuccessDayAim(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, SUCCESS_DAY_AIM_NUM, 0);
        return num;
    }

    public static int getErrorQuestionSum(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, ERROR_QUESTION_ADD_SUM, 0);
        return num;
    }
    public static int getSuccessQuestionSum(Context ctx) {
        int num = PreferencesUtil.getInt(ctx, LEARNING_PROCESS_PREF_FILE_KEY, SUCCESS_QUESTION_ADD_SUM, 0);
        return num;
    }
    public static void setSuccessQuestionEveryTime(Context context){
        // Passes only the file name; the entry key and how the stored value changes are decided
        // inside PreferencesUtil.putSuccessQuestion.
        PreferencesUtil.putSuccessQuestion(context,LEARNING_PROCESS_PREF_FILE_KEY);
    }
    public static Integer getSuccessQuestionSumEveryTime(Context context){
        // Uses the two-argument getInt overload, so the key and the default come from
        // PreferencesUtil; the result is boxed into an Integer.
        return PreferencesUtil.getInt(context,LEARNING_PROCESS_PREF_FILE_KEY);
    }


}
