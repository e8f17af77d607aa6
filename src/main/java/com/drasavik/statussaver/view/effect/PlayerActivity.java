/*
 * Plays a local video through ExoPlayer inside a GPU view so that a chosen GL filter is drawn
 * live, and lets the user pick filters from a horizontal list. onCreate binds views and the
 * adapter and reads the path from the intent. onResume builds a fresh player, reapplies
 * currentFilter and sizes the view from the video's metadata, while onPause releases the player
 * and stops the progress handler. Filter taps come back through onItemClick to applyFilter, which
 * swaps the GL filter and runs a frame timer for timed filters; while the save overlay is visible,
 * Back cancels the save instead of closing.
 */
package com.drasavik.statussaver.view.effect;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.daasuu.gpuv.player.GPUPlayerView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.drasavik.statussaver.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import unnamed.AdsManager;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.EffectFilters;
import unnamed.EffectTimer;
import unnamed.ExecutorHolder;
import unnamed.FilterType;
import unnamed.GlFilter;
import unnamed.OnItemClickListener;
import unnamed.ProgressHandler;
import unnamed.ProgressListener;
import unnamed.SaveClickListener;
import unnamed.SeekBarListener;
import unnamed.TimeUtils;
import unnamed.TimedFilter;

public class PlayerActivity extends AppCompatActivity implements OnItemClickListener<FilterType> {
    public SimpleExoPlayer player;

    public GPUPlayerView gpuPlayerView;
    public GlFilter glFilter;

    public RecyclerView rvFilterList;
    public FilterAdapterNew filterAdapter;

    public ImageView btn_save;
    public String videoPath = "";
    public ProgressHandler progressHandler;
    public String fileName = "";
    /**
     * Kept across pause and resume so onResume rebuilds the same filter, and also used in the
     * saved file name.
     */
    public FilterType currentFilter = FilterType.DEFAULT;
    public ExecutorHolder executor;
    public int videoWidth, videoHeight;
    public Button btn_pause;
    /**
     * When true, onResume hides the save overlay.
     */
    public boolean isSaved = false;
    public ConstraintLayout progress_barNew;
    public TextView tv_progress;
    /**
     * Drives timed filters; applyFilter cancels it before choosing a new filter so it does not
     * leave an old timer running.
     */
    public CountDownTimer effectTimer = null;
    public CountDownTimer secondaryTimer = null;

    public TextView tvTimeStart;
    public TextView tvTimeEnd;
    public SeekBar timeSeekBar;
    public ImageView btn_back;
    public FrameLayout nativeAds;

    @Override
    public void onBackPressed() {
        // A visible overlay means a save is in progress, so Back asks the executor to stop at
        // once, hides the overlay and deletes the partly written file instead of leaving the
        // screen.
        if (progress_barNew.isShown()) {
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            if (executor != null)
                executor.getExecutor().shutdownNow();
            progress_barNew.setVisibility(View.GONE);
            File file = new File(AppUtils.getSaveDirectory(this));
            // The file to delete is looked up in the save directory under the name URLUtil guesses
            // from fileName.
            String fnam = URLUtil.guessFileName(fileName, null, null);
            new File(file, fnam).delete();
            return;
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Views must be bound before the listeners and adapter below use btn_back, rvFilterList
        // and the other fields.
        ButterKnife.bind(this);
        btn_back.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this));
        // The visibility of btn_pause doubles as the play state: visible means paused, so a tap on
        // the video area resumes and hides it, and otherwise pauses and shows it.
        findViewById(R.id.layout_movie_wrapper).setOnClickListener(v -> {
            if (player == null) return;
            if (btn_pause.isShown()) {
                player.setPlayWhenReady(true);
                btn_pause.setVisibility(View.GONE);
            } else {
                player.setPlayWhenReady(false);
                btn_pause.setVisibility(View.VISIBLE);
            }
        });
        timeSeekBar = findViewById(R.id.timeSeekBar);
        timeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        filterAdapter = new FilterAdapterNew(this);
        filterAdapter.itemClickListener = this;
        // The list offers every FilterType constant in declaration order.
        filterAdapter.filters = Arrays.asList(FilterType.values());
        rvFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFilterList.setHasFixedSize(true);
        rvFilterList.setNestedScrollingEnabled(false);
        rvFilterList.setAdapter(filterAdapter);
        // If the extra is missing, videoPath stays null and onResume skips building a player and
        // sizing the view.
        videoPath = getIntent().getStringExtra("path_effect");

