// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the signed-in user's place in a group.
package com.tencent;

public class TIMGroupBasicSelfInfo {
    private final TIMGroupMemberRoleType role;

    public TIMGroupBasicSelfInfo(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
