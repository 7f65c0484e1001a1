/*
 * Overlay list for choosing a filter. setupList fills the list and resets the title to the default
 * text. Tapping an item shows its text in the title, hides the whole view and forwards the tap,
 * while tapping the overlay only hides it. setupList must run before any item tap, since the tap
 * reads items by position.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.StringRes;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import app.account.SpinnerDataAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvetec.iloyalty.pojo.SpinnerData;

import java.util.List;

public class FilterSpinner<T extends SpinnerData> extends LinearLayout {

    private ListView listView;
    private LinearLayout overlay;
    private TextView topicLabel;
    private List<T> items;
    private SpinnerDataAdapter adapter;

    public FilterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindOverlayClick();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(SecondaryResourceIds.filterSpinner, this, true);
        listView = findViewById(PrimaryResourceIds.filterList );
        overlay = this.findViewById(PrimaryResourceIds.filterOverlay );
        topicLabel = this.findViewById(PrimaryResourceIds.filterTopic );
    }

    private void bindOverlayClick() {
        // Hides the whole view, not just the list, and sends no callback.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setupList(List<T> items) {
        this.items = items;
        topicLabel.setText(StringRes.filterTopicDefault);
        adapter = new SpinnerDataAdapter(this.getContext(), this.items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    public interface ItemClickCallback {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemClickListener(final ItemClickCallback callback) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, matching the adapter built from the same list.
                topicLabel.setText(items.get(position).getString());
                setVisibility(GONE);
                // The title update and hiding happen first, so the callback sees the view already
                // closed.
                callback.onItemClick(parent, view, position, id);
            }
        });
    }

    public void setFilterTopicDefaultText(String val) {
        topicLabel.setText(val);
    }

    /**
     * Overload taking a string resource id instead of text.
     */
    public void setFilterTopicDefaultText(int id) {
        topicLabel.setText(id);
    }
}
