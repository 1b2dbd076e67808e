/*
 * Extends BaseBean with a private ThematicVoteData field reached through getData and setData.
 */
package com.velvora.toelfzj.Models;

public class ThemaicVoteResponse extends BaseBean {
    private ThematicVoteData data;

    public ThematicVoteData getData() {
        return data;
    }

    public void setData(ThematicVoteData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Shows only data; whatever BaseBean holds is not printed.
        return "ThemaicVoteResponse [data=" + data + "]";
    }


}
