// Plain stand-in for the barteksc PDF viewer, written for this app: the scroll handle the app
// passes to PDFView. The stand-in viewer does not scroll, so the handle holds nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
