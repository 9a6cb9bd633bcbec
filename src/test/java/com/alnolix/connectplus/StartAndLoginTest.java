package com.alnolix.connectplus;

import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.LoginActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J01 the launch gate and J02/J03 the OTP login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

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
        AppHarness.loggedInAs("9876543210");
        assertEquals(HomeActivityRevamp.class.getName(), AppHarness.splashGoesTo().getComponent().getClassName());
    }
}
