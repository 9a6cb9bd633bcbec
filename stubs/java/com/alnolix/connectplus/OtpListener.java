/*
 * Stand-in for the OtpTextView library's listener (in.aabhasjindal.otptextview.OtpListener), kept
 * under the name the app imports. OtpTextView calls it while digits are typed and once all are in.
 */
package com.alnolix.connectplus;

public interface OtpListener {

    /** Called on every change of the typed digits while the code is not complete. */
    void onInteractionListener();

    /** Called when every digit has been typed; otp holds all of them. */
    void onOTPComplete(String otp);
}
