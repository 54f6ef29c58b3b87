/*
 * Wraps one announcement JSON object and reads its message and url entries through the inherited
 * getString lookup, naming each entry by a constant of the private KEY enum. The object reference
 * is stored at construction and consulted on every call, so nothing is parsed up front.
 */
package de.pelreza.currencyconverter.announcement;

import de.pelreza.currencyconverter.data.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementJsonHelper extends JsonHelper {
	/*
	 ********************************************
	 * 
	 * VARS
	 * 
	 ********************************************
	 */

	protected JSONObject json = null;
	protected JSONArray contentsJsonArray = null;
	protected JSONArray[] blockContentsJsonArrays = null;

	/*
	 ********************************************
	 * 
	 * CONSTRUCTORS
	 * 
	 ********************************************
	 */

	public AnnouncementJsonHelper(JSONObject json) {
		this.json = json;
	}

	/*
	 ********************************************
	 * 
	 * PUBLIC METHODS
	 * 
	 ********************************************
	 */

	@Override
	public String toString() {
		// A missing object yields an empty string instead of the text null.
		return json != null ? json.toString() : "";
	}

	public String getMessage() {
		return super.getString(json, KEY.MESSAGE, null);
	}

	public String getUrl() {
		return super.getString(json, KEY.URL, null);
	}

	/*
	 ********************************************
	 * 
	 * PRIVATE CLASSES
	 * 
	 ********************************************
	 */

	private enum KEY implements JSON_KEY_ENUM {
		SUCCESS("success"),
		MESSAGE("message"),
		URL("url"),
		CLASS("class");

		private final String value;

		/**
		 * Each constant keeps its JSON key text, which toString returns.
		 */
		private KEY(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	};
}
