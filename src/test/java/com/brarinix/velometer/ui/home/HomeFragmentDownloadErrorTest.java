/*
 * Checks that a speed test whose file download cannot connect opens the network error dialog, that
 * OK makes the action button clickable again, and that no row is saved.
 */
package com.brarinix.velometer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.brarinix.velometer.AppHost;
import com.brarinix.velometer.MainActivity;
import com.brarinix.velometer.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Apart from HomeFragmentTest for the reason given in HomeFragmentPauseTest: one download a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentDownloadErrorTest {

    @Test
    public void failedDownloadOpensErrorDialogWhoseOkEnablesButtonAgain() throws Exception {
        AppHost.startNetStub();
        // Opening port 0 and closing the socket at once leaves a local port nobody listens on, so
        // the download is refused. It is set after startNetStub, which would otherwise reset it.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("velometer.download.url", "http://127.0.0.1:" + socket.getLocalPort() + "/speedtest.apk");
        }
        MainActivity activity = HomeFragmentTest.startAndWaitForLookup();
        Button action = activity.findViewById(R.id.btn_action);
        AppHost.tap(action);
        HomeFragmentTest.assertErrorDialogClosesOnOk();
        assertTrue(action.isClickable());
        assertEquals(0, AppHost.savedRows().size());
    }
}
