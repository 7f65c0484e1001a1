/*
 * Tests of the delivery address list that the checkout row's location button opens, with helpers
 * that StoreCheckoutTest reuses. With no address yet, an alert leads to the add form. save fills
 * and saves the form, waits for it to finish and hands its result back to the list, and the list's
 * continue returns the chosen address to the checkout. The one test adds, edits and deletes
 * addresses, then checks the date and time choices the checkout row offers for the chosen address.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import com.cyvetec.iloyalty.R;

import app.resources.PrimaryResourceIds;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J37 delivery addresses and the delivery date and time, from the checkout page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class StoreDeliveryAddressTest {

    @Before
    public void setUp() {
        // Starts the server before every test, ahead of the login that StoreCheckoutTest.checkout
        // begins with.
        AppHost.startServer();
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Returns null for a position not laid out; the tall h4000dp screen keeps the few rows
        // used here laid out.
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** From the checkout row's "set location" to the address list. */
    static StoreDeliveryAddressActivity openAddresses(StoreCheckoutActivity checkout) {
        RecyclerView rows = checkout.findViewById(PrimaryResourceIds.shoppingCartListRecyclerView);
        // Only row 0 is used, since the checkout cart built by these tests holds one item.
        row(rows, 0).itemView.findViewById(PrimaryResourceIds.checkoutLocationButton).performClick();
        return OnlineStoreTest.settled(AppHost.follow(StoreDeliveryAddressActivity.class, 5000));
    }

    /** Fills the form (the default region, its first district) and saves; the result goes back to the list. */
    static void save(StoreDeliveryAddressActivity list, StoreAddDeliveryAddressActivity form, String name, String line1) {
        android.view.ViewGroup spinners = form.findViewById(PrimaryResourceIds.spinnerContainer);
        ((Spinner) spinners.getChildAt(1)).setSelection(1);
        ((EditText) form.findViewById(PrimaryResourceIds.nameInput)).setText(name);
        ((EditText) form.findViewById(PrimaryResourceIds.mobileInput)).setText("91234567");
        ((EditText) form.findViewById(PrimaryResourceIds.addressLine1)).setText(line1);
        form.findViewById(PrimaryResourceIds.saveButton).performClick();
        // The form is finished before its result code and data are read and passed to the list.
        AppHost.runUntil(form::isFinishing, 5000);
        returnResult(list, form);
    }

    static void returnResult(android.app.Activity to, android.app.Activity from) {
        // Takes whatever was started next for a result, with no filtering, so the caller must make
        // sure from is that screen; with nothing queued, reading intent throws.
        Intent started = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        // The pause lets to handle the result, such as the list refreshing, before the caller
        // looks at it.
        AppHost.settle(1000);
    }

    static StoreAddDeliveryAddressActivity form() {
        return OnlineStoreTest.settled(AppHost.follow(StoreAddDeliveryAddressActivity.class, 5000));
    }

    static RecyclerView addresses(StoreDeliveryAddressActivity list) {
        return list.findViewById(PrimaryResourceIds.fragment_delivery_address_list_recyclerview);
    }

    static String rowName(RecyclerView rv, int position) {
        return ((android.widget.TextView) row(rv, position).itemView.findViewById(R.id.name_delivery_address_item)).getText().toString();
    }

    /** No address yet: the alert leads to the form; a first address is added and chosen. */
    static StoreDeliveryAddressActivity firstAddress(StoreCheckoutActivity checkout) {
        StoreDeliveryAddressActivity list = openAddresses(checkout);
        // With no address yet the list opens on an alert, whose "OK" leads to the add form.
        AppHost.alert(list).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(300);
        save(list, form(), "Alice Chan", "1 Queen's Road");
        return list;
    }

    @Test
    public void addressesAreAddedEditedDeletedAndOneIsChosenWithADateAndTime() {
        StoreCheckoutActivity checkout = StoreCheckoutTest.checkout();
        StoreDeliveryAddressActivity list = firstAddress(checkout);
        RecyclerView rv = addresses(list);
        assertEquals(1, rv.getAdapter().getItemCount());

        list.findViewById(PrimaryResourceIds.addAddressIcon).performClick();
        save(list, form(), "Office", "2 Nathan Road");
        // The new address is added to the same list, so the count grows from 1 to 2.
        assertEquals(2, rv.getAdapter().getItemCount());

        // edit mode: rename the first, tick the second for deletion, done, confirm
        list.findViewById(PrimaryResourceIds.editIcon).performClick();
        AppHost.settle(300);
        // In edit mode each row has an edit button that opens the form; only the name is changed
        // here.
        row(rv, 0).itemView.findViewById(R.id.edit_button_delivery_address_item).performClick();
        StoreAddDeliveryAddressActivity edit = form();
        ((EditText) edit.findViewById(PrimaryResourceIds.nameInput)).setText("Alice C.");
        edit.findViewById(PrimaryResourceIds.saveButton).performClick();
        AppHost.runUntil(edit::isFinishing, 5000);
        returnResult(list, edit);
        // A tap on row 1's container marks it for deletion; nothing is removed until done and the
        // confirmation.
        row(rv, 1).itemView.findViewById(R.id.container_delivery_address_item).performClick();
        list.findViewById(PrimaryResourceIds.fragment_delivery_address_list_button_delete).performClick();
        list.findViewById(PrimaryResourceIds.doneButton).performClick();
        AppHost.settle(300);
        AppHost.alert(list).getDialog().findViewById(android.R.id.button1).performClick();
        AppHost.settle(1500);
        assertEquals("Office was deleted", 1, rv.getAdapter().getItemCount());
        // The rename is kept on the row that stays, which was row 0.
        assertEquals("Alice C.", rowName(rv, 0));

        row(rv, 0).itemView.findViewById(R.id.checkbox_delivery_address_item_default).performClick();
        list.findViewById(PrimaryResourceIds.fragment_delivery_address_list_btn_continue).performClick();
        AppHost.runUntil(list::isFinishing, 2000);
        // Done by hand, the same steps as returnResult: the list's choice goes back to the
        // checkout that started it.
        Intent started = Shadows.shadowOf(checkout).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(checkout).receiveResult(started, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        AppHost.settle(500);

        RecyclerView rows = checkout.findViewById(PrimaryResourceIds.shoppingCartListRecyclerView);
        assertTrue(AppHost.visibleText(row(rows, 0).itemView).contains("1 Queen's Road"));
        Spinner date = row(rows, 0).itemView.findViewById(PrimaryResourceIds.checkoutDateSpinner);
        Spinner time = row(rows, 0).itemView.findViewById(PrimaryResourceIds.checkoutTimeSpinner);
        // The date spinner's entries follow from the saved address's region and district; two are
        // expected here.
        assertEquals("Central's dates", 2, date.getAdapter().getCount());
        assertEquals("14:00-18:00", time.getAdapter().getItem(1));
    }
}
