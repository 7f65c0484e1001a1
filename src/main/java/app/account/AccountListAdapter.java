/*
 * Feeds a ListView on an account screen from one mixed list, picking one of five row layouts by
 * the runtime class of each entry: a profile header with balances and three tabs, purchase rows,
 * gift-point reward rows, a profile details block, or an Integer placeholder. getView inflates a
 * layout and caches its child views in a holder only when no recycled view is passed in. On every
 * call it then runs the bind method for that entry's type. Labels come from the language map
 * through DataUtil. Several header parts are shown or hidden by "Y" flags in AppState's setting
 * map. Tab and button clicks are forwarded to the AccountActionListener given at construction.
 */
package app.account;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.GPRewardItem;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryItem;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.pojo.UserProfileHeader;
import com.cyvetec.iloyalty.util.ColorUtil;
import com.cyvetec.iloyalty.util.DataUtil;

import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class AccountListAdapter extends BaseAdapter {

    /**
     * Callbacks fired from the header row. The adapter only forwards clicks; tab switching and
     * navigation are left to the implementer. The click handlers call the listener without a null
     * check, so it must be non-null whenever a header row is shown.
     */
    public interface AccountActionListener {
        void onPurchaseRecordTabClick();
        void onGpRewardsTabClick();
        void onAccountDetailsTabClick();
        void onOrderHistoryClick();
        void onEditDeliveryClick();
    }

    /**
     * Holds child views for any of the row layouts. Only the fields belonging to the layout it was
     * created with are filled, and the rest stay null. A holder therefore fits only views of the
     * same view type, which ListView guarantees when handing back a convertView.
     */
    private class AccountViewHolder {
        TextView headerFirstName;
        TextView headerLastName;
        TextView vipGradeName;
        TextView memberIdLabel;
        TextView memberIdValue;
        TextView gpBalanceLabel;
        TextView gpBalanceValue;
        TextView pointBalanceTitle;
        TextView expiryDateLabel;
        TextView expiryDateValue;
        TextView dpBalanceText;
        View actionsContainer;
        Button orderHistoryButton;
        Button editDeliveryButton;
        TextView purchaseRecordTab;
        TextView gpRewardsTab;
        TextView accountDetailsTab;
        TextView shopNameText;
        TextView purchaseDateText;
        TextView totalAmountLabel;
        TextView totalAmountValue;
        View purchaseDividerView;
        View dividerView;
        /**
         * Looked up in both the purchase and the reward layouts, but only the reward binding
         * changes its visibility.
         */
        View receiptIndicatorView;

        TextView rewardTitleText;
        TextView rewardDateText;
        TextView rewardPointsText;

        /**
         * Value views of the profile details row, refilled from the UserProfile on every bind.
         */
        TextView firstNameValue;
        TextView lastNameValue;
        TextView emailValue;
        TextView mobileValue;
        TextView monthValue;
        TextView yearValue;
        TextView genderValue;
        TextView skinTypeValue;
        TextView countryValue;
        TextView cityValue;

        /**
         * Labels of the profile details row. Their text depends only on the language map, so it is
         * set once when the row is inflated rather than on each bind.
         */
        TextView skinTypeLabel;
        TextView cityLabel;
        TextView countryLabel;
        TextView genderLabel;
        TextView yearLabel;
        TextView monthLabel;
        TextView mobileLabel;
        TextView emailLabel;
        TextView lastNameLabel;
        TextView firstNameLabel;
    }

    private Context context;
    /**
     * Raw, mixed list whose element classes decide the row types. An element of any class not
     * listed in getItemViewType is reported as type 0.
     */
    private List items;
    private AccountActionListener listener;
    /**
     * Shared by all rows that show a date: day, month and four-digit year separated by dashes.
     */
    private SimpleDateFormat dateFormat;
    private DecimalFormat pointFormat;
    private DecimalFormat amountFormat;

    public AccountListAdapter(Context context, List items, AccountActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Groups thousands and keeps up to three decimals without trailing zeros, so 1234567.5
        // formats as 1,234,567.5 and 1200 as 1,200.
        this.pointFormat = new DecimalFormat("###,###.###");
        // Same pattern as pointFormat; used only for purchase totals.
        this.amountFormat = new DecimalFormat("###,###.###");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 to 4). That way ListView
     * keeps a separate recycle pool per layout and never passes getView a convertView built for a
     * different type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The instanceof checks run in this order, and the first match wins. An entry matching none of
     * them falls through to 0, the header type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof UserProfileHeader) {
            return 0;
        } else if (getItem(position) instanceof PurchaseHistoryItem) {
            return 1;
        } else if (getItem(position) instanceof GPRewardItem) {
            return 2;
        } else if (getItem(position) instanceof UserProfile) {
            return 3;
        } else if (getItem(position) instanceof Integer) {
            return 4;
        }
        return 0;
    }

    /**
     * Inflation and findViewById run only when convertView is null; a recycled view already
     * carries its holder in its tag. Binding runs on every call so the row shows the current
     * entry. Type 4 gets an empty holder and is never bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AccountViewHolder holder;

        if (convertView == null) {
            holder = new AccountViewHolder();

            // The placeholder layout has no children to look up and no data to bind.
            if (getItemViewType(position) == 4) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.placeholderItem, parent, false);
            }
            else if (getItemViewType(position) == 0) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.accountHeaderItem, parent, false);

                holder.headerFirstName = (TextView) view.findViewById(PrimaryResourceIds.headerFirstName);
                holder.headerLastName = (TextView) view.findViewById(PrimaryResourceIds.headerLastName);
                holder.vipGradeName = (TextView) view.findViewById(PrimaryResourceIds.vipGradeName);
                holder.memberIdLabel = (TextView) view.findViewById(PrimaryResourceIds.memberIdLabel);
                holder.memberIdValue = (TextView) view.findViewById(PrimaryResourceIds.memberIdValue);
                holder.gpBalanceLabel = (TextView) view.findViewById(PrimaryResourceIds.balanceLabel);
                holder.gpBalanceValue = (TextView) view.findViewById(PrimaryResourceIds.balanceValue);
                holder.pointBalanceTitle = (TextView) view.findViewById(PrimaryResourceIds.pointBalanceTitle);
                holder.expiryDateLabel = (TextView) view.findViewById(PrimaryResourceIds.expiryDateLabel);
                holder.expiryDateValue = (TextView) view.findViewById(PrimaryResourceIds.expiryDateValue);
                holder.dividerView = view.findViewById(PrimaryResourceIds.divider);
                holder.dpBalanceText = (TextView) view.findViewById(PrimaryResourceIds.dpBalanceText);
                holder.purchaseRecordTab = (TextView) view.findViewById(PrimaryResourceIds.purchaseRecordTab);
                holder.gpRewardsTab = (TextView) view.findViewById(PrimaryResourceIds.gpRewardsTab);
                holder.accountDetailsTab = (TextView) view.findViewById(PrimaryResourceIds.accountDetailsTab);
                holder.actionsContainer = view.findViewById(PrimaryResourceIds.actionsContainer);
                holder.orderHistoryButton = (Button) view.findViewById(PrimaryResourceIds.orderHistoryButton);
                holder.editDeliveryButton = (Button) view.findViewById(PrimaryResourceIds.editDeliveryButton);

                // Tab captions depend only on the language, so they are set once per inflated
                // header instead of on every bind.
                holder.accountDetailsTab.setText(DataUtil.getStringFromLanguageMap("my_account_detail_account_details"));
                holder.gpRewardsTab.setText(DataUtil.getStringFromLanguageMap("my_account_tab_title_gp_rewards"));
                holder.purchaseRecordTab.setText(DataUtil.getStringFromLanguageMap("my_account_tab_title_purchase_record"));
            }
            else if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.purchaseHistoryItem, parent, false);

                holder.shopNameText = (TextView) view.findViewById(PrimaryResourceIds.shopName);
                holder.purchaseDateText = (TextView) view.findViewById(PrimaryResourceIds.purchaseDate);
                // The purchase layout reuses the header's balance label and value ids to show its
                // total amount.
                holder.totalAmountLabel = (TextView) view.findViewById(PrimaryResourceIds.balanceLabel);
                holder.totalAmountValue = (TextView) view.findViewById(PrimaryResourceIds.balanceValue);
                holder.purchaseDividerView = view.findViewById(PrimaryResourceIds.purchaseDivider);
                holder.receiptIndicatorView = view.findViewById(PrimaryResourceIds.receiptIndicator);
                holder.dividerView = view.findViewById(PrimaryResourceIds.divider);
            }
            else if (getItemViewType(position) == 2) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.gpRewardItem, parent, false);

                holder.rewardTitleText = (TextView) view.findViewById(PrimaryResourceIds.rewardTitle);
                holder.rewardDateText = (TextView) view.findViewById(PrimaryResourceIds.rewardDate);
                holder.rewardPointsText = (TextView) view.findViewById(PrimaryResourceIds.rewardPoints);
                holder.receiptIndicatorView = view.findViewById(PrimaryResourceIds.receiptIndicator);
            }
            else if (getItemViewType(position) == 3) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.userProfileItem, parent, false);

                holder.firstNameValue = (TextView) view.findViewById(PrimaryResourceIds.firstNameValue);
                holder.lastNameValue = (TextView) view.findViewById(PrimaryResourceIds.lastNameValue);
                holder.emailValue = (TextView) view.findViewById(PrimaryResourceIds.emailValue);
                holder.mobileValue = (TextView) view.findViewById(PrimaryResourceIds.mobileValue);
                holder.monthValue = (TextView) view.findViewById(PrimaryResourceIds.monthValue);
                holder.yearValue = (TextView) view.findViewById(PrimaryResourceIds.yearValue);
                holder.genderValue = (TextView) view.findViewById(PrimaryResourceIds.genderValue);
                holder.skinTypeValue = (TextView) view.findViewById(PrimaryResourceIds.skinTypeValue);
                holder.countryValue = (TextView) view.findViewById(PrimaryResourceIds.countryValue);
                holder.cityValue = (TextView) view.findViewById(PrimaryResourceIds.cityValue);

                holder.skinTypeLabel = (TextView) view.findViewById(PrimaryResourceIds.skinTypeLabel);
                holder.cityLabel = (TextView) view.findViewById(PrimaryResourceIds.cityLabel);
                holder.countryLabel = (TextView) view.findViewById(PrimaryResourceIds.countryLabel);
                holder.genderLabel = (TextView) view.findViewById(PrimaryResourceIds.genderLabel);
                holder.yearLabel = (TextView) view.findViewById(PrimaryResourceIds.yearLabel);
                holder.monthLabel = (TextView) view.findViewById(PrimaryResourceIds.monthLabel);
                holder.mobileLabel = (TextView) view.findViewById(PrimaryResourceIds.mobileLabel);
                holder.emailLabel = (TextView) view.findViewById(PrimaryResourceIds.emailLabel);
                holder.lastNameLabel = (TextView) view.findViewById(PrimaryResourceIds.lastNameLabel);
                holder.firstNameLabel = (TextView) view.findViewById(PrimaryResourceIds.firstNameLabel);

                holder.firstNameLabel.setText(DataUtil.getStringFromLanguageMap("my_account_first_name"));
                holder.lastNameLabel.setText(DataUtil.getStringFromLanguageMap("my_account_last_name"));
                holder.emailLabel.setText(DataUtil.getStringFromLanguageMap("my_account_email"));
                holder.mobileLabel.setText(DataUtil.getStringFromLanguageMap("my_account_mobile_no"));
                holder.monthLabel.setText(DataUtil.getStringFromLanguageMap("edit_profile_month"));
                holder.yearLabel.setText(DataUtil.getStringFromLanguageMap("edit_profile_year"));
                holder.genderLabel.setText(DataUtil.getStringFromLanguageMap("edit_profile_gender"));
                holder.skinTypeLabel.setText(DataUtil.getStringFromLanguageMap("edit_profile_skin_type"));
                holder.countryLabel.setText(DataUtil.getStringFromLanguageMap("edit_profile_country"));
                holder.cityLabel.setText(DataUtil.getStringFromLanguageMap("edit_profile_living_city"));
            }

            // Storing the holder in the tag lets the recycled branch below recover it without
            // repeating the lookups.
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (AccountViewHolder) view.getTag();
        }

        // Dispatches to the binder for the entry's type. Placeholders (type 4) match no branch and
        // are returned as inflated.
        if (getItemViewType(position) == 0) {
            bindUserProfileHeader(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindPurchaseHistoryItem(holder, position);
        } else if (getItemViewType(position) == 2) {
            bindGpRewardItem(holder, position);
        } else if (getItemViewType(position) == 3) {
            bindUserProfile(holder, position);
        }

        return view;
    }

    /**
     * Copies the ten profile fields straight into their value views with no formatting. The labels
     * were already set when the row was inflated.
     */
    private void bindUserProfile(AccountViewHolder holder, int position) {
        UserProfile userProfile = (UserProfile) getItem(position);
        holder.firstNameValue.setText(userProfile.getFirstName());
        holder.lastNameValue.setText(userProfile.getLastName());
        holder.emailValue.setText(userProfile.getEmail());
        holder.mobileValue.setText(userProfile.getMobile());
        holder.monthValue.setText(userProfile.getMonthOfBirth());
        holder.yearValue.setText(userProfile.getYearOfBirth());
        holder.genderValue.setText(userProfile.getGender());
        holder.skinTypeValue.setText(userProfile.getSkinType());
        holder.countryValue.setText(userProfile.getCountry());
        holder.cityValue.setText(userProfile.getCity());
    }

    /**
     * Shows either a localized shop name or a fallback title, then the purchase date and the
     * labelled total amount.
     */
    private void bindPurchaseHistoryItem(AccountViewHolder holder, int position) {
        PurchaseHistoryItem item = (PurchaseHistoryItem) getItem(position);
        // If any one of the three language variants of the shop name is null, the row shows the
        // purchase-not-match text instead of a name.
        if (item.getShopNameEn() == null || item.getShopNameSc() == null || item.getShopNameZH() == null) {
            holder.shopNameText.setText(DataUtil.getStringFromLanguageMap("my_account_gp_reward_item_title_purchase_not_match"));
        } else {
            // LocaleHelper takes the variants in EN, ZH, SC order, so the getters are passed in
            // that order rather than the En, Sc, ZH order used in the check above.
            String shopName = LocaleHelper.getInstance().getLocaleText(item.getShopNameEn(), item.getShopNameZH(), item.getShopNameSc());
            holder.shopNameText.setText(shopName);
        }
        holder.purchaseDateText.setText(dateFormat.format(item.getPurchaseDateTime()));
        holder.totalAmountLabel.setText(DataUtil.getStringFromLanguageMap("my_account_purchase_history_total_amount_title"));
        // The total gets a fixed HK$ prefix and grouped digits, so 1234.5 shows as HK$1,234.5.
        holder.totalAmountValue.setText("HK$" + amountFormat.format((item.getTotalAmount())));
    }

    /**
     * Sets the transaction date, a title chosen by action code, a signed point amount, and the
     * receipt indicator's visibility.
     */
    private void bindGpRewardItem(AccountViewHolder holder, int position) {
        GPRewardItem gpRewardItem = (GPRewardItem) getItem(position);

        holder.rewardDateText.setText(dateFormat.format(gpRewardItem.getTransactionDateTime()));

        String shopName = LocaleHelper.getInstance().getLocaleText(gpRewardItem.getShopNameEN(), gpRewardItem.getShopNameZH(), gpRewardItem.getShopNameSC());
        String actionCode = gpRewardItem.getActionCode();

        // Titles fall back to the lookup key when no translation is loaded
        switch (actionCode) {
            case "E":
                if(shopName != null) {
                    holder.rewardTitleText.setText(DataUtil.getStringFromLanguageMap("my_account_gp_reward_item_title_purchase").replace("%@", shopName));
                } else {
                    // With no shop name, the message is read directly from AppState's language map
                    // and localized by LocaleHelper. If the key is missing, the raw key itself
                    // becomes the title.
                    LanguageObject earned = AppState.getInstance().getLanguageMap().get("gp_reward_gift_points_earned");
                    String defaultGift = earned != null ?
                            LocaleHelper.getInstance().getLocaleText(earned.getMessageEN(),
                                    earned.getMessageZH(),
                                    earned.getMessageSC()) :
                            "gp_reward_gift_points_earned";

                    holder.rewardTitleText.setText(defaultGift);
                }
                break;
            // "I" follows the same two paths as "E", but uses the redeem template and the
            // points-deducted message.
            case "I":
                if(shopName != null) {
                    holder.rewardTitleText.setText(DataUtil.getStringFromLanguageMap("my_account_gp_reward_item_title_redeem").replace("%@", shopName));
                } else {
                    LanguageObject deducted = AppState.getInstance().getLanguageMap().get("gp_reward_gift_points_deducted");
                    String defaultGift = deducted != null ?
                            LocaleHelper.getInstance().getLocaleText(deducted.getMessageEN(),
                                    deducted.getMessageZH(),
                                    deducted.getMessageSC()) :
                            "gp_reward_gift_points_deducted";
                    holder.rewardTitleText.setText(defaultGift);
                }
                break;
            // "C", "A" and "O" each show one fixed message, resolved the same way and ignoring the
            // shop name. A code matching no case leaves the title text as it was.
            case "C":
                LanguageObject balanceObject = AppState.getInstance().getLanguageMap().get("my_account_gp_reward_item_title_balance");
                String balance = balanceObject != null ?
                        LocaleHelper.getInstance().getLocaleText(balanceObject.getMessageEN(),
                                balanceObject.getMessageZH(),
                                balanceObject.getMessageSC()) :
                        "my_account_gp_reward_item_title_balance";
                holder.rewardTitleText.setText(balance);
                break;
            case "A":
                LanguageObject adjustmentObject = AppState.getInstance().getLanguageMap().get("my_account_gp_reward_item_title_adjustment");
                String adjustment = adjustmentObject != null ?
                        LocaleHelper.getInstance().getLocaleText(adjustmentObject.getMessageEN(),
                                adjustmentObject.getMessageZH(),
                                adjustmentObject.getMessageSC()) :
                        "my_account_gp_reward_item_title_adjustment";
                holder.rewardTitleText.setText(adjustment);
                break;
            case "O":
                LanguageObject newMemberObject = AppState.getInstance().getLanguageMap().get("my_account_gp_reward_item_title_new_comer");
                String newMember = newMemberObject != null ?
                        LocaleHelper.getInstance().getLocaleText(newMemberObject.getMessageEN(),
                                newMemberObject.getMessageZH(),
                                newMemberObject.getMessageSC()) :
                        "my_account_gp_reward_item_title_new_comer";
                holder.rewardTitleText.setText(newMember);
                break;
        }

        // Only positive amounts get an explicit plus sign, so 1200 shows as +1,200 while 0 and -50
        // are formatted as they are.
        if (gpRewardItem.getPointAmount() > 0) {
            holder.rewardPointsText.setText("+" + pointFormat.format(gpRewardItem.getPointAmount()));
        } else {
            holder.rewardPointsText.setText(pointFormat.format(gpRewardItem.getPointAmount()));
        }

        // Only the exact value "N" hides the indicator; any other value shows it.
        if(gpRewardItem.getReceiptInd().equals("N")) {
            holder.receiptIndicatorView.setVisibility(View.GONE);
        } else {
            holder.receiptIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills names, grade, member id and balances. It shows the discount-point line and the action
     * buttons according to settings, highlights the tab matching the header's current button type,
     * and wires all clicks to the listener.
     */
    private void bindUserProfileHeader(AccountViewHolder holder, int position) {
        UserProfileHeader header = (UserProfileHeader) getItem(position);

        holder.headerFirstName.setText(header.getFirstName());
        holder.headerLastName.setText(header.getLastName());
        // A null or empty grade name hides the view instead of showing blank text.
        if(!TextUtils.isEmpty(header.getVipGradeName())) {
            holder.vipGradeName.setText(header.getVipGradeName());
        } else {
            holder.vipGradeName.setVisibility(View.GONE);
        }
        // The member id is read from shared preferences, not from the header entry.
        holder.memberIdValue.setText(SharedPreferenceHelper.getInstance().getMemberId());

        holder.gpBalanceLabel.setText(DataUtil.getStringFromLanguageMap("my_account_detail_gift_point_balance"));
        holder.gpBalanceValue.setText(pointFormat.format(header.getGpBalance()));

        holder.expiryDateLabel.setText(DataUtil.getStringFromLanguageMap("my_account_detail_point_expiry_date"));
        // With no expiry date, the value view is left with whatever text it already had.
        if (header.getExpiryDate() != null) {
            holder.expiryDateValue.setText(dateFormat.format(header.getExpiryDate()));
        }

        // The discount-point line appears only when APPDISPLAYDPBAL is exactly "Y". Calling equals
        // on the literal makes a missing setting count as off rather than throw.
        holder.dpBalanceText.setVisibility("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPDISPLAYDPBAL)) ? View.VISIBLE : View.GONE);

        // Builds HTML so the label and the bracketed upgrade text render black and the
        // balance/target pair renders in the red resource color. A balance of 30 with target 100
        // shows as 30/100 before the bracket, and a null balance leaves just /100. Any exception,
        // such as from the color lookup, is printed and the line keeps its previous text.
        if(holder.dpBalanceText.getVisibility() == View.VISIBLE) {
            try {
                String colorHex = ColorUtil.getColorHexFromResource(context, ColorIds.colorRed);
                holder.dpBalanceText.setText(Html.fromHtml("<font color=#000000>" +
                        DataUtil.getStringFromLanguageMap("my_account_detail_discount_point_balance") + "&nbsp;&nbsp;" + "</font> " +
                        "<font color='" + colorHex + "'>" + (header.getDpBalance() == null ? "" : header.getDpBalance()) + "/" + header.getDpUpgradeTarget() +
                        "</font><font color=#000000>" + " [" + header.getDpUpgradeText() + "]" + "</font>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Exactly one tab gets the selected background and red text, and the other two get the
        // unselected background and white text. A button type matching none of the three branches
        // leaves the tab styling unchanged.
        if (header.getCurrentBtnType() == UserProfileHeader.BtnType.PURCHASE_RECORD) {
            holder.purchaseRecordTab.setBackgroundResource(DrawableIds.tabSelectedBackground);
            holder.gpRewardsTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
            holder.accountDetailsTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);

            holder.purchaseRecordTab.setTextColor(context.getResources().getColor(ColorIds.colorRed));
            holder.gpRewardsTab.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
            holder.accountDetailsTab.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
        } else if (header.getCurrentBtnType() == UserProfileHeader.BtnType.GP_REWARDS) {
            holder.purchaseRecordTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
            holder.gpRewardsTab.setBackgroundResource(DrawableIds.tabSelectedBackground);
            holder.accountDetailsTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);

            holder.purchaseRecordTab.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
            holder.gpRewardsTab.setTextColor(context.getResources().getColor(ColorIds.colorRed));
            holder.accountDetailsTab.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
        }
        else if (header.getCurrentBtnType() == UserProfileHeader.BtnType.ACCOUNT_DETAILS) {
            holder.purchaseRecordTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
            holder.gpRewardsTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
            holder.accountDetailsTab.setBackgroundResource(DrawableIds.tabSelectedBackground);

            holder.purchaseRecordTab.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
            holder.gpRewardsTab.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
            holder.accountDetailsTab.setTextColor(context.getResources().getColor(ColorIds.colorRed));
        }

        // Each optional button is shown, labelled and wired to the listener only when its setting
        // is exactly "Y"; otherwise it is removed from layout.
        Map settings = AppState.getInstance().getSettingMap();
        if("Y".equals(settings.get(AppConfig.SettingKey.APPSHOWADDRSETUP))) {
            holder.editDeliveryButton.setVisibility(View.VISIBLE);
            holder.editDeliveryButton.setText(DataUtil.getStringFromLanguageMap("my_account_edit_delivery_btn"));
            holder.editDeliveryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditDeliveryClick();
                }
            });
        } else {
            holder.editDeliveryButton.setVisibility(View.GONE);
        }

        if("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPSHOWORDERHIST))) {
            holder.orderHistoryButton.setVisibility(View.VISIBLE);
            holder.orderHistoryButton.setText(DataUtil.getStringFromLanguageMap("my_account_order_history_btn"));
            holder.orderHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrderHistoryClick();
                }
            });
        } else {
            holder.orderHistoryButton.setVisibility(View.GONE);
        }

        // The container around both buttons stays visible when at least one of the two button
        // settings is "Y", and is gone when neither is.
        holder.actionsContainer.setVisibility("Y".equals(AppState.getInstance().getSettingMap()
                .get(AppConfig.SettingKey.APPSHOWORDERHIST))
                || "Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPSHOWADDRSETUP))
                ? View.VISIBLE : View.GONE);
        holder.memberIdLabel.setText(DataUtil.getStringFromLanguageMap("my_account_detail_member_id"));

        // Tab click handlers are assigned on every bind. Each new handler replaces the one a
        // recycled view already had.
        holder.purchaseRecordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPurchaseRecordTabClick();
            }
        });
        holder.gpRewardsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGpRewardsTabClick();
            }
        });
        holder.accountDetailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountDetailsTabClick();
            }
        });
    }
}
