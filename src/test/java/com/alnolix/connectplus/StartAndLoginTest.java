/*
 * Runs the launch gate and the OTP login in Robolectric against the stub server that AppHarness
 * serves, with AppHarness.launchProcess called before every test. Where the splash sends the user
 * is read from the class name in the Intent that AppHarness.splashGoesTo returns. The login tests
 * build each screen from the Intent the previous one started, then drive real views: the phone
 * field, the OK dialog, the OTP entry, and the toast or dialog that follows.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.LoginActivityNew;
import com.alnolix.connectplus.activities.OtpActivity;
import com.alnolix.connectplus.activities.SplashActivity;

import in.aabhasjindal.otptextview.OtpTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.alnolix.connectplus.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launch gate and the OTP login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Runs before each test; freshInstallStartsOnLogin expects the state this leaves behind to
     * carry no logged-in session.
     */
    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    @Test
    public void freshInstallStartsOnLogin() throws Exception {
        assertEquals(LoginActivityNew.class.getName(), AppHarness.splashGoesTo().getComponent().getClassName());
    }

    @Test
    public void otpLoginOpensHomeAndTheNextStartGoesStraightHome() throws Exception {
        // After a full OTP login for this number, the next splash must pick Home over Login.
        AppHarness.loggedInAs("9876543210");
        assertEquals(HomeActivityRevamp.class.getName(), AppHarness.splashGoesTo().getComponent().getClassName());
    }

    @Test
    public void developerOptionsStopTheLaunch() throws Exception {
        // With the global developer-options flag set to 1, the splash must start no screen and
        // finish itself. Both checks run after the idle, so the splash's delayed work has had its
        // chance to run.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idle(1500);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unknownMobileGetsNoOtp() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivityNew.class, AppHarness.splashGoesTo()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_new)).setText("9000000001");
        tap(login.findViewById(R.id.img_next));
        // A number the server does not know must bring up the User Not Found dialog and leave the
        // user on the login screen.
        AppHarness.dialogWith("User Not Found", 10000);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongOtpKeepsTheUserOut() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivityNew.class, AppHarness.splashGoesTo()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_new)).setText("9876543210");
        tap(login.findViewById(R.id.img_next));
        // The OTP screen opens only after this dialog's OK is clicked, so the button text is read
        // from the app's own string resource.
        String ok = login.getString(R.string.ok);
        AppHarness.clickDialogButton(AppHarness.dialogWith(ok, 10000), ok);
        Intent toOtp = AppHarness.nextStarted(login, 5000);
        assertNotNull(toOtp);
        Activity otp = Robolectric.buildActivity(OtpActivity.class, toOtp).setup().get();
        // Picks a code that cannot equal the one the server last issued: if that was 0000 the test
        // types 1111, otherwise it types 0000.
        String wrong = AppHarness.lastOtp("9876543210").equals("0000") ? "1111" : "0000";
        ((OtpTextView) otp.findViewById(R.id.et_otp)).setOTP(wrong);
        tap(otp.findViewById(R.id.img_next));
        AppHarness.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ShadowToast.showedToast("Invalid OTP"));
        assertNull(Shadows.shadowOf(otp).getNextStartedActivity());
        // A rejected OTP must leave no session behind, so a fresh splash still routes to Login.
        assertEquals(LoginActivityNew.class.getName(), AppHarness.splashGoesTo().getComponent().getClassName());
    }
}
