// Stand-in for the data-binding runtime (not served): the binding component that the bindings pass on.
package androidx.databinding;

public interface DataBindingComponent {
}
