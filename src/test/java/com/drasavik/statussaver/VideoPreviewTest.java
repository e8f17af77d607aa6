/*
 * Robolectric tests of the video preview screen, reached the way a user would reach it. A clip is
 * copied into the status folder, MainActivity is started, the Videos tab's first cell is tapped,
 * and the intent that tap started is replayed into VideoPreviewActivity with an "is_saved" extra.
 * The tests check playback of the one-second clip, that the position survives pause and resume,
 * and which menu items a status and a saved file show. They also check the share, repost and
 * filter intents, and that a preview started without an intent plays nothing.
 */
package com.drasavik.statussaver;

import static com.drasavik.statussaver.TestSupport.clip;
import static com.drasavik.statussaver.TestSupport.startMain;
import static com.drasavik.statussaver.TestSupport.tab;
import static com.drasavik.statussaver.TestSupport.tap;
import static com.drasavik.statussaver.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.drasavik.statussaver.view.effect.PlayerActivity;
import com.drasavik.statussaver.view.preview.VideoPreviewActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.AppUtils;
import unnamed.InterstitialHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    /**
     * Every call writes clip.mp4 again and starts a fresh MainActivity, so a single test can open
     * the preview twice. The class check confirms that the grid's tap started the preview before
     * the intent is reused.
     */
    private static ActivityController<VideoPreviewActivity> openClip(boolean saved) throws Exception {
        String folder = AppUtils.getStatusDir();
        clip(folder, "clip.mp4");
        Intent intent = tap(tab(startMain(null), 1), 0);
        assertEquals(VideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // putExtra replaces any "is_saved" value the grid may have set, so the test alone decides
        // the mode.
        intent.putExtra("is_saved", saved);
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
    }

    /**
     * Builds the menu the way the framework does, creating and then preparing it, so visibility
     * set in onPrepareOptionsMenu is included. Every call builds a new menu.
     */
    private static Menu menu(VideoPreviewActivity preview) {
        Menu menu = new MenuBuilder(preview);
        preview.onCreateOptionsMenu(menu);
        preview.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void playsTheTappedVideoRewindsAtTheEndAndOpensTheFilters() throws Exception {
        VideoPreviewActivity preview = openClip(false).get();
        // The check is for the same instance, not equality: the view must be bound to the
        // activity's own player.
        assertTrue(preview.mPlayerView.getPlayer() == preview.player);
        // Leaving both idle and buffering means the player is ready or ended, at which point the
        // clip's duration is known.
        waitFor(() -> preview.player.getPlaybackState() != Player.STATE_IDLE && preview.player.getPlaybackState() != Player.STATE_BUFFERING);
        // A duration of 1000 ms matches the one-second test clip.
        assertEquals(1000, preview.player.getDuration());
        assertTrue(preview.player.getPlayWhenReady());

        // Read as the end is reported: the player's thread runs on while the test's clock moves.
        long[] atEnd = {-1};
        preview.player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    atEnd[0] = preview.player.getCurrentPosition();
                }
            }
        });
        // Playback is expected to stop with playWhenReady turned off. atEnd keeps its -1 if
        // STATE_ENDED was never reported, and that fails the assert below; a value of 0 shows the
        // player had rewound by the time the end was reported.
        waitFor(() -> !preview.player.getPlayWhenReady());
        assertEquals(0, atEnd[0]);

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Intent effect = shadowOf(preview).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), effect.getComponent().getClassName());
        // The filter screen receives the same file through the "path_effect" extra.
        assertEquals(preview.path, effect.getStringExtra("path_effect"));
        // Checks that opening the filters made an interstitial request; with the stub helper, the
        // ad is created but never loads.
        assertNotNull(InterstitialHelper.instance.interstitialAd);
    }

    @Test
    public void pauseKeepsThePositionAndResumeSeeksBack() throws Exception {
        ActivityController<VideoPreviewActivity> controller = openClip(false);
        VideoPreviewActivity preview = controller.get();
        // A seek, not a wait: the test's clock can outrun the player's thread and pass the end.
        preview.player.seekTo(300);
        // Pausing stores the position in playbackPosition and stops play. The player's thread may
        // have moved past 300 by then, hence the >= check.
        controller.pause();
        long position = preview.playbackPosition;
        assertTrue(position >= 300);
        assertFalse(preview.player.getPlayWhenReady());
        // On resume the player must be back at exactly the stored position, not at the seek
        // target.
        controller.resume();
        assertEquals(position, preview.player.getCurrentPosition());
    }

    @Test
    public void menuDependsOnSavedAndShareAndRepostSendAVideo() throws Exception {
        VideoPreviewActivity status = openClip(false).get();
        // Each lookup prepares a new menu, so visibility comes from the activity's state rather
        // than from an earlier menu.
        assertTrue(menu(status).findItem(R.id.action_download).isVisible());
        assertFalse(menu(status).findItem(R.id.action_delete).isVisible());

        status.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share goes through a chooser, so the actual send intent sits in EXTRA_INTENT; repost is
        // started directly.
        Intent share = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        status.onOptionsItemSelected(new RoboMenuItem(R.id.action_repost));
        Intent repost = shadowOf(status).getNextStartedActivity();
        assertEquals("video/*", repost.getType());
        // Repost is aimed at one package through setPackage rather than offered through a chooser.
        assertEquals("com.whatsapp", repost.getPackage());

        // A second preview in the same test, opened through a new MainActivity, this time with
        // is_saved true.
        VideoPreviewActivity saved = openClip(true).get();
        assertTrue(menu(saved).findItem(R.id.action_delete).isVisible());
        assertFalse(menu(saved).findItem(R.id.action_download).isVisible());
    }

    @Test
    public void withoutAVideoNothingIsPlayed() {
        // With no intent there is no path to play: the player still exists, but it holds no media
        // item.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        assertEquals(0, preview.player.getMediaItemCount());
    }
}
