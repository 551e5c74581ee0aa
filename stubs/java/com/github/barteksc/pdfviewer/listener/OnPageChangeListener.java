// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener.OnPageChangeListener), not served by Maven
// Central: told which page (zero-based) is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
