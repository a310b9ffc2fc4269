// Stand-in for ConstraintLayout 2's androidx.constraintlayout.utils.widget.ImageFilterView (constraintlayout 2.x's resources do not link with this build's aapt v1): a plain AppCompatImageView, without the saturation/contrast/crossfade filters.
package androidx.constraintlayout.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageFilterView extends AppCompatImageView {
    public ImageFilterView(Context context) {
        super(context);
    }

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
