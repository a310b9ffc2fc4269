// Stand-in for androidx.viewbinding.ViewBinding (Android Gradle plugin's view binding runtime): the root-view contract of a binding class.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
