/*
 * Wraps one ThematicSiftData as the data payload of a BaseBean subtype, with a toString that nests
 * the data's own dump.
 */
package com.velvora.toelfzj.Models;

public class ThematicSiftResponse extends BaseBean {

    private ThematicSiftData data;

    public ThematicSiftData getData() {
        return data;
    }

    public void setData(ThematicSiftData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ThematicSiftDatas [data=" + data + "]";
    }

}
