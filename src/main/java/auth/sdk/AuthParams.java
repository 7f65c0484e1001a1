/*
 * Carries the data of an auth request between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package auth.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.Serializable;

/**
 * Parcelable holder of the parameters of an auth request.
 */
public class AuthParams implements Parcelable, Serializable {

    private String authCode;
    private String token;
    private String userId;
    private AuthType authType;
    private AuthInfo authInfo;
    /**
     * Has no getter; the value is carried only through the constructor and the parcel.
     */
    private int expiresIn = 0;

    public AuthParams(AuthInfo authInfo, AuthType authType, String userId, int expiresIn, String authCode, String token) {
        this.userId = userId;
        this.authInfo = authInfo;
        this.authType = authType;
        this.authCode = authCode;
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public AuthType getAuthType() {
        return authType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeParcelable(authInfo, flags);
        // The enum is stored as its ordinal, with -1 meaning null. Reordering the AuthType
        // constants changes how existing parcels are read back.
        dest.writeInt(this.authType == null ? -1 : this.authType.ordinal());
        dest.writeString(this.userId);
        dest.writeString(this.authCode);
        dest.writeInt(this.expiresIn);
    }

    /**
     * Must read in the exact order writeToParcel wrote: token, authInfo, type ordinal, userId,
     * authCode, expiresIn.
     */
    protected AuthParams(Parcel in) {
        this.token = in.readString();
        // AuthInfo's class loader lets the parcel find the class needed to rebuild the nested
        // object.
        this.authInfo = in.readParcelable(com.sina.weibo.sdk.auth.AuthInfo.class.getClassLoader());
        int tmpAuthType = in.readInt();
        this.authType = tmpAuthType == -1 ? null : AuthType.values()[tmpAuthType];
        this.userId = in.readString();
        this.authCode = in.readString();
        this.expiresIn = in.readInt();
    }

    /**
     * The Parcelable framework uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AuthParams> CREATOR = new Creator<AuthParams>() {
        @Override
        public AuthParams createFromParcel(Parcel source) {
            return new AuthParams(source);
        }

        @Override
        public AuthParams[] newArray(int size) {
            return new AuthParams[size];
        }
    };
}
