/*
 * Loads a member's bookmarks and QR code history through BookmarkApi for a FavouriteFragment
 * target, keeping any outcome that arrives while detached is true. Each fetch sets its loading
 * flag and passes one listener object as both the success and the error callback. That listener
 * delivers through a notify method when detached is false, or stores the value for onAttach to
 * replay. Every notify method clears the matching loading flag. So while a stored value waits for
 * onAttach, further fetches of that kind are dropped.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.MemberBookmark;
import com.cyvetec.iloyalty.pojo.QRCodeHistory;

import java.util.List;

import app.api.BookmarkApi;
import app.favourite.FavouriteFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;

public class MemberBookmarkFragment extends BaseFragment
{
    private MemberBookmark      memberBookmark;
    private VolleyError         memberBookmarkError;
    /**
     * True from fetchMemberBookmark until a bookmark or an error reaches the target. It stays true
     * while a stored one waits for onAttach.
     */
    private boolean             loadingMemberBookmark;
    private QRCodeHistory       qrCodeHistory;
    private VolleyError         qrCodeHistoryError;
    /**
     * Same rule as loadingMemberBookmark, applied to QR code history requests.
     */
    private boolean             loadingQRCodeHistory;

    /**
     * Finds the instance by its simple-name tag or adds a new one to
     * PrimaryResourceIds.fragmentContainer. It uses add rather than replace, so fragments already
     * in that container are kept. It then retargets the instance to tgtFrag.
     */
    public static MemberBookmarkFragment attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        MemberBookmarkFragment fragment = (MemberBookmarkFragment)fragMgr.findFragmentByTag(MemberBookmarkFragment.class.getSimpleName());
        if (fragment == null)
        {
            fragment = new MemberBookmarkFragment();
            // When the helper reports the activity not visible, the transaction is committed
            // allowing state loss, because plain commit throws after state is saved.
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr
                        .beginTransaction()
                        .add(PrimaryResourceIds.fragmentContainer, fragment, MemberBookmarkFragment.class.getSimpleName())
                        .commit();
            }
            else
            {
                fragMgr
                        .beginTransaction()
                        .add(PrimaryResourceIds.fragmentContainer, fragment, MemberBookmarkFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        }

        // The tag goes into the shared list only once, however often attachTo runs.
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(MemberBookmarkFragment.class.getSimpleName()))
            retainedFragmentTags.add(MemberBookmarkFragment.class.getSimpleName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    /**
     * All four notify methods cast the target to FavouriteFragment, and any other target type
     * throws ClassCastException. Each one clears its loading flag only after the target has been
     * called.
     */
    private void notifyMemberBookmarkError(VolleyError error)
    {
        FavouriteFragment frag = (FavouriteFragment)getTargetFragment();
        frag.onFavouriteError(error);
        loadingMemberBookmark = false;
    }

    private void notifyMemberBookmark(MemberBookmark memberBookmark)
    {
        FavouriteFragment frag = (FavouriteFragment)getTargetFragment();
        frag.onFavouriteLoaded(memberBookmark);
        loadingMemberBookmark = false;
    }

    private void notifyQRCodeHistoryError(VolleyError error)
    {
        FavouriteFragment frag = (FavouriteFragment)getTargetFragment();
        frag.onQrHistoryError(error);
        loadingQRCodeHistory = false;
    }

    private void notifyQRCodeHistory(QRCodeHistory qrCodeHistory)
    {
        FavouriteFragment frag = (FavouriteFragment)getTargetFragment();
        frag.onQrHistoryLoaded(qrCodeHistory);
        loadingQRCodeHistory = false;
    }

    /**
     * Replays each stored outcome once: the bookmark error before the bookmark, then the QR
     * history error before the QR history. Each field is nulled after its notify call.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if(memberBookmarkError != null)
        {
            notifyMemberBookmarkError(memberBookmarkError);
            memberBookmarkError = null;
        }

        if(memberBookmark != null)
        {
            notifyMemberBookmark(memberBookmark);
            memberBookmark = null;
        }

        if(qrCodeHistoryError != null)
        {
            notifyQRCodeHistoryError(qrCodeHistoryError);
            qrCodeHistoryError = null;
        }

        if(qrCodeHistory != null)
        {
            notifyQRCodeHistory(qrCodeHistory);
            qrCodeHistory = null;
        }
    }

    /**
     * Ignored while loadingMemberBookmark is true, so at most one bookmark request from this
     * fragment is in flight.
     */
    public void fetchMemberBookmark(String authToken)
    {
        if(!loadingMemberBookmark)
        {
            loadingMemberBookmark = true;

            MemberBookmarkListener listener = new MemberBookmarkListener();
            BookmarkApi.getInstance().getBookmarks(authToken, listener, listener);
        }
    }

    /**
     * Same pattern as fetchMemberBookmark, with its own flag, so a bookmark load and a history
     * load can run at the same time.
     */
    public void fetchQRCodeHistory(String authToken)
    {
        if(!loadingQRCodeHistory)
        {
            loadingQRCodeHistory = true;

            QRCodeHistoryListener listener = new QRCodeHistoryListener();
            BookmarkApi.getInstance().getQrCodeHistory(authToken, listener, listener);
        }
    }

    private class MemberBookmarkListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Kept only while detached, so the next attach replays it once.
            if(!detached)
                notifyMemberBookmarkError(error);
            else
                memberBookmarkError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            // The response object is cast to MemberBookmark before routing, so any other type
            // throws ClassCastException.
            handleMemberBookmark((MemberBookmark) response);
        }

        public void handleMemberBookmark(MemberBookmark memberBookmark)
        {
            if(!detached)
                notifyMemberBookmark(memberBookmark);
            else
                MemberBookmarkFragment.this.memberBookmark = memberBookmark;
        }
    }

    /**
     * Mirrors MemberBookmarkListener for QR code history. It delivers at once when attached, and
     * otherwise stores the error or the history for onAttach.
     */
    private class QRCodeHistoryListener implements Response.Listener, Response.ErrorListener 
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyQRCodeHistoryError(error);
            else
                qrCodeHistoryError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            handleQRCodeHistory((QRCodeHistory)response);
        }

        public void handleQRCodeHistory(QRCodeHistory qrCodeHistory)
        {
            if(!detached)
                notifyQRCodeHistory(qrCodeHistory);
            else
                MemberBookmarkFragment.this.qrCodeHistory = qrCodeHistory;
        }
    }
}
