/*
 * Validates a password pair by appending a key to the caller's list for each problem found.
 */
package com.cyvetec.iloyalty.helper;

import android.text.TextUtils;

import java.util.List;

public class RegisterDataHelper {

    public static void checkPassword(CharSequence password, CharSequence retypePassword, List<String> errMsgList) {
        if (TextUtils.isEmpty(password)) {
            errMsgList.add("alert_invalid_missing_password");
        }
        if (TextUtils.isEmpty(retypePassword)) {
            errMsgList.add("alert_invalid_missing_retype_password");
        }

        // The checks are independent, so one call can add several keys. For example, an empty
        // password with retype abc adds both the missing-password key and the mismatch key.
        if (!password.toString().equals(retypePassword.toString())) {
            errMsgList.add("alert_password_not_match");
        }
    }
}
