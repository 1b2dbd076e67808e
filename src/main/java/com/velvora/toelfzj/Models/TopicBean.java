/*
 * Pairs a BaseBean base with one TopicData payload behind a getter and setter, and implements
 * Serializable.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TopicBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 5453060400742497116L;

    private TopicData data;

    public TopicData getData() {
        return data;
    }

    public void setData(TopicData data) {
        this.data = data;
    }

}
