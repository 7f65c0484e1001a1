/*
 * Keeps online-store and member network requests alive across a UI fragment's lifecycle by running
 * them from one fragment that is looked up by its class-name tag and pointed at a target fragment.
 * A caller gets the shared instance, then calls a load, submit or send method, and most of these
 * start an API call with one listener object that serves as both the success and the error
 * callback. When a reply arrives, the listener hands it to a dispatch method if the holder is not
 * flagged detached, and also stores it. onAttach later replays any stored values to the current
 * target and nulls them. Dispatch methods cast the target to the type that owns the request and
 * clear the matching pending flag.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.ShoppingCartFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreAddDeliveryAddressFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreCheckOutFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreConfirmationFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreDeliveryAddressListFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreItemDetailsFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreItemDetailsRelatedProductsFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreMainCategoryFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreMainItemListFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryDetailsFragment;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreOrderHistoryListFragment;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.AddDeliveryAddress;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.CancelOrder;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.DeliveryAddressList;
import com.cyvetec.iloyalty.pojo.StoreDeliveryDate;
import com.cyvetec.iloyalty.pojo.StoreDeliveryTime;
import com.cyvetec.iloyalty.pojo.StoreItemList;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.pojo.StoreOrderDetailsList;
import com.cyvetec.iloyalty.pojo.StoreOrderHistoryList;
import com.cyvetec.iloyalty.pojo.StoreOrderReceipt;
import com.cyvetec.iloyalty.pojo.StoreValidateOrder;
import com.cyvetec.iloyalty.pojo.SubmitOrder;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;
import com.google.gson.Gson;

import java.util.List;

import app.account.DeliveryDateTimeFragment;
import app.api.MemberApi;
import app.api.OnlineStoreApi;
import app.content.AnalyticsTracker;
import app.detail.ContentFragment;
import app.resources.AppState;

/**
 * Retained holder for online-store network calls. Each call keeps a result, an error and a pending
 * flag so its outcome can be handed to the target fragment (or activity) even if it arrives while
 * detached. A pending flag is set when a request starts and cleared by that call's dispatch
 * method (validate-order also clears it when its result or error is replayed on attach), so a
 * repeated call before then is dropped.
 */
public class OnlineStoreRetainFragment extends BaseFragment {

  private StoreItemList storeItemList;
  private VolleyError storeItemListError;
  private boolean storeItemListPending;

  private SubmitOrder submitOrderResult;
  private VolleyError submitOrderError;
  private boolean submitOrderPending;

  private StoreOrderHistoryList orderHistory;
  private VolleyError orderHistoryError;
  private boolean orderHistoryPending;

  private StoreOrderDetailsList orderDetails;
  private VolleyError orderDetailsError;
  private boolean orderDetailsPending;

  private CancelOrder cancelOrderResult;
  private VolleyError cancelOrderError;
  private boolean cancelOrderPending;

  private StoreOrderReceipt orderReceipt;
  private VolleyError orderReceiptError;
  private boolean orderReceiptPending;

  private UserProfile userProfile;
  private VolleyError userProfileError;
  private boolean userProfilePending;

  private DeliveryAddressList addressList;
  private VolleyError addressListError;
  private boolean addressListPending;

  private StoreItemStatusList itemStatus;
  private VolleyError itemStatusError;
  private boolean itemStatusPending;

  private StoreValidateOrder validateOrderResult;
  private VolleyError validateOrderError;
  private boolean validateOrderPending;

  private VolleyError productError;
  private BaseAPIObject productResult;
  private boolean productPending;

  private BaseAPIObject checkoutResult;
  private VolleyError checkoutError;
  private VolleyError addressError;

  private AddDeliveryAddress addAddressResult;
  private VolleyError addAddressError;
  private boolean addAddressPending;

  private BaseAPIObject editAddressResult;

  private BaseAPIObject deleteAddressResult;
  private VolleyError deleteAddressError;
  private boolean deleteAddressPending;

  private BaseAPIObject userLogResult;
  private VolleyError userLogError;

  private BaseAPIObject userLogResponse;
  private VolleyError pendingUserLogError;

  /**
   * Returns the fragment tagged with this class's name, or creates one. A new instance is put in
   * android.R.id.content with replace, which removes any fragment already added to that container.
   * A new instance gets no target here, unlike obtainInstanceWithTarget.
   */
  public static OnlineStoreRetainFragment obtainInstance(
      final FragmentManager fragmentManager
  ) {
    OnlineStoreRetainFragment retainFragment =
        (OnlineStoreRetainFragment)
            fragmentManager.findFragmentByTag(OnlineStoreRetainFragment.class.getName());

    if (retainFragment == null) {
      retainFragment = new OnlineStoreRetainFragment();

      // When the helper reports the activity visible, a plain commit is used. Otherwise
      // commitAllowingStateLoss is used, because commit after the activity has saved its state
      // throws IllegalStateException.
      if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
        fragmentManager
            .beginTransaction()
            .replace(android.R.id.content, retainFragment, OnlineStoreRetainFragment.class.getName())
            .commit();
      } else {
        fragmentManager
            .beginTransaction()
            .replace(android.R.id.content, retainFragment, OnlineStoreRetainFragment.class.getName())
            .commitAllowingStateLoss();
      }
    }

