/*
 * Runs the app's version checks, the two database downloads and one content request from a
 * fragment that outlives activity recreation, and routes each answer to the host activity or to a
 * listing fragment. Every request type follows the same pattern: a public starter raises an
 * in-flight flag and hands one listener object to a Volley API singleton for both success and
 * failure. When the fragment is attached, the listener delivers at once; otherwise it parks the
 * value in a pending field that onAttach later replays and nulls. The in-flight flag is lowered
 * only in the delivery methods or, for content, in onAttach, so each type allows one request at a
 * time.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.CheckVersion;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.DatabaseObject;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.api.PromotionApi;
import app.api.VersionApi;
import app.listing.AbstractListingFragment;
import app.resources.PrimaryResourceIds;

public class AppUpdateRetainFragment extends BaseFragment {

    /**
     * Looks up the single instance by the class's simple name and, if there is none, creates one
     * and puts it in PrimaryResourceIds.fragmentContainer in place of what is there. Because
     * commit() throws once the activity has saved its state, the branch where the activity monitor
     * reports the activity not visible uses commitAllowingStateLoss instead.
     */
    static public AppUpdateRetainFragment obtain(FragmentManager fm) {
        AppUpdateRetainFragment fragment = (AppUpdateRetainFragment) fm.findFragmentByTag(AppUpdateRetainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AppUpdateRetainFragment();
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fm.beginTransaction().replace(PrimaryResourceIds.fragmentContainer, fragment, AppUpdateRetainFragment.class.getSimpleName()).commit();
            } else {
                fm.beginTransaction().replace(PrimaryResourceIds.fragmentContainer, fragment, AppUpdateRetainFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    /**
     * While true, checkForUpdate starts nothing; it is lowered by onVersionCheckResponse or
     * onVersionCheckError.
     */
    private boolean versionCheckInFlight;
    private CheckVersion pendingVersionCheck;
    private VolleyError pendingVersionCheckError;
    /**
     * Holds an error from the fetchAppVersion request, set by AppVersionListener, not from
     * checkForUpdate; onAttach replays it through notifyVersionError.
     */
    private VolleyError pendingVersionError;

    /**
     * Reached live from the listener or later from onAttach. When the server's Android version is
     * newer, it stores the link and asks the host activity to show it in a dialog, so the host
     * must be a MainSectionActivity or the cast throws. An equal or older version has no visible
     * effect.
     */
    private void onVersionCheckResponse(CheckVersion result) {

        versionCheckInFlight = false;

        // Versions are compared part by part, so "2.10" is newer than "2.7.2".
        // The running version is fixed text in the code, not read from the package.
        if (DataUtil.isNewerVersion(result.getAndroidVersion(), "2.7.2")) {
            updateAvailable = true;
            androidLink = result.getAndroidLink();
            ((MainSectionActivity) getActivity()).showLinkDialog(androidLink);
        }
    }

    /**
     * The error is not shown anywhere; its only effect is to let checkForUpdate send again.
     */
    private void onVersionCheckError(VolleyError error) {
        versionCheckInFlight = false;
    }

    /**
     * A call made while a check is pending is dropped, not queued, and its caller gets no separate
     * answer.
     */
    public void checkForUpdate() {
        if (!versionCheckInFlight) {
            versionCheckInFlight = true;
            // One object serves as both the success and the error listener, and Volley calls one
            // of its two methods per request.
            VersionCheckListener listener = new VersionCheckListener();
            VersionApi.getInstance().getVersion(listener, listener);
        }
    }

    /**
     * As an inner class it reads the fragment's detached flag at the moment of delivery, not when
     * the request was sent.
     */
    private class VersionCheckListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                onVersionCheckError(error);
            } else {
                // Kept in its own field and replayed in onAttach as a version-check error.
                pendingVersionCheckError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            // A response of any type other than CheckVersion fails here with a ClassCastException.
            handleVersionCheck((CheckVersion) response);
        }


        public void handleVersionCheck(CheckVersion response) {
            if (!detached) {
                onVersionCheckResponse(response);
            } else {
                // Parked until the next onAttach. Only one check can be in flight, so nothing is
                // overwritten here.
                pendingVersionCheck = response;
            }
        }

    }


    /**
     * Guards fetchUpdateInfo and is lowered in notifyUpdateError or notifyUpdateInfo.
     */
    private boolean updateRequestInFlight;
    private CheckVersion pendingUpdateInfo;
    private VolleyError pendingUpdateError;

    /**
     * Update-info errors are reported through the QR version error callback.
     */
    private void notifyUpdateError(VolleyError error) {
        ((MainSectionActivity) getActivity()).onQrVersionError(error);

        // The flag is lowered after the activity callback. If that callback calls fetchUpdateInfo,
        // it still sees a request in flight and is ignored.
        updateRequestInFlight = false;
    }

    /**
     * Passes the update info to the host activity's QR version handler, then lets fetchUpdateInfo
     * send again.
     */
    private void notifyUpdateInfo(CheckVersion result) {
        ((MainSectionActivity) getActivity()).onQrVersionResponse(result);
        updateRequestInFlight = false;
    }

    private class UpdateInfoListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyUpdateError(error);
            } else {
                pendingUpdateError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleUpdateInfo((CheckVersion) response);
        }

        public void handleUpdateInfo(CheckVersion response) {
            if (!detached) {
                notifyUpdateInfo(response);
            } else {
                pendingUpdateInfo = response;
            }
        }
    }

    /**
     * Unlike the other pending fields, this one is also set after a live delivery.
     * handleMainDatabase reads it to store the database version and issue, and onAttach replays
     * and clears it.
     */
    private CheckVersion pendingAppVersion;
    private boolean versionRequestInFlight;

    /**
     * Reports the latest-version error to the host activity and then lowers
     * versionRequestInFlight.
     */
    private void notifyVersionError(VolleyError error) {
        ((MainSectionActivity) getActivity()).onMainVersionError(error);
        versionRequestInFlight = false;
    }

    private void notifyAppVersion(CheckVersion result) {
        ((MainSectionActivity) getActivity()).onMainVersionResponse(result);

        versionRequestInFlight = false;
    }

    /**
     * Uses getTillidVersion, an endpoint separate from the one checkForUpdate uses, with its own
     * flag, so both can be in flight together.
     */
    public void fetchUpdateInfo() {
        if (!updateRequestInFlight) {
            updateRequestInFlight = true;
            UpdateInfoListener listener = new UpdateInfoListener();
            VersionApi.getInstance().getTillidVersion(listener, listener);
        }
    }

    private class AppVersionListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyVersionError(error);
            } else {
                pendingVersionError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleAppVersion((CheckVersion) response);
        }

        public void handleAppVersion(CheckVersion response) {
            if (!detached) {
                notifyAppVersion(response);
            }
            // Stored whether or not it was just delivered, so the main database listener can read
            // the version and issue after this response.
            pendingAppVersion = response;
        }

    }

    /**
     * Ignored while a latest-version request is pending; success and error both go to the host
     * activity's main version handlers.
     */
    public void fetchAppVersion() {
        if (!versionRequestInFlight) {
            versionRequestInFlight = true;
            AppVersionListener listener = new AppVersionListener();
            VersionApi.getInstance().getLatestVersion(listener, listener);
        }
    }


    /**
     * Hold the main database download's outcome for replay, and the flag that stops a second
     * download from starting.
     */
    private DatabaseObject pendingMainDatabase;
    private VolleyError pendingMainDatabaseError;
    private boolean mainDatabaseInFlight;

    private void notifyMainDatabaseError(VolleyError error) {
        ((MainSectionActivity) getActivity()).onMainDbFetchFailed(error);
        mainDatabaseInFlight = false;
    }

    /**
     * Logs completion, passes the downloaded database to the host activity, then allows a new
     * downloadMainDatabase.
     */
    private void notifyMainDatabase(DatabaseObject result) {

        LogController.log("onDownloadMainDatabase finished");

        ((MainSectionActivity) getActivity()).onMainDbDownloaded(result);

        mainDatabaseInFlight = false;
    }

    private class MainDatabaseListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyMainDatabaseError(error);
            } else {
                pendingMainDatabaseError = error;
            }

            // Runs whether the error was delivered or parked, emptying the stored main database
            // version and issue.
            SharedPreferenceHelper.getInstance().setMainDatabaseVersion("");
            SharedPreferenceHelper.getInstance().setMainDatabaseIssue("");
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleMainDatabase((DatabaseObject) response);
        }

        public void handleMainDatabase(DatabaseObject response) {
            if (!detached) {
                notifyMainDatabase(response);
            } else {
                pendingMainDatabase = response;
            }
            // Copies the version and issue only while pendingAppVersion is still set; once
            // onAttach has replayed and cleared it, nothing is written here. The write follows
            // notifyMainDatabase, so the activity's handler still sees the previously stored
            // values.
            if (pendingAppVersion != null) {
                SharedPreferenceHelper.getInstance().setMainDatabaseVersion(pendingAppVersion.getVersion());
                SharedPreferenceHelper.getInstance().setMainDatabaseIssue(pendingAppVersion.getIssue());
            }
        }

    }


    /**
     * Same roles as the main database fields, for the QR code database download.
     */
    private DatabaseObject pendingQRDatabase;
    private VolleyError pendingQRDatabaseError;
    private boolean qrDatabaseInFlight;

    private void notifyQRDatabaseError(VolleyError error) {
        ((MainSectionActivity) getActivity()).onQrDbFetchFailed(error);
        qrDatabaseInFlight = false;
    }

    private void notifyQRDatabase(DatabaseObject result) {

        ((MainSectionActivity) getActivity()).onQrDbDownloaded(result);

        qrDatabaseInFlight = false;
    }

    private class QRDatabaseListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyQRDatabaseError(error);
            } else {
                pendingQRDatabaseError = error;
            }

            // Empties the same main database version and issue keys that MainDatabaseListener
            // empties.
            SharedPreferenceHelper.getInstance().setMainDatabaseVersion("");
            SharedPreferenceHelper.getInstance().setMainDatabaseIssue("");
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleQRDatabase((DatabaseObject) response);
        }

        /**
         * Unlike the main database path, a success here writes no version or issue.
         */
        public void handleQRDatabase(DatabaseObject response) {
            if (!detached) {
                notifyQRDatabase(response);
            } else {
                pendingQRDatabase = response;
            }
        }
    }

    /**
     * Logs every call but sends only when no main download is pending; version and issue are
     * passed to requestDatabase as given.
     */
    public void downloadMainDatabase(String version, String issue) {
        LogController.log("downloadDatabase");
        if (!mainDatabaseInFlight) {

            mainDatabaseInFlight = true;
            LogController.log("downloadMainDatabase");
            MainDatabaseListener listener = new MainDatabaseListener();
            VersionApi.getInstance().requestDatabase(version, issue, listener, listener);
        }

    }

    /**
     * Uses the same requestDatabase call as the main download but its own flag and listener, so
     * one main and one QR download can run together and report to different activity handlers.
     */
    public void downloadQRCodeDatabase(String version, String issue) {
        LogController.log("downloadDatabase");

        if (!qrDatabaseInFlight) {
            qrDatabaseInFlight = true;
            LogController.log("downloadQRCodeDatabase");
            QRDatabaseListener listener = new QRDatabaseListener();
            VersionApi.getInstance().requestDatabase(version,issue, listener, listener);
        }
    }

    private boolean contentInFlight;
    private BaseAPIObject pendingContent;
    private VolleyError pendingContentError;

    /**
     * No component receives the error; only the flag is lowered.
     */
    private void notifyContentError(VolleyError error) {
        contentInFlight = false;
    }

    /**
     * Returns the result with the ContentItem captured when the request was sent, to the listing
     * fragment that asked.
     */
    private void notifyContent(BaseAPIObject result, AbstractListingFragment callback, ContentItem item) {
        callback.onItemReturned(result, item);
        contentInFlight = false;
    }

    /**
     * Holds the requesting fragment and item, so a reply reaches the caller that started this
     * request even if another fragment calls later.
     */
    private class ContentListener implements Response.Listener, Response.ErrorListener {
        AbstractListingFragment callback;
        ContentItem item;

        public ContentListener(AbstractListingFragment callback, ContentItem item) {
            this.callback = callback;
            this.item = item;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyContentError(error);
            } else {
                pendingContentError = error;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            handleContent((BaseAPIObject) response);
        }

        public void handleContent(BaseAPIObject response) {
            if (!detached) {
                notifyContent(response, callback, item);
            } else {
                pendingContent = response;
            }
        }
    }

    /**
     * A single flag covers all callers. While one content request is pending, a call from any
     * fragment sends nothing and that fragment never hears back. The request itself is
     * recordVisit, with store, member and type passed through unchanged.
     */
    public void downloadContent(AbstractListingFragment callback, String storeCode, String memberCode, int type, ContentItem item) {
        if (!contentInFlight) {
            contentInFlight = true;
            ContentListener listener = new ContentListener(callback, item);
            PromotionApi.getInstance().recordVisit(storeCode, memberCode, type, listener, listener);
        }
    }

    /**
     * Order matters: the app version is replayed before its error.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each replay goes through the same method as a live delivery, so that method lowers the
        // flag; the field is then nulled so a later attach does not repeat it.
        if (pendingAppVersion != null) {
            notifyAppVersion(pendingAppVersion);
            pendingAppVersion = null;
        }
        if (pendingVersionError != null) {
            notifyVersionError(pendingVersionError);
            pendingVersionError = null;
        }

        if (pendingVersionCheck != null) {
            onVersionCheckResponse(pendingVersionCheck);
            pendingVersionCheck = null;
        }
        if (pendingVersionCheckError != null) {
            onVersionCheckError(pendingVersionCheckError);
            pendingVersionCheckError = null;
        }

        if (pendingUpdateInfo != null) {
            notifyUpdateInfo(pendingUpdateInfo);
            pendingUpdateInfo = null;
        }
        if (pendingUpdateError != null) {
            notifyUpdateError(pendingUpdateError);
            pendingUpdateError = null;
        }


        if (pendingMainDatabase != null) {
            notifyMainDatabase(pendingMainDatabase);
            pendingMainDatabase = null;
        }
        if (pendingMainDatabaseError != null) {
            notifyMainDatabaseError(pendingMainDatabaseError);
            pendingMainDatabaseError = null;
        }

        if (pendingQRDatabase != null) {
            notifyQRDatabase(pendingQRDatabase);
            pendingQRDatabase = null;
        }
        if (pendingQRDatabaseError != null) {
            notifyQRDatabaseError(pendingQRDatabaseError);
            pendingQRDatabaseError = null;
        }

        // A content result or error that arrived while detached is dropped without calling the
        // listing fragment; lowering the flag lets downloadContent send again.
        if (pendingContent != null) {
            pendingContent = null;
            contentInFlight = false;
        }
        if (pendingContentError != null) {
            pendingContentError = null;
            contentInFlight = false;
        }
    }

    private boolean updateAvailable;
    /**
     * The last link offered by onVersionCheckResponse; it stays null until a newer version has
     * been seen.
     */
    public String androidLink;

}
