/*
 * Stand-in for the PDF viewer library's view (com.github.mhiew:android-pdf-viewer, package
 * com.github.barteksc.pdfviewer), whose renderer is native code (Pdfium) that cannot load under
 * Robolectric. The app compiles against the real library; on the test class path this class comes
 * first and replaces the real PDFView. Only the members the app calls are here: fromStream(...) and
 * the Configurator calls of PdfFileHandler, plus getPageCount() to read what is shown. It reads the
 * document, counts its pages (an uncompressed PDF's page objects), reports them through the real
 * listener interfaces and draws one plain sheet per page.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private int pageCount;
    private int currentPage;
    private final Paint paint = new Paint();

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) return;
        int gap = 8;
        int h = Math.max(1, (getHeight() - gap * (pageCount + 1)) / pageCount);
        paint.setTextSize(28);
        for (int i = 0; i < pageCount; i++) {
            int top = gap + i * (h + gap);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(gap, top, getWidth() - gap, top + h, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText((i + 1) + " / " + pageCount, gap * 3, top + 36, paint);
        }
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * enableSwipe, swipeHorizontal, enableDoubletap, enableAnnotationRendering and password
         * all ignore their argument in this stub; the library's Configurator applies each one to
         * the view.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        /**
         * Here pages are counted by matching page objects in the raw bytes, not rendered with
         * Pdfium. A PDF whose page objects sit in compressed streams gives 0 pages and nothing is
         * shown, where the library view would render it.
         */
        public void load() {
            int pages = 0;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
                String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                if (text.startsWith("%PDF-")) {
                    Matcher m = PAGE.matcher(text);
                    while (m.find()) pages++;
                }
            } catch (IOException e) {
                Log.e("PDFView", "load pdf error", e);
            }
            if (pages == 0) {
                Log.e("PDFView", "load pdf error: not a PDF document with pages");
                return;
            }
            pageCount = pages;
            currentPage = Math.min(defaultPage, pages - 1);
            if (onLoad != null) onLoad.loadComplete(pages);
            if (onPageChange != null) onPageChange.onPageChanged(currentPage, pages);
            invalidate();
        }
    }
}
