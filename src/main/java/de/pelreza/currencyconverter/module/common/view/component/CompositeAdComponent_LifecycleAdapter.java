/*
 * Relays lifecycle events to the wrapped CompositeAdComponent: only ON_RESUME triggers its
 * onResume, and the ON_ANY pass is ignored. When a MethodCallsLogger is given, approveCall lets
 * each method name and call type run once per dispatch, so onResume is not invoked twice.
 */
package de.pelreza.currencyconverter.module.common.view.component;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CompositeAdComponent_LifecycleAdapter implements GeneratedAdapter {
    final CompositeAdComponent component;

    CompositeAdComponent_LifecycleAdapter(CompositeAdComponent component) {
        this.component = component;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                component.onResume();
            }
        }
    }
}
