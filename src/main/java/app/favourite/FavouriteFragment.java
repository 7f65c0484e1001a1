/*
 * Shows a member's favourites and QR scan history in two tabs that share one list, and loads both
 * through a retained presenter fragment. The lifecycle sets things up in order: onCreateView
 * inflates, onViewCreated reads arguments and finds views, onActivityCreated attaches the
 * presenter and builds the adapter, and onResume requests both lists. Each load or error callback
 * sets that list's loaded flag and caches the results; it redraws only when its tab is current.
 * The tab clicks swap the cached list in and set the shared progress bar from that tab's flag.
 */
package app.favourite;

import app.account.ContentListAdapter2;
import app.content.AnalyticsTracker;
import app.content.ContentExtrasStore;
import app.content.ContentLookup;
import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.MemberBookmarkFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberBookmark;
import com.cyvetec.iloyalty.pojo.MemberBookmarkItem;
import com.cyvetec.iloyalty.pojo.QRCodeHistory;
import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends BaseFragment {

    /**
     * LEFT is the favourites tab and RIGHT the QR history tab; currentTab tells the load callbacks
     * whether their result should be shown now.
     */
    private enum Tab {
        LEFT, RIGHT
    }

    private View rootView;
    private TextView favouriteTab;
    private TextView qrHistoryTab;
    private ListView listView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private ContentListAdapter2 adapter;

    /**
     * Read from the arguments; its three titles go into the section passed to DetailActivity, so
     * it must be non-null before an item is clicked.
     */
    private ContentSection contentSection;

    private MemberBookmarkFragment presenter;

    /**
     * The adapter's backing list: the show methods clear and refill this same list, then call
     * notifyDataSetChanged.
     */
    private List displayedItems = new ArrayList();
    /**
     * Per-tab caches filled by the load callbacks, so a tab switch can redraw at once without
     * fetching again.
     */
    private List favouriteItems = new ArrayList();
    private List qrHistoryItems = new ArrayList();
    /**
     * Set true on success or on error and never reset in this class, so after the first round they
     * keep their value across later onResume fetches.
     */
    private boolean favouriteLoaded;
    private boolean qrHistoryLoaded;

    private Tab currentTab = Tab.LEFT;

    private void findView() {
        favouriteTab = rootView.findViewById(PrimaryResourceIds.tabFavourite);
        qrHistoryTab = rootView.findViewById(PrimaryResourceIds.tabQrHistory);
        emptyView = rootView.findViewById(PrimaryResourceIds.textEmpty);
        listView = rootView.findViewById(PrimaryResourceIds.listContent);
        progressBar = rootView.findViewById(PrimaryResourceIds.progressLoading);
    }

    /**
     * The arguments are required: a fragment created without them fails on
     * getArguments().toString().
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        LogController.log(bundle.toString());

        contentSection = bundle.getParcelable("CONTENT_SECTION");
    }

    /**
     * Needs findView to have run, because it uses the tab, list and progress bar views;
     * onActivityCreated calls it after onViewCreated has done so.
     */
    private void setupView() {
        favouriteTab.setText(StringRes.myFavourite);
        qrHistoryTab.setText(StringRes.qrScanHistory);

        favouriteTab.setBackgroundResource(DrawableIds.tabSelectedBackground);
        qrHistoryTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
        favouriteTab.setTextColor(getResources().getColor(ColorIds.colorRed));
        qrHistoryTab.setTextColor(getResources().getColor(ColorIds.colorWhite));
        favouriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().logAction(SharedPreferenceHelper.getInstance().getMemberId(),
                        "CLICK", -1, -1, -1, "My favourite button click");
                currentTab = Tab.LEFT;
                favouriteTab.setBackgroundResource(DrawableIds.tabSelectedBackground);
                qrHistoryTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
                favouriteTab.setTextColor(getResources().getColor(ColorIds.colorRed));
                qrHistoryTab.setTextColor(getResources().getColor(ColorIds.colorWhite));
                // The list is redrawn from the cache right away. If this tab has not loaded yet,
                // its cache is empty and the empty view shows under a visible spinner until the
                // callback redraws.
                if (favouriteLoaded) progressBar.setVisibility(View.GONE);
                else progressBar.setVisibility(View.VISIBLE);
                showFavourites(true, null);
            }
        });
        qrHistoryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().logAction(SharedPreferenceHelper.getInstance().getMemberId(),
                        "CLICK", -1, -1, -1, "QR scan history button click");
                currentTab = Tab.RIGHT;
                favouriteTab.setBackgroundResource(DrawableIds.tabUnselectedBackground);
                qrHistoryTab.setBackgroundResource(DrawableIds.tabSelectedBackground);
                favouriteTab.setTextColor(getResources().getColor(ColorIds.colorWhite));
                qrHistoryTab.setTextColor(getResources().getColor(ColorIds.colorRed));
                if (qrHistoryLoaded) progressBar.setVisibility(View.GONE);
                else progressBar.setVisibility(View.VISIBLE);
                showQrHistory(true, null);
            }
        });

        // Built here and not earlier, so showFavourites and showQrHistory must not run before
        // onActivityCreated; the fetches start only in onResume, which comes after it.
        adapter = new ContentListAdapter2(getActivity(), displayedItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only ContentItem rows open details; the Integer placeholders and any other rows
                // from the combined list are ignored on click.
                if (displayedItems.get(position) instanceof ContentItem) {
                    ContentItem section = (ContentItem) displayedItems.get(position);
                    // A one-element id list is enough to fetch this item's images, which are
                    // attached to the item before it is sent.
                    List ids = new ArrayList();
                    ids.add(section.getId());
                    section.setImageList(ContentExtrasStore.getInstance().getImagesByItemIds(ids));
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    // The detail screen gets a made-up section with id -1 and type
                    // HARDCODE_FAVOURITE, titled like this fragment's section, for both tabs.
                    intent.putExtras(BundleManager.contentSingleItemBundle(section,
                            new ContentSection(-1, ContentSection.ContentType.HARDCODE_FAVOURITE,
                            contentSection.getTitleZH(), contentSection.getTitleSC(),
                            contentSection.getTitleEN()), false));
                    // Started from the activity, so the result for request code 10001 goes to the
                    // activity's onActivityResult and not to this fragment.
                    getActivity().startActivityForResult(intent, 10001);
                }
            }
        });
    }

    /**
     * Every caller passes localSync true, and bookmark is not read. For example, three cached
     * favourites give five rows: 0, the three items, 0.
     */
    private void showFavourites(boolean localSync, MemberBookmark bookmark) {
        displayedItems.clear();
        // an empty list stays empty so the empty view shows; otherwise rows are framed by Integer placeholders
        if (!localSync || !favouriteItems.isEmpty()) {
            displayedItems.add(0);
            displayedItems.addAll(favouriteItems);
            displayedItems.add(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same framing as showFavourites, using the QR history cache; history is not read.
     */
    private void showQrHistory(boolean localSync, QRCodeHistory history) {
        displayedItems.clear();
        if (!localSync || !qrHistoryItems.isEmpty()) {
            displayedItems.add(0);
            displayedItems.addAll(qrHistoryItems);
            displayedItems.add(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "alert_no_record" entry must exist in the language map; the locale helper picks the
        // EN, ZH or SC text for the empty view.
        LanguageObject lang = AppState.getInstance().getLanguageMap().get("alert_no_record");
        emptyView.setText(LocaleHelper.getInstance().getLocaleText(lang.getMessageEN(),
                lang.getMessageZH(), lang.getMessageSC()));
        listView.setEmptyView(emptyView);
        // Attaches the presenter that runs the fetches and calls back into the four load and error
        // methods.
        presenter = MemberBookmarkFragment.attachTo(getFragmentManager(), this);
        // Shown before either list arrives; the callbacks hide it according to the current tab and
        // the loaded flags.
        progressBar.setVisibility(View.VISIBLE);
        setupView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentFavourite, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are fetched again on each resume, replacing the caches when the callbacks
        // arrive.
        presenter.fetchQRCodeHistory(SharedPreferenceHelper.getInstance().getMemberId());
        presenter.fetchMemberBookmark(SharedPreferenceHelper.getInstance().getMemberId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are found; both must be done before
        // onActivityCreated uses them.
        getBundle();
        findView();
    }

    public void onFavouriteLoaded(MemberBookmark bookmark) {
        favouriteLoaded = true;
        // The bookmark map is rebuilt from scratch on each load. For a repeated item id, the first
        // bookmark entry wins.
        AppState.getInstance().getBookmarkMap().clear();
        for (MemberBookmarkItem item : bookmark.getMemberBookmarkList()) {
            if (!AppState.getInstance().getBookmarkMap().containsKey(item.getItemId())) {
                AppState.getInstance().getBookmarkMap().put(item.getItemId(), item);
            }
        }

        // Items are matched to the bookmarks, then the sections holding those items are looked up,
        // and both are merged into one list of rows.
        List items = ContentLookup.getInstance().getItemsByBookmarks(bookmark.getMemberBookmarkList());
        List sections = ContentLookup.getInstance().getSectionsByItems(items);

        favouriteItems.clear();
        favouriteItems.addAll(DatabaseUtil.combineContentSectionAndItem(sections, items));

        // On the other tab the spinner belongs to QR history, so it is hidden only if that list
        // has also finished.
        if (currentTab == Tab.LEFT) {
            progressBar.setVisibility(View.GONE);
            showFavourites(true, bookmark);
        }
        else {
            if (qrHistoryLoaded) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An error still counts as loaded, so the spinner can stop; the cached favourites keep their
     * previous contents.
     */
    public void onFavouriteError(VolleyError e) {
        favouriteLoaded = true;
        ErrorHandlingHelper helper = new ErrorHandlingHelper();
        helper.errorHandle(e, getActivity());
        if (currentTab == Tab.LEFT) progressBar.setVisibility(View.GONE);
        else {
            if (qrHistoryLoaded) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as onFavouriteLoaded, without touching the bookmark map.
     */
    public void onQrHistoryLoaded(QRCodeHistory history) {
        // Mirrors onFavouriteLoaded with the tabs swapped: it redraws only when RIGHT is current,
        // and otherwise hides the spinner only if favourites have finished.
        qrHistoryLoaded = true;
        List items = ContentLookup.getInstance().getItemsByQrHistory(history.getQrCodeHistoryItemList());
        List sections = ContentLookup.getInstance().getSectionsByItems(items);

        qrHistoryItems.clear();
        qrHistoryItems.addAll(DatabaseUtil.combineContentSectionAndItem(sections, items));
        if (currentTab == Tab.RIGHT) {
            progressBar.setVisibility(View.GONE);
            showQrHistory(true, history);
        }
        else {
            if (favouriteLoaded) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like onFavouriteError: the cached QR history is left as it was, and the spinner stops when
     * this tab is current or when favourites have also finished.
     */
    public void onQrHistoryError(VolleyError e) {
        qrHistoryLoaded = true;
        ErrorHandlingHelper helper = new ErrorHandlingHelper();
        helper.errorHandle(e, getActivity());
        if (currentTab == Tab.RIGHT) progressBar.setVisibility(View.GONE);
        else {
            if (favouriteLoaded) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
