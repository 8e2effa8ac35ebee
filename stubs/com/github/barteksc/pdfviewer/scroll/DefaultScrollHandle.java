package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the PDF view library's scroll handle (not served by Maven); the stand-in PDFView
 * does not scroll, so the handle is never shown.
 */
public class DefaultScrollHandle extends RelativeLayout {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
