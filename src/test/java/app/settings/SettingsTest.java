/*
 * Drives the settings screen end to end under Robolectric against the stub server. Each test logs
 * in, opens Settings through the side menu, and acts on rows, switches or dialogs. It then checks
 * both the screen and what SharedPreferenceHelper or the server kept. chooseOption launches a
 * started screen by hand and passes its result back to the main activity. AppHost.settle and
 * runUntil give queued work and replies time to land before each assertion.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.setting.FontSizeChangeActivity;
import com.cyvetec.iloyalty.activity.setting.LanguageChangeActivity;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.layout.OnOffSwitchBtn;
import com.cyvetec.iloyalty.pojo.ContentSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Locale;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import dialog.AlertDialogFragment;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J29-J32 and the logout row: the settings screen from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Started before every test, since every test here logs in against it.
        AppHost.startServer();
    }

    /** Taps the side menu entry with the given English title. */
    public static void openSection(MainSectionActivity main, String title) {
        ExpandableListView list = main.findViewById(PrimaryResourceIds.sideMenuList);
        // g and c are used directly as the list's group and child positions, so the order AppState
        // holds the sections in must match the menu's order.
        for (int g = 0; g < AppState.getInstance().getOrders().size(); g++) {
            List<ContentSection> sections = AppState.getInstance().getOrders().get(g).getContentSectionList();
            for (int c = 0; c < sections.size(); c++) {
                if (title.equals(sections.get(c).getTitleEN())) {
                    // A packed child position becomes a flat row index. For example, the second
                    // child of the first group is flat index 2 when that group is expanded,
                    // because the group header takes index 0.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, 0);
                    // Gives the fragment transaction time to commit before the caller looks up the
                    // fragment.
                    AppHost.settle(300);
                    return;
                }
            }
        }
        // Reached only when no section's English title matches, so a renamed menu entry fails here
        // rather than in a later lookup.
        throw new AssertionError("no side menu entry " + title);
    }

    static SettingsFragment openSettings(MainSectionActivity main) {
        // Lets the main screen finish its work after login before the side menu is searched.
        AppHost.settle(300);
        openSection(main, "Settings");
        // The settings screen must be the fragment now in the content container; the cast fails if
        // another section is shown there.
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.contentContainer);
        assertNotNull(settings);
        return settings;
    }

    private static OnOffSwitchBtn switchOf(SettingsFragment s, int id) {
        return s.getView().findViewById(id);
    }

    private static void tap(OnOffSwitchBtn sw, boolean left) {
        // Clicks the switch's left or right half; which state each side sets is decided inside
        // OnOffSwitchBtn.
        sw.findViewById(left ? PrimaryResourceIds.switchLeft : PrimaryResourceIds.switchRight).performClick();
    }

    /** Opens a row's screen, picks an option, confirms and hands the result back as Android does. */
    private static void chooseOption(MainSectionActivity main, SettingsFragment s, int row, Class<? extends Activity> screen, int option) {
        s.getView().findViewById(row).performClick();
        // The row's click must have started exactly this screen, and the intent is checked before
        // it is launched.
        Intent started = AppHost.nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity page = AppHost.launch(screen, started);
        ((RadioButton) page.findViewById(option)).performClick();
        ((Button) page.findViewById(PrimaryResourceIds.confirmButton)).performClick();
        assertTrue(page.isFinishing());
        // Hands the page's result code back to the main activity with the original intent and no
        // data, as the system would after finish.
        Shadows.shadowOf(main).receiveResult(started, Shadows.shadowOf(page).getResultCode(), null);
        // Gives onActivityResult and any fragment refresh time before the caller reads the row
        // text.
        AppHost.settle(500);
    }

    @Test
    public void languageChangeComesBackInChinese() {
        MainSectionActivity main = LoginTest.logIn();
        SettingsFragment s = openSettings(main);
        s.getView().findViewById(PrimaryResourceIds.languageLayout).performClick();
        Intent started = AppHost.nextStarted();
        Activity page = AppHost.launch(LanguageChangeActivity.class, started);
        ((RadioButton) page.findViewById(PrimaryResourceIds.secondOption)).performClick();
        ((Button) page.findViewById(PrimaryResourceIds.confirmButton)).performClick();
        // This is the fixed result code the language screen sets when confirmed.
        assertEquals(10072, Shadows.shadowOf(page).getResultCode());
        // The choice is saved locally as soon as confirm is tapped, before any relaunch.
        assertEquals(Locale.TRADITIONAL_CHINESE, SharedPreferenceHelper.getInstance().getCurrentLocale());
        // The server's copy of the member's language is polled for up to 5000 ms. runUntil's
        // result is asserted, so a timeout fails the test.
        assertTrue(AppHost.runUntil(() -> "TC".equals(stubserver.StubServer.memberLanguage("HK00000010001")), 5000));
        // the app again: strings and LANGUAGE_SHEET texts in Traditional Chinese
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // follow waits up to 15000 ms for the relaunched main screen. The text is then read from a
        // newly opened settings fragment, not the old one.
        SettingsFragment again = openSettings(AppHost.follow(MainSectionActivity.class, 15000));
        String text = AppHost.visibleText(again.getView());
        // The visible text is passed as the message, so a failure shows what was on screen.
        assertTrue(text, text.contains("繁體中文") && text.contains("中\n") && text.contains("設定帳戶管理"));
    }

    @Test
    public void fontSizeIsSavedAndShown() {
        MainSectionActivity main = LoginTest.logIn();
        SettingsFragment s = openSettings(main);
        // Medium is the label shown before any change.
        assertEquals("Medium", ((TextView) s.getView().findViewById(PrimaryResourceIds.fontSizeText)).getText().toString());
        // The first option of the font size screen is the one expected to map to Large.
        chooseOption(main, s, PrimaryResourceIds.fontSizeLayout, FontSizeChangeActivity.class, PrimaryResourceIds.firstOption);
        // The stored size is compared with a zero delta, so it must be exactly 22.
        assertEquals(22.0F, SharedPreferenceHelper.getInstance().getCurrentFontSize(), 0);
        assertEquals("Large", ((TextView) s.getView().findViewById(PrimaryResourceIds.fontSizeText)).getText().toString());
    }

    @Test
    public void receiptSwitchesAreKeptByTheServer() {
        MainSectionActivity main = LoginTest.logIn();
        SettingsFragment s = openSettings(main);
        OnOffSwitchBtn email = switchOf(s, PrimaryResourceIds.emailReceiptSwitch);
        OnOffSwitchBtn print = switchOf(s, PrimaryResourceIds.printReceiptSwitch);
        // The print switch stays null until the receipt settings arrive. The wait's result is
        // ignored, so a timeout shows up in the next assertion instead.
        AppHost.runUntil(() -> print.getCurrentState() != null, 5000);
        assertEquals(OnOffSwitchBtn.SwitchState.LEFT, print.getCurrentState());
        assertEquals(OnOffSwitchBtn.SwitchState.RIGHT, email.getCurrentState());
        // Turns email receipts to LEFT and print to RIGHT, the opposite of their starting states;
        // each tap is given a second for its request.
        tap(email, true);
        AppHost.settle(1000);
        tap(print, false);
        AppHost.settle(1000);

        // the app again from its start: the switches come from getReceipt.do
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        MainSectionActivity again = AppHost.follow(MainSectionActivity.class, 15000);
        SettingsFragment s2 = openSettings(again);
        OnOffSwitchBtn print2 = switchOf(s2, PrimaryResourceIds.printReceiptSwitch);
        AppHost.runUntil(() -> print2.getCurrentState() != null, 5000);
        // Both states are the reverse of the first screen's, so the taps saved them and the
        // relaunch did not reset them.
        assertEquals(OnOffSwitchBtn.SwitchState.RIGHT, print2.getCurrentState());
        assertEquals(OnOffSwitchBtn.SwitchState.LEFT, switchOf(s2, PrimaryResourceIds.emailReceiptSwitch).getCurrentState());
    }

    @Test
    public void socialSwitchesAndVersion() {
        MainSectionActivity main = LoginTest.logIn();
        SettingsFragment s = openSettings(main);
        assertEquals("v2.7.2(272)", ((TextView) s.getView().findViewById(PrimaryResourceIds.versionText)).getText().toString());
        OnOffSwitchBtn facebook = switchOf(s, PrimaryResourceIds.facebookSwitch);
        OnOffSwitchBtn twitter = switchOf(s, PrimaryResourceIds.twitterSwitch);
        // Both social switches start on RIGHT for this member.
        assertEquals(OnOffSwitchBtn.SwitchState.RIGHT, facebook.getCurrentState());
        assertEquals(OnOffSwitchBtn.SwitchState.RIGHT, twitter.getCurrentState());
        // Facebook's login page is asked for; it cannot be reached here
        tap(facebook, true);
        Intent login = AppHost.nextStarted();
        // Only the started intent is checked; that activity itself is never launched.
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        // With no login result delivered, tapping the right side keeps the switch on RIGHT.
        tap(facebook, false);
        assertEquals(OnOffSwitchBtn.SwitchState.RIGHT, facebook.getCurrentState());
        // the Twitter stand-in fails its login: the switch goes back
        tap(twitter, true);
        AppHost.settle(300);
        // After 300 ms the failed login has returned the switch to RIGHT.
        assertEquals(OnOffSwitchBtn.SwitchState.RIGHT, twitter.getCurrentState());
    }

    @Test
    public void logoutRowAsksFirst() {
        MainSectionActivity main = LoginTest.logIn();
        SettingsFragment s = openSettings(main);
        s.getView().findViewById(PrimaryResourceIds.logoutLayout).performClick();
        AppHost.settle(300);
        // The confirmation is found by the AlertDialogFragment class's simple name, which is the
        // tag it is shown under.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(300);
        // The negative button cancelled, so the member is still logged in.
        assertTrue(SharedPreferenceHelper.getInstance().isLoggedIn());
        s.getView().findViewById(PrimaryResourceIds.logoutLayout).performClick();
        AppHost.settle(300);
        // A second tap shows a new dialog, so it is looked up again before its positive button
        // confirms the logout.
        dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A full second is allowed for the logout to finish before the login state is read.
        AppHost.settle(1000);
        assertFalse(SharedPreferenceHelper.getInstance().isLoggedIn());
    }
}
