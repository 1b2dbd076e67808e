/*
 * Holds one writing task's texts and ids, with static finders that pick a task from a list by its
 * type and two getters that turn escaped angle brackets back into markup.
 */
package com.velvora.toelfzj.Models;

import android.text.TextUtils;

import com.velvora.framework.util.ListUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class WriteContentBean implements Serializable {

    public String type; //"independent"表示独立写作，"integrate"表示综合写作
    public String article;
    public String question;
    public String audio;
    public String audio_text;
    public String idea;
    public String class_id;
    public String title;

    public String tpo_id;
    public String tpo_name;
    public String write_id;

    /**
     * Returns the first element whose type is "integrate", or null when ListUtils reports the list
     * empty or nothing matches; calling equals on the literal keeps a null type from throwing.
     */
    public static WriteContentBean getZongheBean(List<WriteContentBean> beans) {
        if (!ListUtils.isEmpty(beans)) {
            for (WriteContentBean bean : beans) {
                if ("integrate".equals(bean.type)) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Same search as getZongheBean but for type "independent"; with two such elements only the
     * first is returned.
     */
    public static WriteContentBean getDuliBean(List<WriteContentBean> beans) {
        if (!ListUtils.isEmpty(beans)) {
            for (WriteContentBean bean : beans) {
                if ("independent".equals(bean.type)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Unescapes only &lt; and &gt;, so "&lt;b&gt;x" becomes "<b>x" while other entities stay as
     * written. Null or empty gives "".
     */
    public String getHtmlIdea() {
        return (TextUtils.isEmpty(idea)) ? "" : idea.replace("&lt;", "<").replace
                ("&gt;", ">");
    }

    /**
     * Applies the same two replacements as getHtmlIdea, to question.
     */
    public String getHtmlQuestion() {
        return (TextUtils.isEmpty(question)) ? "" : question.replace("&lt;", "<").replace
                ("&gt;", ">");
    }


}
