/*
 * Stand-in for the AndroidPdfViewer library's PDFView (com.github.barteksc.pdfviewer), which no
 * package registry serves. It opens the document with iText to learn its page count and metadata
 * and reports them through the listeners; the view itself draws nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.itextpdf.text.pdf.PdfReader;
import com.shockwave.pdfium.PdfDocument;

import java.io.InputStream;
import java.util.Map;

public class PDFView extends RelativeLayout {
    private PdfDocument.Meta documentMeta;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Metadata of the last document loaded, or null before the first load. */
    public PdfDocument.Meta getDocumentMeta() {
        return documentMeta;
    }

    private static String value(Map<String, String> info, String key) {
        String v = info.get(key);
        return v == null ? "" : v;
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * The flag is ignored, whereas the library uses it to scale each page to fit the view.
         */
        public Configurator fitEachPage(boolean fit) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        /** Reads the document, then reports the result on the main thread. */
        public void load() {
            Handler handler = new Handler(Looper.getMainLooper());
            try {
                // The library decodes in the background and renders the pages. This stub reads the
                // whole file on the calling thread and the view draws nothing.
                InputStream in = getContext().getContentResolver().openInputStream(uri);
                final int pages;
                try {
                    PdfReader reader = new PdfReader(in);
                    pages = reader.getNumberOfPages();
                    Map<String, String> info = reader.getInfo();
                    documentMeta = new PdfDocument.Meta(value(info, "Title"), value(info, "Author"),
                            value(info, "Creator"), value(info, "ModDate"));
                    reader.close();
                } finally {
                    in.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onLoadCompleteListener != null) {
                            onLoadCompleteListener.loadComplete(pages);
                        }
                    }
                });
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPageErrorListener != null) {
                            // Any failure to open or parse goes to the page-error listener with
                            // the default page, whereas the library reports load failures through
                            // a separate error listener.
                            onPageErrorListener.onPageError(defaultPage, e);
                        }
                    }
                });
            }
        }
    }
}
