// Stand-in for the Baidu auto-update SDK (an app-store service): there is never a newer version.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
