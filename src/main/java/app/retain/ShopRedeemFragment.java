/*
 * Submits an answer and redeems a shop offer through PromotionApi, passing each outcome to the
 * target fragment or storing it while detached is true. Answer outcomes go to the target as a
 * BaseAPIObjectCallback and redemption outcomes as a ShopRedeemCallback, so a target used for both
 * must implement both. Each kind has its own loading flag, set by its fetch and cleared by its
 * notify methods. onAttach replays stored outcomes once.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ShopRedeem;

import java.util.List;

import app.api.PromotionApi;
import app.detail.BaseAPIObjectCallback;
import app.shop.ShopRedeemCallback;
import app.resources.AppState;

public class ShopRedeemFragment extends BaseFragment
{
    private BaseAPIObject       baseAPIObject;
    private VolleyError         baseAPIObjectError;
    /**
     * True from fetchBaseAPIObject until the answer outcome reaches the target, including while a
     * stored one waits for onAttach.
     */
    private boolean             loadingBaseAPIObject;
    private ShopRedeem          shopRedeem;
    private VolleyError         shopRedeemError;
    /**
     * Same rule for redemption requests, independent of the answer flag.
     */
    private boolean             loadingShopRedeem;

    /**
     * Reuses the instance found by simple-name tag, or replaces android.R.id.content with a new
     * one. In both cases it points the instance at tgtFrag.
     */
    public static ShopRedeemFragment attachTo(FragmentManager fragMgr, Fragment tgtFrag)
    {
        ShopRedeemFragment fragment = (ShopRedeemFragment)fragMgr.findFragmentByTag(ShopRedeemFragment.class.getSimpleName());
        if (fragment == null)
        {
            fragment = new ShopRedeemFragment();
            // When the helper reports the activity not visible, state loss is allowed, because
            // plain commit throws after state is saved.
            if(ActivityMonitorHelper.getInstance().isActivityVisible())
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, ShopRedeemFragment.class.getSimpleName()).commit();
            }
            else
            {
                fragMgr.beginTransaction().replace(android.R.id.content, fragment, ShopRedeemFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }

        // Adding only when absent keeps one entry per tag in the shared list.
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        if(!retainedFragmentTags.contains(ShopRedeemFragment.class.getSimpleName()))
            retainedFragmentTags.add(ShopRedeemFragment.class.getSimpleName());

        fragment.setTargetFragment(tgtFrag, -1);
        return fragment;
    }

    /**
     * The target must implement BaseAPIObjectCallback here, or this cast throws
     * ClassCastException.
     */
    private void notifyBaseAPIObjectError(VolleyError error)
    {
        BaseAPIObjectCallback frag = (BaseAPIObjectCallback)getTargetFragment();
        frag.onBaseAPIObjectErrorResponse(error);
        loadingBaseAPIObject = false;
    }

    private void notifyBaseAPIObject(BaseAPIObject baseAPIObject)
    {
        BaseAPIObjectCallback frag = (BaseAPIObjectCallback)getTargetFragment();
        frag.onBaseAPIObjectResponse(baseAPIObject);
        loadingBaseAPIObject = false;
    }

    /**
     * The redemption methods cast the same target to ShopRedeemCallback, separately from the
     * answer callbacks.
     */
    private void notifyShopRedeemError(VolleyError error)
    {
        ShopRedeemCallback frag = (ShopRedeemCallback) getTargetFragment();
        frag.onShopRedeemErrorResponse(error);
        loadingShopRedeem = false;
    }

    private void notifyShopRedeem(ShopRedeem shopRedeem)
    {
        ShopRedeemCallback frag = (ShopRedeemCallback) getTargetFragment();
        frag.onShopRedeemResponse(shopRedeem);
        loadingShopRedeem = false;
    }

    /**
     * Replays the answer error then the answer result, followed by the redemption result then the
     * redemption error. Each is nulled after delivery.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if(baseAPIObjectError != null)
        {
            notifyBaseAPIObjectError(baseAPIObjectError);
            baseAPIObjectError = null;
        }

        if(baseAPIObject != null)
        {
            notifyBaseAPIObject(baseAPIObject);
            baseAPIObject = null;
        }

        if(shopRedeem != null)
        {
            notifyShopRedeem(shopRedeem);
            shopRedeem = null;
        }

        if(shopRedeemError != null)
        {
            notifyShopRedeemError(shopRedeemError);
            shopRedeemError = null;
        }
    }

    /**
     * Sends the token, answer id, question id and submit model to PromotionApi.submitAnswer. It is
     * ignored while a submission is pending.
     */
    public void fetchBaseAPIObject(String authtoken, String answerId, String questionId
            , String submitModel)
    {
        if(!loadingBaseAPIObject)
        {
            loadingBaseAPIObject = true;

            BaseAPIObjectListener listener = new BaseAPIObjectListener();
            PromotionApi.getInstance().submitAnswer(authtoken, answerId, questionId
                    , submitModel, listener, listener);
        }
    }

    private class BaseAPIObjectListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyBaseAPIObjectError(error);
            else
                // Stored only when it could not be delivered; onAttach clears it.
                baseAPIObjectError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            handleBaseAPIObject((BaseAPIObject)response);
        }

        /**
         * A response stored while detached leaves loadingBaseAPIObject true until onAttach
         * delivers it.
         */
        public void handleBaseAPIObject(BaseAPIObject baseAPIObject)
        {
            if(!detached)
                notifyBaseAPIObject(baseAPIObject);
            else
                ShopRedeemFragment.this.baseAPIObject = baseAPIObject;
        }
    }

    /**
     * Sends the token, redemption id and question id to PromotionApi.redeemShop. It is dropped
     * while loadingShopRedeem is true.
     */
    public void fetchShopRedeem(String authToken, String shopRedeemID, String questionID)
    {
        if(!loadingShopRedeem)
        {
            loadingShopRedeem = true;

            ShopRedeemListener listener = new ShopRedeemListener();
            PromotionApi.getInstance().redeemShop(authToken, shopRedeemID, questionID, listener
                    , listener);
        }
    }

    /**
     * Delivers redemption outcomes when attached, and otherwise keeps them in shopRedeem or
     * shopRedeemError.
     */
    private class ShopRedeemListener implements Response.Listener, Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if(!detached)
                notifyShopRedeemError(error);
            else
                shopRedeemError = error;
        }

        @Override
        public void onResponse(Object response)
        {
            // The response is cast to ShopRedeem, so any other type throws ClassCastException.
            handleShopRedeem((ShopRedeem)response);
        }

        public void handleShopRedeem(ShopRedeem shopRedeem)
        {
            if(!detached)
                notifyShopRedeem(shopRedeem);
            else
                ShopRedeemFragment.this.shopRedeem = shopRedeem;
        }
    }
}
