/*
 * Adapts a group's detail info to the ProfileSummary shape, giving its id and name, a fixed
 * default avatar drawable, no avatar URL or description, and a click that does nothing; the
 * caller's own role comes from the separately kept self info.
 */
package com.velvora.framework.model;

import android.content.Context;

import com.velvora.framework.R;
import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberRoleType;

public class GroupProfile implements ProfileSummary{

    private TIMGroupDetailInfo profile;
    private TIMGroupBasicSelfInfo selfInfo;
    public GroupProfile(TIMGroupCacheInfo groupInfo) {
        profile = groupInfo.getGroupInfo();
        selfInfo = groupInfo.getSelfInfo();
    }
    /**
     * selfInfo stays null here, so getRole needs setProfile to have been called first on an
     * instance built this way.
     */
    public GroupProfile(TIMGroupDetailInfo detail){
        profile = detail;
    }

    @Override
    public void onClick(Context context) {
    }

    @Override
    public String getIdentify() {
        return  profile.getGroupId();
    }

    /**
     * Replaces both the detail and the self info together, the same way the cache-info constructor
     * fills them.
     */
    public void setProfile(TIMGroupCacheInfo groupInfo){
        profile = groupInfo.getGroupInfo();
        selfInfo = groupInfo.getSelfInfo();
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.default_group_avatar;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public String getName() {
        return profile.getGroupName();
    }

    @Override
    public String getDescription() {
        return null;
    }

    public TIMGroupMemberRoleType getRole(){
        return selfInfo.getRole();
    }


}
