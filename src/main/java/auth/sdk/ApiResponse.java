/*
 * Turns a JSON response string into a numeric code and a data string.
 */
package auth.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api响应实体
 */
public class ApiResponse {

    /**
     * 网络返回码
     */
    private int code = -2;

    /**
     * 响应data
     */
    private String data;

    private ApiResponse() {
    }


    /**
     * Returns null for an empty string. Malformed JSON still yields an object, with code -2 and
     * data null. Valid JSON missing either field gets code -2 or data "".
     */
    public static ApiResponse parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        ApiResponse resData = new ApiResponse();
        try {
            JSONObject json = new JSONObject(response);
            resData.code = json.optInt("code", -2);
            resData.data = json.optString("data", "");
        } catch (JSONException e) { /* 解析失败 */ }
        return resData;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
