package hk.braderix.m6.utils;

import android.content.Context;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.obj.badge.RootBadgeMenu;
import hk.braderix.m6.obj.badge.TimestampBadgeMenu;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.obj.badge.VersionBadgeMenu;
import hk.braderix.m6.obj.badge.VersionBadgeMenuData;

import java.util.List;

/**
 * Builds the badge menus from badge records kept through DBStoreUtils; a record missing from the
 * store is created with default timestamps and saved before the menu uses it.
 */
public abstract class BadgeMenuUtils {

    /**
     * Menu and badge ids are public and not final, so any caller can reassign them; each id must
     * stay unique because it is the key used to load and save that badge's record.
     */
    public static int MENU_ID_2 = 1;
    public static int MENU_ID_3 = 2;
    public static int MENU_ID_4 = 3;


    public static int BADGE_ID_101 = 101;
    public static int BADGE_ID_102 = 102;
    public static int BADGE_ID_103 = 103;
    public static int BADGE_ID_104 = 104;
    public static int BADGE_ID_105 = 105;
    public static int BADGE_ID_106 = 106;
    public static int BADGE_ID_107 = 107;
    public static int BADGE_ID_108 = 108;
    public static int BADGE_ID_109 = 109;
    public static int BADGE_ID_110 = 110;

    public static int TIMESTAMP_BADGE_ID_201 = 201;

    public static int TIMESTAMP_BADGE_ID_301 = 301;
    public static int TIMESTAMP_BADGE_ID_302 = 302;
    public static int TIMESTAMP_BADGE_ID_303 = 303;
    public static int VERSION_BADGE_ID_304 = 304;

