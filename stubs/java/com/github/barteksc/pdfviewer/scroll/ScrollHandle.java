// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.scroll.ScrollHandle), not served by Maven
// Central: the scroll handle a PDFView may show (the app passes none).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
