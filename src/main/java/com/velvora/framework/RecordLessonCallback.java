/*
 * Request callback for a recorded lesson. A valid reply fills the activity's pages, events, title,
 * teacher avatar and audio list, then either starts the lesson at once or first downloads the
 * resource zip through RecordResourceListener, which calls onResourcesReady once unpacked. Both
 * paths end in startLesson. A loading dialog shows during the request; parse errors are logged and
 * request errors toasted.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.db.bean.LessonBean;
import com.velvora.framework.model.RecordPptData;
import com.velvora.framework.model.RecordPptResponse;
import com.velvora.toelfzj.request.RequestError;

import java.io.File;
import java.util.ArrayList;

/**
 * The recorded lesson itself (getLessonByType): its pages, timed events and teacher audio. The
 * PPT resources are downloaded and unpacked once per lesson; the lesson table remembers where.
 */
class RecordLessonCallback implements RequestCallback {

    final PlayRecordActivity activity;

    RecordLessonCallback(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String content) {
        try {
            RecordPptResponse response = JSON.parseObject(content, RecordPptResponse.class);
            if (response == null || !"200".equals(response.getStatus_code() + "") || response.data == null) {
                return;
            }
            RecordPptData data = response.data;
            activity.pages = data.ppt;
            // A missing event list becomes an empty one, so code reading events never gets null
            // from here.
            activity.events = data.event != null ? data.event : new ArrayList<com.velvora.framework.model.EventBean>();
            activity.titleView.setText(data.course_name);
            if (!TextUtils.isEmpty(data.teacher_img)) {
                activity.bitmapUtils.display(activity.teacherAvatar, data.teacher_img);
            }
            // Cleared first so a reload does not keep an earlier lesson's audio; with no push_url
            // the list stays empty.
            activity.mp3Urls.clear();
            if (!TextUtils.isEmpty(data.push_url)) {
                activity.mp3Urls.add(data.push_url);
            }
            activity.lesson = activity.lessonDb.findLesson(activity.lessonId);
            // The download is skipped when the reply names no resource, or when the lesson table
            // has a directory for this lesson that still exists; a recorded directory that was
            // deleted leads to a fresh download.
            if (TextUtils.isEmpty(data.resource) || (activity.lesson != null && !TextUtils.isEmpty(activity.lesson.base_dir)
                    && new File(activity.lesson.base_dir).exists())) {
                // no attachment, or it was unpacked on an earlier visit
                activity.baseDir = activity.lesson != null ? activity.lesson.base_dir : "";
                startLesson();
            } else {
                // A new listener for each download ties the downloader's callbacks to this
                // callback and its activity.
                activity.resourceDownloader.setListener(new RecordResourceListener(this));
                activity.resourceDownloader.download(activity, data.resource, "ppt_resources.zip", true, activity.lessonId);
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }

    /** The resources are in place: remember where, show the first page and fetch the audio. */
    void onResourcesReady(String dir) {
        // Saved before the lesson starts, so the next visit finds base_dir and skips the download.
        LessonBean bean = new LessonBean();
        bean.lesson_id = activity.lessonId;
        bean.lesson_type = activity.lessonType;
        bean.base_dir = dir;
        activity.lessonDb.saveLesson(bean);
        activity.lesson = bean;
        activity.baseDir = dir;
        startLesson();
    }

    private void startLesson() {
        // Every start begins at page 0, whether the resources were found on disk or just unpacked.
        activity.pageIndex = 0;
        activity.loadPage();
        activity.checkAudioDownload();
    }

    @Override
    public void onRequestError(RequestError error) {
        ErrorToaster.show(activity, error);
    }

    @Override
    public void onRequestFinish() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestCancel() {
    }
}
