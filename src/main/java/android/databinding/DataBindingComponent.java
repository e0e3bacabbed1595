package android.databinding;

/**
 * What the data-binding compiler generates: the getters of the binding adapters that are instance
 * methods. This app's binding adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
