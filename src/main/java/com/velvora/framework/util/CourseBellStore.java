/*
 * Persists the course reminder list for the current user as a JSON string in preferences, under a
 * key made of the user id plus CACHE_KEY, so each user id has a separate list. saveCourseBells
 * replaces the stored list but carries each bell's is_show flag over from the stored entry with
 * the same lesson_id. getUnshownBells filters the loaded list, and markLessonShown loads, flips
 * one flag and writes the whole list back. Every method reloads from storage, so no list is cached
 * between calls.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.framework.model.CourseBell;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理适用于课程提醒功能的数据逻辑
 */
public class CourseBellStore {

    /**
     * 以JSON字符串的形式存储所有的courseBell
     * @param context
     * @param list
     */
    public static void saveCourseBells(Context context, List<CourseBell> list) {
        // A null or empty list returns without writing, so this method cannot clear the stored
        // list.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        List<CourseBell> fileList = loadCourseBells(context);
        if (fileList == null) {
            fileList = new ArrayList<CourseBell> ();
        }
        
        //将旧数据中的对应项的is_show字段赋值给list中的对应项
        for (CourseBell bell : list) {
            // Bells are matched by lesson_id; bells that are new or that have no lesson id start
            // as not shown, and stored bells absent from the new list are dropped when the list is
            // written.
            bell.is_show = isBellShown(bell, fileList);
        }

        String userId = UserInfo.getInstance(context).userId + "";
        PrefsUtil.putString(context, userId + CACHE_KEY, JSON.toJSONString(list));
    }

    /**
     * 判断源Bell在fileList中对应的Bell是否已经显示过了
     * @param bell  指定源
     * @param fileList
     * @return
     */
    public static boolean isBellShown(CourseBell bell, List<CourseBell> fileList) {
        try {
            // A bell without lessons cannot be matched and counts as not shown.
            if (bell.lessons == null) return false;

            if (!TextUtils.isEmpty(bell.lessons.lesson_id)) {
                for (CourseBell target : fileList) {
                    // A stored entry whose lessons is null throws here, and the catch below turns
                    // that into false.
                    if (bell.lessons.lesson_id.equals(target.lessons.lesson_id)) {
                        // The first stored entry with the same lesson_id decides the result.
                        return target.is_show;
                    }
                }
            }
        }catch (Exception e) {}

        return false;
    }

    /**
     * 以List<CourseBell>的形式读取store中的所有的courseBell
     * @param context
     * @return
     */
    public static List<CourseBell> loadCourseBells(Context context) {
        List<CourseBell> list = new ArrayList<CourseBell> ();
        String userId = UserInfo.getInstance(context).userId + "";
        String listKey = userId + CACHE_KEY;
        String fileStr = PrefsUtil.getString(context, listKey, "");
        if (!TextUtils.isEmpty(fileStr)) {
            try {
                list = JSON.parseArray(fileStr, CourseBell.class);
            }catch (Exception e) {
                // Text that cannot be parsed is wiped, so the next load starts from an empty list
                // instead of failing again.
                PrefsUtil.putString(context, listKey, "");
            }
        }
        return list;
    }

    /**
     * 获取存储中尚未提示过的Bell列表
     * @param context
     * @return
     */
    public static List<CourseBell> getUnshownBells(Context context) {
        List<CourseBell> list = new ArrayList<CourseBell> ();
        List<CourseBell> fileList = loadCourseBells(context);
        for (CourseBell bell : fileList) {
            // Keeps entries whose is_show is false, in their stored order.
            if (!bell.is_show) {
                list.add(bell);
            }
        }

        return list;
    }

    /**
     * 将存储中指定Bell标记为【已提示】
     */
    public static void markLessonShown(Context context, String lessonId) {
        List<CourseBell> list = loadCourseBells(context);
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (CourseBell bell : list) {
            // An empty lessonId matches nothing, but the loop still runs and the list is still
            // rewritten.
            if (bell.lessons == null || TextUtils.isEmpty(lessonId)) {
                continue;
            }
            if (lessonId.equals(bell.lessons.lesson_id)) {
                bell.is_show = true;
                // Only the first bell with that lesson id is marked; any later duplicate keeps its
                // flag.
                break;
            }
        }

        String userId = UserInfo.getInstance(context).userId + "";
        // The list is written back even when no bell matched.
        PrefsUtil.putString(context, userId + CACHE_KEY, JSON.toJSONString(list));
    }

    /**
     * 将存储中指定的Bell列表全部标记为【已提示】
     */
    public static void markLessonsShown(Context context, List<CourseBell> bells) {
        if (ListUtils.isEmpty(bells)) {
            return;
        }
        for (CourseBell bell : bells) {
            if (bell.lessons != null) {
                // Each call reloads and rewrites storage, so n bells cause n load-and-save cycles.
                markLessonShown(context, bell.lessons.lesson_id);
            }
        }
    }

    /**
     * Suffix appended to the user id to form the preferences key.
     */
    private static final String CACHE_KEY = "__course_bell_list2";
}
