/*
 * Besides the header strings, it carries the PPT pages, the event and cursor_events lists, a
 * play_back_time int and the recorded chat in ChatMsg. cursor_events is a list of string lists, so
 * any numbers in it arrive as text, while ChatMsg.chat_time is a long.
 */
package com.velvora.framework.model;

import java.util.List;

/**
 * An imitation-live lesson: PPT pages, timed events, recorded chat and the header texts.
 */
public class RecordPptData {
    public List<PptBean> ppt;
    public List<EventBean> event;
    public List<List<String>> cursor_events;
    public int play_back_time;
    public String teacher_identifier;
    public ChatMsg qcloud_chat_msg;
    public String course_name;
    public String course_num;
    public String teacher_name;
    public String teacher_img;
    public String background_url;
    public String resource;
    public String push_url;

    public static class ChatMsg {
        public List<MessageBody> msg_body;
        public long chat_time;
    }
}
