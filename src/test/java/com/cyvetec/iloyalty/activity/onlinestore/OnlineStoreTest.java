/*
 * Exercises the online store in Robolectric against StubServer, from a logged-in main screen
 * through categories, item lists, item detail, the cart and order history. The static helpers
 * chain: each one taps, waits for the next activity, asserts it opened and returns it, so a test
 * reads as a path through the screens. Cart contents are checked against the cart stored in
 * SharedPreferenceHelper rather than against what the screen shows. Reflection reads
 * StoreItemAdapter's item list, to get item ids, and ShoppingCartFragment's swipe callback, to
 * fake a swipe. The 4000dp screen height lets more rows be laid out at once;
 * findViewHolderForAdapterPosition returns null for rows that are not.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.R;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.fragment.onlinestore.ShoppingCartFragment;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.account.StoreItemAdapter;
import app.resources.PrimaryResourceIds;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J33 enter and browse, J34 item detail and cart, J35 the cart, J40 re-buy; the access gate,
 * a sold-out item and the server's refusal of a cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class OnlineStoreTest {

    /**
     * Runs before every test, so each test starts with a running server.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Passes null as the row view and the position as the id, so the tap reaches the list's item
     * click listener without looking up a laid-out row.
     */
    static void clickRow(FragmentActivity activity, int position) {
        ListView list = activity.findViewById(PrimaryResourceIds.productListView);
        list.performItemClick(null, position, position);
    }

    /** From the header's store icon to the main categories. */
    static StoreMainCategoryActivity enterStore(MainSectionActivity main) {
        // The store icon triggers an access check before the store opens; a null after 10 s means
        // the check refused entry.
        main.findViewById(PrimaryResourceIds.onlineStoreIcon).performClick();
        StoreMainCategoryActivity store = AppHost.follow(StoreMainCategoryActivity.class, 10000);
        assertNotNull("the access check lets alice in", store);
        return store;
    }

    /** Skincare sets > Cleansing sets: 5001 and the sold-out 5002. */
    static StoreItemListActivity openCleansingSets(StoreMainCategoryActivity store) {
        // Row 0 of the main categories opens a subcategory screen of the same class, and its row 0
        // opens the item list.
        clickRow(store, 0);
        StoreMainCategoryActivity sub = AppHost.follow(StoreMainCategoryActivity.class, 5000);
        clickRow(sub, 0);
        // The 1.5 s settle gives the item list time to load before tests count or read rows.
        return settled(AppHost.follow(StoreItemListActivity.class, 5000));
    }

    /**
     * Asserts non-null before waiting, so a screen that never opened fails at once with no pause.
     */
    static <T extends Activity> T settled(T activity) {
        assertNotNull(activity);
        AppHost.settle(1500);
        return activity;
    }

    static RecyclerView items(Activity list) {
        return list.findViewById(PrimaryResourceIds.itemListRecyclerView);
    }

    /**
     * Searches the adapter by item id and scrolls the match into view before reading its holder,
     * which would be null for a row that is not laid out. Throws AssertionError when no row
     * carries the id.
     */
    static StoreDetailActivity openItem(StoreItemListActivity list, int itemId) {
        RecyclerView rv = items(list);
        StoreItemAdapter adapter = (StoreItemAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (rowItemId(rv, i) == itemId) {
                rv.scrollToPosition(i);
                AppHost.settle(200);
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return settled(AppHost.follow(StoreDetailActivity.class, 5000));
            }
        }
        throw new AssertionError("item " + itemId + " not listed");
    }

    /**
     * Reads StoreItemAdapter's private listItems field, because the row views do not expose the
     * id. A missing or inaccessible field becomes an AssertionError, so the test fails rather than
     * errors.
     */
    static int rowItemId(RecyclerView rv, int position) {
        try {
            Field f = StoreItemAdapter.class.getDeclaredField("listItems");
            f.setAccessible(true);
            return ((List<com.cyvetec.iloyalty.pojo.StoreItemListItem>) f.get(rv.getAdapter())).get(position).itemId;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the quantity with + and adds to the cart; the "check your cart" alert closes the page. */
    static void addToCart(StoreDetailActivity detail, int plus) {
        // Each + adds one unit to the starting quantity. In the test below, one tap gives 1 + 1 =
        // 2 in the stored cart.
        for (int i = 0; i < plus; i++) {
            detail.findViewById(PrimaryResourceIds.increase_qty_button).performClick();
        }
        detail.findViewById(PrimaryResourceIds.add_to_cart_button).performClick();
        AppHost.settle(300);
    }

    /**
     * Sums the quantity of every line with this item id across all cart groups. A null stored cart
     * counts as empty and gives 0.
     */
    static int cartQty(int itemId) {
        List<ShoppingCartGroup> groups = SharedPreferenceHelper.getInstance().getShoppingCartList();
        int qty = 0;
        for (ShoppingCartGroup g : groups == null ? new ArrayList<ShoppingCartGroup>() : groups) {
            for (ShoppingCartItem item : g.getShoppingCartItemList()) {
                if (item.itemId == itemId) {
                    qty += item.qty;
                }
            }
        }
        return qty;
    }

    /**
     * The bottom menu's cart button is used so the cart opens from whichever store screen is
     * current.
     */
    static StoreShoppingCartActivity openCart(FragmentActivity from) {
        from.findViewById(PrimaryResourceIds.bottomMenuCart).performClick();
        return settled(AppHost.follow(StoreShoppingCartActivity.class, 5000));
    }

    /** Selects every line, checks out and waits for validateOrder.do's answer. */
    static void validate(StoreShoppingCartActivity cart) {
        ((CheckBox) cart.findViewById(PrimaryResourceIds.selectAllCheckBox)).setChecked(true);
        // Checkout sends the selected lines to the server. The 1.5 s settle lets either the
        // confirmation list or the refusal alert appear before the caller checks.
        cart.findViewById(PrimaryResourceIds.checkoutButton).performClick();
        AppHost.settle(1500);
    }

    @Test
    public void storeOpensFromTheHeaderAndListsACategorySorted() {
        // Unsorted, the list holds 5001 and 5002, with 5001 first.
        StoreItemListActivity list = openCleansingSets(enterStore(LoginTest.logIn()));
        RecyclerView rv = items(list);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(5001, rowItemId(rv, 0));
        // SHOWONLINESTORESORTING with sortings 1 and 2 on: default, 1, 2.
        Spinner sort = list.findViewById(PrimaryResourceIds.sortingSpinner);
        // Three entries, so selection 2 is sorting 2.
        assertEquals(3, sort.getAdapter().getCount());
        sort.setSelection(2);
        AppHost.settle(300);
        assertEquals("sorting 2 puts the later item first", 5002, rowItemId(rv, 0));
    }

    @Test
    public void storeClosedToThisVersionShowsTheServersMessage() {
        // The server now demands at least 2.8.0, so the store icon shows the server's message
        // instead of opening the store.
        StubServer.setStoreMinVersion("2.8.0");
        MainSectionActivity main = LoginTest.logIn();
        main.findViewById(PrimaryResourceIds.onlineStoreIcon).performClick();
        assertEquals("Please update the app to use the online store.", AppHost.alertMessage(main));
        // A short 500 ms wait is enough to confirm that no store screen opened after the alert.
        assertNull(AppHost.follow(StoreMainCategoryActivity.class, 500));
    }

    @Test
    public void itemGoesToTheCartWithItsQuantityAndTheBadgeCounts() {
        StoreItemListActivity list = openCleansingSets(enterStore(LoginTest.logIn()));
        StoreDetailActivity detail = openItem(list, 5001);
        addToCart(detail, 1);
        // The quantity is 2, but the badge reads 1, so it counts cart lines rather than units.
        assertEquals(2, cartQty(5001));
        assertEquals("1", ((TextView) detail.findViewById(PrimaryResourceIds.cartBadgeText)).getText().toString());
    }

    @Test
    public void soldOutItemCannotBeAdded() {
        // 5002 is sold out: the add button is gone and the out-of-stock text shows in its place.
        StoreDetailActivity detail = openItem(openCleansingSets(enterStore(LoginTest.logIn())), 5002);
        assertEquals(View.GONE, detail.findViewById(PrimaryResourceIds.add_to_cart_button).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(PrimaryResourceIds.item_out_of_stock_text_view_part_text_view).getVisibility());
    }

    /** Adds 5001 (cleansing sets) and 5003 (health) to the cart and opens it. */
    static StoreShoppingCartActivity cartWithTwoItems(int plus5003) {
        // Adds 5001 with quantity 1, then returns to the store's main categories, whose row 1 is
        // health. plus5003 sets the extra units of 5003; for example, 2 gives 3 packs.
        StoreMainCategoryActivity store = enterStore(LoginTest.logIn());
        addToCart(openItem(openCleansingSets(store), 5001), 0);
        clickRow(store, 1);
        StoreItemListActivity health = settled(AppHost.follow(StoreItemListActivity.class, 5000));
        assertEquals("Health lists its own items, 5003 and 5004", 2, items(health).getAdapter().getItemCount());
        StoreDetailActivity detail = openItem(health, 5003);
        addToCart(detail, plus5003);
        return openCart(detail);
    }

    @Test
    public void cartChangesAQuantityDeletesBySwipeAndValidates() throws Exception {
        // Edit mode shows the plus, delete and quantity controls that the steps below use.
        StoreShoppingCartActivity cart = cartWithTwoItems(0);
        RecyclerView rv = cart.findViewById(PrimaryResourceIds.shoppingCartRecyclerView);
        cart.findViewById(PrimaryResourceIds.editIcon).performClick();
        AppHost.settle(300);
        // rows: header, 5001, header, 5003 (or the order of the groups)
        int row5001 = -1;
        int row5003 = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A null holder means that row is not laid out, and it is skipped.
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && rv.getAdapter().getItemViewType(i) == 0) {
                String title = ((TextView) h.itemView.findViewById(PrimaryResourceIds.cartTitle)).getText().toString();
                if (title.equals("Cleansing set")) {
                    row5001 = i;
                } else if (title.equals("Vitamin pack")) {
                    row5003 = i;
                }
            }
        }
        // Plus raises 5001 from 1 to 2, which the row's price text must reflect.
        rv.findViewHolderForAdapterPosition(row5001).itemView.findViewById(PrimaryResourceIds.cartPlusButton).performClick();
        assertTrue("two sets at their cash rate", AppHost.visibleText(rv.findViewHolderForAdapterPosition(row5001).itemView).contains("HK$ 560"));
        // The user swipes the vitamin pack's row away: the touch helper reports the swipe.
        Fragment fragment = cart.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.fragmentContainer);
        // ShoppingCartFragment keeps the swipe callback in a private field; calling onSwiped on it
        // directly stands for the user's swipe.
        Field f = ShoppingCartFragment.class.getDeclaredField("mItemSwipeCallback");
        f.setAccessible(true);
        ((ItemTouchHelper.Callback) f.get(fragment)).onSwiped(rv.findViewHolderForAdapterPosition(row5003), ItemTouchHelper.START);
        AppHost.settle(300);
        // Done asks for confirmation, and button1 is the positive button that saves the edits to
        // the stored cart.
        cart.findViewById(PrimaryResourceIds.doneButton).performClick();
        AppHost.settle(300);
        AppHost.alert(cart).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(500);
        // The edits were saved: 5001 has quantity 2 and the swiped 5003 is gone.
        assertEquals(2, cartQty(5001));
        assertEquals(0, cartQty(5003));

        validate(cart);
        // The checkout button of the confirmation list exists only when the server accepted the
        // order.
        TextView confirm = cart.findViewById(R.id.fragment_iloy_store_shopping_cart_checkout_mode_checkout_btn);
        assertNotNull("validateOrder.do passed: the confirmation list", confirm);
        assertTrue(AppHost.visibleText(cart.getWindow().getDecorView()).contains("Cleansing set"));
    }

    /** The item row that shows the title, as laid out now. */
    static View cartRow(RecyclerView rv, String title) {
        // Returns the first laid-out item row with this title, or throws AssertionError if none
        // matches.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && rv.getAdapter().getItemViewType(i) == 0
                    && ((TextView) h.itemView.findViewById(PrimaryResourceIds.cartTitle)).getText().toString().equals(title)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Done, and the user confirms the changes. */
    static void saveCartEdit(StoreShoppingCartActivity cart) {
        // The 1.5 s settle after confirming lets the saved cart reach the stored preferences
        // before callers read it.
        cart.findViewById(PrimaryResourceIds.doneButton).performClick();
        AppHost.settle(300);
        AppHost.alert(cart).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(1500);
    }

    @Test
    public void aQuantityTypedAfterADeleteStaysWithItsOwnItem() {
        // the cleansing set (5001), then health's vitamin pack (5003) and herbal tea box (5004)
        StoreMainCategoryActivity store = enterStore(LoginTest.logIn());
        // Each of the three items is added with quantity 1.
        addToCart(openItem(openCleansingSets(store), 5001), 0);
        clickRow(store, 1);
        StoreItemListActivity health = settled(AppHost.follow(StoreItemListActivity.class, 5000));
        addToCart(openItem(health, 5003), 0);
        StoreDetailActivity detail = openItem(health, 5004);
        addToCart(detail, 0);
        StoreShoppingCartActivity cart = openCart(detail);
        RecyclerView rv = cart.findViewById(PrimaryResourceIds.shoppingCartRecyclerView);
        cart.findViewById(PrimaryResourceIds.editIcon).performClick();
        AppHost.settle(300);
        // the first row goes and the others move up; a quantity typed in the last row is its own
        cartRow(rv, "Cleansing set").findViewById(PrimaryResourceIds.cartDeleteButton).performClick();
        // After the settle the rows have moved up, so cartRow looks up the herbal tea box by
        // title, not by its old position.
        AppHost.settle(300);
        ((EditText) cartRow(rv, "Herbal tea box").findViewById(PrimaryResourceIds.cartQtyEdit)).setText("3");
        saveCartEdit(cart);
        // The deleted set is gone, the vitamin pack keeps 1, and the 3 typed in the moved row went
        // to 5004.
        assertEquals(0, cartQty(5001));
        assertEquals(1, cartQty(5003));
        assertEquals(3, cartQty(5004));
    }

    @Test
    public void aDoubleTappedDeleteRemovesOneRowAndTypingStillCounts() {
        StoreShoppingCartActivity cart = cartWithTwoItems(0);
        RecyclerView rv = cart.findViewById(PrimaryResourceIds.shoppingCartRecyclerView);
        cart.findViewById(PrimaryResourceIds.editIcon).performClick();
        AppHost.settle(300);
        // the last group's lone row, tapped twice: the second tap comes before the list is laid
        // out again, and the group's header is left as the last row
        View delete = cartRow(rv, "Vitamin pack").findViewById(PrimaryResourceIds.cartDeleteButton);
        // No settle between the two taps, so the second one hits the same view before the list is
        // laid out again.
        delete.performClick();
        delete.performClick();
        AppHost.settle(300);
        // The set's row is looked up again because the deletes moved the rows.
        View set = cartRow(rv, "Cleansing set");
        ((EditText) set.findViewById(PrimaryResourceIds.cartQtyEdit)).setText("3");
        // a number too long for a quantity is not taken, by typing or by +
        ((EditText) set.findViewById(PrimaryResourceIds.cartQtyEdit)).setText("99999999999");
        // The expected 3 below shows that, after the rejected entry, the + tap leaves the last
        // accepted quantity.
        set.findViewById(PrimaryResourceIds.cartPlusButton).performClick();
        saveCartEdit(cart);
        // One deletion took effect: 5003 is gone and 5001 holds the typed 3.
        assertEquals(3, cartQty(5001));
        assertEquals(0, cartQty(5003));
    }

    @Test
    public void cartOverThePointsBalanceIsRefusedWithTheServersMessage() {
        // 3 vitamin packs take 1500 points; alice has 1200.
        StoreShoppingCartActivity cart = cartWithTwoItems(2);
        // The cart holds 5001 and the three vitamin packs; the server refuses it and its message
        // is shown as an alert.
        validate(cart);
        assertEquals("Not enough gift points.", AppHost.alertMessage(cart));
    }

    @Test
    public void purchasedItemsListWhatAliceBoughtAndGoBackToTheCart() {
        MainSectionActivity main = LoginTest.logIn();
        // The order history opens from the bottom menu of the main screen.
        main.findViewById(PrimaryResourceIds.bottomMenuOrderHistory).performClick();
        StoreOrderHistoryActivity history = settled(AppHost.follow(StoreOrderHistoryActivity.class, 5000));
        RecyclerView orders = history.findViewById(PrimaryResourceIds.shopping_cart_recycler_view);
        // Tapping the first order opens an item list of that order's items.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(PrimaryResourceIds.orderItemContainer).performClick();
        StoreItemListActivity bought = settled(AppHost.follow(StoreItemListActivity.class, 5000));
        assertEquals("v2/list.do with purchaseItemInd: the seed order's vitamin pack", 1, items(bought).getAdapter().getItemCount());
        // Adding the bought item from that list puts quantity 1 in the cart.
        addToCart(openItem(bought, 5003), 0);
        assertEquals(1, cartQty(5003));
    }
}
