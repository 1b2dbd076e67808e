package com.velvora.framework.model;

import java.util.List;

/**
 * A live lesson: its PPT, the stream, and the chat group with this user's IM sign-in.
 */
public class LiveLessonData {
    public String course_name;
    public String teacher_name;
    /** The teacher's IM account: its lesson events in the group turn the pages. */
    public String teacher_identifier;
    public List<PptBean> ppt;
    public String push_url;
    public String group_id;
    public String identifier;
    public String user_sig;
}
