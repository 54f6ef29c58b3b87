package de.pelreza.currencyconverter.ivw_tracking;

import com.actionbarsherlock.app.SherlockActivity;

import de.pelreza.currencyconverter.tracking.IVWHelper;
import de.pelreza.currencyconverter.tracking.IVWTracker;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;
import de.infonline.lib.IOLSession;

/**
 * This is an abstract class that provides functionality for automatically calling INFOnlines lifecycle methods.
 * It is intended to be extended instead of the actual SherlockActivity.
 * This way, extending Activities neither have to take care of the lifecycle nor we have to call any ivw
 * related stuff within these classes.
 *
 */

public abstract class AbstractIVWSherlockActivity extends SherlockActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Session start is reported after the superclass has run and is paired with onActivityStop
        // in onStop; keep the two calls matched.
        IOLSession.onActivityStart();
        // track runs on every onStart, so coming back to the screen is reported again, not only
        // the first creation.
        track();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IOLSession.onActivityStop();
    }

    /**
     * Override this method if you need to track more detailed
     */
    protected void track(){
        // Default tracking reports a non-homepage product info page; override track for more
        // detail.
        IVWHelper ivw = IVWTracker.track(IVWHelper.Homepage.NOT_HOMEPAGE, IVWHelper.Content.PRODUCT_INFO);
        // The subclass's simple class name is the reported page name, so renaming a subclass
        // changes the reported value.
        OmnitureTracker.trackProductInfo(this, this.getClass().getSimpleName(), ivw);
    }

}
