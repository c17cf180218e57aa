/*
 * Builds three badge menus, each a RootBadgeMenu holding child badges whose timestamp state is
 * read from storage through DBStoreUtils. Every timestamp badge goes through the same steps.
 * getTimestampData loads its stored row, and a missing row is replaced by default values that
 * saveTimestampData writes back at once. The data is then wrapped in a TimestampBadgeMenu and
 * added to the root. Defaults are stored on the first build, so later builds read the saved row
 * and never overwrite it here. The version menu also carries one VersionBadgeMenu whose values
 * come from MyApplication and the stored draw info rows, not from badge storage.
 */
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

public abstract class BadgeMenuUtils {

    /**
     * Root menu IDs passed to RootBadgeMenu; the number in each name differs from its value, so
     * MENU_ID_2 is 1, MENU_ID_3 is 2 and MENU_ID_4 is 3. These fields are public and not final, so
     * any code can reassign them and change the IDs of menus built afterwards.
     */
    public static int MENU_ID_2 = 1;
    public static int MENU_ID_3 = 2;
    public static int MENU_ID_4 = 3;


    /**
     * IDs of the main menu children; each ID is also the key used to load and save that badge's
     * row.
     */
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

    /**
     * ID of the only child in the single timestamp menu.
     */
    public static int TIMESTAMP_BADGE_ID_201 = 201;

    /**
     * Timestamp badge IDs of the version menu; VERSION_BADGE_ID_304 sits in the same menu but its
     * data is never stored.
     */
    public static int TIMESTAMP_BADGE_ID_301 = 301;
    public static int TIMESTAMP_BADGE_ID_302 = 302;
    public static int TIMESTAMP_BADGE_ID_303 = 303;
    public static int VERSION_BADGE_ID_304 = 304;

