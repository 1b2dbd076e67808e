/*
 * Wraps one TopicListBean as the data payload on top of BaseBean and declares itself Serializable.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class TopicItemBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 5453060400742497116L;
    private TopicListBean data;

    public TopicListBean getData() {
        return data;
    }

    public void setData(TopicListBean data) {
        this.data = data;
    }

}
