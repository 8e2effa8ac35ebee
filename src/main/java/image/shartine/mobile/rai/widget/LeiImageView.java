package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo view of the preview screens; it keeps the whole picture in view.
 */
public class LeiImageView extends AppCompatImageView {

    public LeiImageView(Context context) {
        this(context, null);
    }

    public LeiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER scales the whole picture into the view without cropping. Set after super, it
        // overrides any scaleType from XML.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
