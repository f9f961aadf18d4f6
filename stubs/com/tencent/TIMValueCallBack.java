// Stand-in for the Tencent IM SDK: the answer to a call with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
