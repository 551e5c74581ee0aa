// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener), not served by Maven
// Central: told how many pages the document has once it is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
