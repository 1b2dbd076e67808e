/*
 * Opens the screen for a task. It matches the TaskBean's task_type against each EnumTaskType name,
 * ignoring case, logs an analytics event through EventTracker, and picks a fragment layout. For
 * several types the layout depends on whether status equals STATUS_DONE. It then starts the intent
 * that BaseActivity.createIntent builds for that layout, carrying the bean, the matched type and
 * some per-layout extras, and saves the raw type string in preferences.
 */
package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.Intent;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

/**
 *  全局任务跳转器, 根据类型加载对应Fragment
 */
public class TaskNavigator {
    public static void openTask(Context context, TaskBean tb) {

        // A null task does nothing.
        if (tb !=null) {
            EnumTaskType taskType = null;
            int fragmentLayout = 0;
            // If no branch matches, taskType stays null, so neither an event nor navigation
            // happens.
            String type = tb.task_type;

            // Branches are tried in order and the first case-insensitive match wins; each match
            // sets both taskType and fragmentLayout.
            if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(type)) { // 精听
                EventTracker.onEvent(context, "home_jingtingAndError");
                taskType = EnumTaskType.TASK_TYPE_JINGTING;
                fragmentLayout = R.layout.fragment_jijingcontent;

            } else if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_listenMiniTest");
                // tb.status must be non-null here and in the other status-dependent branches,
                // because equals is called on it; a finished test opens its report instead of the
                // test.
                if (tb.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                    fragmentLayout = R.layout.fragment_test_report_view;
                } else {
                    fragmentLayout = R.layout.fragment_test_listen_main;
                }
                taskType = EnumTaskType.TASK_TYPE_LISTEN_NIU;

            } else if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(type)) { // Mini模考
                EventTracker.onEvent(context, "home_readMiniTest");
                if (tb.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                    fragmentLayout = R.layout.fragment_tpo_report;
                } else {
                    fragmentLayout = R.layout.fragment_test_read_main;
                }
                taskType = EnumTaskType.TASK_TYPE_READ_NIU;

            } else if (EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equalsIgnoreCase(type)) { // 学科
                EventTracker.onEvent(context, "home_subject");
                // Several types share fragment_original, and three error types share
                // fragment_fandu_practice_main, so the layout id alone does not identify the task;
                // the task_key extra carries the type.
                fragmentLayout = R.layout.fragment_original;
                taskType = EnumTaskType.TASK_TYPE_XUEKE;

            } else if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_fanduAndError");
                taskType = EnumTaskType.TASK_TYPE_FANDU;
                fragmentLayout = R.layout.fragment_original;

            } else if (EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_listenTPO");
                fragmentLayout = R.layout.fragment_test_listen_practice;
                taskType = EnumTaskType.TASK_TYPE_LISTEN_TPO;
                // The practice layout is set first and is replaced by the report view only when
                // the task is done.
                if (tb.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                    fragmentLayout = R.layout.fragment_test_report_view;
                }

            } else if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_grammarAndError");
                fragmentLayout = R.layout.fragment_grammar;
                taskType = EnumTaskType.TASK_TYPE_READ_GRAMMAR;

            } else if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(type)) {
                // Shares its event name with the grammar branch above, so both types are counted
                // under one event.
                EventTracker.onEvent(context, "home_grammarAndError");
                fragmentLayout = R.layout.fragment_grammar_practice;
                taskType = EnumTaskType.TASK_TYPE_ERROR_GRAMMAR;

            } else if (EnumTaskType.TASK_TYPE_FANTING.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_fanting");
                fragmentLayout = R.layout.fragment_test_fanting;
                taskType = EnumTaskType.TASK_TYPE_FANTING;

            } else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_readTPO");
                if (tb.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                    fragmentLayout = R.layout.fragment_tpo_report;
                } else {
                    fragmentLayout = R.layout.fragment_original;
                }
                taskType = EnumTaskType.TASK_TYPE_READ_TPO;

            } else if (EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_jingtingAndError");
                if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(type)) {
                }
                fragmentLayout = R.layout.fragment_jingting_error;
                taskType = EnumTaskType.TASK_TYPE_ERROR_JINGTING;

            } else if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_fanduAndError");
                taskType = EnumTaskType.TASK_TYPE_ERROR_FANDU;
                fragmentLayout = R.layout.fragment_fandu_practice_main;

            } else if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_jingduAndError");
                taskType = EnumTaskType.TASK_TYPE_ERROR_JINGDU;
                fragmentLayout = R.layout.fragment_fandu_practice_main;

            } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_jingduAndError");
                taskType = EnumTaskType.TASK_TYPE_JINGDU;
                fragmentLayout = R.layout.fragment_original;

            } else if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_listenTPO");
                // A done task opens fragment_listen_error here, unlike the listening test types,
                // which use the shared report view.
                if (tb.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                    fragmentLayout = R.layout.fragment_listen_error;
                } else {
                    fragmentLayout = R.layout.fragment_test_listen_practice;
                }
                taskType = EnumTaskType.TASK_TYPE_ERROR_LISTENING;

            } else if (EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(type)) {
                EventTracker.onEvent(context, "home_readTPO");
                taskType = EnumTaskType.TASK_TYPE_ERROR_READ_TPO;
                fragmentLayout = R.layout.fragment_fandu_practice_main;
            }


            // Only a matched type leads to navigation; unknown types return silently.
            if (taskType != null) {
                Intent intent = BaseActivity.createIntent(context, fragmentLayout);
                // The value 3 goes under read_type_key for fragment_tpo_report and under
                // listen_type_key for both listening report layouts; other layouts get neither
                // key.
                if (fragmentLayout == R.layout.fragment_tpo_report) {
                    intent.putExtra("read_type_key", 3);
                } else if (fragmentLayout == R.layout.fragment_test_report_view) {
                    intent.putExtra("listen_type_key", 3);
                } else if (fragmentLayout == R.layout.fragment_listen_error) {
                    intent.putExtra("listen_type_key", 3);
                }
                // The two mini-test types are also flagged with is_from_test_key, whatever layout
                // was chosen.
                if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(type)
                        || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(type)) {
                    intent.putExtra("is_from_test_key", true);
                }
                // putExtra only accepts these objects if they are Serializable or Parcelable; the
                // enum is Serializable by definition.
                intent.putExtra("task_bean_key", tb);
                intent.putExtra("task_key", taskType);
                // Stores the bean's raw string rather than the enum's name, so the stored case
                // follows the input.
                PrefsUtil.putString(context, "task_key", type);
                context.startActivity(intent);
            }
        }
    }
}
