package de.pelreza.currencyconverter.data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for subclasses that read typed values out of org.json objects without letting
 * JSONException escape. Each getter looks up the name returned by the key's toString. On a null
 * container, a missing key or a value that cannot be converted, it logs a warning and returns the
 * caller's default, or null for the object and array getters. Callers must treat that default or
 * null as meaning the value is absent.
 */
public abstract class JsonHelper {

	/**
	 * getClass() gives the runtime subclass, so a subclass Foo logs under tags such as "JSON
	 * Exception: Foo#getInt()".
	 */
	private final String DEBUG_TAG = getClass().getSimpleName();
	private final String ERROR_TAG_JSON = "JSON Exception: " + DEBUG_TAG;
	
	protected boolean getBoolean(JSONObject jObject, JSON_KEY_ENUM jsonKeyEnum, boolean defaultValue) {
		boolean result = defaultValue;
		if (jObject == null) {
			Log.w(ERROR_TAG_JSON + "#getBoolean()", "Passed JSONObject is null!");
		} else {
			try {
				result = jObject.getBoolean(jsonKeyEnum.toString());
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getBoolean()", "Passed JSONObject is null!");
			}
		}

		return result;
	}

	protected String getString(JSONObject jObject, JSON_KEY_ENUM jsonKeyEnum, String defaultValue) {
		String result = defaultValue;
		if (jObject == null) {
			Log.w(ERROR_TAG_JSON + "#getString()", "Passed JSONObject is null!");
		} else {
			try {
				result = jObject.getString(jsonKeyEnum.toString());
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getString()", e.getMessage());
			}
		}

		return result;
	}

	protected int getInt(JSONObject jObject, JSON_KEY_ENUM jsonKeyEnum, int defaultValue) {
		int result = defaultValue;
		if (jObject == null) {
			Log.w(ERROR_TAG_JSON + "#getInt()", "Passed JSONObject is null!");
		} else {
			try {
				// org.json converts values where it can, so the string "5" gives 5 and the double
				// 5.9 is truncated to 5. Only values it cannot convert fall back to defaultValue.
				result = jObject.getInt(jsonKeyEnum.toString());
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getInt()", e.getMessage());
			}
		}

		return result;
	}
	
	protected long getLong(JSONObject jObject, JSON_KEY_ENUM jsonKeyEnum, long defaultValue) {
		long result = defaultValue;
		if (jObject == null) {
			Log.w(ERROR_TAG_JSON + "#getLong()", "Passed JSONObject is null!");
		} else {
			try {
				result = jObject.getLong(jsonKeyEnum.toString());
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getLong()", e.getMessage());
			}
		}

		return result;
	}

	protected JSONObject getJSONObject(JSONObject jObject, JSON_KEY_ENUM jsonKeyEnum) {
		JSONObject result = null;
		if (jObject == null) {
			Log.w(ERROR_TAG_JSON + "#getJSONObject(JSONObject, JSON_KEY_ENUM)", "Passed JSONObject is null!");
		} else {
			try {
				result = jObject.getJSONObject(jsonKeyEnum.toString());
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getJSONObject(JSONObject, JSON_KEY_ENUM)", e);
			}
		}

		return result;
	}

	protected JSONObject getJSONObject(JSONArray jsonArray, int i) {
		JSONObject result = null;
		if (jsonArray == null) {
			Log.w(ERROR_TAG_JSON + "#getJSONObject(JSONArray, int)", "Passed JSONArray is null!");
		} else {
			try {
				// An index outside the array makes org.json throw JSONException, so this case also
				// returns null.
				result = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getJSONObject(JSONArray, int)", e);
			}
		}

		return result;
	}

	protected JSONArray getJSONArray(JSONObject jObject, JSON_KEY_ENUM jsonKeyEnum) {
		JSONArray result = null;
		if (jObject == null) {
			Log.w(ERROR_TAG_JSON + "#getJSONArray()", "Passed JSONObject is null!");
		} else {
			try {
				result = jObject.getJSONArray(jsonKeyEnum.toString());
			} catch (JSONException e) {
				Log.w(ERROR_TAG_JSON + "#getJSONArray()", e);
			}
		}

		return result;
	}

	// Interfaces
	public interface JSON_KEY_ENUM {
		/**
		 * Every lookup uses whatever this returns as the key name, so implementations such as
		 * enums should return the exact JSON field name.
		 */
		public String toString();
	}

}
