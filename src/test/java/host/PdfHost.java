/*
 * Replaces the native PdfProcessor: create reads the whole document as text, rejects it unless it
 * begins with the PDF header, and counts its page objects. Every page then reports the same A4
 * size in points. Retaining, releasing and rendering pages do nothing, so a bitmap passed to
 * renderPage keeps whatever pixels it already had.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part for the device's PDF renderer (PdfRenderer's pdfium, native code this host has
 * not; the shadow is named in robolectric.properties): a document's pages are its /Type/Page
 * objects, each A4, rendered blank.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class PdfHost {
    /**
     * The lookahead stops "/Type /Pages" (a page-tree node) from counting: "/Type/Page" matches,
     * "/Type /Pages" does not.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    /**
     * Page count for this instance, filled by create and read by getNumPages.
     */
    private int pages;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // the descriptor stays the renderer's: read, not closed
        String doc = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        // Only the first five characters are checked; ISO-8859-1 maps every byte to one char, so
        // binary stream data cannot break the decoding or the search.
        if (!doc.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher page = PAGE.matcher(doc);
        // Every match in the file counts: a document holding two page objects reports 2 pages.
        while (page.find()) {
            pages++;
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages;
    }

    @Implementation
    protected int getPageWidth(int index) {
        // 595 by 842 points is A4 at 72 points per inch, i.e. 210 mm by 297 mm; the index is not
        // read.
        return 595;
    }

    @Implementation
    protected int getPageHeight(int index) {
        return 842;
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forPrinting) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
