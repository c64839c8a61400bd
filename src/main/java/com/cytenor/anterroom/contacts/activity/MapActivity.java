/*
 * Shows one place on an AMap map view inside R.id.map_container, with the address as a text label
 * and as the marker title. onCreate shows the text first and then tries to build the map. If
 * building the map throws, mapView and aMap stay null and every later step skips the map.
 * Coordinates from the extras are used directly. If they are missing or unparseable, an
 * asynchronous geocode of the address reports back through onGeocodeSearched, which places the
 * first match. The lifecycle overrides forward each event to the MapView only when one was built.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Shows a place on the map: extra address (the text shown), and longitude and latitude when
 * known; without them the address is looked up. Where the map engine can't run, the address is
 * shown alone.
 */
public class MapActivity extends MyBaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Camera zoom used each time showPlace centres on a point.
     */
    private static final float ZOOM = 16f;
    /**
     * Code the geocoder callback must report for its result to be used; any other code shows the
     * failure toast.
     */
    private static final int SEARCH_OK = 1000;

    private MapView mapView;
    private AMap aMap;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.location);
        // Set before the map is built, so the text shows even when the map fails, and showPlace
        // can use it as the marker title.
        address = RUtils.filerEmpty(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.tv_map_address)).setText(address);

        // Catches Throwable rather than Exception, so Errors raised while building the map also
        // end here instead of closing the screen.
        try {
            mapView = new MapView(this);
            ((FrameLayout) findViewById(R.id.map_container)).addView(mapView);
            // The MapView gets its own onCreate with the saved state before getMap is called; the
            // later lifecycle overrides forward to it the same way.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
        } catch (Throwable e) {
            // No map engine on this device: the address text stays.
            mapView = null;
            aMap = null;
            // Returning here skips both the coordinates and the geocoding, since there is no map
            // to show them on.
            return;
        }

        String longitude = getIntent().getStringExtra("longitude");
        String latitude = getIntent().getStringExtra("latitude");
        // Both values must be present; one alone falls through to the address lookup, e.g.
        // latitude "31.2" with an empty longitude.
        if (!RUtils.isEmpty(longitude) && !RUtils.isEmpty(latitude)) {
            try {
                // Both strings are parsed before showPlace runs, so if either parse fails nothing
                // is drawn and the code falls through to the lookup.
                showPlace(Double.parseDouble(latitude), Double.parseDouble(longitude));
                return;
            } catch (NumberFormatException e) {
                // look the address up instead
            }
        }
        // With no usable coordinates and no address, the map keeps its default view and no toast
        // is shown.
        if (!RUtils.isEmpty(address)) {
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            // The request is asynchronous; its answer arrives in onGeocodeSearched on this
            // listener.
            geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
        }
    }

    private void showPlace(double latitude, double longitude) {
        // With no map the place cannot be drawn, so the call does nothing.
        if (aMap == null) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // Removing earlier overlays keeps at most one marker on the map, even if showPlace runs
        // twice.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng).title(address));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
        // All four checks must pass before get(0) is safe; when several addresses match, only the
        // first is shown.
        if (code == SEARCH_OK && result != null && result.getGeocodeAddressList() != null
                && !result.getGeocodeAddressList().isEmpty()) {
            LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
            showPlace(point.getLatitude(), point.getLongitude());
        } else {
            showToast(getString(R.string.location_fail));
        }
    }

    /**
     * Only forward geocoding is requested in this class, so reverse results are ignored.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The MapView is paused before super, and in onDestroy it is destroyed before super, which
        // is the reverse of the order in onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate later hands back to
        // mapView.onCreate.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
