/*
 * A dependency-injection factory that builds a ContextServiceRegistry from two providers. One
 * provider supplies the Context and the other supplies the service object, and the static
 * newInstance lets callers build a registry without any providers.
 */
package app.di;

import android.content.Context;

import factories.InstanceFactory;
import providers.ValueProvider;

public final class ContextObjectFactory implements InstanceFactory {
    private final ValueProvider contextProvider;
    private final ValueProvider objectProvider;

    public ContextObjectFactory(ValueProvider contextProvider, ValueProvider objectProvider) {
        this.contextProvider = contextProvider;
        this.objectProvider = objectProvider;
    }

    public static ContextObjectFactory create(ValueProvider contextProvider, ValueProvider objectProvider) {
        return new ContextObjectFactory(contextProvider, objectProvider);
    }

    /**
     * service is cast to ContextService, so a value of any other type throws ClassCastException.
     */
    public static ContextServiceRegistry newInstance(Context context, Object service) {
        return new ContextServiceRegistry(context, (ContextService) service);
    }

    @Override
    public ContextServiceRegistry get() {
        // Both providers are called on every get, so each call builds a new registry from whatever
        // values the providers return at that moment.
        return newInstance((Context) this.contextProvider.get(), this.objectProvider.get());
    }
}
