/*
 * Vote response: BaseBean fields plus a ban flag and a BaseCBean payload.
 */
package com.velvora.toelfzj.Models;

public class DoVoteBean extends BaseBean{

    /**
     *     is_community_banned:								Strirn				Y/N							是否被屏蔽点赞功能0 未被屏蔽，1屏蔽,starus_code等于614937004时
     data:															object
     */

    private String is_community_banned;
    private BaseCBean data;

    /**
     * Overrides the BaseBean accessor so reads and writes go to this class's own
     * is_community_banned field.
     */
    @Override
    public String getIs_community_banned() {
        return is_community_banned;
    }

    @Override
    public void setIs_community_banned(String is_community_banned) {
        this.is_community_banned = is_community_banned;
    }

    public BaseCBean getData() {
        return data;
    }

    public void setData(BaseCBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the ban flag and the payload only.
        return "DoVoteBean [is_community_banned=" + is_community_banned + ", data=" + data + "]";
    }
}
