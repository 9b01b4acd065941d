package androidx.databinding;

/**
 * The app's binding-adapter component, as the data-binding compiler generates it; the app's
 * layouts use no binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
