// Plain stand-in for the barteksc PDF viewer, written for this app: how a page would be fitted.
// The stand-in viewer renders no pages, so the value is only accepted.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
