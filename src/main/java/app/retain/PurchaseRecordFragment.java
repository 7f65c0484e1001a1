/*
 * Loads a purchase history record through MemberApi and a receipt detail through
 * PurchaseHistoryApi for a PurchaseHistoryFragment target. Each fetch has its own loading flag and
 * passes one listener as both callbacks. The record listener delivers when detached is false, and
 * otherwise stores the record or error for onAttach. The receipt detail listener always records
 * the latest detail or error in a field; when detached is true it clears its flag without
 * notifying the target. getPurchaseReceipt exposes the latest detail.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryReceipt;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryRecord;

import java.util.Date;
import java.util.List;

import app.api.MemberApi;
import app.api.PurchaseHistoryApi;
import app.product.PurchaseHistoryFragment;
import app.resources.AppState;

public class PurchaseRecordFragment extends BaseFragment
{
    /**
     * Record and error are set only while detached is true, and onAttach nulls them after replay.
     */
    private PurchaseHistoryRecord       purchaseRecord;
    private VolleyError                 purchaseRecordError;
    private boolean                     loadingPurchaseRecord;
    /**
     * Latest receipt detail received, kept whether or not it was delivered. It is overwritten by
     * each success and not cleared by an error, so getPurchaseReceipt returns the last success or
     * null before any.
     */
    private PurchaseHistoryReceipt      purchaseReceiptDetail;
    /**
     * Set on every receipt detail error, whether or not the target was told.
     */
    private VolleyError                 purchaseReceiptDetailError;
    private boolean                     loadingPurchaseReceiptDetail;

    public static PurchaseRecordFragment attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        // Looks up by simple-name tag and, when absent, replaces android.R.id.content with a new
        // instance. It then points the instance at tgtFrag.
        PurchaseRecordFragment fragment = (PurchaseRecordFragment)fragMgr.findFragmentByTag(PurchaseRecordFragment.class.getSimpleName());
        if (fragment == null)
        {
            fragment = new PurchaseRecordFragment();
            // When the helper reports the activity not visible, state loss is allowed, because
            // plain commit would throw after state is saved.
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, PurchaseRecordFragment.class.getSimpleName()).commit();
            }
            else
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, PurchaseRecordFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }

        // The tag is added to the shared list only if not already present.
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(PurchaseRecordFragment.class.getSimpleName()))
            retainedFragmentTags.add(PurchaseRecordFragment.class.getSimpleName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    /**
     * Every notify method casts the target to PurchaseHistoryFragment. The two receipt methods
     * clear loadingPurchaseReceiptDetail, and the two record methods clear loadingPurchaseRecord.
     */
    private void notifyPurchaseReceiptError(VolleyError error)
    {
        PurchaseHistoryFragment frag = (PurchaseHistoryFragment)getTargetFragment();
        frag.onReceiptError(error);
        loadingPurchaseReceiptDetail = false;
    }

    private void notifyPurchaseReceipt(PurchaseHistoryReceipt purchaseHistoryReceipt)
    {
        PurchaseHistoryFragment frag = (PurchaseHistoryFragment)getTargetFragment();
        frag.onReceiptLoaded(purchaseHistoryReceipt);
        loadingPurchaseReceiptDetail = false;
    }

    private void notifyPurchaseRecordError(VolleyError error)
    {
        PurchaseHistoryFragment frag = (PurchaseHistoryFragment)getTargetFragment();
        frag.onRecordError(error);
        loadingPurchaseRecord = false;
    }

    private void notifyPurchaseRecord(PurchaseHistoryRecord purchaseHistoryRecord)
    {
        PurchaseHistoryFragment frag = (PurchaseHistoryFragment)getTargetFragment();
        frag.onRecordLoaded(purchaseHistoryRecord);
        loadingPurchaseRecord = false;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Only the record is replayed on attach. A receipt detail or error that arrived while
        // detached is not sent again; loadingPurchaseReceiptDetail was cleared on arrival, so
        // fetchPurchaseReceipt can ask again.
        if(purchaseRecord != null)
        {
            notifyPurchaseRecord(purchaseRecord);
            purchaseRecord = null;
        }

        // The record is replayed before its error. Each field is nulled after delivery.
        if(purchaseRecordError != null)
        {
            notifyPurchaseRecordError(purchaseRecordError);
            purchaseRecordError = null;
        }
    }

    /**
     * Returns the detail kept by the listener, even one that arrived while detached, or null if
     * none has succeeded yet.
     */
    public PurchaseHistoryReceipt getPurchaseReceipt() { return purchaseReceiptDetail; }

    /**
     * Takes the same arguments as fetchPurchaseRecord but goes to
     * PurchaseHistoryApi.fetchPurchaseHistory. It is dropped while a detail load is pending.
     */
    public void fetchPurchaseReceipt(String authToken, Date date, String chainCode, String docNo)
    {
        if(!loadingPurchaseReceiptDetail)
        {
            loadingPurchaseReceiptDetail = true;

            PurchaseReceiptDetailListener listener = new PurchaseReceiptDetailListener();
            PurchaseHistoryApi.getInstance().fetchPurchaseHistory(authToken, date, chainCode, docNo
                    , listener, listener);
        }
    }

    /**
     * Sends the record request to MemberApi.getPurchaseHistoryItem. It is dropped while
     * loadingPurchaseRecord is true.
     */
    public void fetchPurchaseRecord(String authToken, Date date, String chainCode, String docNo)
    {
        if(!loadingPurchaseRecord)
        {
            loadingPurchaseRecord = true;

            PurchaseRecordListener listener = new PurchaseRecordListener();
            MemberApi.getInstance().getPurchaseHistoryItem(authToken, date, chainCode, docNo
                    , listener, listener);
        }
    }

    private class PurchaseRecordListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyPurchaseRecordError(error);
            else
                purchaseRecordError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            handlePurchaseRecord((PurchaseHistoryRecord)response);
        }

        public void handlePurchaseRecord(PurchaseHistoryRecord purchaseRecord)
        {
            if(!detached)
                notifyPurchaseRecord(purchaseRecord);
            else
                PurchaseRecordFragment.this.purchaseRecord = purchaseRecord;
        }
    }

    private class PurchaseReceiptDetailListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // When detached is true only the loading flag is cleared and the target is not told.
            // The field write after this if/else runs in both cases.
            if(!detached)
                notifyPurchaseReceiptError(error);
            else
                loadingPurchaseReceiptDetail = false;
            purchaseReceiptDetailError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            handlePurchaseReceipt((PurchaseHistoryReceipt) response);
        }

        public void handlePurchaseReceipt(PurchaseHistoryReceipt purchaseReceiptDetail)
        {
            // The target is told only when attached. The assignment after this if/else runs either
            // way, which keeps the detail available to getPurchaseReceipt.
            if(!detached)
                notifyPurchaseReceipt(purchaseReceiptDetail);
            else
                loadingPurchaseReceiptDetail = false;
            PurchaseRecordFragment.this.purchaseReceiptDetail = purchaseReceiptDetail;
        }
    }

}
