/*
 * Lists the items of one sub-category and opens DetailActivity for a tapped item. setupData
 * rebuilds the inherited items list from the DAOs: the sub-category's child categories, the item
 * products under them, and a padding 0 at each end. Child category rows are dropped when the
 * section hides the category bar. New flags are cleared for items listed by NewItemDao, and
 * opening a new item records it and clears its flag. When the section enables it, the same
 * drag-based menu-bar toggling as the category list applies.
 */
package app.product;

import app.account.SearchableProductAdapter;

import app.content.ContentCategoryDao;
import app.content.NewItemDao;
import app.content.ContentExtrasStore;

import app.resources.AppState;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.util.DatabaseUtil;

import app.retain.OnlineStoreRetainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductListFragment.java
 *
 * This fragment shows the product list.
 *
 */

 public class  ProductListFragment extends ListBaseFragment
 {
	 private ContentCategory category;

	 private ContentCategory subCategory;

	 /**
	  * Package-private, unlike the other fields; built in setupView over items.
	  */
	 SearchableProductAdapter adapter;

	 private int position;
	 //Position of the sub category
	 private int subPosition;

	 /**
	  * Child categories of subCategory, used as the query set for item products.
	  */
	 private List products = new ArrayList();

	 /**
	  * Item products shown in the list; taps are resolved against this list by id.
	  */
	 private List itemProducts = new ArrayList();

	 private OnlineStoreRetainFragment eventTracker;

	 /**
	  * All five values come from the arguments; contentSection and subCategory must be present,
	  * since setupView and setupData dereference them.
	  */
	 private void getBundle() {
		 Bundle arguments = getArguments();
		 
		 this.contentSection = ((ContentSection)arguments.getParcelable("CONTENT_SECTION"));
		 this.position = arguments.getInt("POSITION");
		 this.subPosition = arguments.getInt("SUB_POSITION");
		 this.category = ((ContentCategory)arguments.getParcelable("DETAIL_CONTENT_CATEGORY"));
		 this.subCategory = ((ContentCategory)arguments.getParcelable("DETAIL_SUB_CONTENT_CATEGORY"));
	}

	 private void setupData() {
		 // Clears all three lists first, so a second call rebuilds rather than appends.
		 this.products.clear();
		 this.itemProducts.clear();
		 this.items.clear();
		 this.products.addAll(ContentCategoryDao.getInstance().getSubCategories(this.subCategory.getId(), this.contentSection.getId()));

		 List<ContentItemProduct> contentItemProducts = new ArrayList();
		 contentItemProducts.addAll(ContentCategoryDao.getInstance().getContentItemProductsByCategories(this.products));

		 List<Integer> newItems = NewItemDao.getInstance().getNewItemIds();
		 // An item flagged new loses the flag when its item id appears in the id list from
		 // NewItemDao; both the boolean and its string value "N" are set.
		 for (ContentItemProduct item : contentItemProducts) {
			 if (item.isNew()) {
				 for (int i : newItems) {
					 if (i ==  item.getItemId()) {
						 item.setNew(false);
						 item.setIsNewVaule("N");
					 }
				 }
			 }
		 }
		 this.itemProducts.addAll(contentItemProducts);
		 this.items.add(0);
		 this.items.addAll(DatabaseUtil.combineContentCategoryAndItem(this.products, this.itemProducts));
		 if (!contentSection.isDisplayCategoryBar()) {
			 // Stepping i back after a removal re-checks the element that shifted into slot i.
			 // Example: [0, C1, P1, C2] removes C1 at index 1, re-checks P1 at index 1, then
			 // removes C2 at index 3. The padding 0 is an Integer and stays.
			 for (int i = 0; i < items.size(); i++) {
				 if (items.get(i) instanceof ContentCategory) {
					 items.remove(i);
					 i--;
				 }
			 }
		 }
		 this.items.add(0);
		 // Requires the adapter from setupView, which onActivityCreated runs first.
		 adapter.notifyDataSetChanged();
	 }


	@Override
	protected boolean isSearchEnabled() {
		return true;
	}






	 private void setupView() {
		 this.adapter = new SearchableProductAdapter(getActivity(), this.items);
		 this.listView.setAdapter(this.adapter);

		 //When clicking on list item action.
		 this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView parent, View view, int index, long id) {
				 if ((ProductListFragment.this.items.get(index) instanceof ContentItem)) {
					 ContentItem contentItem = (ContentItem)ProductListFragment.this.items.get(index);


					 // Logs the tap with the item, section and category ids and the localized
					 // title before the detail screen opens.
					 ProductListFragment.this.eventTracker.sendUserLogWithStoreIds("CLICK_ITEM", contentItem.getId() + "", contentItem.getSectionId() + "", contentItem.getCategoryId() + "", new String[]{LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC())});


					//Find the clicked item.
					 for (ContentItemProduct product : (List<ContentItemProduct>) itemProducts) {
						 // Casts the clicked row to ContentItemProduct; the detail screen is built
						 // from the itemProducts entry with the same id.
						 if (((ContentItemProduct) items.get(index)).getId() == product.getId()) {

							//Attach the item images.
							 ContentItem item = new ContentItem(product);
							 List itemIDList = new ArrayList();
							 itemIDList.add(Integer.valueOf(item.getId()));
							 List imageList = ContentExtrasStore.getInstance().getImagesByItemIds(itemIDList);
							 item.setImageList(imageList);

							 // The new check reads the copied ContentItem, while clearNewFlag
							 // updates the list entry and redraws the row.
							 if(item.isNew()) {
								 AppState.getInstance().getViewedNewItemIds().add(item.getId());
								 NewItemDao.getInstance().markItemAsNew(item.getId());
								 clearNewFlag(product);
							 }




							 Intent intent = new Intent(getActivity(), DetailActivity.class);
							 intent.putExtras(BundleManager.contentSingleItemBundle(item, contentSection, false));
							 // Started through the activity with request code 10001, so the result
							 // is delivered to the activity rather than to this fragment.
							 getActivity().startActivityForResult(intent, 10001);
							 return;
						 }
					 }
				 }
			 }
		 });
		 this.listView.setOnTouchListener(new View.OnTouchListener() {
			 private float lastY;
			 
			 private float startY;
			 
			 private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

			 public boolean onTouch(View view, MotionEvent event) {
				 if (ProductListFragment.this.contentSection.getShowMenuBar()) {
					 // Releasing resets startY so the
					 // next drag records a fresh origin.
					 if (event.getAction() == MotionEvent.ACTION_UP)
						 this.startY = 0.0F;
					 if (event.getAction() == MotionEvent.ACTION_MOVE)
						 if (this.startY != 0.0F) {
							 this.lastY = event.getY();
							 // Uses the same thresholds as the category list, but each branch
							 // returns as soon as it has toggled the bar.
							 if (this.lastY > this.startY + this.touchSlop) {
								 ProductListFragment.this.hideMenuBar();
								 ((BaseQRCodeActivity)ProductListFragment.this.getActivity()).showMenu();
								 return false;
							 }
							 if (this.lastY < this.startY - this.touchSlop && ProductListFragment.this.checkCanScroll(ProductListFragment.this.listView)) {
								 ProductListFragment.this.showMenuBar();
								 ((BaseQRCodeActivity)ProductListFragment.this.getActivity()).hideMenu();
								 return false;
							 }
						 } else {
							 this.startY = event.getY();
						 }
				 }
				 return false;
			 }
		 });
		 // Starts with the bar hidden and the activity menu shown.
		 if (this.contentSection.getShowMenuBar()) {
			 ((BaseQRCodeActivity)getActivity()).showMenu();
			 hideMenuBar();
		 }
	 }
	 
	 public	void onActivityCreated(Bundle savedInstanceState)
	 {
		 super.onActivityCreated(savedInstanceState);
		 this.eventTracker = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
		 // getBundle must run before setupView, which reads contentSection, and setupView must run
		 // before setupData, which notifies the adapter.
		 getBundle();
		 setupView();
		 setupData();
	 }
	 
	 public void onDestroyView()
	 {
		 // Hides the activity menu when the list view goes away.
		 super.onDestroyView();
		 ((BaseQRCodeActivity)getActivity()).hideMenu();
	 }
	 
	 public void onDetach()
	 {
		 super.onDetach();
		 removeRetainFragment(this.eventTracker);
	 }
	 
	 public void onResume()
	 {
		 super.onResume();
		 ((BaseQRCodeActivity)getActivity()).setTitleString(LocaleHelper.getInstance().getLocaleText(this.contentSection.getTitleEN(), this.contentSection.getTitleZH(), this.contentSection.getTitleSC()));
	 }

	 /**
	  * Clears only the boolean flag; the adapter redraw makes the change visible.
	  */
	 private void clearNewFlag(ContentItemProduct product) {
		 product.setNew(false);
		 adapter.notifyDataSetChanged();
	 }



 }
