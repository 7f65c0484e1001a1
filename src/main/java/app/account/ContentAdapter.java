/*
 * Feeds a detail list from one mixed list of objects, turning each entry into one of nine row
 * types. The type depends on the entry's runtime class and, for products and gifts, on its
 * position. getView builds a layout and caches its views in a ViewHolder only when no recycled
 * view is offered. It then always rebinds through the matching bind method, so each bind must
 * reset every view it may have changed for an earlier entry. Button presses go to the
 * ContentActionListener, which is checked at click time so release can drop it while rows are
 * still on screen.
 */
package app.account;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.CategoryObject;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemDescription;
import com.cyvetec.iloyalty.pojo.ContentItemGift;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemPromotion;
import com.cyvetec.iloyalty.pojo.ContentRelatedItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.api.ImageLoaderManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of a detail page: the item with its images first, then category, tab bar, descriptions,
 * product, promotion, gift and related items, and a trailing Integer marker.
 */
public class ContentAdapter extends BaseAdapter {

    /**
     * State of the tab bar row. NO_LEFT shows the bar without the left tab.
     */
    public enum ButtonSide {
        /**
         * bindTabs selects the left tab only for LEFT and the right tab only for RIGHT, so NO_LEFT
         * also leaves the remaining right tab unselected.
         */
        LEFT, RIGHT, NO_LEFT
    }

    /**
     * Only the two category callbacks carry ids; every other callback passes nothing, so the
     * implementer must already know which content the page shows.
     */
    public interface ContentActionListener {
        void onCategoryClicked(int categoryId);

        void onSubCategoryClicked(int categoryId, int currentContentCategoryId);

        void onLeftTab();

        void onRightTab();

        void onDeeplink();

        /**
         * The redeem button always calls this immediately before onRedeem, within the same click;
         * nothing else in this adapter calls it.
         */
        void onPrepareAction();

        void onRedeem();

        void onSelectPickupStore();

        void onCheckStatus();

        void onShopOnline();

        void onParticipate();
    }

    // View types: 0 footer, 1 item, 2 category, 3 tabs, 4 description, 5 product, 6 promotion,
    // 7 gift, 8 related
    private static final int TYPE_COUNT = 9;

    /**
     * Coupon status set once the coupon was used at a till.
     */
    private static final String COUPON_USED = "90";

    /**
     * Serves as the inflater context and resolves the formatted strings of the promotion and gift
     * rows.
     */
    private FragmentActivity activity;
    /**
     * Held by reference and indexed directly by position, so after changing this list the owner
     * must call notifyDataSetChanged before the list reads it again.
     */
    private List<Object> items;
    /**
     * Set to null by release; every click handler checks it when the tap happens, so taps after
     * release do nothing.
     */
    private ContentActionListener listener;
    /**
     * Gains one entry each time an item row is inflated, not each time it is bound, and is emptied
     * only by release.
     */
    private List imagePagers = new ArrayList();
    /**
     * Checked on every bind; a row that was already given a background keeps it if this is later
     * set back to 0.
     */
    private int itemBackground;

