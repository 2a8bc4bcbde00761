package com.brarinix.velometer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brarinix.velometer.AppHost;
import com.brarinix.velometer.MainActivity;
import com.brarinix.velometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Apart from HomeFragmentTest because FileDownloader keeps its service and database in static
 * fields, which last as long as the app's process: one download a JVM (surefire's reuseForks).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPauseTest {

    @Test
    public void leavingTheScreenPausesTheDownloadAndReturningResumesIt() throws Exception {
        AppHost.startNetStub();
        MainActivity activity = HomeFragmentTest.startAndWaitForLookup();
        TextView download = activity.findViewById(R.id.text_download);
        TextView upload = activity.findViewById(R.id.text_upload);
        Button action = activity.findViewById(R.id.btn_action);
        AppHost.tap(action);
        assertTrue(AppHost.runUntil(() -> download.length() > 0, 30_000));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // unpaused, the rest of the 8 MiB file takes NetStub at most 4 s, and then upload starts
        assertFalse(AppHost.runUntil(() -> upload.length() > 0, 8_000));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertTrue(AppHost.runUntil(action::isClickable, 60_000));
        assertEquals(1, AppHost.savedRows().size());
    }
}
