// Stand-in for the WeChat pay SDK (billing answers unpaid: the user cancelled): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
