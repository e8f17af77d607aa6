package unnamed;

import android.widget.SeekBar;

import com.drasavik.statussaver.view.effect.PlayerActivity;

/**
 * Seeks the player to where the user drags the bar; the bar counts milliseconds.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public PlayerActivity activity;

    public SeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.player != null) {
            activity.player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
