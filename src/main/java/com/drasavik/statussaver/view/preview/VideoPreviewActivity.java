/*
 * Plays a single video file, given by the key_preview extra, in an ExoPlayer tied to the
 * activity's lifecycle, and offers actions on that file. Each onResume releases the player and
 * builds a new one, seeking to the position onPause saved. When playback reaches its end, the
 * player rewinds and pauses. The menu deletes saved files, downloads found ones (sometimes behind
 * a loading overlay and an ad), opens an effects screen behind an interstitial, reposts or shares.
 * Deleting and downloading post a video_preview_event.
 */
package com.drasavik.statussaver.view.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.effect.PlayerActivity;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdsManager;
import unnamed.AppUtils;
import unnamed.FullScreenAd;
import unnamed.InterstitialHelper;
import unnamed.MediaHelper;
import unnamed.MessageEvent;

public class VideoPreviewActivity extends AppCompatActivity implements Player.EventListener {
    public PlayerView mPlayerView;
    public Toolbar mToolbar;
    public RelativeLayout rlLoadingAds;
    /**
     * File path from key_preview; the player, delete, download, filter, repost and share all use
     * it.
     */
    public String path;

    public SimpleExoPlayer player;
    /**
     * Set in onPause and used to seek the rebuilt player in onResume; it starts at 0.
     */
    public long playbackPosition;
    public boolean isSaved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        // Runs the generated VideoPreviewActivity_ViewBinding, so it must come after
        // setContentView; the toolbar is set only after this.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("key_preview");
            isSaved = intent.getBooleanExtra("is_saved", false);

            // With an empty or missing path, no player is built here.
            if (!TextUtils.isEmpty(path)) {
                try {
                    initPlayer();
                } catch (Exception ex) {

                    Log.d("VideoPlayer", ex.toString());
                }
            }
        }


    }

    /**
     * Builds a new SimpleExoPlayer each call and replaces the field; the caller releases any
     * earlier one first. Any exception is logged, so a failure leaves player as it was before the
     * error.
     */
    public final void initPlayer() {
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            ProgressiveMediaSource mediaSource;

            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

            mPlayerView.requestFocus();
            // The view is bound before the listener is added, so the end-of-playback handling can
            // use the same player.
            mPlayerView.setPlayer(player);
            player.addListener(this);

            Uri mediaSourceUri;

            // From Android N the file is read through the app's FileProvider content URI; older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mediaSourceUri = FileProvider.getUriForFile(this, "com.drasavik.statussaver.fileprovider", new File(path));
            } else {
                mediaSourceUri = Uri.fromFile(new File(path));
            }

            // The data source can read both the content and the file URIs chosen above.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getString(R.string.app_name)),
                    new DefaultBandwidthMeter.Builder(this).build());


            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(mediaSourceUri));

            // Playback starts as soon as the player is prepared and ready.
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            Log.d("VideoPlayer", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs before each showing of the menu, so the visibility always matches isSaved.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        MenuItem itemDownload = menu.findItem(R.id.action_download);

        itemDelete.setVisible(isSaved);
        itemDownload.setVisible(!isSaved);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The position is read after pausing, so onResume seeks back to where playback stopped.
        super.onPause();
        player.setPlayWhenReady(false);
        playbackPosition = player.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so on first start the player from onCreate is
        // released and a new one is built here.
        if (player != null) {
            player.release();
        }
        initPlayer();
        // Seeks the new player to the saved position; on first start this is 0.
        player.seekTo(playbackPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.action_confirm);
                builder.setMessage(R.string.action_delete_file);
                // After the file is deleted and the scan is broadcast, the event is posted and the
                // screen closes, since there is nothing left to play.
                builder.setPositiveButton(R.string.action_yes, (dialogInterface, i) -> {
                    new File(path).delete();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    EventBus.getDefault().post(new MessageEvent("video_preview_event"));
                    finish();
                });
                builder.setNegativeButton(R.string.action_no, null);
                builder.show();
                break;
            case R.id.action_download:

                // Show an ad before the download at most once every 40 seconds
                if (MediaHelper.shouldShowAds(this)) {
                    // Worked case: last ad stored at 50000 ms and now 95000 ms gives 45000, which
                    // is at least 40000, so the overlay shows and the ad runs after a 500 ms
                    // delay.
                    if (System.currentTimeMillis() - AppUtils.getLong(this, "show_ads_download") >= 40000L) {
                        rlLoadingAds.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            MediaHelper.download(VideoPreviewActivity.this, path);
                            EventBus.getDefault().post(new MessageEvent("video_preview_event"));
                            AdsManager.getInstance().showAd(() -> {
                                // The timestamp is stored only once the ad reports back, which
                                // starts the next 40-second window.
                                AppUtils.putLong(VideoPreviewActivity.this, "show_ads_download", System.currentTimeMillis());
                                rlLoadingAds.setVisibility(View.GONE);
                            });
                        }, 500);
                    } else {
                        MediaHelper.download(VideoPreviewActivity.this, path);
                    }
                } else {
                    MediaHelper.download(VideoPreviewActivity.this, path);
                }
                // Posted at once, and again once a delayed download has run.
                EventBus.getDefault().post(new MessageEvent("video_preview_event"));
                break;
            case R.id.action_filter:
                // The effects screen opens first, and the interstitial is handled afterwards.
                Intent intentEffect = new Intent(this, PlayerActivity.class);
                intentEffect.putExtra("path_effect", path);
                startActivity(intentEffect);

                // The shared helper is created on first use and reused after that.
                if (InterstitialHelper.instance == null) {
                    InterstitialHelper.instance = new InterstitialHelper();
                }
                InterstitialHelper manager = InterstitialHelper.instance;

                // The close listener is empty, so closing the ad does nothing further here.
                InterstitialHelper.AdCloseListener adsClose = () -> {

                };

                manager.adCloseListener = adsClose;
                // Show the interstitial when it is loaded, otherwise go on at once and request a new one
                FullScreenAd interstitialAd = manager.interstitialAd;
                // If no ad is loaded, the empty close callback runs and a new ad is requested for
                // a later time.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    manager.interstitialAd.show();
                } else if (adsClose != null) {
                    adsClose.onAdClosed();
                    manager.requestNewAd();
                }
                break;
            case R.id.action_repost:
                MediaHelper.repost(VideoPreviewActivity.this, path, 1);
                break;
            case R.id.action_share:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Uri uri;
                    // Uses the same URI rule as playback, with read permission granted to the app
                    // that receives the share.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(this, "com.drasavik.statussaver.fileprovider", new File(path));
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_with)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returns true for every item, including the id the switch does not handle.
        return true;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // At the end of the stream, the player rewinds and pauses, so the play control restarts
        // the video from the beginning.
        if (playbackState == Player.STATE_ENDED) {
            player.seekTo(0L);
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public void onPlaybackCompleted() {
        // Rewinds only when the position exactly equals the duration; a position a few
        // milliseconds short does nothing.
        if (player.getCurrentPosition() == player.getDuration()) {
            player.seekTo(0L);
            player.setPlayWhenReady(false);
        }
    }
}
