/*
 * Handles SMS Retriever broadcasts. On success it pulls a four-digit code out of the retrieved
 * message and passes it to the registered OtpReceivedInterface; on timeout it reports the timeout
 * to that listener. The listener must be set through setOnOtpListeners before the broadcast
 * arrives, and with no listener set nothing is reported. After handling any SMS_RETRIEVED
 * broadcast it also sends an INTERNET_LOST broadcast.
 */
package com.alnolix.connectplus.smsretriver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.alnolix.connectplus.smsretriver.interfaces.OtpReceivedInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Stays null until setOnOtpListeners is called; each callback path checks it before using it.
     */
    OtpReceivedInterface otpReceiveInterface = null;
    private static final String TAG = "SmsBroadcastReceiver";

    /**
     * Broadcasts with any other action are ignored entirely, including the trailing INTERNET_LOST
     * broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            BaseBundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            int statusCode = status.getStatusCode();
            // A status other than SUCCESS or TIMEOUT matches no case and triggers no callback.
            switch (statusCode) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                    if (otpReceiveInterface != null) {


                        // find takes the first run of four digits anywhere in the text, so "Code
                        // 123456" yields "1234". A message with no four consecutive digits
                        // produces no callback.
                        Pattern pattern = Pattern.compile("(\\d{4})"); // 4 digit OTP
                        Matcher matcher = pattern.matcher(message);
                        if (matcher.find()) {

                            String otp= matcher.group(0);
                                otpReceiveInterface.onOtpReceived(otp);  // call back method for receive otp on auto verification
                        }
                    }

                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    // OOPS. SMS is not received
                    if (otpReceiveInterface != null) {
                        otpReceiveInterface.onOtpTimeout();
                    }
                    break;
            }

            // Sent after every SMS_RETRIEVED broadcast, whatever the status code was.
            context.sendBroadcast(new Intent("INTERNET_LOST"));

        }
    }

    public void setOnOtpListeners(OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }
}