    /**
     * Menu MENU_ID_3 holds one timestamp badge, TIMESTAMP_BADGE_ID_201.
     */
    public static RootBadgeMenu buildSingleTimestampMenu(Context context){
        RootBadgeMenu rootBadgeMenu = new RootBadgeMenu(MENU_ID_3);
        TimestampBadgeMenuData timestampBadgeMenuData = getTimestampData(context, TIMESTAMP_BADGE_ID_201);
        // First run for this badge: updateTimestamp 1 is later than clickTimestmap 0, so the new
        // record starts with update ahead of click; it is saved so the next call loads it instead
        // of recreating it.
        if(timestampBadgeMenuData == null){
            timestampBadgeMenuData = new TimestampBadgeMenuData();
            timestampBadgeMenuData.id = TIMESTAMP_BADGE_ID_201;
            timestampBadgeMenuData.updateTimestamp = 1L;
            timestampBadgeMenuData.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData);
        }
        TimestampBadgeMenu timestampBadgeMenu = new TimestampBadgeMenu(timestampBadgeMenuData);
        rootBadgeMenu.add(timestampBadgeMenu);
        return rootBadgeMenu;
    }

    /**
     * Menu MENU_ID_4 holds timestamp badges 301, 302 and 303, then version badge 304, added in
     * that order.
     */
    public static RootBadgeMenu buildVersionMenu(Context context){
        RootBadgeMenu rootBadgeMenu = new RootBadgeMenu(MENU_ID_4);
        TimestampBadgeMenuData timestampBadgeMenuData = getTimestampData(context, TIMESTAMP_BADGE_ID_301);
        // Badge 301 starts with click 1 ahead of update 0, the reverse of the 1/0 default that 302
        // gets below.
        if(timestampBadgeMenuData == null){
            timestampBadgeMenuData = new TimestampBadgeMenuData();
            timestampBadgeMenuData.id = TIMESTAMP_BADGE_ID_301;
            timestampBadgeMenuData.updateTimestamp = 0L;
            timestampBadgeMenuData.clickTimestmap = 1L;
            saveTimestampData(context, timestampBadgeMenuData);
        }
        TimestampBadgeMenu timestampBadgeMenu = new TimestampBadgeMenu(timestampBadgeMenuData);
        rootBadgeMenu.add(timestampBadgeMenu);

        TimestampBadgeMenuData timestampBadgeMenuData2 = getTimestampData(context, TIMESTAMP_BADGE_ID_302);
        if(timestampBadgeMenuData2 == null){
            timestampBadgeMenuData2 = new TimestampBadgeMenuData();
            timestampBadgeMenuData2.id = TIMESTAMP_BADGE_ID_302;
            timestampBadgeMenuData2.updateTimestamp = 1L;
            timestampBadgeMenuData2.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData2);
        }
        TimestampBadgeMenu timestampBadgeMenu2 = new TimestampBadgeMenu(timestampBadgeMenuData2);
        rootBadgeMenu.add(timestampBadgeMenu2);

        TimestampBadgeMenuData timestampBadgeMenuData3 = getTimestampData(context, TIMESTAMP_BADGE_ID_303);
        // Badge 303 uses the same 0/1 default as 301.
        if(timestampBadgeMenuData3 == null){
            timestampBadgeMenuData3 = new TimestampBadgeMenuData();
            timestampBadgeMenuData3.id = TIMESTAMP_BADGE_ID_303;
            timestampBadgeMenuData3.updateTimestamp = 0L;
            timestampBadgeMenuData3.clickTimestmap = 1L;
            saveTimestampData(context, timestampBadgeMenuData3);
        }
        TimestampBadgeMenu timestampBadgeMenu3 = new TimestampBadgeMenu(timestampBadgeMenuData3);
        rootBadgeMenu.add(timestampBadgeMenu3);

        // The version badge is rebuilt on every call and never saved; both versions start at
        // MyApplication.versionCode, so with no usable draw info row they stay equal.
        VersionBadgeMenuData versionBadgeMenuData = new VersionBadgeMenuData();
        versionBadgeMenuData.id = VERSION_BADGE_ID_304;
        versionBadgeMenuData.currentVersion = MyApplication.versionCode;
        versionBadgeMenuData.latestVersion = MyApplication.versionCode;

        // take the first valid app version code from the draw info rows
        List<DrawInfoRow> drawInfoRowList = DBStoreUtils.instance.getDrawInfoRowList(context);
        // Each row overwrites latestVersion; a row that fails to parse keeps the previous value
        // and the loop moves on. The loop stops at the first value above 0, so a zero or negative
        // value from a later row is kept only when no row gives a positive one.
        if(!CollectionUtils.isEmptyList(drawInfoRowList)){
            for(DrawInfoRow drawInfoRow : drawInfoRowList){
                try {
                    versionBadgeMenuData.latestVersion = Long.parseLong(drawInfoRow.getAppVersionCode());
                }catch(Exception ex){
                    AppLogger.logException("versionBadgeMenuData.latestVersion error", ex);
                }
                if(versionBadgeMenuData.latestVersion > 0){
                    break;
                }
            }
        }

        VersionBadgeMenu versionBadgeMenu = new VersionBadgeMenu(versionBadgeMenuData);
        rootBadgeMenu.add(versionBadgeMenu);
        return rootBadgeMenu;
    }

    /**
     * Returns null when the store has no record for badgeId; every builder here checks for that.
     */
    public static TimestampBadgeMenuData getTimestampData(Context context, int badgeId){
        return DBStoreUtils.instance.getBadgeMenuData(context, badgeId);
    }

    /**
     * Menu MENU_ID_2 adds badges in the order 101, 102, 107, 108, 109, 103, 104, 105, 106, 110,
     * not in id order; keep it if item position matters to the menu.
     */
    public static RootBadgeMenu buildMainMenu(Context context){
        RootBadgeMenu rootBadgeMenu = new RootBadgeMenu(MENU_ID_2);
        TimestampBadgeMenuData timestampBadgeMenuData = getTimestampData(context, BADGE_ID_101);
        if(timestampBadgeMenuData == null){
            timestampBadgeMenuData = new TimestampBadgeMenuData();
            timestampBadgeMenuData.id = BADGE_ID_101;
            timestampBadgeMenuData.updateTimestamp = 1L;
            timestampBadgeMenuData.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData);
        }
        TimestampBadgeMenu timestampBadgeMenu = new TimestampBadgeMenu(timestampBadgeMenuData);
        rootBadgeMenu.add(timestampBadgeMenu);

        TimestampBadgeMenuData timestampBadgeMenuData2 = getTimestampData(context, BADGE_ID_102);
        if(timestampBadgeMenuData2 == null){
            timestampBadgeMenuData2 = new TimestampBadgeMenuData();
            timestampBadgeMenuData2.id = BADGE_ID_102;
            timestampBadgeMenuData2.updateTimestamp = 1L;
            timestampBadgeMenuData2.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData2);
        }
        TimestampBadgeMenu timestampBadgeMenu2 = new TimestampBadgeMenu(timestampBadgeMenuData2);
        rootBadgeMenu.add(timestampBadgeMenu2);

        TimestampBadgeMenuData timestampBadgeMenuData8 = getTimestampData(context, BADGE_ID_107);
        if(timestampBadgeMenuData8 == null){
            timestampBadgeMenuData8 = new TimestampBadgeMenuData();
            timestampBadgeMenuData8.id = BADGE_ID_107;
            timestampBadgeMenuData8.updateTimestamp = 1L;
            timestampBadgeMenuData8.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData8);
        }
        TimestampBadgeMenu timestampBadgeMenu8 = new TimestampBadgeMenu(timestampBadgeMenuData8);
        rootBadgeMenu.add(timestampBadgeMenu8);

        TimestampBadgeMenuData timestampBadgeMenuData9 = getTimestampData(context, BADGE_ID_108);
        if(timestampBadgeMenuData9 == null){
            timestampBadgeMenuData9 = new TimestampBadgeMenuData();
            timestampBadgeMenuData9.id = BADGE_ID_108;
            timestampBadgeMenuData9.updateTimestamp = 1L;
            timestampBadgeMenuData9.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData9);
        }
        TimestampBadgeMenu timestampBadgeMenu9 = new TimestampBadgeMenu(timestampBadgeMenuData9);
        rootBadgeMenu.add(timestampBadgeMenu9);

        TimestampBadgeMenuData timestampBadgeMenuData10 = getTimestampData(context, BADGE_ID_109);
        if(timestampBadgeMenuData10 == null){
            timestampBadgeMenuData10 = new TimestampBadgeMenuData();
            timestampBadgeMenuData10.id = BADGE_ID_109;
            timestampBadgeMenuData10.updateTimestamp = 1L;
            timestampBadgeMenuData10.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData10);
        }
        TimestampBadgeMenu timestampBadgeMenu10 = new TimestampBadgeMenu(timestampBadgeMenuData10);
        rootBadgeMenu.add(timestampBadgeMenu10);

        TimestampBadgeMenuData timestampBadgeMenuData3 = getTimestampData(context, BADGE_ID_103);
        if(timestampBadgeMenuData3 == null){
            timestampBadgeMenuData3 = new TimestampBadgeMenuData();
            timestampBadgeMenuData3.id = BADGE_ID_103;
            timestampBadgeMenuData3.updateTimestamp = 1L;
            timestampBadgeMenuData3.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData3);
        }
        TimestampBadgeMenu timestampBadgeMenu3 = new TimestampBadgeMenu(timestampBadgeMenuData3);
        rootBadgeMenu.add(timestampBadgeMenu3);

        TimestampBadgeMenuData timestampBadgeMenuData4 = getTimestampData(context, BADGE_ID_104);
        if(timestampBadgeMenuData4 == null){
            timestampBadgeMenuData4 = new TimestampBadgeMenuData();
            timestampBadgeMenuData4.id = BADGE_ID_104;
            timestampBadgeMenuData4.updateTimestamp = 1L;
            timestampBadgeMenuData4.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData4);
        }
        TimestampBadgeMenu timestampBadgeMenu4 = new TimestampBadgeMenu(timestampBadgeMenuData4);
        rootBadgeMenu.add(timestampBadgeMenu4);

        TimestampBadgeMenuData timestampBadgeMenuData5 = getTimestampData(context, BADGE_ID_105);
        if(timestampBadgeMenuData5 == null){
            timestampBadgeMenuData5 = new TimestampBadgeMenuData();
            timestampBadgeMenuData5.id = BADGE_ID_105;
            timestampBadgeMenuData5.updateTimestamp = 1L;
            timestampBadgeMenuData5.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData5);
        }
        TimestampBadgeMenu timestampBadgeMenu5 = new TimestampBadgeMenu(timestampBadgeMenuData5);
        rootBadgeMenu.add(timestampBadgeMenu5);

        TimestampBadgeMenuData timestampBadgeMenuData6 = getTimestampData(context, BADGE_ID_106);
        if(timestampBadgeMenuData6 == null){
            timestampBadgeMenuData6 = new TimestampBadgeMenuData();
            timestampBadgeMenuData6.id = BADGE_ID_106;
            timestampBadgeMenuData6.updateTimestamp = 1L;
            timestampBadgeMenuData6.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData6);
        }
        TimestampBadgeMenu timestampBadgeMenu6 = new TimestampBadgeMenu(timestampBadgeMenuData6);
        rootBadgeMenu.add(timestampBadgeMenu6);

        TimestampBadgeMenuData timestampBadgeMenuData7 = getTimestampData(context, BADGE_ID_110);
        if(timestampBadgeMenuData7 == null){
            timestampBadgeMenuData7 = new TimestampBadgeMenuData();
            timestampBadgeMenuData7.id = BADGE_ID_110;
            timestampBadgeMenuData7.updateTimestamp = 1L;
            timestampBadgeMenuData7.clickTimestmap = 0L;
            saveTimestampData(context, timestampBadgeMenuData7);
        }
        TimestampBadgeMenu timestampBadgeMenu7 = new TimestampBadgeMenu(timestampBadgeMenuData7);
        rootBadgeMenu.add(timestampBadgeMenu7);

        return rootBadgeMenu;

    }

    /**
     * The built menus are discarded; calling this only creates and saves the default records of
     * any badge that is missing.
     */
    public static void refreshAllMenus(Context context){
        buildMainMenu(context);
        buildSingleTimestampMenu(context);
        buildVersionMenu(context);
    }

    public static void saveTimestampData(Context context, TimestampBadgeMenuData timestampData){
        DBStoreUtils.instance.saveBadgeMenuData(context, timestampData);
    }

}
