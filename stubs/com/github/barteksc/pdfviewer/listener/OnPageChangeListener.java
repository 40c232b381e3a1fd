// Plain stand-in for the barteksc PDF viewer, written for this app: told the page PDFView shows.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
