/*
 * Shows the member's messages in a RecyclerView, with a sort spinner as the first row. A retained
 * presenter fetches the data and reports back through the public callback methods. messageItems
 * holds the loaded messages. displayItems, which the adapter shares, is rebuilt from them with the
 * current SpinnerObject at index 0, so a message at index n appears at row n + 1. onViewCreated
 * finds the views; onActivityCreated then obtains the presenter, reads the arguments, wires the
 * adapter, the swipe helper and the spinner, and fills the sort options. An id passed in the
 * arguments is marked read and opened once messages arrive. A deletion result removes a row after
 * the server confirms it.
 */
package app.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.account.MessageAdapter;
import app.api.NotificationApi;
import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import app.resources.AppState;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.MessageRetainFragment;

import dialog.AlertDialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.FilterSpinner;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.Message;
import com.cyvetec.iloyalty.pojo.MessageItem;
import com.cyvetec.iloyalty.pojo.NotificationRead;
import com.cyvetec.iloyalty.pojo.SpinnerData;
import com.cyvetec.iloyalty.pojo.SpinnerObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import R.SwipeGuardCallback;

public class MessageListFragment extends BaseFragment
{
    private View rootView;

    private TextView emptyText;
    private RecyclerView messageList;
    private MessageAdapter messageAdapter;
    private FilterSpinner filterSpinner;
    private SpinnerObject selectedFilter;
    /**
     * Raw list that mixes the SpinnerObject header with MessageItem rows; the adapter receives
     * this same object.
     */
    private List displayItems = new ArrayList();
    private List filterOptions = new ArrayList();

    private MessageRetainFragment presenter;
    private List messageItems = new ArrayList();
    private String messageId;
    private SwipeGuardCallback swipeCallback;
    private ItemTouchHelper snapHelper;

