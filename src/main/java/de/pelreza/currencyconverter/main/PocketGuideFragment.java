/*
 * Shows a pocket conversion guide as two tables. One converts fixed amounts of the source currency
 * into the target, and the other does the reverse with the inverse rate. initTable builds seven
 * striped rows in each table once, when the view is created. updateTable then writes the headers
 * and cells into those rows and caches its arguments so onResume can repaint them. A negative
 * rate, such as the initial -1.0, marks the rate as unknown, and the result cells then show a
 * not-available text.
 */
package de.pelreza.currencyconverter.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.util.HelperFunctions;

public class PocketGuideFragment extends SherlockFragment {
	private final String DEBUG_TAG = getClass().getSimpleName();
	/**
	 * One row per amount in each table, in this order.
	 */
	private static final int BASE_CURRENCY_VALUES[] = { 1, 2, 5, 10, 20, 50, 100 }; // default currency value levels
	
	private LinearLayout    m_TableLeft;
	private LinearLayout    m_TableRight;
	
	private String 			m_ISOCurrencyFrom = "";
	private String 			m_ISOCurrencyTo = "";
	/**
	 * -1.0 means no rate yet; updateTable treats any negative rate as unavailable.
	 */
	private double 			m_XRate = -1.0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		return initTable(inflater, container);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	((MainActivity)getActivity()).setFragment(R.string.pocket_guide_fragment_name, this);
    }
	
	@Override
    public void onResume() {
		super.onResume();

		// refill the table with the cached values, if there are any
		if( m_ISOCurrencyFrom.length() != 0 ) {
			// The source code stays empty until updateTable runs, so a resume before any update
			// leaves the rows blank.
			updateTable(m_ISOCurrencyFrom, m_ISOCurrencyTo, m_XRate);
		}
	}

	/**
	 * Must run after onCreateView, since it writes into the tables that initTable built and stored
	 * in m_TableLeft and m_TableRight.
	 */
	public void updateTable(String from, String to, double xrate) {
		// Cache new params for onResume()
		m_ISOCurrencyFrom 	= from;
		m_ISOCurrencyTo 	= to;
		m_XRate 			= xrate;
		
		// Fill LEFT table -------------------------------------
		
		// view header
    	LinearLayout headerRow  = (LinearLayout) m_TableLeft.getChildAt(0);
    	// Child 0 of each table is taken as the header row, with the source and target codes in
    	// its two cells.
    	TextView fromTextView = (TextView) headerRow.getChildAt(0);
    	fromTextView.setText(from);
    	TextView toTextView = (TextView) headerRow.getChildAt(1);
    	toTextView.setText(to);

    	// view content
    	for(int i = 1, j = 0; i < m_TableLeft.getChildCount(); i++, j++) {
    		// i walks the rows after the header and j the matching amount; this stays in range as
    		// long as the inflated table holds exactly one child before the seven rows added by
    		// initTable.
    		LinearLayout tr = (LinearLayout) m_TableLeft.getChildAt(i);
    		
    		// left table cell
    		TextView leftTextView = (TextView) tr.getChildAt(0);
    		int in = BASE_CURRENCY_VALUES[j]; 
    		// Small rates scale the amount up so the result stays readable: a rate of 0.05 turns 1
    		// into 100 (result 5), a rate of 0.2 turns 1 into 10 (result 2), and rates above 0.25
    		// keep the base amount.
    		if(xrate < 0) { // no action required
    			;
    		}
    		// example currency correction for currency values < 1.0
    		else if(xrate <= 0.1D) {
    			in = 100 * in;    			
    		}
    		else if(xrate <= 0.25D) {
    			in = 10 * in;
    		}
    		leftTextView.setText( Integer.toString(in) );
    		
    		// right table cell    		
    		TextView rightTextView = (TextView) tr.getChildAt(1);
    		if(xrate < 0) {
    			rightTextView.setText(getString(R.string.not_available_text));
    		}
    		else {
        		// The fraction gets 8 minus (digit count minus decimal-place count) digits, both
        		// counts as reported by HelperFunctions for the result.
        		double out = (double)in*xrate;
        		
        		int strOutRoundedNumOfFracDigits = 8;
        		int numInt  = HelperFunctions.getNumberOfDigits(out);
        		int numFrac = HelperFunctions.getNumberOfDecimalPlaces(out);
        		int numIntPadded  = numInt;
        		numIntPadded -= numFrac;
        		int fracDigSpace = strOutRoundedNumOfFracDigits - numIntPadded;
        		
    			String strOut;
        		// The configured decimal places are used when they fit, otherwise the smaller
        		// space. For example, a digit count of 9 and a decimal-place count of 2 leave 8 -
        		// 7 = 1, so a setting of 2 is cut to one place.
        		if(fracDigSpace >= MainActivity.getDecimalPlaces()) {
        			strOut = HelperFunctions.roundAsString(out, MainActivity.getDecimalPlaces(), MainActivity.getLocale());
        		}
        		else {
        			strOut = HelperFunctions.roundAsString(out, fracDigSpace, MainActivity.getLocale());
        		}
        		
        		rightTextView.setText(strOut);
    		}
    	}
    	
		// Fill RIGHT table -------------------------------------
		
		// view header
    	headerRow  			= (LinearLayout) m_TableRight.getChildAt(0);
    	// The right table swaps the header codes and reads from target to source.
    	TextView rightFromTextView = (TextView) headerRow.getChildAt(0);
    	rightFromTextView.setText(to);
    	TextView rightToTextView = (TextView) headerRow.getChildAt(1);
    	rightToTextView.setText(from);

    	// don't loop the header
    	for(int i = 1, j = 0; i < m_TableRight.getChildCount(); i++, j++) {
    		LinearLayout tr = (LinearLayout) m_TableRight.getChildAt(i);
    		
    		// left table cell
    		TextView leftTextView = (TextView) tr.getChildAt(0);
    		int in = BASE_CURRENCY_VALUES[j]; 
    		// Same scaling on the inverse rate: a rate of 20 gives 0.05, so 1 becomes 100 and the
    		// result is 5. A negative rate gives a negative inverse and keeps the base amount.
    		if(1.0D/xrate < 0) { // no action required
    			;
    		}
    		else if(1.0D/xrate <= 0.1D) {
    			in = 100 * in;    			
    		}
    		else if(1.0D/xrate <= 0.25D) {
    			in = 10 * in;
    		}
    		leftTextView.setText( Integer.toString(in) );
    		    		
    		// right table cell
    		TextView rightTextView = (TextView) tr.getChildAt(1);
    		// Availability is checked on the rate itself, as in the left table.
    		if(xrate < 0) {
    			rightTextView.setText(getString(R.string.not_available_text));
    		}
    		else {
        		// Multiplies by the inverse rate, then rounds with the same 8-digit budget as the
        		// left table.
        		double out = (double)in*(1.0D/xrate);
    			
        		int strOutRoundedNumOfFracDigits = 8;
        		int numInt  = HelperFunctions.getNumberOfDigits(out);
        		int numFrac = HelperFunctions.getNumberOfDecimalPlaces(out);
        		int numIntPadded  = numInt;
        		numIntPadded -= numFrac;
        		int fracDigSpace = strOutRoundedNumOfFracDigits - numIntPadded;
        		
    			String strOut;
        		if(fracDigSpace >= MainActivity.getDecimalPlaces()) {
        			strOut = HelperFunctions.roundAsString(out, MainActivity.getDecimalPlaces(), MainActivity.getLocale());
        		}
        		else {
        			strOut = HelperFunctions.roundAsString(out, fracDigSpace, MainActivity.getLocale());
        		}
        		
        		rightTextView.setText(strOut);	    			
    		}
    	}		
	}
	
    /**
     * Inflates the layout, keeps both tables, and appends one row per base amount to each; the
     * rows stay empty until updateTable fills them.
     */
    private View initTable(LayoutInflater inflater, ViewGroup container) {
    	View v = inflater.inflate(R.layout.fragment_pocket_guide, container, false);
    	m_TableLeft  = (LinearLayout) v.findViewById(R.id.tablePocketGuide_left);
    	m_TableRight = (LinearLayout) v.findViewById(R.id.tablePocketGuide_right);

    	// Cell padding of 8 dp horizontally and 4 dp vertically, converted to pixels for the
    	// current screen density.
    	int paddingLeftRight = HelperFunctions.dipToPx(this.getResources(), 8);
    	int paddingTopBot = HelperFunctions.dipToPx(this.getResources(), 4);
    	
    	// Define the rows layout params
    	LinearLayout.LayoutParams tableRowLayoutParams = new LinearLayout.LayoutParams( 
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	// Define the columns layout params
    	LinearLayout.LayoutParams leftColumnLayoutParams =  new LinearLayout.LayoutParams( 
    			0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f );
    	// With zero width and each row's weight sum of 1, the left column's 0.4 and this 0.6
    	// weight split every row 40/60.
    	LinearLayout.LayoutParams rightColumnLayoutParams =  new LinearLayout.LayoutParams( 
    			0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f );    	
    	
        // init the table bodies
        for(int i = 0; i < BASE_CURRENCY_VALUES.length; i++) {
        	// left table row
        	LinearLayout leftTableRow = new LinearLayout(getSherlockActivity());
        	// The same params objects are shared by every row and cell in both tables.
        	leftTableRow.setLayoutParams(tableRowLayoutParams);
        	leftTableRow.setWeightSum(1f);
        	
        	// first column
        	TextView leftTextView = new TextView(getSherlockActivity());
        	leftTextView.setLayoutParams(leftColumnLayoutParams);
        	leftTextView.setGravity(Gravity.RIGHT);
        	leftTextView.setPadding(paddingLeftRight, paddingTopBot, paddingLeftRight, paddingTopBot);
        	leftTextView.setSingleLine();
        	// Even and odd rows get different backgrounds to stripe the table; index 0 is the
        	// first row after the header.
        	if(i%2==0) { // even row?        		
        		leftTextView.setBackgroundResource(R.drawable.table_cell_even);            		        		
        	}
        	else { // odd row?
        		leftTextView.setBackgroundResource(R.drawable.table_cell_odd);
        	}
        	leftTableRow.addView(leftTextView); // Add cell
        	
        	// second column
        	TextView rightTextView = new TextView(getSherlockActivity());
        	rightTextView.setLayoutParams(rightColumnLayoutParams);
        	rightTextView.setGravity(Gravity.RIGHT);
        	rightTextView.setPadding(paddingLeftRight, paddingTopBot, paddingLeftRight, paddingTopBot);
        	rightTextView.setSingleLine();
        	if(i%2==0) { // even row?
        		rightTextView.setBackgroundResource(R.drawable.table_cell_even);
        	}
        	else { // odd row?
        		rightTextView.setBackgroundResource(R.drawable.table_cell_odd);
        	}
        	leftTableRow.addView(rightTextView); // Add cell

        	// add row to left table
        	m_TableLeft.addView(leftTableRow);
        	
        	// right table row
        	LinearLayout rightTableRow = new LinearLayout(getSherlockActivity());
        	// The right table's row is built the same way, so both tables have the same structure
        	// for updateTable to walk.
        	rightTableRow.setLayoutParams(tableRowLayoutParams);
        	rightTableRow.setWeightSum(1f);
        	
        	// first column
        	leftTextView = new TextView(getSherlockActivity());
        	leftTextView.setLayoutParams(leftColumnLayoutParams);
        	leftTextView.setGravity(Gravity.RIGHT);
        	leftTextView.setPadding(paddingLeftRight, paddingTopBot, paddingLeftRight, paddingTopBot);
        	leftTextView.setSingleLine();
        	if(i%2==0) { // even row?
        		leftTextView.setBackgroundResource(R.drawable.table_cell_even);
        	}
        	else { // odd row?
        		leftTextView.setBackgroundResource(R.drawable.table_cell_odd);
        	}
        	rightTableRow.addView(leftTextView); // Add cell
        	
        	// second column
        	rightTextView = new TextView(getSherlockActivity());
        	rightTextView.setLayoutParams(rightColumnLayoutParams);
        	rightTextView.setGravity(Gravity.RIGHT);
        	rightTextView.setPadding(paddingLeftRight, paddingTopBot, paddingLeftRight, paddingTopBot);
        	rightTextView.setSingleLine();
        	if(i%2==0) { // even row?
        		rightTextView.setBackgroundResource(R.drawable.table_cell_even);
        	}
        	else { // odd row?
        		rightTextView.setBackgroundResource(R.drawable.table_cell_odd);
        	}
        	rightTableRow.addView(rightTextView); // Add cell
        	
        	// add row to right table
        	m_TableRight.addView(rightTableRow);
        }
        
        return v;
    }
}
