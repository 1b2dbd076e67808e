/*
 * Runs the replay screen on the main thread through numbered messages. Code 111 is a tick that
 * reschedules itself every 100 ms: it syncs the seek bar and time label with the player, moves the
 * pointer dot, posts at most one timed event per second as code 112, and hands the chat lookup to
 * a background task that answers with code 120. Code 112 parses an event's JSON and turns it into
 * page changes, text styling or audio calls in the web view, re-rendering messages when there are
 * any. Other codes toggle the toolbar, track network state, post EventBus events, poll likes every
 * 5 s and finish audio seeks.
 */
package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.TextUtil;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.event.PraiseEvent;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.MessageBody;
import com.velvora.framework.util.CommonUtils;
import com.velvora.framework.util.ListUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.view.fruitkiller.FruitPoint;

import de.greenrobot.event.EventBus;

import java.util.List;

class PlayCopyLiveHandler extends Handler {

    final PlayCopyLiveActivity activity;

    PlayCopyLiveHandler(PlayCopyLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10086://网速更新
                // msg.obj is appended unchanged, so the sender must supply the speed already in
                // KB/s.
                String speedStr = msg.obj + "KB/s";
                activity.speedText.setText(speedStr);
                // The icon follows the signal stored by code 10087, not this speed: level 1 picks
                // the good icon and any other level the poor one.
                int level = NetworkUtils.getSignalLevel(activity.networkSignal);
                if (level == 1)
                    activity.networkIcon.setImageResource(R.drawable.network_good);
                else
                    activity.networkIcon.setImageResource(R.drawable.network_poor);
                break;
            case 10087://网络信号强度
                activity.networkSignal = msg.arg1;
                System.out.println("网络信号：" + activity.networkSignal);
                break;
            case 110://显示隐藏工具栏
                // Toggle: a visible toolbar hides the toolbar and its panels, a hidden one shows
                // them; overlayView is set to GONE in both branches.
                if (activity.toolbar.getVisibility() == View.VISIBLE) {
                    activity.toolbar.setVisibility(View.GONE);
                    activity.overlayView.setVisibility(View.GONE);
                    if (activity.layoutListening) {
                        activity.fullscreenOverlay.setVisibility(View.GONE);
                    } else {
                        // Portrait uses INVISIBLE, so the panels keep their layout space while
                        // hidden.
                        activity.chatPanel.setVisibility(View.INVISIBLE);
                        activity.sidePanel.setVisibility(View.INVISIBLE);
                        activity.headerView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    activity.toolbar.setVisibility(View.VISIBLE);
                    activity.overlayView.setVisibility(View.GONE);
                    if (activity.layoutListening) {
                        activity.fullscreenOverlay.setVisibility(View.VISIBLE);
                    } else {
                        activity.sidePanel.setVisibility(View.VISIBLE);
                        activity.headerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 111://更新播放进度
                if (activity.player != null) {
                    int progress = activity.player.getCurrentPosition();//当前进度
                    int totalMill = activity.player.getDuration();//总进度
                    // The max is set once, on the first tick where the player reports a positive
                    // duration; until then it stays 0.
                    if (activity.seekBar.getMax() == 0 && totalMill > 0)//还没设置
                        activity.seekBar.setMax(totalMill);
                    Logger.log("seekbar---progress:" + progress + ",max:" + activity.seekBar.getMax() + ",duration:" + totalMill);
                    activity.seekBar.setProgress(progress);
                    // Integer division: 12345 ms gives second 12. Events and the once-per-second
                    // set are keyed on this second.
                    activity.currentSecond = progress / 1000;
                    activity.timeText.setText(CommonUtils.formatDuration(activity.currentSecond));
                    // The tick is rescheduled before the dot and event work, so the early return
                    // below does not stop it; the loop ends only on a tick where player is null.
                    activity.handler.sendEmptyMessageDelayed(111, 100);
                    List<String> followRow = ListUtils.findClosestRow(progress, activity.pointRows);//动画点
                    if (followRow != null) {
                        // Columns 1 and 2 of the closest row are scaled by videoWidth/1280, so x
                        // 640 on a 960-wide video becomes 480.
                        float x = Float.parseFloat(followRow.get(1));
                        float y = Float.parseFloat(followRow.get(2));
                        float ratio = activity.videoWidth / 1280f;
                        x *= ratio;
                        y *= ratio;
                        FruitPoint point = new FruitPoint(x, y);
                        if (activity.pointView != null)
                            activity.pointView.showPoint(point, false);
                    }

                    // Only seconds that fired an event are added to shownSeconds. A second with no
                    // event runs the loop and the message task on every 100 ms tick, while a
                    // handled second, even after seeking back, returns here.
                    if (activity.shownSeconds.contains(activity.currentSecond)) return;//同一秒内的事件只发送一次
                    // Only the first event matching this second is posted; a second event with the
                    // same happen_time is never sent, because the second is already marked.
                    for (EventBean event : activity.events) {//遍历所有事件
                        if (event.happen_time == activity.currentSecond) {//当前事件发生时间
                            activity.shownSeconds.add(activity.currentSecond);
                            Message message = activity.handler.obtainMessage();
                            message.what = 112;
                            message.obj = JSON.toJSONString(event);
                            // sendImmediately chooses between posting at once and posting with a
                            // 20 ms delay.
                            if (!activity.sendImmediately)
                                activity.handler.sendMessageDelayed(message, 20);
                            else
                                activity.handler.sendMessage(message);
                            break;
                        }
                    }

                    //执行计算消息任务
                    activity.executor.execute(new PlayCopyLiveMessageTask(PlayCopyLiveHandler.this, progress));

                }
                break;
            case 112://发布事件消息,音频或者翻页
                // Messages built by the tick leave arg1 at 0, so they take the normal audio paths;
                // only a sender that sets arg1 to 0xd2 reaches the mid-way branches.
                String event = (String) msg.obj;
                int state = msg.arg1;
                JSONObject obj = JSON.parseObject(event);
                String eventCode = obj.getString("event_code");
                String pageStr = obj.getString("page");
                String parameters = obj.getString("parameters");
                // getInteger returns an Integer that is unboxed into int, so the event JSON must
                // carry happen_time.
                int happenTime = obj.getInteger("happen_time");
                String ct = obj.getString("continue_time");
                // A missing continue_time counts as 0, and a value that is not an integer also
                // leaves continueTime at 0.
                if (TextUtils.isEmpty(ct))
                    ct = "0";
                int continueTime = 0;
                if (CommonUtils.isIntegerString(ct)) {
                    continueTime = Integer.parseInt(ct);
                }
                System.out.println("replace前:" + parameters);
                // All three animation image paths are rewritten to the same bundled asset,
                // animation2.png.
                parameters = parameters.replace("/admintpl-dist/js/animation2.png", "file:///android_asset/js/animation2.png");
                parameters = parameters.replace("/admintpl-dist/js/animation0.png", "file:///android_asset/js/animation2.png");
                parameters = parameters.replace("/admintpl-dist/js/animation1.png", "file:///android_asset/js/animation2.png");
                String pattern = "http:\\/\\/.+?\\/.+?\\/.+?\\/";
                parameters = parameters.replaceAll(pattern, "");
                System.out.println("replace后:" + parameters);
                if ("course_live_begin".equals(eventCode)) {//开始录播
                    // If the event's page is the one already shown, only the messages are
                    // re-rendered. Otherwise the page is switched; a non-numeric page keeps
                    // pageIndex but still calls showPage.
                    if ((activity.pageIndex + "").equals(pageStr)) {
                        if (!ListUtils.isEmpty(activity.messages)) {
                            activity.renderCount++;
                            activity.refreshPage();
                        }
                    } else {
                        System.out.println("开始录播");
                        if (!TextUtils.isEmpty(pageStr) && TextUtil.isNumeric(pageStr)) {
                            activity.pageIndex = Integer.parseInt(pageStr);
                        }
                        activity.showPage();
                    }
                } else if ("course_live_finish".equals(eventCode)) {//结束
                } else if ("course_live_bold".equals(eventCode)) {//加粗
                    if (!TextUtils.isEmpty(parameters)) {
                        // The parameters pass through toJsStringContent before they go inside the
                        // single-quoted JS literal.
                        activity.webView.loadUrl("javascript:setStyle('" + toJsStringContent(parameters) + "')");
                        if (!ListUtils.isEmpty(activity.messages)) {
                            activity.renderCount++;
                            activity.refreshPage();
                        }
                        System.out.println("加粗");
                    }

                } else if ("course_live_underline".equals(eventCode)) {//下划线
                    if (!TextUtils.isEmpty(parameters)) {
                        activity.webView.loadUrl("javascript:setStyle('" + toJsStringContent(parameters) + "')");
                        if (!ListUtils.isEmpty(activity.messages)) {
                            activity.renderCount++;
                            activity.refreshPage();
                        }
                        System.out.println("下划线");
                    }
                } else if ("course_live_prev".equals(eventCode)) {//上一页
                    if (activity.pages != null) {
                        if (!TextUtils.isEmpty(pageStr) && TextUtil.isNumeric(pageStr)) {
                            activity.pageIndex = Integer.parseInt(pageStr);
                        }
                        // A negative page is clamped to 0 and nothing is redrawn; only an index of
                        // 0 or more applies style and shows the page.
                        if (activity.pageIndex < 0) activity.pageIndex = 0;
                        else {
                            if (!TextUtils.isEmpty(parameters)) {
                                activity.applyStyle(parameters);
                            }
                            activity.showPage();
                            activity.onPageChanged();
                        }
                        System.out.println("上一页");
                    }

                } else if ("course_live_next".equals(eventCode)) {//下一页
                    if (activity.pages != null) {
                        if (!TextUtils.isEmpty(pageStr) && TextUtil.isNumeric(pageStr)) {
                            activity.pageIndex = Integer.parseInt(pageStr);
                        }
                        // A page past the end is clamped to the last index and nothing is redrawn;
                        // for example, page 7 with 5 pages becomes 4.
                        if (activity.pageIndex >= activity.pages.size())
                            activity.pageIndex = activity.pages.size() - 1;
                        else {
                            if (!TextUtils.isEmpty(parameters)) {
                                activity.applyStyle(parameters);
                            }
                            activity.showPage();
                            activity.onPageChanged();
                        }
                        System.out.println("下一页");
                    }
                } else if ("course_live_audio".equals(eventCode)) {//音频
                    //webview处理音频播放
                    if (state == 0xd2) {//播放中途进入音频
                        // Mid-way seek offset is the current second minus the event time plus
                        // continue_time; second 30, event at 25 and continue_time 3 give 8.
                        int sk = activity.currentSecond - happenTime + continueTime;
                        activity.webView.loadUrl("javascript:audioPlay('" + sk + "')");
                        System.out.println("播放中途进入音频:" + sk + ",currentS:" + activity.currentSecond + ",happen_time:" + happenTime + ",continue_time:" + continueTime);
                        // If the player is paused, a 0xd4 message 300 ms later stops the web audio
                        // again.
                        if (activity.player != null && !activity.player.isPlaying()) {
                            activity.handler.sendEmptyMessageDelayed(0xd4, 300);
                        }
                    } else {
                        activity.webView.loadUrl("javascript:audioPlay()");
                        System.out.println("播放音频");
                    }
                    activity.audioPlaying = true;
                    if (!ListUtils.isEmpty(activity.messages)) {
                        activity.renderCount++;
                        activity.refreshPage();
                    }
                } else if ("course_live_audioStop".equals(eventCode)) {//音频暂停
                    // Mid-way entry on a stop event first starts the audio, then code 0xd3 calls
                    // audioStop with continue_time as its argument 300 ms later.
                    if (state == 0xd2) {//播放中途进入音频
                        activity.webView.loadUrl("javascript:audioPlay()");
                        activity.audioPlaying = true;
                        Message newMessage = activity.handler.obtainMessage();
                        newMessage.what = 0xd3;
                        newMessage.arg1 = continueTime;
                        activity.handler.sendMessageDelayed(newMessage, 300);
                    } else {
                        activity.webView.loadUrl("javascript:audioStop()");
                        System.out.println("暂停音频");
                        activity.audioPlaying = false;
                    }
                    if (!ListUtils.isEmpty(activity.messages)) {
                        activity.renderCount++;
                        activity.refreshPage();
                    }
                } else if ("course_live_closeAudio".equals(eventCode)) {//重置音频
                    activity.webView.loadUrl("javascript:closeAudio()");
                    System.out.println("重置音频");
                    activity.audioPlaying = false;
                    if (!ListUtils.isEmpty(activity.messages)) {
                        activity.renderCount++;
                        activity.refreshPage();
                    }
                }
                break;
            case 120://显示消息
                // Unchecked cast: the list comes from PlayCopyLiveMessageTask, which sends only
                // non-empty lists.
                List<MessageBody> newMsgs = (List<MessageBody>) msg.obj;
                for (MessageBody message : newMsgs) {
                    activity.showMessage(message);
                }
                break;
            case 123456:
                // Shows the web view, re-renders messages if there are any, and then changes the
                // window flags below.
                if (activity.webView.getVisibility() != View.VISIBLE) {
                    activity.webView.setVisibility(View.VISIBLE);
                }
                if (!ListUtils.isEmpty(activity.messages)) {
                    activity.renderCount++;
                    activity.refreshPage();
                }
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // Clearing the bit and writing the attributes back turns fullscreen off; the next
                // line lets the window draw past its limits.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
            case 114://显示页面
                activity.showPage();
                break;
            case 115://显示评论
                // Comment events are posted only when the live type is "imitation_live".
                if ("imitation_live".equals(activity.liveType))
                    EventBus.getDefault().post(new CommentDialogData(activity.lessonId));
                break;
            case 116://点赞
                EventBus.getDefault().post(new PraiseEvent());
                break;
            case 117://点一个赞
                // A like animation plays only while the toolbar is visible; ticks that arrive
                // while it is hidden are dropped.
                if (activity.toolbar.getVisibility() == View.VISIBLE) {
                    activity.playPraiseAnimation();
                }
                break;
            case 118:
                //定时刷新点赞数据
                activity.pollStatus();
                // The message reschedules itself every 5000 ms, so polling continues until code
                // 118 is removed from the queue.
                activity.handler.sendEmptyMessageDelayed(118, 5000);
                break;
            case 119:
                activity.keyboardShown = true;
                break;
            case 0xd3:
                // arg1 carries the continue_time stored by the audioStop branch of code 112.
                int sk = msg.arg1;
                activity.webView.loadUrl("javascript:audioStop('" + sk + "')");
                System.out.println("暂停中途进入音频:" + sk);
                activity.audioPlaying = false;
                break;
            case 0xd4:
                activity.webView.loadUrl("javascript:audioStop()");
                break;
            default:
                break;
        }
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // toHexString drops leading zeros, so a space gives "20", which is padded to
                // "0020".
                for (int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }


}