        AdsManager.getInstance().loadNativeAd(this, nativeAds);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released and set to null on every pause, so onResume must build a new one;
        // the tap handler's null check covers the gap.
        gpuPlayerView.onPause();
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        // Clearing the running flag and removing pending messages with what 0 keeps the progress
        // loop from continuing while the activity is paused.
        if (null != progressHandler) {
            progressHandler.running = false;
            progressHandler.removeMessages(0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPath != null) {

            Uri uri;
            // From Android N on, a plain file URI is used when the save directory path contains
            // the package name; otherwise the file goes through the app's FileProvider authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (AppUtils.getSaveDirectory(this).contains(getPackageName())) {
                    File file = new File(videoPath);
                    uri = Uri.fromFile(file);
                } else {
                    File file = new File(videoPath);
                    uri = FileProvider.getUriForFile(this, "com.drasavik.statussaver.fileprovider", file);
                }
            } else {
                File file = new File(videoPath);
                uri = Uri.fromFile(file);
            }

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The media source is built for the chosen URI and handed to the player by prepare,
            // and playback starts as soon as the player is ready.
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
            tvTimeEnd.setText(TimeUtils.formatTime(player.getDuration()));
        }
        // The filter is recreated from currentFilter here because each resume brings a new player
        // and a resumed GL view.
        if (gpuPlayerView != null && videoPath != null) {
            gpuPlayerView.setSimpleExoPlayer(player);
            gpuPlayerView.onResume();
            glFilter = EffectFilters.INSTANCE.createFilter(this, currentFilter);
            gpuPlayerView.setGlFilter(glFilter);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String orientation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A rotation of 90 swaps the stored width and height so that the sizes below describe
            // the picture as it is shown.
            if (orientation.equals("90")) {
                videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            } else {
                videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The longer side is fitted to TimeUtils.getScreenSize and the other side is scaled to
            // keep the ratio; with a size of 1080, a 720x1280 video gets height 1080 and width
            // 1080*720/1280 = 607, and a 1920x1080 video gets width 1080 and height 607.
            if (videoHeight > videoWidth) {
                gpuPlayerView.getLayoutParams().height = TimeUtils.getScreenSize(this);
                gpuPlayerView.getLayoutParams().width = TimeUtils.getScreenSize(this) * videoWidth / videoHeight;
            } else {
                gpuPlayerView.getLayoutParams().width = TimeUtils.getScreenSize(this);
                gpuPlayerView.getLayoutParams().height = TimeUtils.getScreenSize(this) * videoHeight / videoWidth;
            }
        }
        // A new progress handler is created on each resume, to pair with the shutdown in onPause.
        progressHandler = new ProgressHandler();
        progressHandler.listener = new ProgressListener(this);
        progressHandler.start();
        btn_pause.setVisibility(View.GONE);
        if (isSaved) progress_barNew.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View v, FilterType item) {
        applyFilter(item);
    }

    /**
     * Builds the output path from the source name, the filter and a timestamp: for /x/clip.mp4
     * with DEFAULT the slice is /clip, giving the save directory plus
     * /clip_DEFAULT_yyyyMM_dd-HHmmss.mp4. The path needs a slash and a later dot, or substring
     * throws.
     */
    public String getVideoFilePath() {

        String videoPathtemp = videoPath.substring(videoPath.lastIndexOf("/"), videoPath.lastIndexOf("."));
        Log.d("PlayerActivity123", "getVideoFilePath: " + videoPathtemp);
        return AppUtils.getSaveDirectory(this) + videoPathtemp + "_" + currentFilter.name() + "_" + (new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date())) + ".mp4";
    }

    /**
     * Swaps the live GL filter; the selection is stored first so that a later resume or save uses
     * it.
     */
    public void applyFilter(FilterType type) {
        currentFilter = type;
        if (effectTimer != null) {
            effectTimer.cancel();
        }
        glFilter = EffectFilters.INSTANCE.createFilter(this, type);
        if (glFilter instanceof TimedFilter) {
            // Timed filters get a 400,000 ms countdown that ticks every 16 ms, about 62 ticks a
            // second.
            effectTimer = new EffectTimer(this, 400000L, 16L).start();
        } else {
            if (effectTimer != null) {
                effectTimer.cancel();
            }
        }
        gpuPlayerView.setGlFilter(glFilter);
    }
}
