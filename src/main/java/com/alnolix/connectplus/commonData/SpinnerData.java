package com.alnolix.connectplus.commonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed spinner entries shared by the visit screens. Index 0 of each list is the prompt, which
 * callers treat as "nothing chosen".
 */
public class SpinnerData {
    private static SpinnerData instance;

    private SpinnerData() {
    }

    public static synchronized SpinnerData getInstance() {
        if (instance == null) {
            instance = new SpinnerData();
        }
        return instance;
    }

    /**
     * Satisfaction levels for the product the farmer purchased; without a purchase there is
     * nothing to rate, so the only choice is "Not Purchased".
     */
    public List<String> rattingData(boolean isPurchased) {
        List<String> levels = new ArrayList<>();
        levels.add("Select Satisfaction Level");
        if (isPurchased) {
            levels.add("Excellent");
            levels.add("Very Good");
            levels.add("Good");
            levels.add("Okay - Okay");
            levels.add("Not satisfied");
        } else {
            levels.add("Not Purchased");
        }
        return levels;
    }
}
