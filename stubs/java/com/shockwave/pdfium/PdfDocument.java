/*
 * Stand-in for the Pdfium Android binding (com.shockwave.pdfium), which no package registry serves.
 * Only the document metadata holder that the PDF view hands out.
 */
package com.shockwave.pdfium;

public class PdfDocument {

    public static class Meta {
        private final String title;
        private final String author;
        private final String creator;
        private final String modDate;

        public Meta(String title, String author, String creator, String modDate) {
            this.title = title;
            this.author = author;
            this.creator = creator;
            this.modDate = modDate;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreator() {
            return creator;
        }

        public String getModDate() {
            return modDate;
        }
    }
}
