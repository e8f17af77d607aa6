/*
 * Exercises the video effects screen on a clip placed in the status folder. open registers the
 * clip's width, height and rotation with Robolectric's metadata retriever shadow before the
 * activity is built, so the GL player view is sized from those values, then idles 100 ms for
 * posted setup. Tests tap filter rows in the RecyclerView, pause and resume by tapping the video,
 * seek through the seek bar's listener, and save; because player and save progress arrive
 * asynchronously, waitFor polls until the seek bar or the isSaved flag reaches the expected state.
 * A back press while saving cancels the save instead of closing the screen.
 */
package com.drasavik.statussaver;

import static com.drasavik.statussaver.TestSupport.clip;
import static com.drasavik.statussaver.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasavik.statussaver.view.effect.FilterAdapterNew;
import com.drasavik.statussaver.view.effect.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppUtils;
import unnamed.FilterType;
import unnamed.TimedFilter;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * video is the source clip; saveDir is where a finished save must appear.
     */
    private File video;
    private File saveDir;

    @Before
    public void setUp() throws Exception {
        video = clip(AppUtils.getStatusDir(), "clip.mp4");
        saveDir = new File(AppUtils.getSaveDirectory(RuntimeEnvironment.getApplication()));
    }

    /** Opens the effects screen on the clip, whose metadata the device would read as given. */
    private PlayerActivity open(int width, int height, int rotation) {
        // The shadow keys metadata by path, so it has to be registered before the activity reads
        // the clip during setup.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        // The activity takes the clip's path from this extra; the last test leaves it out to get a
        // screen with no player.
        Intent intent = new Intent().putExtra("path_effect", video.getPath());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void tapFilter(PlayerActivity activity, FilterType type) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled to and the looper idled before it is clicked.
        activity.rvFilterList.scrollToPosition(type.ordinal());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        activity.rvFilterList.findViewHolderForAdapterPosition(type.ordinal()).itemView.performClick();
    }

    @Test
    public void appliesFiltersTogglesPauseFollowsTheVideoAndSavesIt() throws Exception {
        // A 32 by 64 clip with no rotation is portrait: the view's height is the screen width and
        // its width half that, keeping 1:2, e.g. a 320-pixel screen gives 160 by 320.
        PlayerActivity activity = open(32, 64, 0);
        int size = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(size, activity.gpuPlayerView.getLayoutParams().height);
        assertEquals(size / 2, activity.gpuPlayerView.getLayoutParams().width);
        // One row per FilterType in ordinal order, which is why ordinal doubles as the row
        // position.
        assertEquals(FilterType.values().length, activity.filterAdapter.getItemCount());
        FilterAdapterNew.FilterViewHolder sepiaRow = (FilterAdapterNew.FilterViewHolder) activity.rvFilterList.findViewHolderForAdapterPosition(FilterType.SEPIA.ordinal());
        assertEquals("Sepia", sepiaRow.name_filter.getText().toString());

        // BLINK installs a TimedFilter whose time advances while the looper runs; once SEPIA
        // replaces it its time must stop changing, showing the old filter is no longer driven.
        tapFilter(activity, FilterType.BLINK);
        TimedFilter blink = (TimedFilter) activity.glFilter;
        assertTrue(activity.gpuPlayerView.glFilter == blink);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(blink.time > 0);
        tapFilter(activity, FilterType.SEPIA);
        long time = blink.time;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(time, blink.time);
        assertEquals("Sepia", activity.gpuPlayerView.glFilter.name);
        assertEquals(FilterType.SEPIA.ordinal(), activity.filterAdapter.selectedPosition);

        // The seek bar's max and the end label are set only once the player reports the clip's
        // duration, so the test polls instead of asserting at once.
        waitFor(() -> activity.timeSeekBar.getMax() == 1000);
        assertEquals("00:01", activity.tvTimeEnd.getText().toString());
        View movie = activity.findViewById(R.id.layout_movie_wrapper);
        // The first tap on the video pauses and shows btn_pause; the second resumes.
        movie.performClick();
        assertEquals(View.VISIBLE, activity.btn_pause.getVisibility());
        assertFalse(activity.player.getPlayWhenReady());
        // Calling the listener with fromUser true acts like a user drag; the progress then follows
        // the player's seek.
        shadowOf(activity.timeSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.timeSeekBar, 500, true);
        waitFor(() -> activity.timeSeekBar.getProgress() == 500);
        movie.performClick();
        assertTrue(activity.player.getPlayWhenReady());

        // Saving shows the progress bar until isSaved; the output lands in saveDir, named from the
        // clip, the filter's enum name and digit groups, and here matches the source byte for
        // byte.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(View.VISIBLE, activity.progress_barNew.getVisibility());
        waitFor(() -> activity.isSaved);
        assertEquals(View.GONE, activity.progress_barNew.getVisibility());
        assertEquals(activity.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(activity.fileName);
        assertEquals(saveDir, saved.getParentFile());
        assertTrue(saved.getName().matches("clip_SEPIA_\\d{6}_\\d{2}-\\d{6}\\.mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void backDuringASaveCancelsItAndBackOtherwiseCloses() {
        // A 64 by 32 clip rotated 90 is treated as 32 wide and 64 high: the rotation swaps the
        // dimensions.
        PlayerActivity activity = open(64, 32, 90);
        assertEquals(32, activity.videoWidth);
        assertEquals(64, activity.videoHeight);

        activity.findViewById(R.id.btn_save).performClick();
        // Back during the save cancels it: the progress bar hides, the screen stays, no file
        // appears and save_failed is shown.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.progress_barNew.getVisibility());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, saveDir.list().length);
        assertFalse(activity.isSaved);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());

        // With no save running, the back button closes the screen.
        activity.btn_back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeVideoFitsTheWidth() {
        // A 64 by 32 landscape clip fills the screen width and takes half of it as height.
        PlayerActivity activity = open(64, 32, 0);
        int size = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(size, activity.gpuPlayerView.getLayoutParams().width);
        assertEquals(size / 2, activity.gpuPlayerView.getLayoutParams().height);
        assertNotNull(activity.player);
    }

    @Test
    public void withoutAVideoTheScreenStillPausesAndResumes() {
        // With no path extra no player is created, and pause and resume must still run with player
        // left null.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, new Intent()).setup().pause().resume().get();
        assertEquals(null, activity.player);
    }
}
