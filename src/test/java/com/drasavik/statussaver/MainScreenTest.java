/*
 * Drives MainActivity under Robolectric. It checks how the launch extra and the drawer choose the
 * section, the three tabs of a section and their folders, grid contents and reloads, and the empty
 * state. startMain takes the launch extra and returns the activity. tab takes an index and returns
 * that page's StatusFragment.
 */
package com.drasavik.statussaver;

import static com.drasavik.statussaver.TestSupport.files;
import static com.drasavik.statussaver.TestSupport.holder;
import static com.drasavik.statussaver.TestSupport.startMain;
import static com.drasavik.statussaver.TestSupport.tab;
import static com.drasavik.statussaver.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.drasavik.statussaver.model.SaverItem;
import com.drasavik.statussaver.service.SaverService;
import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.home.saver.SaverFragment;
import com.drasavik.statussaver.view.home.saver.StatusFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Keeps only file names, so expectations don't depend on the storage root.
     */
    private static List<String> names(StatusFragment grid) {
        List<String> names = new ArrayList<>();
        for (SaverItem item : grid.adapter.items) {
            names.add(new File(item.path).getName());
        }
        return names;
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private static void settle(MainActivity activity) {
        // 40 frames of 16 ms, about 640 ms of clock, give the slide time to end before visibility
        // is checked.
        for (int frame = 0; frame < 40; frame++) {
            activity.mDrawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerAndTypePickTheSection() {
        // "business" selects position 1, whose row title is WA Business.
        MainActivity activity = startMain("business");
        assertEquals("WA Business", activity.txtTitle.getText().toString());
        // initViews must have started the watcher service.
        assertEquals(SaverService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        activity.mHeader.performClick();
        settle(activity);
        assertTrue(activity.mDrawerLayout.isDrawerVisible(GravityCompat.START));
        // Position 2 is the GB row. Clicking it must switch the title, move the selection and
        // close the drawer.
        activity.rvNav.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(activity);
        assertEquals("GB WhatsApp", activity.txtTitle.getText().toString());
        assertEquals(2, activity.navAdapter.selectedPosition);
        assertFalse(activity.mDrawerLayout.isDrawerVisible(GravityCompat.START));
        // Tab 0 of the new section must read the GB folder.
        assertEquals(AppUtils.getGbStatusDir(), tab(activity, 0).folder);

        assertEquals("GB WhatsApp", startMain("gb").txtTitle.getText().toString());
        // An unknown extra falls back to position 0, the normal section.
        MainActivity normal = startMain("anything");
        assertEquals("WhatsApp", normal.txtTitle.getText().toString());
        assertEquals(AppUtils.getStatusDir(), tab(normal, 1).folder);
    }

    @Test
    public void sectionHasImagesVideosAndSavedTabsAndATabChangeEndsTheSelection() {
        MainActivity activity = startMain(null);
        SaverFragment section = (SaverFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(3, section.mTabs.getTabCount());
        assertEquals("Images", section.mTabs.getTabAt(0).getText().toString());
        assertEquals("Videos", section.mTabs.getTabAt(1).getText().toString());
        assertEquals("Saved", section.mTabs.getTabAt(2).getText().toString());
        assertEquals(AppUtils.getSaveDirectory(activity), tab(activity, 2).folder);

        StatusFragment images = tab(activity, 0);
        // The assertion after this checks that the activity was told of the started mode.
        images.actionMode = activity.startSupportActionMode(images);
        assertTrue(activity.selectionMode != null);
        // Moving to the Saved tab must end the selection both on the activity and on the grid.
        section.mViewPager.setCurrentItem(2);
        assertNull(activity.selectionMode);
        assertNull(images.actionMode);
        // Startup must have stored a positive ads_switch value by this point.
        assertTrue(AppUtils.getLong(activity, "ads_switch") > 0);
    }

    @Test
    public void gridsListTheirFilesNewestFirstAndReload() throws Exception {
        String folder = AppUtils.getBusinessStatusDir();
        // ".nomedia" and "note.txt" match no kind and must not show; clip.mp4 belongs only to
        // Videos.
        files(folder, "old.jpg", "clip.mp4", "note.txt", "new.jpg", ".nomedia");
        MainActivity activity = startMain("business");

        StatusFragment images = tab(activity, 0);
        // This order needs new.jpg to carry the later modification time of the two.
        assertEquals(List.of("new.jpg", "old.jpg"), names(images));
        assertEquals(View.VISIBLE, images.rvCommon.getVisibility());
        // Image cells hide the play icon, and video cells show it.
        assertEquals(View.GONE, holder(images, 0).ivPlayThumb.getVisibility());

        StatusFragment videos = tab(activity, 1);
        assertEquals(List.of("clip.mp4"), names(videos));
        assertEquals(View.VISIBLE, holder(videos, 0).ivPlayThumb.getVisibility());

        StatusFragment saved = tab(activity, 2);
        // The save folder starts empty here, so Saved shows its empty text.
        assertEquals(0, saved.adapter.getItemCount());
        assertEquals(View.VISIBLE, saved.txtEmpty.getVisibility());

        // c.gif counts as a video, so the images reload grows from 2 to 4, not 5.
        files(folder, "a.png", "b.jpeg", "c.gif");
        images.onRefresh();
        waitFor(() -> images.adapter.getItemCount() == 4);
        assertEquals(List.of("b.jpeg", "a.png", "new.jpg", "old.jpg"), names(images));

        // Files go straight into the save folder, then one MessageEvent reloads every subscribed
        // grid: Saved finds 2, and Videos finds clip.mp4 plus c.gif.
        files(AppUtils.getSaveDirectory(activity), "kept.jpg", "kept.mp4");
        EventBus.getDefault().post(new MessageEvent("download_item"));
        waitFor(() -> saved.adapter.getItemCount() == 2 && videos.adapter.getItemCount() == 2);
        assertEquals(View.GONE, saved.txtEmpty.getVisibility());
    }

    @Test
    public void missingFolderShowsTheEmptyText() {
        StatusFragment images = tab(startMain(null), 0);
        // The test relies on the normal status folder not existing, which LoadTask turns into an
        // empty list.
        assertFalse(new File(AppUtils.getStatusDir()).exists());
        assertEquals(View.VISIBLE, images.txtEmpty.getVisibility());
        assertEquals(View.GONE, images.rvCommon.getVisibility());
        // After loading ends, the spinner is hidden along with the grid.
        assertEquals(View.GONE, images.progressBar.getVisibility());
    }
}