    return retainFragment;
  }

  /**
   * Does the same lookup as obtainInstance, but a new instance is added beside the fragments
   * already in android.R.id.content rather than replacing them. Whether the instance is found or
   * new, its target is set to targetFragment on every call, so later replies go to whichever
   * fragment called last.
   */
  public static OnlineStoreRetainFragment obtainInstanceWithTarget(
      final FragmentManager fragmentManager,
      final Fragment targetFragment
  ) {
    OnlineStoreRetainFragment retainFragment =
        (OnlineStoreRetainFragment)
            fragmentManager.findFragmentByTag(OnlineStoreRetainFragment.class.getName());

    if (retainFragment == null) {
      retainFragment = new OnlineStoreRetainFragment();

      if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
        fragmentManager
            .beginTransaction()
            .add(android.R.id.content, retainFragment, OnlineStoreRetainFragment.class.getName())
            .commit();
      } else {
        fragmentManager
            .beginTransaction()
            .add(android.R.id.content, retainFragment, OnlineStoreRetainFragment.class.getName())
            .commitAllowingStateLoss();
      }
    }

    // Records the tag in the app-wide list kept by AppState. The contains check keeps one entry
    // per tag even when this is called many times.
    List<String> pendings = AppState.getInstance().getRetainedFragmentTags();

    if (!pendings.contains(OnlineStoreRetainFragment.class.getName())) {
      pendings.add(OnlineStoreRetainFragment.class.getName());
    }

    // Request code -1 is passed. The dispatch methods here use only the target reference.
    retainFragment.setTargetFragment(targetFragment, -1);

    return retainFragment;
  }

  @Override
  public void onAttach(Activity activity) {
    // super.onAttach runs first so the base class sees the attach before any target or activity is
    // called.
    super.onAttach(activity);

    // Hand results that arrived earlier over to the newly attached target
    if (storeItemListError != null) {
      // The dispatch method tests the target type itself, so this branch has no instanceof check.
      // When both are held, the error is handed over before the list.
      dispatchStoreItemListError(storeItemListError);
      storeItemListError = null;
    }

    if (storeItemList != null) {
      dispatchStoreItemListResponse(storeItemList);
      storeItemList = null;
    }

    // The instanceof test keeps a stored error when the target is of another type. The error then
    // waits for a later attach that has a StoreCheckOutFragment target.
    if (submitOrderError != null && getTargetFragment() instanceof StoreCheckOutFragment) {
      onSubmitOrderErrorResponse(submitOrderError);
      submitOrderError = null;
    }

    // This branch has no type test, and the replay casts the target to StoreCheckOutFragment. A
    // held result therefore needs that target type at attach.
    if (submitOrderResult != null) {
      onSubmitOrderResponse(submitOrderResult);
      submitOrderResult = null;
    }

    // Both the error and the history list wait until the target is a
    // StoreOrderHistoryListFragment.
    if (orderHistoryError != null && getTargetFragment() instanceof StoreOrderHistoryListFragment) {
      onGetOrderHistoryErrorResponse(orderHistoryError);
      orderHistoryError = null;
    }

    if (orderHistory != null && getTargetFragment() instanceof StoreOrderHistoryListFragment) {
      onGetOrderHistoryResponse(orderHistory);
      orderHistory = null;
    }

    // Order-details, receipt and cancel replays all wait for a StoreOrderHistoryDetailsFragment
    // target. Within each pair, the error is handed over before the result.
    if (orderDetailsError != null && getTargetFragment() instanceof StoreOrderHistoryDetailsFragment) {
      dispatchOrderDetailsError(orderDetailsError);
      orderDetailsError = null;
    }

    if (orderDetails != null && getTargetFragment() instanceof StoreOrderHistoryDetailsFragment) {
      dispatchOrderDetailsResponse(orderDetails);
      orderDetails = null;
    }

    if (orderReceiptError != null && getTargetFragment() instanceof StoreOrderHistoryDetailsFragment) {
      onGetOrderReceiptErrorResponse(orderReceiptError);
      orderReceiptError = null;
    }

    if (orderReceipt != null && getTargetFragment() instanceof StoreOrderHistoryDetailsFragment) {
      onGetOrderReceiptResponse(orderReceipt);
      orderReceipt = null;
    }

    if (cancelOrderError != null && getTargetFragment() instanceof StoreOrderHistoryDetailsFragment) {
      onCancelOrderErrorResponse(cancelOrderError);
      cancelOrderError = null;
    }

    if (cancelOrderResult != null && getTargetFragment() instanceof StoreOrderHistoryDetailsFragment) {
      onCancelOrderResponse(cancelOrderResult);
      cancelOrderResult = null;
    }

    // The user profile is replayed result first, then error. The routing method passes the value
    // only to its four known target types, and the value is nulled here either way.
    if (userProfile!= null) {
      onUserProfileResponse(userProfile);
      userProfile = null;
    }

    if (userProfileError!= null) {
      onUserProfileErrorResponse(userProfileError);
      userProfileError = null;
    }

    // The address replays below have no type test. Each dispatch method casts to the address-list
    // or add-address fragment, so a held value needs that target type.
    if (addressList != null) {
      dispatchAddressListResponse(addressList);
      addressList = null;
    }

    if (addressListError != null) {
      dispatchAddressListError(addressListError);
      addressListError = null;
    }

    if (addAddressResult != null) {
      dispatchAddAddressSuccess(addAddressResult);
      addAddressResult = null;
    }

    if (addAddressError != null) {
      dispatchAddAddressError(addAddressError);
      addAddressError = null;
    }

    if (editAddressResult != null) {
      dispatchEditAddressSuccess(editAddressResult);
      editAddressResult = null;
    }

    if (addressError != null) {
      dispatchEditAddressError(addressError);
      addressError = null;
    }

    if (deleteAddressResult != null) {
      dispatchDeleteAddressSuccess(deleteAddressResult);
      deleteAddressResult = null;
    }

    if (deleteAddressError != null) {
      dispatchDeleteAddressError(deleteAddressError);
      deleteAddressError = null;
    }

    // The validate flag is cleared here as well, because onValidateOrderResponse clears it only
    // for a visible cart or confirmation target. Clearing it here lets the next validateOrder send
    // even when the target did not take the value.
    if (validateOrderResult != null) {
      onValidateOrderResponse(validateOrderResult);
      validateOrderResult = null;
      validateOrderPending = false;
    }

    if (validateOrderError != null) {
      onValidateOrderErrorResponse(validateOrderError);
      validateOrderError = null;
      validateOrderPending = false;
    }

    // Item-status replays are routed by target type inside the dispatch methods, which clear the
    // pending flag on every path.
    if (itemStatus != null) {
      onGetStoreItemStatusResponse(itemStatus);
      itemStatus = null;
    }

    if (itemStatusError != null) {
      onGetStoreItemStatusErrorResponse(itemStatusError);
      itemStatusError = null;
    }

    // Product replies go to a ContentFragment target or, failing that, to a BaseQRCodeActivity
    // host. The error is handed over before the result.
    if (productError != null) {
      dispatchProductError(productError);
      productError = null;
    }

    if (productResult != null) {
      dispatchProductResponse(productResult);
      productResult = null;
    }

    if (userLogResponse != null) {
      dispatchUserLogResponse(userLogResponse);
      userLogResponse = null;
    }

    if (pendingUserLogError != null) {
      dispatchUserLogError(pendingUserLogError);
      pendingUserLogError = null;
    }
  }

  /**
   * Sends nothing while an earlier item-list request is still pending. Both the list and an error
   * are stored for replay on the next attach.
   */
  public void loadStoreItemList(
      final String categoryId,
      final String storeId
  ) {
    if (!storeItemListPending) {
      storeItemListPending = true;
    } else {
      return;
    }

    // One listener object serves as both Volley callbacks, so the success path and the error path
    // write the same group of fields.
    final StoreItemListListener listener = new StoreItemListListener();

    // The member id comes from shared preferences, not from the caller.
    OnlineStoreApi
        .getInstance()
        .getStoreItemList(
            SharedPreferenceHelper.getInstance().getMemberId(),
            categoryId,
            storeId,
            listener,
            listener
        );
  }

  /**
   * Called from the listener while attached, and from onAttach for a stored error. The flag is
   * cleared only after the target has been told, so a submitOrder made from inside the target's
   * callback is still dropped.
   */
  public void onSubmitOrderErrorResponse(final VolleyError volleyError) {
    final StoreCheckOutFragment fragment = (StoreCheckOutFragment) getTargetFragment();
    fragment.onSubmitOrderErrorResponse(volleyError);

    submitOrderPending = false;
  }

  public void onSubmitOrderResponse(final SubmitOrder submitOrder) {
    final StoreCheckOutFragment fragment = (StoreCheckOutFragment) getTargetFragment();
    fragment.onSubmitOrderResponse(submitOrder);

    submitOrderPending = false;
  }

  /**
   * Guarded by submitOrderPending, so a second submit before a dispatch method runs returns
   * without sending. Two quick taps therefore send a single order. The raw List is passed to the
   * API unchanged.
   */
  public void submitOrder(
      final Integer paymentMethodId,
      final List orderItemList,
      final String remark,
      final String posPayload
  ) {
    if (!submitOrderPending) {
      submitOrderPending = true;
    } else {
      return;
    }

    // This reply arrives as raw text and is parsed with Gson in the listener, not by the request.
    final SubmitOrderListener listener = new SubmitOrderListener();

    OnlineStoreApi
        .getInstance()
        .submitOrder(
            SharedPreferenceHelper.getInstance().getMemberId(),
            paymentMethodId,
            orderItemList,
            remark,
            posPayload,
            listener,
            listener
        );
  }

  /**
   * Both history handlers cast the target without a type check. The listener calls them only while
   * attached, and onAttach tests the type before calling them.
   */
  public void onGetOrderHistoryErrorResponse(final VolleyError volleyError) {
    ((StoreOrderHistoryListFragment) getTargetFragment()).onGetOrderHistoryErrorResponse(volleyError);

    orderHistoryPending = false;
  }

  public void onGetOrderHistoryResponse(final StoreOrderHistoryList storeOrderHistoryList) {
    ((StoreOrderHistoryListFragment) getTargetFragment()).onGetOrderHistoryResponse(storeOrderHistoryList);

    orderHistoryPending = false;
  }

  /**
   * Uses the stored member id. The call is dropped while an earlier history request is still
   * pending.
   */
  public void loadOrderHistory() {
    if (!orderHistoryPending) {
      orderHistoryPending = true;
    } else {
      return;
    }

    final OrderHistoryListener listener = new OrderHistoryListener();

    OnlineStoreApi
        .getInstance()
        .getOrderHistory(
            SharedPreferenceHelper.getInstance().getMemberId(),
            listener,
            listener
        );
  }

  /**
   * Shares the StoreOrderHistoryDetailsFragment target with loadOrderReceipt and cancelOrder. Each
   * of the three keeps its own pending flag, so they can run at the same time.
   */
  public void loadOrderDetails(final String orderSk) {
    if (!orderDetailsPending) {
      orderDetailsPending = true;
    } else {
      return;
    }

    final OrderDetailsListener listener = new OrderDetailsListener();

    OnlineStoreApi
        .getInstance()
        .getOrderDetail(
            SharedPreferenceHelper.getInstance().getMemberId(),
            orderSk,
            listener,
            listener
        );
  }

  /**
   * darkTheme is passed last to the API, after the two listener arguments. A second receipt
   * request is dropped until this one is dispatched, even when it asks for a different theme.
   */
  public void loadOrderReceipt(final String orderId, final boolean darkTheme) {
    if (!orderReceiptPending) {
      orderReceiptPending = true;
    } else {
      return;
    }

    final OrderReceiptListener listener = new OrderReceiptListener();

    OnlineStoreApi
        .getInstance()
        .getOrderReceipt(
            SharedPreferenceHelper.getInstance().getMemberId(),
            orderId,
            listener,
            listener,
            darkTheme
        );
  }

  public void onGetOrderReceiptErrorResponse(final VolleyError volleyError) {
    final StoreOrderHistoryDetailsFragment fragment = (StoreOrderHistoryDetailsFragment) getTargetFragment();
    fragment.onGetOrderReceiptErrorResponse(volleyError);

    orderReceiptPending = false;
  }

  public void onGetOrderReceiptResponse(final StoreOrderReceipt storeOrderReceipt) {
    final StoreOrderHistoryDetailsFragment fragment = (StoreOrderHistoryDetailsFragment) getTargetFragment();
    fragment.onGetOrderReceiptResponse(storeOrderReceipt);

    orderReceiptPending = false;
  }

  /**
   * Order details reach the detail fragment through its onGetOrderHistory callbacks; there are no
   * separate detail callbacks. The flag is cleared after the callback returns.
   */
  public void dispatchOrderDetailsError(final VolleyError volleyError) {
    final StoreOrderHistoryDetailsFragment fragment = (StoreOrderHistoryDetailsFragment) getTargetFragment();
    fragment.onGetOrderHistoryErrorResponse(volleyError);

    orderDetailsPending = false;
  }

  public void dispatchOrderDetailsResponse(final StoreOrderDetailsList storeOrderDetailsList) {
    final StoreOrderHistoryDetailsFragment fragment = (StoreOrderHistoryDetailsFragment) getTargetFragment();
    fragment.onGetOrderHistoryResponse(storeOrderDetailsList);

    orderDetailsPending = false;
  }

  /**
   * Unlike the other order calls, this one takes the member id from the caller rather than from
   * shared preferences.
   */
  public void cancelOrder(final String memberId, final String orderSk) {
    if (!cancelOrderPending) {
      cancelOrderPending = true;
    } else {
      return;
    }

    final CancelOrderListener listener = new CancelOrderListener();

    OnlineStoreApi
        .getInstance()
        .cancelOrder(
            memberId,
            orderSk,
            listener,
            listener
        );
  }

  public void onCancelOrderErrorResponse(final VolleyError volleyError) {
    final StoreOrderHistoryDetailsFragment fragment = (StoreOrderHistoryDetailsFragment) getTargetFragment();

    fragment.onCancelOrderErrorResponse(volleyError);

    cancelOrderPending = false;
  }

  public void onCancelOrderResponse(final CancelOrder cancelOrder) {
    final StoreOrderHistoryDetailsFragment fragment = (StoreOrderHistoryDetailsFragment) getTargetFragment();

    fragment.onCancelOrderResponse(cancelOrder);

    cancelOrderPending = false;
  }

  /**
   * Tries the four target types in order and calls the first match. With any other target, or
   * none, nothing is called, but the pending flag is still cleared so the next loadUserProfile can
   * send.
   */
  private void onUserProfileErrorResponse(final VolleyError volleyError) {
    if (getTargetFragment() instanceof ShoppingCartFragment) {
      ((ShoppingCartFragment) getTargetFragment())
          .onUserProfileErrorResponse(volleyError);
    } else if (getTargetFragment() instanceof StoreItemDetailsFragment) {
      ((StoreItemDetailsFragment) getTargetFragment())
          .onUserProfileErrorResponse(volleyError);
    } else if (getTargetFragment() instanceof StoreMainItemListFragment) {
      ((StoreMainItemListFragment) getTargetFragment())
          .onUserProfileErrorResponse(volleyError);
    } else if (getTargetFragment() instanceof StoreMainCategoryFragment) {
      ((StoreMainCategoryFragment) getTargetFragment())
          .onUserProfileErrorResponse(volleyError);
    }

    userProfilePending = false;
  }

  /**
   * Uses the same routing as the error path: the first matching type gets the profile, and the
   * flag is cleared in every case.
   */
  private void onUserProfileResponse(final UserProfile userProfile) {
    if (getTargetFragment() instanceof ShoppingCartFragment) {
      ((ShoppingCartFragment) getTargetFragment())
          .onUserProfileResponse(userProfile);
    } else if (getTargetFragment() instanceof StoreItemDetailsFragment) {
      ((StoreItemDetailsFragment) getTargetFragment())
          .onUserProfileResponse(userProfile);
    } else if (getTargetFragment() instanceof StoreMainItemListFragment) {
      ((StoreMainItemListFragment) getTargetFragment())
          .onUserProfileResponse(userProfile);
    } else if (getTargetFragment() instanceof StoreMainCategoryFragment) {
      ((StoreMainCategoryFragment) getTargetFragment())
          .onUserProfileResponse(userProfile);
    }

    userProfilePending = false;
  }

  /**
   * Goes through MemberApi, not OnlineStoreApi, and takes the user id from the caller.
   */
  public void loadUserProfile(final String userId) {
    if (!userProfilePending) {
      userProfilePending = true;
    } else {
      return;
    }

    final UserProfileListener listener = new UserProfileListener();

    MemberApi.getInstance().getProfile(
        userId,
        listener,
        listener
    );
  }

  /**
   * size is handed to the API unchanged. A second call before the first reply is dispatched is
   * dropped, even if its size differs.
   */
  public void loadAddressList(final String userId, final int size) {
    if (!addressListPending) {
      addressListPending = true;
    } else {
      return;
    }

    final AddressListListener listener = new AddressListListener();

    OnlineStoreApi
        .getInstance()
        .getDeliveryAddressList(
            userId,
            size,
            listener,
            listener
        );
  }

  /**
   * Logs, then casts the target. The pending flag is cleared only after the fragment's callback
   * returns.
   */
  public void dispatchAddressListError(final VolleyError volleyError) {
    LogController.log("[OnlineStoreRetainFragment]onGetDeliveryAddressListErrorResponse");
    final StoreDeliveryAddressListFragment fragment = (StoreDeliveryAddressListFragment) getTargetFragment();
    fragment.onGetAddressListErrorResponse(volleyError);

    addressListPending = false;
  }

  public void dispatchAddressListResponse(final DeliveryAddressList deliveryAddressList) {
    LogController.log("[OnlineStoreRetainFragment]onGetDeliveryAddressListResponse");
    final StoreDeliveryAddressListFragment fragment = (StoreDeliveryAddressListFragment) getTargetFragment();
    fragment.onGetAddressListResponse(deliveryAddressList);

    addressListPending = false;
  }

  /**
   * The reply goes only to a target of one of the three listed types; the pending flag is cleared
   * either way.
   */
  private void onGetStoreItemStatusErrorResponse(final VolleyError volleyError) {
    LogController.log(getClass().getName(), "onGetStoreItemStatusErrorResponse");

    if (getTargetFragment() instanceof ShoppingCartFragment) {
      ((ShoppingCartFragment) getTargetFragment()).onGetStoreItemStatusErrorResponse(volleyError);
      itemStatusPending = false;
    } else if (getTargetFragment() instanceof ContentFragment) {
      ((ContentFragment) getTargetFragment()).onGetStoreItemStatusErrorResponse(volleyError);
      itemStatusPending = false;
    } else if (getTargetFragment() instanceof StoreItemDetailsRelatedProductsFragment) {
      ((StoreItemDetailsRelatedProductsFragment) getTargetFragment()).onGetStoreItemStatusErrorResponse(volleyError);
      itemStatusPending = false;
    }

    itemStatusPending = false;
  }

  /**
   * Routing matches the error path: cart fragment, then content fragment, then related-products
   * fragment. The last assignment clears the flag even when no type matched.
   */
  private void onGetStoreItemStatusResponse(final StoreItemStatusList storeItemStatusList) {
    LogController.log(getClass().getName(), "onGetStoreItemStatusResponse");

    if (getTargetFragment() instanceof ShoppingCartFragment) {
      ((ShoppingCartFragment) getTargetFragment()).onGetStoreItemStatusResponse(storeItemStatusList);
      itemStatusPending = false;
    } else if (getTargetFragment() instanceof ContentFragment) {
      ((ContentFragment) getTargetFragment()).onGetStoreItemStatusResponse(storeItemStatusList);
      itemStatusPending = false;
    } else if (getTargetFragment() instanceof StoreItemDetailsRelatedProductsFragment) {
      ((StoreItemDetailsRelatedProductsFragment) getTargetFragment()).onGetStoreItemStatusResponse(storeItemStatusList);
      itemStatusPending = false;
    }

    itemStatusPending = false;
  }

  /**
   * Only a visible cart or confirmation target gets the error. Otherwise nothing is called and
   * validateOrderPending stays set, so validateOrder keeps dropping calls until onAttach replays
   * the stored error and clears the flag.
   */
  private void onValidateOrderErrorResponse(final VolleyError volleyError) {
    LogController.log(getClass().getName(), "onValidateOrderErrorResponse");

    if (getTargetFragment() instanceof ShoppingCartFragment
        && getTargetFragment().isVisible()) {
      ((ShoppingCartFragment) getTargetFragment()).onValidateOrderErrorResponse(volleyError);
      validateOrderPending = false;
    } else if  (getTargetFragment() instanceof StoreConfirmationFragment
        && getTargetFragment().isVisible()) {
      ((StoreConfirmationFragment) getTargetFragment()).onValidateOrderErrorResponse(volleyError);
      validateOrderPending = false;
    }
  }

  /**
   * Follows the same visibility rule as the error path. A reply that no visible target takes is
   * kept in validateOrderResult by the listener and offered again on the next attach.
   */
  private void onValidateOrderResponse(final StoreValidateOrder storeValidateOrder) {
    LogController.log(getClass().getName(), "onValidateOrderResponse");

    if (getTargetFragment() instanceof ShoppingCartFragment
        && getTargetFragment().isVisible()) {
      ((ShoppingCartFragment) getTargetFragment()).onValidateOrderResponse(storeValidateOrder);
      validateOrderPending = false;
    } else if  (getTargetFragment() instanceof StoreConfirmationFragment
        && getTargetFragment().isVisible()) {
      ((StoreConfirmationFragment) getTargetFragment()).onValidateOrderResponse(storeValidateOrder);
      validateOrderPending = false;
    }
  }

  /**
   * The request uses only storeId and posId, with no member id. A repeat call before dispatch is
   * dropped.
   */
  public void loadItemStatus(final String storeId, final String posId) {
    if (!itemStatusPending) {
      itemStatusPending = true;
    } else {
      return;
    }

    final ItemStatusListener listener = new ItemStatusListener();

    OnlineStoreApi
        .getInstance()
        .getItemStatus(
            storeId,
            posId,
            listener,
            listener
        );
  }

  /**
   * Uses the stored member id and passes the raw list to the API unchanged. The flag may stay set
   * after a reply, as described for the two validate handlers above.
   */
  public void validateOrder(final List orderItemLists) {
    if (!validateOrderPending) {
      validateOrderPending = true;
    } else {
      return;
    }

    final ValidateOrderListener listener = new ValidateOrderListener();

    OnlineStoreApi
        .getInstance()
        .validateOrder(
            SharedPreferenceHelper.getInstance().getMemberId(),
            orderItemLists,
            listener,
            listener
        );
  }

  /**
   * The qrCode string goes to checkAccessibility. Volley returns the reply already typed as
   * BaseAPIObject, and dispatchProductResponse routes it.
   */
  public void loadProductDetails(final String qrCode) {
    if (!productPending) {
      productPending = true;
    } else {
      return;
    }

    final ProductListener listener = new ProductListener();

    OnlineStoreApi
        .getInstance()
        .checkAccessibility(
            qrCode,
            listener,
            listener
        );
  }

  /**
   * defaultAddress is an int passed straight through to the API. Repeat calls are dropped until a
   * reply is dispatched.
   */
  public void addAddress(
      final String memberId,
      final DeliveryAddress deliveryAddress,
      final int defaultAddress
  ) {
    if (!addAddressPending) {
      addAddressPending = true;
    } else {
      return;
    }

    final AddAddressListener listener = new AddAddressListener();

    OnlineStoreApi
        .getInstance()
        .addDeliveryAddress(
            memberId,
            deliveryAddress,
            defaultAddress,
            listener,
            listener
        );
  }

  /**
   * No pending guard here: each call sends a new request. Its error is kept in the addressError
   * field.
   */
  public void editAddress(
      final String memberId,
      final DeliveryAddress updatedAddress
  ) {
    // The reply is parsed from JSON text into a BaseAPIObject in the listener.
    final EditAddressListener listener = new EditAddressListener();

    OnlineStoreApi
        .getInstance()
        .editDeliveryAddress(
            memberId,
            updatedAddress,
            listener,
            listener
        );
  }

  /**
   * All ids go in a single request. A second delete made before dispatch is dropped, even if it
   * names other ids.
   */
  public void deleteAddresses(
      final String memberId,
      final List<Integer> ids
  ) {
    if (!deleteAddressPending) {
      deleteAddressPending = true;
    } else {
      return;
    }

    final DeleteAddressListener listener = new DeleteAddressListener();

    OnlineStoreApi
        .getInstance()
        .removeDeliveryAddress(
            memberId,
            ids,
            listener,
            listener
        );
  }

  /**
   * Has no pending guard, so every call sends a request. Replies go to a DeliveryDateTimeFragment
   * target through the two checkout dispatch methods.
   */
  public void submitCheckout(
      final String memberId,
      final DeliveryAddress selectedAddress,
      final StoreDeliveryDate storeDeliveryDate,
      final StoreDeliveryTime storeDeliveryTime
  ) {
    final CheckoutListener listener = new CheckoutListener();

    OnlineStoreApi
        .getInstance()
        .setDeliveryAddress(
            memberId,
            selectedAddress,
            storeDeliveryDate,
            storeDeliveryTime,
            listener,
            listener
        );
  }

  /**
   * Joins the store ids as "STORE:" followed by the ids separated by "|". For {"A","B","C"} the
   * loop appends A, B and C with a bar after each one except the last, giving STORE:A|B|C. A null
   * or empty array gives an empty string.
   */
  public void sendUserLogWithStoreIds(
      final String memberId,
      final String warehouseCode,
      final String durationInMin,
      final String areaInSqm,
      final String[] storeIds
  ) {
    StringBuilder storeId = new StringBuilder();

    if (storeIds != null && storeIds.length > 0) {
      storeId.append("STORE:");

      for (int index = 0; index < storeIds.length; index++) {
        storeId.append(storeIds[index]);

        // The bar is skipped at index length - 1, so the string never ends with a separator.
        if (index != storeIds.length - 1) {
          storeId.append("|");
        }
      }
    }

    sendUserLog(
        memberId,
        warehouseCode,
        durationInMin,
        areaInSqm,
        storeId.toString()
    );
  }

  /**
   * Has no pending guard, so each call sends its own request. The listener keeps copies of the
   * arguments so that a failed send can be saved through AnalyticsTracker.
   */
  public void sendUserLog(
      final String memberId,
      final String warehouseCode,
      final String durationInMin,
      final String areaInSqm,
      final String storeId
  ) {
    // memberSk is read from preferences here and read again for the request within the same call.
    final UserLogListener listener =
        new UserLogListener(
            SharedPreferenceHelper.getInstance().getMemberSk(),
            memberId,
            warehouseCode,
            durationInMin,
            areaInSqm,
            storeId
        );

    OnlineStoreApi
        .getInstance()
        .sendUserLog(
            SharedPreferenceHelper.getInstance().getMemberSk(),
            memberId,
            warehouseCode,
            durationInMin,
            areaInSqm,
            storeId,
            listener,
            listener
        );
  }

  /**
   * Casts the target to DeliveryDateTimeFragment. Checkout has no pending flag, so nothing is
   * cleared.
   */
  private void dispatchCheckoutError(final VolleyError volleyError) {
    final DeliveryDateTimeFragment fragment = (DeliveryDateTimeFragment) getTargetFragment();
    fragment.onSetAddressError(volleyError);
  }

  private void dispatchCheckoutResponse(final BaseAPIObject baseAPIObject) {
    final DeliveryDateTimeFragment fragment = (DeliveryDateTimeFragment) getTargetFragment();
    fragment.onSetAddressSuccess(baseAPIObject);
  }

  /**
   * Clears the delete flag after the list fragment's callback returns, so a delete made inside
   * that callback is dropped.
   */
  private void dispatchDeleteAddressError(final VolleyError volleyError) {
    final StoreDeliveryAddressListFragment fragment = (StoreDeliveryAddressListFragment) getTargetFragment();
    fragment.onDeleteAddressErrorResponse(volleyError);

    deleteAddressPending = false;
  }

  private void dispatchDeleteAddressSuccess(final BaseAPIObject baseAPIObject) {
    final StoreDeliveryAddressListFragment fragment = (StoreDeliveryAddressListFragment) getTargetFragment();
    fragment.onDeleteAddressSuccessResponse(baseAPIObject);

    deleteAddressPending = false;
  }

  /**
   * Edit has no pending flag, so neither edit dispatch clears anything.
   */
  private void dispatchEditAddressError(final VolleyError volleyError) {
    final StoreDeliveryAddressListFragment fragment = (StoreDeliveryAddressListFragment) getTargetFragment();
    fragment.onEditAddressErrorResponse(volleyError);
  }

  private void dispatchEditAddressSuccess(final BaseAPIObject baseAPIObject) {
    final StoreDeliveryAddressListFragment fragment = (StoreDeliveryAddressListFragment) getTargetFragment();
    fragment.onEditAddressSuccessResponse(baseAPIObject);
  }

  /**
   * The target must be a StoreAddDeliveryAddressFragment for the cast. The add flag is cleared
   * after the callback.
   */
  private void dispatchAddAddressError(final VolleyError volleyError) {
    final StoreAddDeliveryAddressFragment fragment = (StoreAddDeliveryAddressFragment) getTargetFragment();
    fragment.onAddAddressErrorResponse(volleyError);

    addAddressPending = false;
  }

  private void dispatchAddAddressSuccess(final AddDeliveryAddress addDeliveryAddress) {
    final StoreAddDeliveryAddressFragment fragment = (StoreAddDeliveryAddressFragment) getTargetFragment();
    fragment.onAddAddressSuccessResponse(addDeliveryAddress);

    addAddressPending = false;
  }

  /**
   * A ContentFragment target is tried first. Otherwise the host activity gets the error if it is a
   * BaseQRCodeActivity. With neither, nobody is told, but the flag is still cleared.
   */
  private void dispatchProductError(final VolleyError volleyError) {
    if (getTargetFragment() instanceof ContentFragment) {
      ((ContentFragment) getTargetFragment()).onProductErrorResponse(volleyError);
    } else if (getActivity() instanceof BaseQRCodeActivity) {
      ((BaseQRCodeActivity) getActivity()).handleVolleyError(volleyError);
    }

    productPending = false;
  }

  private void dispatchProductResponse(final BaseAPIObject baseAPIObject) {
    if (getTargetFragment() instanceof ContentFragment) {
      ((ContentFragment) getTargetFragment()).onProductResponse(baseAPIObject);
    } else if (getActivity() instanceof BaseQRCodeActivity) {
      ((BaseQRCodeActivity) getActivity()).handleApiResponse(baseAPIObject);
    }

    productPending = false;
  }

  /**
   * Only logs the reply; no target is called.
   */
  private void dispatchUserLogResponse(final BaseAPIObject baseAPIObject) {
    LogController.log("[OnlineStoreRetainFragment]onSendUserLogResponse:" + baseAPIObject);
  }

  /**
   * A CyvetecVolleyError carries an API object, and that object is logged. Any other error is
   * logged through its toString.
   */
  private void dispatchUserLogError(final VolleyError volleyError) {
    if (volleyError instanceof CyvetecVolleyError) {
      LogController.log("[OnlineStoreRetainFragment]onSendUserLogErrorResponse:" + ((CyvetecVolleyError) volleyError).getmBaseAPIObject());
    } else {
      LogController.log("[OnlineStoreRetainFragment]onSendUserLogErrorResponse:" + volleyError.toString());
    }
  }

  /**
   * With a target of any other type the error is not passed on, but the flag is still cleared.
   */
  private void dispatchStoreItemListError(final VolleyError volleyError) {
    if (getTargetFragment() instanceof StoreMainItemListFragment) {
      ((StoreMainItemListFragment) getTargetFragment()).onGetStoreItemListErrorResponse(volleyError);
    }

    storeItemListPending = false;
  }

  private void dispatchStoreItemListResponse(final StoreItemList storeItemList) {
    if (getTargetFragment() instanceof StoreMainItemListFragment) {
      ((StoreMainItemListFragment) getTargetFragment()).onGetStoreItemListResponse(storeItemList);
    }

    storeItemListPending = false;
  }

  /**
   * Parses the raw reply with Gson before dispatching it. The listener both dispatches while
   * attached and stores the value, so a reply already shown live is also held for the next
   * onAttach.
   */
  private class SubmitOrderListener implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      // detached comes from BaseFragment. While it is set, the error is only stored and waits for
      // onAttach.
      if (!detached) {
        onSubmitOrderErrorResponse(volleyError);
      }

      submitOrderError = volleyError;
    }

    @Override
    public void onResponse(String s) {
      LogController.log("[OnlineStoreRetainFragment][SubmitOrder]" + "response:" + s);

      final Gson gson = new Gson();
      final SubmitOrder submitOrder = gson.fromJson(s, SubmitOrder.class);

      if (!detached) {
        onSubmitOrderResponse(submitOrder);
      }

      submitOrderResult = submitOrder;
    }
  }

  /**
   * Volley hands over an already parsed StoreItemList here, so no Gson step is needed.
   */
  private class StoreItemListListener implements Response.Listener<StoreItemList>, Response.ErrorListener {

    /**
     * The error is stored, so it is replayed and the pending flag cleared on the next attach.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        dispatchStoreItemListError(volleyError);
      }

      storeItemListError = volleyError;
    }

    @Override
    public void onResponse(StoreItemList storeItemList) {
      if (!detached) {
        dispatchStoreItemListResponse(storeItemList);
      }

      // Kept after dispatch; the next attach replays this list once and then clears it.
      OnlineStoreRetainFragment.this.storeItemList = storeItemList;
    }
  }

  /**
   * Delivers through the history handlers while attached. Stored values are replayed only to a
   * StoreOrderHistoryListFragment.
   */
  private class OrderHistoryListener implements Response.Listener<StoreOrderHistoryList>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        onGetOrderHistoryErrorResponse(volleyError);
      }

      orderHistoryError = volleyError;
    }

    @Override
    public void onResponse(StoreOrderHistoryList storeOrderHistoryList) {
      if (!detached) {
        onGetOrderHistoryResponse(storeOrderHistoryList);
      }

      orderHistory = storeOrderHistoryList;
    }
  }

  /**
   * Calls the cancel handlers while attached, then stores the value for replay to a
   * details-fragment target.
   */
  private class CancelOrderListener implements Response.Listener<CancelOrder>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        onCancelOrderErrorResponse(volleyError);
      }

      cancelOrderError = volleyError;
    }

    @Override
    public void onResponse(CancelOrder cancelOrder) {
      if (!detached) {
        onCancelOrderResponse(cancelOrder);
      }

      cancelOrderResult = cancelOrder;
    }
  }

  /**
   * The parameter named s is the parsed details list, not a string.
   */
  private class OrderDetailsListener implements Response.Listener<StoreOrderDetailsList>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        dispatchOrderDetailsError(volleyError);
      }

      orderDetailsError = volleyError;
    }

    @Override
    public void onResponse(StoreOrderDetailsList s) {
      if (!detached) {
        dispatchOrderDetailsResponse(s);
      }

      orderDetails = s;
    }
  }

  private class OrderReceiptListener implements Response.Listener<StoreOrderReceipt>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        onGetOrderReceiptErrorResponse(volleyError);
      }

      orderReceiptError = volleyError;
    }

    @Override
    public void onResponse(StoreOrderReceipt storeOrderReceipt) {
      if (!detached) {
        onGetOrderReceiptResponse(storeOrderReceipt);
      }

      orderReceipt = storeOrderReceipt;
    }
  }

  /**
   * The assignment goes through OnlineStoreRetainFragment.this because the parameter shadows the
   * outer field.
   */
  private class UserProfileListener implements Response.Listener<UserProfile>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        onUserProfileErrorResponse(volleyError);
      }

      userProfileError = volleyError;
    }

    @Override
    public void onResponse(UserProfile userProfile) {
      if (!detached) {
        onUserProfileResponse(userProfile);
      }

      OnlineStoreRetainFragment.this.userProfile = userProfile;
    }
  }

  /**
   * Logs each callback before the attached check, so detached replies are logged too.
   */
  private class AddressListListener implements Response.Listener<DeliveryAddressList>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      LogController.log("[OnlineStoreRetainFragment]GetDeliveryAddressListListener - onErrorResponse");

      if (!detached) {
        dispatchAddressListError(volleyError);
      }

      addressListError = volleyError;
    }

    @Override
    public void onResponse(DeliveryAddressList deliveryAddressList) {
      LogController.log("[OnlineStoreRetainFragment]GetDeliveryAddressListListener - onResponse");

      if (!detached) {
        dispatchAddressListResponse(deliveryAddressList);
      }

      addressList = deliveryAddressList;
    }
  }

  /**
   * Stores the value first and then dispatches. The stored value stays set and is replayed on the
   * next attach.
   */
  private class AddAddressListener implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      addAddressError = volleyError;

      if (!detached) {
        dispatchAddAddressError(volleyError);
      }
    }

    @Override
    public void onResponse(String response) {
      final Gson gson = new Gson();
      final AddDeliveryAddress addDeliveryAddress = gson.fromJson(response, AddDeliveryAddress.class);

      addAddressResult = addDeliveryAddress;

      if (!detached) {
        dispatchAddAddressSuccess(addDeliveryAddress);
      }
    }
  }

  /**
   * Replies arrive as JSON text and are parsed into a BaseAPIObject before being stored and
   * dispatched.
   */
  private class EditAddressListener implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      // Replayed in onAttach as an edit-address error to a StoreDeliveryAddressListFragment target.
      addressError = volleyError;

      if (!detached) {
        dispatchEditAddressError(volleyError);
      }
    }

    @Override
    public void onResponse(String response) {
      final Gson gson = new Gson();
      final BaseAPIObject baseAPIObject = gson.fromJson(response, BaseAPIObject.class);

      editAddressResult = baseAPIObject;

      if (!detached) {
        dispatchEditAddressSuccess(baseAPIObject);
      }
    }
  }

  /**
   * Like the add listener, this stores before dispatching, and the held value is replayed to a
   * list-fragment target on the next attach.
   */
  private class DeleteAddressListener implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      deleteAddressError = volleyError;

      if (!detached) {
        dispatchDeleteAddressError(volleyError);
      }
    }

    @Override
    public void onResponse(String response) {
      final Gson gson = new Gson();
      final BaseAPIObject baseAPIObject = gson.fromJson(response, BaseAPIObject.class);

      deleteAddressResult = baseAPIObject;

      if (!detached) {
        dispatchDeleteAddressSuccess(baseAPIObject);
      }
    }
  }

  /**
   * Stores the value first, then calls the checkout dispatch methods while attached.
   */
  private class CheckoutListener implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      checkoutError = volleyError;

      if (!detached) {
        dispatchCheckoutError(volleyError);
      }
    }

    @Override
    public void onResponse(String response) {
      final Gson gson = new Gson();
      final BaseAPIObject baseAPIObject = gson.fromJson(response, BaseAPIObject.class);

      checkoutResult = baseAPIObject;

      if (!detached) {
        dispatchCheckoutResponse(baseAPIObject);
      }
    }
  }

  private class ItemStatusListener implements Response.Listener<StoreItemStatusList>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      // getClass() here is the inner listener class, so its name is the one that appears in the
      // log.
      LogController.log(getClass().getName(), "[GetStoreItemStatusListener]onErrorResponse");

      if (!detached) {
        onGetStoreItemStatusErrorResponse(volleyError);
      }

      itemStatusError = volleyError;
    }

    @Override
    public void onResponse(StoreItemStatusList storeItemStatusList) {
      LogController.log(getClass().getName(), "[GetStoreItemStatusListener]onResponse");

      if (!detached) {
        onGetStoreItemStatusResponse(storeItemStatusList);
      }

      itemStatus = storeItemStatusList;
    }
  }

  /**
   * Even a reply given to a visible target is stored. onAttach then replays it and clears
   * validateOrderPending.
   */
  private class ValidateOrderListener implements Response.Listener<String>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      LogController.log(getClass().getName(), "[ValidateOrderListener]onErrorResponse");

      if (!detached) {
        onValidateOrderErrorResponse(volleyError);
      }

      validateOrderError = volleyError;
    }

    @Override
    public void onResponse(String s) {
      LogController.log(getClass().getName(), "[ValidateOrderListener]onResponse" + s);

      final StoreValidateOrder storeValidateOrder = new Gson().fromJson(s, StoreValidateOrder.class);

      if (!detached) {
        onValidateOrderResponse(storeValidateOrder);
      }

      validateOrderResult = storeValidateOrder;
    }
  }

  /**
   * The result is stored after any live dispatch and routed again on the next attach.
   */
  private class ProductListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      if (!detached) {
        dispatchProductError(volleyError);
      }

      productError = volleyError;
    }

    @Override
    public void onResponse(BaseAPIObject baseAPIObject) {
      if (!detached) {
        dispatchProductResponse(baseAPIObject);
      }

      productResult = baseAPIObject;
    }
  }

  /**
   * Holds the request's arguments so the error path can save the log locally with the same values.
   */
  private class UserLogListener implements Response.Listener<BaseAPIObject>, Response.ErrorListener {

    String memberSk;
    String memberId;
    String warehouseCode;
    String durationInMin;
    String areaInSqm;
    String storeId;

    private UserLogListener(
        final String memberSk,
        final String memberId,
        final String warehouseCode,
        final String durationInMin,
        final String areaInSqm,
        final String storeId
    ) {
      this.memberSk = memberSk;
      this.memberId = memberId;
      this.warehouseCode = warehouseCode;
      this.durationInMin = durationInMin;
      this.areaInSqm = areaInSqm;
      this.storeId = storeId;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      // The log is saved only while attached. The three numeric strings are parsed with an empty
      // string read as 0, so warehouseCode "" gives 0 and "15" gives 15. A null or non-numeric
      // string throws before the save.
      if (!detached) {
        AnalyticsTracker.getInstance()
            .saveUserLog(memberSk, memberId,
                Integer.parseInt(warehouseCode.length() > 0 ? warehouseCode : "0"),
                Integer.parseInt(durationInMin.length() > 0 ? durationInMin : "0"),
                Integer.parseInt(areaInSqm.length() > 0 ? areaInSqm : "0"), storeId);

        dispatchUserLogError(volleyError);
      }

      userLogError = volleyError;
    }

    @Override
    public void onResponse(BaseAPIObject baseAPIObject) {
      if (!detached) {
        // The success path only logs through dispatchUserLogResponse.
        dispatchUserLogResponse(baseAPIObject);
      }

      userLogResult = baseAPIObject;
    }
  }
}
