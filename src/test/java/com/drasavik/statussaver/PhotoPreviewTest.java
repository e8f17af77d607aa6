/*
 * Drives the photo preview screen from the main screen's status grid: setUp seeds three images in
 * the status folder, reports 500 MB free and starts the main activity, and each test builds a
 * PhotoPreviewActivity from the Intent a tapped grid cell would start. The tests check which menu
 * actions a saved or an unsaved photo offers, that download copies the file only after the
 * loading-ad overlay's delay, and that delete asks first and closes the screen only when no photo
 * is left. The main looper is advanced by hand because download and delete finish in posted
 * callbacks.
 */
package com.drasavik.statussaver;

import static com.drasavik.statussaver.TestSupport.files;
import static com.drasavik.statussaver.TestSupport.freeSpaceMb;
import static com.drasavik.statussaver.TestSupport.refresh;
import static com.drasavik.statussaver.TestSupport.startMain;
import static com.drasavik.statussaver.TestSupport.tab;
import static com.drasavik.statussaver.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.preview.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    /**
     * Shared by every test: tab and tap read its grids, and saveDir is resolved from it.
     */
    private MainActivity main;
    private File saveDir;

    @Before
    public void setUp() throws Exception {
        files(AppUtils.getStatusDir(), "a.jpg", "b.jpg", "c.jpg");
        // 500 MB keeps downloads clear of the low-space refusal that SelectionTest provokes with
        // freeSpaceMb(0).
        freeSpaceMb(500);
        main = startMain(null);
        saveDir = new File(AppUtils.getSaveDirectory(main));
    }

    private static PhotoPreviewActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the pager position and
        // menu state are ready when it returns.
        return Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
    }

    /**
     * A fresh MenuBuilder on each call means the visibility read from it reflects the activity's
     * state at that moment, not a menu built earlier.
     */
    private static Menu menu(PhotoPreviewActivity preview) {
        Menu menu = new MenuBuilder(preview);
        preview.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void opensTheTappedPhotoDownloadsItAndDeletesTheLastSavedOne() {
        // Tab 0 is the status image grid; this test relies on cell 1 being b.jpg.
        Intent intent = tap(tab(main, 0), 1);
        PhotoPreviewActivity preview = open(intent);
        assertEquals(1, preview.position);
        assertEquals(1, preview.mPagerPreview.getCurrentItem());
        assertTrue(preview.currentPath.endsWith("/b.jpg"));
        assertTrue(menu(preview).findItem(R.id.action_download).isVisible());
        assertFalse(menu(preview).findItem(R.id.action_delete).isVisible());

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // The copy happens in posted work, so 500 ms of looper time must pass before b.jpg exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(new File(saveDir, "b.jpg").exists());

        // The saved grid is reloaded to list the new copy; its cell's Intent carries is_saved,
        // which makes the preview show delete and hide download.
        Intent savedIntent = tap(refresh(tab(main, 2), 1), 0);
        assertTrue(savedIntent.getBooleanExtra("is_saved", false));
        PhotoPreviewActivity saved = open(savedIntent);
        assertTrue(menu(saved).findItem(R.id.action_delete).isVisible());
        assertFalse(menu(saved).findItem(R.id.action_download).isVisible());
        // Delete only opens a confirmation dialog; the positive button does the removal, and
        // idle() runs what that click posted.
        saved.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saveDir, "b.jpg").exists());
        // With its only photo gone the saved preview finishes itself, unlike the two-photo case
        // below.
        assertTrue(saved.isFinishing());
    }

    @Test
    public void downloadShowsTheAdAtMostEvery40Seconds() {
        // Cell 0 here is the photo whose copy is checked as c.jpg further down.
        PhotoPreviewActivity preview = open(tap(tab(main, 0), 0));
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // No ad has been shown yet, so the overlay appears and nothing is copied until 500 ms have
        // run.
        assertEquals(View.VISIBLE, preview.rlLoadingAds.getVisibility());
        assertEquals(0, saveDir.list().length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, preview.rlLoadingAds.getVisibility());
        // A stored long written when the ad shows; it stays 0 until then.
        long shown = AppUtils.getLong(preview, "show_ads_download");
        assertTrue(shown > 0);

        // The copy is removed so the second download is seen to copy again; at 39 s the ad is
        // still inside its 40 s gap, so the file is copied at once with no overlay and the stored
        // value is unchanged.
        new File(saveDir, "c.jpg").delete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals(View.GONE, preview.rlLoadingAds.getVisibility());
        assertTrue(new File(saveDir, "c.jpg").exists());
        assertEquals(shown, AppUtils.getLong(preview, "show_ads_download"));
    }

    @Test
    public void deletingOnePhotoOfSeveralKeepsThePreviewOpen() throws Exception {
        // Two saved photos, which the refreshed saved grid must list before cell 0 is opened.
        files(AppUtils.getSaveDirectory(main), "x.jpg", "y.jpg");
        PhotoPreviewActivity saved = open(tap(refresh(tab(main, 2), 2), 0));
        saved.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting one of two drops the pager to one page and leaves the activity open.
        assertEquals(1, saved.pagerAdapter.getCount());
        assertEquals(1, saveDir.list().length);
        assertFalse(saved.isFinishing());
    }

    @Test
    public void repostAndWallpaperHandTheFileOn() {
        PhotoPreviewActivity preview = open(tap(tab(main, 0), 0));
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_repost));
        Intent repost = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("image/*", repost.getType());

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_set_wallpaper));
        // The wallpaper action starts an intent wrapping the attach-data intent under
        // EXTRA_INTENT, and its data is a content URI rather than a file path.
        Intent wallpaper = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals("content", wallpaper.getData().getScheme());
    }
}
