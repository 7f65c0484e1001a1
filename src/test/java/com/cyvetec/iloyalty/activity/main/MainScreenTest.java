/*
 * Tests the main screen after login and provides the helpers that other tests reuse. openMain logs
 * in and waits until the section pager has an adapter. openSection opens the side menu through the
 * header and clicks a group's child row. fragmentIn looks up the fragment in a container, and
 * pressDialog presses a button of the shown AlertDialogFragment. The test checks the home items
 * loaded at login, hides the popup ad, and reads the visible text and fragments. It then switches
 * to a GENERAL section and back through the menu's group title.
 */
package com.cyvetec.iloyalty.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.pojo.MemberPersonHomeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.listing.CategoryListFragment;
import app.listing.SectionListFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J13: the main screen after login, its popup ad, side menu and sections.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** Logs in and waits for the section pager to be built. */
    public static MainSectionActivity openMain() {
        MainSectionActivity main = LoginTest.logIn();
        ViewPager pager = main.findViewById(PrimaryResourceIds.sectionPager);
        // The pager gets its adapter only after login has finished, so the test polls for up to
        // 10000 ms. The 300 ms settle then lets its pages lay out.
        assertTrue("the pager is built", AppHost.runUntil(() -> pager.getAdapter() != null, 10000));
        AppHost.settle(300);
        return main;
    }

    /** Opens the side menu with the menu button and taps a section row. */
    public static void openSection(MainSectionActivity main, int group, int child) {
        main.findViewById(PrimaryResourceIds.header).performClick();
        AppHost.settle(300);
        ExpandableListView menu = main.findViewById(PrimaryResourceIds.sideMenuList);
        assertTrue("the side menu opens", menu.isShown());
        // performItemClick takes a flat position, which counts group headers and any expanded
        // children above the row. With group 0 expanded, group 0, child 4 is flat position 5,
        // because the group header takes position 0.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        AppHost.settle(500);
    }

    static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Presses the given button of the shown alert dialog. */
    public static void pressDialog(FragmentActivity activity, int which) {
        // The dialog fragment is tagged with the class's simple name; the helper polls for up to
        // 5000 ms until it is attached.
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 5000);
        // The fragment's dialog is a platform AlertDialog, so getButton takes the
        // DialogInterface.BUTTON_* constants.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName())).getDialog();
        dialog.getButton(which).performClick();
        AppHost.settle(300);
    }

    @Test
    public void homeShowsTheSectionsAndTheSideMenuSwitchesThem() {
        MainSectionActivity main = openMain();
        // The personal home list came from memberPersonHome.do at login.
        boolean hasItem = false;
        for (MemberPersonHomeItem item : AppState.getInstance().getPersonHomeItems()) {
            // The OR keeps the flag true once any item has id 1001.
            hasItem |= item.getItemId() == 1001;
        }
        assertTrue(hasItem);
        // The seed's popup ad is shown over the home page; the close button hides it.
        View ad = main.findViewById(PrimaryResourceIds.adPopup);
        assertEquals(View.VISIBLE, ad.getVisibility());
        main.findViewById(PrimaryResourceIds.adClose).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        // The page had no height under the ad; its list makes its rows in the next layout pass.
        AppHost.settle(300);

        // visibleText collects the text of the views that are shown. It is also used as the
        // failure message, so a failing run prints what was on screen.
        String home = AppHost.visibleText(main.getWindow().getDecorView());
        assertTrue(home, home.contains("Main") && home.contains("20% off selected items"));
        boolean homeList = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // True if any attached SectionListFragment is visible.
            homeList |= f instanceof SectionListFragment && f.isVisible();
        }
        assertTrue(homeList);

        // Side menu: group 0 "Main", its 5th row is "About us" (a GENERAL section in the content container).
        openSection(main, 0, 4);
        assertTrue(fragmentIn(main, PrimaryResourceIds.contentContainer) instanceof CategoryListFragment);
        assertEquals("About us", ((TextView) main.findViewById(PrimaryResourceIds.titleText)).getText().toString());
        // The GENERAL section fills the content container and the pager is hidden.
        assertFalse(main.findViewById(PrimaryResourceIds.sectionPager).isShown());

        // The group title "Main" returns to the home page of the pager.
        main.findViewById(PrimaryResourceIds.header).performClick();
        AppHost.settle(300);
        ExpandableListView menu = main.findViewById(PrimaryResourceIds.sideMenuList);
        // getChildAt(0) is the first row on screen, which is group 0's header while the menu is
        // scrolled to the top.
        View groupRow = menu.getChildAt(0);
        // Clicks the title view inside the group row, so the title's own click handler runs.
        groupRow.findViewById(com.cyvetec.iloyalty.R.id.title_parent).performClick();
        AppHost.settle(300);
        assertTrue(main.findViewById(PrimaryResourceIds.sectionPager).isShown());
        assertEquals("Main", ((TextView) main.findViewById(PrimaryResourceIds.titleText)).getText().toString());
    }
}