    public ContentAdapter(FragmentActivity activity, List<Object> items, ContentActionListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Drops the listener and detaches every image pager inflated so far.
     */
    public void release() {
        // Clearing the listener first means a click that arrives during teardown finds no
        // listener.
        listener = null;
        for (Object pager : imagePagers) {
            if (pager != null) {
                ((ViewPager) pager).setAdapter(null);
            }
        }
        // Once the list is cleared, item rows inflated after release start a fresh list.
        imagePagers.clear();
    }

    /**
     * Background resource applied to every row on its next bind; 0 leaves the rows as inflated.
     */
    public void setItemBackground(int resId) {
        itemBackground = resId;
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
        // The position doubles as the id, so an id does not follow its entry when the list
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns, which is 0 through 8; a new row type
        // needs this raised, or the list's view recycling breaks.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the checks decides the type. Example: a ContentItemGift at position 0 fails
        // the position > 0 test and, if it is a ContentItem, reaches the item check and gets type
        // 1; the same object at position 4 gets type 7.
        Object obj = getItem(position);
        // The subclasses of ContentItem are tested first; only the first entry is the item itself.
        if (obj instanceof ContentRelatedItem) {
            return 8;
        } else if (obj instanceof ContentItemProduct && position > 0) {
            return 5;
        } else if (obj instanceof ContentItemGift && position > 0) {
            return 7;
        } else if (obj instanceof ContentItem) {
            return 1;
        } else if (obj instanceof CategoryObject) {
            return 2;
        } else if (obj instanceof ButtonSide) {
            return 3;
        } else if (obj instanceof ContentItemDescription) {
            return 4;
        } else if (obj instanceof ContentItemPromotion) {
            return 6;
        }
        // The trailing Integer marker and any class not tested above end up here and are drawn as
        // the footer.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The type is computed once and drives both inflation and binding, so the holder's filled
        // fields always match the bind method chosen below.
        int viewType = getItemViewType(position);
        // The list offers only a recycled view that was inflated for the same view type, which is
        // why the cached holder can be reused without checking its layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(activity);
            switch (viewType) {
                case 1:
                    convertView = inflater.inflate(SecondaryResourceIds.detailItemRow, parent, false);
                    viewHolder.imagePager = (ViewPager) convertView.findViewById(PrimaryResourceIds.detailImagePager);
                    viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailItemTitle);
                    viewHolder.subtitleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailItemDescription);
                    // Recorded only when the row is inflated, so a recycled item row is never
                    // added twice.
                    imagePagers.add(viewHolder.imagePager);
                    break;
                case 2:
                    convertView = inflater.inflate(SecondaryResourceIds.detailCategoryRow, parent, false);
                    viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailCategoryText);
                    viewHolder.subtitleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailSubCategoryText);
                    viewHolder.shopOnlineButton = (TextView) convertView.findViewById(PrimaryResourceIds.detailShopOnlineButton);
                    break;
                case 3:
                    convertView = inflater.inflate(SecondaryResourceIds.detailTabRow, parent, false);
                    viewHolder.leftTab = (TextView) convertView.findViewById(PrimaryResourceIds.detailLeftTab);
                    viewHolder.rightTab = (TextView) convertView.findViewById(PrimaryResourceIds.detailRightTab);
                    break;
                case 4:
                    convertView = inflater.inflate(SecondaryResourceIds.detailDescriptionRow, parent, false);
                    viewHolder.image = (ImageView) convertView.findViewById(PrimaryResourceIds.detailDescriptionImage);
                    viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailDescriptionText);
                    break;
                case 5:
                    convertView = inflater.inflate(SecondaryResourceIds.detailProductRow, parent, false);
                    viewHolder.sizeText = (TextView) convertView.findViewById(PrimaryResourceIds.detailProductSize);
                    viewHolder.benefitText = (TextView) convertView.findViewById(PrimaryResourceIds.detailProductBenefit);
                    viewHolder.ingredientText = (TextView) convertView.findViewById(PrimaryResourceIds.detailProductIngredient);
                    viewHolder.howToUseText = (TextView) convertView.findViewById(PrimaryResourceIds.detailProductHowToUse);
                    break;
                case 6:
                    convertView = inflater.inflate(SecondaryResourceIds.detailPromotionRow, parent, false);
                    viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailPromotionPeriod);
                    viewHolder.deeplinkButton = (TextView) convertView.findViewById(PrimaryResourceIds.detailDeeplinkButton);
                    viewHolder.participateButton = (TextView) convertView.findViewById(PrimaryResourceIds.detailParticipateButton);
                    viewHolder.redeemButton = (TextView) convertView.findViewById(PrimaryResourceIds.detailRedeemButton);
                    viewHolder.pickupButton = (TextView) convertView.findViewById(PrimaryResourceIds.detailPickupButton);
                    viewHolder.checkStatusButton = (TextView) convertView.findViewById(PrimaryResourceIds.detailCheckStatusButton);
                    break;
                case 7:
                    convertView = inflater.inflate(SecondaryResourceIds.detailGiftRow, parent, false);
                    viewHolder.pointNeedText = (TextView) convertView.findViewById(PrimaryResourceIds.detailGiftPointNeed);
                    viewHolder.pointBalanceText = (TextView) convertView.findViewById(PrimaryResourceIds.detailGiftPointBalance);
                    viewHolder.expiryText = (TextView) convertView.findViewById(PrimaryResourceIds.detailGiftExpiry);
                    break;
                case 8:
                    convertView = inflater.inflate(SecondaryResourceIds.detailRelatedRow, parent, false);
                    viewHolder.thumbnail = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.detailRelatedImage);
                    viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.detailRelatedTitle);
                    break;
                default:
                    // The footer has no views to look up, so its holder stays empty.
                    convertView = inflater.inflate(SecondaryResourceIds.detailFooterRow, parent, false);
                    break;
            }
            // Every row, the footer included, gets a holder tag, so the else branch can always
            // cast the tag back.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (itemBackground != 0) {
            convertView.setBackgroundResource(itemBackground);
        }

        // Each cast below matches the class test that produced the view type for the same
        // position; type 0 binds nothing.
        switch (viewType) {
            case 1:
                bindItem(viewHolder, (ContentItem) getItem(position));
                break;
            case 2:
                bindCategory(viewHolder, (CategoryObject) getItem(position));
                break;
            case 3:
                bindTabs(viewHolder, (ButtonSide) getItem(position));
                break;
            case 4:
                bindDescription(viewHolder, (ContentItemDescription) getItem(position));
                break;
            case 5:
                bindProduct(viewHolder, (ContentItemProduct) getItem(position));
                break;
            case 6:
                bindPromotion(viewHolder, (ContentItemPromotion) getItem(position));
                break;
            case 7:
                bindGift(viewHolder, (ContentItemGift) getItem(position));
                break;
            case 8:
                bindRelated(viewHolder, (ContentRelatedItem) getItem(position));
                break;
            // Footer rows are left exactly as inflated.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Builds a new ImagePagerAdapter on every bind, replacing whatever adapter the recycled pager
     * held.
     */
    private void bindItem(ViewHolder viewHolder, ContentItem item) {
        // playVideo true: a video image opens the player of the configured host.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(activity, item.getImageList(), true, false);
        viewHolder.imagePager.setAdapter(pagerAdapter);
        // getLocaleText picks one of the three language variants. The title is always set, while
        // the short description is hidden when it is empty.
        viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC()));
        setOptionalText(viewHolder.subtitleText, LocaleHelper.getInstance().getLocaleText(item.getShortDescriptionEN(),
                item.getShortDescriptionZH(), item.getShortDescriptionSC()));
    }

    /**
     * Both categories are used without a null check, so the CategoryObject must carry a category
     * and a sub-category. The click listeners capture these objects and are created again on every
     * bind, so they always match the row's current entry.
     */
    private void bindCategory(ViewHolder viewHolder, CategoryObject object) {
        final ContentCategory category = object.getContentCategory();
        final ContentCategory subCategory = object.getSubContentCategory();
        viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(category.getTitleEN(), category.getTitleZH(), category.getTitleSC()));
        viewHolder.subtitleText.setText(LocaleHelper.getInstance().getLocaleText(subCategory.getTitleEN(), subCategory.getTitleZH(), subCategory.getTitleSC()));
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClicked(category.getId());
                }
            }
        });
        viewHolder.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the parent category id first and the sub-category id second.
                    listener.onSubCategoryClicked(category.getId(), subCategory.getId());
                }
            }
        });

        // Only items sold in the online store carry a store item id; others have 0 or -1.
        if (object.getStoreItemId() != null && object.getStoreItemId() > 0) {
            viewHolder.shopOnlineButton.setVisibility(View.VISIBLE);
            viewHolder.shopOnlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShopOnline();
                    }
                }
            });
        } else {
            // Hiding is required because a recycled row may have shown the button for an earlier
            // entry.
            viewHolder.shopOnlineButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example: for LEFT both tabs show and only the left is selected; for RIGHT both show and only
     * the right is selected; for NO_LEFT the left is gone and neither is selected.
     */
    private void bindTabs(ViewHolder viewHolder, ButtonSide side) {
        viewHolder.leftTab.setVisibility(side == ButtonSide.NO_LEFT ? View.GONE : View.VISIBLE);
        viewHolder.leftTab.setSelected(side == ButtonSide.LEFT);
        viewHolder.rightTab.setSelected(side == ButtonSide.RIGHT);
        viewHolder.leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftTab();
                }
            }
        });
        viewHolder.rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightTab();
                }
            }
        });
    }

    private void bindDescription(ViewHolder viewHolder, ContentItemDescription description) {
        // A recycled row keeps no image from an earlier description.
        viewHolder.image.setImageDrawable(null);
        if (!TextUtils.isEmpty(description.getImage())) {
            // The image loads asynchronously into the view cleared above; a null or empty address
            // leaves the view blank.
            ImageLoader.getInstance().displayImage(description.getImage(), viewHolder.image);
        }
        // The font size is read from the preferences on every bind, so a changed setting shows
        // once the list redraws; setTextSize takes the value in sp.
        viewHolder.titleText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
        viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(description.getDescriptionEN(),
                description.getDescriptionZH(), description.getDescriptionSC()));
    }

    /**
     * Each of the four fields hides its view when the text in the chosen language is empty, so a
     * product with only a size shows just one line.
     */
    private void bindProduct(ViewHolder viewHolder, ContentItemProduct product) {
        setOptionalText(viewHolder.sizeText, LocaleHelper.getInstance().getLocaleText(product.getSizeEN(), product.getSizeZH(), product.getSizeSC()));
        setOptionalText(viewHolder.benefitText, LocaleHelper.getInstance().getLocaleText(product.getBenefitEN(), product.getBenefitZH(), product.getBenefitSC()));
        setOptionalText(viewHolder.ingredientText, LocaleHelper.getInstance().getLocaleText(product.getIngredientEN(), product.getIngredientZH(), product.getIngredientSC()));
        setOptionalText(viewHolder.howToUseText, LocaleHelper.getInstance().getLocaleText(product.getHowToUseEN(), product.getHowToUseZH(), product.getHowToUseSC()));
    }

    /**
     * Each action button shows only when the promotion offers it: a deep link, a lucky draw, a
     * coupon, a pickup group without a delivery yet, or a delivery to check.
     */
    private void bindPromotion(ViewHolder viewHolder, ContentItemPromotion promotion) {
        // A missing start or end date is formatted as an empty string, so the period text still
        // renders, with that side blank.
        viewHolder.titleText.setText(activity.getString(StringRes.detailPromotionPeriod,
                formatDate(promotion.getPromotionStartDate()), formatDate(promotion.getPromotionEndDate())));

        // Each button below is set both ways, visible or gone, because the row may be recycled
        // from a promotion that offered different actions.
        if (!TextUtils.isEmpty(promotion.getDeepLinkToGo())) {
            viewHolder.deeplinkButton.setVisibility(View.VISIBLE);
            viewHolder.deeplinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeeplink();
                    }
                }
            });
        } else {
            viewHolder.deeplinkButton.setVisibility(View.GONE);
        }

        if (promotion.isLuckyDraw()) {
            viewHolder.participateButton.setVisibility(View.VISIBLE);
            // After the user has taken part, the button stays visible but shows the participated
            // text and is disabled, so it cannot be pressed again.
            viewHolder.participateButton.setText(promotion.isParticipate() ? StringRes.detailParticipated : StringRes.detailParticipate);
            viewHolder.participateButton.setEnabled(!promotion.isParticipate());
            viewHolder.participateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onParticipate();
                    }
                }
            });
        } else {
            viewHolder.participateButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(promotion.getCouponSerialNumber())) {
            // Only a status exactly equal to COUPON_USED counts as used; any other status,
            // including null, leaves the redeem button enabled.
            boolean used = COUPON_USED.equals(promotion.getCouponStatus());
            viewHolder.redeemButton.setVisibility(View.VISIBLE);
            viewHolder.redeemButton.setText(used ? StringRes.detailCouponUsed : StringRes.detailRedeem);
            viewHolder.redeemButton.setEnabled(!used);
            viewHolder.redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The two callbacks always come in this order, within the same click.
                        listener.onPrepareAction();
                        listener.onRedeem();
                    }
                }
            });
        } else {
            viewHolder.redeemButton.setVisibility(View.GONE);
        }

        // The delivery number decides between the last two buttons: with one, only check status
        // shows; without one, pickup shows only for a positive pickup group id. Example: no
        // delivery number and group 0 hides both.
        boolean hasDelivery = !TextUtils.isEmpty(promotion.getDeliveryNo());
        if (!hasDelivery && promotion.getPickupGroupId() != null && promotion.getPickupGroupId() > 0) {
            viewHolder.pickupButton.setVisibility(View.VISIBLE);
            viewHolder.pickupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectPickupStore();
                    }
                }
            });
        } else {
            viewHolder.pickupButton.setVisibility(View.GONE);
        }

        if (hasDelivery) {
            viewHolder.checkStatusButton.setVisibility(View.VISIBLE);
            viewHolder.checkStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckStatus();
                    }
                }
            });
        } else {
            viewHolder.checkStatusButton.setVisibility(View.GONE);
        }
    }

    private void bindGift(ViewHolder viewHolder, ContentItemGift gift) {
        // The points needed go into the format as returned, while the balance is first turned into
        // a string with String.valueOf.
        viewHolder.pointNeedText.setText(activity.getString(StringRes.detailPointNeed, gift.getPointNeed()));
        viewHolder.pointBalanceText.setText(activity.getString(StringRes.detailPointBalance, String.valueOf(gift.getGiftPointsBalance())));
        // The expiry date comes from the profile, so it is absent before login.
        if (gift.getPointsExpiryDate() != null) {
            viewHolder.expiryText.setVisibility(View.VISIBLE);
            viewHolder.expiryText.setText(activity.getString(StringRes.detailPointExpiry, formatDate(gift.getPointsExpiryDate())));
        } else {
            // Hidden rather than emptied, so a recycled row does not keep an earlier gift's expiry
            // line.
            viewHolder.expiryText.setVisibility(View.GONE);
        }
    }

    private void bindRelated(ViewHolder viewHolder, ContentRelatedItem item) {
        // Clicks on this row are handled by the list's item click listener.
        String image = item.getImageList().isEmpty() ? item.getThumbnail() : item.getImageList().get(0).getImage();
        ImageLoaderManager.getInstance().loadImage(viewHolder.thumbnail, image);
        viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC()));
    }

    /**
     * Treats null and empty alike and hides the view; otherwise it shows the view again, which
     * undoes a hide from an earlier bind of a recycled row.
     */
    private void setOptionalText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Returns an empty string for null; otherwise a zero-padded year-month-day string in the
     * default time zone, using a new formatter on each call.
     */
    private String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Views looked up once per inflated row; only the fields of the row's type are set.
     */
    private class ViewHolder {
        /**
         * Fields that the row's type does not use stay null, so a bind method may touch only the
         * fields its getView case fills.
         */
        ViewPager imagePager;
        /**
         * Shared by five row types: it holds the item title, category title, description text,
         * promotion period or related title, depending on the layout.
         */
        TextView titleText;
        TextView subtitleText;
        TextView shopOnlineButton;
        TextView leftTab;
        TextView rightTab;
        ImageView image;
        NetworkImageView thumbnail;
        TextView sizeText;
        TextView benefitText;
        TextView ingredientText;
        TextView howToUseText;
        TextView deeplinkButton;
        TextView participateButton;
        TextView redeemButton;
        TextView pickupButton;
        TextView checkStatusButton;
        TextView pointNeedText;
        TextView pointBalanceText;
        TextView expiryText;
    }
}
