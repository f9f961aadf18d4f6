// Stand-in for the Tencent IM SDK (in-memory, no server): hears that the account was signed in elsewhere.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();
}
