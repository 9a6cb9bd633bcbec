/*
 * Makes a chosen number of uniformly random map coordinates and passes the list to getDirections
 * from main.
 */
package com.alnolix.connectplus.TravelManagement;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestCoordinatesGenerator {

    private static List<LatLng> generateRandomCoordinates(int count) {
        List<LatLng> coordinates = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // nextDouble lies in [0, 1), so latitude falls in [-90, 90) and longitude in [-180,
            // 180). A draw of 0.5 gives 0 for either one.
            double lat = -90 + (180 * random.nextDouble());
            double lng = -180 + (360 * random.nextDouble());
            coordinates.add(new LatLng(lat, lng));
        }
        return coordinates;
    }

    public static void main(String[] args) {
        // Generate 25 random coordinates (change the number as per your requirement)
        List<LatLng> testCoordinates = generateRandomCoordinates(25);
        getDirections(testCoordinates);
    }

    private static void getDirections(List<LatLng> testCoordinates) {
    }
}
