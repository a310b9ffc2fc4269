// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links, not served by Maven Central with its dependencies).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
