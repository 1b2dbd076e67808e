// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the roles of a group member.
package com.tencent;

public enum TIMGroupMemberRoleType {
    NotMember, Normal, Admin, Owner
}
