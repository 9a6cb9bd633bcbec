package com.alnolix.connectplus.utils;

/**
 * The no-network page for the start and end of the travel day; Try again returns to MyTravel,
 * which opened it.
 */
public class NoInternetConnectionForEndActivity extends NoInternetConnectionActivity {
}
