/*
 * Runs the member login sequence and its session side effects on one singleton. login saves the
 * member identity, then starts four or five API calls: bookmarks, unread count, person home,
 * personalized content and, when enough logs are queued, a user log upload. Each listener fills
 * AppState, sets its own completion flag and calls redirectActivity, which opens
 * MainSectionActivity once every flag is true. An API error with status -2 logs the member out
 * instead and leaves that flag unset, so the redirect does not happen. The refresh and
 * message-count methods reuse the same parsing with their own callbacks and never navigate.
 */
package com.cyvetec.iloyalty.helper;

import app.resources.AppState;

import app.api.BookmarkApi;
import app.api.NotificationApi;
import app.api.MemberPersonalizationApi;
import app.api.MemberSettingsApi;
import app.api.DataUploadApi;

import app.content.NewItemDao;
import app.content.AnalyticsTracker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.MemberBookmark;
import com.cyvetec.iloyalty.pojo.MemberBookmarkItem;
import com.cyvetec.iloyalty.pojo.MemberContentPersonalization;
import com.cyvetec.iloyalty.pojo.MemberPersonHome;
import com.cyvetec.iloyalty.pojo.NotificationRead;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;

import java.lang.ref.WeakReference;

public class AccountManagerHelper {

	/** Reference for the instant activity */
	private WeakReference<Activity>	activityRef;
	
	/**
	 * Replaced on every login and called once, just before the redirect; it may be null.
	 */
	private LoginListener			mLoginListener;

	public interface LoginListener{
	    void loginListener();
	}
	
	/**
	 * Rebuilds the bookmark map from the bookmark list; when an item id repeats, the first
	 * occurrence is kept.
	 */
	private class GetBookmarkListener implements Response.Listener<MemberBookmark>, Response.ErrorListener {

		@Override
		public void onResponse(MemberBookmark response) {
			// The map is cleared before it is rebuilt, so bookmarks the server no longer returns
			// disappear. Example: item ids 7, 7, 9 give two entries, the first 7 and 9.
			AppState.getInstance().getBookmarkMap().clear();
			for(MemberBookmarkItem item : response.getMemberBookmarkList()) {
				if(!AppState.getInstance().getBookmarkMap().containsKey(item.getItemId())){
		        	AppState.getInstance().getBookmarkMap().put(item.getItemId(), item);
		        }
			}

            // Set only after the map is filled, so the redirect sees complete bookmark data.
            memberBookmarkDownloaded = true;
			redirectActivity();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only a CyvetecVolleyError carries a parsed API object. Timeouts, network errors and
			// JSON errors fall through and still count as done, so login can finish without this
			// data.
			if(error instanceof CyvetecVolleyError) {
				if(activityRef != null){
					Activity activity = activityRef.get();
					if(activity != null){
						BaseAPIObject baseAPIObject = ((CyvetecVolleyError) error).getmBaseAPIObject();
						// Status -2 ends the session; the early return leaves the flag false, so
						// this login never redirects. If the activity is already gone, -2 falls
						// through like any other error.
						if(baseAPIObject.getStatus() == -2){
							// LocaleHelper picks the message matching the current locale from the
							// three error text fields.
							AccountManagerHelper.getInstance().logout(activity, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
							return;
						}
					}
				}
			} 

            memberBookmarkDownloaded = true;
            redirectActivity();
		}
	}
	
	private class NotificationUnreadCountlistener implements Response.Listener<NotificationRead>, Response.ErrorListener {

		@Override
		public void onResponse(NotificationRead response) {
			// The unread message count is stored through setUnreadMessageCount.
			AppState.getInstance().setUnreadMessageCount(response.getMessageCount());

            // Same pattern as every login listener: set the own flag, then let redirectActivity
            // check whether all five are done.
            notificationUnreadCountDownloaded = true;
            redirectActivity();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if(error instanceof CyvetecVolleyError) {
				if(activityRef != null){
					Activity activity = activityRef.get();
					if(activity != null){
						BaseAPIObject baseAPIObject = ((CyvetecVolleyError) error).getmBaseAPIObject();
						if(baseAPIObject.getStatus() == -2){
							AccountManagerHelper.getInstance().logout(activity, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
							return;
						}
					}
				}
			} 

            notificationUnreadCountDownloaded = true;
            redirectActivity();
		}
	}
	
	private class UserLogListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

