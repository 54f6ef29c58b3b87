/*
 * Turns taps on the inflated keypad grid into keypad commands passed to one listener. The init
 * block wires each grid view to a handler, and every handler calls dispatchInput with a command
 * and a character. Digits and the decimal point send NUMBER, and the four operators send
 * OPERATION. Evaluate, delete and reset send no character. The owner must register a listener with
 * setInputListener to receive presses.
 */
package de.pelreza.currencyconverter.module.keypad.view

import app.databinding.GridDetailBinding

import keypad.KeypadCommand

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import java.text.DecimalFormatSymbols

class KeypadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Single receiver of key presses; it is null until setInputListener runs, and presses before
     * that are dropped.
     */
    private var inputListener: ((KeypadCommand, Char?) -> Unit)? = null

    init {
        val binding = GridDetailBinding.inflate(LayoutInflater.from(context), this, true)
        // Separator of the default locale when the view is built, for example ',' under a German
        // locale and '.' under a US one.
        val decimalSeparator = DecimalFormatSymbols().decimalSeparator.toString()

        // labelSeven shows this separator, though onDecimalClick always sends '.'.
        binding.labelSeven.text = decimalSeparator

        // The binding names do not match the digits. Each key's value is set by the handler it
        // calls, for example labelOne sends '0' and labelTwo sends '1'.
        binding.labelOne.setOnClickListener { onDigit0Click(it) }
        binding.labelTwo.setOnClickListener { onDigit1Click(it) }
        binding.valueTwo.setOnClickListener { onDigit2Click(it) }
        binding.labelThree.setOnClickListener { onDigit3Click(it) }
        binding.valueThree.setOnClickListener { onDigit4Click(it) }
        binding.labelFour.setOnClickListener { onDigit5Click(it) }
        binding.valueFour.setOnClickListener { onDigit6Click(it) }
        binding.labelFive.setOnClickListener { onDigit7Click(it) }
        binding.valueFive.setOnClickListener { onDigit8Click(it) }
        binding.labelSix.setOnClickListener { onDigit9Click(it) }
        binding.labelSeven.setOnClickListener { onDecimalClick(it) }
        binding.valueSeven.setOnClickListener { onDivideClick(it) }
        binding.valueEight.setOnClickListener { onSubtractClick(it) }
        binding.labelNine.setOnClickListener { onMultiplyClick(it) }
        binding.valueNine.setOnClickListener { onAddClick(it) }
        binding.labelEight.setOnClickListener { onEvaluateClick(it) }
        // A tap deletes and a long press resets; the long-press handler returns true, so no delete
        // click follows it.
        binding.valueSix.setOnClickListener { onDeleteClick(it) }
        binding.valueSix.setOnLongClickListener { onResetLongClick(it) }
    }

    private fun onDigit0Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '0')
    }

    private fun onDigit1Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '1')
    }

    /**
     * Sends '.' whatever separator the key shows, so the listener sees one decimal character in
     * every locale.
     */
    private fun onDecimalClick(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '.')
    }

    private fun onDivideClick(view: View) {
        dispatchInput(KeypadCommand.OPERATION, '/')
    }

    private fun onSubtractClick(view: View) {
        dispatchInput(KeypadCommand.OPERATION, '-')
    }

    private fun onMultiplyClick(view: View) {
        dispatchInput(KeypadCommand.OPERATION, '*')
    }

    private fun onAddClick(view: View) {
        dispatchInput(KeypadCommand.OPERATION, '+')
    }

    private fun onEvaluateClick(view: View) {
        // Evaluate, delete and reset carry no character, so null is passed.
        dispatchInput(KeypadCommand.EVALUATE, null)
    }

    private fun onDeleteClick(view: View) {
        dispatchInput(KeypadCommand.DELETE, null)
    }

    private fun onResetLongClick(view: View): Boolean = dispatchInput(KeypadCommand.RESET, null)

    private fun onDigit2Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '2')
    }

    private fun onDigit3Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '3')
    }

    private fun onDigit4Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '4')
    }

    private fun onDigit5Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '5')
    }

    private fun onDigit6Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '6')
    }

    private fun onDigit7Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '7')
    }

    private fun onDigit8Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '8')
    }

    private fun onDigit9Click(view: View) {
        dispatchInput(KeypadCommand.NUMBER, '9')
    }

    /**
     * Forwards one command to the listener, if any, and returns true so long-click handlers report
     * the event as consumed.
     */
    private fun dispatchInput(command: KeypadCommand, input: Char?): Boolean {
        inputListener?.invoke(command, input)
        return true
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setInputListener(listener: (KeypadCommand, Char?) -> Unit) {
        inputListener = listener
    }

}
