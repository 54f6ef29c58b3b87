/*
 * Builds the info screen as one list with two titled sections, contact and information, filled
 * from string-array resources. Taps on chosen list positions send a feedback mail or open the
 * legal, terms of use and privacy screens. The version text is composed in onCreate and kept in a
 * field so the mail subject can use it later. track reports the screen as a non-homepage
 * product-info page to the IVW tracker and passes that result on to OmnitureTracker.
 */
package de.pelreza.currencyconverter.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.BuildConfig;
import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.adapter.SeparatedListAdapter;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockListActivity;
import de.pelreza.currencyconverter.tracking.IVWHelper;
import de.pelreza.currencyconverter.tracking.IVWTracker;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;
import de.pelreza.currencyconverter.util.Utils;

public class InfoActivity extends AbstractIVWSherlockListActivity {

    /**
     * Stays empty until onCreate has run, and it is filled before any list tap can arrive.
     */
    private String version = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_info);

		SeparatedListAdapter listAdapter = new SeparatedListAdapter(this, android.R.layout.preference_category);

        // Add contact section
        String[] itemsArray = getResources().getStringArray(R.array.info_contact_array);
        listAdapter.addSection(getString(R.string.info_header_contact_text), new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemsArray));

        // Add information section
        itemsArray = getResources().getStringArray(R.array.info_information_array);
        // With VERSION_NAME 2.1 and VERSION_CODE 15 this yields "2.1 (build 15)". That text is
        // substituted into the last information item, so that item must hold a format placeholder
        // such as %s.
        version = BuildConfig.VERSION_NAME + " (build " + BuildConfig.VERSION_CODE + ")";
        itemsArray[itemsArray.length - 1] = String.format(itemsArray[itemsArray.length - 1], version);
        listAdapter.addSection(getString(R.string.info_header_information_text), new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemsArray));

        setListAdapter(listAdapter);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Positions are those of the separated adapter's combined rows. Only 1, 3, 4 and 5 act,
		// and any other tap does nothing, so reordering the resource arrays or sections changes
		// which entry starts what.
		switch (position) {
		
    	case 1:
    		
    		Intent emailIntent = new Intent(Intent.ACTION_SEND);
    		emailIntent.setType("text/plain");
    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.uri_questions_feedback) });
    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.subject_questions_feedback), version));
    		// If no app can handle ACTION_SEND, the error is logged instead of crashing the
    		// screen.
    		try {
    			startActivity(emailIntent);
    		} catch (final ActivityNotFoundException e) {
    			Log.e(Utils.getLogTag(this, "onListItemClick"), "No app sends the feedback mail", e);
    		}
    		
    		break;
    		
    	case 3:
    		
    		Intent legalInfoIntent = new Intent(v.getContext(), InfoLegalInfoActivity.class);
    		startActivity(legalInfoIntent);
    		
    		break;
    		
    	case 4:
    		
    		Intent tosIntent = new Intent(v.getContext(), InfoTermsOfUseActivity.class);
    		startActivity(tosIntent);
    		
    		break;
    		
    	case 5:
    		
    		Intent ppIntent = new Intent(v.getContext(), InfoPrivacyPolicyActivity.class);
    		startActivity(ppIntent);
    		
    		break;
		}
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch(item.getItemId()){
            case android.R.id.home:{
                setResult(RESULT_CANCELED);
                finish();
                result = true;
                break;
            }
            default:{
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    protected void track() {
        // The helper returned by the IVW call is passed on to the Omniture call together with this
        // class's simple name.
        final IVWHelper ivw = IVWTracker.track(IVWHelper.Homepage.NOT_HOMEPAGE, IVWHelper.Content.PRODUCT_INFO);
        OmnitureTracker.trackProductInfo(this, getClass().getSimpleName(), ivw);
    }
}
