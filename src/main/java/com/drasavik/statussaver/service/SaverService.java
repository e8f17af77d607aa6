/*
 * Runs as a long-lived service that watches three status folders and posts a notification whenever
 * a file appears in one of them. onCreate builds a StatusFolder for each folder, wraps each in a
 * StatusObserver and starts watching. onStartCommand moves the service to the foreground on API 26
 * and later, and asks to be restarted if it is killed. Each observer reacts to created or moved-in
 * files by calling showNotification on the enclosing service, which shares its
 * NotificationManager. onDestroy stops all three observers and drops the foreground notification.
 */
package com.drasavik.statussaver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.home.activity.MainActivity;

import unnamed.AppUtils;
import unnamed.StatusFolder;

public class SaverService extends Service {

    /**
     * Each observer is created and started in onCreate and stopped in onDestroy; as inner-class
     * instances they reach the service's showNotification directly.
     */
    public StatusObserver normalObserver, businessObserver, gbObserver;
    /**
     * Set in onCreate and then used by onStartCommand and showNotification.
     */
    public NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Images notify under this folder's id and videos under id + 1, so this folder uses 1 and
        // 2, and the ids of the next folders step by 2.
        StatusFolder normalConfig = new StatusFolder(
                AppUtils.getStatusDir(),
                1,
                getString(R.string.noti_title_normal),
                R.drawable.notif,
                "normal",
                MainActivity.class);

        StatusFolder businessConfig = new StatusFolder(
                AppUtils.getBusinessStatusDir(),
                3,
                getString(R.string.noti_title_bussiness),
                R.drawable.business_notif,
                "business",
                null);

        StatusFolder gbConfig = new StatusFolder(
                AppUtils.getGbStatusDir(),
                5, getString(R.string.noti_title_gb),
                R.drawable.gb_notif,
                "gb",
                null);

        // Fetched before the observers exist, so no file event can reach showNotification while
        // this is still null.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        normalObserver = new StatusObserver(normalConfig);
        businessObserver = new StatusObserver(businessConfig);
        gbObserver = new StatusObserver(gbConfig);

        // Watching begins here; from now on onEvent may run on the FileObserver's own thread
        // rather than the main thread.
        normalObserver.startWatching();
        businessObserver.startWatching();
        gbObserver.startWatching();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping each observer ends its watch on the folder; the null checks skip any observer
        // that was never created.
        if (normalObserver != null) {
            normalObserver.stopWatching();
        }
        if (gbObserver != null) {
            gbObserver.stopWatching();
        }
        if (businessObserver != null) {
            businessObserver.stopWatching();
        }
        // Passing true also removes the foreground notification posted in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * Called for every start request. START_STICKY makes the system recreate the service after it
     * is killed and call this again, possibly with a null intent, which this method never reads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26 and later a started service must post a notification on a channel through
        // startForeground. Id 101 keeps it apart from the per-folder ids 1 to 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates that channel, so repeated
            // start requests can run this again.
            String channelId = "999999";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Status Saver Notification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this tap target
            // across start requests.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.content_notification));
            builder.setSmallIcon(R.drawable.notif);
            // Tints with the color string saved under theme_color_selected, falling back to the
            // given default; parseColor throws IllegalArgumentException if the stored string is
            // not a valid color.
            builder.setColor(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(this).getString("theme_color_selected", "#36d068")));
            builder.setContentIntent(pendingIntent);
            startForeground(101, builder.build());
        }
        return START_STICKY;
    }

    /**
     * Posts or replaces the notification with the given id, so a new image in the same folder
     * replaces the earlier image notice rather than stacking. On API 26 and later the channel is
     * created on every call, so it exists before notify. Tapping opens MainActivity with the
     * folder's type as the type extra.
     */
    public final void showNotification(StatusFolder config, String channelId, String channelName, String content, int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("type", config.type);
        // The request code is the current time cast to int, so successive notifications normally
        // get separate PendingIntents, each keeping its own type extra, instead of overwriting one
        // shared intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        builder.setContentTitle(config.title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(config.iconRes);
        builder.setShowWhen(true);
        builder.setAutoCancel(true);
        // Off/on durations in milliseconds: wait 0, vibrate 100, pause 100, vibrate 100. On API 26
        // and later the channel's settings apply instead, and vibration is disabled on those
        // channels.
        builder.setVibrate(new long[]{0, 100, 100, 100});
        builder.setColor(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(this).getString("theme_color_selected", "#36d068")));
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Watches one folder and holds its StatusFolder, so the notification's title, icon, type and
     * id all come from that folder.
     */
    public class StatusObserver extends FileObserver {

        public StatusFolder config;

        public StatusObserver(StatusFolder config) {
            // Subscribes to every event kind, though onEvent acts on only two of them.
            super(config.path, FileObserver.ALL_EVENTS);
            this.config = config;
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // Only an event value exactly equal to CREATE or MOVED_TO posts a notification. path
            // is the file name relative to the watched folder; when it is null, nothing is posted.
            if (event == FileObserver.CREATE || event == FileObserver.MOVED_TO) {
                if (path != null) {
                    // Videos and GIFs use their own channel and the next notification id
                    if (path.contains(".mp4") || path.contains(".gif")) {
                        // The test is a substring match, so a name like clip.mp4.part also counts
                        // as a video. For the normal folder, with id 1, this posts under id 2 on
                        // channel 11111.
                        showNotification(config, "11111",
                                getString(R.string.new_videos),
                                getString(R.string.refresh_new_video),
                                config.notificationId + 1);
                    } else {
                        // Every other name, including a file with no extension, counts as an image
                        // and uses the folder's own id, for example 1 for the normal folder.
                        showNotification(config, "22222",
                                getString(R.string.new_images),
                                getString(R.string.refresh_new_image),
                                config.notificationId);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only as a started service.
        return null;
    }
}
