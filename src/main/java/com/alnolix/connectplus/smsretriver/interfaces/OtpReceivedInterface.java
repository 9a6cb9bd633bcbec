/*
 * Callbacks for a received OTP string and for a timed-out SMS wait.
 */
package com.alnolix.connectplus.smsretriver.interfaces;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
