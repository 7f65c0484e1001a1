/*
 * Shows a member's account screen as one ListView whose first row is a profile header and whose
 * other rows belong to the selected section: account details, purchase records or GP rewards.
 * onActivityCreated attaches a retained loader, builds the adapter and requests the profile. The
 * profile response resets the list to the header and then requests purchase history and GP
 * rewards. Each of those responses adds shop names to its items, caches them in its own list, sets
 * a loaded flag and redraws the list only if its section is selected. Tab clicks through
 * tabCallback swap section rows in and out, with removeSectionItems keeping only the header.
 */
package app.account;

import app.resources.AttrIds;

import app.content.ContentExtrasStore;
import app.content.ShopRepository;
import app.content.AnalyticsTracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.account.PurchaseHistoryReceiptActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.activity.product.PurchaseHistoryRecordActivity;
import com.cyvetec.iloyalty.activity.profile.EditProfileActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemGift;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.DeliveryOptionCategory;
import com.cyvetec.iloyalty.pojo.GPReward;
import com.cyvetec.iloyalty.pojo.GPRewardItem;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.PurchaseHistory;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryItem;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.pojo.UserProfileHeader;
import com.cyvetec.iloyalty.util.DataUtil;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.account.AccountListAdapter;
import dialog.AlertDialogFragment;
import app.retain.PurchaseRewardFragment;
import app.content.DeliveryOptionStore;
import app.content.ContentItemSqlManager;

import java.util.ArrayList;
import java.util.List;

public class AccountHistoryFragment extends BaseFragment {
    private ListView listView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private View rootView;
    private View editProfileButton;
    private AccountListAdapter adapter;
    /**
     * Backing list shared with the adapter: the header is kept at index 0, followed by the current
     * section's rows, and loaded sections end with an Integer 4 row whose rendering the adapter
     * decides.
     */
    private List items = new ArrayList();
    /**
     * Cache of purchase history rows filled by onPurchaseHistoryResponse and copied into items
     * whenever the purchase record tab is shown.
     */
    private List purchaseHistoryItems = new ArrayList();
    /**
     * Cache of GP reward rows filled by onGpRewardsResponse and copied into items whenever the GP
     * rewards tab is shown.
     */
    private List gpRewardItems = new ArrayList();
    private UserProfile userProfile;
    private PurchaseRewardFragment profileLoader;
    private UserProfileHeader profileHeader;

    private boolean purchaseHistoryLoaded;
    private boolean gpRewardsLoaded;
    /**
     * Set after a successful profile edit; nothing here clears it, so every later profile response
     * opens account details instead of requesting history again.
     */
    private boolean profileUpdated;

    /**
     * Removes every item except the profile header from the items list before the next section is shown
     */
    private void removeSectionItems() {

        // Stepping i back after a removal rechecks the element that shifted into slot i. For
        // [header, A, B, 4], A is removed at i=1, then i returns to 1 and B goes, then 4 goes,
        // leaving [header], given that the header is the row with view type 0.
        for (int i = 0; i < items.size(); i++) {
            if (adapter.getItemViewType(i) != 0) {
                items.remove(i);
                i--;
            }
        }
    }

    /**
     * Runs from onViewCreated, after onCreateView has inflated rootView, so these fields are set
     * before onActivityCreated uses them.
     */
    private void findView() {
        listView = (ListView) rootView.findViewById(PrimaryResourceIds.accountListView);
        editProfileButton = rootView.findViewById(PrimaryResourceIds.editProfileButton);
        progressBar = (ProgressBar) rootView.findViewById(PrimaryResourceIds.progressBar);
        emptyView = (TextView) rootView.findViewById(PrimaryResourceIds.noRecordText);
    }

    private void setupData() {
        // The spinner stays visible until onUserProfileResponse or onUserProfileErrorResponse
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        profileLoader.fetchUserProfile(SharedPreferenceHelper.getInstance().getMemberId());
    }