		@Override
		public void onResponse(BaseAPIObject response) {
			// Logs are cleared only after a successful upload; on failure they stay and are sent
			// on a later login.
			AnalyticsTracker.getInstance().clearLogs();

            userLogUploaded = true;
            // Clears the userLogUploading flag that login set to prevent a second concurrent log upload. This
            // happens on both success and non-logout failure.
            AppState.getInstance().setUserLogUploading(false);

            redirectActivity();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if(error instanceof CyvetecVolleyError) {
				if(activityRef != null){
					Activity activity = activityRef.get();
					if(activity != null){
						BaseAPIObject baseAPIObject = ((CyvetecVolleyError) error).getmBaseAPIObject();
						if(baseAPIObject.getStatus() == -2){
							AccountManagerHelper.getInstance().logout(activity, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
							return;
						}
					}
				}
			} 

            // A failed upload other than -2 still counts as finished and releases the upload lock,
            // so a later login can try again.
            userLogUploaded = true;
            AppState.getInstance().setUserLogUploading(false);

            redirectActivity();
		}
	}
	
	private class MemberPersonHomeListener implements Response.Listener<MemberPersonHome>, Response.ErrorListener {

		@Override
		public void onResponse(MemberPersonHome response) {
			// The flag is set before the list is replaced, but redirectActivity runs only after
			// the replacement, so navigation still sees the new items.
			memberPersonHomeDownloaded = true;

			// Replaces the whole list, not merging with items from an earlier session.
			AppState.getInstance().getPersonHomeItems().clear();
			AppState.getInstance().getPersonHomeItems().addAll(response.getMemberPersonHomeItemList());
			
			redirectActivity();

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if(error instanceof CyvetecVolleyError) {
				if(activityRef != null){
					Activity activity = activityRef.get();
					if(activity != null){
						BaseAPIObject baseAPIObject = ((CyvetecVolleyError) error).getmBaseAPIObject();
						if(baseAPIObject.getStatus() == -2){
							AccountManagerHelper.getInstance().logout(activity, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
							return;
						}
					}
				}
			} 

			memberPersonHomeDownloaded = true;
			redirectActivity();
		}
	}
	
	private class MemberPersonPromotionListener implements Response.Listener<MemberContentPersonalization>, Response.ErrorListener {

		@Override
		public void onResponse(MemberContentPersonalization response) {
			memberPersonalPromotionDownloaded = true;

			AppState.getInstance().getPersonalizationMap().clear();
			for(PersonalizationSequence row : response.getPersonalizationSequences()){
				// Each row stores the full sequence list under its own section id, so every key
				// maps to the same list. Example: rows in sections 1, 1, 2 give two keys, each
				// holding all three rows.
				AppState.getInstance().getPersonalizationMap().put(row.getSectionId(), response.getPersonalizationSequences());
				
				// Rows with a non-empty pmtId and newInd "N" are recorded as viewed and passed to
				// NewItemDao. getItemId must hold a decimal integer, because Integer.valueOf
				// throws on anything else.
				if(!TextUtils.isEmpty(row.getPmtId()) && row.getNewInd().equals("N")){
					
					AppState.getInstance().getViewedNewItemIds().add(Integer.valueOf(row.getItemId()));
					NewItemDao.getInstance().markItemAsNew(row.getItemId());
				}
			}

			redirectActivity();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if(error instanceof CyvetecVolleyError) {
				if(activityRef != null){
					Activity activity = activityRef.get();
					if(activity != null){
						BaseAPIObject baseAPIObject = ((CyvetecVolleyError) error).getmBaseAPIObject();
						if(baseAPIObject.getStatus() == -2){
							AccountManagerHelper.getInstance().logout(activity, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
							return;
						}
					}
				}
			} 

			memberPersonalPromotionDownloaded = true;
			redirectActivity();

		}
	}

    /**
     * Used by refreshPromotionMemberPersonFullContent outside login. It rebuilds the same AppState
     * data but calls the delegate instead of redirectActivity, so it never navigates.
     */
    private class MemberPersonPromotionListenerWithDelegate implements Response.Listener<MemberContentPersonalization>, Response.ErrorListener {

        private PromotionListenerDelegate promotionListenerDelegate;

        public MemberPersonPromotionListenerWithDelegate(PromotionListenerDelegate promotionListenerDelegate) {
            this.promotionListenerDelegate = promotionListenerDelegate;
        }

