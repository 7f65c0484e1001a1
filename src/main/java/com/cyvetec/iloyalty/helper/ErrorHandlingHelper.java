/*
 * Turns a Volley request error into a response the user sees: an alert dialog, or a logout through
 * AccountManagerHelper. errorHandle tests the error's type in a fixed order and, for each kind,
 * first calls a protected hook. Every hook returns false here; a subclass that overrides one to
 * return true suppresses the default handling for that kind, except the status -2 logout, which
 * runs without consulting the hook. Messages come from string resources or from the language map
 * in AppState, chosen for the current locale by LocaleHelper. The static methods build standalone
 * dialogs for a failed database download and for an empty result.
 */
package com.cyvetec.iloyalty.helper;

import app.resources.StringRes;
import base.BaseActivity;

import dialog.AlertDialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;

import app.resources.AppState;

public class ErrorHandlingHelper {
    public void errorHandle(VolleyError error, FragmentActivity activity) {
        // The cast needs a BaseActivity; any other FragmentActivity throws ClassCastException
        // here, even when error is null.
        BaseActivity baseActivity = (BaseActivity) activity;
        if (error != null) {
            // Stays null except in the CyvetecVolleyError branch, which reads it from the error.
            BaseAPIObject baseAPIObject = null;
            if (error instanceof ServerError) {
                if (!serverExceptionErrorHandler()) {
                    showAlertDialog(
                            baseActivity,
                            StringRes.alertTitle,
                            StringRes.errorServer
                    );
                }
            } else if (error instanceof AuthFailureError) {
                if (!authFailureExceptionErrorHandler()) {
                    // When a non-empty member id is stored, the member is logged out with the
                    // auth-failure message; otherwise only the alert is shown.
                    if (SharedPreferenceHelper.getInstance().getMemberId() != null && !SharedPreferenceHelper.getInstance().getMemberId().isEmpty()) {
                        AccountManagerHelper.getInstance().logout(
                                activity,
                                activity.getString(StringRes.errorAuthFailure)
                        );
                    } else
                        showAlertDialog(
                                baseActivity,
                                StringRes.alertTitle,
                                StringRes.errorAuthFailure
                        );
                }
            } else if (error instanceof TimeoutError) {
                if (!timeoutExceptionErrorHandler()) {
                    // The language map must hold this key, or the null language object throws
                    // below.
                    LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(
                            "alert_api_call_timeout"
                    );
                    showAlertDialog(
                            baseActivity,
                            StringRes.alertTitle,
                            LocaleHelper.getInstance().getLocaleText(
                                    languageObject.getMessageEN(),
                                    languageObject.getMessageZH(),
                                    languageObject.getMessageSC()
                            )
                    );
                }
            } else if (error instanceof NoConnectionError) {
                // This branch must stay ahead of the NetworkError test, because Volley's
                // NoConnectionError extends NetworkError and the broader test would catch it
                // first.
                if (!noConnectionExceptionErrorHandler()) {
                    LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(
                            "alert_no_network_connection"
                    );
                    showAlertDialog(
                            baseActivity,
                            StringRes.alertTitle,
                            LocaleHelper.getInstance().getLocaleText(
                                    languageObject.getMessageEN(),
                                    languageObject.getMessageZH(),
                                    languageObject.getMessageSC()
                            )
                    );
                }
            } else if (error instanceof NetworkError) {
                // Reuses the no-connection message, so both network kinds look the same to the
                // user.
                if (!networkExceptionErrorHandler()) {
                    LanguageObject languageObject = AppState.getInstance().getLanguageMap().get(
                            "alert_no_network_connection"
                    );
                    showAlertDialog(
                            baseActivity,
                            StringRes.alertTitle,
                            LocaleHelper.getInstance().getLocaleText(
                                    languageObject.getMessageEN(),
                                    languageObject.getMessageZH(),
                                    languageObject.getMessageSC()
                            )
                    );
                }
            } else if (error instanceof CyvetecVolleyError) {
                // Reached only when the error matches none of the Volley types tested above.
                CyvetecVolleyError cyvetecVolleyError = (CyvetecVolleyError) error;
                baseAPIObject = cyvetecVolleyError.getmBaseAPIObject();

                // Status -2 logs out with the server's message before the hook is consulted, so
                // overriding cyvetecExceptionErrorHandler cannot stop it. Example: status -2 with
                // an English locale passes the English error text to logout.
                if (baseAPIObject.getStatus() == -2) {
                    AccountManagerHelper.getInstance().logout(
                            activity,
                            LocaleHelper.getInstance().getLocaleText(
                                    baseAPIObject.getErrMsgEn(),
                                    baseAPIObject.getErrMsgZh(),
                                    baseAPIObject.getErrMsgSc()
                            )
                    );
                } else if (!cyvetecExceptionErrorHandler(error)) {
                    // Any other status falls back to the server's error text in the current
                    // locale.
                    showAlertDialog(
                            baseActivity,
                            StringRes.alertTitle,
                            LocaleHelper.getInstance().getLocaleText(
                                    baseAPIObject.getErrMsgEn(),
                                    baseAPIObject.getErrMsgZh(),
                                    baseAPIObject.getErrMsgSc()
                            )
                    );
                }
            } else {
                // Any other VolleyError, including a plain one, gets the generic unknown-error
                // resource.
                showAlertDialog(
                        baseActivity,
                        StringRes.alertTitle,
                        StringRes.errorUnknown
                );
            }
        }
    }

