// Plain stand-in for the barteksc PDF viewer, written for this app: told when PDFView cannot read
// the file.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
