/*
 * Carries one TopicIndexData as the data payload of a BaseBean subtype, with a toString that
 * prints the nested data.
 */
package com.velvora.toelfzj.Models;

public class TopicIndexResponse extends BaseBean {

    private static final long serialVersionUID = -7889875990165565604L;

    private TopicIndexData data;

    public TopicIndexData getData() {
        return data;
    }

    public void setData(TopicIndexData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TopicIndexResponse [data=" + data + "]";
    }

}
