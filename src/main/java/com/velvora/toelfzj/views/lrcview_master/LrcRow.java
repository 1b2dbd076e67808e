package com.velvora.toelfzj.views.lrcview_master;

/** One line of a transcript: its start time (ms), that time as text, and its English and Chinese text. */
public class LrcRow {

    public long time;
    public String strTime;
    public String content;
    public String contentCh;

    public void setTime(long time) {
        this.time = time;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentCh(String contentCh) {
        this.contentCh = contentCh;
    }
}
