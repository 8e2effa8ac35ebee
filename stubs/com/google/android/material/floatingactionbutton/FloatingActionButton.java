package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for Material Components' FloatingActionButton: the material AAR needs its own AAR tree
 * and a MaterialComponents theme that aapt v1 and the app theme do not give here. A plain image
 * button; the app only sets its image, visibility and click listener.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
