package android.databinding;

/** As the data binding compiler generates it in the app: one getter per instance binding adapter (none here). */
public interface DataBindingComponent {
}
