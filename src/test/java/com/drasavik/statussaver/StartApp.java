/*
 * Copies every regular file of the given folder into the status folder, walks the same start-up
 * path StartTest checks (splash, permission screen, grant, delay), then prints the main screen's
 * title and, for each tab, its file names or its empty-list text.
 */
package com.drasavik.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.drasavik.statussaver.model.SaverItem;
import com.drasavik.statussaver.view.SplashActivity;
import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.home.saver.SaverFragment;
import com.drasavik.statussaver.view.home.saver.StatusFragment;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppUtils;

/**
 * Starts the app in its host, Robolectric, on the status files of the folder given as
 * -Dstatuses=..., and prints what the main screen shows. Run only by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File statuses = new File(AppUtils.getStatusDir());
        statuses.mkdirs();
        // The property defaults to the working directory; listFiles returns null for a path that
        // is not a directory, and that is treated as no files.
        File[] given = new File(System.getProperty("statuses", ".")).listFiles();
        for (File file : given == null ? new File[0] : given) {
            if (file.isFile()) {
                // Without a replace option Files.copy throws if the name already exists in the
                // status folder.
                Files.copy(file.toPath(), new File(statuses, file.getName()).toPath());
            }
        }

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent asked = shadowOf(app).getNextStartedActivity();
        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, asked).setup().get();
        String[] permissions = asked.getStringArrayExtra("permissions");
        // The grant is recorded in the shadow first, then reported to the screen with one granted
        // result per requested permission.
        shadowOf(app).grantPermissions(permissions);
        screen.onRequestPermissionsResult(TedPermissionActivity.REQUEST_PERMISSIONS, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The splash waits about 2.5 s before starting the main screen; StartTest shows 2400 ms is
        // too short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent main;
        // Earlier started intents, such as the system permission request, are skipped until the
        // main screen's intent is found.
        do {
            main = shadowOf(app).getNextStartedActivity();
        } while (!MainActivity.class.getName().equals(main.getComponent().getClassName()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen's container holds the section whose tab layout gives the tab count and
        // labels.
        SaverFragment section = (SaverFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Title: " + activity.txtTitle.getText());
        for (int tab = 0; tab < section.mTabs.getTabCount(); tab++) {
            StatusFragment grid = TestSupport.tab(activity, tab);
            System.out.println("Tab " + section.mTabs.getTabAt(tab).getText() + ":");
            for (SaverItem item : grid.adapter.items) {
                System.out.println("  " + new File(item.path).getName());
            }
            if (grid.adapter.items.isEmpty()) {
                System.out.println("  (" + grid.txtEmpty.getText() + ")");
            }
        }
    }
}
