package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The three chat apps' status folders, the save folder, the app's preferences and file helpers.
 */
public class AppUtils {

    public static String getStatusDir() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").getPath();
    }

    public static String getBusinessStatusDir() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses").getPath();
    }

    public static String getGbStatusDir() {
        return new File(Environment.getExternalStorageDirectory(), "GBWhatsApp/Media/.Statuses").getPath();
    }

    /**
     * From Android 10 the app may only write its own folder on external storage, whose path holds
     * the package name; before that the folder sits at the top of external storage. It is made
     * when missing.
     */
    public static String getSaveDirectory(Context context) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = context.getExternalFilesDir("StatusSaver");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "StatusSaver");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean isEmpty(String[] values) {
        return values == null || values.length == 0;
    }

    /**
     * mp4 and gif statuses count as videos, as the grid's play icon and the watcher treat them.
     */
    public static boolean isVideo(String path) {
        return path.endsWith(".mp4") || path.endsWith(".gif");
    }

    public static void copyFile(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
