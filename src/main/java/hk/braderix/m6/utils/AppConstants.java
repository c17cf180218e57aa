/*
 * Shared static settings and identifiers read by the rest of the app. They include the ad and VIP
 * switches, the preference keys for the last-click and interstitial timestamps, the interstitial
 * interval, the W and L result markers, game identifiers, and numbered codes. None of the fields
 * is final, so any class can reassign them at runtime.
 */
package hk.braderix.m6.utils;

public abstract class AppConstants {
    public static boolean isTestMode;
    public static boolean isAdsEnabled = true;
    public static boolean isVipEnabled = false;

    public static String MENU_CODE_20 = "20";
    public static String MENU_CODE_21 = "21";
    public static String MENU_CODE_26 = "26";
    public static String MENU_CODE_30 = "30";

    /**
     * DBStoreUtils uses these two keys to read and write timestamps, stored as decimal strings, in
     * the "lotto_fast" preferences.
     */
    public static String LAST_CLICK_KEY = "last_click";
    public static String INTERSTITIAL_LOADED_KEY = "Interstitial_Loaded_Timestamp";
    /**
     * isInterstitialTimeout compares elapsed time against this value. 1000 × 60 × 55 = 3,300,000
     * ms, so a load stored 3,300,001 ms ago has timed out.
     */
    public static long INTERSTITIAL_INTERVAL_MS = 1000L * 60L * 55L; // 55 minutes

    /**
     * getWinningRecords compares a row's bingo value with RESULT_WIN.
     */
    public static String RESULT_WIN = "W";
    public static String RESULT_LOSE = "L";

    public static String GAME_TW = "TW";
    public static String GAME_TWH = "TWH";
    public static String GAME_DNI_539 = "DNI_539";
    public static String GAME_DNI_DLT = "DNI_DLT";
    public static String GAME_DNI_WLC = "DNI_WLC";

    public static String CODE_1 = "1";
    public static String CODE_2 = "2";
    public static String CODE_3 = "3";
    public static String CODE_4 = "4";
    public static String CODE_5 = "5";
    public static String CODE_6 = "6";

    public static String CODE_11 = "11";
    public static String CODE_13 = "13";
    public static String CODE_14 = "14";
    public static String CODE_15 = "15";
    public static String CODE_16 = "16";
    public static String CODE_17 = "17";
    public static String CODE_19 = "19";
}
