package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drasavik.statussaver.R;

import java.io.File;
import java.io.IOException;

/**
 * The previews' Download and Repost.
 */
public class MediaHelper {

    /**
     * Ads need a network, so they are offered only while one is connected.
     */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Copies the file to the save folder under the free-space rule of the grid's Save, lets the
     * media scanner know, and shows the same toasts.
     */
    public static void download(Context context, String path) {
        File source = new File(path);
        File destination = new File(AppUtils.getSaveDirectory(context), source.getName());
        long freeSpace = StorageUtils.getFreeSpaceMb();
        int message;
        if (freeSpace <= 100 && freeSpace - source.length() / 1024 / 1024 <= 0) {
            message = R.string.space_low;
        } else if (destination.exists()) {
            message = R.string.file_downloaded;
        } else {
            try {
                AppUtils.copyFile(source, destination);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destination)));
                message = R.string.download_success;
            } catch (IOException e) {
                e.printStackTrace();
                message = R.string.download_failed;
            }
        }
        Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the file to the chat app whose status folder holds it, WhatsApp for any other file.
     * type is 1 for a video and 2 for an image.
     */
    public static void repost(Context context, String path, int type) {
        String packageName = "com.whatsapp";
        if (path.startsWith(AppUtils.getBusinessStatusDir())) {
            packageName = "com.whatsapp.w4b";
        } else if (path.startsWith(AppUtils.getGbStatusDir())) {
            packageName = "com.gbwhatsapp";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == 1 ? "video/*" : "image/*");
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.drasavik.statussaver.fileprovider", new File(path)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
