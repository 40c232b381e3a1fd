// Plain stand-in for the barteksc PDF viewer, written for this app. The page renderer is not
// rebuilt: the view only counts the pages with Apache PDFBox, keeps the current page and zoom,
// reports them to the app's listeners and draws "page N / M" and "zoom Z" as text. No page
// content is drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.util.Locale;

/**
 * load() reads the page count with PDFBox on the calling thread and calls onLoad and onPageChange
 * before it returns, unlike the library, which decodes the file in the background and reports
 * later. A file that cannot be read goes to onPageError with the default page, where the library
 * reports load failures to its separate onError listener. enableAnnotationRendering, scrollHandle,
 * spacing, pageFitPolicy and the animation flag of jumpTo are ignored here.
 */
public class PDFView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPage;
    private float mZoom = 1f;
    private OnPageChangeListener mPageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void zoomTo(float zoom) {
        mZoom = zoom;
        invalidate();
    }

    public void jumpTo(int page, boolean withAnimation) {
        mCurrentPage = clamp(page);
        invalidate();
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
    }

    private int clamp(int page) {
        return Math.max(0, Math.min(page, mPageCount - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = mPaint.getTextSize() * 1.5f;
        int shown = mPageCount == 0 ? 0 : mCurrentPage + 1;
        canvas.drawText("page " + shown + " / " + mPageCount, line, line, mPaint);
        canvas.drawText(String.format(Locale.ROOT, "zoom %.1f", mZoom), line, line * 2, mPaint);
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private float mDefaultZoom = 1f;
        private OnPageChangeListener mOnPageChange;
        private OnLoadCompleteListener mOnLoad;
        private OnPageErrorListener mOnPageError;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator defaultZoom(float zoom) {
            mDefaultZoom = zoom;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChange = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            mOnPageError = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public void load() {
            mPageChangeListener = mOnPageChange;
            mZoom = mDefaultZoom;
            int pages;
            try (PDDocument document = Loader.loadPDF(mFile)) {
                pages = document.getNumberOfPages();
            } catch (Exception e) {
                mPageCount = 0;
                mCurrentPage = 0;
                invalidate();
                if (mOnPageError != null) {
                    mOnPageError.onPageError(mDefaultPage, e);
                }
                return;
            }
            mPageCount = pages;
            mCurrentPage = clamp(mDefaultPage);
            invalidate();
            if (mOnLoad != null) {
                mOnLoad.loadComplete(pages);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChanged(mCurrentPage, pages);
            }
        }
    }
}
