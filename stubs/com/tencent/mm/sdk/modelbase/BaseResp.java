// Stand-in for the WeChat pay SDK (billing answers unpaid: the user cancelled): WeChat's answer to a request (errCode 0 = done, -2 = the user cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
