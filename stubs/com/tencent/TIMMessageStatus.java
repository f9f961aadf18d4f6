// Stand-in for the Tencent IM SDK (in-memory, no server): the state of a message.
package com.tencent;

public enum TIMMessageStatus {
    SendSucc, HasDeleted
}
