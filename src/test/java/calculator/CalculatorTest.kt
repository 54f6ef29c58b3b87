/*
 * Drives Calculator key by key and checks its token list, the result it publishes, division by
 * zero and number grouping with a minus sign.
 */
package calculator

import AppResources.Constants
import app.core.NumberFormatter
import app.core.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    private val calculator = Calculator()

    private fun type(keys: String) = keys.forEach { calculator.input(it) }

    @Test
    fun tokenRules() {
        // A key with nothing stored gives an empty start. The expected list shows the rules: a
        // leading zero yields to the next digit, a second point is dropped, a new operator
        // replaces the last, and a lone point before an operator ends as 0.
        calculator.tokens = ArrayList(Preferences.getList("nothing stored"))
        type("05.5.+*.-")
        assertEquals(listOf("5.5", "*", "0", "-"), calculator.tokens)

        calculator.clear()
        type("+")
        assertEquals(listOf("0", "+"), calculator.tokens)
        calculator.backspace()
        calculator.backspace()
        assertEquals(listOf(""), calculator.tokens)
        type("12")
        calculator.backspace()
        assertEquals(listOf("1"), calculator.tokens)
        assertEquals(listOf("1"), Preferences.getList(Constants.key_calculator_input))
    }

    @Test
    fun equalsEvaluatesTheExpression() {
        type("2+3*4-")
        // Multiplication goes first, giving 2 + 12, and the trailing minus is ignored.
        assertEquals(BigDecimal("14"), Calculator.result.value!!.amount)
        calculator.pressEquals()
        assertEquals(listOf("14"), calculator.tokens)

        type("*1000")
        calculator.pressEquals()
        type("/3")
        calculator.pressEquals()
        // 14000 / 3 is kept rounded to two places.
        assertEquals(listOf("4666.67"), calculator.tokens)
        assertEquals(BigDecimal("4666.67"), Calculator.result.value!!.amount)
    }

    @Test
    fun divisionByZeroDropsTheTrailingTokens() {
        type("10/0")
        // compareTo ignores scale, unlike equals. The "/0" is left out, giving 10, and then "/0.5"
        // gives 20.
        assertEquals(0, BigDecimal("10").compareTo(Calculator.result.value!!.amount))
        type(".5")
        assertEquals(0, BigDecimal("20").compareTo(Calculator.result.value!!.amount))
        calculator.pressEquals()
        assertEquals(listOf("20"), calculator.tokens)

        calculator.clear()
        type("5/0")
        calculator.pressEquals()
        assertEquals(listOf("5"), calculator.tokens)
    }

    @Test
    fun groupingSkipsALeadingMinus() {
        assertEquals("-122", NumberFormatter.formatNumberString("-122", false))
        assertEquals("-123,456", NumberFormatter.formatNumberString("-123456", false))
    }
}
