/* Stand-in for the INFOnline measurement library (not served): only the members the legacy app calls. */
package de.infonline.lib;

public enum IOLEventType {
    ViewAppeared
}