        @Override
        public void onResponse(MemberContentPersonalization response) {
            memberPersonalPromotionDownloaded = true;

            AppState.getInstance().getPersonalizationMap().clear();
            for(PersonalizationSequence row : response.getPersonalizationSequences()){
                AppState.getInstance().getPersonalizationMap().put(row.getSectionId(), response.getPersonalizationSequences());

                if(!TextUtils.isEmpty(row.getPmtId()) && row.getNewInd().equals("N")){

                    AppState.getInstance().getViewedNewItemIds().add(Integer.valueOf(row.getItemId()));
                    NewItemDao.getInstance().markItemAsNew(row.getItemId());
                }
            }

            // Called only after the map and viewed ids are updated, so the delegate reads fresh
            // data.
            promotionListenerDelegate.afterPromotionDataUpdate();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if(error instanceof CyvetecVolleyError) {
                if(activityRef != null){
                    Activity activity = activityRef.get();
                    if(activity != null){
                        BaseAPIObject baseAPIObject = ((CyvetecVolleyError) error).getmBaseAPIObject();
                        if(baseAPIObject.getStatus() == -2){
                            AccountManagerHelper.getInstance().logout(activity, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(), baseAPIObject.getErrMsgZh(), baseAPIObject.getErrMsgSc()));
                            return;
                        }
                    }
                }
            }

            // On error the delegate is not called, so the caller gets no signal that the refresh
            // failed.
            memberPersonalPromotionDownloaded = true;

        }
    }

	/**
	 * Called by each login listener after it sets its flag. Only the call that finds all five
	 * flags true navigates.
	 */
	private void redirectActivity() {
        LogController.log("redirectActivity:{"
                + "memberBookmarkDownloaded:" + memberBookmarkDownloaded
                + ",notificationUnreadCountDownloaded" + notificationUnreadCountDownloaded
                + ",userLogUploaded" + userLogUploaded
                + ",memberPersonHomeDownloaded" + memberPersonHomeDownloaded
                + ",memberPersonalPromotionDownloaded" + memberPersonalPromotionDownloaded
                + ",}");

		if(memberBookmarkDownloaded && notificationUnreadCountDownloaded
                && userLogUploaded&& memberPersonHomeDownloaded
                && memberPersonalPromotionDownloaded) {
            // All flags are reset before navigating. login itself clears only
            // memberPersonalPromotionDownloaded, so the other flags depend on this reset.
            memberBookmarkDownloaded = false;
            notificationUnreadCountDownloaded = false;
            userLogUploaded = false;
            memberPersonHomeDownloaded = false;
            memberPersonalPromotionDownloaded = false;
			if(activityRef != null){
				Activity activity = activityRef.get();
				if(activity != null){
					// The login callback runs before the new activity starts and the current one
					// finishes.
					if(mLoginListener != null){
						mLoginListener.loginListener();
					}
					Intent intent = new Intent(activity , MainSectionActivity.class);
					// NEW_TASK with CLEAR_TOP brings MainSectionActivity to the front and closes
					// any activities above an existing instance.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					// The result code goes to whichever activity started this one for a result.
					activity.setResult(10031);
					activity.finish();
				}
			}

		}
	}

	/**
	 * One completion flag per login call. The flags live on the singleton, so a listener from an
	 * older login can still set them.
	 */
	private boolean memberBookmarkDownloaded;
	private boolean notificationUnreadCountDownloaded;
	private boolean userLogUploaded;
    private boolean memberPersonHomeDownloaded;
    private boolean memberPersonalPromotionDownloaded;

	private static class AccountManagerHelperHolder {
		public final static AccountManagerHelper accountManagerHelperInstance = new AccountManagerHelper();
	}
	
	public static AccountManagerHelper getInstance() {
		return AccountManagerHelperHolder.accountManagerHelperInstance;
	}
	
	/**
	 * The listener, promotion flag and activity reference are set before any request starts,
	 * because the callbacks read them.
	 */
	public void login(Activity activity, String memberId, String memberSk, LoginListener loginListener) {
        System.gc();
		AppState.getInstance().setPopupAdPending(true);
		mLoginListener = loginListener;
		memberPersonalPromotionDownloaded = false;
		
		activityRef = new WeakReference<Activity>(activity);
		SharedPreferenceHelper.getInstance().setHasLoggedInBefore(true);
		SharedPreferenceHelper.getInstance().setMemberId(memberId);
		SharedPreferenceHelper.getInstance().setMemberSk(memberSk);
		
		//Bookmark
		GetBookmarkListener getBookmarkListener = new GetBookmarkListener();
    	// Each call passes one listener object as both success and error listener, so its flag is
    	// set on either path.
    	BookmarkApi.getInstance().getBookmarks(SharedPreferenceHelper.getInstance().getMemberId(), getBookmarkListener, getBookmarkListener);

		//Notification Unread Counts
		NotificationUnreadCountlistener listener = new NotificationUnreadCountlistener();
		NotificationApi.getInstance().getUnreadCount(SharedPreferenceHelper.getInstance().getMemberId(), listener, listener);
		
		//User Log 
		
		if(AnalyticsTracker.getInstance().getLogCount() >= 5){
			if(!AppState.getInstance().isUserLogUploading()){
			    // The uploading flag is set before the call and cleared by UserLogListener on
			    // success or on a non-logout failure, which blocks a second concurrent upload.
			    AppState.getInstance().setUserLogUploading(true);
				UserLogListener userLogListener = new UserLogListener();
				DataUploadApi.getInstance().uploadUserLog(SharedPreferenceHelper.getInstance().getMemberId(), userLogListener, userLogListener);
			}else{
				userLogUploaded = true;
			}
		}else {
            userLogUploaded = true;
        }


        //MemberPersonHomeListener
        MemberPersonHomeListener memberPersonHomeListener = new MemberPersonHomeListener();
        MemberPersonalizationApi.getInstance().getPersonHome(SharedPreferenceHelper.getInstance().getMemberId(), memberPersonHomeListener, memberPersonHomeListener);


        //MemberPersonPromotionListener
        MemberPersonPromotionListener memberPersonPromotionListener = new MemberPersonPromotionListener();
        MemberPersonalizationApi.getInstance().getPersonContentAll(SharedPreferenceHelper.getInstance().getMemberId(), memberPersonPromotionListener, memberPersonPromotionListener);

	}

