/*
 * Adds a ListView, found in listLayout, to the search bar fragment. Subclasses read it through the
 * protected listView field.
 */
package app.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ListBaseFragment extends SearchBarFragment
{
    protected List items = new ArrayList();
    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the rootView set by super, which inflated the same layout, so that view is
        // discarded.
        rootView = inflater.inflate(SecondaryResourceIds.listLayout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // super has already found the search bar and footer in this rootView; the list is looked
        // up afterwards.
        listView = (ListView) rootView.findViewById(PrimaryResourceIds.listView);
    }
}
