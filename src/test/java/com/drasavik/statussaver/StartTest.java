/*
 * Checks the splash screen's start-up path. On a first run the splash starts the permission
 * screen; once both permissions are granted a flag is stored and the main screen opens after
 * roughly 2.5 s, while a denial shows a message and nothing opens. With the flag already stored
 * the splash skips the request and opens the main screen after the delay. Robolectric's queue of
 * started activities and manual looper time are used to see what starts and when.
 */
package com.drasavik.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.drasavik.statussaver.view.SplashActivity;
import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Shared application whose shadow records started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunAsksForStorageThenOpensMainAfterTwoAndAHalfSeconds() {
        // No stored permission flag, so the splash starts the permission screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), asked.getComponent().getClassName());

        // The user allows both permissions on the system's dialog.
        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, asked).setup().get();
        // Building the permission screen fires the system request; taking it off the queue leaves
        // only the main screen's intent to be found later.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        String[] permissions = asked.getStringArrayExtra("permissions");
        shadowOf(app).grantPermissions(permissions);
        screen.onRequestPermissionsResult(TedPermissionActivity.REQUEST_PERMISSIONS, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A full grant finishes the permission screen and stores is_permission.
        assertTrue(screen.isFinishing());
        assertTrue(AppUtils.getBoolean(app, "is_permission"));

        // Once the splash is back in front, nothing starts within 2400 ms and the main screen
        // starts by 2600 ms.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheMessageAndNeverOpensMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent asked = shadowOf(app).getNextStartedActivity();
        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, asked).setup().get();
        // Cleared so the 5 s check sees only what the denial causes.
        shadowOf(app).clearNextStartedActivities();
        // Denying a single permission is enough to show the message and stop the main screen from
        // opening.
        screen.onRequestPermissionsResult(TedPermissionActivity.REQUEST_PERMISSIONS, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.noti_permission), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterRunOpensMainWithoutAsking() {
        // With the flag stored, no permission screen starts and the main screen opens after 2500
        // ms.
        AppUtils.putBoolean(app, "is_permission", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
