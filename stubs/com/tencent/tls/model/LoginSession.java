// Stand-in for the Tencent TLS sign-in SDK (in-memory accounts): how the user signed in.
package com.tencent.tls.model;

public class LoginSession {
    private int loginWay;
    private String identifer;
    private String openid;
    private String access_token;

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
