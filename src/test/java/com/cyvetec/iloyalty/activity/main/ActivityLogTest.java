/*
 * Checks what the app reports to the stub server. It covers the app version sent when the messages
 * open, the visited flag of a promotion after its detail opens, and the single-event logs for the
 * popup ad. Each test logs in through MainScreenTest.openMain and acts on the main screen. It then
 * either polls the stub's records with AppHost.runUntil or relaunches from SplashScreenActivity,
 * so that the next login loads the server data into AppState again. newInd reads that reloaded
 * data.
 */
package com.cyvetec.iloyalty.activity.main;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.MessageActivity;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.listing.PromotionFragment;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J44: the app version report, the promotion visit and the single-event logs of the popup ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {
    /**
     * Identifier of the seeded member whose records the stub is asked about.
     */
    private static final String ALICE = "HK00000010001";

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @Test
    public void openingTheMessagesReportsTheAppVersion() {
        MainSectionActivity main = MainScreenTest.openMain();
        // No version is recorded before the tap, so the later record can only come from opening
        // the messages.
        assertNull(StubServer.memberAppVersion(ALICE));
        main.findViewById(PrimaryResourceIds.messageIcon).performClick();
        assertNotNull(AppHost.follow(MessageActivity.class, 5000));
        // Polls for up to 5000 ms until the stub holds "2.7.2" as this member's app version.
        assertTrue(AppHost.runUntil(() -> "2.7.2".equals(StubServer.memberAppVersion(ALICE)), 5000));
    }

    @Test
    public void openingAPromotionRecordsTheVisit() {
        MainSectionActivity main = MainScreenTest.openMain();
        // The member's promotion P1001 (item 1001) is not yet visited.
        assertEquals("N", newInd("P1001"));
        main.findViewById(PrimaryResourceIds.adClose).performClick();
        // Group 0, row 1 of the side menu opens the promotions section.
        MainScreenTest.openSection(main, 0, 1);
        PromotionFragment promotions = null;
        // More than one PromotionFragment can be attached, so only a visible one is kept; if
        // several are visible, the last one found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PromotionFragment && f.isVisible()) {
                promotions = (PromotionFragment) f;
            }
        }
        assertNotNull(promotions);
        ListView list = promotions.getView().findViewById(PrimaryResourceIds.listView);
        // row stays at -1 until a ContentItem with id 1001 is found. The loop condition stops the
        // search at the first match.
        int row = -1;
        for (int i = 0; i < list.getCount() && row < 0; i++) {
            if (list.getItemAtPosition(i) instanceof ContentItem && ((ContentItem) list.getItemAtPosition(i)).getId() == 1001) {
                row = i;
            }
        }
        // Clicking the matched row opens the item's detail.
        list.performItemClick(null, row, 0);
        assertNotNull(AppHost.follow(DetailActivity.class, 5000));
        // Gives the visit time to reach the stub before the relaunch reads it back.
        AppHost.settle(500);
        // The next start's login reads the member's promotions again: P1001 is now visited.
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        assertEquals("Y", newInd("P1001"));
    }

    @Test
    public void closingAndTappingThePopupAdAreLogged() {
        MainSectionActivity main = MainScreenTest.openMain();
        main.findViewById(PrimaryResourceIds.adClose).performClick();
        // Each log entry is an event name and an item id joined by a space, for example
        // "CLOSE_HOME_BANNER 1001".
        assertTrue(AppHost.runUntil(() -> StubServer.singleLogs().contains("CLOSE_HOME_BANNER 1001"), 5000));
        // The next start shows the ad again; a tap on its image opens the item.
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        MainSectionActivity again = AppHost.follow(MainSectionActivity.class, 15000);
        AppHost.settle(300);
        // (the list rows have views of the same id)
        again.findViewById(PrimaryResourceIds.adPopup).findViewById(PrimaryResourceIds.adImage).performClick();
        assertNotNull(AppHost.follow(DetailActivity.class, 5000));
        assertTrue(AppHost.runUntil(() -> StubServer.singleLogs().contains("CLICK_HOME_BANNER 1001"), 5000));
    }

    /** The newInd of the member's promotion as the app last read it from the server. */
    private static String newInd(String pmtId) {
        // Looks through every list in the personalization map and returns the newInd of the first
        // row whose pmtId matches. It returns null when no row matches.
        for (List<PersonalizationSequence> rows : AppState.getInstance().getPersonalizationMap().values()) {
            for (PersonalizationSequence row : rows) {
                if (pmtId.equals(row.getPmtId())) {
                    return row.getNewInd();
                }
            }
        }
        return null;
    }
}
