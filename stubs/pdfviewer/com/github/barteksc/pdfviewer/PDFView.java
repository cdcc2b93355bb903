// Stand-in for AndroidPdfViewer 2.x (com.github.barteksc:android-pdf-viewer, not served): shows
// every page of a PDF file, rendered to the view's width with Android's PdfRenderer, in a column
// that scrolls (or a row, with swipeHorizontal). enableSwipe(false) holds the pages still;
// enableDoubletap lets a double tap zoom in (2x) and out. A file that cannot be read (or a platform with no renderer) shows nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/**
 * Every page is rendered up front into a whole bitmap kept in memory, and zoom only scales those
 * bitmaps by 2x on a double tap, with no pinch zoom; the library instead renders parts of pages as
 * they come into view, at the current zoom. A failure is only logged, with no error callback.
 */
public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";
    private static final int MAX_PAGE_WIDTH = 1080;

    private final GestureDetector mGestures;
    private File mFile;
    private boolean mSwipe = true;
    private boolean mHorizontal;
    private boolean mDoubleTap = true;
    private boolean mPending;
    private LinearLayout mPages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubleTap || mPages == null) {
                    return false;
                }
                float scale = mPages.getScaleX() > 1f ? 1f : 2f;
                mPages.setPivotX(e.getX() + ((ViewGroup) mPages.getParent()).getScrollX());
                mPages.setPivotY(e.getY() + ((ViewGroup) mPages.getParent()).getScrollY());
                mPages.setScaleX(scale);
                mPages.setScaleY(scale);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, moves never reach the scrolling container.
        return !mSwipe && ev.getActionMasked() == MotionEvent.ACTION_MOVE || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mSwipe || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPending && w > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    private void load(File file) {
        mFile = file;
        mPending = true;
        if (getWidth() > 0) {
            render();
        }
    }

    private void render() {
        if (!mPending) {
            return;
        }
        mPending = false;
        removeAllViews();
        mPages = new LinearLayout(getContext());
        mPages.setOrientation(mHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ViewGroup scroller = mHorizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(mPages);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Page bitmaps are capped at 1080 px wide and then stretched to the view's width. On a
        // 1440 px view, an A4 page of 595×842 points becomes a 1080×1528 bitmap drawn 1440 wide,
        // so it looks softer than the library's output.
        int width = Math.min(getWidth(), MAX_PAGE_WIDTH);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(bitmap);
                    view.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWidth(), LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = mHorizontal ? 0 : 4;
                    mPages.addView(view, lp);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // LinkageError: a platform without the PDF renderer (e.g. Robolectric's android-all)
            Log.w(TAG, "cannot show " + mFile, e);
        }
    }

    /** What fromFile hands back: the display options, then load(). */
    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            mSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            mHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            mDoubleTap = enableDoubletap;
            return this;
        }

        public void load() {
            PDFView.this.load(file);
        }
    }
}
