/*
 * On click, shows the progress overlay at 0%, chooses the output path, and runs a VideoComposer
 * with the current filter on a fresh single-thread executor. The composer's callbacks arrive on
 * that thread, so each is posted to the main-thread handler before it touches views. finish hides
 * the overlay, stores the result on the activity, and on success tells the media scanner about the
 * new file.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.daasuu.gpuv.composer.VideoComposer;
import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.effect.PlayerActivity;

import java.io.File;

/**
 * Saves the video with the current filter to getVideoFilePath() on the activity's executor,
 * showing the progress overlay meanwhile. Back hides the overlay and cancels the save, so a
 * result that arrives after that is dropped.
 */
public class SaveClickListener implements View.OnClickListener {

    public PlayerActivity activity;
    public Handler handler = new Handler(Looper.getMainLooper());

    public SaveClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progress_barNew.setVisibility(View.VISIBLE);
        activity.tv_progress.setText(activity.getString(R.string.progress_percent, 0));
        // The path is read once and kept in destination, so each callback reports the file this
        // run wrote even if fileName changes later.
        activity.fileName = activity.getVideoFilePath();
        // Replaced on every click, so the activity holds the executor of the latest save.
        activity.executor = new ExecutorHolder();
        String destination = activity.fileName;
        activity.executor.getExecutor().execute(new VideoComposer(activity.videoPath, destination, activity.glFilter, new VideoComposer.Listener() {
            @Override
            public void onProgress(int percent) {
                handler.post(() -> activity.tv_progress.setText(activity.getString(R.string.progress_percent, percent)));
            }

            @Override
            public void onCompleted() {
                handler.post(() -> finish(destination, true));
            }

            @Override
            public void onFailed(Exception e) {
                handler.post(() -> finish(destination, false));
            }
        }));
    }

    public void finish(String destination, boolean saved) {
        // isShown is also false once the overlay is detached from its window, so results are
        // dropped then as well.
        if (!activity.progress_barNew.isShown()) {
            return;
        }
        activity.progress_barNew.setVisibility(View.GONE);
        activity.isSaved = saved;
        // Only a file that was fully written is handed to the media scanner.
        if (saved) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destination))));
        }
        Toast.makeText(activity, activity.getString(saved ? R.string.download_success : R.string.save_failed), Toast.LENGTH_SHORT).show();
    }
}
