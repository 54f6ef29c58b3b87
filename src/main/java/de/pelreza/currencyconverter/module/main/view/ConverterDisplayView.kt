/*
 * Renders the converter screen from two shared sources, Calculator.result and Market, and forwards
 * user gestures to a Listener set by the host. While the view is attached, it subscribes to both
 * streams on the main thread and redraws everything on each emission. Detaching drops the
 * subscriptions. The keyboardActive flag, set from outside, suppresses the keypad request when the
 * keypad is already shown.
 */
package de.pelreza.currencyconverter.module.main.view

import AppResources.Constants
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.core.CurrencyFlagLoader
import app.core.Market
import app.core.NumberFormatter
import app.databinding.ContentMainBinding
import calculator.Calculator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.math.MathContext
import java.text.DateFormat

/**
 * The converter's display: the first currency with the typed expression, the second currency with
 * the converted result, the rate and its date. A tap on a currency asks for another one, a long
 * press copies the expression or the result, a tap on either brings back the keypad, and the
 * button swaps the currencies.
 */
class ConverterDisplayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface Listener {
        fun onFirstCurrencyClicked()
        fun onSecondCurrencyClicked()
        fun onShowKeypad()
        fun onCopyResult()
        fun onCopyInput()
        fun onSwapCurrencies()
    }

    private val binding = ContentMainBinding.inflate(LayoutInflater.from(context), this, true)
    private val disposables = CompositeDisposable()
    /**
     * Null until setListener is called, and every gesture is ignored before then.
     */
    private var listener: Listener? = null
    private var keyboardActive = false

    init {
        binding.headerLayout.setOnClickListener { listener?.onFirstCurrencyClicked() }
        binding.containerLayout.setOnClickListener { listener?.onSecondCurrencyClicked() }
        binding.fabAction.setOnClickListener { listener?.onSwapCurrencies() }
        binding.titleText.setOnClickListener { showKeypad() }
        binding.statusText.setOnClickListener { showKeypad() }
        // Returning true consumes the long press, so the plain click does not also fire.
        binding.titleText.setOnLongClickListener { listener?.onCopyInput(); true }
        binding.statusText.setOnLongClickListener { listener?.onCopyResult(); true }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Whether the keypad page is shown, so that a tap on the numbers has no keypad to bring back. */
    fun setKeyboardActive(active: Boolean) {
        keyboardActive = active
    }

    private fun showKeypad() {
        if (!keyboardActive) listener?.onShowKeypad()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed here and cleared on detach, so a detached view neither redraws nor stays
        // referenced by the streams.
        disposables.add(Calculator.result.observeOn(AndroidSchedulers.mainThread()).subscribe { show() })
        disposables.add(Market.changes().observeOn(AndroidSchedulers.mainThread()).subscribe { show() })
    }

    override fun onDetachedFromWindow() {
        // clear, not dispose, keeps the set usable for the next attach.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun show() {
        // Nothing is drawn until the calculator has produced a result.
        val calculation = Calculator.result.value ?: return
        val first = Market.firstCurrency()
        val second = Market.secondCurrency()
        val rate = Market.rate
        binding.heroImage.setImageDrawable(CurrencyFlagLoader.loadFlag(first.isoCode))
        binding.nameText.text = first.currencyIsoCode
        binding.addressText.text = first.currencyName
        // Operators get display symbols, so tokens 12, * and 3 read as 12×3. Every other token
        // goes to formatNumberString, with true only when it ends in a point, as 12. does.
        binding.titleText.text = calculation.tokens.joinToString("") { token ->
            OPERATORS[token] ?: NumberFormatter.formatNumberString(token, token.endsWith("."))
        }
        binding.avatarImage.setImageDrawable(CurrencyFlagLoader.loadFlag(second.isoCode))
        binding.emailText.text = second.currencyIsoCode
        binding.phoneText.text = second.currencyName
        // The converted amount is the calculated amount times the rate, so a zero rate gives zero.
        binding.statusText.text = NumberFormatter.formatBigDecimal(calculation.amount.multiply(rate))
        // A zero rate shows noRate. Otherwise the rate is rounded to five significant digits and
        // its trailing zeros are dropped in plain notation, so 1.234567 shows as 1.2346, and 1200
        // stays 1200 rather than 1.2E+3.
        binding.websiteText.text = if (rate.signum() == 0) context.getString(Constants.noRate) else context.getString(
            Constants.rateLine,
            first.currencyIsoCode,
            NumberFormatter.formatNumberString(rate.round(MathContext(5)).stripTrailingZeros().toPlainString(), false),
            second.currencyIsoCode
        )
        // Without a rate date the line is left empty.
        binding.dateText.text = Market.rateDate?.let {
            context.getString(Constants.rateDate, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it))
        } ?: ""
    }

    private companion object {
        val OPERATORS = mapOf("+" to "+", "-" to "−", "*" to "×", "/" to "÷")
    }
}
