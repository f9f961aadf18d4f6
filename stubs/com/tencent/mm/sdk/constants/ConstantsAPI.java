// Stand-in for the WeChat pay SDK (billing answers unpaid: the user cancelled): the command types of requests and responses.
package com.tencent.mm.sdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
