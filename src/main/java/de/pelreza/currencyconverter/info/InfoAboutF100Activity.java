/*
 * Shows a screen of HTML text from a string resource in the shared info text layout, with an up
 * arrow and no title in the action bar. Tapping the up arrow closes the screen with a cancelled
 * result.
 */
package de.pelreza.currencyconverter.info;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.ivw_tracking.AbstractIVWSherlockActivity;

public class InfoAboutF100Activity extends AbstractIVWSherlockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_info_text);

        TextView textview = (TextView) findViewById(R.id.info_textview);
        // LinkMovementMethod makes links inside the converted HTML tappable; without it they
        // render but do not react.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        String html = getString(R.string.about_f100_text);
        textview.setText(Html.fromHtml(html));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch(item.getItemId()){
            // Returning true marks the up item as handled; every other item goes to the base
            // class.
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
