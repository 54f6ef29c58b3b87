/*
 * Shows the privacy policy text as HTML with tappable links under an untitled action bar. It also
 * offers a button handler that opens SZMActivity, and the up arrow finishes the screen with a
 * cancelled result.
 */
package de.pelreza.currencyconverter.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockActivity;
import de.pelreza.currencyconverter.ivw_tracking.SZMActivity;

public class InfoPrivacyPolicyActivity extends AbstractIVWSherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_info_privacy_policy);
		
		TextView textview = (TextView) findViewById(R.id.info_pp_textview);
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		String html = getString(R.string.privacy_policy_text);
        textview.setText(Html.fromHtml(html));
	}
	
	/**
	 * Being public, void and taking one View, this has the signature an XML android:onClick
	 * attribute requires. It starts SZMActivity on top of this screen without extras.
	 */
	public void onClickSZMButton(View v) {
		Intent intent = new Intent(this, SZMActivity.class);

        startActivity(intent);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // True marks the up item as consumed; other items fall through to the base class.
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
