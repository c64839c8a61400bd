// Stand-in for android-pdfview's PDFView (a replacement written from the app's callers; it renders with the
// platform's PdfRenderer instead of the library's native engine). It shows one page of the file fitted to the
// view, starting at the 1-based default page; with swipe enabled a horizontal fling turns pages. No minimap.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private PdfRenderer renderer;
    private int page;
    private boolean swipe;
    private Bitmap pageBitmap;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showPage(page + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount() || getWidth() == 0) {
            return;
        }
        page = index;
        PdfRenderer.Page p = renderer.openPage(index);
        float scale = Math.min(getWidth() / (float) p.getWidth(), getHeight() / (float) p.getHeight());
        pageBitmap = Bitmap.createBitmap(Math.max(1, (int) (p.getWidth() * scale)), Math.max(1, (int) (p.getHeight() * scale)),
                Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(Color.WHITE);
        p.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        p.close();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        showPage(page);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageBitmap != null) {
            Matrix m = new Matrix();
            m.setTranslate((getWidth() - pageBitmap.getWidth()) / 2f, (getHeight() - pageBitmap.getHeight()) / 2f);
            canvas.drawBitmap(pageBitmap, m, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a fling turns pages in this stub, one page at a time, and the page cannot be
        // zoomed; the library's PDFView also lets the user drag between pages and zoom in by
        // pinching or double-tapping.
        return swipe ? gestures.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1-based number of the first page shown. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** The stand-in draws no minimap, whatever is asked. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            swipe = enableSwipe;
            try {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (Exception | LinkageError e) {
                Log.e("PDFView", "cannot open " + file, e);
                return;
            }
            page = Math.max(0, defaultPage - 1);
            showPage(page);
        }
    }
}
