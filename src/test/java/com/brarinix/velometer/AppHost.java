/*
 * The launcher: runs the app under Robolectric, the stand-in for Android, against stubs/NetStub.java
 * on loopback, and does the host's part that Robolectric leaves out (FileDownloader's service, a
 * main looper running in real time). Start it with `mvn -q test -Dtest=AppHost`; the job tests
 * use its helpers.
 */
package com.brarinix.velometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brarinix.module_database.DBHelper;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs as a JUnit test so Robolectric builds the app. The helpers are static so the job tests can
 * call them inside their own Robolectric runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Zero until NetStub has started in this JVM, then the port it printed, so each JVM starts at
     * most one NetStub.
     */
    private static int stubPort = 0;

    /**
     * Starts NetStub once and points the app's three settings at it and at this machine.
     */
    public static int startNetStub() throws IOException {
        if (stubPort == 0) {
            // Uses this JVM's own java launcher to run the stub as a source file, with its path
            // relative to the working directory. Port argument 0 lets the system pick a free port,
            // and stub errors go to the test's stderr.
            Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/NetStub.java", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Nothing else stops the child process, so it is destroyed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            // NetStub prints its port only after its server has started, so this read also waits
            // until the server accepts connections.
            stubPort = Integer.parseInt(new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine().trim());
        }
        // Set on every call, not only the first. Tests change one of these properties to break a
        // step, and the next call puts all three back.
        System.setProperty("velometer.ping.host", "127.0.0.1");
        System.setProperty("velometer.download.url", "http://127.0.0.1:" + stubPort + "/speedtest.apk");
        // LocationUtils appends the looked-up address to this URL. An empty address asks /json/,
        // and NetStub then answers for the caller, 127.0.0.1.
        System.setProperty("velometer.ipapi.url", "http://127.0.0.1:" + stubPort + "/json/");
        return stubPort;
    }

    /**
     * Puts the device on a Wi-Fi network named AppHost, hands FileDownloader's service to
     * bindService, as Android would, and starts the launcher activity.
     */
    public static MainActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // IPAddressUtils saves getTypeName() as the network type, so the name is set directly to
        // the "WIFI" the tests expect on screen and in the saved row.
        ReflectionHelpers.setField(networkInfo, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(networkInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("AppHost");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Robolectric's bindService does not start the service itself. Registering the service's
        // binder under its component name makes the bind succeed in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // setup() drives the activity through create, start and resume, so the HomeFragment is
        // added and running on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper in real time until the condition holds; false after the timeout.
     */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each round moves the main looper's clock on by 100 ms and runs what is due. The real
            // sleep gives background threads time to work. A condition that already holds returns
            // true without running the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return true;
    }

    /**
     * A finger's touch and release: the view acts on it only if it is clickable.
     */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at (1,1), inside the view. The release after the press is what makes a
        // clickable view click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click runs as a posted message, so the looper must be idled before the caller checks
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns every saved row in _id order, which is insertion order, each keyed by column name.
     * It depends on DBHelper.init having run in the application.
     */
    public static List<ContentValues> savedRows() {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase()
                .query("network_result", null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private static String shown(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Uses the hint as the label, or "button" when there is none, e.g. "button: <text>".
        return (view.getHint() == null ? "button" : view.getHint()) + ": " + view.getText();
    }

    @Test
    public void run() throws Exception {
        startNetStub();
        MainActivity activity = startApp();
        // The first dialog shown after start is the loading dialog.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        // The result is not checked; a timeout just prints whatever state was reached.
        runUntil(() -> !loading.isShowing(), 30_000);
        System.out.println(shown(activity, R.id.text_home));

        View action = activity.findViewById(R.id.btn_action);
        tap(action);
        System.out.println(shown(activity, R.id.btn_action));
        runUntil(action::isClickable, 120_000);
        for (int id : new int[] {R.id.text_delay, R.id.text_download, R.id.text_upload, R.id.btn_action}) {
            System.out.println(shown(activity, id));
        }
        // A dialog that is still showing and is not the loading dialog is taken to be the error
        // dialog, whose message sits in tv_error_information.
        if (ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("error dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_information)).getText());
        }
        System.out.println("network_result: " + savedRows());
    }
}
