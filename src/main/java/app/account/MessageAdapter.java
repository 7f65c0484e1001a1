/*
 * Displays a mixed list of filter-spinner rows, message rows and empty placeholder rows in a
 * RecyclerView. getItemViewType picks the row kind from the runtime class of each element,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands every row to
 * bindItem, which fills it and attaches its click handler. Tapping a message marks it read,
 * reports it through the retained callback, then finishes the host activity, opens store order
 * history or opens a content detail screen. The items list is shared with the caller, and setItems
 * replaces it without calling any notify method, so a redraw needs a separate notify call.
 */
package app.account;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import dialog.AlertDialogFragment;
import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.MessageRetainFragment;

import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.FilterSpinner;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MessageItem;
import com.cyvetec.iloyalty.pojo.SpinnerObject;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private Fragment fragment;
    private MessageRetainFragment callback;
    /**
     * Elements may be Integer, SpinnerObject or MessageItem; any other type is shown as an empty
     * row (view type 2).
     */
    private List items;
    /**
     * Day-month-year with two-digit day and month and a four-digit year, in the default locale;
     * shared by every message row.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Made visible when the text of a spinner row is tapped; the adapter never hides it again.
     */
    private FilterSpinner spinner;

    public MessageAdapter(Fragment fragment, MessageRetainFragment callback, FilterSpinner spinner, List items) {
        this.fragment = fragment;
        this.callback = callback;
        this.spinner = spinner;
        this.items = items;
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    /**
     * One holder class serves all three layouts, so views missing from a layout stay null and only
     * the bind path for that row's view type may touch them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View statusView;
        TextView dateText,bodyText,spinnerText;
        LinearLayout container;
        public ItemViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(PrimaryResourceIds.item_container);
            statusView = view.findViewById(PrimaryResourceIds.message_status);
            dateText = (TextView) view.findViewById(PrimaryResourceIds.message_header);
            bodyText = (TextView) view.findViewById(PrimaryResourceIds.message_body);
            spinnerText = (TextView) view.findViewById(PrimaryResourceIds.filter_spinner);
        }
    }

    /**
     * A read flag of exactly "N" shows the unread drawable; any other value, including the "Y" set
     * on click, shows the border colour.
     */
    private void bindMessage(ItemViewHolder holder, int position) {
        MessageItem item = (MessageItem) items.get(position);
        if(item.getReadInd().equals("N")) {
            holder.statusView.setBackgroundResource(DrawableIds.unread_indicator);
        } else {
            holder.statusView.setBackgroundResource(ColorIds.colorBorder);
        }

        holder.dateText.setText(dateFormat.format(item.getSendDateTime()));
        holder.bodyText.setText(item.getMessageBody());
    }

    private void bindSpinner(ItemViewHolder holder, int position) {
        SpinnerObject object = (SpinnerObject) items.get(position);
        holder.spinnerText.setText(object.getSpinnerObject());
    }

    /**
     * Does nothing unless the row is a message; no deletion happens here. The dialog carries the
     * row position and message id so that whatever receives request code 10703 can tell which
     * message was confirmed.
     */
    public void confirmDelete(int position){
        if(getItemViewType(position) == 1){
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(fragment, 10703, false);
            AlertDialogFragment.setTitle(dialog, StringRes.title);
            AlertDialogFragment.setMessage(dialog, DataUtil.getStringFromLanguageMap("alert_delete_message"));
            AlertDialogFragment.setPositiveButton(dialog, StringRes.positive);
            AlertDialogFragment.setNegativeButton(dialog, StringRes.negative);
            AlertDialogFragment.setRequestCode(dialog, 10703);
            AlertDialogFragment.setPosition(dialog, position);
            AlertDialogFragment.setMessageId(dialog, ((MessageItem)items.get(position)).getMessageId());
            dialog.show(fragment.getActivity().getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Type lookup and binding use getAdapterPosition rather than the position argument, and the
     * click listeners read it again at click time, so they act on the item the row holds at that
     * moment even after inserts or removals.
     */
    public void bindItem(final ItemViewHolder holder, int position) {
        if (getItemViewType(holder.getAdapterPosition()) == 0) {

            bindSpinner(holder, holder.getAdapterPosition());

            holder.spinnerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner.setVisibility(View.VISIBLE);
                }
            });
        } else if (getItemViewType(holder.getAdapterPosition()) == 1) {

            bindMessage(holder, holder.getAdapterPosition());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rechecks the element type at click time, because the list may have changed
                    // since the row was bound.
                    if (items.get(holder.getAdapterPosition()) instanceof MessageItem) {
                        MessageItem messageItem = (MessageItem) items.get(holder.getAdapterPosition());
                        //update the message item to read
                        messageItem.setReadInd("Y");
                        // Redraws every row, so this row's status view switches to the read colour
                        // on its next bind.
                        notifyDataSetChanged();

                        //notify the server that the message was read
                        callback.readNotification(SharedPreferenceHelper.getInstance().getMemberId() , messageItem.getMessageId());

                        LogController.log("[MessageFragment][onclick]messageItem.getContentType():" + messageItem.getContentType());
                        // Receipts: the host activity ends with result code 10132 and leaves the
                        // next step to its caller; no screen is opened here.
                        if (messageItem.getContentType() == ContentSection.ContentType.iReceipt) {
                            fragment.getActivity().setResult(10132);
                            fragment.getActivity().finish();
                        } else if (messageItem.getContentType() == ContentSection.ContentType.ONLINE_STORE) {
                            Intent intent = new Intent(fragment.getActivity(), StoreOrderHistoryActivity.class);
                            fragment.getActivity().startActivity(intent);
                        } else {
                            // Any other content type is looked up by content id; a null result
                            // means no local item exists for it, and the user gets the
                            // content-expired alert instead of a detail screen.
                            ContentItem contentItem = ContentItemDao.getInstance().getMainCategoryItem(messageItem.getContentId());
                            if (contentItem == null) {
                                AlertDialogFragment dialog = AlertDialogFragment.newInstance(true);
                                AlertDialogFragment.setTitle(dialog, StringRes.title);
                                LanguageObject object = AppState.getInstance().getLanguageMap().get("alert_content_expired");
                                // The message is chosen from the English, Traditional Chinese and
                                // Simplified Chinese texts by the current locale.
                                AlertDialogFragment.setMessage(dialog, LocaleHelper.getInstance().getLocaleText(object.getMessageEN(), object.getMessageZH(), object.getMessageSC()));
                                AlertDialogFragment.setPositiveButton(dialog, StringRes.positive);
                                dialog.show(fragment.getActivity().getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                            } else {
                                // Images are fetched for this single item id and attached to the
                                // item before it is bundled, so the detail screen receives them in
                                // the extras.
                                List<Integer> list = new ArrayList<>();
                                list.add(contentItem.getId());
                                contentItem.setImageList(ContentExtrasStore.getInstance().getImagesByItemIds(list));

                                Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
                                // The detail screen gets a ContentSection built with id -1, a null
                                // value and empty strings; it is started for result with request
                                // code 10001.
                                intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, new ContentSection(-1, null, "", "", ""), false));
                                fragment.getActivity().startActivityForResult(intent, 10001);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0, 1 and 2 come from getItemViewType, so the final null return is not reached for
        // types this adapter produces.
        if (viewType == 2) {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(SecondaryResourceIds.row_empty, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(SecondaryResourceIds.row_message_spinner, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(SecondaryResourceIds.row_message, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows shift.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Integer elements mark empty rows; the checks run in order, and any unrecognised element
        // also falls through to type 2.
        if (items.get(position) instanceof Integer) {
            return 2;
        } else if (items.get(position) instanceof SpinnerObject) {
            return 0;
        } else if (items.get(position) instanceof MessageItem) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds an ItemViewHolder for every view type
        // getItemViewType returns.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        bindItem(holder, position);
    }

    /**
     * Adds an equal gap around list rows; for example, a spacing of 16 gives each row 16 on the
     * left, right and bottom.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // Positions 0 and 1 keep the top offset they arrived with and get the bottom gap set
            // again; every other position has its top offset forced to 0.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.bottom = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
