/*
 * Shows users on a Google map in one of four modes chosen by the "mode" extra: a given coordinate
 * with reverse geocoding, one user loaded by id, neighbors of the current location, or nearby
 * leaderboard scores. onPostCreate starts the request for the chosen mode and keeps its id.
 * onEvent accepts only events that carry that id, fills the single PlaceOverlay with markers and
 * hides the progress panel on the UI thread. An ImageDownloadReceiver is registered for the
 * image-downloaded broadcast, and applyMarkerImage sets a bitmap on a marker by its image key.
 * onDestroy unregisters the receiver, stops the downloader and recycles the marker bitmaps.
 */
package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.wiyun.game.model.json.Friend;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMap extends MapActivity implements EventListener {

    private int zoomLevel;
    private List overlays;
    /**
     * 1 to 4 select a mode; any other value, including a missing extra (0), finishes the activity.
     */
    private int mode;
    /**
     * Set in onPostCreate for modes 2 to 4; mode 1 leaves it at 0 because it only
     * reverse-geocodes.
     */
    private long requestId;

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (WiGame.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(ResourceIds.getLayout("wy_activity_usermap"));
        // finish() in the default mode doesn't return early: setupMap and onPostCreate still run,
        // where no case matches.
        readIntentExtras();
        setupMap();
    }

    MapView mapView;
    View progressPanel;
    Geocoder geocoder;
    private double latitude;
    private double longitude;
    private String userId;
    private String leaderboardId;
    private String timespan;
    private String appId;

    private void readIntentExtras() {
        final Intent intent = getIntent();

        mode = intent.getIntExtra("mode", 0);
        switch (mode) {
            case 1:
                // Missing coordinates default to 0.0.
                latitude = intent.getDoubleExtra("latitude", 0f);
                longitude = intent.getDoubleExtra("longitude", 0f);
                break;
            case 2:
                userId = intent.getStringExtra("user_id");
                break;
            case 3:
                break;
            case 4:
                leaderboardId = intent.getStringExtra("leaderboard_id");
                timespan = intent.getStringExtra("timespan");
                appId = intent.getStringExtra("app_id");
                break;
            default:
                finish();
                break;
        }

        // The downloader is started with the app's files directory and the receiver is registered
        // here; onDestroy undoes both.
        final IntentFilter filter = new IntentFilter("com.wiyun.game.IMAGE_DOWNLOADED");
        ImageDownloader.start(getFilesDir());
        registerReceiver(imageReceiver, filter);

        EventManager.getInstance().addPostListener(this);
    }

    private void setupMap() {
        mapView = (MapView) findViewById(ResourceIds.getId("wy_mapview"));
        progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        mapView.setBuiltInZoomControls(true);
        MapController controller = mapView.getController();
        // Integer arithmetic: a maximum zoom of 21 gives 42 / 3 = 14, and a maximum of 20 gives 40
        // / 3 = 13.
        zoomLevel = mapView.getMaxZoomLevel() * 2 / 3;
        controller.setZoom(zoomLevel);

        // Adding to the MapView's own overlay list is what puts placeOverlay on the map; onDestroy
        // takes it off again.
        overlays = mapView.getOverlays();
        placeOverlay = new PlaceOverlay(this, getResources().getDrawable(
                ResourceIds.getDrawable("wy_screen_indicator_on")));
        overlays.add(placeOverlay);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(imageReceiver);
        ImageDownloader.stop();
        overlays.remove(placeOverlay);

        // Recycle marker images
        for (Object object : placeOverlay.getItems()) {
            if (!(object instanceof ImageMarker)) {
                continue;
            }

            ImageMarker marker = (ImageMarker) object;
            Bitmap bitmap = marker.getImage();
            if (bitmap != null && !bitmap.isRecycled()) {
                // Only bitmaps that are not yet recycled are recycled; clearing the marker's image
                // afterwards leaves no reference to a recycled bitmap.
                bitmap.recycle();
            }
            marker.setImage(null);
        }

        EventManager.getInstance().removePostListener(this);

        super.onDestroy();
    }

    PlaceOverlay placeOverlay;

    private void addPlaceMarker(final Friend user) {
        // GeoPoint takes microdegrees, so 39.9 becomes 39900000; the int cast drops any fraction.
        final PlaceMarker place = new PlaceMarker(this, new GeoPoint(
                (int) (user.getLatitude() * 1E6),
                (int) (user.getLongitude() * 1E6)), user.getName(), user);
        // A null cache is passed, and the result may be null; the marker then has no image yet,
        // but it keeps its key.
        final Bitmap b = ScreenshotBitmaps.getImage(null, false, ScreenshotBitmaps.makeKey("p_", user.getId()), user
                .getAvatarUrl(), user.getGender());
        if (b != null) {
            place.setImage(b);
        }
        // The key is "p_" plus the user id, the value applyMarkerImage compares against.
        place.setImageKey(ScreenshotBitmaps.makeKey("p_", user.getId()));
        placeOverlay.addItem(place);
    }

    /**
     * Does the same as addPlaceMarker, but builds an AccountMarker from a UserProfile.
     */
    private void addAccountMarker(final UserProfile user) {
        final AccountMarker place = new AccountMarker(this, new GeoPoint(
                (int) (user.getLatitude() * 1E6),
                (int) (user.getLongitude() * 1E6)), user.getName(), user);
        final Bitmap b = ScreenshotBitmaps.getImage(null, false, ScreenshotBitmaps.makeKey("p_", user.getId()), user
                .getAvatarUrl(), user.getGender());
        if (b != null) {
            place.setImage(b);
        }
        place.setImageKey(ScreenshotBitmaps.makeKey("p_", user.getId()));
        placeOverlay.addItem(place);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case 10:
                // Events for requests other than the current one are dropped.
                if (requestId != event.requestId) {
                    return;
                }

                if (event.failed) {
                    runOnUiThread(new ShowPlacesErrorTask(this, event));
                } else {
                    final List<Friend> users = (List<Friend>) event.data;

                    // The overlay is emptied before it is refilled, so repeated answers replace
                    // the markers rather than adding to them.
                    placeOverlay.clear();

                    // Remove duplications
                    final Map m = new HashMap();
                    for (final Friend u : users) {
                        // The first friend with each id gets a marker and later ones are skipped:
                        // ids a, b, a give two markers.
                        if (m.containsKey(u.getId())) {
                            continue;
                        }
                        
                        addPlaceMarker(u);
                        m.put(u.getId(), u.getId());
                    }

                    // update() is called once after all markers are added.
                    placeOverlay.update();

                    runOnUiThread(new HidePlacesProgressTask(this));
                }
                break;
            case 26:
                if (requestId != event.requestId) {
                    return;
                }
                
                if (event.failed) {
                    runOnUiThread(new ShowPlacesErrorTask(this, event));
                } else {
                    List<UserProfile> users = (List<UserProfile>) event.data;
                    
                    // Here every profile in the list gets a marker as it is.
                    placeOverlay.clear();
                    for (final UserProfile user : users) {
                        addAccountMarker(user);
                    }
                    placeOverlay.update();
                    
                    runOnUiThread(new HidePlacesProgressTask(this));
                }
                break;
            // A single user is added without clearing the overlay, then the map zooms to its
            // maximum and centers on that user.
            case 19:
                if (requestId != event.requestId) {
                    return;
                }
                
                if (event.failed) {
                    runOnUiThread(new ShowPlacesErrorTask(this, event));
                } else {
                    final UserProfile user = (UserProfile) event.data;
                    addAccountMarker(user);
                    placeOverlay.update();
                    
                    MapController controller = mapView.getController();
                    controller.setZoom(mapView.getMaxZoomLevel());
                    controller.animateTo(new GeoPoint(
                            (int) (user.getLatitude() * 1E6),
                            (int) (user.getLongitude() * 1E6)));
                    
                    runOnUiThread(new HidePlacesProgressTask(this));
                }
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final MapController controller = mapView.getController();
        switch (mode) {
            case 1:
                // Mode 1 makes no API request: the geocoder is assigned before ReverseGeocodeTask
                // starts, and the map centers on the given point.
                progressPanel.setVisibility(View.VISIBLE);
                geocoder = new Geocoder(this);
                new ReverseGeocodeTask(this, latitude, longitude).start();

                controller.animateTo(new GeoPoint((int) (latitude * 1E6),
                        (int) (longitude * 1E6)));
                break;
            case 2:
                progressPanel.setVisibility(View.VISIBLE);
                requestId = ApiClient.loadUser(userId);
                break;
            case 3:
                progressPanel.setVisibility(View.VISIBLE);
                // Modes 3 and 4 query around WiGame's current location with the fixed arguments 0
                // and 25, and center the map there.
                requestId = ApiClient.getNeighbors(WiGame.getLatitude(), WiGame.getLongitude(), 0, 25);

                controller.animateTo(new GeoPoint((int)(WiGame.getLatitude() * 1E6), (int)(WiGame.getLongitude() * 1E6)));
                break;
            case 4:
                progressPanel.setVisibility(View.VISIBLE);
                requestId = ApiClient.getNearbyScores(appId, leaderboardId, timespan,
                        WiGame.getLatitude(), WiGame.getLongitude(), 0, 25);
                
                controller.animateTo(new GeoPoint((int)(WiGame.getLatitude() * 1E6), (int)(WiGame.getLongitude() * 1E6)));
                break;
        }
    }

    /**
     * The receiver is built with a reference to this activity; it is registered in
     * readIntentExtras and unregistered in onDestroy.
     */
    private BroadcastReceiver imageReceiver = new ImageDownloadReceiver(this);
    /**
     * Sets the bitmap on the first marker whose image key equals imageKey, then stops, so only one
     * marker per key is updated. A null bitmap is ignored.
     */
    final void applyMarkerImage(Bitmap b, String imageKey) {
        if (b != null) {
            for (Object object : placeOverlay.getItems()) {
                if (!(object instanceof ImageMarker)) {
                    continue;
                }

                ImageMarker marker = (ImageMarker) object;
                // imageKey must not be null; a marker whose own key is null never matches.
                if (imageKey.equals(marker.getImageKey())) {
                    marker.setImage(b);
                    return;
                }
            }
        }
    }
}
