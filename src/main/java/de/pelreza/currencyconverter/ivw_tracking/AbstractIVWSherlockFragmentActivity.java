package de.pelreza.currencyconverter.ivw_tracking;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.infonline.lib.IOLSession;

/**
 * This is an abstract class that provides functionality for automatically calling INFOnlines lifecycle methods.
 * It is intended to be extended instead of the actual SherlockFragmentActivity.
 * This way, extending Activities neither have to take care of the lifecycle nor we have to call any ivw
 * related stuff within these classes.
 *
 */

public abstract class AbstractIVWSherlockFragmentActivity extends SherlockFragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // This base class calls no track method, so subclasses must report their own pages.
        IOLSession.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keep paired with onActivityStart in onStart.
        IOLSession.onActivityStop();
    }
}