    /**
     * Returning true from this hook or any hook below marks the error as handled and skips the
     * default response.
     */
    protected boolean authFailureExceptionErrorHandler() {
        return false;
    }

    protected boolean cyvetecExceptionErrorHandler(VolleyError error) {
        return false;
    }

    protected boolean networkExceptionErrorHandler() {
        return false;
    }

    protected boolean noConnectionExceptionErrorHandler() {
        return false;
    }

    protected boolean serverExceptionErrorHandler() {
        return false;
    }

    protected boolean timeoutExceptionErrorHandler() {
        return false;
    }

    /**
     * Text overload, for messages already resolved from the language map. The dialog is skipped
     * while the activity reports isInactive().
     */
    private void showAlertDialog(BaseActivity activity, int title,
                                 String message) {
        if (!activity.isInactive()) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitleRes(alertDialogFragment, title);
            AlertDialogFragment.setMessageText(alertDialogFragment, message);
            AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.ok);
            alertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Resource-id overload; it follows the same flow as the text variant but sets the message by
     * resource.
     */
    private void showAlertDialog(BaseActivity activity, int title,
                                 int message) {
        if (!activity.isInactive()) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitleRes(alertDialogFragment, title);
            AlertDialogFragment.setMessageRes(alertDialogFragment, message);
            AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.ok);
            alertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Offers an OK button and a negative button labelled from the language key
     * button_offline_shopping. Request code 1001 is set on the dialog, the same code the
     * single-button variant uses.
     */
    public static void showDownloadDbErrorDialog(BaseActivity activity) {
        if (!activity.isInactive()) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setTitleRes(alertDialogFragment, StringRes.alertTitle);
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_no_network_connection");
            AlertDialogFragment.setMessageText(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
            AlertDialogFragment.setRequestCode(alertDialogFragment, 1001);
            AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.ok);
            AlertDialogFragment.setNegativeButtonText(alertDialogFragment, DataUtil.getStringFromLanguageMap("button_offline_shopping"));
            alertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Shows the same message with the same request code as showDownloadDbErrorDialog, but with a
     * single OK button set through setSingleButtonRes and no offline option.
     */
    public static void showDownloadDbErrorDialogWithOnlyOneOkButton(BaseActivity activity) {
        if (!activity.isInactive()) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setTitleRes(alertDialogFragment, StringRes.alertTitle);
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_no_network_connection");
            AlertDialogFragment.setMessageText(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
            AlertDialogFragment.setRequestCode(alertDialogFragment, 1001);
            AlertDialogFragment.setSingleButtonRes(alertDialogFragment, StringRes.ok);
            alertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Shows the localized alert_no_record message with an OK button, using the fragment's fragment
     * manager.
     */
    public static <T extends BaseAPIObject> void showNoRecordDialog(Fragment fragment, T baseAPIObject) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(false);
        AlertDialogFragment.setTitleRes(alertDialogFragment, StringRes.alertTitle);
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_no_record");
        AlertDialogFragment.setMessageText(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
        AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.ok);
        alertDialogFragment.show(fragment.getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }
}
