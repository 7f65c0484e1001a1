/*
 * Wraps the Facebook SDK for checking login state, sharing a link and logging out, through one
 * lazily created instance. loginAndPublish builds a link share from the given url and shows it in
 * a ShareDialog on the caller's activity, keeping that dialog in a field.
 */
package com.cyvetec.iloyalty.helper;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;

public class FacebookSharingHelper {

    public interface FacebookSharingHelperCallback {
        void facebookSharingHelperCallback(boolean isSuccess);
    }

    private WeakReference<Activity> mActivityRef;
    private boolean mPublishNeeded;

    private ShareDialog shareDialog;

    private FacebookSharingHelperCallback mFacebookSharingHelperCallback;

    public static FacebookSharingHelper getInstance() {
        return FacebookSharingHelperHolder.facebookSharingHelperInstance;
    }

    /**
     * Counts as logged in only when both a current access token and a current profile exist.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();

        return !(accessToken == null || profile == null);
    }

    public void loginAndPublish(Activity activity, String name, String caption, String description, String url, boolean logEventIfSuccess, FacebookSharingHelperCallback facebookSharingHelperCallback) {
        shareDialog = new ShareDialog(activity);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        shareDialog.show(content);
    }

    public void logout(Activity activity) {
        LoginManager.getInstance().logOut();
    }

    private FacebookSharingHelper() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class FacebookSharingHelperHolder {
        public static FacebookSharingHelper facebookSharingHelperInstance = new FacebookSharingHelper();
    }
}
