/*
 * Turns JSON response text into app beans: draw-number interval lists, draw info rows, app
 * messages, per-game history records and a name-to-value settings map. Each public method parses
 * the raw text into a new JSONObject and keeps no state between calls. The same response string
 * can therefore be fed to several methods. Errors are logged and come back either as null or as an
 * empty collection, depending on the method, so callers must check which one a method uses. The
 * three interval methods differ only in the top-level field name they pass to
 * parseDrawNumberIntervals.
 */
package hk.braderix.m6.utils;

import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.db.DrawInfoRow;
import hk.braderix.m6.db.HistoryRow;
import hk.braderix.m6.obj.AppMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseParser
{
	
	/**
	 * Returns a raw List of DrawNumberInterval. It is null when the field is absent or anything
	 * fails, and empty when the array is present but has no items. One item missing "number" or
	 * either interval key throws, and the whole list is lost.
	 */
	private List parseDrawNumberIntervals(String rawJSON, String fieldName)
	{
		try
		{
			JSONObject jObj = new JSONObject(rawJSON);
			if (!(jObj.has(fieldName)))
			{
				return null;
			}	
			
			List drawNumberIntervalList = new ArrayList();
			JSONArray json_intervalArray = jObj.getJSONArray(fieldName);
			if ((json_intervalArray != null) && (json_intervalArray.length() > 0))
			{
				int max_idx = json_intervalArray.length();
				for (int i = 0; i < max_idx; i++)
				{
					JSONObject jItemObj = json_intervalArray.getJSONObject(i);
					
					int number = jItemObj.getInt("number");
					int interval_exc_special = jItemObj.getInt("interval_exc_special");
					int interval_inc_special = jItemObj.getInt("interval_inc_special");
					
					DrawNumberInterval bean = new DrawNumberInterval();
					bean.number = number;
					bean.interval_exc_special = interval_exc_special;
					bean.interval_inc_special = interval_inc_special;
					
					drawNumberIntervalList.add(bean);
				}
			}
			
			return drawNumberIntervalList;
		}
		catch (Exception dliEx)
		{
			AppLogger.logError("drawNumberIntervalList exception " + dliEx.getMessage());
			return null;
		}
	}	
	
	/**
	 * Builds one DrawInfoRow from an element of the "all" array, with field keys taken from
	 * AppConstants. An element without the CODE_19 key yields null. The CODE_17, MENU_CODE_26 and
	 * CODE_16 keys are required: getInt or getString throws when they are absent, and the catch
	 * returns null. All other keys are optional, and their setters are skipped when the key is
	 * missing, so the row keeps its defaults.
	 */
	private DrawInfoRow parseDrawInfo(JSONObject jObj)
	{
		try
		{
			if (!jObj.has(AppConstants.CODE_19))
			{
				return null;
			}	
			
			DrawInfoRow aDrawInfo = new DrawInfoRow();
			
			String jsonFieldName = null;
			
			jsonFieldName = AppConstants.CODE_17;
			// The version is read as an int. A value that cannot be read as an int throws, and the
			// whole row is dropped.
			Integer dbVersionInt = jObj.getInt(jsonFieldName);
			AppLogger.logDebugFrom("version " + dbVersionInt, this);
			aDrawInfo.setVersionCode(dbVersionInt);
			
			jsonFieldName = AppConstants.MENU_CODE_26;
			String appVersionCode = jObj.getString(jsonFieldName);
			aDrawInfo.setAppVersionCode(appVersionCode);
			
			jsonFieldName = AppConstants.CODE_16;
			String appsUpdate = jObj.getString(jsonFieldName);
			aDrawInfo.setAppsUpdate(appsUpdate);
			
			jsonFieldName = AppConstants.CODE_19;
			if (jObj.has(jsonFieldName))
			{
				String gameName = jObj.getString(jsonFieldName);
				aDrawInfo.setGameName(gameName);
			}
			
			jsonFieldName = AppConstants.CODE_1;
			if (jObj.has(jsonFieldName))
			{
				String preDrawKei = jObj.getString(jsonFieldName);
				aDrawInfo.setPreDrawKei(preDrawKei);
			}	
			
			jsonFieldName = AppConstants.CODE_2;
			if (jObj.has(jsonFieldName))
			{
				String preDrawDate = jObj.getString(jsonFieldName);
				aDrawInfo.setPreDrawDate(preDrawDate);
			}
			
			jsonFieldName = AppConstants.CODE_3;
			if (jObj.has(jsonFieldName))
			{
				String preDrawTime = jObj.getString(jsonFieldName);
				aDrawInfo.setPreDrawTime(preDrawTime);
			}	
			
			jsonFieldName = AppConstants.MENU_CODE_20;
			if (jObj.has(jsonFieldName))
			{
				String preAwardPrizeAmount = jObj.getString(jsonFieldName);
				aDrawInfo.setPreAwardPrizeAmount(preAwardPrizeAmount);
			}
			
			jsonFieldName = AppConstants.CODE_4;
			if (jObj.has(jsonFieldName))
			{
				String preBetAmount = jObj.getString(jsonFieldName);
				aDrawInfo.setPreBetAmount(preBetAmount);
			}
			
			jsonFieldName = AppConstants.CODE_5;
			if (jObj.has(jsonFieldName))
			{
				String nextDrawKei = jObj.getString(jsonFieldName);
				aDrawInfo.setNextDrawKei(nextDrawKei);
			}
			
			jsonFieldName = AppConstants.CODE_6;
			if (jObj.has(jsonFieldName))
			{
				String nextDrawDate = jObj.getString(jsonFieldName);
				aDrawInfo.setNextDrawDate(nextDrawDate);
			}
			
			jsonFieldName = AppConstants.CODE_11;
			if (jObj.has(jsonFieldName))
			{
				String status = jObj.getString(jsonFieldName);
				aDrawInfo.setStatus(status);
			}
			
			jsonFieldName = AppConstants.MENU_CODE_21;
			if (jObj.has(jsonFieldName))
			{
				String snowball = jObj.getString(jsonFieldName);
				aDrawInfo.setSnowball(snowball);
			}
			
			jsonFieldName = AppConstants.CODE_13;
			if (jObj.has(jsonFieldName))
			{
				// The array is joined with commas and no spaces. For example, [3,15,27] becomes
				// "3,15,27" and an empty array becomes "". An element that is not an integer
				// throws and discards the row.
				JSONArray json_preDrawResultArray = jObj.getJSONArray(jsonFieldName);
				String preDrawResult = "";
				for (int i = 0; i < json_preDrawResultArray.length(); i++)
				{
					int item = json_preDrawResultArray.getInt(i);
					if (i < (json_preDrawResultArray.length() - 1))
					{
						preDrawResult = preDrawResult + item + ",";
					}
					else
					{
						preDrawResult = preDrawResult + item;
					}	
				}
				
				aDrawInfo.setPreDrawResult(preDrawResult);
			}
			
			jsonFieldName = AppConstants.CODE_14;
			if (jObj.has(jsonFieldName))
			{
				JSONArray json_preAwardPrizeArray = jObj.getJSONArray(jsonFieldName);
				String preAwardPrize = "";
				for (int i = 0; i < json_preAwardPrizeArray.length(); i++)
				{
					// Items are read as long, so amounts beyond int range such as 3000000000 are
					// kept whole in the joined string.
					long item = json_preAwardPrizeArray.getLong(i);
					if (i < (json_preAwardPrizeArray.length() - 1))
					{
						preAwardPrize = preAwardPrize + item + ",";
					}
					else
					{
						preAwardPrize = preAwardPrize + item;
					}		
				}
				
				aDrawInfo.setPreAwardPrize(preAwardPrize);
			}	
			
			jsonFieldName = AppConstants.CODE_15;
			if (jObj.has(jsonFieldName))
			{
				// Joined the same way as the result numbers, one int per prize entry.
				JSONArray json_preAwardPrizeUnitArray = jObj.getJSONArray(jsonFieldName);
				String preAwardPrizeUnit = "";
				for (int i = 0; i < json_preAwardPrizeUnitArray.length(); i++)
				{
					int item = json_preAwardPrizeUnitArray.getInt(i);
					if (i < (json_preAwardPrizeUnitArray.length() - 1))
					{
						preAwardPrizeUnit = preAwardPrizeUnit + item + ",";
					}
					else
					{
						preAwardPrizeUnit = preAwardPrizeUnit + item;
					}		
				}
				
				aDrawInfo.setPreAwardPrizeUnit(preAwardPrizeUnit);
			}
			
			jsonFieldName = AppConstants.MENU_CODE_30;
			if (jObj.has(jsonFieldName))
			{
				// Joined in the same comma format. The setter is called only when the key is
				// present.
				JSONArray json_preDrawJiacaiArray = jObj.getJSONArray(jsonFieldName);
				String preDrawJiacai = "";
				for (int i = 0; i < json_preDrawJiacaiArray.length(); i++)
				{
					int item = json_preDrawJiacaiArray.getInt(i);
					if (i < (json_preDrawJiacaiArray.length() - 1))
					{
						preDrawJiacai = preDrawJiacai + item + ",";
					}
					else
					{
						preDrawJiacai = preDrawJiacai + item;
					}
				}
				
				aDrawInfo.setPreDrawJiacai(preDrawJiacai);
			}
			
			return aDrawInfo;
		}
		catch (Exception e)
		{
			AppLogger.logExceptionFrom("draw info json error", e, this);
			return null;
		}	
	}	
	
	/**
	 * Delegates to parseDrawNumberIntervals with its own field name.
	 */
	public List parseDltIntervals(String rawJSON)
	{
		return parseDrawNumberIntervals(rawJSON, "draw_number_interval_dlt");
	}
	
	/**
	 * Never returns null. A missing "all" key gives an empty list. Elements that parse to null are
	 * skipped with a debug log, so positions in the result may not match positions in the source
	 * array.
	 */
	public List parseDrawInfoList(String rawJSON)
	{
		List drawInfoList = new ArrayList();
		try
		{
			JSONObject jObj = new JSONObject(rawJSON);
			if (!jObj.has("all"))
			{
				return drawInfoList;
			}
			
			JSONArray drawInfoArray = jObj.getJSONArray("all");
			for (int i = 0; i < drawInfoArray.length(); i++)
			{
				DrawInfoRow aDrawInfo = parseDrawInfo(drawInfoArray.getJSONObject(i));
				if (aDrawInfo != null)
				{
					drawInfoList.add(aDrawInfo);
				}
				else
				{
					AppLogger.logDebugFrom("draw info null @index " + i, this);
				}
			}
			
			return drawInfoList;
		}
		catch (Exception e)
		{
			AppLogger.logExceptionFrom("draw info json error", e, this);
			// Only errors outside parseDrawInfo reach this catch: invalid top-level JSON, an "all"
			// value that is not an array, or an element that is not an object. The list is emptied
			// so that no partial result is returned.
			drawInfoList.clear();
			return drawInfoList;
		}
	}
	
	public List parseJc539Intervals(String rawJSON)
	{
		return parseDrawNumberIntervals(rawJSON, "draw_number_interval_jc539");
	}
	
	/**
	 * Returns the "lastTopicCreateTimeMill" value as a string. It is null when the key is missing
	 * or the text cannot be parsed.
	 */
	public String parseLastTopicTimeMill(String rawJSON)
	{
		try
		{
			JSONObject jObj = new JSONObject(rawJSON);
			if (jObj.has("lastTopicCreateTimeMill"))
			{
				return jObj.getString("lastTopicCreateTimeMill");
			}
			else
			{
				return null;
			}	
		}
		catch (Exception e)
		{
			AppLogger.logError("convert2lastTopicTimeMill exception " + e.getMessage());
			return null;
		}	
	}
	
	/**
	 * Works in two stages. The value of "msgs" is read as a string and then parsed again as an
	 * object that holds a "msg" array. A failed first stage or a blank value gives an empty list.
	 * The method never returns null.
	 */
	public List parseAppMsgs(String rawJSON)
	{
		List appMsgList = new LinkedList();
		
		String appMsgsJSON = null;
		try
		{
			JSONObject jObj = new JSONObject(rawJSON);
			if (jObj.has("msgs"))
			{
				appMsgsJSON = jObj.getString("msgs");
			}	
		}
		catch (Exception parsedMsgEx)
		{
			AppLogger.logExceptionFrom("convert2msg json error", parsedMsgEx, this);
		}	
		
		if (StringUtils.isBlank(appMsgsJSON))
		{
			return appMsgList;
		}	
		
		try
		{
			JSONObject jObj = new JSONObject(appMsgsJSON);
			if (jObj.has("msg"))
			{
				JSONArray json_msgArray = jObj.getJSONArray("msg");
				
				AppLogger.logDebugFrom("msg array " + json_msgArray, this);
				
				if ((json_msgArray == null) || (json_msgArray.length() <= 0))
				{
					AppLogger.logDebugFrom("msg empty", this);
					return appMsgList;
				}	
				
				int max_idx = json_msgArray.length();
				
				AppLogger.logDebugFrom("msg array length " + max_idx, this);
				
				for (int i = 0; i < max_idx; i++)
				{
					JSONObject jItemObj = json_msgArray.getJSONObject(i);
					if (jItemObj != null)
					{
						String msgType = jItemObj.getString("msg_type");
						// Only items whose msg_type, trimmed and compared ignoring case, is
						// "twlotto" are kept. So " TwLotto " passes and any other type is skipped.
						if ((msgType == null) || !msgType.trim().equalsIgnoreCase("twlotto"))
						{
							continue;
						}	
						
						AppMsg aMsg = new AppMsg();
						
						// A kept item must have id, all three text fields, active and show_style.
						// One missing key throws, and the catch below returns the messages
						// collected before that item.
						int msgId = jItemObj.getInt("id");
						aMsg.setId(msgId);
						
						String zh_tw_Text = jItemObj.getString("zh_TW_text");
						aMsg.setZhTWText(zh_tw_Text);
						
						String zh_cn_Text = jItemObj.getString("zh_CN_text");
						aMsg.setZhCNText(zh_cn_Text);
						
						String en_Text = jItemObj.getString("en_text");
						aMsg.setEnText(en_Text);
						
						String active = jItemObj.getString("active");
						aMsg.setActive(active);
						
						String showStyle = jItemObj.getString("show_style");
						aMsg.setShowStyle(showStyle);
						
						appMsgList.add(aMsg);
					}
				}	
			}
			
			return appMsgList;
		}
		catch (Exception parsedMsgEx)
		{
			AppLogger.logExceptionFrom("convert2msg exception", parsedMsgEx, this);
			
			return appMsgList;
		}	
	}
	
	/**
	 * Returns a map from game key to a list of HistoryRow in source order. Games under "twhistory"
	 * that are missing or have empty arrays get no map entry. On an exception the map is returned
	 * as it stands: the failing game keeps the rows read before the error, and later games are
	 * absent.
	 */
	public Map parseHistoryRecords(String rawJSON)
	{
		String fieldValue = "";
		
		Map historyRecordListMap = new HashMap();
		
		try
		{
			JSONObject jObj = new JSONObject(rawJSON);
			if (!jObj.has("twhistory"))
			{
				return historyRecordListMap;
			}	
			
			JSONObject json_twhistoryObj = jObj.getJSONObject("twhistory");
			String drawType = null;
			String json_arrayObjName = "";
			
			// Only these seven game keys are read, in this order. Any other key under "twhistory"
			// is ignored.
			List tw_lottos = new ArrayList();
			tw_lottos.add("WEI_LI_CHAI");
			tw_lottos.add("DA_LE_TOU");
			tw_lottos.add("DA_FU_CHAI_NEW");
			tw_lottos.add("JIN_QI_539");
			tw_lottos.add("WIN_WIN");
			tw_lottos.add("STAR_3");
			tw_lottos.add("STAR_4");
			
			for (int i = 0; i < tw_lottos.size(); i++)
			{
				drawType = (String)tw_lottos.get(i);
				
				JSONArray json_recordArray = null;
				if (json_twhistoryObj.has(drawType))
				{
					json_recordArray = json_twhistoryObj.getJSONArray(drawType);
				}
				
				if ((json_recordArray == null) || (json_recordArray.length() <= 0))
				{
					AppLogger.logDebugFrom(drawType + " record empty", this);
					continue;
				}
				
				int max_idx = json_recordArray.length();
				// The list is created only once the array is known to be non-empty, so every entry
				// in the result holds at least one row.
				historyRecordListMap.put(drawType, new ArrayList());
				AppLogger.logDebugFrom(drawType + " record array length " + max_idx, this);
				
				for (int j = 0; j < max_idx; j++)
				{
					JSONObject jItemObj = json_recordArray.getJSONObject(j);
					if (jItemObj != null)
					{
						HistoryRow aHistoryRecord = new HistoryRow();
						
						// Keys "1", "2" and "3" are required on every record. Only "6" is
						// optional.
						json_arrayObjName = "1";
						fieldValue = jItemObj.getString(json_arrayObjName);
						aHistoryRecord.setDrawKei(fieldValue);
						
						json_arrayObjName = "2";
						fieldValue = jItemObj.getString(json_arrayObjName);
						aHistoryRecord.setDrawDate(fieldValue);
						
						json_arrayObjName = "3";
						fieldValue = jItemObj.getString(json_arrayObjName);
						aHistoryRecord.setDrawResult(fieldValue);
						
						json_arrayObjName = "6";
						if (jItemObj.has(json_arrayObjName))
						{
							fieldValue = jItemObj.getString(json_arrayObjName);
							aHistoryRecord.setDrawJiacai(fieldValue);
						}
						
						((List)historyRecordListMap.get(drawType)).add(aHistoryRecord);
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.logExceptionFrom("convert2record exception", e, this);
		}	
		
		return historyRecordListMap;
	}
	
	/**
	 * Returns null when "setting" is missing or parsing fails, and an empty map when the array is
	 * empty. For a repeated name, the later value replaces the earlier one.
	 */
	public Map parseSettings(String rawJSON)
	{
		try
		{
			JSONObject jObj = new JSONObject(rawJSON);
			if (jObj.has("setting"))
			{
				Map settings = new HashMap();
				
				JSONArray json_settingsArray = jObj.getJSONArray("setting");
				if ((json_settingsArray != null) && (json_settingsArray.length() > 0))
				{
					int max_idx = json_settingsArray.length();
					for (int i = 0; i < max_idx; i++)
					{
						JSONObject jItemObj = json_settingsArray.getJSONObject(i);
						
						// A setting without a "name" or "value" key throws, and the whole map is
						// discarded as null.
						String name = jItemObj.getString("name");
						String value = jItemObj.getString("value");
						settings.put(name, value);
					}
				}
				
				return settings;
			}
			else
			{
				return null;
			}	
		}
		catch (Exception settingEx)
		{
			AppLogger.logExceptionFrom("setting exception", settingEx, this);
			return null;
		}	
	}
	
	/**
	 * Delegates to parseDrawNumberIntervals with its own field name.
	 */
	public List parseWlcIntervals(String rawJSON)
	{
		return parseDrawNumberIntervals(rawJSON, "draw_number_interval_wlc");
	}
}
