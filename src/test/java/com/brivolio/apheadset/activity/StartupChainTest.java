package com.brivolio.apheadset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivolio.apheadset.TestDevice;
import com.brivolio.apheadset.config.ServerUrls;
import com.brivolio.apheadset.util.AppSettings;
import com.looqsystem.apheadset.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import vendorserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class StartupChainTest {
    private Application app;
    /**
     * Temporary folder that the server uses as its document root; a file written at a path under
     * it is served at the same path under the base URL.
     */
    private File site;
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted to any storage check in the code under test; the
        // upgrade test also reads the downloaded APK back from external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted so the serial gate's telephony queries, such as the SIM state and country, are
        // permitted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        site = Files.createTempDirectory("site").toFile();
        // Files.write does not create parent folders, so serve("download/...") depends on this
        // folder already existing.
        new File(site, "download").mkdirs();
        // Port 0 lets the server bind any free port, which baseUrl then reports.
        server = VendorServer.start(0, site);
        pointAt(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void pointAt(String base) {
        // These fields are static and shared by every test in the run, so each setUp rewrites
        // them. base must end with a slash, because the serial endpoint path is appended to it
        // directly.
        ServerUrls.BASE_URL = base;
        ServerUrls.VALIDATE_SN_URL = base + "At7pmAPI/interface/ValidateSNForClicker";
    }

    /** Points ServerUrls at a port where nothing answers. */
    private void stopServer() {
        // The base URL is read before stop so that the URLs still name the port that has just been
        // closed.
        String base = server.baseUrl();
        server.stop();
        pointAt(base);
    }

    private void serve(String path, String content) throws Exception {
        Files.write(new File(site, path).toPath(), content.getBytes("UTF-8"));
    }

    private void network(boolean up) {
        // network(true) leaves the shadow's default network state as it is; only false clears the
        // active network info, so the app sees no connection.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!up) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    private void sim(int state, String country) {
        TelephonyManager manager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(manager).setSimState(state);
        shadowOf(manager).setSimCountryIso(country);
    }

    /** Runs the main looper until the condition holds, while background threads do their part. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms (about 5 s): each sleep gives background threads time, and
        // each idle runs what they posted to the main thread. The final check is returned rather
        // than thrown, so assertFalse callers wait the full 5 s before passing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static void idleFor(long millis) {
        // Advances the looper's fake clock and runs tasks due within that span; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity consumes the recorded intent, so each call returns the next
        // start, and null once none are left.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int button) {
        // Idling after the click runs whatever the button's handler posted to the main thread,
        // such as activity starts.
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return app.getString(id);
    }

    // ---- splash and update check ----

    private LogoActivity splash() {
        // setup drives the activity through create, start and resume, which starts the splash
        // screen's version check.
        return Robolectric.buildActivity(LogoActivity.class).setup().get();
    }

    @Test
    public void newerVersionShowsUpgradeDialogAndCancelsJump() throws Exception {
        // The served version differs from "1", which the next test treats as the installed
        // version, so the upgrade dialog is expected.
        serve("download/version.txt", "2");
        splash();
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        assertEquals(text(R.string.software_upgrade_title), shadowOf(latestDialog()).getTitle());
        // Even after the splash screen's 3 s, no activity starts, because showing the dialog
        // cancels the timed jump.
        idleFor(3000);
        assertNull(nextStarted());
    }

    @Test
    public void sameVersionOrNoServerGoesOnAfterThreeSeconds() throws Exception {
        serve("download/version.txt", "1");
        splash();
        Thread.sleep(500);
        idleFor(2900);
        assertNull(nextStarted());
        idleFor(100);
        assertEquals(CopyRightActivity.class.getName(), nextStarted());
        assertNull(latestDialog());

        // Second case in the same test: with nothing answering, the check fails quietly and the 3
        // s jump still happens without a dialog.
        stopServer();
        splash();
        Thread.sleep(500);
        idleFor(3000);
        assertEquals(CopyRightActivity.class.getName(), nextStarted());
        assertNull(latestDialog());
    }

    // ---- upgrade ----

    private Intent acceptUpgrade() throws Exception {
        serve("download/version.txt", "7");
        splash();
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(CopyRightActivity.class.getName(), nextStarted());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    @Test
    public void upgradeDownloadsTheApkAndAsksTheInstallerToOpenIt() throws Exception {
        serve("download/update.apk", "PK-apk-bytes");
        Intent service = acceptUpgrade();
        // Create then startCommand with flags 0 and start id 1 run the download as a started
        // service would.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A single notification is posted while the download is running.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // peek leaves the intent in place so that nextStarted can read and consume it on the next
        // line.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(InstallActivity.class.getName(), nextStarted());
        // The download is stored under external storage at app/download/<app_name>.apk.
        File apk = new File(Environment.getExternalStorageDirectory(),
                "app/download/" + text(R.string.app_name) + ".apk");
        assertEquals("PK-apk-bytes", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Starting InstallActivity sends the installer an ACTION_VIEW for the APK file, removes
        // the download notification and finishes itself.
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class).setup().get();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(apk.getPath(), view.getData().getPath());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(install.isFinishing());
    }

    @Test
    public void noApkOnTheServerInstallsNothing() throws Exception {
        // Without update.apk on the server, no install activity is started within the roughly 5 s
        // that waitFor allows.
        Intent service = acceptUpgrade();
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        assertFalse(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
    }

    @Test
    public void droppedDownloadInstallsNothing() throws Exception {
        Intent service = acceptUpgrade();
        // A one-connection raw server on loopback stands in for the download host so the response
        // can be cut short.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket connection = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    // Reads request header lines until the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // the first chunk of the apk arrives, then the connection drops
                    connection.getOutputStream().write(
                            "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\nPK-partial\r\n".getBytes("UTF-8"));
                } catch (IOException e) {
                    // Only this server thread ends on an I/O error; the test itself goes on.
                    throw new UncheckedIOException(e);
                }
            }).start();
            // Sends the service's requests to the raw socket instead of the VendorServer.
            pointAt("http://127.0.0.1:" + socket.getLocalPort() + "/");
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            // The assertion stays inside the try block so the socket is still open while the
            // service downloads.
            assertFalse(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        }
    }

    @Test
    public void cancelledUpgradeGoesToCopyright() throws Exception {
        // Any served version other than the installed one brings up the dialog; the negative
        // button declines the upgrade.
        serve("download/version.txt", "3");
        LogoActivity logo = splash();
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(CopyRightActivity.class.getName(), nextStarted());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(logo.isFinishing());
    }

    // ---- copyright ----

    @Test
    public void agreeingStoresTheFlagAndLaterStartsPassThrough() {
        CopyRightActivity first = Robolectric.buildActivity(CopyRightActivity.class).setup().get();
        assertFalse(first.isFinishing());
        assertNull(nextStarted());
        first.findViewById(R.id.agree).performClick();
        assertTrue(AppSettings.isCopyright(app));
        assertEquals(SeriesActivity.class.getName(), nextStarted());

        CopyRightActivity later = Robolectric.buildActivity(CopyRightActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(SeriesActivity.class.getName(), nextStarted());
    }

    @Test
    public void backAsksWhetherToExit() {
        CopyRightActivity copyright = Robolectric.buildActivity(CopyRightActivity.class).setup().get();
        // Back shows an exit confirmation: the negative button keeps the screen, and the positive
        // button finishes it.
        TestDevice.pressBack(copyright);
        assertEquals(text(R.string.wantexit), shadowOf(latestDialog()).getTitle());
        assertFalse(copyright.isFinishing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(copyright.isFinishing());
        TestDevice.pressBack(copyright);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(copyright.isFinishing());

        // The serial form shows the same exit confirmation on back.
        SeriesActivity series = serialForm();
        TestDevice.pressBack(series);
        assertEquals(text(R.string.wantexit), shadowOf(latestDialog()).getTitle());
        assertFalse(series.isFinishing());
    }

    // ---- serial gate ----

    @Test
    public void noSimOrForeignSimStoresTheRegionAndOpensTheCamera() {
        // With no SIM, SeriesActivity finishes at once, opens APCamera and stores 0 as the region
        // value; with a ready SIM from "de" it stores 1.
        sim(TelephonyManager.SIM_STATE_ABSENT, "");
        assertTrue(Robolectric.buildActivity(SeriesActivity.class).setup().get().isFinishing());
        assertEquals(APCamera.class.getName(), nextStarted());
        assertEquals(0, AppSettings.getAppleValue(app));

        sim(TelephonyManager.SIM_STATE_READY, "de");
        Robolectric.buildActivity(SeriesActivity.class).setup();
        assertEquals(APCamera.class.getName(), nextStarted());
        assertEquals(1, AppSettings.getAppleValue(app));
    }

    private SeriesActivity serialForm(String... fields) {
        // A ready "CN" SIM keeps the form on screen. Fields are filled in order from the
        // arguments; more than four arguments would run past ids.
        sim(TelephonyManager.SIM_STATE_READY, "CN");
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        int[] ids = { R.id.et_sn1, R.id.et_sn2, R.id.et_sn3, R.id.et_sn4 };
        for (int i = 0; i < fields.length; i++) {
            ((android.widget.EditText) series.findViewById(ids[i])).setText(fields[i]);
        }
        return series;
    }

    @Test
    public void chineseSimShowsTheFormWhoseFieldsHandTheFocusOn() {
        SeriesActivity series = serialForm();
        assertFalse(series.isFinishing());
        assertNull(nextStarted());
        // The OK button closes the list so that the fourth field has a next view to pass focus to.
        int[] ids = { R.id.et_sn1, R.id.et_sn2, R.id.et_sn3, R.id.et_sn4, R.id.imgbt_ok };
        for (int i = 0; i < 4; i++) {
            android.widget.EditText field = (android.widget.EditText) series.findViewById(ids[i]);
            field.requestFocus();
            // Two characters keep the focus in the field; reaching four moves it to the next view.
            field.setText("AB");
            assertTrue(field.hasFocus());
            field.setText("ABCD");
            assertTrue(series.findViewById(ids[i + 1]).hasFocus());
        }
    }

    @Test
    public void shortFieldGivesInvalidSeriesAndNoRequest() {
        // The second field has only three characters, so the check fails before any request is
        // made and no progress dialog is shown.
        SeriesActivity series = serialForm("ABCD", "ABC", "ABCD", "ABCD");
        series.okButton.performClick();
        assertEquals(text(R.string.invalidseries), shadowOf(latestDialog()).getTitle());
        assertFalse(series.progressDialog.isShowing());
    }

    @Test
    public void noNetworkOpensTheNetworkSettings() {
        network(false);
        // A well-formed serial with no network opens the wireless settings instead of sending a
        // request.
        SeriesActivity series = serialForm("ABCD", "EFGH", "IJKL", "MNOP");
        series.okButton.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(series.progressDialog.isShowing());
    }

    @Test
    public void refusedSerialShowsTheErrorAndTheFormStays() throws Exception {
        // With the server running, the serial is sent and refused: the progress dialog shows at
        // once and closes on the reply. The form stays and the region value remains -1.
        SeriesActivity series = serialForm("ABCD", "EFGH", "IJKL", "MNOP");
        series.okButton.performClick();
        assertTrue(series.progressDialog.isShowing());
        assertTrue(waitFor(() -> !series.progressDialog.isShowing()));
        assertEquals(text(R.string.serialerror), shadowOf(latestDialog()).getMessage());
        assertFalse(series.isFinishing());
        assertNull(nextStarted());
        assertEquals(-1, AppSettings.getAppleValue(app));
    }

    @Test
    public void noServerAnsweringShowsNoNetwork() throws Exception {
        // With nothing answering, the request fails and the no_network message is shown instead of
        // serialerror.
        stopServer();
        SeriesActivity series = serialForm("ABCD", "EFGH", "IJKL", "MNOP");
        series.okButton.performClick();
        assertTrue(waitFor(() -> !series.progressDialog.isShowing()));
        assertEquals(text(R.string.no_network), shadowOf(latestDialog()).getMessage());
        assertFalse(series.isFinishing());
    }
}
