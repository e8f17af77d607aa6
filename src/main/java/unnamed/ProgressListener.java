/*
 * ProgressHandler calls onProgress on each tick. It reads the player's duration and position and
 * writes them to the seek bar and the two time labels.
 */
package unnamed;

import com.drasavik.statussaver.view.effect.PlayerActivity;

/**
 * Moves the seek bar and the two times with the player.
 */
public class ProgressListener {

    public PlayerActivity activity;

    public ProgressListener(PlayerActivity activity) {
        this.activity = activity;
    }

    public void onProgress() {
        // Before the player exists there is nothing to show.
        if (activity.player == null) {
            return;
        }
        long duration = activity.player.getDuration();
        long position = activity.player.getCurrentPosition();
        // Zero or less means the duration is not known yet, so the bar's max is left as it is; the
        // end label then reads 00:00.
        if (duration > 0) {
            activity.timeSeekBar.setMax((int) duration);
        }
        activity.timeSeekBar.setProgress((int) position);
        activity.tvTimeStart.setText(TimeUtils.formatTime(position));
        activity.tvTimeEnd.setText(TimeUtils.formatTime(duration));
    }
}
