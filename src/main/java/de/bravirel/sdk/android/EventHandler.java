package de.bravirel.sdk.android;

import de.bravirel.agmasdk.android.ortb2.App;
import de.bravirel.agmasdk.android.ortb2.User;

public interface EventHandler {

	void triggerEvent(App app, User user);

	/**
	Calls triggerEvent with null for every parameter whose bit is set in mask.
	 */
	abstract class DefaultImpls {

		public static void triggerEvent$default(EventHandler handler, App app, User user, int mask, Object marker) {
			// Any non-null marker throws before the handler is called.
			if (marker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: triggerEvent");
			}
			// Mask 3 passes null for both; mask 0 forwards app and user unchanged.
			handler.triggerEvent((mask & 1) != 0 ? null : app, (mask & 2) != 0 ? null : user);
		}
	}

}
