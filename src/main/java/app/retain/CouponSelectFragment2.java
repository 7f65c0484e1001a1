/*
 * Runs a coupon selection over the point-of-sale socket and forwards the outcome to the target
 * fragment, holding the outcome while the fragment is detached. attachTo finds or adds the single
 * tagged instance and sets its target. selectCoupon starts a background task that registers a
 * CouponSelectTcpListener with PosSocketClient and connects with the code. The listener clears
 * selectingCoupon and then either calls the target at once or, when detached is true, raises a
 * pending flag. onAttach later replays any held value or flag once and clears it.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.asynctask.BaseAsyncTask;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreRedeemOnlineFragment;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;

import java.util.List;

import app.coupon.CouponSelectCallback;
import app.pos.PosSocketClient;
import app.resources.AppState;
import app.socket.TcpSocketListener;

public class CouponSelectFragment2 extends BaseFragment
{
    /**
     * Holds a success response; onAttach passes it to
     * onCouponSelectResponse.
     */
    private BaseAPIObject couponSelectResult;
    /**
     * Error for onAttach to pass to onCouponSelectErrorResponse. It is nulled right after that one
     * replay.
     */
    private VolleyError couponSelectError;
    /**
     * Set to false after each coupon select response or error has been handed to the target.
     */
    private boolean couponSelectPending;
    /**
     * Set when a socket result arrives while detached is true. Because this is a flag and not a
     * count, several results before the next attach collapse into one replayed call.
     */
    private boolean tcpResultPending;
    /**
     * Kept apart from tcpResultPending, so a result and an error that both arrive while detached
     * are both replayed by onAttach.
     */
    private boolean tcpErrorPending;
    /**
     * Guards selectCoupon. It is true from the start of a selection until the listener reports a
     * result or an error, and calls made in between are dropped, not queued.
     */
    private boolean selectingCoupon;

    /**
     * Returns the one instance tagged with this class's simple name. When none is found, it
     * creates one and commits it with replace into android.R.id.content. It then makes tgtFrag the
     * target with request code -1, so a second call with a new target only retargets the existing
     * instance.
     */
    public static CouponSelectFragment2 attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        CouponSelectFragment2 fragment = (CouponSelectFragment2)fragMgr.findFragmentByTag(CouponSelectFragment2.class.getSimpleName());
        if (fragment == null)
        {
            fragment = new CouponSelectFragment2();
            // A plain commit throws IllegalStateException once the activity's state is saved. So
            // when the helper reports the activity not visible, the transaction is committed
            // allowing state loss instead.
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, CouponSelectFragment2.class.getSimpleName()).commit();
            }
            else
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, CouponSelectFragment2.class.getSimpleName()).commitAllowingStateLoss();
            }
        }

        // The tag is added only if absent, so repeated attaches leave a single entry in the shared
        // list.
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(CouponSelectFragment2.class.getSimpleName()))
            retainedFragmentTags.add(CouponSelectFragment2.class.getSimpleName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    /**
     * Receives the socket outcome of the selection started by selectCoupon. It reads detached, the
     * pending flags and the target through the enclosing fragment.
     */
    private class CouponSelectTcpListener implements TcpSocketListener
    {

        public CouponSelectTcpListener()
        {
        }

        @Override
        public void onSocketResult()
        {
            // Cleared before delivery, so a new selectCoupon is accepted whether the result is
            // passed on now or held for onAttach.
            selectingCoupon = false;
            if(!detached)
            {
                // The target must be a CouponSelectCallback or a StoreRedeemOnlineFragment. Any
                // other type makes the cast in the else branch throw ClassCastException.
                if(getTargetFragment() instanceof  CouponSelectCallback)
                {
                    CouponSelectCallback cb = (CouponSelectCallback) getTargetFragment();
                    cb.onReceiveTCPSocketResult();
                }
                else
                {
                    StoreRedeemOnlineFragment cb = (StoreRedeemOnlineFragment) getTargetFragment();
                    cb.onReceiveTCPSocketResult();
                }
            }
            else
            {
                // Only the fact that a result came is kept. onAttach calls the target's result
                // method once.
                tcpResultPending = true;
            }
        }

        @Override
        public void onSocketError()
        {
            selectingCoupon = false;
            if(!detached)
            {
                if(getTargetFragment() instanceof  CouponSelectCallback) {
                    CouponSelectCallback cb = (CouponSelectCallback) getTargetFragment();
                    cb.onReceiveTCPSocketErrorResult();
                }
                else
                {
                    StoreRedeemOnlineFragment cb = (StoreRedeemOnlineFragment) getTargetFragment();
                    cb.onReceiveTCPSocketErrorResult();
                }
            }
            else
            {
                tcpErrorPending = true;
            }
        }
    }

    /**
     * Here the target must implement CouponSelectCallback, with no fallback to
     * StoreRedeemOnlineFragment as the socket paths have.
     */
    private void onCouponSelectErrorResponse(VolleyError error)
    {
        CouponSelectCallback frag = (CouponSelectCallback)getTargetFragment();
        frag.onCouponSelectErrorResponse(error);
        couponSelectPending = false;
    }

    private void onCouponSelectResponse(BaseAPIObject baseAPIObject)
    {
        CouponSelectCallback frag = (CouponSelectCallback)getTargetFragment();
        frag.onCouponSelectResponse(baseAPIObject);
        couponSelectPending = false;
    }

    /**
     * Starts one selection for the given code. Repeat calls are ignored until the listener reports
     * back.
     */
    public void selectCoupon(final String code)
    {
        if(!selectingCoupon)
        {
            selectingCoupon = true;

            new BaseAsyncTask()
            {
                @Override
                protected Object doInBackground(Object[] objects)
                {
                    // Listener registration and connect both run inside the background task, not
                    // on the caller's thread. The listener is set before connect so the outcome of
                    // this connection reaches it.
                    CouponSelectTcpListener couponSelectTcpListener = new CouponSelectTcpListener();
                    PosSocketClient.getInstance().setListener(couponSelectTcpListener);
                    PosSocketClient.getInstance().connect(code);
                    return null;
                }

            }.executeTask();
        }
    }

    /**
     * Replays held outcomes in a fixed order: stored error, stored response, pending socket
     * result, then pending socket error. Each is cleared right after delivery, so a later attach
     * does not repeat it.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if(couponSelectError != null)
        {
            onCouponSelectErrorResponse(couponSelectError);
            couponSelectError = null;
        }

        if(couponSelectResult != null)
        {
            onCouponSelectResponse(couponSelectResult);
            couponSelectResult = null;
        }

        // The replay falls back to StoreRedeemOnlineFragment, like live delivery.
        if(tcpResultPending)
        {
            if(getTargetFragment() instanceof  CouponSelectCallback)
            {
                CouponSelectCallback cb = (CouponSelectCallback) getTargetFragment();
                cb.onReceiveTCPSocketResult();
            }
            else
            {
                StoreRedeemOnlineFragment cb = (StoreRedeemOnlineFragment) getTargetFragment();
                cb.onReceiveTCPSocketResult();
            }
            tcpResultPending = false;
        }

        if(tcpErrorPending)
        {
            if(getTargetFragment() instanceof  CouponSelectCallback)
            {
                CouponSelectCallback cb = (CouponSelectCallback) getTargetFragment();
                cb.onReceiveTCPSocketErrorResult();
            }
            else
            {
                StoreRedeemOnlineFragment cb = (StoreRedeemOnlineFragment) getTargetFragment();
                cb.onReceiveTCPSocketErrorResult();
            }
            tcpErrorPending = false;
        }
    }
}
