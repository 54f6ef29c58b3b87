/*
 * Collects page name, channel and numbered prop values in one table and passes them to an
 * AppMeasurement instance for page or link tracking.
 */
package de.pelreza.currencyconverter.tracking;

import com.omniture.AppMeasurement;

import java.util.Hashtable;

public class OmnitureHelper {

	private static final String PROP = "prop";
	private static final String PAGENAME = "pageName";
	private static final String CHANNEL = "channel";

	private Hashtable<String, String> trackData;

	public OmnitureHelper() {
		this.trackData = new Hashtable<String, String>();
	}

	public void track(AppMeasurement omni) {
		// The measurement object's variables are cleared before each send, and then this table is
		// passed in.
		omni.clearVars();
		omni.track(this.trackData);
	}

	public void trackLink(AppMeasurement omni, String linkURL, String linkType, String linkName) {
		omni.clearVars();
		omni.trackLink(linkURL, linkType, linkName, this.trackData);
	}

	public void setPageName(String pageName) {
		// A null or empty value removes the key instead, since Hashtable rejects null values;
		// channel and props follow the same rule.
		if (pageName != null && pageName.length() > 0) {
			this.trackData.put(PAGENAME, pageName);
		} else {
			this.trackData.remove(PAGENAME);
		}
	}

	public void setChannel(String channel) {
		if (channel != null && channel.length() > 0) {
			this.trackData.put(CHANNEL, channel);
		} else {
			this.trackData.remove(CHANNEL);
		}
	}

	public void setProp(int propNum, String propCode) {
		if (propCode != null && propCode.length() > 0) {
			// Keys are "prop" plus the number, so setProp(5, x) writes prop5.
			this.trackData.put(PROP + propNum, propCode);
		} else {
			this.trackData.remove(PROP + propNum);
		}
	}
}
