// Stand-in for the WeChat pay SDK (billing answers unpaid: the user cancelled): makes the IWXAPI; a payment answers through the app's wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Only tests set this: then a payment answers paid (errCode 0). */
    public static boolean testPaid = false;

    private static final String EXTRA_ERR_CODE = "wx_pay_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        final Context appContext = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** The first version that pays. */
            @Override
            public int getWXAppSupportAPI() {
                return 570425345;
            }

            /** A payment: WeChat hands its answer to the app's activity <package>.wxapi.WXPayEntryActivity. */
            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(appContext, appContext.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, testPaid ? 0 : -2);
                appContext.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
