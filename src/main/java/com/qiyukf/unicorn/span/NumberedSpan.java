/*
 * Leading-margin span that indents a paragraph by the width of an "N. " label and draws that label
 * in the margin.
 */
package com.qiyukf.unicorn.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

public class NumberedSpan implements LeadingMarginSpan {

    private final int margin;
    private final String text;

    public NumberedSpan(TextPaint paint, int index) {
        text = Integer.toString(index) + ". ";
        // The margin is measured once with this paint, so a later change of text size keeps the
        // old indent width.
        margin = (int) paint.measureText(text);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return margin;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end, boolean first,
                                  Layout layout) {
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            int thisStart = spanned.getSpanStart(this);
            // Only the line where the span starts gets the label, and wrapped lines keep the
            // indent but stay blank.
            if (thisStart == start) {
                canvas.drawText(this.text, x, baseline, paint);
            }
        }
    }
}
