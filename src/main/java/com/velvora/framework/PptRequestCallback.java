/*
 * Handles the server response for a lesson's PPT record and shows a loading dialog before the
 * request, cancelling it on finish or error. A response with status 200 is parsed with fastjson
 * into RecordPptResponse, and its data is copied into many activity fields and header views. When
 * the slide list is non-empty, it either starts downloading the resource archive, with progress
 * handed to a PptDownloadCallback, or sets pptFilePath directly, sends handler message 114 and
 * calls loadPpt. Any exception during parsing or setup is logged and swallowed.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.download.DownloadInfo;
import com.velvora.framework.model.RecordPptResponse;
import com.velvora.framework.util.TrackingEventBuilder;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class PptRequestCallback implements RequestCallback {
    final PlayCopyLiveActivity activity;

    PptRequestCallback(PlayCopyLiveActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        // Guarded so a missing dialog is skipped and an already visible one is not shown again.
        if (activity.loadingDialog!=null && !activity.loadingDialog.isShowing()){
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestCancel() {}

    @Override
    public void onRequestFinish() {
        if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
            activity.loadingDialog.cancel();
        }

        // Closes the dialog itself before the toast rather than relying on onRequestFinish.
        ErrorToaster.show(activity, error);
    }

    @Override
    public void onRequestSuccess(String content) {
        try {
            RecordPptResponse response = JSON.parseObject(content, RecordPptResponse.class);
            if(response != null){
                // Concatenating with "" turns the status into text whatever its type, so a numeric
                // 200 and the string "200" both pass; if it is an object, null becomes "null" and
                // fails.
                if ("200".equals(response.getStatus_code() + "")){
                    activity.pptData = response.data;
                    // A 200 response without data leaves every other activity field untouched.
                    if (activity.pptData != null){
                        activity.pptList = activity.pptData.ppt;
                        activity.event = activity.pptData.event;
                        activity.playBackTime = activity.pptData.play_back_time;
                        // Negative playback times are clamped, so -5 becomes 0.
                        if (activity.playBackTime < 0){
                            activity.playBackTime = 0;
                        }

                        activity.teacherIdentifier = activity.pptData.teacher_identifier;
                        // Chat fields keep their previous values when the response has no chat
                        // message.
                        if(activity.pptData.qcloud_chat_msg != null) {
                            activity.chatMsgBody = activity.pptData.qcloud_chat_msg.msg_body;
                            activity.chatTime = activity.pptData.qcloud_chat_msg.chat_time;
                        }
                        activity.cursorEvents = activity.pptData.cursor_events;
                        // Ensures cursorEvents is never null after a successful parse with data.
                        if (activity.cursorEvents == null){
                            activity.cursorEvents = new ArrayList<>();
                        }

                        activity.courseNameView.setText(activity.pptData.course_name);
                        activity.courseNumView.setText(activity.pptData.course_num);
                        activity.teacherNameView.setText(activity.pptData.teacher_name);
                        if (!TextUtils.isEmpty(activity.pptData.teacher_img)){
                            activity.bitmapUtils.display(activity.teacherImageView, activity.pptData.teacher_img);
                        }
                        if (!TextUtils.isEmpty(activity.pptData.background_url)){//课程背景图
                            ImageLoader.getInstance().displayImage(activity.pptData.background_url, activity.backgroundImageView);
                        }
                        FrameworkHelper.trackEvent(activity, "course_lessonDetail_beginLesson", TrackingEventBuilder.build("course_lessonDetail_beginLesson",activity.lessonId,"","course_onLesson",activity.pptData.course_num,"delayed"));
                        activity.resource = activity.pptData.resource;
                        // With a null or empty slide list, this method neither sends message 114
                        // nor calls loadPpt.
                        if(activity.pptList != null && activity.pptList.size()>0){
                            activity.pushUrl = activity.pptData.push_url;
                            boolean hasResources = false;
                            // A resource string of only whitespace counts as no attachment.
                            if (activity.resource != null && !TextUtils.isEmpty(activity.resource.trim() )){ //ppt是否有附件
                                hasResources = true;
                            }
                            DownloadInfo fileInfo = activity.downloadManager.getDownloadInfoByFilename("ppt_resources.zip", activity.lessonId);
                            boolean needDowload = false;
                            // A download is needed when there is no record for ppt_resources.zip
                            // under this lesson id or the recorded one did not reach
                            // State.SUCCESS.
                            if ((fileInfo == null || (fileInfo != null && fileInfo.getState() != HttpHandler.State.SUCCESS))){
                                needDowload = true;
                            }

                            if (hasResources & needDowload){ //下载附件并解压
                                // Removes a stale, unfinished record before downloading again
                                // under the same file name and lesson id.
                                if (fileInfo != null){
                                    activity.downloadManager.removeDownload(fileInfo);
                                }
                                // Completion then runs through PptDownloadCallback.onUnzipped,
                                // which ends with the same state reset, message 114 and loadPpt
                                // call as the branch below.
                                activity.resourceDownloader.download(activity, activity.resource, "ppt_resources.zip", true, activity.lessonId);
                                activity.resourceDownloader.setListener(new PptDownloadCallback(this));
                            }else{//没有附件，或者附件已经下载过了
                                // Reaching here with an attachment means the stored record
                                // succeeded, so its save path is used; without an attachment the
                                // path is empty.
                                if (hasResources && fileInfo!=null){
                                    Logger.log("ppt附件已存在");
                                    activity.pptFilePath = fileInfo.getFileSavePath();
                                }else{
                                    Logger.log("没有ppt附件,不需要下载");
                                    activity.pptFilePath = "";
                                }
                                // These values match what PptDownloadCallback.onUnzipped sets
                                // after a download, so both paths leave the activity in the same
                                // state before loadPpt.
                                activity.pptFileState = 0;
                                activity.handler.sendEmptyMessage(114);
                                // Closes the dialog before loadPpt instead of waiting for
                                // onRequestFinish.
                                if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
                                    activity.loadingDialog.cancel();
                                }
                                activity.loadPpt();
                            }
                        }
                    }
                }
            }
        }catch(Exception e){//解析异常
            Logger.log("json数据异常");
            Logger.error(e);
        }
    }
}
