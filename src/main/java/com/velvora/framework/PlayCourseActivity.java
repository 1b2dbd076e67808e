/*
 * Runs a live lesson. onCreate requests the lesson with LiveLessonCallback, whose success calls
 * startLesson. startLesson shows page pageIndex, plays the push_url stream and logs in to IM;
 * onLoginSuccess then opens the lesson's group conversation. The conversation reports back through
 * the ChatView methods. Messages from anyone but the teacher, or whose text is not a JSON object,
 * become chat rows; the teacher's JSON is read as an event that may turn the page. showPage hides
 * the web view until PageShownHandler receives 123456.
 */
package com.velvora.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.chat.ChatConversation;
import com.velvora.framework.chatview.ChatView;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.im.ImLoginHelper;
import com.velvora.framework.model.ChatMessage;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.LiveLessonData;

import java.util.List;

/**
 * 直播课堂：课件、直播音频和课堂群聊
 */
public class PlayCourseActivity extends Activity implements ChatView, View.OnClickListener {

    View rootView, headerView, bottomView, sideView;
    EditText inputField;
    int keyboardHeight, baseHeight;
    boolean keyboardShown, layoutListening = true;
    WebView webView;
    int webViewWidth;
    boolean pageLoaded;
    /**
     * Its only task is the 123456 message that makes a loaded page visible.
     */
    Handler handler = new PageShownHandler(this);

