/*
 * Shows a screen with HTML-formatted explanatory text and a toggle that switches the app's SZM
 * measurement on or off. The toggle starts from the stored preference, which counts as on when it
 * was never set. Each click passes the new state to IVWTracker and reports it through
 * OmnitureTracker. Page tracking on start comes from the inherited onStart, which calls the
 * default track.
 */
package de.pelreza.currencyconverter.ivw_tracking;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.tracking.IVWTracker;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;

public class SZMActivity extends AbstractIVWSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setContentView(R.layout.activity_szm);

        // The string resource holds HTML markup, so Html.fromHtml turns it into styled text before
        // it is shown.
        TextView textView = (TextView) findViewById(R.id.szmTextView);
        String html = getString(R.string.szm_text);

        textView.setText(Html.fromHtml(html));

        // check SZM option
        final boolean agof = PreferenceManager.getDefaultSharedPreferences(SZMActivity.this).getBoolean(Constants.PREF_KEY_SZM_ENABLED, true);
        final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.szmToggleButton);
        toggleButton.setChecked(agof);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked here is the state the user just chose, and the toast names that new
                // state.
                if (toggleButton.isChecked()) {
                    setTracking(true);
                    Toast.makeText(SZMActivity.this, getString(R.string.szm_button_text) + " aktiviert.", Toast.LENGTH_SHORT).show();
                } else {
                    setTracking(false);
                    Toast.makeText(SZMActivity.this, getString(R.string.szm_button_text) + " deaktiviert.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed;

        switch(item.getItemId())
        {
            // The action-bar home arrow closes the screen with RESULT_CANCELED; every other item
            // is left to the superclass.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    private void initActionBar()
    {
        // Clears and hides the title and turns on the logo and the home-as-up arrow that
        // onOptionsItemSelected handles.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    /**
     * Stores the choice through IVWTracker and records the button click with the same flag.
     */
    private void setTracking(boolean tracking) {
        IVWTracker.setTracking(this, tracking);
        OmnitureTracker.trackSZMButtonClick(tracking);
    }
}
