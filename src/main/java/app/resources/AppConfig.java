/*
 * Works out the backend base URL, country code, host, port and live flag from one integer,
 * ServerEnvConfig.environment. Each method switches on that integer on its own, so a new
 * environment number must be added to every switch, or it falls to that switch's default. It also
 * holds app-wide constants: setting keys, a boxed enabled flag, a shared date format and an image
 * URL built from the server URL. Two helpers build database directory paths under the app's data
 * directory.
 */
package app.resources;

import com.cyvetec.iloyalty.AndroidApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class AppConfig {

  /**
   * Only the key names are declared here; no value or default is attached to any key.
   */
  public enum SettingKey {
    IOSVERSION, ANDROIDVERSION, SHOWSECTIONFILTERATHOME, SHOWADSECOND, HOMEPERSONALIZATION,
    MEMBERSCHEME_ZH, MEMBERSCHEME_SC, MEMBERSCHEME_EN, DATAPOLICY_ZH, DATAPOLICY_SC,
    DATAPOLICY_EN, APPTIMEOUT, SHOWMENUBARATHOME, APPDEFAULTLANGUAGE, APPLANGUAGEEN,
    APPLANGUAGESC, APPLANGUAGEZH, APPSNSFACEBOOK, APPSNSTWITTER, APPSNSWECHAT, APPSNSWEIBO,
    APPDISPLAYDPBAL, APPVIDEOHOST, APPMAPHOST, STOREDELIVERYTIMESELECT, SMSVERIFY,
    SHOWONLINESTORESORTING, ENABLESORTING1, ENABLESORTING2, ENABLESORTING3, CSENQUIRYURL,
    APPSHOWORDERHIST, APPSHOWADDRSETUP, ALIPAYANDROIDENV
  }

  public static final Boolean enabled = true;

  /**
   * Holds the same boxed Boolean as enabled, so both read true.
   */
  public static final Boolean defaultEnabled = AppConfig.enabled;

  /**
   * Locale.US keeps the digits and fields of this pattern in the same form, whatever locale the
   * device is set to.
   */
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

  /**
   * Computed once, when AppConfig is initialized, so it keeps the server URL of the environment
   * set at that moment, while getServerUrl reads the environment on each call. Every server URL
   * ends in a slash, so the result is the base URL followed directly by images/.
   */
  public static final String imageBaseUrl = getServerUrl() + "images/";

  /**
   * Needs AndroidApplication.instance to be set before the call; the trailing slash lets callers
   * append a file name directly.
   */
  public static String getDatabaseDir() {
    return AndroidApplication.instance.getApplicationInfo().dataDir + "/databases/";
  }

  /**
   * Same data directory as getDatabaseDir but a separate folder, so the two sets of files do not
   * mix.
   */
  public static String getTempDatabaseDir() {
    return AndroidApplication.instance.getApplicationInfo().dataDir + "/databasesTemp/";
  }

  // The selected server environment decides which backend the app talks to.
  public static String getServerUrl() {
    // Values 1 to 17 each pick their own URL, and 0, negatives and anything above 17 fall to the
    // default. Some environments share a host and differ only by port, for example 1 and 9.
    switch (ServerEnvConfig.environment) {
      case 1:
        return "https://hk.loyalty-server.example:49880/iloyalty_revamp/";
      case 2:
        return "https://uat.loyalty-server.example:59555/iloyalty_revamp_uat_cn/";
      case 3:
        return "https://cn.loyalty-server.example:49880/iloyalty_revamp_cn/";
      case 4:
        return "https://uat.loyalty-server.example:39555/iloyalty_revamp_uat_tw/";
      case 5:
        return "https://app.tw-loyalty.example:49880/iloyalty_revamp_tw/";
      case 6:
        return "http://cn.loyalty-server.example:28666/iloyalty_itraining_cn/";
      case 7:
        return "https://uat.loyalty-server.example:29555/iloyalty_revamp_uat_sg/";
      case 8:
        return "https://app.sg-loyalty.example:49880/iloyalty_revamp_sg/";
      case 9:
        return "https://hk.loyalty-server.example:49881/iloyalty_revamp/";
      case 10:
        return "https://cn.loyalty-server.example:59661/iloyalty_revamp_cn/";
      case 11:
        return "https://tw.loyalty-server.example:39661/iloyalty_revamp_tw/";
      case 12:
        return "https://sg.loyalty-server.example:39661/iloyalty_revamp_sg/";
      case 13:
        return "https://cnis.loyalty-server.example:49880/iloyalty_revamp_cn/";
      case 14:
        return "https://hkis.loyalty-server.example:60003/iloyalty_revamp/";
      case 15:
        return "https://hkid.loyalty-server.example:60100/iloyalty_revamp/";
      case 16:
        return "http://203.0.113.10:49555/iloyalty_revamp_uat/";
      case 17:
        return "https://hkid.dining-server.example:60101/iloyalty_revamp/";
      default:
        return "https://uat.loyalty-server.example:49555/iloyalty_revamp_uat/";
    }
  }

  public static String getCountryCode() {
    // The default sits in the middle of the switch, but Java matches cases in any order, so 13
    // still returns SC. For example, 0 gives HK, 16 gives DH and 9 gives HK.
    switch (ServerEnvConfig.environment) {
      case 2:
      case 3:
      case 6:
      case 10:
        return "CN";
      case 4:
      case 5:
      case 11:
        return "TW";
      case 7:
      case 8:
      case 12:
        return "SG";
      default:
        return "HK";
      case 13:
        return "SC";
      case 14:
        return "SH";
      case 15:
      case 16:
      case 17:
        return "DH";
    }
  }

  public static String getServerHost() {
    // Returns a bare host with no scheme, port or path. 3 and 10 share one host and six
    // environments share another; every unlisted value, such as 2, 4 or 15, gets the default.
    switch (ServerEnvConfig.environment) {
      case 3:
      case 10:
        return "loyalty-cn.example";
      case 1:
      case 5:
      case 8:
      case 9:
      case 11:
      case 12:
        return "hk.loyalty-server.example";
      case 7:
        return "203.0.113.10";
      case 13:
        return "cnis.loyalty-server.example";
      case 14:
        return "hkis.loyalty-server.example";
      default:
        return "loyalty-hk.example";
    }
  }

  public static int getServerPort() {
    // Grouped like getServerHost but not the same way: 13 shares 31001 with 3 and 10, and 14 joins
    // the 30001 group. 7, 15 and any unlisted value give 30002.
    switch (ServerEnvConfig.environment) {
      case 2:
        return 30003;
      case 3:
      case 10:
      case 13:
        return 31001;
      case 4:
        return 30004;
      case 1:
      case 5:
      case 8:
      case 9:
      case 11:
      case 12:
      case 14:
        return 30001;
      default:
        return 30002;
    }
  }

  public static boolean isLiveEnvironment() {
    // Only 9, 10, 11, 12 and 16 count as not live; every other value, including 0 and anything
    // above 17, returns true.
    switch (ServerEnvConfig.environment) {
      case 9:
      case 10:
      case 11:
      case 12:
      case 16:
        return false;
      default:
        return true;
    }
  }

}
