/*
 * Shows an ordered list of visit coordinates, taken from the launching intent, as pins on a map
 * and joins them with a route. onCreate reads the list and requests the map. onMapReady runs again
 * from the permission result after a grant. It places the pins, then either requests a road route
 * (getDirections, then parseDirections and decodePolyline, then drawRoute) or, when offline or
 * when the request fails, draws straight red segments with a haversine total. The googleMap field
 * set in onMapReady is shared by the buttons, the camera helpers and the drawing code. For stored
 * role "6" the map is hidden and never created.
 */
package com.alnolix.connectplus.TravelManagement;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alnolix.connectplus.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.BaseActivity;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance is passed to getMapAsync and later registered as the map's marker click
 * listener, so both callbacks read and write the same fields.
 */
public class MapDisplayReportActivity extends BaseActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs, which never happens for role "6"; the zoom buttons and
     * changeCamera check it before use.
     */
    private GoogleMap googleMap;
    private com.google.android.gms.maps.MapView mapView;
    ProgressBar pb_loading;
    /**
     * One queue per activity, used only by getDirections.
     */
    private RequestQueue requestQueue;
    ImageButton zoomInButton, zoomOutButton;
    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUESTED_PERMISSIONS = 10;
    /**
     * Shared options for the red fallback line; calculateTotalDistance sets its points, width and
     * colour.
     */
    PolylineOptions polylineOptions = new PolylineOptions();
    /**
     * Holds only the red straight-line polyline from calculateTotalDistance; routes drawn by
     * drawRoute are not kept here.
     */
    private Polyline polyline;
    /**
     * Receives the total distance: either the road distance from parseDirections or the
     * straight-line sum from calculateTotalDistance.
     */
    TextView distanceTextViewDirections;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; onMapReady
     * checks for that.
     */
    private ArrayList<VisitorModel> combinedMarkers = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_display_report);
        mapView = findViewById(R.id.map_view);

        // The role string is compared ignoring case. For role "6" the MapView never gets onCreate
        // or a map request, so onMapReady is never reached and the view is hidden.
        if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
            // A MapView needs its host's lifecycle events forwarded to it, starting with onCreate
            // here; onPause, onResume, onDestroy and onLowMemory below continue that.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        } else {
            mapView.setVisibility(View.GONE);
        }

        requestQueue = Volley.newRequestQueue(this);
        zoomInButton = findViewById(R.id.zoom_in_button);
        zoomOutButton = findViewById(R.id.zoom_out_button);
        distanceTextViewDirections = findViewById(R.id.distanceTextViewDirections);
        pb_loading = findViewById(R.id.pb_loading);

        // Unchecked cast of the serialized list; each entry's coordinate string is parsed later in
        // onMapReady, not here.
        combinedMarkers = (ArrayList<VisitorModel>) getIntent().getSerializableExtra("markerLatLngList");

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive before the map is ready, or for role "6", are ignored.
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
            this.googleMap = googleMap;

            // Without fine location granted, the method only requests it and returns; the markers
            // are drawn when onRequestPermissionsResult calls this method again after a grant.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUESTED_PERMISSIONS);
            } else {

                // Register this activity as the marker click listener
                this.googleMap.setOnMarkerClickListener(this);

                // Switch on scroll gestures, then all gestures
                UiSettings uiSettings = this.googleMap.getUiSettings();
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings = this.googleMap.getUiSettings();
                uiSettings.setAllGesturesEnabled(true);
                // Clearing first removes pins and lines from an earlier pass, since this method
                // can run more than once for the same map.
                this.googleMap.clear();


                ArrayList<LatLng> markers = new ArrayList<>();

                if (combinedMarkers != null && combinedMarkers.size() > 0) {

                    ArrayList<LatLng> latLngList = new ArrayList<>();
                    ArrayList<VisitorModel> keptMarkers = new ArrayList<>();
                    for (VisitorModel marker : combinedMarkers) {
                        // Splits only on a hyphen that follows a digit, so a negative second value
                        // stays whole: "12.5-77.3" gives ["12.5", "77.3"] and "12.5--77.3" gives
                        // ["12.5", "-77.3"]. Entries that don't split into exactly two parts are
                        // skipped, and a part that isn't a number makes parseDouble throw
                        // NumberFormatException.
                        String[] latLng = marker.getCordinates().split("(?<=\\d)-");
                        if (latLng.length == 2) {
                            double latitude = Double.parseDouble(latLng[0]);  // Latitude
                            double longitude = Double.parseDouble(latLng[1]); // Longitude

                            latLngList.add(new LatLng(latitude, longitude));
                            // Kept in step with latLngList, so index i in the marker loop below
                            // refers to the same entry in both lists.
                            keptMarkers.add(marker);
                        }
                    }

                    markers.addAll(latLngList);

                    for (int i = 0; i < markers.size(); i++) {
                        LatLng position = markers.get(i);
                        // Titles are positional: index 0 is "Start", then "Visit 1", "Visit 2" and
                        // so on, counting only the entries that parsed.
                        String page = i == 0 ? "Start" : "Visit " + i;
                        String visitingTo = keptMarkers.get(i).getVisitingTo();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(position);
                        markerOptions.title(page);
                        // The visit type picks the pin image. A value that matches none of these
                        // keeps the default marker, and "End" also replaces the positional title.
                        if ("Farmer".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_farmer));
                        } else if ("Distributor".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_dist));
                        } else if ("Retailer".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_ret));
                        } else if ("Start".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_start));
                        } else if ("NA".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_manual));
                        } else if ("Other".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_other));
                        } else if ("End".equals(visitingTo)) {
                            markerOptions.icon(getCustomIcon(R.drawable.map_pin_end));
                            markerOptions.title(visitingTo);
                        }


                        this.googleMap.addMarker(markerOptions);
                    }
                    // Every entry can fail to split, which leaves markers empty; this check and
                    // the early returns in getDirections and zoomToMarkers cover that case.
                    if (!markers.isEmpty()) {
                        LatLng firstPoint = markers.get(0);
                        // The first view is zoom 15 on the first point; when online, zoomToMarkers
                        // below replaces it with a view that fits all points.
                        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstPoint, 15));
                    }
                    if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
                        // Online, the road route is requested asynchronously and the camera is
                        // fitted at once. Offline, the straight segments and their total are
                        // drawn, and then the no-connection screen is started.
                        if (CheckConnection.isNetworkAvailable(this)) {
                            getDirections(markers);
                            zoomToMarkers(markers);
                        } else {
                            calculateTotalDistance(markers);
                            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }


    /**
     * Rasterises a drawable resource at its intrinsic pixel size so it can serve as a marker icon.
     * The drawable must report a positive width and height, since Bitmap.createBitmap rejects zero
     * or negative sizes.
     */
    private BitmapDescriptor getCustomIcon(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableId);

        if (drawable == null) {
            // Fallback to default marker if the drawable is not found
            return BitmapDescriptorFactory.defaultMarker();
        }

        // Get dimensions dynamically from the drawable
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Create the bitmap with correct size and draw the drawable onto it
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle, so it is stretched over
        // the whole bitmap first.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        // Convert the bitmap into a BitmapDescriptor for the marker
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Fits the camera to the smallest box around all points, centred on that box. The zoom comes
     * from calculateZoomLevel rather than from a bounds-based camera update.
     */
    private void zoomToMarkers(ArrayList<LatLng> markers) {
        if (markers.isEmpty()) return;

        // Seeding the minimum and maximum from the first point keeps the box correct for
        // coordinates of any sign.
        double minLat = markers.get(0).latitude;
        double maxLat = markers.get(0).latitude;
        double minLng = markers.get(0).longitude;
        double maxLng = markers.get(0).longitude;

        for (LatLng marker : markers) {
            minLat = Math.min(minLat, marker.latitude);
            maxLat = Math.max(maxLat, marker.latitude);
            minLng = Math.min(minLng, marker.longitude);
            maxLng = Math.max(maxLng, marker.longitude);
        }

        // Southwest is built from the minimums and northeast from the maximums, which LatLngBounds
        // requires (the southwest latitude must not be above the northeast latitude).
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(minLat, minLng), new LatLng(maxLat, maxLng) // Correctly define bounds
        );

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: at density 2.75 this is 55 px, which is subtracted once from each screen
        // dimension below.
        int padding = (int) (20 * getResources().getDisplayMetrics().density); // 20dp padding

        // Manually calculate zoom level using math functions
        int zoomLevel = calculateZoomLevel(bounds, width - padding, height - padding);

        // Move the camera to center the bounds and apply the custom zoom level
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), zoomLevel);
        this.googleMap.moveCamera(cameraUpdate);
    }

    /**
     * Picks a whole zoom level from the ratio of pixel size to degree span in each direction and
     * keeps the smaller one. It caps that at 15, then raises it while a doubled world size still
     * fits the shorter side. Example: 1025 by 2145 px over 0.5° of longitude and 0.2° of latitude
     * gives floor(log2 2050) = 11 and floor(log2 10725) = 13, so 11; 2^12 * 256 exceeds 1025, so
     * 11 is returned.
     */
    private int calculateZoomLevel(LatLngBounds bounds, int mapWidth, int mapHeight) {
        // Calculate the difference between the latitudes and longitudes
        double latDiff = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngDiff = bounds.northeast.longitude - bounds.southwest.longitude;

        // Calculate the zoom level based on the map dimensions and bounds
        double zoom = (int) (Math.log(mapWidth / lngDiff) / Math.log(2));
        double zoomHeight = (int) (Math.log(mapHeight / latDiff) / Math.log(2));

        // Choose the smaller zoom level to ensure the entire bound is visible
        double chosenZoom = Math.min(zoom, zoomHeight);

        // To prevent the zoom from being too deep into the map, set a max zoom level
        int maxZoom = 15;
        chosenZoom = Math.min(chosenZoom, maxZoom);

        int zoomLevel = (int) chosenZoom;

        // Step the zoom level up while the doubled world size still fits on the map
        float worldSize = (float) (Math.pow(2, zoomLevel) * 256);
        float mapSize = Math.min(mapWidth, mapHeight);
        // Each pass doubles worldSize before comparing, so the loop only climbs from low levels.
        // With mapSize 1000 and level 0, 512 fits and the level becomes 1; then 1024 does not fit
        // and 1 is returned.
        while (true) {
            worldSize *= 2;
            if (!(worldSize <= mapSize)) {
                return zoomLevel;
            }
            zoomLevel++;
        }
    }


    /**
     * Fallback distance: draws the points as one red line and sums the great-circle lengths of
     * consecutive pairs. With one point or none, nothing is drawn and the text view keeps its
     * previous text.
     */
    private void calculateTotalDistance(List<LatLng> points) {
        double totalDistance = 0;

        if (points.size() > 1) {
            // The previously drawn polyline is removed before a new one is added, so only the
            // latest line remains.
            if (polyline != null) {
                polyline.remove();
            }
            polylineOptions.addAll(points);

            polylineOptions.width(15f);
            polylineOptions.color(Color.RED); // red color

            polyline = googleMap.addPolyline(polylineOptions);

            // n points give n − 1 segments, summed in list order.
            for (int i = 0; i < points.size() - 1; i++) {
                LatLng startPoint = points.get(i);
                LatLng endPoint = points.get(i + 1);

                totalDistance += calculateDistance(startPoint, endPoint);
            }

            // "#.##" keeps at most two decimals and drops trailing zeros, so 3.14159 shows as
            // "3.14" and 5.0 as "5".
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            String formattedDistance = decimalFormat.format(totalDistance);
            distanceTextViewDirections.setText("Total Distance : " + formattedDistance + " KM (Approx)");
        }
    }

    /**
     * Haversine formula on a sphere of radius 6371 km, returning kilometres. Example: two points
     * 0.01° of latitude apart on one meridian give dLat ≈ 0.0001745 rad, c ≈ 0.0001745 and about
     * 1.11 km.
     */
    private double calculateDistance(LatLng start, LatLng end) {
        double lat1 = start.latitude;
        double lon1 = start.longitude;
        double lat2 = end.latitude;
        double lon2 = end.longitude;

        double earthRadius = 6371; // Radius of the Earth in kilometers

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return earthRadius * c;
    }


    /**
     * Builds a driving-directions request from the first point (origin), the last point
     * (destination) and every point between them (waypoints), and sends it through the Volley
     * queue. A failed request hides the progress bar and falls back to the straight-line drawing.
     * With fewer than two points nothing is sent and the progress bar is not shown.
     */
    private void getDirections(final List<LatLng> markers) {
        if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
            if (markers == null || markers.size() < 2) {
                return; // Can't get directions with fewer than 2 points
            }

            pb_loading.setVisibility(View.VISIBLE);
            // Get the first and last markers
            String origin = markers.get(0).latitude + "," + markers.get(0).longitude;
            String destination = markers.get(markers.size() - 1).latitude + "," + markers.get(markers.size() - 1).longitude;
            String waypoints = "";
            // Collect all waypoints between the first and last markers
            for (int i = 1; i < markers.size() - 1; i++) {
                LatLng waypoint = markers.get(i);
                // Example with three points A, B, C: origin is A, destination is C, and waypoints
                // becomes "B.lat,B.lng|", which is trimmed below to "B.lat,B.lng". With two points
                // it stays empty and the parameter is sent blank.
                waypoints += waypoint.latitude + "," + waypoint.longitude + "|";
            }
            // Remove the last "|" from waypoints if there are waypoints
            if (!waypoints.isEmpty()) {
                waypoints = waypoints.substring(0, waypoints.length() - 1);
            }
            if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
                // Construct URL for Directions API
                String url = APIConstants.MAPS_HOST + "maps/api/directions/json?origin=" + origin +
                        "&destination=" + destination + "&waypoints=" + waypoints
                        + "&key=YOUR_API_KEY&mode=driving";

                // Log the URL without the API key
                Log.d("ContentValues", "URL: " + url.substring(0, url.indexOf("&key=")));

                // Create a request to fetch the directions
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Volley delivers this on the main thread, so the views and map
                                // can be touched directly; the progress bar is hidden inside
                                // parseDirections.
                                List<LatLng> directions = parseDirections(response);
                                drawRoute(directions);  // Draw the route on the map
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pb_loading.setVisibility(View.GONE);
                                // The full marker list, captured as final, is reused for the
                                // straight-line fallback.
                                calculateTotalDistance(markers);
                                Toast.makeText(MapDisplayReportActivity.this, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }
                        });

                // Add the request to the RequestQueue
                requestQueue.add(request);
            }
        }
    }

    /**
     * Adds the decoded route in the primary colour. The line is not stored, so it stays until the
     * map is cleared; an empty list from parseDirections adds a line with no points.
     */
    private void drawRoute(List<LatLng> points) {
        PolylineOptions routeOptions = new PolylineOptions();
        routeOptions.addAll(points);
        routeOptions.width(15f);
        routeOptions.color(ContextCompat.getColor(this, R.color.colorPrimary));
        googleMap.addPolyline(routeOptions);
    }

    /**
     * Reads the first route of a directions reply: it sums each leg's distance and duration, shows
     * the distance, and decodes the route's overview polyline into points. Other statuses show a
     * toast and return an empty list. A missing key throws JSONException, which is printed and
     * also leaves the list empty.
     */
    private List<LatLng> parseDirections(JSONObject response) {
        List<LatLng> points = new ArrayList<>();
        try {
            String status = response.getString("status");
            // contains is used rather than equals, so any status text that includes "OK" counts as
            // success.
            if (!TextUtils.isEmpty(status) && status.contains("OK")) {
                JSONArray routes = response.getJSONArray("routes");
                if (routes.length() > 0) {
                    JSONObject route = routes.getJSONObject(0);
                    JSONObject overviewPolyline = route.getJSONObject("overview_polyline");
                    JSONArray legs = route.getJSONArray("legs");
                    long distance = 0;
                    int duration = 0;
                    for (int i = 0; i < legs.length(); i++) {
                        JSONObject leg = legs.getJSONObject(i);
                        JSONObject distanceObject = leg.getJSONObject("distance");
                        JSONObject durationObject = leg.getJSONObject("duration");
                        distance += distanceObject.getLong("value"); // meters
                        duration += durationObject.getInt("value"); // seconds
                    }
                    // Leg distances are in metres, so 12345 m shows as "12.345 KM"; unlike the
                    // fallback text, this value is not rounded.
                    distanceTextViewDirections.setText("Total Distance : " + (distance / 1000.0) + " KM");

                    // Convert duration from seconds to days, hours, minutes, and seconds
                    int days = duration / 86400; // 1 day = 86400 seconds
                    int hours = (duration % 86400) / 3600; // 1 hour = 3600 seconds
                    int minutes = (duration % 3600) / 60; // 1 minute = 60 seconds
                    int seconds = duration % 60; // remaining seconds

                    String polylineStr = overviewPolyline.getString("points");
                    points = decodePolyline(polylineStr);
                }
            } else if (!TextUtils.isEmpty(status) && status.contains("REQUEST_DENIED")) {
                String error = response.getString("error_message");
                if (!TextUtils.isEmpty(error))
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "No direct route found", Toast.LENGTH_SHORT).show();
            }
            pb_loading.setVisibility(View.GONE);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return points;
    }

    /**
     * Decodes the encoded polyline algorithm format. Each point is two signed deltas (latitude,
     * then longitude) that are added to running totals and scaled by 1e-5 to degrees. Each
     * character minus 63 carries five data bits plus a continuation bit (0x20), least significant
     * chunk first. Input that ends inside a value makes charAt throw
     * StringIndexOutOfBoundsException.
     */
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit marks the sign: result 4 gives 2, and result 3 gives ~1, which is −2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            double latDouble = (double) lat / 1E5;
            double lngDouble = (double) lng / 1E5;
            LatLng position = new LatLng(latDouble, lngDouble);
            points.add(position);
        }

        return points;
    }

    /**
     * Returns n points drawn uniformly from latitudes 17.6 up to about 26.9 and longitudes 73.1 up
     * to 82.1; an n of zero or less gives an empty list.
     */
    private List<LatLng> generateRandomCoordinatesInStates(int n) {
        Random random = new Random();
        List<LatLng> coordinates = new ArrayList<>();

        for (int i = 0; i < n; i++) {
            double lat = random.nextDouble() * 9.299999999999997 + 17.6;
            double lng = random.nextDouble() * 9.0 + 73.1;

            coordinates.add(new LatLng(lat, lng));
        }

        return coordinates;
    }


    /**
     * Animates the camera to the tapped pin with tilt 50 and bearing 300 over 1500 ms, while the
     * pin bounces for the same time.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        LatLng latLng = marker.getPosition();
        // Throws if the marker has no position, before any camera move.
        Preconditions.checkNotNull(latLng, "location must not be null.");
        changeCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, 50.5f, 50, 300)
        ));
        bounceMarkerOnclick(marker);
        // Returning false keeps the default marker click behaviour
        return false;
    }

    /**
     * Bounces the pin by moving its vertical anchor from 3 (drawn two image heights above its
     * point) down to 1 (bottom edge on the point) along a bounce curve over 1500 ms. The runnable
     * re-posts itself about every 16 ms until t reaches 0.
     */
    private void bounceMarkerOnclick(final Marker marker) {
        // A Handler built with no arguments uses the calling thread's looper, here the thread that
        // delivered the click.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t starts at 1 and falls to 0 once elapsed passes 1500 ms, where the
                // interpolation reaches 1; the max keeps it from going negative.
                float t = Math.max(1f - interpolator.getInterpolation(elapsed / 1500f), 0f);
                // Shift the marker's anchor to make it bounce
                marker.setAnchor(0.5f, 2f * t + 1f);
                if (t > 0.0) {
                    handler.postDelayed(this, 16L);
                }
            }
        });
    }

    /**
     * Convenience form with no completion callback.
     */
    private void changeCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same reference;
     * before the map is ready the update is dropped.
     */
    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        GoogleMap googleMap = this.googleMap;
        if (googleMap != null) {
            googleMap.animateCamera(update, 1500, callback);
        }
    }

    /**
     * Only the first result for this request code is checked. On a grant, the stored map is
     * replayed through onMapReady, which now passes its permission check; googleMap is set before
     * the request is made, so it is non-null when the request came from onMapReady.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTED_PERMISSIONS && googleMap != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onMapReady(googleMap);
        }
    }

    /**
     * The role check mirrors onCreate: for role "6" the MapView was never created, so its
     * lifecycle calls are skipped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
                mapView.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
            if (mapView != null) {
                mapView.onDestroy();
            }
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Unlike the other lifecycle methods there is no role check here, so this runs for every
        // role.
        mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Preferences.getRole(MapDisplayReportActivity.this).equalsIgnoreCase("6")) {
            // There is no null check here, unlike onPause; mapView is assigned from the layout in
            // onCreate before any resume.
            mapView.onResume();
        }
    }
}