    private void setupView() {
        // The adapter works on the same items list, so changes to items only appear after
        // notifyDataSetChanged.
        adapter = new AccountListAdapter(getActivity(), items, tabCallback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only GP reward rows and purchase history rows react to clicks; the header,
                // profile and Integer rows are ignored.
                if (items.get(position) instanceof GPRewardItem) {
                    GPRewardItem gpRewardItem = (GPRewardItem) items.get(position);
                    if (gpRewardItem.getActionCode().equals("E") || gpRewardItem.getActionCode().equals("I")) {
                        if (gpRewardItem.getReceiptInd().equals("Y")) {
                            Intent intent = new Intent(getActivity(), PurchaseHistoryReceiptActivity.class);
                            intent.putExtras(BundleManager.purchaseHistoryReceipt(gpRewardItem.getTransactionDateTime(), gpRewardItem.getSalesMemo(), gpRewardItem.getShopCode()));
                            startActivity(intent);

                        } else if (gpRewardItem.isGiftInd().equals("Y")) {
                            // starts a new Activity to show the gift detail
                            ContentItemGift contentItemGift = ContentItemSqlManager.getInstance().getGiftByCode(gpRewardItem.getItemCode());
                            // The gift is read from the local SQL store by item code; if it is
                            // missing, the click does nothing.
                            if (null != contentItemGift) {
                                ContentItem contentItem = new ContentItem(contentItemGift);

                                // Images are looked up by the content item's id and attached
                                // before the item is passed to the detail screen.
                                List imageIdList = new ArrayList();
                                imageIdList.add(contentItem.getId());
                                contentItem.setImageList(ContentExtrasStore.getInstance()
                                        .getImagesByItemIds(imageIdList));
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                // The section passed along is built here with id -1 and empty
                                // texts rather than taken from any shown section.
                                intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, new ContentSection(-1, null, "", "", ""), false));
                                // Started through the activity with 10001, so the activity
                                // receives the result, not this fragment's onActivityResult.
                                getActivity().startActivityForResult(intent, 10001);
                            }
                        }
                    }
                } else if (items.get(position) instanceof PurchaseHistoryItem) {
                    Intent intent = new Intent(getActivity(), PurchaseHistoryRecordActivity.class);
                    intent.putExtras(BundleManager.purchaseHistoryItemBundle((PurchaseHistoryItem) items.get(position)));
                    getActivity().startActivityForResult(intent, 10001);
                }
            }
        });
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                intent.putExtras(BundleManager.userProfileBundle(userProfile));
                // Started from the fragment with 10061, so onActivityResult here receives the
                // 10062 result on a successful edit.
                startActivityForResult(intent, 10061);
            }
        });
        // Throws if the language map has no alert_no_record entry.
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_no_record");
        // getLocaleText picks the English, traditional or simplified Chinese text for the current
        // locale.
        emptyView.setText(LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader must be attached before setupData uses it, and setupView must create the
        // adapter before any response calls notifyDataSetChanged.
        profileLoader = PurchaseRewardFragment.attachTo(getFragmentManager(), this);
        setupView();
        setupData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed profile edit is handled. profileUpdated is set before the refetch so
        // the coming response goes straight to account details without requesting history again.
        // The success dialog then shows localized text.
        if (requestCode == 10061 && resultCode == 10062) {
            profileUpdated = true;
            profileLoader.fetchUserProfile(SharedPreferenceHelper.getInstance().getMemberId());
            final AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitle(alertDialog, DataUtil.getStringFromLanguageMap("system_message"));
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_update_profile_success");
            AlertDialogFragment.setMessage(alertDialog, LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));
            AlertDialogFragment.setButtonText(alertDialog, DataUtil.getStringFromLanguageMap("ok"));

            alertDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(SecondaryResourceIds.accountHistoryLayout, container, false);
        return rootView;
    }

    public void onUserProfileErrorResponse(VolleyError error) {
        // On failure the list is left as it was; on a first load that means no header row.
        progressBar.setVisibility(View.GONE);
        ErrorHandlingHelper handlingHelper = new ErrorHandlingHelper();
        handlingHelper.errorHandle(error, getActivity());

    }

    /**
     * Called when the user profile arrives; shows the profile header and requests purchase history and GP rewards
     *
     * @param userProfile profile data from API
     */
    public void onUserProfileResponse(UserProfile userProfile) {
        progressBar.setVisibility(View.GONE);
        this.userProfile = userProfile;
        AppState.getInstance().setUserProfile(this.userProfile);
        profileHeader = new UserProfileHeader(userProfile);
        // Clearing before adding keeps the header at index 0, which removeSectionItems and the tab
        // handlers rely on.
        items.clear();
        items.add(profileHeader);
        adapter.notifyDataSetChanged();
        // data refreshed if just updated profile successfully
        if (profileUpdated) {
            // Returning here skips the history and reward requests, so their cached lists and
            // loaded flags keep their earlier contents.
            tabCallback.onAccountDetailsTabClick();
            return;
        }
        // Both requests are sent one after the other; each response is handled by its own method
        // and flag.
        profileLoader.fetchPurchaseHistory(SharedPreferenceHelper.getInstance().getMemberId());
        profileLoader.fetchGPReward(SharedPreferenceHelper.getInstance().getMemberId());
        // openAccountDetailsPending is a one-shot flag: it is cleared here so account details are forced open only
        // once.
        if (AppState.getInstance().isOpenAccountDetailsPending()) {
            AppState.getInstance().setOpenAccountDetailsPending(false);
            tabCallback.onAccountDetailsTabClick();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    /**
     * Keeps only options whose type is DELIVER, in store order. For [DELIVER Home, PICKUP Store,
     * DELIVER Office] it returns [Home, Office], and it returns an empty list when none match.
     */
    public ArrayList getDeliveryOptionTitles() {
        ArrayList titles = new ArrayList();
        List deliveryOptionList = DeliveryOptionStore.getInstance()
                .getDeliveryOptions();
        for (int i = 0; i < deliveryOptionList.size(); i++) {
            // only delivery options are listed, pick up options are left out
            if ("DELIVER".equals(((DeliveryOptionCategory) deliveryOptionList.get(i))
                    .getDeliveryType())) {
                titles.add(((DeliveryOptionCategory) deliveryOptionList.get(i))
                        .getOptionTitle());
            }
        }
        return titles;
    }

    /**
     * Passed to the adapter in setupView and also called directly from onUserProfileResponse to
     * open account details.
     */
    AccountListAdapter.AccountActionListener tabCallback = new AccountListAdapter.AccountActionListener() {
        @Override
        public void onOrderHistoryClick() {
            Intent intent = new Intent(getActivity(), StoreOrderHistoryActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(AttrIds.enterAnimation, AttrIds.exitAnimation);
        }

        @Override
        public void onEditDeliveryClick() {
            // The list dialog is built with the parent fragment, not this one.
            final AlertDialogFragment alertDialog = AlertDialogFragment.newListInstance(getParentFragment(), 0, true);
            String title = DataUtil.getStringFromLanguageMap("my_account_select_delivery_type");
            String cancel = DataUtil.getStringFromLanguageMap("my_account_select_delivery_type_cancel");
            AlertDialogFragment.setTitle(alertDialog, title);
            AlertDialogFragment.setItems(alertDialog, getDeliveryOptionTitles());
            AlertDialogFragment.setButtonText(alertDialog, cancel);
            AlertDialogFragment.setListEnabled(true);
            alertDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }

        @Override
        public void onGpRewardsTabClick() {
            // The selected tab is recorded on the header first, so later responses can tell
            // whether their section is showing.
            profileHeader.setCurrentBtnType(UserProfileHeader.BtnType.GP_REWARDS);

            AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(),
                    "CLICK", -1, -1, -1, "GP Rewards button click");
            removeSectionItems();
            // Rows are added only once loaded. Before that gpRewardItems is empty, so the
            // no-record text shows until onGpRewardsResponse updates the list.
            if (gpRewardsLoaded) {
                items.addAll(gpRewardItems);
                items.add(4);
            }
            if (gpRewardItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // The edit button belongs only to the account details section.
            editProfileButton.setVisibility(View.GONE);
        }

        @Override
        public void onAccountDetailsTabClick() {
            // The empty text is always hidden here because the profile row is always added.
            emptyView.setVisibility(View.GONE);
            profileHeader.setCurrentBtnType(UserProfileHeader.BtnType.ACCOUNT_DETAILS);

            AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(),
                    "CLICK", -1, -1, -1, "Account details button click");
            removeSectionItems();
            // The UserProfile object itself is the single section row; the adapter decides how it
            // is drawn.
            items.add(userProfile);
            adapter.notifyDataSetChanged();
            editProfileButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPurchaseRecordTabClick() {
            profileHeader.setCurrentBtnType(UserProfileHeader.BtnType.PURCHASE_RECORD);

            AnalyticsTracker.getInstance().logEvent(SharedPreferenceHelper.getInstance().getMemberId(),
                    "CLICK", -1, -1, -1, "Purchase history button click");
            removeSectionItems();
            // Same pattern as the GP rewards tab: cached rows plus the Integer 4 row only after
            // loading, and the empty text driven by the cache size.
            if (purchaseHistoryLoaded) {
                items.addAll(purchaseHistoryItems);
                items.add(4);
            }

            if (purchaseHistoryItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
            editProfileButton.setVisibility(View.GONE);
        }
    };

    public void onGpRewardsErrorResponse(VolleyError error) {
        ErrorHandlingHelper handlingHelper = new ErrorHandlingHelper();
        handlingHelper.errorHandle(error, getActivity());
    }

    public void onGpRewardsResponse(GPReward gpRewards) {
        // add content to the list and refresh it
        gpRewardItems.addAll(gpRewards.getGpRewardItemList());
        gpRewardsLoaded = true;
        List shopList = ShopRepository.getInstance().getShopsForReward(gpRewards);
        // For each reward item the shops are scanned in order. A match copies the three titles and
        // stops the scan, while each earlier non-match resets the names to null. With shops [S1,
        // S2] and code S2, S1 nulls the names and S2 then fills them. An item matching no shop
        // ends with null names, and an empty shop list leaves its names unchanged.
        for (GPRewardItem gpRewardItem : (List<GPRewardItem>) gpRewardItems) {
            for (ContentItemShop shop : (List<ContentItemShop>) shopList) {
                if (gpRewardItem.getShopCode().equals(shop.getShopCode())) {
                    gpRewardItem.setShopNameEN(shop.getTitleEN());
                    gpRewardItem.setShopNameZH(shop.getTitleZH());
                    gpRewardItem.setShopNameSC(shop.getTitleSC());
                    break;
                } else {
                    gpRewardItem.setShopNameEN(null);
                    gpRewardItem.setShopNameZH(null);
                    gpRewardItem.setShopNameSC(null);
                }
            }
        }


        // The list is rebuilt only while the GP rewards tab is selected. Otherwise the items wait
        // in gpRewardItems until onGpRewardsTabClick runs.
        if (profileHeader.getCurrentBtnType() == UserProfileHeader.BtnType.GP_REWARDS) {
            removeSectionItems();
            // When the list is empty, no Integer 4 row is added and only the no-record text shows.
            if (gpRewardItems.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                items.addAll(gpRewardItems);
                items.add(4);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onPurchaseHistoryErrorResponse(VolleyError error) {
        ErrorHandlingHelper handlingHelper = new ErrorHandlingHelper();
        handlingHelper.errorHandle(error, getActivity());
    }

    public void onPurchaseHistoryResponse(PurchaseHistory purchaseHistory) {
        // add content to the list and refresh it
        for (PurchaseHistoryItem phItem : purchaseHistory.getPurchaseHistoryItemList()) {
            ContentItem shop = ShopRepository.getInstance().getShopByCode(phItem.getShopCode());
            if (null != shop) {
                String shopTitleEn = shop.getTitleEN();
                // Each name is overwritten only when the shop's title is not empty; otherwise the
                // item keeps the name it came with.
                if (!TextUtils.isEmpty(shopTitleEn)) {
                    phItem.setShopNameEn(shopTitleEn);
                }
                String shopTitleZh = shop.getTitleZH();
                if (!TextUtils.isEmpty(shopTitleZh)) {
                    phItem.setShopNameZH(shopTitleZh);
                }
                String shopTitleSc = shop.getTitleSC();
                if (!TextUtils.isEmpty(shopTitleSc)) {
                    phItem.setShopNameSc(shopTitleSc);
                }
            }
            purchaseHistoryItems.add(phItem);
        }
        purchaseHistoryLoaded = true;
        // As with GP rewards, the list is rebuilt only while the purchase record tab is selected;
        // otherwise the rows wait in purchaseHistoryItems.
        if (profileHeader.getCurrentBtnType() == UserProfileHeader.BtnType.PURCHASE_RECORD) {
            removeSectionItems();
            if (purchaseHistoryItems.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                items.addAll(purchaseHistoryItems);
                items.add(4);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
