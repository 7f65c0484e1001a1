/*
 * Drives four independent requests from a retained, headless fragment and reports each outcome to
 * the host SplashScreenActivity: the latest version check, the till id version check, and
 * downloads of the main and QR code databases. Each request has its own in-flight flag that drops
 * repeat calls until its outcome is delivered, and outcomes that arrive while detached are held
 * and replayed by onAttach. The version check result is kept even after delivery, because a
 * successful main database download reads its version and issue and saves them through
 * SharedPreferenceHelper. Failed database downloads reset those saved values.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.CheckVersion;
import com.cyvetec.iloyalty.pojo.DatabaseObject;
import com.cyvetec.iloyalty.util.LogController;

import app.api.VersionApi;

public class SplashFragment extends BaseFragment {
    private boolean versionInFlight;
    /**
     * Kept after delivery for the main database listener to read; versionResultPending tells
     * whether it still awaits delivery.
     */
    private CheckVersion versionResult;
    /**
     * True only when versionResult arrived while detached and has not yet been replayed.
     */
    private boolean versionResultPending;
    private VolleyError versionError;

    private boolean tillIdVersionInFlight;
    private CheckVersion tillIdVersionResult;
    private VolleyError tillIdVersionError;

    private boolean mainDatabaseInFlight;
    private DatabaseObject mainDatabaseResult;
    private VolleyError mainDatabaseError;

    private boolean qrDatabaseInFlight;
    private DatabaseObject qrDatabaseResult;
    private VolleyError qrDatabaseError;

    /**
     * Sets no target and records no tag in AppState; every outcome goes to getActivity(), which
     * must be a SplashScreenActivity.
     */
    public static SplashFragment attachTo(FragmentManager fragmentManager) {
        SplashFragment frag = (SplashFragment) fragmentManager.findFragmentByTag(SplashFragment.class.getSimpleName());
        if (frag == null) {
            frag = new SplashFragment();
            // commit() throws after state has been saved, so an invisible activity uses
            // commitAllowingStateLoss.
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, SplashFragment.class.getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(android.R.id.content, frag, SplashFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        return frag;
    }

    /**
     * The till id check reports through the activity's onQrVersion callbacks and clears its own
     * flag afterwards.
     */
    private void notifyTillIdVersionError(VolleyError error) {
        ((SplashScreenActivity) getActivity()).onQrVersionError(error);
        tillIdVersionInFlight = false;
    }

    private void notifyTillIdVersionResult(CheckVersion result) {
        ((SplashScreenActivity) getActivity()).onQrVersionChecked(result);
        tillIdVersionInFlight = false;
    }

    private void notifyVersionError(VolleyError error) {
        ((SplashScreenActivity) getActivity()).onMainVersionError(error);
        versionInFlight = false;
    }

    private void notifyVersionResult(CheckVersion result) {
        ((SplashScreenActivity) getActivity()).onMainVersionChecked(result);
        versionInFlight = false;
    }

    private void notifyMainDatabaseError(VolleyError error) {
        ((SplashScreenActivity) getActivity()).onMainDbDownloadError(error);
        mainDatabaseInFlight = false;
    }

    /**
     * Logs first, then notifies the activity, then frees the main database request.
     */
    private void notifyMainDatabaseResult(DatabaseObject result) {
        LogController.log("onDownloadMainDatabase finished");
        ((SplashScreenActivity) getActivity()).onMainDbDownloaded(result);
        mainDatabaseInFlight = false;
    }

    private void notifyQrDatabaseError(VolleyError error) {
        ((SplashScreenActivity) getActivity()).onQrDownloadError(error);
        qrDatabaseInFlight = false;
    }

    private void notifyQrDatabaseResult(DatabaseObject result) {
        ((SplashScreenActivity) getActivity()).onQrDbDownloaded(result);
        qrDatabaseInFlight = false;
    }

    /**
     * Ignored while an earlier till id check is still undelivered.
     */
    public void checkTillIdVersion() {
        if (!tillIdVersionInFlight) {
            tillIdVersionInFlight = true;
            CheckTillIdVersionListener listener = new CheckTillIdVersionListener();
            VersionApi.getInstance().getTillidVersion(listener, listener);
        }
    }

    public void checkVersion() {
        if (!versionInFlight) {
            versionInFlight = true;
            CheckVersionListener listener = new CheckVersionListener();
            VersionApi.getInstance().getLatestVersion(listener, listener);
        }
    }

    /**
     * Both database downloads call the same requestDatabase with the given version and issue; only
     * the listener, and with it the flag and activity callbacks, differs. The first log line runs
     * even when the call is ignored.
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

    public void downloadQrCodeDatabase(String version, String issue) {
        LogController.log("downloadDatabase");
        if (!qrDatabaseInFlight) {
            qrDatabaseInFlight = true;
            LogController.log("downloadQRCodeDatabase");
            QrCodeDatabaseListener listener = new QrCodeDatabaseListener();
            VersionApi.getInstance().requestDatabase(version, issue, listener, listener);
        }
    }

    private class CheckVersionListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleVersionResult((CheckVersion) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Logs "Null" in place of a message when no error object is passed.
            LogController.log(getClass().getSimpleName(), "[CheckVersionListener] onErrorResponse volleyError:" + (error == null ? "Null" : error.getMessage()));
            if (!detached) {
                notifyVersionError(error);
            } else {
                versionError = error;
            }
        }

        /**
         * Example: result R arrives while attached, so the activity is notified, versionResult
         * becomes R and pending stays false; a later main database success then saves R's version
         * and issue.
         */
        public void handleVersionResult(CheckVersion result) {
            LogController.log(getClass().getSimpleName(), "[CheckVersionListener]onResponse onResponse:" + result.toString());
            if (!detached) {
                notifyVersionResult(result);
            }

            versionResult = result;
            // Records whether this result still needs replaying, since versionResult alone no
            // longer shows it.
            versionResultPending = detached;
        }
    }
    private class CheckTillIdVersionListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleTillIdVersionResult((CheckVersion) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogController.log(getClass().getSimpleName(), "[CheckTillIdVersionListener] onErrorResponse volleyError:" + (error == null ? "Null" : error.getMessage()));
            if (!detached) {
                notifyTillIdVersionError(error);
            } else {
                // Kept only when not delivered, so the next onAttach reports it.
                tillIdVersionError = error;
            }
        }

        /**
         * Held only while detached; onAttach delivers it and clears the field.
         */
        public void handleTillIdVersionResult(CheckVersion result) {
            LogController.log(getClass().getSimpleName(), "[CheckTillIdVersionListener]onResponse onResponse:" + result.toString());
            if (!detached) {
                notifyTillIdVersionResult(result);
            } else {
                tillIdVersionResult = result;
            }
        }
    }

    private class MainDatabaseListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleMainDatabaseResult((DatabaseObject) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyMainDatabaseError(error);
            } else {
                mainDatabaseError = error;
            }
            // Resets the saved main database version and issue on every failure of this download,
            // whether or not the error was delivered.
            SharedPreferenceHelper.getInstance().setMainDatabaseVersion("");
            SharedPreferenceHelper.getInstance().setMainDatabaseIssue("");
        }

        public void handleMainDatabaseResult(DatabaseObject result) {
            if (!detached) {
                notifyMainDatabaseResult(result);
            } else {
                mainDatabaseResult = result;
            }
            // Runs even when the result is only held. If no version result is present, because
            // none was received or a replay in onAttach cleared it, nothing is saved.
            if (versionResult != null) {
                SharedPreferenceHelper.getInstance().setMainDatabaseVersion(versionResult.getVersion());
                SharedPreferenceHelper.getInstance().setMainDatabaseIssue(versionResult.getIssue());
            }
        }
    }

    private class QrCodeDatabaseListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleQrDatabaseResult((DatabaseObject) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyQrDatabaseError(error);
            } else {
                qrDatabaseError = error;
            }
            // A QR database failure resets the same saved main database version and issue as the
            // main listener does.
            SharedPreferenceHelper.getInstance().setMainDatabaseVersion("");
            SharedPreferenceHelper.getInstance().setMainDatabaseIssue("");
        }

        public void handleQrDatabaseResult(DatabaseObject result) {
            if (!detached) {
                notifyQrDatabaseResult(result);
            } else {
                qrDatabaseResult = result;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Replayed only when pending; clearing it afterwards means a later main database success
        // finds no version to save.
        if (versionResult != null && versionResultPending) {
            notifyVersionResult(versionResult);
            versionResult = null;
            versionResultPending = false;
        }
        if (versionError != null) {
            notifyVersionError(versionError);
            versionError = null;
        }

        // For each remaining request the result is replayed before the error, and each field is
        // cleared after delivery.
        if (tillIdVersionResult != null) {
            notifyTillIdVersionResult(tillIdVersionResult);
            tillIdVersionResult = null;
        }
        if (tillIdVersionError != null) {
            notifyTillIdVersionError(tillIdVersionError);
            tillIdVersionError = null;
        }
        if (mainDatabaseResult != null) {
            notifyMainDatabaseResult(mainDatabaseResult);
            mainDatabaseResult = null;
        }
        if (mainDatabaseError != null) {
            notifyMainDatabaseError(mainDatabaseError);
            mainDatabaseError = null;
        }
        if (qrDatabaseResult != null) {
            notifyQrDatabaseResult(qrDatabaseResult);
            qrDatabaseResult = null;
        }
        if (qrDatabaseError != null) {
            notifyQrDatabaseError(qrDatabaseError);
            qrDatabaseError = null;
        }
    }
}
