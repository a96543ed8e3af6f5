// Stands in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding, not served), the
// interface that the old data binding runtime's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
