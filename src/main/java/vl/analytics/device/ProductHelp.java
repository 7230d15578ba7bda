package vl.analytics.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import vl.analytics.util.LogUtil;

/**
 * Version name and code of the app the SDK runs in, from its package info.
 */
public class ProductHelp {
    private PackageInfo packageInfo;

    public ProductHelp(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
        }
    }

    public String getVersionName() {
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    public int getVersionCode() {
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }
}
