/*
 * Logs in with two unread messages and opens the inbox. It deletes the first message by a
 * confirmed swipe, then opens the next one, checking that the unread count reaches zero and that
 * the message opens a detail page. layOut waits for the list and gives it a size. swipeCallback
 * reaches the fragment's private swipe handler, so a swipe can be fired without a gesture.
 */
package com.cyvetec.iloyalty.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.MessageActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import R.SwipeGuardCallback;
import app.account.MessageAdapter;
import app.message.MessageListFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J22: the inbox, reading and deleting messages, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    private static RecyclerView layOut(MessageActivity inbox) {
        MessageListFragment fragment = Screens.find(inbox, MessageListFragment.class);
        RecyclerView list = fragment.getView().findViewById(PrimaryResourceIds.messageRecycler);
        // More than one item means the header and at least one message have arrived.
        AppHost.runUntil(() -> list.getAdapter().getItemCount() > 1, 5000);
        // Measuring and laying out at 480 by 2000 turns the rows into view holders; without this,
        // findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static SwipeGuardCallback swipeCallback(MessageListFragment fragment) {
        try {
            // The field is private, so it is read by reflection, and any reflective failure fails
            // the test.
            java.lang.reflect.Field f = MessageListFragment.class.getDeclaredField("swipeCallback");
            f.setAccessible(true);
            return (SwipeGuardCallback) f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void readingAndDeletingMessagesLowersTheBadge() {
        MainSectionActivity main = LoginTest.logIn();
        AppHost.runUntil(() -> AppState.getInstance().getUnreadMessageCount() == 2, 5000);
        assertEquals("two unread messages", 2, AppState.getInstance().getUnreadMessageCount());
        main.findViewById(PrimaryResourceIds.messageIcon).performClick();
        MessageActivity inbox = AppHost.follow(MessageActivity.class, 5000);
        RecyclerView list = layOut(inbox);
        assertEquals("header and three messages", 4, list.getAdapter().getItemCount());

        // Swiping the e-receipt away asks first, then deletes it.
        MessageListFragment fragment = Screens.find(inbox, MessageListFragment.class);
        // onSwiped is called directly with the holder at position 1, the first message under the
        // header, and a START swipe.
        swipeCallback(fragment).onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        AppHost.settle(200);
        DialogFragment confirm = (DialogFragment) inbox.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        assertEquals(3, list.getAdapter().getItemCount());
        // The list is laid out again after the removal, so that position 1 has a view holder for
        // the message that moved up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // Opening the unread spring sale marks it read on the server.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(PrimaryResourceIds.item_container).performClick();
        AppHost.runUntil(() -> AppState.getInstance().getUnreadMessageCount() == 0, 5000);
        assertEquals("both unread messages are gone", 0, AppState.getInstance().getUnreadMessageCount());
        assertNotNull(AppHost.follow(DetailActivity.class, 5000));
    }
}
