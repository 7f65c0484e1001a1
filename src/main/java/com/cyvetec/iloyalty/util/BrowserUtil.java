/*
 * Opens pages and deep links in activities, builds browser arguments, picks localized text and
 * downloads PDFs through the system DownloadManager. A download is enqueued on the caller's
 * thread, and a loading dialog is shown when the fragment is a BaseFragment. A single-thread
 * executor then polls the download status once a second and logs progress through a main-looper
 * handler. When the download succeeds, fails, stalls or disappears, the poller closes the dialog,
 * adding a failure alert where needed. Because the executor has one thread, a second download's
 * polling waits until the first loop ends.
 */
package com.cyvetec.iloyalty.util;

import app.resources.StringRes;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.cyvetec.iloyalty.activity.browser.BrowserActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.DownloadHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrowserUtil {

    /**
     * These keys are shared by the activity extras and the fragment arguments, so whatever reads
     * them must use the same constants.
     */
    public static final String KEY_URL_BASE = "KEY_TARGET_URL";
    public static final String KEY_ITEM_ID = "KEY_ITEM_ID";
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Any exception while enqueueing, such as a URL the download request rejects, is only logged,
     * and the caller gets no failure signal.
     */
    public static void startDownloadPdfFile(Fragment fragment, String url, Context context) {
        try {
            downloadFile(context, fragment, url);
        } catch (Exception e) {
            LogController.exceptionLog(e.getMessage());
        }
    }

    private static final int UPDATE_DOWNLOAD_PROGRESS = 1;
    /**
     * With a single thread, polling loops for several downloads run one after another, never in
     * parallel.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Runs on the main thread; only the progress message is logged, and every message is reported
     * as handled.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_DOWNLOAD_PROGRESS) {
                LogController.log("------- PDF download progress = " + msg.arg1);
            }
            return true;
        }
    });

    private static void downloadFile(Context context, Fragment fragment, String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = createDownloadRequest(url);
        // Enqueue returns at once, and the id ties each later status query to this download.
        long downloadId = downloadManager.enqueue(request);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showLoadingDialog(false);
        }
        // Polling runs on the executor because each pass sleeps a second.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isDownloading = true;
                int retry = 0;
                int progress = 0;
                // The loop sleeps a second between queries, so the retry count below spans
                // about six seconds.
                while (isDownloading) {
                    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                    // An empty cursor, for example after the download is removed elsewhere, sends
                    // no progress and ends the loop.
                    if (cursor.moveToFirst()) {
                        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                hideLoading(fragment, false);
                                // Progress is set to 100 before the message below is sent, so the
                                // last logged value on success is 100.
                                progress = 100;
                                isDownloading = false;
                                break;
                            case DownloadManager.STATUS_FAILED:
                                // A failed download is removed from the manager before the alert
                                // is shown.
                                downloadManager.remove(downloadId);
                                hideLoading(fragment, true);
                                isDownloading = false;
                                break;
                            case DownloadManager.STATUS_PAUSED:
                            case DownloadManager.STATUS_PENDING:
                                // Paused and pending count as retries, so six such polls, a
                                // second apart, cancel the download.
                                if (retry < 5) {
                                    retry++;
                                } else {
                                    // cancel
                                    downloadManager.remove(downloadId);
                                    hideLoading(fragment, true);
                                    isDownloading = false;
                                }
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                if (totalBytes > 0) {
                                    long downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    // Multiplying before dividing keeps integer precision: 512 of
                                    // 2048 bytes gives 51200 / 2048 = 25. An unknown total size
                                    // skips the update, so the previous value is sent again.
                                    progress = (int) ((downloadedBytes * 100) / totalBytes);
                                }
                                break;
                        }
                        // A message goes out on every poll that finds the row, including the final
                        // one, and carries the latest known progress.
                        Message message = Message.obtain();
                        message.what = UPDATE_DOWNLOAD_PROGRESS;
                        message.arg1 = progress;
                        mainHandler.sendMessage(message);
                    } else {
                        hideLoading(fragment, true);
                        isDownloading = false;
                    }
                    // Each cursor is closed before the sleep, so at most one is open at a time.
                    cursor.close();
                    if (isDownloading) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt stops polling without touching the dialog.
                            isDownloading = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from the executor thread. Nothing happens unless the fragment is a BaseFragment that
     * is still visible and not being removed. The alert itself is posted to the activity's UI
     * thread.
     */
    private static void hideLoading(Fragment fragment, Boolean isSetAlertDialog) {
        if (fragment instanceof BaseFragment && fragment.isVisible() && !fragment.isRemoving()) {
            ((BaseFragment) fragment).dismissLoadingDialog();
            if (isSetAlertDialog) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseFragment) fragment).showAlertDialog(fragment.getString(StringRes.download_failed_title),
                                fragment.getString(StringRes.download_failed_message),
                                fragment.getString(StringRes.download_failed_button),
                                null, null, true);
                    }
                });
            }
        }
    }

    private static DownloadManager.Request createDownloadRequest(String url) {
        Uri source = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(source);
        // The file name comes from DownloadHelper and the file goes to the public Downloads
        // folder. The notification shows while running and stays after completion.
        String pdfFileName = DownloadHelper.getPdfFileName(url);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pdfFileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return request;
    }

    public static void startBrowserActivity(String title, String targetUrl, String itemId, Context context) {
        Bundle extras = new Bundle();
        extras.putString(KEY_TITLE, title);
        extras.putString(KEY_URL_BASE, targetUrl);
        extras.putString(KEY_ITEM_ID, itemId);

        LogController.log("Base url = " + targetUrl);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(extras);

        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * When the locale lookup gives null, this falls back to shopLanguage, not to defaultText.
     */
    public static String getStringByLocal(String key, String defaultText, String locales, String shopLanguage) {
        String contentText = getStringByLocal(key, defaultText, locales);
        return contentText == null ? shopLanguage : contentText;
    }

    public static String getStringByLocal(String key, String defaultText, String locales) {
        return LocaleHelper.getInstance().getLocaleText(locales, key, defaultText);
    }

    /**
     * Uses the same keys as startBrowserActivity but carries no title.
     */
    public static Bundle getBrowserFragmentArgument(String contentUrl, String itemId) {

        Bundle extras = new Bundle();
        extras.putString(KEY_URL_BASE, contentUrl);
        extras.putString(KEY_ITEM_ID, itemId);
        return extras;
    }

    /**
     * Returns true only when the URI maps to a target activity, which is then started. A null or
     * empty URL, an endpoint that valueOf rejects, or a null target class gives false, so the
     * caller can handle the URL another way.
     */
    public static boolean tryToOpenAsDeeplink(String url, Context context) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        Uri deepLinkUri = Uri.parse(url);
        if(deepLinkUri == null)
            return false;

        Class<?> targetActivityClass = null;

        try {
            DeepLinkUtil.DeepLinkEndPoint endPoint = DeepLinkUtil.DeepLinkEndPoint.valueOf(deepLinkUri);
            targetActivityClass = endPoint.toTargetActivityClass();
        } catch (IllegalArgumentException ignored) {
        }

        if (targetActivityClass != null) {
            Intent intent = new Intent(context, targetActivityClass);
            intent.setData(deepLinkUri);
            // Same rule as in startBrowserActivity, but addFlags keeps any flags already set.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
