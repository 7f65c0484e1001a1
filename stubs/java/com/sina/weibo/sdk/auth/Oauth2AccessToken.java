// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/**
 * An OAuth2 token with its user id and expiry time (milliseconds since the epoch, 0 = unknown).
 */
public class Oauth2AccessToken {

    private String token = "";
    private String uid = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Valid when a token is present and it has not expired; an unknown expiry (0) counts as
     * valid.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token)
                && (expiresTime == 0 || expiresTime > System.currentTimeMillis());
    }
}
