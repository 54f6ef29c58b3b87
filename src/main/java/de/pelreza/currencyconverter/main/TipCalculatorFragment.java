/*
 * Computes a percentage tip for two bill amounts, one per side (index 0 is the left currency,
 * index 1 the right), and shows the tip and the bill-plus-tip for each. The percentage in m_Tip
 * comes from the edit field, the plus and minus buttons, or preferences on resume, and is saved
 * back to preferences on pause. Every change follows the same order: set m_Tip or a bill, run
 * calculate to fill the result arrays, then updateViews to show them. Bills arrive only through
 * setBill, which stores the value but does not recompute.
 */
package de.pelreza.currencyconverter.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.util.GermanNumberKeyListener;
import de.pelreza.currencyconverter.util.HelperFunctions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TipCalculatorFragment extends SherlockFragment {

	/**
	 * Number of fraction digits shown for each tip and sum.
	 */
	private static final int DECIMAL_PLACES = 2;
	
	private EditText m_TipValueEditText; 
	private ImageButton m_BtnIncrease;
	private ImageButton m_BtnDecrease;
	
	/**
	 * Percentage used when no saved value exists.
	 */
	private final float DEFAULT_TIP = 10;
	
	/**
	 * Tip as a percentage, so 10 means 10 percent.
	 */
	private float m_Tip = DEFAULT_TIP;
	/**
	 * Each two-slot array keeps the left side in slot 0 and the right side in slot 1, matching the
	 * left and right views.
	 */
	private double[] m_Bill = { 0, 0 };
	private double[] m_TipResult = { 0, 0 };
	private double[] m_Sum = { 0, 0 };
	
	private TextView[] m_LabelTextViews = { null, null };
	private TextView[] m_TipResultTextViews = { null, null };
	private TextView[] m_SumTextViews = { null, null };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tip_calculator, container, false);
		
		// These lookups must run before initListeners, which attaches handlers to these fields.
		m_TipValueEditText = ((EditText) v.findViewById(R.id.tipValueTextView));
		m_BtnIncrease = ((ImageButton) v.findViewById(R.id.increaseButton));
		m_BtnDecrease = ((ImageButton) v.findViewById(R.id.decreaseButton));
		
		m_LabelTextViews[0] = ((TextView) v.findViewById(R.id.tipCurrencyLeftLabel));
		m_LabelTextViews[1] = ((TextView) v.findViewById(R.id.tipCurrencyRightLabel));
		
		m_TipResultTextViews[0] = ((TextView) v.findViewById(R.id.tipLeftResultTextView));
		m_SumTextViews[0] = ((TextView) v.findViewById(R.id.sumLeftValueTextView));
		
		m_TipResultTextViews[1] = ((TextView) v.findViewById(R.id.tipRightResultTextView));
		m_SumTextViews[1] = ((TextView) v.findViewById(R.id.sumRightValueTextView));
		
		initListeners();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity) this.getActivity()).setFragment(R.string.tip_calculator_fragment_name, this);
		
		//Set labels
		setLabel(((MainActivity) this.getActivity()).getISOCurrencyLeft(), 0);
		// Both casts require the host activity to be a MainActivity.
		setLabel(((MainActivity) this.getActivity()).getISOCurrencyRight(), 1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Retrieve previous tip value
		m_Tip = getActivity().getPreferences(Context.MODE_PRIVATE).getFloat(Constants.PREF_KEY_TIP, DEFAULT_TIP);
		// The saved tip is shown and applied before recomputing, so the results match the restored
		// percentage.
		setTipValueText(m_Tip);
		
		// updateViews only reads the arrays, so calculate must run first.
		calculate();
		updateViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		//Save tip value between sessions
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously, so the value is stored before the fragment leaves the
		// screen.
		editor.putFloat(Constants.PREF_KEY_TIP, m_Tip);
		editor.commit();
	}

	/**
	 * side must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void setLabel(String iso, int side) {
		m_LabelTextViews[side].setText(iso);
	}

	/**
	 * Text that does not parse (NaN) counts as a zero bill; callers must run calculate and
	 * updateViews to see the change.
	 */
	public void setBill(String bill, int side) {
		double dBill = HelperFunctions.convertStringToDoubleLocale(bill, MainActivity.getLocale());
		if(Double.isNaN(dBill))
			dBill = 0;
		m_Bill[side] = dBill;
	}
	
	public void calculate() {
		// Turns the percentage into a fraction, e.g. 15 becomes 0.15, so a bill of 40 gives a tip
		// of 6 and a sum of 46.
		double tip = m_Tip/100.0;
		m_TipResult[0] = m_Bill[0] * tip;
		m_Sum[0] = m_Bill[0] + m_TipResult[0];
		
		m_TipResult[1] = m_Bill[1] * tip;
		m_Sum[1] = m_Bill[1] + m_TipResult[1];
	}
	
	public void updateViews() {
		 m_TipResultTextViews[0].setText(HelperFunctions.roundAsString(m_TipResult[0], DECIMAL_PLACES, MainActivity.getLocale()));
		 m_TipResultTextViews[1].setText(HelperFunctions.roundAsString(m_TipResult[1], DECIMAL_PLACES, MainActivity.getLocale()));
		 
		 m_SumTextViews[0].setText(HelperFunctions.roundAsString(m_Sum[0], DECIMAL_PLACES, MainActivity.getLocale()));
		 m_SumTextViews[1].setText(HelperFunctions.roundAsString(m_Sum[1], DECIMAL_PLACES, MainActivity.getLocale()));
	}
	
	/**
	 * Moves the tip to the next whole number: 12.5 goes up to 13 and down to 12, while a whole 13
	 * goes up to 14 and down to 12.
	 */
	private void increaseTipValue(boolean increase) {
    	if(increase) {
    		double newValue = FloatMath.ceil(m_Tip);
    		if(m_Tip == newValue)
    			m_Tip += 1;
    		else
    			m_Tip = (float) newValue;
    	} else {
    		double newValue = FloatMath.floor(m_Tip);
    		if(m_Tip == newValue)
    			m_Tip -= 1;
    		else
    			m_Tip = (float) newValue;
    	}
		// After the step m_Tip is whole, so the int cast shows it exactly.
		m_TipValueEditText.setText(Integer.toString((int)m_Tip));
	}
	
	/**
	 * Whole values show without a separator (15.0 becomes "15"); fractional ones use the locale's
	 * symbols, e.g. 12.5 shows as "12,5" under German symbols.
	 */
	private void setTipValueText(float tip) {
    	if(tip % 1 == 0) {
    		m_TipValueEditText.setText(Integer.toString((int)tip));
    	} else {    		
    		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(MainActivity.getLocale());
    		DecimalFormat df = new DecimalFormat();
    		df.setDecimalFormatSymbols(otherSymbols);
    		df.setDecimalSeparatorAlwaysShown(true);
    		m_TipValueEditText.setText(df.format(tip));
    	}    		
	}
	
	private void initListeners() {
		
		// Enter on key down hides the keyboard, rewrites the field from m_Tip, and clears focus,
		// which also detaches the text watcher.
		m_TipValueEditText.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
		    	  	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			    	setTipValueText(m_Tip);
			    	m_TipValueEditText.clearFocus();
			        return true;
		      }
		      return false;
		    }
		});
		
		// Only German and Turkish languages get the custom key listener; other locales keep the
		// field's default key handling.
		if(MainActivity.getLocale().getLanguage().equals(Locale.GERMAN.getLanguage()) || MainActivity.getLocale().getLanguage().equals("tr")) {			
			m_TipValueEditText.setKeyListener(new GermanNumberKeyListener());
		}
			
		final TextWatcher tipTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field or a lone "-" while typing counts as a zero tip, as does text
				// that parses to NaN.
				if(s != null && s.length() != 0 && !s.toString().equals("-")) {
					double dTip = HelperFunctions.convertStringToDoubleLocale(s.toString(), MainActivity.getLocale());
					if(Double.isNaN(dTip))
						m_Tip = 0;
					else
						m_Tip = (float) dTip;
					
					calculate();
					updateViews();
				} else {
					m_Tip = 0;
					calculate();
					updateViews();
				}
			}
		};
		// The watcher is attached only while the field has focus, so text set by code (on resume
		// or by the buttons) is not parsed back into m_Tip.
		m_TipValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					m_TipValueEditText.addTextChangedListener(tipTextWatcher);
				}
				else {
					m_TipValueEditText.removeTextChangedListener(tipTextWatcher);
				}
			}
		});
		
		// Each button steps the tip, then recomputes and refreshes the results.
		m_BtnIncrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				increaseTipValue(true);
				calculate();
				updateViews();
			}
		});
		m_BtnDecrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				increaseTipValue(false);
				calculate();
				updateViews();
			}
		});
	}
}
