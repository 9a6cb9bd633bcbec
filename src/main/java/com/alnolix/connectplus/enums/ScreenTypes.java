package com.alnolix.connectplus.enums;

/**
 * The screen an AppOperationsListener event comes from: the order pages of FarmerMainActivity.
 */
public enum ScreenTypes {
    DISTRIBUTOR_ORDER,
    RETAILER_ORDER
}
