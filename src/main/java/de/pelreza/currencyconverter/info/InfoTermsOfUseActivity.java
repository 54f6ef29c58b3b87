/*
 * Shows the terms of use and the licenses text, each converted from an HTML string resource into
 * its own TextView. The action bar is untitled, and its up arrow closes the screen with a
 * cancelled result.
 */
package de.pelreza.currencyconverter.info;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockActivity;

public class InfoTermsOfUseActivity extends AbstractIVWSherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_info_terms_of_use);
		
		TextView tosTextView = (TextView) findViewById(R.id.info_tos_textview);
		// Each of the two views needs its own LinkMovementMethod so that links in both texts
		// respond to taps.
		tosTextView.setMovementMethod(LinkMovementMethod.getInstance());
		String tos = getString(R.string.terms_of_use_text);
		tosTextView.setText(Html.fromHtml(tos));

        TextView licensesTextView = (TextView) findViewById(R.id.info_tos_licenses_textview);
        licensesTextView.setMovementMethod(LinkMovementMethod.getInstance());
        String licenses = getString(R.string.licenses);
        licensesTextView.setText(Html.fromHtml(licenses));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Only the up item is consumed here, returning true; anything else goes to the base class.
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
}
