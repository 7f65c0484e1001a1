/*
 * Launch screen that waits for four conditions before leaving: a posted start delay, a ready main
 * database, a ready QR code database and the notification permission step. Each condition has a
 * flag, and each setter calls proceedToApp once the other flags it checks are set;
 * navigationStarted makes proceedToApp act at most once. PreloadTask deletes old database files
 * off the main thread and then calls checkVersion and checkTillIdVersion on SplashFragment. The
 * version and download callbacks below set the database flags; errors set them too but also mark
 * dbDownloadFailed. proceedToApp opens the local databases and applies the locale, then either
 * shows a dialog or calls continueLaunch, which routes to the main section, the terms screen, the
 * user guide or MemberOptionActivity.
 */
package com.cyvetec.iloyalty.activity;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.AppState;
import app.resources.CommonValues;

import app.api.MemberSettingsApi;
import app.api.DataUploadApi;
import app.api.ImageLoaderManager;

import app.content.AnalyticsTracker;

import app.retain.SplashFragment;

import dialog.DatabaseErrorDialog;

import firebase.FirebaseHelper;

import push.PreferenceKeys;

import base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.activity.login.TermsOfServiceActivity;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.CheckVersion;
import com.cyvetec.iloyalty.pojo.DatabaseObject;
import com.cyvetec.iloyalty.pojo.TermsOfServiceEntryPoint;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

/*
 * Splash screen
 */
public class SplashScreenActivity extends BaseActivity {
    private ImageView logoImage;
    private TextView titleView;
    private TextView messageView;
    private TextView versionView;
    private TextView footerView;
    private TextView copyrightView;
    private ProgressBar progressBar;
    private SplashFragment dialogManager;
    private boolean delayElapsed;
    private boolean mainDbReady;
    private boolean qrDbReady;
    private boolean permissionGranted;
    /**
     * This is set on the first proceedToApp call and never cleared, so later readiness callbacks
     * do nothing.
     */
    private boolean navigationStarted;
    /**
     * Any version or download error sets this flag. proceedToApp and onAlertDialogNegativeEvent
     * clear it when they show the download error dialog.
     */
    private boolean dbDownloadFailed;
    /**
     * This is set when the server's Android version is newer than 2.7.2. proceedToApp shows the
     * update dialog for it only when no download error is pending.
     */
    private boolean androidUpdateRequired;
    /**
     * Opened by openUpdateLink. It is assigned only in onMainVersionChecked, together with
     * androidUpdateRequired.
     */
    private String androidUpdateLink;
    /**
     * Push extras from the launching intent, persisted to shared preferences in onCreate so they
     * outlive this activity.
     */
    private String messageId, pushType;

