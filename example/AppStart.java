/*
 * Starts the app as its launcher would, with Robolectric as the host: the vendor-server stand-in
 * runs on 127.0.0.1 with ServerUrls pointed at it, the main looper runs through the splash's timed
 * steps, and each screen and dialog that shows is printed.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivolio.apheadset.config.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import vendorserver.VendorServer;

/**
 * A single Robolectric test that prints the names of the screens and dialogs it meets and asserts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The served site holds download/version.txt with 1. UpdateUtil reads that file under
        // BASE_URL and signals an update only when the installed versionCode is below 1.
        File site = Files.createTempDirectory("vendor-site").toFile();
        new File(site, "download").mkdirs();
        Files.write(new File(site, "download/version.txt").toPath(), "1".getBytes());
        VendorServer server = VendorServer.start(0, site);
        // Set after start so that requests go to this server. BASE_URL must end in a slash, since
        // paths are appended straight to it.
        ServerUrls.BASE_URL = server.baseUrl();
        ServerUrls.VALIDATE_SN_URL = ServerUrls.BASE_URL + "At7pmAPI/interface/ValidateSNForClicker";
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Each pass builds the screen its intent names and then follows the intent that screen
            // starts, until a screen starts none.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            int dialogsSeen = 0;
            while (intent != null) {
                // The intent must name an explicit component. asSubclass throws ClassCastException
                // for a class that is not an Activity.
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                System.out.println("screen: " + screen.getSimpleName());
                // Up to 10 rounds. Each round sleeps 100 ms of real time so background threads can
                // finish, then moves the looper clock 500 ms. That gives at most 5 s of looper
                // time per screen, and the loop stops early once a next activity is queued.
                for (int step = 0; step < 10 && shadowOf(activity).peekNextStartedActivity() == null; step++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
                // Prints only the dialogs shown since the previous screen. dialogsSeen counts
                // those already printed from the shared list.
                for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogsSeen, ShadowDialog.getShownDialogs().size())) {
                    System.out.println("dialog: " + shadowOf(dialog).getTitle());
                }
                dialogsSeen = ShadowDialog.getShownDialogs().size();
                // This call removes the intent that peek only looked at. A null here ends the
                // loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }
}
