/*
 * Helpers for the content tests that reach screens the way a user does: picking a side-menu entry
 * by its English title, finding a shown fragment of a type through nested fragment managers,
 * tapping list rows, and walking the product menus down to a detail. Every wait goes through
 * AppHost, so the main looper keeps running while network replies arrive.
 */
package com.cyvetec.iloyalty.content;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;

/** Side-menu taps and fragment look-ups shared by the content tests. */
final class Screens {
    private Screens() {
    }

    /** Taps the side-menu entry with the given English title. */
    static void openMenu(FragmentActivity main, String title) {
        ExpandableListView menu = main.findViewById(PrimaryResourceIds.sideMenuList);
        // The menu entries come from AppState's orders, which arrive from the server, so this
        // waits up to 5 s for them before searching.
        AppHost.runUntil(() -> !AppState.getInstance().getOrders().isEmpty(), 5000);
        for (int g = 0; g < AppState.getInstance().getOrders().size(); g++) {
            java.util.List<?> list = AppState.getInstance().getOrders().get(g).getContentSectionList();
            for (int c = 0; c < list.size(); c++) {
                if (title.equals(((com.cyvetec.iloyalty.pojo.ContentSection) list.get(c)).getTitleEN())) {
                    // g and c index the orders and their section lists. performItemClick takes a
                    // flat row, so the packed group and child position is turned into a flat one.
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, 0);
                    AppHost.settle(300);
                    return;
                }
            }
        }
        // No entry with the title in any group fails the test.
        throw new AssertionError("no menu entry " + title);
    }

    /** The first added, visible fragment of the type, searched through child managers. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // The array carries the lambda's match out; after 5 s with no match the result is null.
        T[] found = (T[]) new Fragment[1];
        AppHost.runUntil(() -> (found[0] = search(activity.getSupportFragmentManager(), type)) != null, 5000);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T search(FragmentManager fm, Class<T> type) {
        // A fragment matches only when it is added and has a view. The search is depth-first,
        // going into each added fragment's children before its next sibling.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return (T) f;
            }
            T child = f.isAdded() ? search(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taps row `position` of the list. */
    static void tapRow(AdapterView<?> list, int position) {
        // The row's own id is passed as the item id, so a listener that uses either the position
        // or the id sees the same row; no row view is given.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        AppHost.settle(200);
    }

    /** From the main screen: Products, Skincare, Cleansing, the first product's detail. */
    static com.cyvetec.iloyalty.activity.detail.DetailActivity openProduct(FragmentActivity main) {
        openMenu(main, "Products");
        // The fixed rows (1, then 1, then 2) tie this path to the order in which the stub server
        // lists its catalogue.
        app.product.CategoryGridFragment grid = find(main, app.product.CategoryGridFragment.class);
        tapRow(grid.getView().findViewById(PrimaryResourceIds.listView), 1);
        FragmentActivity sub = AppHost.follow(com.cyvetec.iloyalty.activity.product.ProductSubCategoryActivity.class, 5000);
        tapRow(find(sub, app.product.CategoryListFragment.class).getView().findViewById(PrimaryResourceIds.listView), 1);
        tapRow(find(sub, app.product.ProductListFragment.class).getView().findViewById(PrimaryResourceIds.listView), 2);
        return AppHost.follow(com.cyvetec.iloyalty.activity.detail.DetailActivity.class, 5000);
    }

    static String text(View view) {
        // A short name for AppHost.visibleText.
        return AppHost.visibleText(view);
    }
}
