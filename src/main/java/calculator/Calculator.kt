/*
 * Keeps calculator input as a list of tokens, where number strings and one-character operators
 * alternate, and edits that list on key presses, backspace, equals and clear. Each edit that
 * changes the tokens calls publish, which evaluates them and pushes a Calculation onto a
 * BehaviorSubject shared by all instances, then stores the tokens in Preferences. Evaluation drops
 * trailing tokens until the joined string evaluates with EvalEx, so a partial input such as "5+"
 * still shows 5.
 */
package calculator

import AppResources.Constants
import android.text.TextUtils
import app.core.Calculation
import app.core.NumberFormatter
import app.core.Preferences
import com.udojava.evalex.Expression
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal

class Calculator {

    /**
     * Starts with one empty token, meaning nothing typed yet; assigning a whole new list
     * republishes, while the in-place edits below call publish themselves.
     */
    var tokens: ArrayList<String> = arrayListOf("")
        set(value) {
            field = value
            publish()
        }

    companion object {
        /**
         * Lives in the companion, so every instance shares it; new subscribers at once get the
         * latest Calculation, at first an empty list with zero.
         */
        val result: BehaviorSubject<Calculation> = BehaviorSubject.createDefault(Calculation(emptyList(), BigDecimal.ZERO))
    }


    fun input(ch: Char) {
        val last = tokens.last()

        when {
            ch.isOperatorChar() -> {
                // A second operator replaces the first, e.g. "5","+" then '*' gives "5","*".
                if (last.isOperator()) {
                    tokens.removeAt(tokens.lastIndex)
                } else {
                    // A dangling dot is dropped before the operator, so "3." then '+' gives
                    // "3","+".
                    if (last.endsWith(".")) {
                        tokens.removeAt(tokens.lastIndex)
                        tokens.add(last.replace(".", ""))
                    } else if (last == "") {
                        tokens.removeAt(tokens.lastIndex)
                        tokens.add("0")
                    }
                }

                tokens.add(ch.toString())
            }

            else -> {
                if (last.isOperator()) {
                    if (ch == '.') {
                        // A dot right after an operator starts a new operand as "0.".
                        tokens.add("0.")
                    } else {
                        tokens.add(ch.toString())
                    }
                } else {
                    if (ch == '.') {
                        // A second dot in the same number is ignored.
                        if (!last.contains(".")) {
                            tokens.removeAt(tokens.lastIndex)
                            tokens.add("$last.")
                        }
                    } else if (last == "0") {
                        tokens.removeAt(tokens.lastIndex)
                        tokens.add(ch.toString())
                    } else {
                        tokens.removeAt(tokens.lastIndex)
                        tokens.add(last + ch)
                    }
                }
            }
        }

        publish()
    }

    /**
     * Removes one character; a one-character token disappears unless it is the only token, which
     * becomes "". E.g. "12","+" gives "12", and a lone "7" gives "".
     */
    fun backspace() {
        val lastIndex = tokens.lastIndex
        val last = tokens[lastIndex]
        tokens.removeAt(lastIndex)

        if (last.length > 1) {
            val trimmed = last.substring(0, last.length - 1)
            tokens.add(trimmed)
        } else if (lastIndex == 0) {
            tokens.add("")
        }

        publish()
    }

    fun pressEquals() {
        // Only acts once an operator has been entered; the tokens collapse into one rounded result
        // string.
        if (tokens.size > 1) {
            val result = evaluate()

            tokens.clear()
            tokens.add(NumberFormatter.roundToScale(result).toPlainString())

            publish()
        }
    }

    fun clear() {
        tokens.clear()
        tokens.add("")

        publish()
    }

    // Drops trailing tokens until the joined expression can be evaluated, then evaluates it
    private fun evaluate(): BigDecimal {
        // Works on a copy so trimming never touches the live tokens; "5","+","3","*" fails as
        // "5+3*", is cut to "5+3" and gives 8.
        val tokenList = ArrayList(tokens)
        var expression = ""
        var valid = false
        while (true) {
            expression = TextUtils.join("", tokenList)
            valid = isValid(expression)
            // Stops at one token; if even that does not evaluate, zero is returned.
            if (valid || tokenList.size <= 1) break
            tokenList.removeAt(tokenList.lastIndex)
        }

        var result = BigDecimal.ZERO

        if (valid) {
            // The final evaluation runs with 32-digit precision.
            result = Expression(expression).setPrecision(32).eval(true)
        }
        return result
    }

    private fun Char.isOperatorChar(): Boolean {
        return this.toString().isOperator()
    }

    private fun String.isOperator(): Boolean {
        return listOf("+", "-", "*", "/").contains(this)
    }

    private fun isValid(expression: String): Boolean {
        return try {
            // Any exception while parsing or evaluating counts as invalid, e.g. "5/0".
            Expression(expression).eval()
            true
        } catch (exception: Exception) {
            false
        }
    }

    private fun publish() {
        // Evaluates on every edit, so observers see a running result while typing.
        result.onNext(Calculation(tokens, evaluate()))
        Preferences.put(Constants.key_calculator_input, tokens)
    }
}
