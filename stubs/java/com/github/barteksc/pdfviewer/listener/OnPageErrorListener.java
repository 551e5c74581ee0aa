// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener.OnPageErrorListener), not served by Maven
// Central: told that a page could not be opened or drawn.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
