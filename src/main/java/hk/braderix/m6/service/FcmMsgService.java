/*
 * Handles Firebase Cloud Messaging data messages and routes each one by its "data_type" entry.
 * Finished-result pushes are parsed with Jackson into draw-info rows, which are saved, checked
 * against stored input records and announced with a "draw_info_updated" broadcast. Several other
 * types stamp TimestampBadgeMenuData with the current time and broadcast "badge_update", and some
 * show notifications, a few only when a SystemSetting flag allows it. The systemSetting field is
 * shared by these handlers and holds the last non-null setting read from DBStoreUtils. New
 * registration tokens are saved through DBStoreUtils.
 */
package hk.braderix.m6.service;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hk.braderix.m6.app.MyApplication;
import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.json.Hkm6ResultPushObj;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.BadgeMenuUtils;
import hk.braderix.m6.utils.BingoMarker;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.JsonResponseParser;
import hk.braderix.m6.utils.JsonUtils;
import hk.braderix.m6.utils.NotificationHelper;
import hk.braderix.m6.utils.ResourceLookup;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class FcmMsgService extends FirebaseMessagingService {

    protected JsonResponseParser resultHelper = new JsonResponseParser();
    /**
     * Intent for the "draw_info_updated" action, built once per service instance;
     * handleFinishedResult builds its own intent with the same action and package.
     */
    private Intent drawInfoUpdatedIntent;
    private ResourceLookup resourceLookup;
    private Random random;
    /**
     * Last non-null SystemSetting read from DBStoreUtils; each handler that reads settings
     * overwrites it only on a non-null read, so a null read keeps the earlier value, and it stays
     * null until the first non-null read.
     */
    private SystemSetting systemSetting;

    public FcmMsgService() {
        drawInfoUpdatedIntent = new Intent("draw_info_updated");
        // setPackage limits delivery to components of this app's package;
        // MyApplication.packageName is read once here, so later changes to it do not reach this
        // intent.
        drawInfoUpdatedIntent.setPackage(MyApplication.packageName);
        resourceLookup = new ResourceLookup();
        random = new Random(System.currentTimeMillis());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AppLogger.logInfoFrom("onMessageReceived", this);
        Map<String, String> data = remoteMessage.getData();
        AppLogger.logInfoFrom("dataPayload " + data, this);
        // The payload is logged before this check, so a null map still leaves a log line.
        if (data == null) {
            return;
        }
        // Each test calls equals on the literal, so a missing or unknown "data_type" matches no
        // branch and the message is dropped. Here refreshFetchTime runs before parsing, so the
        // stored timestamp is adjusted even when the result JSON later fails to parse.
        if("twlot_finished_result".equals(data.get("data_type"))) {
            refreshFetchTime();
            handleFinishedResult(data);
        }else if("twlot_dan_pai".equals(data.get("data_type"))){
            // Stores 1 as the last click time, which lies far more than four hours before any
            // current millisecond time; this happens whether or not the alert flag below is on.
            DBStoreUtils.instance.saveLastClickTimestamp(getApplicationContext(), 1L);
            // Reloads the setting on each message; a null read keeps the cached systemSetting,
            // which may still be null if no read has returned a setting yet.
            SystemSetting userSetting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
            if (userSetting != null) {
                systemSetting = userSetting;
            }
            if (systemSetting != null && systemSetting.is_alert_danpai) {
                // Moving updateTimestamp to now makes the badge red under TimestampBadgeMenu.isRed
                // until its clickTimestmap is set to a later time. The data is saved before the
                // broadcast, so listeners that reload it see the new value.
                TimestampBadgeMenuData menuData = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_103);
                menuData.updateTimestamp = System.currentTimeMillis();
                BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData);
                Intent i = new Intent("badge_update");
                i.setPackage(MyApplication.packageName);
                sendBroadcast(i);
                // A notification appears only when both my_title and my_body are non-blank.
                showNotification(data);
            }
        }else if("twlot_prize_announce".equals(data.get("data_type"))){
            SystemSetting userSetting = DBStoreUtils.instance.getSystemSetting(getApplicationContext());
            if (userSetting != null) {
                systemSetting = userSetting;
            }
            // Prize announcements notify only when a setting exists and is_alert_prize_announce is
            // true.
            if(systemSetting != null && systemSetting.is_alert_prize_announce){
                showNotification(data);
            }
        }else if("twlot_sys_msg".equals(data.get("data_type"))){
            // System messages notify with no setting check, still subject to the non-blank title
            // and body rule in showNotification.
            showNotification(data);
        }else if("twlot_forum_msg".equals(data.get("data_type"))){
            // Forum messages are ignored
        }else if("twlot_preresult_msg".equals(data.get("data_type"))){
            handlePreResultMessage(data);
        }else if("twlot_setting".equals(data.get("data_type"))){
            handleSettingMessage(data);
        }else if("twlot_calendar".equals(data.get("data_type"))){
            // Calendar pushes stamp badge 101 and notify with no setting check.
            TimestampBadgeMenuData menuData = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_101);
            menuData.updateTimestamp = System.currentTimeMillis();
            BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData);
            Intent i = new Intent("badge_update");
            i.setPackage(MyApplication.packageName);
            sendBroadcast(i);
            showNotification(data);
        }else if("twlot_odd".equals(data.get("data_type"))){
            // Same as the calendar case, but for badge 104.
            TimestampBadgeMenuData menuData = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_104);
            menuData.updateTimestamp = System.currentTimeMillis();
            BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData);
            Intent i = new Intent("badge_update");
            i.setPackage(MyApplication.packageName);
            sendBroadcast(i);
            showNotification(data);
        }else if("twlot_kjd".equals(data.get("data_type"))){
            // Two badges, 105 and 106, are stamped with separate currentTimeMillis calls, so their
            // times may differ by a few milliseconds; one broadcast follows both saves.
            TimestampBadgeMenuData menuData1 = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_105);
            menuData1.updateTimestamp = System.currentTimeMillis();
            BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData1);
            TimestampBadgeMenuData menuData2= BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_106);
            menuData2.updateTimestamp = System.currentTimeMillis();
            BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData2);
            Intent i = new Intent("badge_update");
            i.setPackage(MyApplication.packageName);
            sendBroadcast(i);
            showNotification(data);
        }else if("twlot_ads".equals(data.get("data_type"))){
            // Only resets the last click time to 1; no badge, broadcast or notification follows.
            DBStoreUtils.instance.saveLastClickTimestamp(getApplicationContext(), 1L);
        }
    }

    private void showNotification(Map<String, String> data){
        String title = data.get("my_title");
        String body = data.get("my_body");
        // isNotBlank treats null, empty and whitespace-only values alike, so any of them on either
        // field suppresses the notification.
        if (StringUtils.isNotBlank(title) && StringUtils.isNotBlank(body)) {
            // The title is passed as both of the first two text arguments.
            NotificationHelper.showNotification(getApplicationContext(), title, title, body);
        }
    }

    private void handleFinishedResult(Map<String, String> data){
        String json = data.get("my_json");
        String gameKey;
        ObjectMapper mapper = JsonUtils.getObjectMapper();
        Hkm6ResultPushObj hkm6Obj = null;
        // Any parse failure, such as malformed JSON, is logged and ends handling with nothing
        // saved.
        try {
            hkm6Obj = mapper.readValue(json, Hkm6ResultPushObj.class);
            // gameKey is assigned inside the try so that, with the catch returning, it is
            // definitely assigned for the code below.
            gameKey = data.get("game");
        }catch(Exception e){
            AppLogger.logException("finished result error", e);
            return;
        }
        // Jackson returns null when my_json is the JSON literal null, and this guard stops that
        // case.
        if(hkm6Obj == null){
            return;
        }
        // Rows are read once into a map keyed by game; each matching row is changed in place and
        // then saved on its own.
        Map<String, DrawInfoRow> drawInfoRowMap = DBStoreUtils.instance.getDrawInfoRowMap(getApplicationContext());
        // Any status other than "FINISHED" does nothing at all, not even the "draw_info_updated"
        // broadcast.
        if("FINISHED".equals(hkm6Obj.status)){
            // A DA_LE_TOU push updates two rows: DA_LE_TOU itself, with jiacai and input-record
            // marking, and LI_HE_CHAI_49, with a shortened result.
            if("DA_LE_TOU".equals(gameKey)){
                // A game with no stored row is skipped; no row is created here.
                DrawInfoRow row = drawInfoRowMap.get(gameKey);
                if(row != null){
                    // compareTo at or above zero accepts a push for the stored draw_kei or a later
                    // one, so a repeat of the current draw is rewritten and an older draw is
                    // ignored.
                    if(hkm6Obj.draw_kei.compareTo(row.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        // Joins the numbers with commas, e.g. [3, 15, 22] gives "3,15,22"; an
                        // empty list gives "".
                        for(int i=0;i<resultList.size();i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        List<Integer> jiacaiList = hkm6Obj.unsort_jiacai;
                        String jiacaiResult = "";
                        // A null or empty jiacai list stores "" as the jiacai result.
                        if(jiacaiList != null && !jiacaiList.isEmpty()) {
                            isFirst = true;
                            for (int i = 0; i < jiacaiList.size(); i++) {
                                Integer number = jiacaiList.get(i);
                                if (isFirst) {
                                    jiacaiResult = jiacaiResult + number;
                                    isFirst = false;
                                } else {
                                    jiacaiResult = jiacaiResult + ("," + number);
                                }
                            }
                        }
                        // The row is updated before the input-record lookup, which reads the new
                        // draw_kei and result back from the row.
                        row.setStatus(hkm6Obj.status);
                        row.setPreDrawKei(hkm6Obj.draw_kei);
                        row.setPreDrawDate(hkm6Obj.draw_date);
                        row.setPreDrawResult(result);
                        row.setPreDrawJiacai(jiacaiResult);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), row);
                        // Input records are grouped by draw_kei; marking and the badge happen only
                        // when this draw has a group with a non-empty input_list.
                        Map<String, InputRecordGroup> inputRecordGroupMap = DBStoreUtils.instance.getInputRecordRowMapByGame(getApplicationContext(), "DA_LE_TOU");
                        if(!CollectionUtils.isEmptyMap(inputRecordGroupMap)) {
                            InputRecordGroup inputRecordGroup = inputRecordGroupMap.get(row.getPreDrawKei());
                            if (inputRecordGroup != null && !CollectionUtils.isEmptyList(inputRecordGroup.input_list)) {
                                // markBingo receives the comma-joined result just stored; badge
                                // 108 is then stamped and announced.
                                BingoMarker.markBingo(getApplicationContext(), "DA_LE_TOU", row.getPreDrawKei(), row.getPreDrawResult());
                                TimestampBadgeMenuData menuData = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_108);
                                menuData.updateTimestamp = System.currentTimeMillis();
                                BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData);
                                Intent intent = new Intent("badge_update");
                                intent.setPackage(MyApplication.packageName);
                                sendBroadcast(intent);
                            }
                        }
                    }
                }
                // The LI_HE_CHAI_49 row is checked on its own, against its own stored draw_kei,
                // whether or not the DA_LE_TOU row existed or was updated.
                DrawInfoRow lhcRow = drawInfoRowMap.get("LI_HE_CHAI_49");
                if(lhcRow != null){
                    if(hkm6Obj.draw_kei.compareTo(lhcRow.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        // The last number is left out
                        for(int i=0;i<resultList.size()-1;i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        // This row gets no jiacai value and no input-record marking.
                        lhcRow.setStatus(hkm6Obj.status);
                        lhcRow.setPreDrawKei(hkm6Obj.draw_kei);
                        lhcRow.setPreDrawDate(hkm6Obj.draw_date);
                        lhcRow.setPreDrawResult(result);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), lhcRow);
                    }
                }
            }else if("WEI_LI_CHAI".equals(gameKey)){
                DrawInfoRow row = drawInfoRowMap.get(gameKey);
                if(row != null){
                    if(hkm6Obj.draw_kei.compareTo(row.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        for(int i=0;i<resultList.size();i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        row.setStatus(hkm6Obj.status);
                        row.setPreDrawKei(hkm6Obj.draw_kei);
                        row.setPreDrawDate(hkm6Obj.draw_date);
                        row.setPreDrawResult(result);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), row);
                        Map<String, InputRecordGroup> inputRecordGroupMap = DBStoreUtils.instance.getInputRecordRowMapByGame(getApplicationContext(), "WEI_LI_CHAI");
                        if(!CollectionUtils.isEmptyMap(inputRecordGroupMap)) {
                            InputRecordGroup inputRecordGroup = inputRecordGroupMap.get(row.getPreDrawKei());
                            if (inputRecordGroup != null && !CollectionUtils.isEmptyList(inputRecordGroup.input_list)) {
                                BingoMarker.markBingo(getApplicationContext(), "WEI_LI_CHAI", row.getPreDrawKei(), row.getPreDrawResult());
                                TimestampBadgeMenuData menuData = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_109);
                                menuData.updateTimestamp = System.currentTimeMillis();
                                BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData);
                                Intent intent = new Intent("badge_update");
                                intent.setPackage(MyApplication.packageName);
                                sendBroadcast(intent);
                            }
                        }
                    }
                }
                DrawInfoRow lhcRow = drawInfoRowMap.get("LI_HE_CHAI_38");
                if(lhcRow != null){
                    if(hkm6Obj.draw_kei.compareTo(lhcRow.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        // The last number is left out
                        for(int i=0;i<resultList.size()-1;i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        lhcRow.setStatus(hkm6Obj.status);
                        lhcRow.setPreDrawKei(hkm6Obj.draw_kei);
                        lhcRow.setPreDrawDate(hkm6Obj.draw_date);
                        lhcRow.setPreDrawResult(result);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), lhcRow);
                    }
                }
            }else if("JIN_QI_539".equals(gameKey)){
                DrawInfoRow row = drawInfoRowMap.get(gameKey);
                if(row != null){
                    if(hkm6Obj.draw_kei.compareTo(row.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        for(int i=0;i<resultList.size();i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        row.setStatus(hkm6Obj.status);
                        row.setPreDrawKei(hkm6Obj.draw_kei);
                        row.setPreDrawDate(hkm6Obj.draw_date);
                        row.setPreDrawResult(result);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), row);
                        Map<String, InputRecordGroup> inputRecordGroupMap = DBStoreUtils.instance.getInputRecordRowMapByGame(getApplicationContext(), "JIN_QI_539");
                        if(!CollectionUtils.isEmptyMap(inputRecordGroupMap)) {
                            InputRecordGroup inputRecordGroup = inputRecordGroupMap.get(row.getPreDrawKei());
                            if (inputRecordGroup != null && !CollectionUtils.isEmptyList(inputRecordGroup.input_list)) {
                                BingoMarker.markBingo(getApplicationContext(), "JIN_QI_539", row.getPreDrawKei(), row.getPreDrawResult());
                                TimestampBadgeMenuData menuData = BadgeMenuUtils.getTimestampData(getApplicationContext(), BadgeMenuUtils.BADGE_ID_107);
                                menuData.updateTimestamp = System.currentTimeMillis();
                                BadgeMenuUtils.saveTimestampData(getApplicationContext(), menuData);
                                Intent intent = new Intent("badge_update");
                                intent.setPackage(MyApplication.packageName);
                                sendBroadcast(intent);
                            }
                        }
                    }
                }
                DrawInfoRow lhcRow = drawInfoRowMap.get("LI_HE_CHAI_39");
                if(lhcRow != null){
                    if(hkm6Obj.draw_kei.compareTo(lhcRow.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        // The last number is left out
                        for(int i=0;i<resultList.size()-1;i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        lhcRow.setStatus(hkm6Obj.status);
                        lhcRow.setPreDrawKei(hkm6Obj.draw_kei);
                        lhcRow.setPreDrawDate(hkm6Obj.draw_date);
                        lhcRow.setPreDrawResult(result);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), lhcRow);
                    }
                }
            }else if("DA_FU_CHAI_NEW".equals(gameKey) || "WIN_WIN".equals(gameKey)
                    || "STAR_3".equals(gameKey) || "STAR_4".equals(gameKey)){
                DrawInfoRow row = drawInfoRowMap.get(gameKey);
                if(row != null){
                    if(hkm6Obj.draw_kei.compareTo(row.getPreDrawKei()) >= 0){
                        List<Integer> resultList = hkm6Obj.unsort_result;
                        String result = "";
                        boolean isFirst = true;
                        for(int i=0;i<resultList.size();i++){
                            Integer number = resultList.get(i);
                            if(isFirst) {
                                result = result + number;
                                isFirst = false;
                            }else{
                                result = result + ("," + number);
                            }
                        }
                        row.setStatus(hkm6Obj.status);
                        row.setPreDrawKei(hkm6Obj.draw_kei);
                        row.setPreDrawDate(hkm6Obj.draw_date);
                        row.setPreDrawResult(result);
                        DBStoreUtils.instance.saveDrawInfoRow(getApplicationContext(), row);
                    }
                }
            }
            // Sent for every FINISHED push, even when gameKey matched no branch or no row changed.
            Intent intent = new Intent("draw_info_updated");
            intent.setPackage(MyApplication.packageName);
            sendBroadcast(intent);
        }
    }

    private void handleSettingMessage(Map<String, String> data){
        String json = data.get("my_json");
        ObjectMapper mapper = JsonUtils.getObjectMapper();
        Map<String, String> settingMap = null;
        // An empty or null json skips parsing and leaves settingMap null.
        if(!StringUtils.isEmpty(json)) {
            // The anonymous TypeReference subclass keeps the HashMap<String, String> type at
            // runtime, so Jackson builds a map with typed string values.
            TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {};
            try {
                settingMap = mapper.readValue(json, typeRef);
            }catch(Exception e){
                AppLogger.logException("setting error", e);
            }
        }
        // Each entry is saved on its own, as a name and value pair.
        if(!CollectionUtils.isEmptyMap(settingMap)){
            Iterator<String> iterator = settingMap.keySet().iterator();
            while (iterator.hasNext()) {
                // name and value start as null outside the try so the catch can log whatever was
                // reached before the failure; one failed entry does not stop the rest.
                String name = null;
                String value = null;
                try {
                    name = iterator.next();
                    value = settingMap.get(name);
                    DBStoreUtils.instance.saveSetting(getApplicationContext(), name, value);
                }catch(Exception e){
                    AppLogger.logError("setting map error " + e.getMessage());
                    AppLogger.logError("name " + name + ", value " + value);
                }
            }
        }
    }

    private void handlePreResultMessage(Map<String, String> data){
        Context context = getApplicationContext();
        // Same cached-setting refresh as in onMessageReceived.
        SystemSetting userSetting = DBStoreUtils.instance.getSystemSetting(context);
        if (userSetting != null) {
            systemSetting = userSetting;
        }
        if (systemSetting != null) {
            String game = data.get("game");
            String fcmTitle = data.get("my_title");
            String fcmBody = data.get("my_body");
            boolean isAlert = false;
            // Each listed game maps to one alert flag; any other game leaves isAlert false, and no
            // notification is shown.
            switch (game){
                case "STAR_3":
                    isAlert = systemSetting.is_alert_result_star3;
                    break;
                case "STAR_4":
                    isAlert = systemSetting.is_alert_result_star4;
                    break;
                case "JIN_QI_539":
                    isAlert = systemSetting.is_alert_result_jc539;
                    break;
                case "DA_LE_TOU":
                    isAlert = systemSetting.is_alert_result_dlt;
                    break;
                case "WEI_LI_CHAI":
                    isAlert = systemSetting.is_alert_result_wlc;
                    break;
                default:
                    break;
            }
            // Unlike showNotification, this path does not check title and body for blanks before
            // notifying.
            if(isAlert) {
                NotificationHelper.showNotification(context, fcmTitle, fcmTitle, fcmBody);
            }
        }
    }

    // If the stored time is less than 4 hours ago, move it back to 3 hours 50 minutes ago
    private void refreshFetchTime(){
        // Milliseconds since the epoch, the same scale as the stored click time.
        long newTime = Calendar.getInstance().getTimeInMillis();
        long oldTime = DBStoreUtils.instance.getLastClickTimestamp(getApplicationContext());
        // Example: a time stored one hour ago gives 3,600,000, below 14,400,000, so the stored
        // time becomes now minus 13,800,000. A stored value of 1, as saved by the twlot_dan_pai
        // and twlot_ads branches, gives a huge interval and is left alone.
        long timeInterval = newTime - oldTime;
        // A stored time in the future makes the interval negative, which also passes this test, so
        // it too is replaced.
        if(timeInterval < 14400000L) {
            long tmpTime = newTime - 13800000L;
            DBStoreUtils.instance.saveLastClickTimestamp(getApplicationContext(), tmpTime);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token goes to the debug log before the empty check.
        AppLogger.logDebug("onNewToken " + token);
        // A null or empty token is not saved; StringUtils.isEmpty does not reject a
        // whitespace-only token.
        if(!StringUtils.isEmpty(token)) {
            DBStoreUtils.instance.saveFcmToken(getApplicationContext(), token);
        }
    }
}
