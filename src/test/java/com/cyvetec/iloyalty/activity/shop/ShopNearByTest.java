package com.cyvetec.iloyalty.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.resources.PrimaryResourceIds;
import host.AppHost;
import host.MapHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J28: nearby shops, sorted by distance from the device's location. Google Maps' renderer is not
 * here: MapHost hands the app a GoogleMap that records the calls made on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopNearByTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        MapHost.reset();
    }

    /** The user switches to another app and back: the screen's fragments pause and resume. */
    static void leaveAndComeBack(ShopNearByActivity nearby) {
        FragmentManager fm = nearby.getSupportFragmentManager();
        for (Lifecycle.State state : new Lifecycle.State[]{Lifecycle.State.STARTED, Lifecycle.State.RESUMED}) {
            FragmentTransaction step = fm.beginTransaction();
            for (Fragment fragment : fm.getFragments()) {
                step.setMaxLifecycle(fragment, state);
            }
            step.commitNow();
        }
        AppHost.settle(200);
    }

    /** From the shop list to the nearby screen; the user allows location, then the map loads. */
    static ShopNearByActivity openNearby(boolean gps) {
        return openNearby(gps, false);
    }

    static ShopNearByActivity openNearby(boolean gps, boolean leaveWhileTheMapLoads) {
        MainSectionActivity main = LoginTest.logIn();
        ShopTest.openSection(main, ContentSection.ContentType.SHOP);
        main.findViewById(PrimaryResourceIds.nearbyButtonLayout).performClick();
        ShopNearByActivity nearby = AppHost.follow(ShopNearByActivity.class, 5000);
        assertNotNull(nearby);
        AppHost.settle(600);
        // the device is next to Central
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.2830);
        here.setLongitude(114.1580);
        Shadows.shadowOf(locations).simulateLocation(here);
        // the user allows the location permission the screen asks for as it comes up
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(nearby).getLastRequestedPermission();
        assertNotNull(request);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        nearby.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        if (leaveWhileTheMapLoads) {
            leaveAndComeBack(nearby);
        }
        // then the map has loaded
        MapHost.ready();
        AppHost.settle(200);
        return nearby;
    }

    @Test
    public void nearbyShopsAreSortedFromTheDevicesLocation() throws Exception {
        ShopNearByActivity nearby = openNearby(true);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(MapHost.calls.toString(), MapHost.calls.contains("setMyLocationEnabled"));
        MapHost.myLocation(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        AppHost.settle(200);
        assertEquals("2", ((TextView) nearby.findViewById(PrimaryResourceIds.shopCountText)).getText().toString());
        assertTrue(MapHost.calls.toString(), MapHost.calls.contains("addMarker"));
        ListView list = nearby.findViewById(PrimaryResourceIds.shopListView);
        assertEquals("Central shop", ((ContentItemShop) list.getAdapter().getItem(1)).getTitleEN());
        assertEquals("Mong Kok shop", ((ContentItemShop) list.getAdapter().getItem(2)).getTitleEN());
        // the row's detail part opens the shop
        list.getAdapter().getView(2, null, list).findViewById(PrimaryResourceIds.removeLayout).performClick();
        ShopDetailActivity detail = AppHost.follow(ShopDetailActivity.class, 5000);
        assertNotNull(detail);
        String text = AppHost.visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("2 Nathan Road, Mong Kok"));
    }

    @Test
    public void withGpsOffTheUserIsSentToLocationSettingsAndShopsAreSortedFromTheDefaultPlace() {
        ShopNearByActivity nearby = openNearby(false);
        DialogFragment ask = ShopTest.dialog(nearby);
        assertEquals("Request gps location permission", ShopTest.message(ask));
        // without a fix the list is sorted from the default place in Kowloon Bay
        ListView list = nearby.findViewById(PrimaryResourceIds.shopListView);
        assertEquals("Mong Kok shop", ((ContentItemShop) list.getAdapter().getItem(1)).getTitleEN());
        assertEquals("2", ((TextView) nearby.findViewById(PrimaryResourceIds.shopCountText)).getText().toString());
        // the map is answered once: one dialog, and the two shops between two spacer rows
        assertEquals(1, nearby.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());
        assertEquals(4, list.getAdapter().getCount());
        // back from another app, the list is built again from the same shops
        leaveAndComeBack(nearby);
        assertEquals(4, list.getAdapter().getCount());
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        Intent next = AppHost.nextStarted();
        assertNotNull(next);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void goingBackAtOnceLeavesNoMapRequestBehind() {
        MainSectionActivity main = LoginTest.logIn();
        ShopTest.openSection(main, ContentSection.ContentType.SHOP);
        main.findViewById(PrimaryResourceIds.nearbyButtonLayout).performClick();
        Intent intent = AppHost.started(ShopNearByActivity.class, 5000);
        Robolectric.buildActivity(ShopNearByActivity.class, intent).setup().pause().stop().destroy();
        // the map request that was due half a second after the start
        AppHost.settle(600);
    }

    @Test
    public void leavingWhileTheMapLoadsStillListsTheShopsOnceItHasLoaded() {
        ShopNearByActivity nearby = openNearby(false, true);
        ListView list = nearby.findViewById(PrimaryResourceIds.shopListView);
        assertEquals("Mong Kok shop", ((ContentItemShop) list.getAdapter().getItem(1)).getTitleEN());
        assertEquals(4, list.getAdapter().getCount());
    }
}
