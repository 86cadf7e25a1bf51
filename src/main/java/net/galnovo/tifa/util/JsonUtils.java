/*
 * Reads org.json values without throwing. Each getter returns a default when a key is missing or
 * its value cannot be converted, and parseArray returns null for text that is not a JSON array.
 * The overloads without a default use 0, false or "", while getJSONArray and getJSONObject return
 * a new empty container.
 */
package net.galnovo.tifa.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class JsonUtils {
	static final String tag = JsonUtils.class.getSimpleName();
     public static JSONArray parseArray(String responseText) {
         JSONArray jsonArray = null;
         try {
             jsonArray = new JSONArray(responseText);
         } catch (JSONException e) {
             // Logs the whole input text along with the error, then returns null.
             Logger.warn(tag, "parceJSONStringToJSONArray:" + responseText + ", " + e.getMessage());
         }
         return jsonArray;
     }
 
     /**
      * The value is read as a string and then parsed, so both "42" and 42 give 42, while "4.2" or
      * a non-numeric value falls back to defaultValue. The default is an int widened to long.
      */
     public static long getLong(JSONObject jsonObject, String key, int defaultValue) {
    	 long value = defaultValue;
 		try {
 			// A missing key parses the default's own text, which gives the default back.
 			String valueString = jsonObject.has(key) ? jsonObject.getString(key) : String.valueOf(defaultValue);
 			value = Long.parseLong(valueString);
 		} catch (Exception e) {
 		}
 		return value;
 	}
    
    public static long getLong(JSONObject jsonObject, String key) {
 		return getLong(jsonObject, key, 0);
 	}
     
     /**
      * Works like getLong, but a value outside the int range fails Integer.parseInt and gives
      * defaultValue.
      */
     public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
 		int value = defaultValue;
 		try {
 			String valueString = jsonObject.has(key) ? jsonObject.getString(key) : String.valueOf(defaultValue);
 			value = Integer.parseInt(valueString);
 		} catch (Exception e) {
 		}
 		return value;
 	}
 	
 	public static int getInt(JSONObject jsonObject, String key) {
 		return getInt(jsonObject, key, 0);
 	}
 
     public static String getString(JSONObject jsonObject, String key) {
         return getString(jsonObject, key, "");
     }
 
     /**
      * A present key is returned in its string form, so a stored number 5 gives "5".
      */
     public static String getString(JSONObject jsonObject, String key, String defaultValue) {
         try {
             return jsonObject.has(key) ? jsonObject.getString(key) : defaultValue;
         } catch (JSONException e) {
             e.printStackTrace();
             return defaultValue;
         }
     }
     
     /**
      * A value that org.json cannot read as a boolean falls back to defaultValue, as does a
      * missing key.
      */
     public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
         try {
             return jsonObject.has(key) ? jsonObject.getBoolean(key) : defaultValue;
         } catch (Exception e) {
             e.printStackTrace();
             return defaultValue;
         }
     }
     
     /**
      * A present key whose value is not an array gives a new empty array, just like a missing key.
      */
     public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
         try {
             return jsonObject.has(key) ? jsonObject.getJSONArray(key) : new JSONArray();
         } catch (JSONException e) {
             e.printStackTrace();
             return new JSONArray();
         }
     }
     
     public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
         try {
             return jsonObject.has(key) ? jsonObject.getJSONObject(key) : new JSONObject();
         } catch (JSONException e) {
             e.printStackTrace();
             return new JSONObject();
         }
     }
 
 	public static boolean getBoolean(JSONObject jsonObject, String key) {
 		return getBoolean(jsonObject, key, false);
 	}
 	
 

 }
