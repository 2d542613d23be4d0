package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Runs in a JVM of its own (pom: process tests), as WorkManager is one per process. */
@RunWith(RobolectricTestRunner.class)
public class J03UsageUploadProcessTest {

    @Test
    public void j03_mainScreenSchedulesTheDailyUsageUpload() throws Exception {
        Device.nameMainProcess();
        MainActivity main = Device.launchMain(null).get();

        List<WorkInfo> work = WorkManager.getInstance(main).getWorkInfosForUniqueWork("sendAppUsageLogs").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("com.fenravex.welletia.scheduled_jobs.AppUsagLogsWork"));
        // The network is up, so the first period's upload runs at once.
        Wait.until(() -> !Backend.get().recorded("stats").isEmpty());
        JsonObject stats = Backend.get().recorded("stats").get(0);
        SharedPreferences prefs = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        assertEquals(prefs.getInt("APP_USE_TIMES", 0), stats.get("usage_times").getAsInt());
        assertEquals(prefs.getInt("APP_USAGE_DURATION", 0), stats.get("duration").getAsInt());
    }
}
