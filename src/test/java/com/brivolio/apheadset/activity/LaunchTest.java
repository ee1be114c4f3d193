package com.brivolio.apheadset.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsLogoThenCopyrightWithoutNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the active network so that the launch runs offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        // Moves only the main looper's clock, so delayed messages posted within 800 ms run. No
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // Takes the intent LogoActivity started; a screen that starts nothing would leave next
        // null.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(CopyRightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, logo.isFinishing());
    }
}
