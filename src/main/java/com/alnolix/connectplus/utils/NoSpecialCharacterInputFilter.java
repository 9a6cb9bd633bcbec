package com.alnolix.connectplus.utils;

/**
 * Keeps only letters and digits, for the IFSC, GST and PAN fields. Same filtering as
 * CustomInputFilter with an alphanumeric set.
 */
public class NoSpecialCharacterInputFilter extends CustomInputFilter {

    public NoSpecialCharacterInputFilter() {
        super("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
    }
}
