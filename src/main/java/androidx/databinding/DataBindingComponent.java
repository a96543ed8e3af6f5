package androidx.databinding;

/**
 * As the data binding compiler generates it in the app: one getter per instance binding adapter
 * (the app has none).
 */
public interface DataBindingComponent {
}
