/*
 * Builds two server requests for the current member: a multipart POST that uploads the user log
 * database file together with member, device, locale and push-token fields, and a plain POST that
 * reports a version string. Both pass an HttpParam list to APICallHelper, which returns a Volley
 * Request whose JSON reply maps to BaseAPIObject and goes to the given listeners. Callers get the
 * one shared instance through getInstance.
 */
package app.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import push.PreferenceKeys;
import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class DataUploadApi {

  public static DataUploadApi getInstance() {
    return InstanceHolder.instance;
  }

  private DataUploadApi() {
  }

  /**
   * The steps run in a fixed order: close the database, copy its file to the cache directory, then
   * reopen it. The multipart file param therefore points at a separate snapshot, not the live
   * file. The push token comes from a private shared-preferences file and is an empty string when
   * none has been stored.
   */
  public Request uploadUserLog(String memberId, Response.Listener listener, Response.ErrorListener error) {
    String url = AppConfig.getServerUrl() + "api/dataUploadV2.do";

    // The user log database is closed while the upload request is assembled.
    ServerDataBaseHelper.getInstance().closeUserLogDatabase();
    String token = AndroidApplication.instance.getSharedPreferences("FCM_SHARED_PREFERENCE", Context.MODE_PRIVATE).getString(PreferenceKeys.getUserTokenKey(), "");
    File file = copyToCache(new File(AppConfig.getDatabaseDir() + "USER_LOG_DB.db"));
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("file", file));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("userToken", token));
    // The database is reopened before the request is returned, so the queue sends the copy taken
    // while the database was closed.
    ServerDataBaseHelper.getInstance().openUserLogDatabase();
    return APICallHelper.getInstance().multiPartJSONRequest(Request.Method.POST, BaseAPIObject.class, url, paramSet, listener, error);
  }

  /**
   * Streams the source into a file of the same name in the app cache directory, 8192 bytes at a
   * time, and replaces any earlier copy. For example, a 20000-byte file takes reads of 8192, 8192
   * and 3616 bytes before read returns -1. If opening or copying throws IOException, including
   * when the source is missing, both streams are closed and the original file is returned instead.
   */
  private static File copyToCache(File source) {
    File copy = new File(AndroidApplication.instance.getCacheDir(), source.getName());
    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      return source;
    }
    return copy;
  }

  /**
   * Unlike uploadUserLog, it sends no uuid, and the version value is the fixed string in the code
   * rather than one read at runtime.
   */
  public Request setAppVersion(String memberId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/setVersion.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("version", "2.7.2"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }


  /**
   * The JVM initializes this holder, and so creates the single instance, the first time
   * getInstance reads its field.
   */
  private abstract static class InstanceHolder {
    public static DataUploadApi instance = new DataUploadApi();
  }

}
