/*
 * A dependency-injection factory that builds a ContextService from three providers: one Context
 * and two ServiceDependency values. The static newInstance builds the same object straight from
 * values, with no providers involved.
 */
package app.di;

import android.content.Context;

import factories.InstanceFactory;
import providers.ValueProvider;
import support.ServiceDependency;

public final class ContextServiceFactory implements InstanceFactory {
    private final ValueProvider contextProvider;
    private final ValueProvider firstProvider;
    private final ValueProvider secondProvider;

    public ContextServiceFactory(ValueProvider contextProvider, ValueProvider firstProvider, ValueProvider secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ContextServiceFactory create(ValueProvider contextProvider, ValueProvider firstProvider, ValueProvider secondProvider) {
        return new ContextServiceFactory(contextProvider, firstProvider, secondProvider);
    }

    /**
     * The parameter names reuse the word provider, but these arguments are the resolved dependency
     * values, not providers.
     */
    public static ContextService newInstance(Context context, ServiceDependency firstProvider, ServiceDependency secondProvider) {
        return new ContextService(context, firstProvider, secondProvider);
    }

    @Override
    public ContextService get() {
        // The providers are called in argument order, context first. Any provider that returns the
        // wrong type throws ClassCastException, and every call creates a new ContextService.
        return newInstance((Context) contextProvider.get(), (ServiceDependency) firstProvider.get(), (ServiceDependency) secondProvider.get());
    }
}
