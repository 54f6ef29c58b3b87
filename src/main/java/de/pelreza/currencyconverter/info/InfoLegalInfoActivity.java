/*
 * Shows the legal information text as HTML with tappable links. Unlike the other info screens, it
 * keeps the action bar title visible and hides the logo. The up arrow finishes it with a cancelled
 * result.
 */
package de.pelreza.currencyconverter.info;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockActivity;

public class InfoLegalInfoActivity extends AbstractIVWSherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only below Ice Cream Sandwich is the current title set again with a leading space; newer
		// versions keep it unchanged.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			getSupportActionBar().setTitle(" " + getSherlock().getActionBar().getTitle());
		}
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		
		setContentView(R.layout.activity_info_text);

		TextView textview = (TextView) findViewById(R.id.info_textview);
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		String html = getString(R.string.legal_info_text);
        textview.setText(Html.fromHtml(html));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Only the up item is handled here, and returning true consumes it; other items go to the
        // base class.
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
