/*
 * Limits typed text to digits, a minus sign and a comma, and asks for a signed decimal number
 * keyboard; NumberKeyListener drops any other character before it reaches the field.
 */
package de.pelreza.currencyconverter.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Digits, a minus sign and the comma as decimal separator, for locales that write decimals with a
 * comma.
 */
public class GermanNumberKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', ',' };

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
	}
}
