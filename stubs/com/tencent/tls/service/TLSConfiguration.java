// Stand-in for the Tencent TLS sign-in SDK (in-memory accounts): the third-party app ids (no third-party sign-in here).
package com.tencent.tls.service;

public class TLSConfiguration {
    public static String QQ_APP_ID = "";
    public static String WX_APP_ID = "";
    public static String SINA_WEIBO_APP_ID = "";
}
