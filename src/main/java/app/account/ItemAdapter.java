/*
 * Drives a ListView of mixed rows built from a list holding Integer markers, ContentCategory,
 * SpinnerObject and ContentItem entries. getItemViewType maps each entry to one of nine row types.
 * getView inflates that type's layout once, caches its child views in a ViewHolder on the row's
 * tag, then hands the holder to a bind method for the entry. Featured rows host an auto-scrolling
 * image pager backed by ImagePagerAdapter, and each pager created is kept so release can detach
 * their adapters. Taps on featured content go to OnItemActionListener along with an analytics
 * event.
 */
package app.account;

import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.content.AnalyticsTracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItem.ItemDisplayType;
import com.cyvetec.iloyalty.pojo.SpinnerObject;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.viewpagerindicator.CirclePageIndicator;

import app.api.ImageLoaderManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemAdapter extends BaseAdapter {
	/**
	 * Receives the list position of a featured row whose image or more button was tapped.
	 */
	public interface OnItemActionListener {
		void onItemClick(int position);
	}

	/**
	 * Featured-row pagers, added only when their row is inflated, so releasePagers can clear their
	 * adapters; recycled rows are not added again.
	 */
	private List autoScrollPagers = new ArrayList();
	private Context context;
	/**
	 * Must be non-null; entries are read through getItem and cast according to getItemViewType.
	 */
	private List items;
	private OnItemActionListener listener;
	private float adHeight;
	private float bannerHeight;
	private float contentWidth;
	private float featuredHeight;

	public ItemAdapter(Context context, List items, OnItemActionListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		// The featured pager keeps a 320:206 width-to-height ratio of the device width; for a 1080
		// px wide device this is 1080 / 320 * 206 = 695.25, cast to 695 when applied.
		featuredHeight = DeviceUtil.getDeviceWidth(context) / 320.0F * 206.0F;
		// Banner and ad images span the device width minus large padding on both sides, e.g. 1080
		// - 2 * 32 = 1016 px.
		contentWidth = ((float) DeviceUtil.getDeviceWidth(context)) - (context.getResources()
				.getDimensionPixelOffset(DimenIds.dimenPadLarge) * 2);
		// Ads keep a 300:250 ratio of contentWidth, so 1016 gives 846.67; the division is done in
		// float because contentWidth is a float.
		adHeight = (contentWidth / 300) * 250;
		// Banners keep a 300:72 ratio: 1016 / 300 * 72 = 243.84, cast to 243 in getView.
		bannerHeight = (contentWidth / 300) * 72;
	}

	/**
	 * Detaching each adapter makes the pager drop its pages; the list is then emptied, so a
	 * repeated call does nothing further.
	 */
	private void releasePagers() {
		Iterator it = autoScrollPagers.iterator();
		while (it.hasNext()) {
			AutoScrollViewPager pager = (AutoScrollViewPager) it.next();

			if (pager != null) {
				pager.setAdapter(null);
			}
		}
		autoScrollPagers.clear();
	}

	/**
	 * Drops the item listener and detaches every tracked pager adapter.
	 */
	public void release() {
		listener = null;
		releasePagers();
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
		// Positions double as ids, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 through 8, so ListView keeps a recycle
		// pool per row type.
		return 9;
	}

	// View types: 0 header, 1 footer, 2 spinner, 3 category, 4 big, 5 small, 6 text, 7 banner, 8 ad
	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		// Integer entries are markers: 0 is a header, 1 a footer; any other integer falls through
		// to the final return.
		if (obj instanceof Integer) {
			int viewType = (Integer) this.getItem(position);
			switch (viewType) {
			case 0:
				return 0;
			case 1:
				return 1;
			}
		} else if (obj instanceof ContentCategory) {
			return 3;
		} else if (obj instanceof ContentItem) {
			// A ContentItem with a display type outside these five also falls through.
			ContentItem contentItem = (ContentItem) obj;
			if (contentItem.getDisplayItemDisplayType() == ItemDisplayType.BIG)
				return 4;
			if (contentItem.getDisplayItemDisplayType() == ItemDisplayType.SMALL)
				return 5;
			if (contentItem.getDisplayItemDisplayType() == ItemDisplayType.TEXT)
				return 6;
			if (contentItem.getDisplayItemDisplayType() == ItemDisplayType.BANNER)
				return 7;
			if (contentItem.getDisplayItemDisplayType() == ItemDisplayType.AD)
				return 8;
		} else if (obj instanceof SpinnerObject) {
			return 2;
		}

		// Anything unmatched is treated as type 0 and gets the header layout with no binding.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// ListView only passes back a convertView of the same type, so a cached holder has the
		// fields its bind method needs.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Each case fills only the holder fields its bind method reads; the rest stay null.
			switch (getItemViewType(position)) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listHeader, parent, false);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listFooter, parent, false);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listSpinner, parent, false);
				viewHolder.subtitleText = (TextView) convertView.findViewById(PrimaryResourceIds.spinnerText);
				viewHolder.spinnerIcon = (ImageView) convertView.findViewById(PrimaryResourceIds.spinnerIcon);
				break;
			case 3:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listCategory, parent, false);
				viewHolder.categoryTitle = (TextView) convertView.findViewById(PrimaryResourceIds.categoryTitle);
				break;
			case 4:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listBigItem, parent, false);
				viewHolder.sectionTitle = (TextView) convertView.findViewById(PrimaryResourceIds.bigSectionTitle);
				viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.bigTitle);
				viewHolder.subtitleText = (TextView) convertView.findViewById(PrimaryResourceIds.bigDescription);
				viewHolder.autoScrollPager = (AutoScrollViewPager) convertView.findViewById(PrimaryResourceIds.bigPager);
				// The featured pager spans the full device width and uses featuredHeight, fixed
				// once at inflation.
				viewHolder.autoScrollPager.getLayoutParams().width = DeviceUtil.getDeviceWidth(context);
				viewHolder.pageIndicator = (CirclePageIndicator) convertView.findViewById(PrimaryResourceIds.bigPageIndicator);
				viewHolder.autoScrollPager.getLayoutParams().height = (int) featuredHeight;
				viewHolder.moreButton = convertView.findViewById(PrimaryResourceIds.moreButton);
				viewHolder.newBadge = convertView.findViewById(PrimaryResourceIds.newBadge);
				// Tracked here, at inflation, so each pager is added once however often its row is
				// rebound.
				autoScrollPagers.add(viewHolder.autoScrollPager);
				break;
			case 5:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listSmallItem, parent, false);
				viewHolder.image = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.smallImage);
				viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.smallTitle);
				viewHolder.newBadge = convertView.findViewById(PrimaryResourceIds.newBadge);
				viewHolder.durationText = (TextView) convertView.findViewById(PrimaryResourceIds.videoDuration);
				viewHolder.videoContainer = convertView.findViewById(PrimaryResourceIds.videoContainer);
				break;
			case 6:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listTextItem, parent, false);
				viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.textTitle);
				viewHolder.subtitleText = (TextView) convertView.findViewById(PrimaryResourceIds.textDescription);
				viewHolder.newBadge = convertView.findViewById(PrimaryResourceIds.newBadge);
				break;
			case 7:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listBannerItem, parent, false);
				viewHolder.image = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.bannerImage);
				viewHolder.image.getLayoutParams().width = (int) contentWidth;
				viewHolder.image.getLayoutParams().height = (int) bannerHeight;
				viewHolder.titleText = (TextView) convertView.findViewById(PrimaryResourceIds.bannerTitle);
				viewHolder.newBadge = convertView.findViewById(PrimaryResourceIds.newBadge);
				break;
			case 8:
				convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.listAdItem, parent, false);
				viewHolder.image = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.adImage);
				viewHolder.image.getLayoutParams().width = (int) contentWidth;
				viewHolder.image.getLayoutParams().height = (int) adHeight;
				viewHolder.newBadge = convertView.findViewById(PrimaryResourceIds.newBadge);
				viewHolder.durationText = (TextView) convertView.findViewById(PrimaryResourceIds.videoDuration);
				viewHolder.videoContainer = convertView.findViewById(PrimaryResourceIds.videoContainer);
				break;
			}
			// The holder rides on the row's tag, so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on both fresh and recycled rows; header and footer rows have nothing to
		// bind.
		switch (getItemViewType(position)) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			bindSpinner(viewHolder, position);
			break;
		case 3:
			bindCategory(viewHolder, position);
			break;
		case 4:
			bindFeatured(viewHolder, position);
			break;
		case 5:
			bindContentItem(viewHolder, position);
			break;
		case 6:
			bindText(viewHolder, position);
			break;
		case 7:
			bindBanner(viewHolder, position);
			break;
		case 8:
			bindAd(viewHolder, position);
			break;
		}

		return convertView;
	}

	private void bindAd(ViewHolder viewHolder, int position) {
		final ContentItem item = (ContentItem) getItem(position);

		ImageLoaderManager.getInstance().loadImage(viewHolder.image, item.getAdImage());

		// The video overlay shows when any of the three language variants has a link, and only
		// then is the duration set.
		if (TextUtils.isEmpty(item.getVideoLinkEN()) && TextUtils.isEmpty(item.getVideoLinkZH())
				&& TextUtils.isEmpty(item.getVideoLinkSC())) {
			viewHolder.videoContainer.setVisibility(View.GONE);
		} else {
			viewHolder.videoContainer.setVisibility(View.VISIBLE);
			viewHolder.durationText.setText(item.getVideoDuration());
		}

		bindNewBadge(item, viewHolder);
	}

	private void bindContentItem(ViewHolder viewHolder, int position) {
		final ContentItem item = (ContentItem) getItem(position);
		viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(),
				item.getTitleSC()));

		ImageLoaderManager.getInstance().loadImage(viewHolder.image, item.getThumbnail());
		if (TextUtils.isEmpty(item.getVideoLinkEN()) && TextUtils.isEmpty(item.getVideoLinkZH())
				&& TextUtils.isEmpty(item.getVideoLinkSC())) {
			viewHolder.videoContainer.setVisibility(View.GONE);
		} else {
			viewHolder.videoContainer.setVisibility(View.VISIBLE);
			viewHolder.durationText.setText(item.getVideoDuration());
		}

		bindNewBadge(item, viewHolder);
	}

	private void bindBanner(ViewHolder viewHolder, int position) {
		final ContentItem item = (ContentItem) getItem(position);

		ImageLoaderManager.getInstance().loadImage(viewHolder.image, item.getBannerImage());
		viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(),
				item.getTitleSC()));

		bindNewBadge(item, viewHolder);
	}

	private void bindCategory(ViewHolder viewHolder, int position) {
		final ContentCategory item = (ContentCategory) getItem(position);
		viewHolder.categoryTitle.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(),
				item.getTitleSC()));

		// The margin is set on the title's parent, whose layout params are cast to
		// MarginLayoutParams.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((View) viewHolder.categoryTitle.getParent()).getLayoutParams();
		// Only the first row gets a top gap equal to the icon-size dimension. Other rows reset it
		// to 0, which matters because a recycled view may carry the gap from an earlier first row.
		if (position == 0) {
			params.topMargin = (int) context.getResources().getDimension(DimenIds.dimenIconSize);
		} else {
			params.topMargin = 0;
		}
	}

	private void bindSpinner(ViewHolder viewHolder, int position) {
		final SpinnerObject item = (SpinnerObject) getItem(position);
		viewHolder.spinnerIcon.setBackgroundResource(DrawableIds.drawableSpinnerIcon);
		viewHolder.subtitleText.setText(item.getSpinnerObject());
	}

	/**
	 * Both visibilities are set explicitly because a recycled row may still show the badge of a
	 * previous item.
	 */
	private void bindNewBadge(ContentItem item, ViewHolder viewHolder) {
		if (item.isNew()) {
			viewHolder.newBadge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.newBadge.setVisibility(View.GONE);
		}
	}

	private void bindFeatured(final ViewHolder viewHolder, final int position) {
		final ContentItem item = (ContentItem) getItem(position);

		bindNewBadge(item, viewHolder);

		viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(),
				item.getTitleSC()));
		viewHolder.subtitleText.setText(LocaleHelper.getInstance().getLocaleText(item.getShortDescriptionEN(),
				item.getShortDescriptionZH(), item.getShortDescriptionSC()));

		// A new adapter is built on every bind, with video playback off and the video icon shown,
		// so a tap on any page, video or not, reaches the image click listener below.
		ImagePagerAdapter adapter = new ImagePagerAdapter(context, item.getImageList(), false, true);
		viewHolder.sectionTitle.setText(LocaleHelper.getInstance().getLocaleText(item.getSectionEN(),
				item.getSectionZH(), item.getSectionSC()));
		adapter.setImageClickListener(new ImagePagerAdapter.ImageClickListener() {

			@Override
			public void onImageClick() {
				// Image taps and more-button taps report the same position and log the same
				// analytics event, with -1 for the three numeric fields, built from the English
				// title and section.
				listener.onItemClick(position);
				AnalyticsTracker.getInstance().trackEvent(SharedPreferenceHelper.getInstance().getMemberId(),
						"CLICK", -1, -1, -1,
						String.format("Click Content [%s] From [%s]", item.getTitleEN(), item.getSectionEN()));
			}
		});
		viewHolder.autoScrollPager.setAdapter(adapter);
		// The page is restored from the item, and onPageSelected writes it back, so a row recycled
		// for another item and later rebound returns to the page last shown for this item.
		viewHolder.autoScrollPager.setCurrentItem(item.getImageCurrentPosition());
		viewHolder.autoScrollPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				item.setImageCurrentPosition(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Auto scroll runs with an interval of 5000 and a scroll animation stretched by a factor
		// of 5.
		viewHolder.autoScrollPager.setInterval(5000);
		viewHolder.autoScrollPager.setScrollDurationFactor(5);
		viewHolder.autoScrollPager.startAutoScroll();

		// The dot indicator is attached only when there is more than one image to page through.
		if (item.getImageList().size() > 1) {
			viewHolder.pageIndicator.setViewPager(viewHolder.autoScrollPager);
		}

		viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
				AnalyticsTracker.getInstance().trackEvent(SharedPreferenceHelper.getInstance().getMemberId(),
						"CLICK", -1, -1, -1,
						String.format("Click Content [%s] From [%s]", item.getTitleEN(), item.getSectionEN()));
			}
		});
	}

	/**
	 * Text rows show the localized title and short description that LocaleHelper picks from the
	 * three language variants.
	 */
	private void bindText(ViewHolder viewHolder, int position) {
		final ContentItem item = (ContentItem) getItem(position);
		viewHolder.titleText.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(),
				item.getTitleSC()));
		viewHolder.subtitleText.setText(LocaleHelper.getInstance().getLocaleText(item.getShortDescriptionEN(),
				item.getShortDescriptionZH(), item.getShortDescriptionSC()));
		bindNewBadge(item, viewHolder);
	}

	/**
	 * One holder class serves all nine row types; which fields are set depends on the type
	 * inflated.
	 */
	private class ViewHolder {
		TextView categoryTitle;
		TextView sectionTitle;
		TextView titleText;
		TextView subtitleText;
		ImageView spinnerIcon;
		AutoScrollViewPager autoScrollPager;
		CirclePageIndicator pageIndicator;
		View moreButton;
		NetworkImageView image;
		View newBadge;
		TextView durationText;
		View videoContainer;
	}
}
