package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks on the main thread while running, telling its listener to follow the player.
 */
public class ProgressHandler extends Handler {

    public boolean running;
    public ProgressListener listener;

    public ProgressHandler() {
        super(Looper.getMainLooper());
    }

    public void start() {
        running = true;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (listener != null) {
            listener.onProgress();
        }
        sendEmptyMessageDelayed(0, 200);
    }
}
