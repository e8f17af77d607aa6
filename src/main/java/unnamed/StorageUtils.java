package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /**
     * Space left on external storage for this app, in whole megabytes.
     */
    public static long getFreeSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }
}
