/*
 * Pairs a BaseBean base with one CommitTopicData payload; its toString prints only that payload,
 * not any inherited fields.
 */
package com.velvora.toelfzj.Models;

/**
 * 提交话题的返回信息
 */
public class TopicResponse extends BaseBean {

    private static final long serialVersionUID = -86707535012562503L;

    private CommitTopicData data;

    public CommitTopicData getData() {
        return data;
    }

    public void setData(CommitTopicData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TpoSpeakResponse [data=" + data + "]";
    }

}
