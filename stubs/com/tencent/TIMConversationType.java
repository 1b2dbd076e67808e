// Stand-in for the Tencent IM SDK (com.tencent.TIM*): the kinds of conversation.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
