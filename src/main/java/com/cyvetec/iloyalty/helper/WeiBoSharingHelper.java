/*
 * Shares an item to Weibo through one shared helper instance. loginAndPublish keeps the item's
 * title, message, image URL and link in fields and reuses a stored access token while it is still
 * valid; otherwise it runs SDK single sign-on, whose listener stores the new token. With a valid
 * token, a compose dialog opens when publishing was requested, prefilled from those fields, and
 * the dialog writes the preview image to a temp file. Send starts UpdateStatus, which posts the
 * text, plus the picture when an image URL is set, and afterwards clears the fields and deletes
 * the temp file. The host activity must forward onActivityResult so that SSO can complete.
 */
package com.cyvetec.iloyalty.helper;

import app.resources.StringRes;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import app.api.ImageLoaderManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.LogController;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.galriro.library.AndroidNetworkImageView;
import com.galriro.library.cache.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Also acts as the WbShareCallback that the share handler reports back to in loginAndPublish.
 */
public class WeiBoSharingHelper implements WbShareCallback {
	
	public static final String WEI_BO_APP_ID = "YOUR_WEIBO_APP_ID";
	/**
	 * Passed to AuthInfo together with the app id and scope when authorization is needed.
	 */
	public static final String WEI_BO_REDIRECT_URL = "http://www.shop.example/";
	/**
	 * Create an WbAuthInfo instance with the required parameters, including one or multiple permissions as needed.
	 **/
	public static final String WEI_BO_SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";	
	/**
	 * Wrap auth listener for handling various operations.
	 * */
   class AuthListener implements WbAuthListener {

	   /**
	    * Assigns mAccessToken before checking it, so an invalid token still replaces the previous
	    * one in memory. A valid token is persisted, marks the user as logged in, and opens the
	    * compose dialog, which appears only if mPublishNeeded is set.
	    */
	   @Override
	   public void onSuccess(final Oauth2AccessToken token) {
		   // NOTE: the token retrieved here should be save into SharedPreference for future use. 
		   mAccessToken = token;
		   if (mAccessToken.isSessionValid()) {
			   writeAccessToken(mActivity, mAccessToken);
			   LogController.log("weibosdk toast auth success");
			   SharedPreferenceHelper.getInstance().setWeiBoIsLogin(true);
			   showMessageDialog();
		   } else {
			   LogController.log("weibosdk auth failed");
		   }
	   }

	   /**
	    * Only logs; the helper callback is not notified of the failure.
	    */
	   @Override
	   public void onFailure(WbConnectErrorMessage errorMessage) {
		   LogController.log("weibosdk auth exception :" + errorMessage.getErrorMessage());
	   }

	   @Override
	   public void cancel() {
		   LogController.log("weibosdk auth canceled");
	   }
   }	
	
	/**
	 * Keeps at most length characters and adds "..." only when something was cut. For example, 130
	 * characters with length 124 gives 124 characters plus "...", 127 in total and under the
	 * dialog's 130 limit. A 50-character text comes back unchanged.
	 */
	private String cutContent(String content, int length) {
		int subLength = length;
		if (subLength >= content.length()) {
			subLength = content.length();
		}
		String result = content.substring(0, subLength);
		if (subLength < content.length()) {
			result = result + "...";
		}
		return result;
	}

