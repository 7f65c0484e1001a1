/*
 * Shows one shop's position as a marker on a map held in a child map fragment, after location
 * permission and GPS checks. onActivityCreated reads the shop from the host activity's intent,
 * adds the map fragment and, half a second later, asks for the map. Once the map is ready it
 * either requests location permission or goes straight to the GPS check, the camera move and the
 * my-location layer. onRequestPermissionsResult repeats that path on a grant and closes the
 * activity on refusal. ensureGpsEnabled and the my-location button share gpsPromptShown, and the
 * GPS dialog's result returns to onActivityResult under request code 1001.
 */
package app.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import dialog.AlertDialogFragment;
import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class StoreLocatorMapFragment extends BaseFragment {

    private View rootView;
    /**
     * Set in onMapReady before any permission request, so the permission result can use it.
     */
    private GoogleMap googleMap;
    private ContentItemShop shop;
    private double defaultLatitude = 22.3112659;
    private double defaultLongitude = 114.2224624;
    private FrameLayout mapContainer;
    /**
     * Camera zoom level used when centering on the shop.
     */
    private int zoom = 18;
    /**
     * Set while GPS was found off by ensureGpsEnabled; it makes the my-location button swallow its
     * clicks.
     */
    private boolean gpsPromptShown = false;

    /**
     * Reads the shop from the host activity's intent extras rather than from the fragment's
     * arguments.
     */
    private void getBundle() {
        Bundle bundle = getActivity().getIntent().getExtras();
        shop = (ContentItemShop) bundle.getSerializable("CONTENT_ITEM_SHOP");
    }

    /**
     * Centers the camera on the shop at the fixed zoom, installs the my-location button listener
     * and adds the shop's marker with an empty title.
     */
    private void moveCameraToShop() {

        googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(shop.getLatitude(), shop.getLongitude()), zoom));

        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning true consumes the click, so the map does not move to the user's
                // location while GPS was found off; returning false keeps the default behaviour.
                if(gpsPromptShown)
                {
                    return true;
                }
                return false;
            }
        });

        addMarker("", shop.getLatitude(), shop.getLongitude());
    }

    /**
     * Adds one marker with the shop icon; callers need a ready googleMap.
     */
    public void addMarker(String title, double lat, double lng) {

        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(DrawableIds.shopMarker)));
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundle();

        // getView() is available here because onCreateView has already returned rootView.
        mapContainer = (FrameLayout)getView().findViewById(PrimaryResourceIds.mapContainer);
        mapContainer.setVisibility(View.VISIBLE);

        // The map fragment is a child of this fragment, placed under mapContainer's id in its view.
        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(PrimaryResourceIds.mapContainer, mapFragment);
        fragmentTransaction.commit();

        // commit() runs the transaction later, so the delay gives the child map fragment time to
        // be added before getMapAsync is called.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;

                        // Permission is requested only when neither fine nor coarse location is
                        // granted; either one alone goes straight to the map setup.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 100 is the one onRequestPermissionsResult checks.
                            requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                                    100);
                        } else {
                            // Permission has already been granted
                            ensureGpsEnabled();
                            moveCameraToShop();
                            // The my-location layer is turned on only on paths where a location
                            // permission is held.
                            googleMap.setMyLocationEnabled(true);
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code ensureGpsEnabled gives its GPS dialog; an OK result opens the device's
        // location settings.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.fragmentShopMap, container, false);
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Either fine (first result) or coarse (second result) location is enough to move the
        // camera.
        if (requestCode == 100) {
            // location permission request code
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                // permission granted
                ensureGpsEnabled();
                moveCameraToShop();
                googleMap.setMyLocationEnabled(true);
            } else {
            // shouldShowRequestPermissionRationale(...) - returns false due
            // 1. User has previously denied the permission request AND
            // 2. User has previosuly selected the "Never show this permission request again" menu

            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Reached when the system will not ask again for either permission, so the user is
                // told before the activity closes; an empty grantResults, as from a cancelled
                // request, also lands in this branch.
                showPermissionDeniedDialog();

                // The null check covers a fragment already detached from its activity.
                if(getActivity() != null)
                {
                    getActivity().finish();
                }
            } else {
                // While a rationale could still be shown, the activity closes without the dialog.
                if(getActivity() != null)
                {
                    getActivity().finish();
                }
            }
            }
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows a one-button dialog whose title, message and button text come from StringRes, through
     * the fragment manager this fragment belongs to.
     */
    public void showPermissionDeniedDialog() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(false);
        AlertDialogFragment.setTitle(alertDialogFragment, StringRes.titleRes);
        AlertDialogFragment.setMessage(alertDialogFragment, StringRes.messageRes);
        AlertDialogFragment.setPositiveButton(alertDialogFragment, StringRes.positiveRes);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Checks GPS through DeviceUtil: when GPS is on it clears gpsPromptShown, otherwise it shows a
     * two-button dialog targeted at this fragment with request code 1001 and sets the flag. It
     * does not wait for the dialog, so the camera move that follows runs at once.
     */
    public void ensureGpsEnabled() {
        if(DeviceUtil.checkGPS(getActivity())) {
            gpsPromptShown=false;
        }else {
            AlertDialogFragment alertDialogFragment=AlertDialogFragment.newInstanceForResult(this,1001,true);
            AlertDialogFragment.setTitle(alertDialogFragment, StringRes.titleRes);
            AlertDialogFragment.setMessage(alertDialogFragment, StringRes.messageGpsRes);
            AlertDialogFragment.setPositiveButton(alertDialogFragment, StringRes.positiveRes);
            AlertDialogFragment.setNegativeButton(alertDialogFragment, StringRes.negativeRes);
            alertDialogFragment.show(getFragmentManager(),AlertDialogFragment.class.getSimpleName());
            gpsPromptShown=true;
        }
    }
}
