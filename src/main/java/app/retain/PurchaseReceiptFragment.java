/*
 * Fetches one purchase receipt through PurchaseHistoryApi and hands the result or the error to its
 * target. An outcome that arrives while detached is true is kept until onAttach.
 * fetchPurchaseReceipt sets loadingPurchaseReceipt and passes one listener as both callbacks. The
 * notify methods call the target and then clear the flag, so another fetch is accepted only after
 * the earlier outcome has been delivered.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryReceipt;

import java.util.Date;
import java.util.List;

import app.api.PurchaseHistoryApi;
import app.resources.AppState;

/**
 * Retained fragment that loads one receipt for app.account.PurchaseReceiptFragment, a different
 * class with the same simple name.
 */
public class PurchaseReceiptFragment extends BaseFragment
{
    private PurchaseHistoryReceipt      purchaseReceipt;
    private VolleyError                 purchaseReceiptError;
    /**
     * Stays true from the fetch until the receipt or the error reaches the target, including while
     * a stored outcome waits for onAttach.
     */
    private boolean                     loadingPurchaseReceipt;

    public static PurchaseReceiptFragment attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        // Tagged by full name: the screen it loads for is tagged with the same simple name.
        PurchaseReceiptFragment fragment = (PurchaseReceiptFragment)fragMgr.findFragmentByTag(PurchaseReceiptFragment.class.getName());
        if (fragment == null)
        {
            fragment = new PurchaseReceiptFragment();
            // When the helper reports the activity not visible, the commit allows state loss,
            // because plain commit throws after state is saved.
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, PurchaseReceiptFragment.class.getName()).commit();
            }
            else
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, PurchaseReceiptFragment.class.getName()).commitAllowingStateLoss();
            }
        }

        // The full class name is recorded in the shared list, matching the tag used for lookup and
        // for the transaction.
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(PurchaseReceiptFragment.class.getName()))
            retainedFragmentTags.add(PurchaseReceiptFragment.class.getName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    /**
     * The target must be the app.account fragment. Any other type makes this cast throw
     * ClassCastException.
     */
    private void notifyPurchaseReceiptError(VolleyError error)
    {
        app.account.PurchaseReceiptFragment frag = (app.account.PurchaseReceiptFragment)getTargetFragment();
        frag.onReceiptErrorResponse(error);
        loadingPurchaseReceipt = false;
    }

    private void notifyPurchaseReceipt(PurchaseHistoryReceipt purchaseHistoryReceipt)
    {
        app.account.PurchaseReceiptFragment frag = (app.account.PurchaseReceiptFragment)getTargetFragment();
        frag.onReceiptResponse(purchaseHistoryReceipt);
        loadingPurchaseReceipt = false;
    }
	
    /**
     * The error is replayed before the receipt. Each is nulled after delivery, so it reaches the
     * target once.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if(purchaseReceiptError != null)
        {
            notifyPurchaseReceiptError(purchaseReceiptError);
            purchaseReceiptError = null;
        }

        if(purchaseReceipt != null)
        {
            notifyPurchaseReceipt(purchaseReceipt);
            purchaseReceipt = null;
        }
    }

    /**
     * Passes date, chain code and document number through to PurchaseHistoryApi unchanged. Calls
     * made while a load is pending are dropped, not queued.
     */
    public void fetchPurchaseReceipt(String authToken, Date date, String chainCode, String docNo)
    {
        if(!loadingPurchaseReceipt)
        {
            loadingPurchaseReceipt = true;

            PurchaseReceiptListener listener = new PurchaseReceiptListener();
            PurchaseHistoryApi.getInstance().fetchPurchaseHistory(authToken, date, chainCode, docNo,
                    listener, listener);
        }
    }

    /**
     * One object serves as both success and error listener. It delivers when detached is false and
     * otherwise stores the outcome for onAttach.
     */
    private class PurchaseReceiptListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyPurchaseReceiptError(error);
            else
                purchaseReceiptError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            // The response is cast to PurchaseHistoryReceipt, so any other type throws
            // ClassCastException.
            handlePurchaseReceipt((PurchaseHistoryReceipt)response);
        }

        public void handlePurchaseReceipt(PurchaseHistoryReceipt purchaseReceipt)
        {
            if(!detached)
                notifyPurchaseReceipt(purchaseReceipt);
            else
                PurchaseReceiptFragment.this.purchaseReceipt = purchaseReceipt;
        }
    }
}
