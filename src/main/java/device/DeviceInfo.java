/*
 * Reads the platform API level and this app's own package version, and hands upgrades to the store
 * page opener in AppStoreUtils.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.store.AppStoreUtils;

public abstract class DeviceInfo {

    /**
     * The context is not used; the value comes from Build alone.
     */
    public static int getPlatformVersion(Context context){
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context){
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context){
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static void startUpgrade(Activity activity){
        AppStoreUtils.openAppStore(activity);
    }

    /**
     * Callers turn the null from a failed lookup into version code 0 and an empty version name.
     */
    private static PackageInfo getPackageInfo(Context context){
        try{
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException ex){
            return null;
        }
    }
}