    /**
     * Raw Comparator that casts to MessageItem, so it applies only to lists that hold MessageItems
     * alone; it sorts by send date, earliest first.
     */
    private class OldestFirstComparator implements Comparator
    {
        public int compareItems(MessageItem lhs, MessageItem rhs)
        {
            return lhs.getSendDateTime().compareTo(rhs.getSendDateTime());
        }

        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareItems((MessageItem) lhs, (MessageItem) rhs);
        }
    }

    private class NewestFirstComparator implements Comparator
    {
        public int compareItems(MessageItem lhs, MessageItem rhs)
        {
            // Swapping the arguments gives the latest send date first.
            return rhs.getSendDateTime().compareTo(lhs.getSendDateTime());
        }

        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareItems((MessageItem) lhs, (MessageItem) rhs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached here; the fragment framework adds the returned view to the container.
        rootView = inflater.inflate(SecondaryResourceIds.messageListLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // findView reads from rootView, so it depends on onCreateView having run first.
        findView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The presenter must exist before setupView, which passes it to the adapter.
        presenter = MessageRetainFragment.obtain(getFragmentManager(), this);
        presenter.setMemberVersion(SharedPreferenceHelper.getInstance().getMemberId());
        presenter.fetchMessage(SharedPreferenceHelper.getInstance().getMemberId());
        getBundle();
        setupView();
        filterSpinner.setFilterTopicDefaultText(StringRes.filterDefault);


        // setupView has already handed filterOptions to the spinner, so the options are added to
        // that same list object. onMessagesLoaded later reads index 0 as the default.
        List<String> arrLines = Arrays.asList(getResources().getStringArray(LayoutIds.layoutMain));

        for (final String strString: arrLines)
        {
            filterOptions.add(
                new SpinnerData() {
                    @Override
                    public String getString() {
                        return strString;
                    }
                }
            );
        }
    }

    private void findView()
    {
        messageList = (RecyclerView) rootView.findViewById(PrimaryResourceIds.messageRecycler);
        filterSpinner = (FilterSpinner) rootView.findViewById(PrimaryResourceIds.filterSpinner);
        emptyText = (TextView) rootView.findViewById(PrimaryResourceIds.emptyText);
    }

    private void getBundle()
    {
        Bundle bundle = getArguments();
        // messageId stays null when the key is absent; TextUtils.isEmpty later treats null as
        // empty.
        if (bundle != null && bundle.containsKey("MESSAGE_ID"))
        {
            messageId = bundle.getString("MESSAGE_ID");
        }
    }

    private void setupView()
    {
        // Throws if the language map has no "alert_no_record" entry.
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("alert_no_record");

        emptyText.setText(LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC()));

        // The adapter shares displayItems, so changing that list and then notifying is enough to
        // redraw.
        messageAdapter = new MessageAdapter(this, presenter, filterSpinner, displayItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        messageList.addItemDecoration(messageAdapter.new SpacingDecoration(getResources().getDimensionPixelSize(DimenIds.dimenIconSize)));
        messageList.setAdapter(messageAdapter);

        // Swipes on rows are handled through this callback, which wraps the adapter.
        swipeCallback = new SwipeGuardCallback(messageAdapter);
        swipeCallback.setSwipeEnabled(true);

        snapHelper = new ItemTouchHelper(swipeCallback);
        snapHelper.attachToRecyclerView(messageList);

        filterSpinner.setupList(filterOptions);
        filterSpinner.setOnItemClickListener(new FilterSpinner.ItemClickCallback()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // selectedFilter is set only after the first load, so a tap before that is
                // ignored.
                if (selectedFilter == null)
                {
                    return;
                }
                // selectedFilter is the same object held in row 0, so the header shows the new
                // choice after the rebuild.
                selectedFilter.setSpinnerObject(((SpinnerData) filterOptions.get(position)).getString());

                // The choice is matched by its text against the two sort strings. Any other option
                // keeps the current order but still rebuilds the rows.
                if (((SpinnerData) filterOptions.get(position)).getString().equals(getResources().getString(StringRes.sortNewest)))
                {
                    Collections.sort(messageItems, new NewestFirstComparator());
                }
                else if (((SpinnerData) filterOptions.get(position)).getString().equals(getResources().getString(StringRes.sortOldest)))
                {
                    Collections.sort(messageItems, new OldestFirstComparator());
                }

                // refreshItems only appends, so the old rows must be cleared first.
                displayItems.clear();
                refreshItems();
            }
        });
    }

    public void handleLoadError(VolleyError error)
    {
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    public void onMessagesLoaded(Message message)
    {
        // Appends to whatever messageItems already holds.
        messageItems.addAll(message.getMessageItemList());
        // Requires filterOptions to be filled already, since onActivityCreated populates it. The
        // first option becomes the shown default.
        selectedFilter = new SpinnerObject(((SpinnerData) filterOptions.get(0)).getString());

        // An empty result still calls refreshItems, so the header row appears above the empty
        // text.
        if (message.getMessageItemList().isEmpty())
        {
            emptyText.setVisibility(View.VISIBLE);
            refreshItems();
        }
        else
        {
            emptyText.setVisibility(View.GONE);
            Collections.sort(messageItems, new NewestFirstComparator());
            refreshItems();

            if (!TextUtils.isEmpty(messageId))
            {
                // Row 0 is the SpinnerObject, so the instanceof test skips it.
                for (Object object : displayItems)
                {
                    if (object instanceof MessageItem)
                    {
                        MessageItem messageItem = (MessageItem) object;

                        // Integer.valueOf throws NumberFormatException when messageId is not
                        // numeric.
                        if (messageItem.getMessageId() == Integer.valueOf(messageId))
                        {
                            // The row is marked read on screen first, and the server is told
                            // afterwards.
                            messageItem.setReadInd("Y");
                            messageAdapter.notifyDataSetChanged();
                            presenter.readNotification(SharedPreferenceHelper.getInstance().getMemberId(), messageItem.getMessageId());

                            //redirect
                            ContentItem contentItem = ContentItemDao.getInstance().getMainCategoryItem(messageItem.getContentId());
                            // The images are looked up with a one-element list holding just this
                            // item's id.
                            List idList = new ArrayList();
                            idList.add(contentItem.getId());
                            contentItem.setImageList(ContentExtrasStore.getInstance().getImagesByItemIds(idList));
                            ContentSection section = new ContentSection(-1, null, "", "", "");
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, section, false));
                            // Started from the activity, so the activity's onActivityResult
                            // receives the request code 10001.
                            getActivity().startActivityForResult(intent, 10001);
                        }
                    }
                }
            }
        }
    }

    private void refreshItems()
    {
        // Header first, then messages. For example, messageItems[2] lands at displayItems[3].
        displayItems.add(selectedFilter);
        displayItems.addAll(messageItems);
        messageAdapter.notifyDataSetChanged();
    }

    public void handleNotificationError(VolleyError error)
    {
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    public void onNotificationRead(NotificationRead notificationRead)
    {
        // The unread count comes straight from the server's response.
        AppState.getInstance().setUnreadMessageCount(notificationRead.getMessageCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Final so the response listener below can read it.
        final int messageIndex;

        // Only request code 10703 is handled; any other result is left to super.
        if (requestCode == 10703)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // MESSAGE_INDEX is a row in displayItems, and -1 is used when the extra is
                // missing.
                messageIndex = data.getIntExtra("MESSAGE_INDEX", -1);
                int messageId = data.getIntExtra("MESSAGE_ID", -1);
                NotificationApi.getInstance().deleteNotification(messageId+"", SharedPreferenceHelper.getInstance().getMemberId(),
                    new Response.Listener<BaseAPIObject>()
                    {
                        @Override
                        public void onResponse(BaseAPIObject baseAPIObject)
                        {
                            // Status 0 counts as success. Because of the header row, display row n
                            // maps to messageItems[n - 1], e.g. row 3 removes messageItems[2].
                            if (baseAPIObject.getStatus()==0)
                            {
                                displayItems.remove(messageIndex);
                                messageItems.remove(messageIndex-1);
                                messageAdapter.setItems(displayItems);
                                messageAdapter.notifyItemRemoved(messageIndex);
                            }
                            else
                            {
                                // Any other status shows a dialog with the localized server error
                                // message, under request code 10704.
                                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(MessageListFragment.this, 10704, false);
                                AlertDialogFragment.setTitleRes(alertDialogFragment, StringRes.dialogTitle);
                                AlertDialogFragment.setMessage(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(baseAPIObject.getErrMsgEn(),
                                        baseAPIObject.getErrMsgZh(),
                                        baseAPIObject.getErrMsgSc()));
                                AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.dialogPositive);
                                alertDialogFragment.show(MessageListFragment.this.getActivity().getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            new ErrorHandlingHelper().errorHandle(error, getActivity());
                            // After an error, every row is redrawn and nothing is removed.
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                );
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                // A cancelled result redraws the rows and deletes nothing.
                messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
