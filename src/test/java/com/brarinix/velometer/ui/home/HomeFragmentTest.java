/*
 * Drives the home screen against NetStub. Before each test, all three settings point at NetStub,
 * and a test that wants one step to fail overrides one property after that. Each test starts the
 * app, waits for the start-up lookup's loading dialog to close, then checks the network type
 * shown, the error dialog for failed lookups or pings, or the single row a full speed test saves.
 * The two static helpers are shared with the download tests that run in their own JVMs.
 */
package com.brarinix.velometer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarinix.velometer.AppHost;
import com.brarinix.velometer.MainActivity;
import com.brarinix.velometer.R;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so a test can build a lookup URL that always asks about a fixed address.
     */
    private int stubPort;

    @Before
    public void pointAtNetStub() throws Exception {
        stubPort = AppHost.startNetStub();
    }

    static MainActivity startAndWaitForLookup() throws Exception {
        MainActivity activity = AppHost.startApp();
        // starting may already have run the looper past the lookup, so the dialog may be closed
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        // The dialog's content view holds the one TextView that LoadingDialog inflates, so its
        // first child carries the message.
        ViewGroup content = loading.findViewById(android.R.id.content);
        assertEquals("正在初始化...", ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(AppHost.runUntil(() -> !loading.isShowing(), 30_000));
        return activity;
    }

    static void assertErrorDialogClosesOnOk() throws Exception {
        // Polled because the error dialog appears only after a background call fails. The latest
        // alert dialog is null until one is shown in the current test, which
        // startUpShowsNetworkType relies on.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30_000));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("网络异常! 请检查是否联网...",
                ((TextView) error.findViewById(R.id.tv_error_information)).getText().toString());
        AppHost.tap(error.findViewById(R.id.btn_ok));
        assertFalse(error.isShowing());
    }

    @Test
    public void startUpShowsNetworkType() throws Exception {
        MainActivity activity = startAndWaitForLookup();
        assertEquals("WIFI", ((TextView) activity.findViewById(R.id.text_home)).getText().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startUpReportsUnreachableIpService() throws Exception {
        // The closed socket leaves a free port with no listener, so the start-up lookup is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("velometer.ipapi.url", "http://127.0.0.1:" + socket.getLocalPort() + "/json/");
        }
        startAndWaitForLookup();
        assertErrorDialogClosesOnOk();
    }

    @Test
    public void startUpReportsLocationAnswerLackingKeys() throws Exception {
        // Both lookups then ask about 192.0.2.1, an address in no row of stubs/ip-ranges.csv: the
        // service answers "fail" with query and message only.
        System.setProperty("velometer.ipapi.url", "http://127.0.0.1:" + stubPort + "/json/192.0.2.1?");
        startAndWaitForLookup();
        assertErrorDialogClosesOnOk();
    }

    @Test
    public void speedTestSavesOneRowAndEnablesButtonAgain() throws Exception {
        MainActivity activity = startAndWaitForLookup();
        Button action = activity.findViewById(R.id.btn_action);
        AppHost.tap(action);
        // Checked right after the tap, before the looper has run the test's background results.
        assertEquals("正在测速中...", action.getText().toString());
        assertFalse(action.isClickable());

        // 120 s covers NetStub's 8 MiB file at 2 MiB/s, about 4 s, plus the upload step.
        assertTrue(AppHost.runUntil(action::isClickable, 120_000));
        assertEquals("重新测速", action.getText().toString());
        List<ContentValues> rows = AppHost.savedRows();
        assertEquals(1, rows.size());
        ContentValues row = rows.get(0);
        // Throws NumberFormatException, failing the test, if delayed is not a number.
        Double.parseDouble(row.getAsString("delayed"));
        assertTrue(row.getAsString("download"), row.getAsString("download").matches("\\d+\\.\\d{3}"));
        assertTrue(row.getAsString("upload"), row.getAsString("upload").matches("\\d+\\.\\d{3}"));
        // NetStub answers /json/ with the caller's address, which on loopback is 127.0.0.1.
        assertEquals("127.0.0.1", row.getAsString("extranet_ip"));
        assertEquals("WIFI", row.getAsString("type"));
        // The quotes come from WifiInfo.getSSID around the "AppHost" name set in startApp.
        assertEquals("\"AppHost\"", row.getAsString("ssid"));
    }

    @Test
    public void failedPingOpensErrorDialogWhoseOkEnablesButtonAgain() throws Exception {
        // Set before start, so the ping host is already changed when the speed test runs. With it,
        // the test must end in the error dialog and save no row.
        System.setProperty("velometer.ping.host", "255.255.255.255");
        MainActivity activity = startAndWaitForLookup();
        Button action = activity.findViewById(R.id.btn_action);
        AppHost.tap(action);
        assertErrorDialogClosesOnOk();
        assertTrue(action.isClickable());
        assertEquals(0, AppHost.savedRows().size());
    }
}
