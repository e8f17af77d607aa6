package unnamed;

import android.content.Context;

import java.util.Locale;

public class TimeUtils {

    /**
     * "mm:ss"; an unknown (negative) time shows as 00:00.
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The screen's width in pixels, the size the video's longer side is fitted to.
     */
    public static int getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
