package com.cyvetec.iloyalty.helper;

import android.net.Uri;

import com.cyvetec.iloyalty.util.LogController;

/**
 * Helper class for file download
 */
public class DownloadHelper {
    private static final String PDF_FILE_FORMAT = ".pdf";

    // No use yet
    private static final String FILE_SIZE_KB = " KB";
    private static final String FILE_SIZE_MB = " MB";

    /**
     * Get pdf file name from url string. If it is not a pdf file, it will return the last part of the url
     *
     * @param inputURL it can be a pdf file url
     * @return file name
     */
    public static String getPdfFileName(String inputURL) {
        // Uri.parse does not check the scheme; a URL with no path gives a null last segment.
        Uri fileUrl = Uri.parse(inputURL);
        LogController.log("PDF file name = " + fileUrl.getLastPathSegment());
        return fileUrl.getLastPathSegment();
    }

    /**
     * check that the URL is pdf file or not
     *
     * @param inputUrl URL string
     * @return make sure it has ".pdf" in url
     */
    public static Boolean isPdfFormat(String inputUrl) {
        // Matches ".pdf" anywhere in the string, including the query, and is case-sensitive; a
        // null input throws.
        return inputUrl.contains(PDF_FILE_FORMAT);
    }
}
