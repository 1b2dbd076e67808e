package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.TextUtil;
import com.velvora.framework.event.PraiseEvent;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.util.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * The recorded lesson's timed work: 111 moves the progress on every 100 ms and posts the events
 * of the current second, 112 carries out one event (page turn, style, page audio). An event with
 * arg1 210 (0xd2) comes from the replay after a seek: its audio starts mid-way and the next
 * pending event follows; 116 (the lesson was opened on another device) has the course tab warn.
 */
class PlayHandler extends Handler {

    final PlayRecordActivity activity;

    PlayHandler(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111://更新播放进度
                if (activity.mediaPlayer == null) {
                    return;
                }
                int progress = activity.mediaPlayer.getCurrentPosition();
                activity.progressBar.setProgress(progress);
                activity.currentSecond = progress / 1000;
                activity.timeView.setText(CommonUtils.formatDuration(activity.currentSecond));
                if (activity.events != null) {
                    // each event fires once; a seek clears playedEventIndexes
                    for (int i = 0; i < activity.events.size(); i++) {
                        EventBean event = activity.events.get(i);
                        if (event.happen_time == activity.currentSecond && !activity.playedEventIndexes.contains(i)) {
                            activity.playedEventIndexes.add(i);
                            Message message = obtainMessage(112, JSON.toJSONString(event));
                            sendMessage(message);
                        }
                    }
                }
                sendEmptyMessageDelayed(111, 100);
                break;
            case 112://发布事件消息,音频或者翻页
                runEvent((String) msg.obj, msg.arg1 == 0xd2);
                if (msg.arg1 == 0xd2) {
                    activity.eventIndex++;
                    activity.dispatchNextEvent();
                }
                break;
            case 116://另一台设备进入了课堂：课程页（CourseHomeFragment）提示
                EventBus.getDefault().post(new PraiseEvent());
                break;
            default:
                break;
        }
    }

    private void runEvent(String event, boolean midway) {
        JSONObject obj = JSON.parseObject(event);
        String eventCode = obj.getString("event_code");
        String pageStr = obj.getString("page");
        String parameters = obj.getString("parameters");
        int happenTime = obj.getIntValue("happen_time");
        String ct = obj.getString("continue_time");
        int continueTime = CommonUtils.isIntegerString(ct) ? Integer.parseInt(ct) : 0;
        if ("course_live_begin".equals(eventCode) || "course_live_prev".equals(eventCode)
                || "course_live_next".equals(eventCode)) {//翻页
            if (!TextUtils.isEmpty(pageStr) && TextUtil.isNumeric(pageStr)) {
                int page = Integer.parseInt(pageStr);
                if (activity.pages != null && page >= 0 && page < activity.pages.size()
                        && (page != activity.pageIndex || "course_live_begin".equals(eventCode))) {
                    activity.pageIndex = page;
                    activity.loadPage();
                }
            }
        } else if ("course_live_bold".equals(eventCode) || "course_live_underline".equals(eventCode)) {//加粗、下划线
            if (!TextUtils.isEmpty(parameters)) {
                activity.webView.loadUrl("javascript:setStyle('" + toJsStringContent(parameters) + "')");
            }
        } else if ("course_live_audio".equals(eventCode)) {//音频
            if (midway) {
                // seconds into the audio at the current position
                int sk = activity.currentSecond - happenTime + continueTime;
                activity.webView.loadUrl("javascript:audioPlay('" + sk + "')");
            } else {
                activity.webView.loadUrl("javascript:audioPlay()");
            }
            activity.webAudioPlaying = true;
        } else if ("course_live_audioStop".equals(eventCode)) {//音频暂停
            activity.webView.loadUrl("javascript:audioStop()");
            activity.webAudioPlaying = false;
        } else if ("course_live_closeAudio".equals(eventCode)) {//重置音频
            activity.webView.loadUrl("javascript:closeAudio()");
            activity.webAudioPlaying = false;
        }
    }

    /** Escapes everything but letters and digits, so the text cannot end the quoted JS string. */
    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
