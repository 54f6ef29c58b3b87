/*
 * Two static string checks that run the same parse chain and return its boolean answer, defaulting
 * to false.
 */
package de.bravirel.sdk.android;

public abstract class ParsingUtilsKt {

	// Any failure while parsing the string counts as false.
	public static final boolean isEnabledFor(String str) {
		boolean enabled = false;
		try {
			enabled = Z2.b_2.a(str).a().d(1122, 131);
		} catch (Exception ignored) {
		}
		return enabled;
	}
	/**
	 * Uses the same false fallback as isEnabledFor, but ends the chain with a one-argument check
	 * instead of two.
	 */
	public static final boolean isEnabled(String str) {
		boolean enabled = false;
		try {
			enabled = Z2.b_2.a(str).a().c(1122);
		} catch (Exception ignored) {
		}
		return enabled;
	}
}
