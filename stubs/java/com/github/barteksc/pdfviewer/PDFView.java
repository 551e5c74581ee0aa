// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView), not served by Maven Central (the
// served fork needs the native pdfium library). A plain view that opens a PDF file with the platform's
// android.graphics.pdf.PdfRenderer, draws one page at a time fitted to the view, and turns pages with a
// swipe (sideways when swipeHorizontal, else up/down). Page changes, the page count and failures go to
// the configured listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends View {
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private int pageCount;
    private Bitmap pageBitmap;
    private Configurator config;
    private final GestureDetector gestureDetector;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || config == null) {
                    return false;
                }
                float delta = config.swipeHorizontal ? e2.getX() - e1.getX() : e2.getY() - e1.getY();
                if (delta < 0) {
                    jumpTo(currentPage + 1);
                } else if (delta > 0) {
                    jumpTo(currentPage - 1);
                }
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the given page (zero-based), if it exists. */
    public void jumpTo(int page) {
        if (renderer == null || page < 0 || page >= pageCount || page == currentPage) {
            return;
        }
        currentPage = page;
        renderPage();
        if (config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void open(Configurator configurator) {
        recycle();
        config = configurator;
        try {
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Throwable t) {
            recycle();
            if (configurator.onPageErrorListener != null) {
                configurator.onPageErrorListener.onPageError(configurator.defaultPage, t);
            }
            return;
        }
        pageCount = renderer.getPageCount();
        currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
        renderPage();
        if (configurator.onPageChangeListener != null && pageCount > 0) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void renderPage() {
        if (renderer == null || pageCount == 0 || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        try {
            PdfRenderer.Page page = renderer.openPage(currentPage);
            try {
                int spacing = (int) (config.spacingDp * getResources().getDisplayMetrics().density);
                int maxWidth = Math.max(1, getWidth() - 2 * spacing);
                int maxHeight = Math.max(1, getHeight() - 2 * spacing);
                float scale = Math.min(maxWidth / (float) page.getWidth(), maxHeight / (float) page.getHeight());
                int width = Math.max(1, (int) (page.getWidth() * scale));
                int height = Math.max(1, (int) (page.getHeight() * scale));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, config.annotationRendering
                        ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                if (pageBitmap != null) {
                    pageBitmap.recycle();
                }
                pageBitmap = bitmap;
            } finally {
                page.close();
            }
        } catch (Throwable t) {
            if (config.onPageErrorListener != null) {
                config.onPageErrorListener.onPageError(currentPage, t);
            }
        }
        invalidate();
    }

    private void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
                // already closed
            }
            descriptor = null;
        }
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        pageCount = 0;
        currentPage = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            float left = (getWidth() - pageBitmap.getWidth()) / 2f;
            float top = (getHeight() - pageBitmap.getHeight()) / 2f;
            canvas.drawBitmap(pageBitmap, left, top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Collects the settings for one document; load() opens it. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean swipeHorizontal;
        private boolean annotationRendering;
        private int spacingDp;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Space around the page, in dp. */
        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        public void load() {
            open(this);
        }
    }
}
