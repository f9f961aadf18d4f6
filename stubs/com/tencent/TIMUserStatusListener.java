// Stand-in for the Tencent IM SDK: hears that the account was signed in elsewhere.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();
}
