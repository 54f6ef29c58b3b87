// Stand-in for the data-binding runtime (not served): inflates a layout or sets an activity's
// content and hands the views to the binding that the app's mapper names for the layout.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** The app's mapper, which the data-binding compiler would name here. */
    private static final String APP_MAPPER = "de.pelreza.currencyconverter.DataBinderMapperImpl";
    private static DataBinderMapper mapper;
    private static DataBindingComponent defaultComponent;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        int before = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(before);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Binds only content's first child; androidx binds each view the layout added.
        return bind(defaultComponent, content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        T binding = (T) find(mapper(), bindingComponent, root, layoutId);
        if (binding == null) {
            // androidx returns null for a layout it cannot bind; this stub throws instead.
            throw new IllegalArgumentException("no binding for layout " + Integer.toHexString(layoutId));
        }
        return binding;
    }

    private static ViewDataBinding find(DataBinderMapper mapper, DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
        for (int i = 0; binding == null && i < mapper.collectDependencies().size(); i++) {
            binding = find(mapper.collectDependencies().get(i), component, root, layoutId);
        }
        return binding;
    }

    private static synchronized DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return mapper;
    }
}
