/*
 * Counts down over duration, one tick per interval. The elapsed time is duration minus what is
 * left: 10000 in total with 7500 left gives 2500.
 */
package unnamed;

import android.os.CountDownTimer;

import com.drasavik.statussaver.view.effect.PlayerActivity;

/**
 * Hands the time since it started to the activity's current TimedFilter on every tick.
 */
public class EffectTimer extends CountDownTimer {

    public PlayerActivity activity;
    public long duration;

    public EffectTimer(PlayerActivity activity, long duration, long interval) {
        super(duration, interval);
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The filter is checked again on every tick, so a switch to or from a timed filter takes
        // effect at once.
        if (activity.glFilter instanceof TimedFilter) {
            ((TimedFilter) activity.glFilter).setTime(duration - millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
    }
}