	/**
	 * Acts only while a member id is stored. The id is then set to "", so when several listeners
	 * see -2 and call logout, only the first call navigates.
	 */
	public synchronized void logout(Activity activity, String errorMsg) {
        if(SharedPreferenceHelper.getInstance().getMemberId() != null && !SharedPreferenceHelper.getInstance().getMemberId().isEmpty()) {

            // Sends a null push token with no listeners, so its outcome is not observed.
            MemberSettingsApi.getInstance().setPushToken(SharedPreferenceHelper.getInstance().getMemberId(), null, null, null);
			SharedPreferenceHelper.getInstance().setMemberId("");
			SharedPreferenceHelper.getInstance().removeShoppingCartList();
			SharedPreferenceHelper.getInstance().removeAuthToken();

			Intent intent = new Intent(activity, MemberOptionActivity.class);

			// The message is attached only when non-empty, so MemberOptionActivity receives no
			// extras on a plain logout.
			if(!TextUtils.isEmpty(errorMsg))
				intent.putExtras(BundleManager.logoutMessage(errorMsg));

			// NEW_TASK with CLEAR_TASK clears the back stack, so Back cannot return to member
			// screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
            System.gc();
		}
	}

	/**
	 * Fetches the personalized content again outside login; the delegate is called after AppState
	 * is updated.
	 */
	public synchronized void refreshPromotionMemberPersonFullContent(PromotionListenerDelegate promotionListenerDelegate){

        MemberPersonPromotionListenerWithDelegate memberPersonPromotionListener = new MemberPersonPromotionListenerWithDelegate(promotionListenerDelegate);
        MemberPersonalizationApi.getInstance().getPersonContentAll(SharedPreferenceHelper.getInstance().getMemberId(), memberPersonPromotionListener, memberPersonPromotionListener);

	}

    /**
     * Fetches the unread count and reports it through the given callback without affecting login
     * navigation.
     */
    public synchronized void updateMessageNumber(UpdateMessageNumberListener updateMessageNumberListener){
        NotificationUnreadCountWithUpdateMessageNumberListener listener = new NotificationUnreadCountWithUpdateMessageNumberListener(updateMessageNumberListener);
        NotificationApi.getInstance().getUnreadCount(SharedPreferenceHelper.getInstance().getMemberId(), listener, listener);
    }

	private AccountManagerHelper(){}

    public interface UpdateMessageNumberListener {
        void updateTheMessageNumber(int messageNumber);
    }

    /**
     * Overrides both callbacks so the login flow is not involved: success never calls
     * redirectActivity.
     */
    private class NotificationUnreadCountWithUpdateMessageNumberListener extends NotificationUnreadCountlistener {

        private UpdateMessageNumberListener updateMessageNumberListener;

        public NotificationUnreadCountWithUpdateMessageNumberListener(UpdateMessageNumberListener updateMessageNumberListener) {
            this.updateMessageNumberListener = updateMessageNumberListener;
        }

        @Override
        public void onResponse(NotificationRead response) {
            AppState.getInstance().setUnreadMessageCount(response.getMessageCount());
            updateMessageNumberListener.updateTheMessageNumber(response.getMessageCount());
            // Sets the login flag but does not call redirectActivity, so this alone never triggers
            // navigation.
            notificationUnreadCountDownloaded = true;
        }

        /**
         * Errors are dropped, including status -2, so the callback is never called and no logout
         * happens here.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    public interface PromotionListenerDelegate{
        void afterPromotionDataUpdate();
    }

    
}
