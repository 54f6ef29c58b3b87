package de.pelreza.currencyconverter.ivw_tracking;

import com.actionbarsherlock.app.SherlockListActivity;

import de.infonline.lib.IOLSession;

/**
 * This is an abstract class that provides functionality for automatically calling INFOnlines lifecycle methods.
 * It is intended to be extended instead of the actual SherlockListActivity.
 * This way, extending Activities neither have to take care of the lifecycle nor we have to call any ivw
 * related stuff within these classes.
 *
 */

public abstract class AbstractIVWSherlockListActivity extends SherlockListActivity {

    @Override
    protected void onStart() {
        super.onStart();
        IOLSession.onActivityStart();
        // track is abstract here, so every subclass must supply its own tracking; it runs on every
        // onStart.
        track();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keep paired with onActivityStart in onStart.
        IOLSession.onActivityStop();
    }

    /**
     * Must be implemented in subclasses to track the activity
     */
    protected abstract void track();
}
