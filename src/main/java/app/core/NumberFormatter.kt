package app.core

import AppResources.Constants
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols

abstract class NumberFormatter() {
    companion object NumberFormatterCompanion {
        /**
         * Reads the number of decimal places from the preferences.
         *
         * @return the needed decimal length
         */
        private fun getDecimalPlaces(): Int {
            // Stored as a string with a default of "2". A non-numeric value throws
            // NumberFormatException.
            return Preferences.getString(
                Constants.decimalPlaces,
                "2"
            ).toInt()
        }

        /**
         * Returns a rounded BigDecimal representation of the desired argument.
         *
         * @param value           the BigDecimal value that has to be rounded
         * @param stripTrailing   whether to strip trailing zeros (default: true)
         * @return                the rounded BigDecimal
         */
        fun roundToScale(value: BigDecimal, stripTrailing: Boolean = true): BigDecimal {
            // HALF_UP with 2 places turns 1.005 into 1.01 and 1.004 into 1.00.
            var result = value.setScale(getDecimalPlaces(), RoundingMode.HALF_UP)

            if (stripTrailing) {
                // Stripping can give exponent form, e.g. 100.00 becomes 1E+2.
                result = result.stripTrailingZeros()
            }

            return result
        }

        /**
         * Format a BigDecimal to a more readable format.
         *
         * @param value         the BigDecimal value that needs formatting.
         * @param stripTrailing whether to strip trailing zeros (default: true).
         * @return              the formatted value as String.
         */
        fun formatBigDecimal(value: BigDecimal, stripTrailing: Boolean = true): String {
            // With stripping on, 1.10 becomes 1.1, which filling turns back into "1.10". 1.00
            // becomes 1, which has no decimal part left to fill, so it prints as "1".
            val roundedValue = roundToScale(value, stripTrailing)

            // toPlainString avoids exponent form, so 1E+2 is written as "100".
            return formatNumberString(roundedValue.toPlainString(), showDecimal = false, fillDecimals = true)
        }

        /**
         * Function that takes a String and formats it, by adding a decimal
         * separator based on the current language settings.
         *
         * @param number        the string value that needs formatting
         * @param showDecimal   does the decimal need to be calculated
         * @param fillDecimals  whether to show (the predefined) decimals even when they are zero, e.g. "0,00"
         * @return              the formatted value
         */
        fun formatNumberString(number: String, showDecimal: Boolean, fillDecimals: Boolean = false): String {
            // The separators follow the default locale, e.g. "." and "," in German.
            val symbols = DecimalFormatSymbols()
            val splitNumber = number.split(Regex("\\."))
            val tempBuilder = StringBuilder()

            // reverse with 3 characters steps (1,200 instead of 1200), except for decimals
            if (splitNumber.isNotEmpty()) {
                var index = 1

                // Walks the integer digits from the right, adding a separator after every third
                // digit except the first one. "1234567" becomes "1,234,567" after reversing.
                for (i in splitNumber[0].length - 1 downTo 0) {
                    tempBuilder.append(splitNumber[0][i])

                    if (index++ % 3 == 0 && i > 0 && splitNumber[0][i - 1] != '-') {
                        tempBuilder.append(symbols.groupingSeparator)
                    }
                }

                tempBuilder.reverse()
            }

            // append decimals
            if (number.contains(".") && showDecimal) {
                // With showDecimal, only the separator is appended and the digits after the dot
                // are dropped, e.g. "12.5" gives "12,".
                tempBuilder.append(symbols.decimalSeparator)
            } else if (splitNumber.size == 2) {
                tempBuilder.append(symbols.decimalSeparator)
                tempBuilder.append(splitNumber[1])

                val places = Preferences.getString(Constants.decimalPlaces, "2").toLong()

                if (fillDecimals && splitNumber[1].length < places) {
                    // Appends places minus the current length zeros, e.g. "1.5" with 2 places
                    // gives "1,50".
                    for (i in 0..((places - splitNumber[1].length - 1L))) {
                        tempBuilder.append("0")
                    }
                }
            }

            return tempBuilder.toString()
        }
    }
}
