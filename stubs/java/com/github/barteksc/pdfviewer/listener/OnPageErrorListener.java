/*
 * Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), which no package
 * registry serves. Called when the document cannot be read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
