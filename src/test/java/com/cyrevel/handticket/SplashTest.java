package com.cyrevel.handticket;

import static com.cyrevel.handticket.JobTest.sleep;
import static com.cyrevel.handticket.JobTest.started;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from the launcher; it needs no back-end. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Starts the splash as the launcher does; it plays its three animations to their end. The
     * app ignores a second start within its fast-click interval, so each launch waits past it.
     */
    private MainActivity launch() {
        sleep(510);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensLoginWhenNoTokenIsStored() {
        started(launch(), LoginActivity.class);
    }

    @Test
    public void opensLockWhenATokenIsStored() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", 0).edit()
                .putString("access_token", "t1").commit();
        started(launch(), LockActivity.class);
    }
}
