/*
 * Feeds a ViewPager one inflated page per Image in the list. Each page shows a network-loaded
 * picture and, when the Image has a video link, a duration plus one of two video markers.
 * instantiateItem builds, attaches and returns the page view itself as the page key,
 * isViewFromObject matches keys by identity, and destroyItem detaches the view again. A tap opens
 * a video activity chosen by the app's video-host setting when playVideo is on and a link exists;
 * otherwise it is passed to the ImageClickListener set by the owner.
 */
package app.account;

import app.resources.AppState;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.activity.detail.YouTubeActivity;
import com.cyvetec.iloyalty.activity.detail.YoukuActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.pojo.Image;

import app.api.ImageLoaderManager;
import app.resources.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Elements are cast to Image on each use; getCount returns its size, so it must not be null.
	 */
	private List images;
	private boolean playVideo;
	/**
	 * When true, video pages show the video icon and hide the play button; when false, the
	 * reverse.
	 */
	private boolean playButtonVisible;
	private ImageClickListener imageClickListener;
	private View.OnClickListener videoClickListener;
	private List loadedImageViewList = new ArrayList();

	public interface ImageClickListener {
		void onImageClick();
	}

	public ImagePagerAdapter(Context context, List images, boolean playVideo, boolean playButtonVisible) {
		this.context = context;
		this.images = images;
		this.playVideo = playVideo;
		this.playButtonVisible = playButtonVisible;
	}

	public void setVideoClickListener(View.OnClickListener videoClickListener) {
		this.videoClickListener = videoClickListener;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == ((View) o);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh page is inflated on every call; nothing is recycled between positions.
		View view = inflater.inflate(SecondaryResourceIds.imagePagerItem, null);
		NetworkImageView imageView = (NetworkImageView) view.findViewById(PrimaryResourceIds.pagerImage);
		View buttonPlay = view.findViewById(PrimaryResourceIds.playButton);
		TextView duration = (TextView) view.findViewById(PrimaryResourceIds.videoDuration);
		View videoIcon = view.findViewById(PrimaryResourceIds.videoIcon);

		// The container is cast to ViewPager when the page is attached, so this adapter only works
		// inside one.
		ImageLoaderManager.getInstance().loadImage(imageView, ((Image) images.get(position)).getImage());
		((ViewPager) container).addView(view, 0);

		// An empty or null video link hides both markers, so plain images show no overlay.
		if (!TextUtils.isEmpty(((Image) images.get(position)).getVideoLink())) {
			if (playButtonVisible) {
				videoIcon.setVisibility(View.VISIBLE);
				buttonPlay.setVisibility(View.GONE);
			} else {
				videoIcon.setVisibility(View.GONE);
				buttonPlay.setVisibility(View.VISIBLE);
			}

			duration.setText(((Image) images.get(position)).getDuration());
		} else {
			buttonPlay.setVisibility(View.GONE);
			videoIcon.setVisibility(View.GONE);
		}

		// Playback needs both the constructor flag and a link; otherwise the tap is only reported
		// through imageClickListener, even for video items.
		if (playVideo && !TextUtils.isEmpty(((Image) images.get(position)).getVideoLink())) {
			// The link rides on the view's tag, so the click handler reads it from the clicked
			// view rather than from position.
			imageView.setTag(((Image) images.get(position)).getVideoLink());
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (videoClickListener != null) {
						videoClickListener.onClick(v);
					}
					// The APPVIDEOHOST setting picks the player: YOUKU or YOUTUBE each start their
					// activity with a bundle built from the link, and any other value starts
					// nothing. The context is cast to Activity, so this path needs an Activity
					// context.
					if (AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPVIDEOHOST).equals("YOUKU")) {
						Intent intent = new Intent((Activity) context, YoukuActivity.class);
						Bundle bundle = BundleManager.youkuLinkBundle((String) v.getTag());
						intent.putExtras(bundle);
						((Activity) context).startActivity(intent);
					} else if (AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPVIDEOHOST).equals("YOUTUBE")) {
						Intent intent = new Intent((Activity) context, YouTubeActivity.class);
						Bundle bundle = BundleManager.youtubeLinkBundle((String) v.getTag());
						intent.putExtras(bundle);
						((Activity) context).startActivity(intent);
					}
				}
			});
		} else {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageClickListener != null) {
						imageClickListener.onImageClick();
					}
				}
			});
		}
		// Returning the view makes it the key object that isViewFromObject and destroyItem later
		// receive.
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		System.gc();
	}

	public void setImageClickListener(ImageClickListener listener) {
		this.imageClickListener = listener;
	}
}
