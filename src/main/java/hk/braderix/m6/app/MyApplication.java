/*
 * Sets up process-wide state when the application is created. onCreate first wraps the existing
 * default uncaught-exception handler. It then fills the public static fields (context, platform
 * version, version code and name, package name) that other code reads. Next it makes sure a device
 * id is stored, migrates stored settings when the installed version code is newer than the stored
 * one, and creates the default notification channel. The statics are assigned only in onCreate, so
 * they hold null or 0 until it runs. handleUpgrade reads appContext and versionCode, so it must
 * run after they are set.
 */
package hk.braderix.m6.app;

import android.app.Application;
import android.content.Context;

import hk.braderix.m6.utils.AppConstants;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.Base64Codec;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.NotificationHelper;
import device.DeviceInfo;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MyApplication extends Application {

    /**
     * Assigned from getApplicationContext in onCreate and null before that.
     */
    public static Context appContext;
    public static int versionCode;
    public static String versionName;
    public static String packageName;
    public static String packageHash;

    /**
     * Handler that was installed before onCreate replaced it; the crash handler forwards to it so
     * the usual crash handling still runs after logging.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Thread.UncaughtExceptionHandler crashHandler;

    public static int platformVersion;
    /**
     * Cleared by the crash handler; nothing in this class sets it to true.
     */
    public static boolean isAppRunning;

    private void initializeBasics(){
    }

    private void initializeExtras(){
    }

    /**
     * Acts only when the installed versionCode is greater than the stored one, e.g. stored 5 and
     * current 6; equal or lower codes leave everything untouched. Storing the new code at the end
     * of the branch means it runs once per version bump.
     */
    private void handleUpgrade(){
        int storedCode = DBStoreUtils.instance.getStoredVersionCode(appContext);
        AppLogger.logDebug("prepareForUpgrade storedVersionCode " + storedCode + ", versionCode " + versionCode);
        if(versionCode > storedCode){
            Map<String, String> settingMap = DBStoreUtils.instance.getSettingMap(getApplicationContext());
            // A non-empty stored setting map is taken as an upgrade, and its draw_domain entry is
            // overwritten with one of two fixed encoded values picked by
            // AppConstants.isAdsEnabled; an empty map is taken as a fresh install and nothing is
            // rewritten.
            if(!CollectionUtils.isEmptyMap(settingMap)) {
                AppLogger.logDebug("app is determined as upgrade");
                //app is determined as upgrade, need to switch some config

                settingMap.put(
                        "draw_domain",
                        AppConstants.isAdsEnabled ?
                                "MTdsb3R0by5oaw==,aGttNi1iYWNrdXAtaXAuaG9ibWF0Lm5ldA==" :
                                "MTkyLjE2OC4wLjEwNw==,MTkyLjE2OC4wLjEwNw=="
                );
                DBStoreUtils.instance.saveSettingMap(appContext, settingMap);
            }else{
                //first logon
                AppLogger.logDebug("app is determined as new install");
            }
            //always persist version code when upgrade finishes
            DBStoreUtils.instance.saveStoredVersionCode(appContext, versionCode);
        }
    }

    /**
     * Keeps any existing non-empty id; otherwise it Base64-encodes a new random UUID string and
     * stores it, so the id stays the same across launches while storage survives.
     */
    private void ensureDeviceId() {
        String devId = DBStoreUtils.instance.getDevId(getApplicationContext());
        if (!StringUtils.isEmpty(devId)) {
            return;
        }
        devId = Base64Codec.encodeToString(UUID.randomUUID().toString());
        //persist uuid
        DBStoreUtils.instance.saveDevId(getApplicationContext(), devId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logDebug("#### application onCreate ####");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                AppLogger.printError("uncaughtException", throwable.getMessage());
                // Flag is cleared before delegating because the default handler may end the
                // process and not return.
                isAppRunning = false;
                defaultHandler.uncaughtException(thread, throwable);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        appContext = getApplicationContext();
        platformVersion = DeviceInfo.getPlatformVersion(appContext);
        versionCode = DeviceInfo.getVersionCode(appContext);
        versionName = DeviceInfo.getVersionName(appContext);
        packageName = appContext.getPackageName();
        // A Base64 encoding of the package name, reversible and not a digest.
        packageHash = Base64Codec.encodeToString(packageName);

        // Order matters: handleUpgrade depends on appContext and versionCode assigned just above.
        ensureDeviceId();
        handleUpgrade();
        initializeBasics();
        initializeExtras();   
        NotificationHelper.createDefaultChannel(getApplicationContext());
    }
}
