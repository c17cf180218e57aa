/*
 * Stores the app's data in one private SharedPreferences file named "lotto_fast", and every write
 * puts a string: numbers go in as decimal text and structured data as JSON written by a Jackson
 * ObjectMapper. Most JSON entries are updated by read, modify and write: fetch the string, replace
 * a missing one with a serialized empty map, deserialize, change it, reserialize and commit.
 * Per-game input records sit under "db_input_by_game_" + game as a map from draw_kei to
 * InputRecordGroup, and settings sit under "db_setting" as a map of strings. Callers reach one
 * shared instance through the static field, whose private constructor sets up the mapper. When
 * parsing fails, the error is logged and the method returns null, an empty map or list, or 0,
 * depending on the method.
 */
package hk.braderix.m6.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.bean.SystemSetting;
import hk.braderix.m6.bean.TempTopic;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.HistoryRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.json.forum.MyUserProfileItem;
import hk.braderix.m6.obj.AppMsg;
import hk.braderix.m6.obj.badge.TimestampBadgeMenuData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class DBStoreUtils
{
    /**
     * Created when the class loads. getDevId, saveLocation and saveDevId go through this field
     * rather than through this.
     */
    public static DBStoreUtils instance = new DBStoreUtils();
    private Random random = new Random(System.currentTimeMillis());
    private ObjectMapper mapper = null;
    private TempTopic tempTopic;
    /**
     * The time is stored as a decimal string. The method returns true whatever the commit outcome.
     */
    public boolean saveLastClickTimestamp(final Context context, final long timestamp)
    {
        this.saveLongPref(context, AppConstants.LAST_CLICK_KEY, timestamp);
        return true;
    }

    /**
     * Stamps the current clock time, and isInterstitialTimeout measures from it. Calling this
     * again restarts the interval.
     */
    public boolean saveInterstitialLoadedTimestamp(final Context context)
    {
        this.saveLongPref(context, AppConstants.INTERSTITIAL_LOADED_KEY, System.currentTimeMillis());
        return true;
    }

    /**
     * Returns 0 when no click was ever saved or the stored text is not a number.
     */
    public long getLastClickTimestamp(final Context context)
    {
        return this.getLongDefault(context, AppConstants.LAST_CLICK_KEY);
    }

    /**
     * True once more than the interval has passed since the stored load time; a missing or
     * unparsable value gives 0, which counts as long ago.
     */
    public boolean isInterstitialTimeout(final Context context)
    {
        return System.currentTimeMillis() - this.getLongPref(context, AppConstants.INTERSTITIAL_LOADED_KEY, "0") > AppConstants.INTERSTITIAL_INTERVAL_MS;
    }

    /**
     * The mapper must be set here, because every JSON read and write in this class goes through
     * it.
     */
    private DBStoreUtils()
    {
        this.mapper = JsonUtils.getObjectMapper();
        this.tempTopic = new TempTopic();
    }

    /**
     * Casts each value to InputRecordGroup and sorts by that class's own ordering. The result is a
     * new list, so reordering it leaves the map untouched. A map that CollectionUtils reports
     * empty gives an empty list.
     */
    public List getSortedGroupList(final Map map)
    {
        final ArrayList<InputRecordGroup> list = new ArrayList<InputRecordGroup>();
        if (CollectionUtils.isEmptyMap(map))
        {
            return list;
        }
        final Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext())
        {
            list.add((InputRecordGroup)map.get(iterator.next()));
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Rows are keyed by game name, so saving a second row for the same game replaces the first.
     * Returns false only when parsing or serializing throws.
     */
    public boolean saveDrawInfoRow(final Context context, final DrawInfoRow drawInfoRow)
    {
        String json = this.getStringDefault(context, "db_draw_info");
        // With nothing stored yet, the code starts from a serialized empty map so the readValue
        // below has a JSON object to parse.
        if (StringUtils.isEmpty(json))
        {
            try
            {
                json = this.mapper.writeValueAsString(new HashMap());
                AppLogger.logDebug("json " + json);
            }
            catch (Exception ex)
            {
                AppLogger.logException("saveDrawInfoRow error", ex);
            }
        }
        try
        {
            // The anonymous TypeReference keeps the generic arguments at runtime, so Jackson
            // builds DrawInfoRow values instead of plain maps.
            final Map map = this.mapper.readValue(json, new TypeReference<HashMap<String, DrawInfoRow>>() {});
            map.put(drawInfoRow.getGameName(), drawInfoRow);
            json = this.mapper.writeValueAsString(map);
            AppLogger.logDebug("tempJson " + json);
            this.saveStringPref(context, "db_draw_info", json);
            return true;
        }
        catch (Exception ex)
        {
            AppLogger.logException("saveDrawInfoRow error", ex);
            return false;
        }
    }

    /**
     * Returns a new empty map when nothing is stored and the empty hashMap when parsing throws.
     * Callers never get null from this method.
     */
    public Map getDrawInfoRowMap(final Context context)
    {
        final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        final String json = this.getStringDefault(context, "db_draw_info");
        if (StringUtils.isEmpty(json))
        {
            return new HashMap();
        }
        try
        {
            return this.mapper.readValue(json, new TypeReference<HashMap<String, DrawInfoRow>>() {});
        }
        catch (Exception ex)
        {
            AppLogger.logException("getDrawInfoRowMap error", ex);
            return hashMap;
        }
    }

    /**
     * The list follows HashMap iteration order, so the rows come in no defined order.
     */
    public List getDrawInfoRowList(final Context context)
    {
        final ArrayList<Object> list = new ArrayList<Object>();
        final Map drawInfoRowMap = this.getDrawInfoRowMap(context);
        final Iterator<String> iterator = drawInfoRowMap.keySet().iterator();
        while (iterator.hasNext())
        {
            list.add((DrawInfoRow)drawInfoRowMap.get(iterator.next()));
        }
        return list;
    }

    /**
     * Adds a row to the group for its draw_kei, or updates it there, inside the game's map, then
     * writes the whole map back. Returns true on success and false when parsing or serializing
     * throws.
     */
    public boolean saveInputRecordRowByGame(final Context context, final InputRecordRow inputRecordRow, final String game)
    {
        final String key = "db_input_by_game_" + game;
        String json = this.getStringDefault(context, key);
        AppLogger.logDebug("json " + json);
        if (StringUtils.isEmpty(json))
        {
            try
            {
                json = this.mapper.writeValueAsString(new HashMap());
                AppLogger.logDebug("json " + json);
            }
            catch (Exception ex)
            {
                AppLogger.logException("saveInputRecordRowByGame error " + game, ex);
            }
        }
        try
        {
            Map map;
            // A stored JSON null deserializes to null, so the code falls back to an empty map
            // before looking anything up.
            if ((map = this.mapper.readValue(json, new TypeReference<Map<String, InputRecordGroup>>() {})) == null)
            {
                map = new HashMap<Object, Object>();
            }
            // Groups are found by the row's draw_kei. The key and the group's own draw_kei field
            // must stay equal, because trimming below removes entries by that field.
            final InputRecordGroup inputRecordGroup = (InputRecordGroup)map.get(inputRecordRow.getDraw_kei());
            if (inputRecordGroup == null)
            {
                // A new group takes its draw_kei and draw_date from the row and its game_name from
                // the game argument, and it starts with just this row.
                final InputRecordGroup newGroup = new InputRecordGroup();
                newGroup.draw_kei = inputRecordRow.getDraw_kei();
                newGroup.draw_date = inputRecordRow.getDraw_date();
                newGroup.game_name = game;
                newGroup.input_list = new ArrayList<InputRecordRow>();
                newGroup.input_list.add(inputRecordRow);
                // keep at most about 100 draws: drop the last group in sort order
                if (map.size() > 100)
                {
                    final List sortedGroupList = this.getSortedGroupList(map);
                    Collections.sort(sortedGroupList);
                    // Which group goes depends entirely on InputRecordGroup's ordering, since it
                    // is the one sorted last.
                    map.remove(((InputRecordGroup) sortedGroupList.get(sortedGroupList.size() - 1)).draw_kei);
                }
                map.put(newGroup.draw_kei, newGroup);
            }
            else
            {
                // Groups read from JSON may carry a null list, and the code must fill it before it
                // can search or append.
                if (inputRecordGroup.input_list == null)
                {
                    inputRecordGroup.input_list = new ArrayList<InputRecordRow>();
                }
                // replace the row with the same id, or append it
                int index = -1;
                int i = 0;
                // Finds the first row whose id equals the new row's id. With ids [a, b, c], a row
                // with id b replaces index 1, while a row with id d is appended as the fourth
                // entry.
                while (i < inputRecordGroup.input_list.size())
                {
                    if (inputRecordGroup.input_list.get(i).getId().equals(inputRecordRow.getId()))
                    {
                        index = i;
                        break;
                    }
                    ++i;
                }
                if (index >= 0)
                {
                    inputRecordGroup.input_list.set(index, inputRecordRow);
                }
                else
                {
                    inputRecordGroup.input_list.add(inputRecordRow);
                }
            }
            // The whole game map is reserialized and committed, not just the changed group.
            json = this.mapper.writeValueAsString(map);
            AppLogger.logDebug("tempJson " + json);
            this.saveStringPref(context, key, json);
            return true;
        }
        catch (Exception ex)
        {
            AppLogger.logException("saveInputRecordRowByGame error " + game, ex);
            return false;
        }
    }

    /**
     * Replaces the game's stored map outright with no merging. A null map is saved as an empty
     * JSON object.
     */
    public boolean saveInputRecordRowMapByGame(final Context context, final Map map, final String game)
    {
        final String key = "db_input_by_game_" + game;
        try
        {
            Map mapToSave;
            if ((mapToSave = map) == null)
            {
                mapToSave = new HashMap<Object, Object>();
            }
            final String json = this.mapper.writeValueAsString(mapToSave);
            AppLogger.logDebug("tempJson " + json);
            this.saveStringPref(context, key, json);
            return true;
        }
        catch (Exception ex)
        {
            AppLogger.logException("saveInputRecordRowMapByGame error " + game, ex);
            return false;
        }
    }

    /**
     * Returns a new empty map when nothing is stored, null when the stored JSON fails to parse,
     * and otherwise the parsed map after deletion. If the map or the list is empty, nothing is
     * written back.
     */
    public Map deleteInputRecordRowListByGame(final Context context, final String game, final List list)
    {
        AppLogger.logDebug("deleteInputRecordRowListByGame start");
        final String key = "db_input_by_game_" + game;
        final String json = this.getStringDefault(context, key);
        if (StringUtils.isEmpty(json))
        {
            return new HashMap();
        }
        Map map = null;
        try
        {
            map = this.mapper.readValue(json, new TypeReference<Map<String, InputRecordGroup>>() {});
            if (!CollectionUtils.isEmptyMap(map) && !CollectionUtils.isEmptyList(list))
            {
                for (int i = 0; i < list.size(); ++i) {
                    final InputRecordRow inputRecordRow = (InputRecordRow)list.get(i);
                    // Each row to delete is matched to its group by draw_kei. Rows whose group is
                    // missing or empty are skipped.
                    final InputRecordGroup inputRecordGroup = (InputRecordGroup)map.get(inputRecordRow.getDraw_kei());
                    if (inputRecordGroup == null) {
                        continue;
                    }
                    if (CollectionUtils.isEmptyList(inputRecordGroup.input_list)) {
                        continue;
                    }
                    // Only the first row with a matching id is removed for each entry in the list,
                    // so a duplicated id in a group loses one copy per request.
                    int j = -1;
                    for (int index = 0; index < inputRecordGroup.input_list.size(); ++index) {
                        final String id = inputRecordGroup.input_list.get(index).getId();
                        if (inputRecordRow.getId().equals(id)) {
                            j = index;
                            break;
                        }
                    }
                    // size is used only in the log message, as in "delete inputRecordRow 2/5".
                    final int size = list.size();
                    if (j >= 0) {
                        final InputRecordRow removedRow = inputRecordGroup.input_list.remove(j);
                        AppLogger.logDebug("delete inputRecordRow " + (i + 1) + "/" + size + ", " + game + " " + removedRow.getId() + ", " + removedRow.getDraw());
                    }
                }
                // drop groups that have no rows left
                final HashSet<String> drawKeis = new HashSet<String>();
                // Copying the keys first lets map.remove run inside the loop without changing the
                // collection being iterated.
                drawKeis.addAll(map.keySet());
                for (final String drawKei : drawKeis) {
                    final InputRecordGroup group = (InputRecordGroup)map.get(drawKei);
                    if (group != null && !CollectionUtils.isEmptyList(group.input_list)) {
                        continue;
                    }
                    map.remove(drawKei);
                }
                // Written only when both the map and the list are non-empty. If this serialization
                // throws, the returned map already holds the deletions, but they are not stored.
                this.saveStringPref(context, key, this.mapper.writeValueAsString(map));
            }
        }
        catch (Exception ex)
        {
            AppLogger.logException("deleteInputRecordRowListByGame error " + game, ex);
        }
        AppLogger.logDebug("deleteInputRecordRowListByGame end");
        return map;
    }

    /**
     * Returns the rows of drawKei whose bingo value is RESULT_WIN; the draw_kei check keeps out
     * any row that was filed under another group.
     */
    public List getWinningRecords(final Context context, final String game, final String drawKei)
    {
        final ArrayList<InputRecordRow> list = new ArrayList<InputRecordRow>();
        final Map inputRecordRowMapByGame = this.getInputRecordRowMapByGame(context, game);
        InputRecordGroup inputRecordGroup;
        if (!CollectionUtils.isEmptyMap(inputRecordRowMapByGame) && (inputRecordGroup = (InputRecordGroup)inputRecordRowMapByGame.get(drawKei)) != null)
        {
            if (CollectionUtils.isEmptyList(inputRecordGroup.input_list))
            {
                return list;
            }
            if (inputRecordGroup.input_list != null && !inputRecordGroup.input_list.isEmpty())
            {
                for (int i = 0; i < inputRecordGroup.input_list.size(); ++i)
                {
                    final InputRecordRow inputRecordRow = inputRecordGroup.input_list.get(i);
                    if (drawKei.equals(inputRecordRow.getDraw_kei()) && AppConstants.RESULT_WIN.equals(inputRecordRow.getBingo()))
                    {
                        list.add(inputRecordRow);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Maps each string key to a list of HistoryRow. Returns null when nothing is stored, the value
     * is blank, or parsing fails, so callers must check for null.
     */
    public Map getHistory(final Context context)
    {
        final String json = this.getStringDefault(context, "db_history");
        if (!StringUtils.isBlank(json))
        {
            try
            {
                return this.mapper.readValue(json, new TypeReference<HashMap<String, ArrayList<HistoryRow>>>() {});
            }
            catch (Exception ex)
            {
                AppLogger.printDebug("json", json);
                AppLogger.logSourcedException("json error", "read string to loadHistory", ex, this);
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the entry is missing, blank or unparsable. The jc539
     * and wlc getters below behave the same way.
     */
    public List getDrawNumberIntervalDlt(final Context context)
    {
        final String json = this.getStringDefault(context, "db_draw_number_interval_dlt");
        if (!StringUtils.isBlank(json))
        {
            try
            {
                return this.mapper.readValue(json, new TypeReference<ArrayList<DrawNumberInterval>>() {});
            }
            catch (Exception ex)
            {
                AppLogger.printDebug("json", json);
                AppLogger.logSourcedException("json error", "read string to loadDrawNumberIntervalDlt", ex, this);
            }
        }
        return null;
    }

    public List getDrawNumberIntervalJc539(final Context context)
    {
        final String json = this.getStringDefault(context, "db_draw_number_interval_jc539");
        if (!StringUtils.isBlank(json))
        {
            try
            {
                return this.mapper.readValue(json, new TypeReference<ArrayList<DrawNumberInterval>>() {});
            }
            catch (Exception ex)
            {
                AppLogger.printDebug("json", json);
                AppLogger.logSourcedException("json error", "read string to loadDrawNumberIntervalJc539", ex, this);
            }
        }
        return null;
    }

    public List getDrawNumberIntervalWlc(final Context context)
    {
        final String json = this.getStringDefault(context, "db_draw_number_interval_wlc");
        if (!StringUtils.isBlank(json))
        {
            try
            {
                return this.mapper.readValue(json, new TypeReference<ArrayList<DrawNumberInterval>>() {});
            }
            catch (Exception ex)
            {
                AppLogger.printDebug("json", json);
                AppLogger.logSourcedException("json error", "read string to loadDrawNumberIntervalWlc", ex, this);
            }
        }
        return null;
    }

    /**
     * Returns null when no id has been saved, because getStringDefault passes null as the default.
     */
    public String getDevId(final Context context)
    {
        return DBStoreUtils.instance.getStringDefault(context, "dev_id");
    }

    /**
     * Returns null when nothing is stored, an empty string when parsing fails or the list is
     * empty, and otherwise each message's zh-TW text followed by a space. Two messages "A" and "B"
     * give "A B ".
     */
    public String getMsgText(final Context context)
    {
        final String json = this.getStringDefault(context, "db_msg");
        if (StringUtils.isBlank(json))
        {
            return null;
        }
        String text = "";
        try
        {
            final List list = this.mapper.readValue(json, new TypeReference<ArrayList<AppMsg>>() {});
            if (list != null && !list.isEmpty())
            {
                for (int i = 0; i < list.size(); ++i)
                {
                    text += ((AppMsg)list.get(i)).getZhTWText() + " ";
                }
            }
        }
        catch (Exception ex)
        {
            AppLogger.logException("getMsg error", ex);
        }
        return text;
    }

    /**
     * Never returns null. A missing entry, a parse failure or a stored JSON null each give an
     * empty map, and a failure is logged.
     */
    public Map getInputRecordRowMapByGame(final Context context, final String game)
    {
        final String json = this.getStringDefault(context, "db_input_by_game_" + game);
        AppLogger.logDebug("json " + json);
        if (StringUtils.isEmpty(json))
        {
            return new HashMap();
        }
        Map map = null;
        try
        {
            map = this.mapper.readValue(json, new TypeReference<Map<String, InputRecordGroup>>() {});
        }
        catch (Exception ex)
        {
            AppLogger.logException("getInputRecordRowListByGame error " + game, ex);
        }
        if (map == null)
        {
            map = new HashMap<Object, Object>();
        }
        return map;
    }

    /**
     * Parses the whole settings map on each call. Returns null when nothing is stored, the name is
     * absent, or parsing fails.
     */
    public String getSetting(final Context context, final String name)
    {
        final String json = this.getStringDefault(context, "db_setting");
        if (StringUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            return this.mapper.readValue(json, new TypeReference<HashMap<String, String>>() {}).get(name);
        }
        catch (Exception ex)
        {
            AppLogger.logException("getSetting error " + name, ex);
            return null;
        }
    }

    /**
     * Returns null rather than an empty map when nothing is stored, so this differs from
     * getInputRecordRowMapByGame.
     */
    public Map getSettingMap(final Context context)
    {
        final String json = this.getStringDefault(context, "db_setting");
        if (!StringUtils.isEmpty(json))
        {
            try
            {
                return this.mapper.readValue(json, new TypeReference<HashMap<String, String>>() {});
            }
            catch (Exception ex)
            {
                AppLogger.logException("getSetting error", ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when the stored profile is blank or cannot be read as MyUserProfileItem.
     */
    public MyUserProfileItem getMyUserProfile(final Context context)
    {
        final String json = this.getStringDefault(context, "my_user_profile");
        if (StringUtils.isNotBlank(json))
        {
            try
            {
                return this.mapper.readValue(json, MyUserProfileItem.class);
            }
            catch (Exception ex)
            {
                AppLogger.logException("getMyUserProfile error", ex);
            }
        }
        return null;
    }

    /**
     * Returns 0 when no version code has been stored.
     */
    public int getStoredVersionCode(final Context context)
    {
        return this.getIntDefault(context, "stored_version_code");
    }

    /**
     * The key "badge_" + badgeId matches the one saveBadgeMenuData builds from the object's id, so
     * both sides must use the same id.
     */
    public TimestampBadgeMenuData getBadgeMenuData(final Context context, final int badgeId) {
        final String json = this.getStringDefault(context, "badge_" + badgeId);
        if (!StringUtils.isBlank(json)) {
            try {
                return this.mapper.readValue(json, TimestampBadgeMenuData.class);
            }
            catch (Exception ex) {
                AppLogger.printDebug("json", json);
                AppLogger.logSourcedException("json error", "read string to TimestampBadgeMenuData", ex, this);
                return null;
            }
        }
        return null;
    }

    public SystemSetting getSystemSetting(final Context context)
    {
        final String json = this.getStringDefault(context, "SystemSetting");
        if (!StringUtils.isBlank(json))
        {
            try
            {
                return this.mapper.readValue(json, SystemSetting.class);
            }
            catch (Exception ex)
            {
                AppLogger.printDebug("json", json);
                AppLogger.logSourcedException("json error", "read string to SystemSetting", ex, this);
            }
        }
        return null;
    }

    /**
     * If serialization throws, null is passed to saveStringPref. A null string in
     * SharedPreferences removes the key, so the old history is cleared, and the method still
     * returns true.
     */
    public boolean saveHistory(final Context context, final Map map)
    {
        String writeValueAsString;
        try
        {
            writeValueAsString = this.mapper.writeValueAsString(map);
        }
        catch (Exception ex)
        {
            AppLogger.printDebug("historyMap", "" + map);
            AppLogger.logSourcedException("json error", "write historyMap to json", ex, this);
            writeValueAsString = null;
        }
        return this.saveStringPref(context, "db_history", writeValueAsString);
    }

    /**
     * Same pattern as saveHistory: a failed serialization clears the stored list, and the result
     * is still true.
     */
    public boolean saveDrawNumberIntervalDlt(final Context context, final List list)
    {
        String writeValueAsString;
        try
        {
            writeValueAsString = this.mapper.writeValueAsString(list);
        }
        catch (Exception ex)
        {
            AppLogger.printDebug("draw number interval dlt list", "" + list);
            AppLogger.logSourcedException("json error", "write draw number interval to json", ex, this);
            writeValueAsString = null;
        }
        return this.saveStringPref(context, "db_draw_number_interval_dlt", writeValueAsString);
    }

    /**
     * Mirrors saveDrawNumberIntervalDlt under its own key.
     */
    public boolean saveDrawNumberIntervalJc539(final Context context, final List list)
    {
        String writeValueAsString;
        try
        {
            writeValueAsString = this.mapper.writeValueAsString(list);
        }
        catch (Exception ex)
        {
            AppLogger.printDebug("draw number interval jc539 list", "" + list);
            AppLogger.logSourcedException("json error", "write draw number interval to json", ex, this);
            writeValueAsString = null;
        }
        return this.saveStringPref(context, "db_draw_number_interval_jc539", writeValueAsString);
    }

    /**
     * Mirrors saveDrawNumberIntervalDlt under the wlc key.
     */
    public boolean saveDrawNumberIntervalWlc(final Context context, final List list)
    {
        String writeValueAsString;
        try
        {
            writeValueAsString = this.mapper.writeValueAsString(list);
        }
        catch (Exception ex)
        {
            AppLogger.printDebug("draw number interval wlc list", "" + list);
            AppLogger.logSourcedException("json error", "write draw number interval to json", ex, this);
            writeValueAsString = null;
        }
        return this.saveStringPref(context, "db_draw_number_interval_wlc", writeValueAsString);
    }

    /**
     * The preference key comes from the object's id field, so each badge id has its own entry.
     */
    public boolean saveBadgeMenuData(final Context context, final TimestampBadgeMenuData timestampBadgeMenuData)
    {
        String writeValueAsString;
        try
        {
            writeValueAsString = this.mapper.writeValueAsString(timestampBadgeMenuData);
        }
        catch (Exception ex)
        {
            AppLogger.printDebug("timestampBadgeMenuData", "" + timestampBadgeMenuData);
            AppLogger.logSourcedException("json error", "write TimestampBadgeMenuData to json", ex, this);
            writeValueAsString = null;
        }
        return this.saveStringPref(context, "badge_" + timestampBadgeMenuData.id, writeValueAsString);
    }

    public boolean saveFcmToken(final Context context, final String token)
    {
        return this.saveStringPref(context, "fcm_token", token);
    }

    /**
     * A blank location is ignored and leaves the earlier value. Otherwise the current time is
     * stored next to it under "lcoation_timestamp".
     */
    public void saveLocation(final Context context, final String location)
    {
        if (StringUtils.isNotBlank(location))
        {
            DBStoreUtils.instance.saveStringPref(context, "location", location);
            DBStoreUtils.instance.saveLongPref(context, "lcoation_timestamp", System.currentTimeMillis());
        }
    }

    /**
     * A blank id returns false without writing, so the earlier id stays in place.
     */
    public boolean saveDevId(final Context context, final String devId)
    {
        if (StringUtils.isBlank(devId))
        {
            return false;
        }
        return DBStoreUtils.instance.saveStringPref(context, "dev_id", devId);
    }

    public boolean saveStoredVersionCode(final Context context, final int versionCode)
    {
        return this.saveIntPref(context, "stored_version_code", versionCode);
    }

    /**
     * Same null-on-failure rule as saveHistory: a serialization error clears the stored
     * SystemSetting.
     */
    public boolean saveSystemSetting(final Context context, final SystemSetting systemSetting)
    {
        String writeValueAsString;
        try
        {
            writeValueAsString = this.mapper.writeValueAsString(systemSetting);
        }
        catch (Exception ex)
        {
            AppLogger.printDebug("systemSetting", "" + systemSetting);
            AppLogger.logSourcedException("json error", "write SystemSetting to json", ex, this);
            writeValueAsString = null;
        }
        return this.saveStringPref(context, "SystemSetting", writeValueAsString);
    }

    /**
     * Returns false only when serialization throws, and in that case nothing is written.
     */
    public boolean saveMsg(final Context context, final List list)
    {
        try
        {
            this.saveStringPref(context, "db_msg", this.mapper.writeValueAsString(list));
            return true;
        }
        catch (Exception ex)
        {
            AppLogger.logException("saveMsg error", ex);
            return false;
        }
    }

    /**
     * An empty value removes the named setting and any other value stores it. saveSetting(ctx,
     * "x", "") deletes x, while saveSetting(ctx, "x", "1") sets it to "1". The other settings are
     * kept.
     */
    public boolean saveSetting(final Context context, final String name, final String value)
    {
        final String storedJson = this.getStringDefault(context, "db_setting");
        String json;
        if (StringUtils.isEmpty(storedJson))
        {
            final Map map = new HashMap();
            try
            {
                json = this.mapper.writeValueAsString(map);
            }
            catch (Exception ex)
            {
                AppLogger.logException("saveSetting error", ex);
                json = storedJson;
            }
        }
        else
        {
            json = storedJson;
        }
        try
        {
            final Map settings = this.mapper.readValue(json, new TypeReference<HashMap<String, String>>() {});
            if (StringUtils.isEmpty(value))
            {
                settings.remove(name);
            }
            else
            {
                settings.put(name, value);
            }
            this.saveStringPref(context, "db_setting", this.mapper.writeValueAsString(settings));
            return true;
        }
        catch (Exception ex)
        {
            AppLogger.logException("saveSetting error", ex);
            return false;
        }
    }

    /**
     * Overwrites the entire settings entry, dropping any name that is not in the given map.
     */
    public boolean saveSettingMap(final Context context, final Map map)
    {
        try
        {
            this.saveStringPref(context, "db_setting", this.mapper.writeValueAsString(map));
            return true;
        }
        catch (Exception ex)
        {
            AppLogger.logException("saveSetting error", ex);
            return false;
        }
    }

    /**
     * A missing key falls back to the text "0", which parses to 0.
     */
    public int getIntDefault(final Context context, final String key)
    {
        return this.getIntPref(context, key, "0");
    }

    /**
     * Ints are stored as strings, so the value is parsed here. Non-numeric or out-of-range text,
     * or a null default with no stored value, gives 0; for example "abc" gives 0.
     */
    public int getIntPref(final Context context, final String key, final String defaultValue)
    {
        final String value = context.getSharedPreferences("lotto_fast", Context.MODE_PRIVATE).getString(key, defaultValue);
        try
        {
            return Integer.parseInt(value);
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public long getLongDefault(final Context context, final String key)
    {
        return this.getLongPref(context, key, "0");
    }

    /**
     * Same rules as getIntPref but parsed as a long, so it can hold millisecond timestamps.
     */
    public long getLongPref(final Context context, final String key, final String defaultValue)
    {
        final String value = context.getSharedPreferences("lotto_fast", Context.MODE_PRIVATE).getString(key, defaultValue);
        try
        {
            return Long.parseLong(value);
        }
        catch (Exception ex)
        {
            return 0L;
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public String getStringDefault(final Context context, final String key)
    {
        return this.getStringPref(context, key, null);
    }

    /**
     * All reads and writes in this class go to the same "lotto_fast" file, so keys must be unique
     * across every kind of data stored here.
     */
    public String getStringPref(final Context context, final String key, final String defaultValue)
    {
        return context.getSharedPreferences("lotto_fast", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * The int is written as a string so that getIntPref can parse it back. commit writes
     * synchronously, and its result is ignored, so the method always returns true.
     */
    public boolean saveIntPref(final Context context, final String key, final int value)
    {
        final SharedPreferences.Editor edit = context.getSharedPreferences("lotto_fast", Context.MODE_PRIVATE).edit();
        edit.putString(key, "" + value);
        edit.commit();
        return true;
    }

    /**
     * Written as a decimal string for getLongPref to parse.
     */
    public boolean saveLongPref(final Context context, final String key, final long value)
    {
        final SharedPreferences.Editor edit = context.getSharedPreferences("lotto_fast", Context.MODE_PRIVATE).edit();
        edit.putString(key, "" + value);
        edit.commit();
        return true;
    }

    /**
     * A null value removes the key, which is how the save methods above clear an entry when
     * serialization fails.
     */
    public boolean saveStringPref(final Context context, final String key, final String value)
    {
        final SharedPreferences.Editor edit = context.getSharedPreferences("lotto_fast", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
        return true;
    }

    /**
     * Subclassing TypeReference keeps the generic type HashMap<String,
     * ArrayList<DrawNumberInterval>> at runtime, so Jackson can deserialize that shape.
     */
    private class DrawNumberIntervalListMapType extends TypeReference<HashMap<String, ArrayList<DrawNumberInterval>>>
    {
    }
}
