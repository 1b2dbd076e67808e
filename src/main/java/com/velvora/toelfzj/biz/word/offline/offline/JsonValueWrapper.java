package com.velvora.toelfzj.biz.word.offline.offline;

import com.alibaba.fastjson.JSONAware;

/**
 * A piece of JSON text (such as "[12,15]") that fastjson writes as it is, not as a quoted
 * string, when the map holding it is serialized.
 */
public class JsonValueWrapper implements JSONAware {
    private final String json;

    public JsonValueWrapper(String json) {
        this.json = json;
    }

    @Override
    public String toJSONString() {
        return json == null ? "null" : json;
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
