/*
 * Draws today's travel route in a WebView. It reads today's travel rows from the local database
 * and parses each stored coordinate string into a LatLng. It puts the employee's stored coordinate
 * for today at the front and serialises the list to a JSON array. That array is embedded as a
 * JavaScript variable in an HTML page that loads the Google Maps script. Nothing is loaded into
 * the WebView when today has no travel rows or no employee coordinate.
 */
package com.alnolix.connectplus.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapWebActivity extends BaseActivity {

    private WebView webView;
    private TextView distanceTextView;
    private DBCreation mDatabase;
    /**
     * Starts as the intent's list but is replaced by today's database rows before any point is
     * drawn.
     */
    private ArrayList<VisitorModel> maplistpoints = new ArrayList<>();
    private ArrayList<LatLng> completeLatLongs = new ArrayList<>();

    /**
     * The JSON text is inserted raw as the value of showLatLong, so it must already be a valid
     * JavaScript literal; convertLatLngListToJsonArray produces one.
     */
    private String getHtmlContent(String latLngsJson) {
        return StringUtils.concat(
                "<html><head></head><body><div id=\"map\"></div><script>var showLatLong = ",
                latLngsJson,
                ";function initMap() {var map = new google.maps.Map(document.getElementById('map'), { center: { lat: 37.7749, lng: -122.4194 }, zoom: 10 });console.log('Show LatLong:', showLatLong);}</script><script src=\"https://maps.googleapis.com/maps/api/js?key=YOUR_API_KEY&callback=initMap\" async defer></script></body></html>"
        );
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layout);
        mDatabase = new DBCreation(this);
        webView = findViewById(R.id.webView);
        distanceTextView = findViewById(R.id.distanceTextView);

        // Reads the list stored under "markerLatLngList"; the cast assumes the extra is an
        // ArrayList of VisitorModel.
        maplistpoints = (ArrayList<VisitorModel>) getIntent().getSerializableExtra("markerLatLngList");

        // Needed because both the inline initMap script and the Maps loader script run inside the
        // page.
        webView.getSettings().setJavaScriptEnabled(true);


        loadWebViewWithPoints();
    }

    private void loadWebViewWithPoints() {

        List<LatLng> testlatLngDataLists = new ArrayList<LatLng>();
        List<LatLng> newList = new ArrayList<LatLng>();
        Date date = new Date();
        // Locale.US keeps the digits ASCII on any device locale; this string is the date key for
        // both database queries.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDate = spf.format(date);
        // When there are no travel rows for today, the method returns without loading anything.
        if (mDatabase.getDataAddTravelMap(currentDate) != null && mDatabase.getDataAddTravelMap(currentDate).size() > 0) {
            maplistpoints.clear();
            maplistpoints.addAll(mDatabase.getDataAddTravelMap(currentDate));
            for(VisitorModel visitorModel : maplistpoints){
                // The pattern splits only on a hyphen that follows a digit, so signs survive. For
                // example, "18.52-73.85" gives ["18.52","73.85"] and "-18.52--73.85" gives
                // ["-18.52","-73.85"].
                String[] latLng = visitorModel.getCordinates().split("(?<=\\d)-");

                // Strings that do not split into exactly two parts are skipped rather than drawn.
                if (latLng.length == 2)  {
                    double lat = Double.parseDouble(latLng[0]);
                    double lng = Double.parseDouble(latLng[1]);
                    LatLng latLngPoint = new LatLng(lat, lng);
                    testlatLngDataLists.add(latLngPoint);
                }
            }

            if (mDatabase.fetchCoordinatesByDateAndEmpCode(currentDate, Preferences.get(MapWebActivity.this, Constants.EMP_CODE)) != null) {
                // The employee's coordinate goes first and today's travel points follow in
                // database order.
                newList.add(mDatabase.fetchCoordinatesByDateAndEmpCode(currentDate, Preferences.get(MapWebActivity.this, Constants.EMP_CODE)));
                newList.addAll(testlatLngDataLists);
                String latLngsJson = convertLatLngListToJsonArray(newList);
                String htmlContent = getHtmlContent(latLngsJson);
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            } else if (mDatabase.fetchCoordinatesByDateAndEmpCode(currentDate, Preferences.get(MapWebActivity.this, Constants.EMP_CODE)) != null) {
                String latLngsJson = convertLatLngListToJsonArray(Collections.singletonList(mDatabase.fetchCoordinatesByDateAndEmpCode(currentDate, Preferences.get(MapWebActivity.this, Constants.EMP_CODE))));
                String htmlContent = getHtmlContent(latLngsJson);
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            }
        }


    }

    public String convertLatLngListToJsonArray(List<LatLng> latLngList) {
        // For example, a list holding LatLng(18.5, 73.8) becomes [{"lat":18.5,"lng":73.8}], and an
        // empty list becomes [].
        JSONArray jsonArray = new JSONArray();

        for (LatLng latLng : latLngList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", latLng.latitude);
                jsonObject.put("lng", latLng.longitude);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }


}
