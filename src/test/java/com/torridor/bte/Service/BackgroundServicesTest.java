/*
 * Checks two background services. The first is an alarm, scheduled at application start, that
 * starts SessionKeyService, which replaces App.sessionId for the logged-in user. The second is
 * ControlService, a watchdog that stops the download and upload services once their queues go
 * idle. Both tests talk to the services only through the shared App flags and what the shadowed
 * application records as started or stopped.
 */
package com.torridor.bte.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torridor.bte.App;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void alarmSetAtStartGetsANewSessionForTheLoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is already scheduled when the test starts. Its interval is 30 minutes, 30 * 60
        // * 1000 = 1,800,000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
        App.userName = "demo";
        App.sessionId = "old";

        alarms.fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SessionKeyService.class.getName(), started.getComponent().getClassName());
        // Firing the alarm only records the started intent, so the service is created and started
        // by hand with that intent.
        Robolectric.buildService(SessionKeyService.class, started).create().startCommand(0, 1);
        TestServer.idleUntil(() -> !"old".equals(App.sessionId));
        assertNotNull(App.sessionId);
    }

    @Test
    public void watchdogStopsEachServiceOnceItsQueueIsIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both services have started (the flags they set in onStartCommand); a download is
        // running, the upload queue is idle.
        App.downloadServiceStarted = true;
        App.downloadQueueActive = true;
        App.uploadServiceStarted = true;
        App.uploadQueueActive = false;
        // Accumulates stopped services across polls, because each stopped intent is handed out
        // only once.
        Set<String> stopped = new HashSet<String>();
        ServiceController<ControlService> control = Robolectric.buildService(ControlService.class).create().startCommand(0, 1);
        try {
            // Each round checks the download queue before the upload queue.
            TestServer.idleUntil(() -> stopped(app, stopped).contains(UploadService.class.getName()));
            // The download queue is still active, so only the upload service has been stopped so
            // far.
            assertFalse(stopped.contains(DownloadService.class.getName()));
            App.downloadQueueActive = false;
            TestServer.idleUntil(() -> stopped(app, stopped).contains(DownloadService.class.getName()));
        } finally {
            // Destroying the controller ends the watchdog, even when an assert fails.
            control.destroy();
        }
    }

    private static Set<String> stopped(Application app, Set<String> names) {
        // Drains every stopped-service intent recorded so far into the set and returns the same
        // set.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