	/**
	 * Listens for the result of the status upload request.
	 * */
	class WeiboUpdateListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			// The success text comes from the language map under this key, in the current locale.
			LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("share_successful_weibo_prompt");
			Toast.makeText(mActivity, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(),languageObject.getMessageZH(), languageObject
							.getMessageSC()), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Any request error shows the same generic text, and the exception message goes only
			// to the log.
			Toast.makeText(mActivity, StringRes.weiboError, Toast.LENGTH_SHORT).show();
			LogController.log("weibosdk onWeiboException exception :" + e.getMessage());
		}
	}
	
	/**
	 * Posts the edited text off the UI thread; the constructor captures the text at the moment
	 * Send is clicked.
	 */
	private class UpdateStatus extends AsyncTask {
		String mMessage;

		public UpdateStatus(String message) {
			mMessage = message;
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				LogController.log("UpdateStatus");
				boolean hasImage = !TextUtils.isEmpty(mItemImage);
				// Downloads the image again in the background, overwriting the temp file and
				// recomputing isReady. If an image URL is set but this download fails, nothing is
				// posted, yet onPostExecute still dismisses the progress and clears the fields.
				isReady = hasImage && getBitmapFromURL(mItemImage);
				if (!hasImage || (file != null && file.exists() && isReady)) {
					// With an image, built only when it was fetched and written to the temp
					// file, so the picture is read back from that file.
					WeiboParameters bundle = new WeiboParameters(WEI_BO_APP_ID);
					bundle.put("access_token", mAccessToken.getToken());
					bundle.put("status", mMessage);
					bundle.put("visible", "0");
					if (hasImage) {
						// The picture is decoded into a Bitmap here, before onPostExecute deletes
						// the temp file.
						bundle.put("pic", BitmapFactory.decodeFile(file.getPath()));
					}
					bundle.put("lat", "");
					bundle.put("long", "");
					bundle.put("annotations", "");
					// A post with a picture goes to the upload endpoint; a text-only post goes to
					// the update endpoint.
					final String url = hasImage ? "https://api.weibo.com/2/statuses/upload.json" : "https://api.weibo.com/2/statuses/update.json";
					asyncWeiboRunner = new AsyncWeiboRunner(mActivity);
					WeiboUpdateListener weiboListener = new WeiboUpdateListener();
					// requestAsync returns at once and the outcome reaches WeiboUpdateListener
					// later, so onPostExecute can run before the post finishes.
					asyncWeiboRunner.requestAsync(url, bundle, "POST", weiboListener);
				}
			} catch (Exception e) {
				progress.dismiss();
				e.printStackTrace();
				LogController.log("weibosdk exception  " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.dismiss();
			// Resets the item fields so that the next share starts from what loginAndPublish
			// supplies.
			mItemTitle = null;
			mItemMessage = null;
			mItemImage = null;
			mItemLink=null;
			if (file != null && file.exists()) {
				file.delete();
				file = null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so progress exists by the time the
			// catch block or onPostExecute dismisses it.
			progress = new ProgressDialog(mActivity);
			progress.setMessage("Fetching Data ...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();

		}
	}
	
	/**
	 * Set either from stored preferences or by AuthListener, and read by UpdateStatus for the
	 * access_token parameter.
	 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	/**
	 * Temp image written both by the dialog's image callback and by getBitmapFromURL at the same
	 * path; deleted after each post.
	 */
	private File file;	
    /**
     * Set true by the dialog's image callback to enable Send when an image URL is set; recomputed
     * in UpdateStatus.
     */
    private boolean isReady;
	private Activity mActivity;	
	private  AsyncWeiboRunner asyncWeiboRunner;	
	private WeiBoSharingHelperCallback mWeiBoSharingHelperCallback;
	private ProgressDialog progress; 
	private String mItemTitle;
	private String mItemMessage;
	private String mItemImage;
	private String mItemLink;
	/**
	 * When false, showMessageDialog does nothing, so a call only logs in and stores the token.
	 */
	private boolean mPublishNeeded; 
	
	private AndroidNetworkImageView networkImageView;
	private EditText editText;
	private boolean hasError;	
	//SDK RELATED
	private WbShareHandler mShareHandler;		
	private int	supportApiLevel;	
	
	/**
	 * Class initialization creates the single instance the first time getInstance runs.
	 */
	private static class WeiBoSharingHelperHolder {
		public static WeiBoSharingHelper weiBoSharingHelperInstance = new WeiBoSharingHelper();		
	}	
	
	private WeiBoSharingHelper() {
	}	
	
	public static WeiBoSharingHelper getInstance(){
		return WeiBoSharingHelperHolder.weiBoSharingHelperInstance;
	}
	
	/**
	 * Builds a fresh dialog on each call; editText and networkImageView are rebound to the new
	 * view.
	 */
	private void showMessageDialog() {
		if(mPublishNeeded){
			final AlertDialog alertDialog = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT).create();
			LayoutInflater layout = LayoutInflater.from(mActivity);
			View alertDialogView = layout.inflate(SecondaryResourceIds.weiboShareDialog, null, false);
			alertDialog.setView(alertDialogView);
			editText = (EditText) alertDialogView.findViewById(PrimaryResourceIds.weiboShareMessage);
			networkImageView = (AndroidNetworkImageView) alertDialogView.findViewById(PrimaryResourceIds.weiboShareImage);
			networkImageView.setDownloadImageCallback(new AndroidNetworkImageView.DownloadImageCallback() {
				@Override
				public void downloadImageCallback(AndroidNetworkImageView androidNetworkImageView, Bitmap bitmap) {
					if (bitmap != null) {
						FileOutputStream fOut = null;
						String folder_main = "/image";
						String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath()+ folder_main;
						File folder = new File(extStorage);
						if (!folder.exists()) {
							folder.mkdirs();
						}
						file = new File(folder + "/tempImage");

						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								hasError= true;
							}
						}
						try {
							fOut = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						} catch (FileNotFoundException e) {
							hasError = true;
						}finally{
							IOUtils.closeQuietly(fOut);
						}
						isReady = true;
					}
				}
			});
			if (!TextUtils.isEmpty(mItemImage)) {
				ImageLoaderManager.getInstance().loadImage(networkImageView, mItemImage);
			}
			// Joins title, link and message with single spaces and treats empty parts as "". For
			// example, title "Sale", no link and message "50% off" give "Sale  50% off" with two
			// spaces, because trim removes spaces only at the ends.
			final String message = (TextUtils.isEmpty(mItemTitle) ? "" : mItemTitle) + " " + (TextUtils.isEmpty(mItemLink) ? "" : mItemLink) + " " + (TextUtils.isEmpty(mItemMessage) ? "" : mItemMessage);
			editText.setText(cutContent(message.trim(), 124));
			alertDialogView.findViewById(PrimaryResourceIds.weiboShareCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			alertDialogView.findViewById(PrimaryResourceIds.weiboShareSend).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With an image URL, a click is ignored and the dialog stays open until the
					// image callback has set isReady; without one, the text posts immediately.
					if(editText.getText().length()<130){
						if (!TextUtils.isEmpty(mItemImage)) {
							if(isReady){
								new UpdateStatus(editText.getText().toString()).execute((Object)null);
								alertDialog.dismiss();
							}
						} 
						else {
							new UpdateStatus(editText.getText().toString()).execute((Object)null);
							alertDialog.dismiss();
						}
					}else{
						Toast.makeText(mActivity, "Message within 130 characters", Toast.LENGTH_SHORT).show();
					}
				}
			});
			alertDialog.show();
		}	
	}
	

	/**
	 * Does nothing if either argument is null; otherwise saves uid, token and expiry time, and
	 * commit writes them synchronously.
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences("SHARED_PREFERENCE_WEI_BO_PREFERENCES_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("SHARED_PREFERENCE_WEI_BO_KEY_UID", token.getUid());
		editor.putString("SHARED_PREFERENCE_WEI_BO_KEY_ACCESS_TOKEN", token.getToken());
		editor.putLong("SHARED_PREFERENCE_WEI_BO_KEY_EXPIRES_IN", token.getExpiresTime());
		editor.commit();
	}	
	
	/**
	 * Removes every key in the Weibo preference file but leaves the login flag in
	 * SharedPreferenceHelper untouched.
	 */
	public void clear(Context context) {
		if (null == context) {
			return;
		}

		SharedPreferences pref = context.getSharedPreferences("SHARED_PREFERENCE_WEI_BO_PREFERENCES_NAME", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}	
	
	/**
	 * Returns false when the stream does not decode to a bitmap, when the temp file cannot be
	 * created or opened, or on any IOException. It returns true once the PNG has been written, and
	 * in the process points file at the temp path.
	 */
	public Boolean getBitmapFromURL(String src) {
		FileOutputStream fOut = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			if(bitmap == null){
				return false;
			}
			String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/image";
			File folder = new File(extStorageDirectory);
			if(!folder.exists()) {
				folder.mkdirs();
			}
			file = new File(folder + "/tempImage");
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					return false;
				}
			}
			try {
				fOut = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			} catch (FileNotFoundException e) {
				return false;
			}finally{
				IOUtils.closeQuietly(fOut);
			}			
			return true;
		} catch (IOException e) {
			return false;
		}
	}	
	
	/**
	 * Reads only the stored flag; token expiry is checked in loginAndPublish, not here.
	 */
	public boolean isLoggedIn() {
		return SharedPreferenceHelper.getInstance().getWeiBoIsLogin();
	}	
	
	/**
	 * Every item field is stored first, because the dialog and UpdateStatus read them later,
	 * possibly after an authorization round trip.
	 */
	public void loginAndPublish(Activity activity, String title, String message, String itemImage,String item_link, boolean publishNeeded, WeiBoSharingHelperCallback weiBoSharingHelperCallback) {
		this.mWeiBoSharingHelperCallback = weiBoSharingHelperCallback;
		this.mActivity = activity;
		this.mItemTitle = title;
		this.mItemMessage = message;
		this.mItemImage = itemImage;
		this.mItemLink = item_link;
		this.mPublishNeeded = publishNeeded;

		SharedPreferences shared = activity.getSharedPreferences("SHARED_PREFERENCE_WEI_BO_PREFERENCES_NAME", Context.MODE_APPEND);
		String accessToken = shared.getString("SHARED_PREFERENCE_WEI_BO_KEY_ACCESS_TOKEN", "");
		if (!TextUtils.isEmpty(accessToken)) {
			mAccessToken = new Oauth2AccessToken();
			mAccessToken.setToken(accessToken);
			mAccessToken.setExpiresTime(shared.getLong("SHARED_PREFERENCE_WEI_BO_KEY_EXPIRES_IN", 0));
			if (mAccessToken.isSessionValid()) {
				SharedPreferenceHelper.getInstance().setWeiBoIsLogin(true);
				showMessageDialog();
				return;
			}
		}
		// No stored token or an expired one: authorize again
		mAuthInfo = new AuthInfo(mActivity, WEI_BO_APP_ID, WEI_BO_REDIRECT_URL, WEI_BO_SCOPE);
		// The SDK is installed with the auth info before the SsoHandler is created and authorize
		// is called.
		WbSdk.install(mActivity, mAuthInfo);
		mSsoHandler = new SsoHandler(mActivity);
		mSsoHandler.authorize(new AuthListener());

	    // Registers the share handler and processes the activity's current intent, with results
	    // reported to the onWbShare methods; this runs only on the authorization path.
	    mShareHandler = new WbShareHandler(mActivity);
	    mShareHandler.registerApp();
	    mShareHandler.doResultIntent(mActivity.getIntent(), this);
	}	
	
	 /**
	  * Blanks the stored uid, token and expiry, so the next loginAndPublish finds no token and
	  * authorizes again; mAccessToken in memory is not changed.
	  */
	 public void logout(Activity activity) {
		 SharedPreferenceHelper.getInstance().setWeiBoIsLogin(false);
		 SharedPreferences shared = activity.getSharedPreferences("SHARED_PREFERENCE_WEI_BO_PREFERENCES_NAME", Context.MODE_APPEND);
		 SharedPreferences.Editor editor = shared.edit();
		 editor.putString("SHARED_PREFERENCE_WEI_BO_KEY_UID", "");
		 editor.putString("SHARED_PREFERENCE_WEI_BO_KEY_ACCESS_TOKEN", "");
		 editor.putLong("SHARED_PREFERENCE_WEI_BO_KEY_EXPIRES_IN", 0);
		 editor.commit();
	 }	
	 
	 /**
	  * mSsoHandler exists only after loginAndPublish has taken the authorization path; before
	  * that, the result is ignored.
	  */
	 public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	        // SSO 授权回调
	        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
	        if (mSsoHandler != null) {
	            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }		  
	 }
	 
	 /**
	  * Implemented by callers of loginAndPublish, which stores it to report a success flag.
	  */
	 public static interface WeiBoSharingHelperCallback {
		 void weiBoSharingHelperCallback(boolean isSuccess);
	 }

	/**
	 * Each share result callback only writes a log line.
	 */
	@Override
	public void onWbShareSuccess() {
		LogController.log("weibosdk share success");
	}

	@Override
	public void onWbShareCancel() {
		LogController.log("weibosdk share canceled");
	}

	@Override
	public void onWbShareFail() {
		LogController.log("weibosdk share failed error message: ");
	}
}
