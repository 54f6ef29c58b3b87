/*
 * XML resource ids: the remote config defaults and the preferences screen definition.
 */
package AppResources;

import app.R;

public final class XmlIds {
    public static final int remoteConfigDefaults = R.xml.remote_config_defaults;
    public static final int preferences = R.xml.preferences;
}
