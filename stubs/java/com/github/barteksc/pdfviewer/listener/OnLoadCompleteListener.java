/*
 * Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), which no package
 * registry serves. Called once the document is open, with its page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
