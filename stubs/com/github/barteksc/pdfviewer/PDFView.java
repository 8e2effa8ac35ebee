/*
 * Draws only a page label, unlike the library, which renders the PDF pages. load() counts "/Type
 * /Page" objects after a "%PDF-" header, and onDraw writes "page / pages" in the centre of the
 * view.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF view library (com.github.barteksc:android-pdf-viewer, not served by Maven).
 * It has no renderer: load() reads the file, counts its pages and draws "page / pages" for the
 * opened page.
 */
public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(36);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Drops the loaded document. */
    public void recycle() {
        pageCount = 0;
        currentPage = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * enableSwipe, enableAnnotationRendering and scrollHandle ignore their arguments in this
         * stub, while the library applies them to the view.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        /** Opens the document at the default page; a file that is no PDF opens with no pages. */
        public void load() {
            String text;
            try {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                text = "";
            }
            int pages = 0;
            if (text.startsWith("%PDF-")) {
                Matcher m = PAGE.matcher(text);
                while (m.find()) {
                    pages++;
                }
            }
            pageCount = pages;
            currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
            invalidate();
        }
    }
}
