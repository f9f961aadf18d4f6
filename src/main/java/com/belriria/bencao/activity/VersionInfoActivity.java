/*
 * Shows the installed version and lets the user check for an update through the Baidu auto-update
 * SDK. Pressing the search button opens a progress dialog and starts a check.
 * MyCPCheckUpdateCallback closes the dialog and then installs a package already on the device,
 * starts a download, or says the app is current. UpdateDownloadCallback installs the package once
 * its download completes. The back button removes the activity through AppManager.
 */
package com.belriria.bencao.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 系统设置  版本信息界面
 *
 */
@ContentView(R.layout.activity_version_info)
public class VersionInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    @OnClick({R.id.btn_back, R.id.btn_search_new_version})
    protected void selectOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getInstance().killActivity(VersionInfoActivity.class);
                break;

            case R.id.btn_search_new_version:
                // The dialog stays open until the check callback dismisses it.
                showProgressDialog("正在检查");
                BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
                break;
        }
    }


    @Override
    protected void initHead() {
        setLeftBack();
        setTitle(R.string.system_set_version_information);

    }

    @Override
    protected void initView() {
        try {
            // The version is looked up by a fixed package name; if that package is not found, the
            // catch shows "V1.0.0" instead.
            PackageInfo pinfo = getPackageManager().getPackageInfo("com.belriria.bencao", PackageManager.GET_CONFIGURATIONS);
            tv_version.setText("V" + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tv_version.setText("V1.0.0");
            e.printStackTrace();
        }
    }

    @Override
    protected void apiMessage(int what) {
    }

    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            dismissProgressDialog();
            // A package that is already downloaded is installed directly and skips a second
            // download; only when there is no install path does a non-null info lead to a
            // download.
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
            } else if (info != null) {
                BDAutoUpdateSDK.cpUpdateDownload(VersionInfoActivity.this, info, new UpdateDownloadCallback());
            } else {
                // Both results empty or missing means no newer version, so only a toast is shown.
                AppCommonMethod.toast("已经是最新版本了");
            }
        }

    }

    /**
     * Only completion acts, by handing the saved file path to the installer; start, progress,
     * failure and stop are left empty.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String apkPath) {
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {

        }

        @Override
        public void onFail(Throwable error, String content) {

        }

        @Override
        public void onStop() {

        }
    }
}
