/*
 * An ImageView whose two constructors and setEnabled add nothing beyond ImageView's own behaviour;
 * RotateImageView builds on it.
 */
package com.brivolio.apheadset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseImageView extends ImageView {

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
