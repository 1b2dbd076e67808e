/*
 * Response holding BaseBean fields plus a CommunityBean payload, with a getter, a setter and a
 * string showing only that payload.
 */
package com.velvora.toelfzj.Models;

public class CommunityResponse extends BaseBean  {

    private CommunityBean data;

    public CommunityBean getData() {
        return data;
    }

    public void setData(CommunityBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommunityResponse [data=" + data + "]";
    }
}