    /**
     * Returns a menu with ID MENU_ID_3 holding one timestamp badge; the first call also seeds that
     * badge's stored row.
     */
    public static RootBadgeMenu buildSingleTimestampMenu(Context context){
        RootBadgeMenu rootBadgeMenu = new RootBadgeMenu(MENU_ID_3);
        TimestampBadgeMenuData timestampBadgeMenuData = getTimestampData(context, TIMESTAMP_BADGE_ID_201);
        // No stored row yet, so one is seeded with updateTimestamp 1 and clickTimestmap 0 and
        // persisted. The next build finds it and uses whatever values were saved since.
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
     * Returns a menu with ID MENU_ID_4 holding three timestamp badges, 301, 302 and 303 in that
     * order, followed by one version badge.
     */
    public static RootBadgeMenu buildVersionMenu(Context context){
        RootBadgeMenu rootBadgeMenu = new RootBadgeMenu(MENU_ID_4);
        TimestampBadgeMenuData timestampBadgeMenuData = getTimestampData(context, TIMESTAMP_BADGE_ID_301);
        // Seeds 301 with updateTimestamp 0 and clickTimestmap 1, the reverse of the 302 defaults
        // below; 303 is seeded with the same values as 301.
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
        if(timestampBadgeMenuData3 == null){
            timestampBadgeMenuData3 = new TimestampBadgeMenuData();
            timestampBadgeMenuData3.id = TIMESTAMP_BADGE_ID_303;
            timestampBadgeMenuData3.updateTimestamp = 0L;
            timestampBadgeMenuData3.clickTimestmap = 1L;
            saveTimestampData(context, timestampBadgeMenuData3);
        }
        TimestampBadgeMenu timestampBadgeMenu3 = new TimestampBadgeMenu(timestampBadgeMenuData3);
        rootBadgeMenu.add(timestampBadgeMenu3);

        // Version data is built fresh on each call and never saved; both versions start at the
        // running app's versionCode.
        VersionBadgeMenuData versionBadgeMenuData = new VersionBadgeMenuData();
        versionBadgeMenuData.id = VERSION_BADGE_ID_304;
        versionBadgeMenuData.currentVersion = MyApplication.versionCode;
        versionBadgeMenuData.latestVersion = MyApplication.versionCode;

        // take the first valid app version code from the draw info rows
        List<DrawInfoRow> drawInfoRowList = DBStoreUtils.instance.getDrawInfoRowList(context);
        // Each row's app version code is parsed in turn, and the loop stops at the first row after
        // which latestVersion is above zero. A parse failure is logged and leaves the previous
        // value in place. With versionCode 12 and rows "abc" then "15", the first row already ends
        // the loop with latestVersion 12. A parsed value of 0 or below is kept only until a later
        // row replaces it. With no rows, latestVersion stays equal to currentVersion.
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
     * The build methods treat a null result as a badge with no stored row and seed defaults for
     * it.
     */
    public static TimestampBadgeMenuData getTimestampData(Context context, int badgeId){
        return DBStoreUtils.instance.getBadgeMenuData(context, badgeId);
    }

    /**
     * Returns a menu with ID MENU_ID_2 holding ten timestamp badges, each seeded on first use with
     * updateTimestamp 1 and clickTimestmap 0. They are added as 101, 102, 107, 108, 109, 103, 104,
     * 105, 106, 110, so child order is not numeric order. A badge's position in the menu depends
     * on where its block is placed here.
     */
    public static RootBadgeMenu buildMainMenu(Context context){
        RootBadgeMenu rootBadgeMenu = new RootBadgeMenu(MENU_ID_2);
        TimestampBadgeMenuData badgeData101 = getTimestampData(context, BADGE_ID_101);
        if(badgeData101 == null){
            badgeData101 = new TimestampBadgeMenuData();
            badgeData101.id = BADGE_ID_101;
            badgeData101.updateTimestamp = 1L;
            badgeData101.clickTimestmap = 0L;
            saveTimestampData(context, badgeData101);
        }
        TimestampBadgeMenu badgeMenu101 = new TimestampBadgeMenu(badgeData101);
        rootBadgeMenu.add(badgeMenu101);

        TimestampBadgeMenuData badgeData102 = getTimestampData(context, BADGE_ID_102);
        if(badgeData102 == null){
            badgeData102 = new TimestampBadgeMenuData();
            badgeData102.id = BADGE_ID_102;
            badgeData102.updateTimestamp = 1L;
            badgeData102.clickTimestmap = 0L;
            saveTimestampData(context, badgeData102);
        }
        TimestampBadgeMenu badgeMenu102 = new TimestampBadgeMenu(badgeData102);
        rootBadgeMenu.add(badgeMenu102);

        TimestampBadgeMenuData badgeData107 = getTimestampData(context, BADGE_ID_107);
        if(badgeData107 == null){
            badgeData107 = new TimestampBadgeMenuData();
            badgeData107.id = BADGE_ID_107;
            badgeData107.updateTimestamp = 1L;
            badgeData107.clickTimestmap = 0L;
            saveTimestampData(context, badgeData107);
        }
        TimestampBadgeMenu badgeMenu107 = new TimestampBadgeMenu(badgeData107);
        rootBadgeMenu.add(badgeMenu107);

        TimestampBadgeMenuData badgeData108 = getTimestampData(context, BADGE_ID_108);
        if(badgeData108 == null){
            badgeData108 = new TimestampBadgeMenuData();
            badgeData108.id = BADGE_ID_108;
            badgeData108.updateTimestamp = 1L;
            badgeData108.clickTimestmap = 0L;
            saveTimestampData(context, badgeData108);
        }
        TimestampBadgeMenu badgeMenu108 = new TimestampBadgeMenu(badgeData108);
        rootBadgeMenu.add(badgeMenu108);

        TimestampBadgeMenuData badgeData109 = getTimestampData(context, BADGE_ID_109);
        if(badgeData109 == null){
            badgeData109 = new TimestampBadgeMenuData();
            badgeData109.id = BADGE_ID_109;
            badgeData109.updateTimestamp = 1L;
            badgeData109.clickTimestmap = 0L;
            saveTimestampData(context, badgeData109);
        }
        TimestampBadgeMenu badgeMenu109 = new TimestampBadgeMenu(badgeData109);
        rootBadgeMenu.add(badgeMenu109);

        TimestampBadgeMenuData badgeData103 = getTimestampData(context, BADGE_ID_103);
        if(badgeData103 == null){
            badgeData103 = new TimestampBadgeMenuData();
            badgeData103.id = BADGE_ID_103;
            badgeData103.updateTimestamp = 1L;
            badgeData103.clickTimestmap = 0L;
            saveTimestampData(context, badgeData103);
        }
        TimestampBadgeMenu badgeMenu103 = new TimestampBadgeMenu(badgeData103);
        rootBadgeMenu.add(badgeMenu103);

        TimestampBadgeMenuData badgeData104 = getTimestampData(context, BADGE_ID_104);
        if(badgeData104 == null){
            badgeData104 = new TimestampBadgeMenuData();
            badgeData104.id = BADGE_ID_104;
            badgeData104.updateTimestamp = 1L;
            badgeData104.clickTimestmap = 0L;
            saveTimestampData(context, badgeData104);
        }
        TimestampBadgeMenu badgeMenu104 = new TimestampBadgeMenu(badgeData104);
        rootBadgeMenu.add(badgeMenu104);

        TimestampBadgeMenuData badgeData105 = getTimestampData(context, BADGE_ID_105);
        if(badgeData105 == null){
            badgeData105 = new TimestampBadgeMenuData();
            badgeData105.id = BADGE_ID_105;
            badgeData105.updateTimestamp = 1L;
            badgeData105.clickTimestmap = 0L;
            saveTimestampData(context, badgeData105);
        }
        TimestampBadgeMenu badgeMenu105 = new TimestampBadgeMenu(badgeData105);
        rootBadgeMenu.add(badgeMenu105);

        TimestampBadgeMenuData badgeData106 = getTimestampData(context, BADGE_ID_106);
        if(badgeData106 == null){
            badgeData106 = new TimestampBadgeMenuData();
            badgeData106.id = BADGE_ID_106;
            badgeData106.updateTimestamp = 1L;
            badgeData106.clickTimestmap = 0L;
            saveTimestampData(context, badgeData106);
        }
        TimestampBadgeMenu badgeMenu106 = new TimestampBadgeMenu(badgeData106);
        rootBadgeMenu.add(badgeMenu106);

        TimestampBadgeMenuData badgeData110 = getTimestampData(context, BADGE_ID_110);
        if(badgeData110 == null){
            badgeData110 = new TimestampBadgeMenuData();
            badgeData110.id = BADGE_ID_110;
            badgeData110.updateTimestamp = 1L;
            badgeData110.clickTimestmap = 0L;
            saveTimestampData(context, badgeData110);
        }
        TimestampBadgeMenu badgeMenu110 = new TimestampBadgeMenu(badgeData110);
        rootBadgeMenu.add(badgeMenu110);

        return rootBadgeMenu;

    }

    /**
     * Builds all three menus and discards them. The lasting effect is that every badge row missing
     * from storage gets its default values saved. The version part leaves nothing behind apart
     * from any logged parse errors.
     */
    public static void refreshAllMenus(Context context){
        buildMainMenu(context);
        buildSingleTimestampMenu(context);
        buildVersionMenu(context);
    }

    /**
     * Writes timestampData through DBStoreUtils; the build methods call it only for newly seeded
     * rows.
     */
    public static void saveTimestampData(Context context, TimestampBadgeMenuData timestampData){
        DBStoreUtils.instance.saveBadgeMenuData(context, timestampData);
    }

}
