// Stand-in for the Tencent IM SDK (in-memory, no server): the answer to a call without a value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
