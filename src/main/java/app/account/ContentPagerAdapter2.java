/*
 * Builds one fragment per ContentSection for a fragment-state pager, choosing the fragment class
 * from the section's content type and giving it an argument bundle. Pager positions are wrapped
 * modulo the section count, and the wrapped value in currentPosition selects the section whose
 * data fills the arguments. Destroyed listing fragments release their views, and every fifth
 * destroy requests garbage collection. setInitialPage only affects fragments created after it is
 * called.
 */
package app.account;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.antonyt.infiniteviewpager.AndroidFragmentStatePagerAdapter;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSection.ContentType;
import com.cyvetec.iloyalty.util.BrowserUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.listing.AbstractListingFragment;
import app.listing.CategoryListFragment;
import app.listing.PromotionFragment;
import app.listing.SectionListFragment;
import app.product.CategoryGridFragment;
import app.browser.InAppBrowserFragment;

import java.util.List;

public class ContentPagerAdapter2 extends AndroidFragmentStatePagerAdapter {

	private List sections;
	/**
	 * Null until setInitialPage is called; it is passed unchanged into every swipe-page bundle.
	 */
	private Integer initialPage;
	private Activity activity;
	private int destroyCount;
	private int currentPosition;
	public ContentPagerAdapter2(Activity activity, FragmentManager fm, List sections) {
		super(fm);
		this.activity = activity;
		this.sections = sections;
		this.initialPage = null;
	}
	
	public void setInitialPage(Integer page)
	{
		this.initialPage = page;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object instanceof AbstractListingFragment)
		{
			LogController.log("clean system object " + object);
			((AbstractListingFragment)object).releaseViews();
		}
		super.destroyItem(container, position, object);
		
		// destroyCount goes 0,1,2,3,4 across five destroys; on the fifth call it is already 4, so
		// gc is requested and the count restarts at 0.
		if(destroyCount >= 4)
		{
			System.gc();
			destroyCount = 0;
		}
		else
		{
			destroyCount ++;
		}
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment ret = null;
		

		try 
	{
		// Wraps pager positions, e.g. position 7 with 3 sections becomes 1; with no sections the
		// modulo by zero throws ArithmeticException and control goes to the catch.
		position = position % this.getCount();
		currentPosition = position;
	} 
			catch (Exception e) 
	{
		// restart the app from the splash screen shortly after exiting
		Intent mStartActivity = new Intent(activity, SplashScreenActivity.class);
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(activity, mPendingIntentId,    mStartActivity,
		                      PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		// Fires the splash-screen intent 300 ms from now, after System.exit has ended the process;
		// FLAG_CANCEL_CURRENT replaces any earlier pending restart with request code 0.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent);
		System.exit(0);
		return null;
	}
		
		ContentType ct = ((ContentSection)sections.get(position)).getContentType();
		
		
		// GENERAL, GIFT and ABOUT all map to CategoryListFragment; only INAPPBROWSER gets a
		// URL-based bundle instead of the swipe-page bundle.
		if(ct == ContentType.HOME)
		{
			ret = new SectionListFragment();
			
		}
		else if(ct == ContentType.GENERAL || ct == ContentType.GIFT)
		{
			
			ret = new CategoryListFragment();
		}
			
		else if(ct == ContentType.PROMOTION)
		{ 
			 
			LogController.log("PROMOTION Type : "+ct);
			ret = new PromotionFragment();
		}
		else if(ct == ContentType.ABOUT)
		{
			ret = new CategoryListFragment();
		}
		else if(ct == ContentType.PRODUCT)
		{	
			 
			ret = new CategoryGridFragment();
		}
		else if(ct == ContentType.INAPPBROWSER)
		{
			ContentSection section = (ContentSection)sections.get(currentPosition);
			String url = BrowserUtil.getStringByLocal(section.getUrlZH(),section.getUrlSC(), section.getUrlEN());
			ret = new InAppBrowserFragment();
			ret.setArguments(BrowserUtil.getBrowserFragmentArgument(url, String.valueOf(section.getId())));
			
		}
		
		if(ct != ContentType.INAPPBROWSER)
		ret.setArguments(BundleManager.swipePageBundle((ContentSection)sections.get(currentPosition),initialPage));

		return ret;
	}

}
