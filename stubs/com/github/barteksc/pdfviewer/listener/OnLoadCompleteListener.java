// Plain stand-in for the barteksc PDF viewer, written for this app: told the page count once
// PDFView has opened a file.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
