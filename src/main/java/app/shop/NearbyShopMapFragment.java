/*
 * Shows the shops of one content section on a Google map and in a list, nearest first. Once the
 * map is ready and location permission is held, the fragment builds the list adapter, reads the
 * section from its arguments, loads that section's shops and starts tracking location. With GPS
 * off it centres on a fixed default point instead. Each location fix re-sorts the shops by
 * distance, redraws up to ten markers and rebuilds listItems, which the adapter shares. Tapping a
 * row selects that shop and recentres on it, and the row's other action opens the shop's detail
 * screen.
 */
package app.shop;

import app.account.ShopListAdapter;

import app.content.ShopRepository;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.cyvetec.iloyalty.activity.shop.ShopDetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.resources.AppState;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearbyShopMapFragment extends BaseFragment {

    //PROPERTIES
    private View rootView;
    private FrameLayout mapContainer;

    private GoogleMap map;
    private ListView shopList;
    private TextView countText;
    private ShopListAdapter adapter ;
    private ContentSection section;
    /**
     * True only while a list tap is redrawing markers; the location listener skips its own redraw
     * while this is set.
     */
    private boolean selectingFromList;
    /**
     * Latest fix from the location listener. While it is null, distances are measured from
     * defaultLocation instead.
     */
    private Location currentLocation;
    /**
     * Set in onPause and cleared in onResume, which restarts location tracking.
     */
    private boolean paused;
    /**
     * Built by showDefaultMap, and used for sorting until a real location fix arrives.
     */
    private Location defaultLocation;

    /**
     * Filled once in setupData, then reordered in place by every distance sort.
     */
    private List<ContentItemShop> shops = new ArrayList<>();
    /**
     * Backs the adapter, so clearing and refilling it and then notifying the adapter updates the
     * rows. It holds an Integer 0 at each end with shops between them, so an index passed to
     * onSelect or onRemove must point at a shop row.
     */
    private List<Object> listItems = new ArrayList<>();

    /**
     * Stays true until the first redraw, which moves the camera and marks the nearest shop
     * selected before clearing this flag.
     */
    private boolean cameraPending = true;
    private boolean ready = true;
    /**
     * Returned from the my-location button listener: true consumes the click, so the map does not
     * move the camera itself. Set while the GPS dialog is up.
     */
    private boolean suppressLocationButton = false;

    private double defaultLat = 22.3112659;
    private double defaultLng = 114.2224624;

    /**
     * Used by every camera move in this fragment.
     */
    private int zoomLevel = 18;

    /**
     * Runs the delayed map request; onDestroy drops anything still pending.
     */
    private final Handler handler = new Handler();

    private ShopListAdapter.ShopActionListener shopSelectListener =
            new ShopListAdapter.ShopActionListener() {
                @Override
                public void onSelect(int index) {

                    // Exactly the shop matching the tapped row's id is marked selected and gets
                    // the camera; every other shop is unmarked.
                    for(ContentItemShop shop : shops){

                        if(shop.getId() ==  ((ContentItemShop) listItems.get(index)).getId()) {

                            shop.setSelected(true);
                            map.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(shop.getLatitude(), shop.getLongitude()),
                                            zoomLevel));
                        }
                        else {
                            shop.setSelected(false);
                        }
                    }

                    // The redraw uses the new selection flags, so the tapped shop gets the
                    // selected icon.
                    selectingFromList=true;
                    refreshMarkers();
                    selectingFromList=false;
                }

                @Override
                public void onRemove(int index) {

                    // Opens the detail screen, passing this shop packed into the extras by
                    // BundleManager.
                    ContentItemShop shopObj = (ContentItemShop) listItems.get(index);
                    Intent shopIntent = new Intent(getActivity(), ShopDetailActivity.class);
                    shopIntent.putExtras(BundleManager.contentItemShop(shopObj));
                    startActivity(shopIntent);
                }
            };

    //METHODS
    public void addShopMarker(String title, double lat, double lng) {
        // Draws the unselected icon; every caller here passes an empty title.
        map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(DrawableIds.markerDefault)));

    }

    private void requestLocationPermission() {

        // The request is made only when neither fine nor coarse access is held. Code 100 is
        // matched in onRequestPermissionsResult. If either permission is already held, it goes
        // straight to the GPS check.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION },
                    100);
        }
        else {
            showGpsDialog();
        }
    }

    private void showDefaultMap() {

        map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(defaultLat, defaultLng),
                        zoomLevel));

        // Shown again on every resume with GPS off, so the earlier markers and rows go first.
        map.clear();
        for(ContentItemShop shop : shops){
            addShopMarker("",shop.getLatitude(), shop.getLongitude());
        }

        // Built before sorting, since sortShopsByDistance falls back to this point while
        // currentLocation is null.
        defaultLocation = new Location("");
        defaultLocation.setLatitude(defaultLat);
        defaultLocation.setLongitude(defaultLng);

        sortShopsByDistance();
        // Caps the shown count at ten, e.g. 25 shops gives 10 and 4 gives 4. Unlike
        // refreshMarkers, though, every shop is added to the list here.
        int count = shops.size() < 10 ? shops.size() : 10;
        countText.setText(String.valueOf(count));

        listItems.clear();
        listItems.add(0);
        listItems.addAll(shops);
        listItems.add(0);
        // The map can be set before setupAdapter runs, while permission is still pending, so the
        // adapter may not exist yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupAdapter() {

        // Starts at the default point until the first location fix moves the camera.
        map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(defaultLat, defaultLng),
                        zoomLevel));

        // Gets the same listItems instance that later redraws refill in place.
        adapter = new ShopListAdapter(getActivity(), listItems, shopSelectListener);
        shopList.setAdapter(adapter);
    }

    private void startLocationTracking() {

        // With GPS off, a static view around the default point is shown. Otherwise each fix stores
        // the location and redraws. Calling this again replaces the earlier listener.
        if (!DeviceUtil.checkGPS(getActivity())) {
            showDefaultMap();
        }
        else {
            map.setOnMyLocationChangeListener(
                    new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {

                            currentLocation = location;

                            if (!selectingFromList) {
                                refreshMarkers();
                            }
                        }
                    });
        }
    }

    /**
     * Distances come from Location.distanceTo in metres, measured from currentLocation or else
     * defaultLocation; one of the two must already be set.
     */
    private void sortShopsByDistance() {

        for (ContentItemShop shop : shops) {

            Location location = new Location("");
            location.setLatitude(shop.getLatitude());
            location.setLongitude(shop.getLongitude());
            shop.setDistance(
                    currentLocation != null ? currentLocation.distanceTo(location) : defaultLocation.distanceTo(location));
        }

        // Ascending by distance. Collections.sort is stable, so shops at equal distance keep their
        // current order.
        Collections.sort(shops, new DistanceComparator());
    }

    private void refreshMarkers() {

        // On the first pass with a fix, the camera first goes to the user; the nearest-shop move
        // below then replaces that view.
        if (cameraPending && currentLocation != null) {
            map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(
                                    currentLocation.getLatitude(),
                                    currentLocation.getLongitude()),
                            zoomLevel));
        }

        sortShopsByDistance();

        // Removes every marker, so only this pass's markers remain.
        map.clear();
        listItems.clear();
        listItems.add(0);

        // Only the nearest count shops are drawn and listed, e.g. 25 shops gives the 10 closest.
        int count = shops.size() < 10 ? shops.size() : 10;
        countText.setText(String.valueOf(count));

        for (int i = 0; i < count; i++) {

            ContentItemShop shop = shops.get(i);

            // Runs only on the first shop of the first pass, which is the nearest one. Earlier
            // selection flags on other shops are left as they are.
            if (cameraPending) {

                cameraPending = false;
                shop.setSelected(true);
                map.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                new LatLng(shop.getLatitude(), shop.getLongitude()),
                                zoomLevel));
            }

            // Selection only changes the icon; positions come straight from the shop.
            if(shop.isSelected()){

                map.addMarker(new MarkerOptions()
                        .position(new LatLng(shop.getLatitude(), shop.getLongitude()))
                        .title("")
                        .icon(BitmapDescriptorFactory.fromResource(DrawableIds.markerSelected)));

            }
            else {
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(shop.getLatitude(), shop.getLongitude()))
                        .title("")
                        .icon(BitmapDescriptorFactory.fromResource(DrawableIds.markerDefault)));
            }

            listItems.add(shop);
        }

        // Trailing 0 matches the leading one, keeping the shop rows between the two ends.
        listItems.add(0);
        adapter.notifyDataSetChanged();
    }

    private void findView() {
        // Called from onViewCreated, so rootView is already inflated.
        shopList = rootView.findViewById(PrimaryResourceIds.shopListView);
        countText = rootView.findViewById(PrimaryResourceIds.shopCountText);

    }

    private void getBundle() {

        // The arguments must carry the section under "CONTENT_SECTION"; setupData needs its id.
        Bundle bundle = getArguments();
        section = bundle.getParcelable("CONTENT_SECTION");
    }

    private void setupData() {

        // Loaded only when empty, so running setup again from the permission result does not add
        // duplicates.
        if (shops.isEmpty()) {
            shops.addAll(ShopRepository.getInstance().getShops(section.getId()));
        }

        map.setOnMyLocationButtonClickListener(
                new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {

                        // True consumes the click while the GPS dialog is shown; false lets the
                        // map handle it.
                        return suppressLocationButton;
                    }
                });
    }

    public void showPermissionDeniedDialog() {

        AlertDialogFragment alertDialog = AlertDialogFragment.create(false);
        AlertDialogFragment.setTitle(alertDialog, StringRes.alertTitle);
        AlertDialogFragment.setMessage(alertDialog, StringRes.locationPermissionDeniedMessage);

        AlertDialogFragment.setPositiveButton(alertDialog, StringRes.confirmButton);
        // Shown on the permission-denied path; that path then finishes the activity.
        alertDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    public void showGpsDialog() {

        // With GPS on, the location button goes back to normal. Otherwise a dialog is shown whose
        // result returns to onActivityResult with code 1001. Its message text is picked by
        // LocaleHelper from the English, ZH and SC variants.
        if(DeviceUtil.checkGPS(getActivity()))
        {
            suppressLocationButton = false;
        }
        else {

            AlertDialogFragment alertDialog = AlertDialogFragment.createForResult(
                    NearbyShopMapFragment.this, 1001, true);
            AlertDialogFragment.setTitle(alertDialog, StringRes.alertTitle);

            LanguageObject locationPermission = AppState.getInstance().getLanguageMap().get("alert_request_gps_location_permission");

            AlertDialogFragment.setMessageText(alertDialog,
                    LocaleHelper.getInstance().getLocaleText(
                            locationPermission.getMessageEN(),
                            locationPermission.getMessageZH(),
                            locationPermission.getMessageSC()));
            AlertDialogFragment.setPositiveButton(alertDialog, StringRes.confirmButton);
            AlertDialogFragment.setNegativeButton(alertDialog, StringRes.cancelButton);

            alertDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            suppressLocationButton = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map's container is in this fragment's own view, so the map is its child.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(PrimaryResourceIds.mapContainer, mapFragment);
        fragmentTransaction.commit();

        mapContainer = (FrameLayout) getView().findViewById(PrimaryResourceIds.mapContainer);
        mapContainer.setVisibility(View.VISIBLE);

        // Request the map at once and once more after a delay; the map is taken from the first
        // answer, and the delayed request is cancelled when the fragment is destroyed.
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                // Logs what the child manager holds in the map container at the time of this
                // request.
                LogController.log("map " + getChildFragmentManager().findFragmentById(PrimaryResourceIds.mapContainer));

                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // A second callback, e.g. from the delayed request, is ignored once the
                        // map is set.
                        if (map != null) {
                            return;
                        }
                        map = googleMap;

                        // Either asks for permission or, if it is already held, checks GPS.
                        requestLocationPermission();

                        // Without permission, setup stops here and onRequestPermissionsResult
                        // finishes it after a grant.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        map.setMyLocationEnabled(true);

                        // The adapter comes first because redraws notify it. The section is read
                        // before setupData uses its id, and shops are loaded before tracking sorts
                        // them.
                        setupAdapter();
                        getBundle();
                        setupData();
                        startLocationTracking();
                    }
                });
            }
        };
        // The first request runs now and the same runnable runs again 500 ms later.
        runnable.run();

        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the confirm button of the GPS dialog (code 1001) opens the system location
        // settings.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            Intent locationIntent =
                    new Intent(Settings. ACTION_LOCATION_SOURCE_SETTINGS );
            locationIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
            startActivity(locationIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the fragment manager adds the view to the container.
        rootView = inflater.inflate(SecondaryResourceIds.nearbyShopLayout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the delayed map request if it has not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // An empty result array is ignored. Fine access is the first entry and coarse the second,
        // matching the request order.
        if (requestCode == 100 && grantResults.length > 0) {

            // Check if fine (first) or coarse (second) location has been granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                showGpsDialog();

                // Repeats the setup from onMapReady. The map is already set here, because the
                // request is made only from onMapReady.
                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    setupAdapter();
                    getBundle();
                    setupData();
                    startLocationTracking();
                    map.setMyLocationEnabled(true);
                }
            } else {

                // Both denial branches finish the activity; only the second shows the denied
                // dialog first.
                if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
                else {
                    showPermissionDeniedDialog();
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the map has loaded there is nothing to track yet; onMapReady starts it.
        if (paused && map != null) {
            // Restarting tracking re-reads the GPS state, so a change made in settings takes
            // effect.
            paused = false;
            startLocationTracking();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
    }

    //CLASS
    private class DistanceComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {

            ContentItemShop shop1 = (ContentItemShop) obj1;
            ContentItemShop shop2 = (ContentItemShop) obj2;
            return compareDistance(shop1, shop2);
        }

        /**
         * Returns -1, 1 or 0. Equal distances give 0, so the stable sort leaves those shops in
         * their current order.
         */
        public int compareDistance(ContentItemShop shop1, ContentItemShop shop2) {

            if (shop1.getDistance() < shop2.getDistance()) {
                return -1;
            }
            else if (shop1.getDistance() > shop2.getDistance()) {
                return 1;
            }

            return 0;
        }
    }


}
