package com.velvora.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A timed lesson event (page turn, style, audio) at happen_time seconds into the recording.
 */
public class EventBean {
    public String event_code;
    public String page;
    public String parameters;
    public int happen_time;
    public String continue_time;

    /**
     * After a seek the audio events before the new position are replayed; only the last of them
     * tells the audio state at that position, so the earlier audio events are dropped.
     */
    public static List<EventBean> filterMusicEventByRecord(List<EventBean> events) {
        List<EventBean> result = new ArrayList<EventBean>();
        if (events == null) {
            return result;
        }
        EventBean lastAudio = null;
        for (EventBean e : events) {
            if (isAudioEvent(e)) {
                lastAudio = e;
            }
        }
        for (EventBean e : events) {
            if (!isAudioEvent(e) || e == lastAudio) {
                result.add(e);
            }
        }
        return result;
    }

    private static boolean isAudioEvent(EventBean e) {
        return "course_live_audio".equals(e.event_code) || "course_live_audioStop".equals(e.event_code)
                || "course_live_closeAudio".equals(e.event_code);
    }
}
