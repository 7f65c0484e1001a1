/*
 * Searches the products of one content section by text and opens DetailActivity for a tapped
 * result. setupData loads every item product of the section into products and copies them into
 * displayItems between two padding 0 entries. setupView binds a SearchableProductAdapter to
 * displayItems and feeds each text change to its filter. Taps are resolved back to the product
 * list by id, logged to AnalyticsTracker and shown with their images. onCreateView inflates
 * rootView, onViewCreated finds the widgets, and onActivityCreated loads the data before wiring
 * the listeners.
 */
package app.product;

import app.resources.ColorIds;

import app.account.SearchableProductAdapter;

import app.content.ContentCategoryDao;
import app.content.AnalyticsTracker;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import app.content.ContentExtrasStore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SearchFragment.java
 *
 * This fragment shows the search content fragment.
 *
 */

public class SearchFragment extends ListBaseFragment
{
    private ImageView backButton;

    private SearchableProductAdapter adapter;

    private EditText searchInput;

    private ContentSection section;

    private ImageView clearButton;

    /**
     * All products of the section, unfiltered; taps are matched against this list.
     */
    private List products = new ArrayList();

    /**
     * Adapter rows: a padding 0, the products, then another 0.
     */
    private List displayItems = new ArrayList();
     

    private void findView()
    {
        backButton = ((ImageView)rootView.findViewById(PrimaryResourceIds.searchBackButton));
        searchInput = ((EditText)rootView.findViewById(PrimaryResourceIds.searchInput));
        clearButton = ((ImageView)rootView.findViewById(PrimaryResourceIds.searchClearButton));
        // Uses listView, so it must already be set when onViewCreated calls findView.
        listView.setBackgroundResource(ColorIds.colorBlue);
    }
        
    private void getBundle()
    {
        // Only the section is read from the arguments.
        section = ((ContentSection)getArguments().getParcelable("CONTENT_SECTION"));
    }
        
    private void setupData()
    {
        products.addAll(ContentCategoryDao.getInstance().getContentItemProductsBySection(section.getId()));
        displayItems.add(0);
        displayItems.addAll(products);
        // Filled before setupView builds the adapter, so no notify is needed.
        displayItems.add(0);
    }
        
    private void setupView()
    {
        adapter = new SearchableProductAdapter(getActivity(), displayItems);
        
        listView.setAdapter(adapter);
        
        searchInput.addTextChangedListener(new TextWatcher()
        {
             public void afterTextChanged(Editable editable) {

            }
            
            public void beforeTextChanged(CharSequence text, int start, int count, int after)
            {

            }
            
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                // The clear button is visible only while the box has text.
                if (SearchFragment.this.searchInput.getText().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Each change, including clearing to empty, reruns the adapter filter with the
                // full current text.
                adapter.getFilter().filter(text);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView parent, View view, int index, long id)
            {
                if ((SearchFragment.this.displayItems.get(index) instanceof ContentItem))
                {
                    // The clicked row is matched by id against products; if none matches, the tap
                    // does nothing.
                    Iterator iterator = SearchFragment.this.products.iterator();
                    for (;;)
                    {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        ContentItemProduct itemProduct = (ContentItemProduct) iterator.next();

                        if (((ContentItemProduct) displayItems.get(index)).getId() != itemProduct.getId()) continue;
                        ContentItem contentItem = new ContentItem(itemProduct);

                        // Logs a CLICK action for the member with -1 for all three numeric ids and
                        // the English title in the label.
                        AnalyticsTracker.getInstance().logAction(SharedPreferenceHelper.getInstance().getMemberId(), "CLICK", -1, -1, -1, String.format("Click Search Product [%s]", new Object[]{contentItem.getTitleEN()}));

                        List itemImages = new ArrayList();
                        itemImages.add(Integer.valueOf(contentItem.getId()));
                        contentItem.setImageList(ContentExtrasStore.getInstance().getImagesByItemIds(itemImages));

                        Intent intent = new Intent(SearchFragment.this.getActivity(), DetailActivity.class);
                        intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, section, false));
                        // Request code 10001 goes through the activity, as in the other lists.
                        SearchFragment.this.getActivity().startActivityForResult(intent, 10001);
                        return;
                    }
                }
            }
        });
        
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Setting empty text fires onTextChanged, which hides this button and reruns the
                // filter with empty text.
                searchInput.setText("");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
       {
           public void onClick(View view) {
               // Back closes the whole host activity.
               getActivity().finish();
           }
       });
    }
        
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getBundle();
        // setupData precedes setupView, so the adapter starts with the full list.
        setupData();
        setupView();
    }
        
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set here because findView reads from it.
        rootView = inflater.inflate(SecondaryResourceIds.fragmentSearch, container, false);
        return rootView;
    }
        
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }
}
