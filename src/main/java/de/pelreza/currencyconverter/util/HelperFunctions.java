/*
 * Formats and parses amounts with the platform's NumberFormat for a given locale, and converts
 * timestamps kept in one fixed German pattern. Parsing yields NaN when it finds no number, and the
 * string helpers then hand the input back unchanged, so bad text passes through instead of
 * throwing. Rounding goes through BigDecimal.
 */
package de.pelreza.currencyconverter.util;

import android.content.Context;
import android.content.res.Resources;

import de.pelreza.currencyconverter.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date helpers. Amounts are written and read in the given locale's format (grouping
 * included, e.g. "1.234,50" in German); timestamps are stored in the German format
 * "dd.MM.yyyy HH:mm:ss".
 */
public final class HelperFunctions {

	private static final String DATE_FORMAT_DE = "dd.MM.yyyy HH:mm:ss";

	private HelperFunctions() {
	}

	/**
	 * Rounds half up to {@code decimalPlaces} and formats with exactly that many decimals; a
	 * negative count rounds to tens, hundreds and so on.
	 */
	public static String roundAsString(double value, int decimalPlaces, Locale locale) {
		NumberFormat nf = NumberFormat.getInstance(locale);
		// Negative counts can't be fraction digits, so here they become zero while setScale below
		// still rounds left of the point: 1234.5 with -2 becomes 1200, written "1.200" in German.
		nf.setMinimumFractionDigits(Math.max(0, decimalPlaces));
		nf.setMaximumFractionDigits(Math.max(0, decimalPlaces));
		// BigDecimal can't hold NaN or infinity, so these go straight to the format, which writes
		// the locale's symbols for them.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return nf.format(value);
		}
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds half
		// up to 2.68 and not down, as its binary value would.
		return nf.format(BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.HALF_UP));
	}

	public static String roundAsString(String value, int decimalPlaces, Locale locale) {
		return formatStringAsDoubleLocale(value, decimalPlaces, locale);
	}

	/**
	 * Reads an amount written in the locale and writes it back rounded; text that holds no number
	 * is returned unchanged.
	 */
	public static String formatStringAsDoubleLocale(String value, int decimalPlaces, Locale locale) {
		double d = convertStringToDoubleLocale(value, locale);
		return Double.isNaN(d) ? value : roundAsString(d, decimalPlaces, locale);
	}

	/**
	 * The number at the start of the text, read in the locale's format; NaN when there is none.
	 */
	public static double convertStringToDoubleLocale(String value, Locale locale) {
		if (value == null) {
			return Double.NaN;
		}
		try {
			// parse reads only the leading number and ignores what follows, so "12,5 EUR" in
			// German gives 12.5. The trim is needed because a leading space makes parse fail. Text
			// that starts with no digit throws ParseException.
			return NumberFormat.getInstance(locale).parse(value.trim()).doubleValue();
		} catch (ParseException e) {
			return Double.NaN;
		}
	}

	/**
	 * A German timestamp in another pattern; text that is no such timestamp is returned unchanged.
	 */
	public static String convertDateFormatFromGerman(String date, String format) {
		try {
			// A new formatter is made on each call because SimpleDateFormat keeps parse state and
			// can't be shared across threads.
			Date d = new SimpleDateFormat(DATE_FORMAT_DE, Locale.GERMANY).parse(date);
			return new SimpleDateFormat(format, Locale.GERMANY).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	public static String getTimestampCurrent() {
		return new SimpleDateFormat(DATE_FORMAT_DE, Locale.GERMANY).format(new Date());
	}

	/**
	 * Milliseconds from {@code from} to {@code to}, both German timestamps. A time that was never
	 * set (the "never" text) or can't be read counts as infinitely old: Long.MAX_VALUE.
	 */
	public static long getTimeDifference(Context context, String from, String to) {
		if (from == null || from.equals(context.getString(R.string.never_text))) {
			return Long.MAX_VALUE;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DE, Locale.GERMANY);
			// The result is negative when to is earlier than from.
			return sdf.parse(to).getTime() - sdf.parse(from).getTime();
		} catch (ParseException e) {
			return Long.MAX_VALUE;
		}
	}

	/**
	 * All digits of the plain decimal form, e.g. 3 for 123 and 6 for 123.456.
	 */
	public static int getNumberOfDigits(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return 0;
		}
		// stripTrailingZeros turns 100.0 into 1E+2, whose plain text "100" counts 3; a leading
		// zero counts too, so 0.05 gives 3.
		String plain = BigDecimal.valueOf(Math.abs(value)).stripTrailingZeros().toPlainString();
		return plain.replace(".", "").length();
	}

	/**
	 * Digits after the decimal point, e.g. 0 for 100.0 and 3 for 123.456.
	 */
	public static int getNumberOfDecimalPlaces(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return 0;
		}
		// After stripping, whole numbers can have a negative scale (100.0 has -2), hence the floor
		// of 0.
		return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
	}

	public static int dipToPx(Resources resources, int dip) {
		return Utils.dipToPx(resources, dip);
	}
}
