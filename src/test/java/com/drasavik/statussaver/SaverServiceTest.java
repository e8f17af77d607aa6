/*
 * Checks the background service that watches the three status folders through FileObservers and
 * posts one notification per folder and media kind. setUp creates the folders first, then runs the
 * service's create and one start command; tests call each observer's onEvent directly instead of
 * touching files. Notification ids separate folders and kinds, and each notification's content
 * intent carries a type extra that opens the matching section of the main screen.
 */
package com.drasavik.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

import com.drasavik.statussaver.service.SaverService;
import com.drasavik.statussaver.view.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SaverServiceTest {

    private SaverService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The chat apps are installed: their status folders exist.
        for (String folder : new String[]{AppUtils.getStatusDir(), AppUtils.getBusinessStatusDir(), AppUtils.getGbStatusDir()}) {
            new File(folder).mkdirs();
        }
        // startCommand(0, 1) passes no flags and start id 1; the service enters the foreground
        // here, which the first test checks.
        service = Robolectric.buildService(SaverService.class).create().startCommand(0, 1).get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String title(int id) {
        // getNotification gives null for an id never posted, which the last test relies on.
        return notifications.getNotification(id).extras.getString(Notification.EXTRA_TITLE);
    }

    /** The section that tapping the notification opens. */
    private String section(int id) {
        // The PendingIntent's saved intent is what a tap would send; starting the main screen with
        // its type extra and reading the title shows which section it selects.
        Intent intent = shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
        return TestSupport.startMain(intent.getStringExtra("type")).txtTitle.getText().toString();
    }

    @Test
    public void newStatusesPostTheirFoldersNotifications() throws InterruptedException {
        // The foreground notification's id lies outside the 1 to 6 used by the folder
        // notifications.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());

        // CREATE and MOVED_TO both count as a new status.
        service.businessObserver.onEvent(FileObserver.CREATE, "a.jpg");
        assertEquals("WA Business statuses", title(3));
        // Each notification's tap keeps its own section unless two arrive in the same millisecond.
        Thread.sleep(5);
        service.normalObserver.onEvent(FileObserver.MOVED_TO, "b.mp4");
        assertEquals("WhatsApp statuses", title(2));
        assertEquals("WA Business statuses", title(3));
        assertEquals("WhatsApp", section(2));
        assertEquals("WA Business", section(3));
    }

    @Test
    public void eachFolderAndKindHasItsOwnNotification() {
        // Each folder owns two ids, images then videos, with gif counted as video: main folder 1
        // and 2, business 3 and 4, the third folder 5 and 6. The two mp4 events share id 6, so six
        // notifications remain.
        service.normalObserver.onEvent(FileObserver.CREATE, "a.jpg");
        service.normalObserver.onEvent(FileObserver.CREATE, "b.gif");
        service.businessObserver.onEvent(FileObserver.CREATE, "c.mp4");
        service.gbObserver.onEvent(FileObserver.CREATE, "d.jpg");
        service.gbObserver.onEvent(FileObserver.CREATE, "e.mp4");
        service.gbObserver.onEvent(FileObserver.CREATE, "f.mp4");
        assertEquals("WhatsApp statuses", title(1));
        assertEquals("WhatsApp statuses", title(2));
        assertEquals("WA Business statuses", title(4));
        assertEquals("GB WhatsApp statuses", title(5));
        assertEquals("GB WhatsApp statuses", title(6));
        assertEquals(6, notifications.size());
        assertEquals("GB WhatsApp", section(6));
    }

    @Test
    public void otherEventsAndEventsWithoutANameAreIgnored() {
        // DELETE, MODIFY and a CREATE with a null name post nothing, so id 1 is never used.
        int before = notifications.size();
        service.normalObserver.onEvent(FileObserver.DELETE, "a.jpg");
        service.normalObserver.onEvent(FileObserver.MODIFY, "a.jpg");
        service.normalObserver.onEvent(FileObserver.CREATE, null);
        assertEquals(before, notifications.size());
        assertNull(notifications.getNotification(1));
    }
}