    String lessonId;
    LiveLessonData lesson;
    /**
     * Starts at 0, so startLesson shows the first page.
     */
    int pageIndex;
    TextView titleView;
    MediaPlayer player;
    ChatConversation conversation;
    ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_course);
        lessonId = getIntent().getStringExtra("lesson_id");

        rootView = findViewById(R.id.root_layout);
        headerView = findViewById(R.id.header_layout);
        bottomView = findViewById(R.id.input_layout);
        sideView = findViewById(R.id.side_layout);
        inputField = (EditText) findViewById(R.id.input_field);
        titleView = (TextView) findViewById(R.id.title_text);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new PlayCourseWebViewClient(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayCourseLayoutListener(this));
        chatAdapter = new ChatAdapter(this);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(chatAdapter);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.input_button).setOnClickListener(this);
        findViewById(R.id.send_button).setOnClickListener(this);

        TIMManager.getInstance().setUserStatusListener(new PlayCourseUserStatusListener(this));
        // Without a lesson id no request is made and nothing loads.
        if (!TextUtils.isEmpty(lessonId)) {
            CourseApi.getLessonInfo(this, lessonId, new LiveLessonCallback(this));
        }
    }

    /** The lesson has arrived: its first page, the stream, and the sign-in to its chat group. */
    final void startLesson(LiveLessonData data) {
        lesson = data;
        titleView.setText(data.course_name);
        // Only a non-empty PPT is shown; the page is pageIndex, which is 0 on the first call.
        if (data.ppt != null && !data.ppt.isEmpty()) {
            showPage();
        }
        if (!TextUtils.isEmpty(data.push_url)) {
            try {
                player = new MediaPlayer();
                player.setOnPreparedListener(new LivePreparedListener());
                player.setDataSource(data.push_url);
                player.prepareAsync();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        // The login uses the identifier and signature from the lesson reply; ImLoginCallback
        // reports the result.
        ImLoginHelper.login(data.identifier, data.user_sig, new ImLoginCallback(this));
    }

    /** Signed in to IM: the lesson's group conversation starts. */
    final void onLoginSuccess() {
        // lesson is set here, since the code here starts the login only from startLesson.
        conversation = new ChatConversation(this, lesson.group_id, TIMConversationType.Group);
        conversation.start();
    }

    /** Page pageIndex of the PPT; it is shown once scaled (123456). */
    final void showPage() {
        webView.setVisibility(View.INVISIBLE);
        // A null base URL gives relative links no file base; pageIndex must be a valid index of
        // lesson.ppt, which startLesson and addMessage check before calling.
        webView.loadDataWithBaseURL(null, "<html><body style='margin:0'>" + lesson.ppt.get(pageIndex).body + "</body></html>",
                "text/html", "utf-8", null);
    }

    final void onLoginError(int code) {
        // The IM error code is shown inside the toast text.
        ErrorToaster.show(this, "聊天室登录失败(" + code + ")");
    }

    final void logout() {
        // The conversation is stopped and dropped before the IM logout, which is called even when
        // there is no conversation.
        if (conversation != null) {
            conversation.stop();
            conversation = null;
        }
        TIMManager.getInstance().logout(null);
    }

    final void setInputMode(boolean input) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input) {
            baseHeight = rootView.getHeight();
            bottomView.setVisibility(View.VISIBLE);
            inputField.requestFocus();
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        } else {
            bottomView.setVisibility(View.INVISIBLE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.input_button) {
            setInputMode(true);
        } else if (id == R.id.send_button) {
            String text = inputField.getText().toString().trim();
            // Before the IM login has opened a conversation, the text is neither sent nor cleared,
            // yet the input still closes.
            if (!TextUtils.isEmpty(text) && conversation != null) {
                TIMMessage message = new TIMMessage();
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text);
                message.addElement(elem);
                conversation.sendMessage(message);
                inputField.setText("");
            }
            setInputMode(false);
        }
    }

    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            // a message of this device was sent: the conversation is read again
            chatAdapter.setMessages(null);
            conversation.loadMessages(null);
            return;
        }
        addMessage(message, true);
    }

    @Override
    public void showMessages(List<TIMMessage> messages) {
        // they come newest first
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Only the newest message, added last at i == 0, scrolls the list; for [c, b, a] the
            // rows are added as a, b, c and only c scrolls.
            addMessage(messages.get(i), i == 0);
        }
    }

    /**
     * The teacher's lesson events come in the group as the text of an event, as in a recording
     * (event_code, page): a page event (begin, prev, next) turns the page. Other messages are chat.
     */
    private void addMessage(TIMMessage message, boolean scroll) {
        ChatMessage chat = toChatMessage(message);
        // A message becomes a chat row when no lesson is loaded, when its sender is not the
        // teacher, or when its text is not a JSON object; teacher JSON that is not a valid page
        // event is neither shown nor acted on.
        if (lesson == null || !chat.senderId.equals(lesson.teacher_identifier) || !JSON.isValidObject(chat.content)) {
            chatAdapter.addMessage(chat, scroll);
            return;
        }
        EventBean event = JSON.parseObject(chat.content, EventBean.class);
        // Allowing at most nine digits keeps parseInt from overflowing; anything else, such as
        // "1e3" or a missing page, gives -1, which fails the range check below.
        int page = event.page != null && event.page.matches("\\d{1,9}") ? Integer.parseInt(event.page) : -1;
        // String.valueOf turns a null event_code into "null", which does not match; a page equal
        // to the current one is ignored, so a repeated event does not reload it.
        if (String.valueOf(event.event_code).matches("course_live_(begin|prev|next)") && lesson.ppt != null
                && page >= 0 && page < lesson.ppt.size() && page != pageIndex) {
            pageIndex = page;
            showPage();
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc) {
        ErrorToaster.show(this, "发送失败：" + desc);
    }

    private ChatMessage toChatMessage(TIMMessage message) {
        ChatMessage chat = new ChatMessage();
        chat.senderId = message.getSender();
        chat.senderName = message.getSender();
        // With a lesson loaded, user_signature is the lesson's IM identifier; otherwise it is the
        // local user id.
        chat.user_signature = lesson != null ? lesson.identifier : "" + UserInfo.getInstance(this).userId;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            // Only text elements add to the content, so a message with none gives empty text.
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        chat.content = text.toString();
        return chat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Logging out also stops the conversation.
        logout();
        if (player != null) {
            player.release();
            player = null;
        }
        webView.destroy();
    }

    private class LivePreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    }

    /** 123456: the page has been scaled, so it is shown. */
    private static class PageShownHandler extends Handler {
        final PlayCourseActivity activity;

        PageShownHandler(PlayCourseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123456) {
                activity.webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
