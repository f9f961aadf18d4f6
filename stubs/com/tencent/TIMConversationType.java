// Stand-in for the Tencent IM SDK: the kind of a conversation.
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
