/*
 * Bundles three independent parts, topic, jj and tpo, each set and read on its own and null until
 * set; toString joins their own dumps.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * 专题首页数据
 */
public class TopicIndexData implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to load.
     */
    private static final long serialVersionUID = -384828431071336870L;
    private TopicData topic;
    private JjBean jj;
    private TpoBean tpo;

    public TopicData getTopic() {
        return topic;
    }

    public void setTopic(TopicData topic) {
        this.topic = topic;
    }

    public JjBean getJj() {
        return jj;
    }

    public void setJj(JjBean jj) {
        this.jj = jj;
    }

    public TpoBean getTpo() {
        return tpo;
    }

    public void setTpo(TpoBean tpo) {
        this.tpo = tpo;
    }

    @Override
    public String toString() {
        return "TopicIndexData [topic=" + topic + ", jj=" + jj + ", tpo="
                + tpo + "]";
    }

}