    /**
     * The Handler binds to the creating thread's looper, so even a zero delay runs only after the
     * current message (onCreate) has returned. The runnable proceeds when both database flags are
     * already set.
     */
    private void scheduleDelayedStart(int i) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashScreenActivity.this.delayElapsed = true;
                if (SplashScreenActivity.this.mainDbReady && SplashScreenActivity.this.qrDbReady) {
                    SplashScreenActivity.this.proceedToApp();
                }
            }
        }, i);
    }

    /**
     * The guide flag is stored before UserGuideActivity starts, so this path shows the guide only
     * once. finish removes the splash from the back stack in both branches.
     */
    private void navigateToGuideOrLogin() {
        if (!SharedPreferenceHelper.getInstance().hasShowUserGuide()) {
            SharedPreferenceHelper.getInstance().setHasShowUserGuide(true);
            startActivity(new Intent(this, UserGuideActivity.class));
            finish();
            return;
        }
        startActivity(new Intent(this, MemberOptionActivity.class));
        finish();
    }

    /**
     * Each of the four databases is copied from assets when its file is missing, then opened; the
     * main database's data is read right after it opens. USER_LOG_DB.db is one of the files
     * PreloadTask deletes, so once that task has run, the file is restored from assets here.
     */
    private void openDatabases() {
        if (!ServerDataBaseHelper.isDatabaseExists("SERVER_DB.db")) {
            ServerDataBaseHelper.getInstance().copyDbFromAsset("SERVER_DB.db");
        }
        ServerDataBaseHelper.getInstance().openMainDataBase();
        ServerDataBaseHelper.getInstance().retrieveDataFromMainDatabase();
        if (!ServerDataBaseHelper.isDatabaseExists("SERVER_QRCODE_DB.db")) {
            ServerDataBaseHelper.getInstance().copyDbFromAsset("SERVER_QRCODE_DB.db");
        }
        ServerDataBaseHelper.getInstance().openQRCodeDatabase();
        if (!ServerDataBaseHelper.isDatabaseExists("USER_LOG_DB.db")) {
            ServerDataBaseHelper.getInstance().copyDbFromAsset("USER_LOG_DB.db");
        }
        ServerDataBaseHelper.getInstance().openUserLogDatabase();
        if (!ServerDataBaseHelper.isDatabaseExists("IS_NEW_DB.db")) {
            ServerDataBaseHelper.getInstance().copyDbFromAsset("IS_NEW_DB.db");
        }
        ServerDataBaseHelper.getInstance().openIsNewDatabase();
    }

    private void startDelay() {
        scheduleDelayedStart(0);
    }

    /**
     * navigationStarted is set first, so repeated readiness calls cannot navigate twice. Databases
     * are opened and the locale applied before any branch. A download error takes priority over a
     * required app update, and each flag is cleared as its dialog is shown.
     */
    private void proceedToApp() {
        if (!this.navigationStarted) {
            this.navigationStarted = true;
            openDatabases();
            LocaleHelper.getInstance().setLocale(this, SharedPreferenceHelper.getInstance().getCurrentLocale());
            if (this.dbDownloadFailed) {
                this.dbDownloadFailed = false;
                ErrorHandlingHelper.showDownloadDbErrorDialogWithOnlyOneOkButton(this);
            } else if (this.androidUpdateRequired) {
                this.androidUpdateRequired = false;
                DatabaseErrorDialog.newInstance(this, false).show(getSupportFragmentManager(), DatabaseErrorDialog.class.getSimpleName());
            } else {
                continueLaunch(false);
            }
        }
    }

    /**
     * Called when PreloadTask finishes, and again when a user who is not logged in answers a
     * dialog negatively.
     */
    private void resetDialogs() {
        this.dialogManager.checkVersion();
        this.dialogManager.checkTillIdVersion();
    }

    /**
     * The three readiness setters differ only in which flag they set; each one proceeds when all
     * four flags are true.
     */
    private void onMainDbReady() {
        this.mainDbReady = true;
        if (this.qrDbReady && this.delayElapsed && this.permissionGranted) {
            proceedToApp();
        }
    }

    private void onPermissionReady() {
        this.permissionGranted = true;
        if (this.mainDbReady && this.qrDbReady && this.delayElapsed) {
            proceedToApp();
        }
    }

    private void onQrDbReady() {
        this.qrDbReady = true;
        if (this.mainDbReady && this.delayElapsed && this.permissionGranted) {
            proceedToApp();
        }
    }

    /**
     * showPurchaseOffline is only forwarded to MainSectionActivity as IS_SHOW_PURCHASE_OFFLINE;
     * the other routes ignore it. Any intent data is stored with AppState.setShareUri before
     * routing.
     */
    private void continueLaunch(boolean showPurchaseOffline) {
        if (getIntent() != null && getIntent().getData() != null) {
            Uri data = getIntent().getData();
            AppState.getInstance().setShareUri(data);
        }
        String memberId = SharedPreferenceHelper.getInstance().getMemberId();
        // The push token is resent only when a member ID is stored. A token missing from
        // FCM_SHARED_PREFERENCE is sent as an empty string.
        if (SharedPreferenceHelper.getInstance().isLoggedIn() && !TextUtils.isEmpty(memberId)) {
            SharedPreferences sharedPreferences = AndroidApplication.instance.getSharedPreferences("FCM_SHARED_PREFERENCE", Context.MODE_PRIVATE);
            String string = sharedPreferences.getString(PreferenceKeys.getTokenKey(), "");
            MemberSettingsApi.getInstance().setPushToken(memberId, string, null, null);
        }
        if (SharedPreferenceHelper.getInstance().isLoggedIn()) {
            // The userLogUploading flag stops a second upload from starting while one is in flight. Both
            // listener paths clear it again.
            if (!AppState.getInstance().isUserLogUploading()) {
                AppState.getInstance().setUserLogUploading(true);
                LogController.log(getClass().getSimpleName(), "[UserLog] Start upload");
                UserLogListener userLogListener = new UserLogListener();
                DataUploadApi.getInstance().uploadUserLog(SharedPreferenceHelper.getInstance().getMemberId(), userLogListener, userLogListener);
            }
            final String mainDatabaseVersion = SharedPreferenceHelper.getInstance().getMainDatabaseVersion();
            final String mainDatabaseIssue = SharedPreferenceHelper.getInstance().getMainDatabaseIssue();

            if (!CommonValues.falseFlag) {
                try {
                    // Keys are set only when a Firebase app exists. Any exception is logged and
                    // swallowed, so this block cannot stop the launch.
                    if (FirebaseHelper.getApps(this).size() > 0) {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.setCustomKey("CyvetecMemberId", SharedPreferenceHelper.getInstance().getMemberId());
                        instance.setCustomKey("DeviceName", DeviceUtil.getDeviceName());
                        instance.setCustomKey("AppVersion", "2.7.2");
                        instance.setCustomKey("DatabaseIssue", mainDatabaseIssue);
                        instance.setCustomKey("currentDatabaseVersion", mainDatabaseVersion);
                    } else {
                        LogController.log(getClass().getSimpleName(), "Firebase not initialized, skipping Crashlytics setup");
                    }
                } catch (Exception e) {
                    LogController.log(getClass().getSimpleName(), "Error setting up Firebase Crashlytics: " + e.getMessage());
                }
            }


            // Navigation waits for the login callback, which starts MainSectionActivity with
            // CLEAR_TOP and NEW_TASK, sets result 10031 and finishes the splash. The return below
            // keeps logged-in users out of the terms and guide routing.
            AccountManagerHelper.getInstance().login(this, SharedPreferenceHelper.getInstance().getMemberId(), SharedPreferenceHelper.getInstance().getMemberSk(), new AccountManagerHelper.LoginListener() {
                @Override
                public void loginListener() {
                    Intent intent = new Intent(SplashScreenActivity.this, MainSectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("IS_SHOW_PURCHASE_OFFLINE", showPurchaseOffline);
                    SplashScreenActivity.this.startActivity(intent);
                    SplashScreenActivity.this.setResult(10031);
                    SplashScreenActivity.this.finish();
                }
            });
            return;
        }
        // Worked case: with trueFlag and defaultTrueFlag both true, a user who has seen the terms
        // goes to the guide or login, and one who has not is sent to TermsOfServiceActivity with
        // entry point OPEN_APP. With trueFlag false, the terms are always skipped.
        if ((CommonValues.defaultTrueFlag && SharedPreferenceHelper.getInstance().hasShowTermsOfService()) || !CommonValues.trueFlag) {
            navigateToGuideOrLogin();
        } else {
            Intent intent = new Intent(this, TermsOfServiceActivity.class);
            intent.putExtra("TERMS_OF_SERVICE_ENTRY_POINT", TermsOfServiceEntryPoint.OPEN_APP);
            startActivity(intent);
            finish();
        }
    }

    private void bindViews() {
        this.logoImage = (ImageView) findViewById(PrimaryResourceIds.splashLogo);
        this.titleView = (TextView) findViewById(PrimaryResourceIds.splashTitle);
        this.messageView = (TextView) findViewById(PrimaryResourceIds.splashMessage);
        this.versionView = (TextView) findViewById(PrimaryResourceIds.splashVersion);
        this.footerView = (TextView) findViewById(PrimaryResourceIds.splashFooter);
        this.copyrightView = (TextView) findViewById(PrimaryResourceIds.splashCopyright);
        this.progressBar = (ProgressBar) findViewById(PrimaryResourceIds.splashProgressBar);
    }

    /**
     * One object serves as both the success and the error listener, so either outcome clears
     * AppState's uploading flag. clearUserLog is called only on success; on error the tracker is
     * left as it is.
     */
    private class UserLogListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

        UserLogListener() {
        }

        @Override
        public void onResponse(BaseAPIObject baseAPIObject) {
            LogController.log(getClass().getSimpleName(), "[UserLogListener]UserLog onResponse:" + baseAPIObject.toString());
            AnalyticsTracker.getInstance().clearUserLog();
            AppState.getInstance().setUserLogUploading(false);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (volleyError instanceof CyvetecVolleyError && volleyError != null) {
                LogController.log(getClass().getSimpleName(), "[UserLogListener]" + ((CyvetecVolleyError) volleyError).getmBaseAPIObject().toString());
            } else {
                String prefix = "[UserLogListener]volleyError:";
                LogController.log(getClass().getSimpleName(), prefix + (volleyError == null ? "Null" : volleyError.getMessage()));
            }
            AppState.getInstance().setUserLogUploading(false);
        }
    }

    /**
     * A failed QR version check still marks the QR database ready so launch is not held up, and it
     * sets dbDownloadFailed.
     */
    public void  onQrVersionError(VolleyError volleyError) {
        onQrDbReady();
        this.dbDownloadFailed = true;
    }

    /**
     * A download is requested when the stored issue is empty, when it differs from the server's,
     * or when it matches but the version differs; only a match on both counts as ready now.
     * Example: stored issue A, version 5; server A/5 sets ready, while A/6 or B/5 downloads. The
     * server's version and issue are stored after either branch.
     */
    public void onQrVersionChecked(CheckVersion checkVersion) {
        String qRCodeDatabaseVersion = SharedPreferenceHelper.getInstance().getQRCodeDatabaseVersion();
        String qRCodeDatabaseIssue = SharedPreferenceHelper.getInstance().getQRCodeDatabaseIssue();
        if (!TextUtils.isEmpty(qRCodeDatabaseIssue) && qRCodeDatabaseIssue.equals(checkVersion.getIssue())) {
            if (!checkVersion.getVersion().equals(qRCodeDatabaseVersion)) {
                this.dialogManager.downloadQrCodeDatabase(checkVersion.getLink(), "SERVER_QRCODE_DB.db");
            } else {
                onQrDbReady();
            }
        } else {
            this.dialogManager.downloadQrCodeDatabase(checkVersion.getLink(), "SERVER_QRCODE_DB.db");
        }
        SharedPreferenceHelper.getInstance().setQRCodeDatabaseVersion(checkVersion.getVersion());
        SharedPreferenceHelper.getInstance().setQRCodeDatabaseIssue(checkVersion.getIssue());

    }

    public void onMainVersionError(VolleyError volleyError) {
        onMainDbReady();
        this.dbDownloadFailed = true;
    }

    /**
     * This runs the same issue and version test as the QR check. It also records whether the
     * server's Android version is newer than 2.7.2 and keeps the matching link for openUpdateLink.
     */
    public void onMainVersionChecked(CheckVersion checkVersion) {
        String mainDatabaseVersion = SharedPreferenceHelper.getInstance().getMainDatabaseVersion();
        String mainDatabaseIssue = SharedPreferenceHelper.getInstance().getMainDatabaseIssue();
        LogController.log("currentIssue " + mainDatabaseIssue + " " + checkVersion.getIssue() + " " + checkVersion.getVersion() + " " + mainDatabaseVersion);
        String androidVersion = checkVersion.getAndroidVersion();
        // Versions are compared part by part, so "2.10" is newer than "2.7.2".
        if (DataUtil.isNewerVersion(androidVersion, "2.7.2")) {
            this.androidUpdateRequired = true;
            this.androidUpdateLink = checkVersion.getAndroidLink();
        }
        if (!TextUtils.isEmpty(mainDatabaseIssue) && mainDatabaseIssue.equals(checkVersion.getIssue())) {
            if (!checkVersion.getVersion().equals(mainDatabaseVersion)) {
                // The main database is fetched from the zip link, while the QR database uses the
                // plain link.
                this.dialogManager.downloadMainDatabase(checkVersion.getZiplink(), "SERVER_DB.db");
                return;
            } else {
                onMainDbReady();
                return;
            }
        }
        this.dialogManager.downloadMainDatabase(checkVersion.getZiplink(), "SERVER_DB.db");
    }

    /**
     * Download errors mark the database ready so launch is not held up, then set dbDownloadFailed.
     */
    public void onMainDbDownloadError(VolleyError volleyError) {
        onMainDbReady();
        this.dbDownloadFailed = true;
    }

    /**
     * The main download is unzipped into DB_PATH, while onQrDbDownloaded saves its download as is.
     * Readiness is set only after the save returns.
     */
    public void onMainDbDownloaded(DatabaseObject databaseObject) {
        ServerDataBaseHelper.getInstance().saveAndUnzipDatabase(databaseObject.getDatabase(), ServerDataBaseHelper.DB_PATH, databaseObject.getDbName());
        onMainDbReady();
    }

    /**
     * Same handling as onMainDbDownloadError, applied to the QR database.
     */
    public void onQrDownloadError(VolleyError volleyError) {
        onQrDbReady();
        this.dbDownloadFailed = true;
    }

    public void onQrDbDownloaded(DatabaseObject databaseObject) {
        ServerDataBaseHelper.getInstance().saveDatabase(databaseObject.getDatabase(), ServerDataBaseHelper.DB_PATH, databaseObject.getDbName());
        onQrDbReady();
    }

    /**
     * Restarts routing without the offline purchase option. It does not recheck versions or reopen
     * databases.
     */
    public void retryLaunch() {
        continueLaunch(false);
    }

    /**
     * Hands the stored update link to whatever app handles ACTION_VIEW, then closes the splash.
     */
    public void openUpdateLink() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.androidUpdateLink));
        startActivity(intent);
        finish();
    }

    /**
     * Logged-in users go straight on with the offline purchase option set. For everyone else,
     * checkVersion and checkTillIdVersion run again. A pending download error then shows its
     * dialog instead of launching; otherwise the databases are opened, the locale is set and
     * routing continues.
     */
    @Override
    public void onAlertDialogNegativeEvent() {
        super.onAlertDialogNegativeEvent();
        LogController.log(getClass().getSimpleName(), "[onAlertDialogNegativeEvent]");
        if (SharedPreferenceHelper.getInstance().isLoggedIn()) {
            continueLaunch(true);
            return;
        }
        resetDialogs();
        if (this.dbDownloadFailed) {
            this.dbDownloadFailed = false;
            ErrorHandlingHelper.showDownloadDbErrorDialogWithOnlyOneOkButton(this);
            return;
        }
        openDatabases();
        LocaleHelper.getInstance().setLocale(this, SharedPreferenceHelper.getInstance().getCurrentLocale());
        continueLaunch(true);
    }

    @Override
    public void onAlertDialogPositiveEvent() {
        LogController.log(getClass().getSimpleName(), "[onAlertDialogPositiveEvent]");
        continueLaunch(false);
    }

    /* ************* */
    /* Life Cycle    */
    /* ************* */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Initialised here as well as in the application, before the push extras below write to
        // it.
        SharedPreferenceHelper.getInstance().init(AndroidApplication.instance);
        setContentView(SecondaryResourceIds.activitySplashScreen);
        Intent intent = getIntent();
        if (intent.hasExtra("MESSAGE_ID")) {
            this.messageId = intent.getStringExtra("MESSAGE_ID");
            SharedPreferenceHelper.getInstance().setMessageId(this.messageId);
        }
        if (intent.hasExtra("PUSH_TYPE")) {
            this.pushType = intent.getStringExtra("PUSH_TYPE");
            SharedPreferenceHelper.getInstance().setPushType(this.pushType);
        }
        // Attached before PreloadTask starts, because that task's onPostExecute calls into
        // dialogManager.
        this.dialogManager = SplashFragment.attachTo(getSupportFragmentManager());
        bindViews();
        startDelay();
        // AsyncTask runs this on its default serial executor. onPostExecute then triggers the
        // version checks on the main thread.
        new PreloadTask().execute(new Void[]{null});
        // POST_NOTIFICATIONS is a runtime permission from API 33. On older versions, or when it is
        // already granted (checkSelfPermission returns 0), the permission flag is set at once;
        // otherwise the flag waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, permissionRequestCode);
                return;
            }
            onPermissionReady();
            return;
        }
        onPermissionReady();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass. For 1001, any outcome, including a denial,
        // sets the permission flag, so the prompt does not block launch.
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        onPermissionReady();
    }

    private static int permissionRequestCode = 1001;

    /* ************ */
    /*  Async Task  */
    /* ************ */
    class PreloadTask extends AsyncTask<Void, Void, Void> {

        PreloadTask() {
        }

        /**
         * Deletes three database files by fixed path. File.delete just returns false when a file
         * is missing, so a first launch is unaffected. ImageLoaderManager.getInstance is called
         * here, off the main thread.
         */
        protected Void doInBackground(Void... voidArr) {
            new File("/data/data/com.cyvetec.iloyalty/files/database/iloyalty.db").delete();
            new File("/data/data/com.cyvetec.iloyalty/files/database/USER_LOG_DB.db").delete();
            new File("/data/data/com.cyvetec.iloyalty/files/database/tillid.db").delete();
            ImageLoaderManager.getInstance();
            return null;
        }

        /**
         * This runs on the main thread after the deletions, so checkVersion and checkTillIdVersion
         * start only once those files are gone.
         */
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            SplashScreenActivity.this.resetDialogs();
        }
    }
}
