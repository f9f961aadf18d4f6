// Stand-in for the Tencent TLS sign-in SDK (in-memory accounts): password login and registration against accounts kept in memory; listeners are answered on the main thread.
package com.tencent.tls.service;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

public class TLSService {
    /** The error code of a login to an account that is not registered. */
    private static final int ERR_NOT_REGISTERED = 229;
    private static final int ERR_FAILED = 1;
    private static final TLSService instance = new TLSService();
    /**
     * Accounts live only in this map, empty at start and lost with the process, unlike the TLS
     * SDK, which checks them with Tencent's sign-in service.
     */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private String lastUserIdentifier;

    public static TLSService getInstance() {
        return instance;
    }

    public int TLSPwdLogin(final String identifier, String password, final TLSPwdLoginListener listener) {
        final String registered = accounts.get(identifier);
        final boolean ok = registered != null && registered.equals(password);
        if (ok) {
            lastUserIdentifier = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.OnPwdLoginSuccess(userInfo(identifier));
                } else if (registered == null) {
                    listener.OnPwdLoginFail(errInfo(ERR_NOT_REGISTERED, "账号未注册"));
                } else {
                    listener.OnPwdLoginFail(errInfo(ERR_FAILED, "密码错误"));
                }
            }
        });
        return 0;
    }

    public int TLSStrAccReg(final String identifier, String password, final TLSStrAccRegListener listener) {
        final boolean ok = !accounts.containsKey(identifier);
        if (ok) {
            accounts.put(identifier, password);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.OnStrAccRegSuccess(userInfo(identifier));
                } else {
                    listener.OnStrAccRegFail(errInfo(ERR_FAILED, "账号已注册"));
                }
            }
        });
        return 0;
    }

    public void clearUserInfo(String identifier) {
        if (identifier != null && identifier.equals(lastUserIdentifier)) {
            lastUserIdentifier = null;
        }
    }

    public String getLastUserIdentifier() {
        return lastUserIdentifier;
    }

    public String getGuestIdentifier() {
        return "guest";
    }

    /**
     * Any identifier gets "sig:" plus itself, logged in or not, unlike the SDK's signature issued
     * at sign-in.
     */
    public String getUserSig(String identifier) {
        return "sig:" + identifier;
    }

    private static TLSUserInfo userInfo(String identifier) {
        TLSUserInfo userInfo = new TLSUserInfo();
        userInfo.identifier = identifier;
        return userInfo;
    }

    private static TLSErrInfo errInfo(int code, String msg) {
        TLSErrInfo errInfo = new TLSErrInfo();
        errInfo.ErrCode = code;
        errInfo.Msg = msg;
        return errInfo;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
