// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView), not served by Maven Central (the
// served fork needs the native pdfium library). A plain view that opens a PDF file with the platform's
// android.graphics.pdf.PdfRenderer, draws one page at a time fitted to the view, and turns pages with a
// swipe (sideways when swipeHorizontal, else up/down). Page changes, the page count and failures go to
// the configured listeners. Where the platform has no PDF renderer (a JVM host such as Robolectric), the
// pages are counted from the file's page objects and turned the same way, each drawn as a blank page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private int pageCount;
    private Bitmap pageBitmap;
    private Configurator config;
    private final GestureDetector gestureDetector;
    private final Paint blankPage = new Paint();

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        blankPage.setColor(Color.WHITE);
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
        // An out-of-range page is ignored here, where the library clamps it to the first or last
        // page; the page already shown also returns at once, with no listener call.
        if (pageCount == 0 || page < 0 || page >= pageCount || page == currentPage) {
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
        int pages;
        try {
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pages = renderer.getPageCount();
        } catch (Throwable t) {
            recycle();
            // no platform renderer here: the pages are counted from the file itself
            try {
                pages = countPages(configurator.file);
            } catch (IOException | RuntimeException notPdf) {
                // A file that cannot be opened or counted goes to the page-error listener with the
                // default page, where the library sends load failures to its separate error
                // listener.
                if (configurator.onPageErrorListener != null) {
                    configurator.onPageErrorListener.onPageError(configurator.defaultPage, notPdf);
                }
                return;
            }
        }
        pageCount = pages;
        currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
        renderPage();
        if (configurator.onPageChangeListener != null && pageCount > 0) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /** The number of page objects (/Type /Page) in a PDF file, else the page tree's /Count. */
    private static int countPages(File file) throws IOException {
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("not a PDF file: " + file);
        }
        int pages = 0;
        Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(pdf);
        while (page.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(pdf);
            while (count.find()) {
                pages = Math.max(pages, Integer.parseInt(count.group(1)));
            }
        }
        return pages;
    }

    private void renderPage() {
        if (renderer == null || pageCount == 0 || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        try {
            PdfRenderer.Page page = renderer.openPage(currentPage);
            try {
                // In this stub spacingDp is a margin on each side of the one page shown, while the
                // library puts that spacing between consecutive pages.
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
        } else if (renderer == null && pageCount > 0) {
            // counted pages without a renderer: a blank A4 page, fitted like a rendered one
            float scale = Math.min(getWidth() / 595f, getHeight() / 842f);
            float width = 595f * scale;
            float height = 842f * scale;
            float left = (getWidth() - width) / 2f;
            float top = (getHeight() - height) / 2f;
            canvas.drawRect(left, top, left + width, top + height, blankPage);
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

        /**
         * The handle is kept but never attached or shown, unlike the library, which attaches it to
         * the view to show and drag the page position.
         */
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
