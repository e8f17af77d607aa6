/*
 * Shows a splash screen that first obtains storage permissions and then opens MainActivity after a
 * 2.5 second delay. The is_permission flag in AppUtils storage decides the path. If it is unset,
 * onCreate builds a PermissionRequest and either grants at once below API 23 or hands the request
 * to TedPermissionActivity, with the listener kept on a static callback stack. After a grant the
 * flag is saved and launchMainTask is posted on the handler. The paused flag makes a posted launch
 * do nothing while the activity is in the background, and onDestroy cancels pending launches.
 */
package com.drasavik.statussaver.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.home.activity.MainActivity;

import java.util.ArrayDeque;

import unnamed.AppUtils;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created in the constructor and used to delay launchMainTask; onDestroy removes its pending
     * callbacks.
     */
    public Handler handler;
    /**
     * Set true in onPause and cleared in onResume only when the permission flag is set;
     * launchMainTask checks it before opening MainActivity.
     */
    public boolean paused;

    public SplashActivity() {
        this.handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is stored only after a grant, so the permission flow runs on each creation
        // until the user has granted once.
        if (!AppUtils.getBoolean(SplashActivity.this, "is_permission")) {
            PermissionRequest checkPermission = PermissionHelper.with(SplashActivity.this);
            PermissionCallback listener = new PermissionCallback() {

                @Override
                public void onGranted() {
                    // Waits 2500 ms before opening MainActivity, unless the activity is paused by
                    // then.
                    handler.postDelayed(launchMainTask, 2500);
                    AppUtils.putBoolean(SplashActivity.this, "is_permission", true);
                }

            };
            checkPermission.listener = listener;

            checkPermission.denyMessage  = getString(R.string.noti_permission);
            checkPermission.permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // Guards against a request with no listener or no permissions; either case stops
            // onCreate with IllegalArgumentException.
            if (checkPermission.listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            if (AppUtils.isEmpty(checkPermission.permissions)) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            }
            // Before API 23 permissions are granted at install time, so the listener runs at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkPermission.listener.onGranted();
            } else {
                // Runtime permissions are requested through the TedPermission screen
                Intent intent = new Intent(checkPermission.context, TedPermissionActivity.class);
                // Copies every option of the request into extras for TedPermissionActivity. Only
                // denyMessage and permissions were set here; the rest go as PermissionRequest
                // holds them.
                intent.putExtra("permissions", checkPermission.permissions);
                intent.putExtra("rationale_title", checkPermission.rationaleTitle);
                intent.putExtra("rationale_message", checkPermission.rationaleMessage);
                intent.putExtra("deny_title", checkPermission.denyTitle);
                intent.putExtra("deny_message", checkPermission.denyMessage);
                intent.putExtra("package_name", checkPermission.context.getPackageName());
                intent.putExtra("setting_button", checkPermission.hasSettingButton);
                intent.putExtra("denied_dialog_close_text", checkPermission.deniedCloseButtonText);
                intent.putExtra("rationale_confirm_text", checkPermission.rationaleConfirmText);
                intent.putExtra("setting_button_text", checkPermission.settingButtonText);
                intent.putExtra("screen_orientation", checkPermission.screenOrientation);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_USER_ACTION keeps the onUserLeaveHint callback from firing on the current
                // activity when the permission screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The stack is static and created on first use. The listener is pushed before
                // startActivity, so it is already on the stack when the permission screen starts.
                if (TedPermissionActivity.callbackStack == null) {
                    TedPermissionActivity.callbackStack = new ArrayDeque<>();
                }
                TedPermissionActivity.callbackStack.push(checkPermission.listener);
                checkPermission.context.startActivity(intent);
                // Marks each requested permission as already asked once, under IS_FIRST_REQUEST_
                // plus the permission name in the PREFS_NAME_PERMISSION preferences.
                for (String permission : checkPermission.permissions) {
                    checkPermission.context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit()
                            .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacks(this.launchMainTask);
        }
    }

    @Override
    public void onPause() {
        // A launch posted earlier that fires while the activity is in the background does nothing;
        // onResume posts a fresh one.
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reschedules only when permission was already granted; otherwise the grant callback
        // schedules the launch.
        if (AppUtils.getBoolean(SplashActivity.this, "is_permission")) {
            handler.postDelayed(launchMainTask, 2500);
            this.paused = false;
        }
    }

    /**
     * Opens MainActivity with no transition animation and finishes the splash, so Back does not
     * return to it.
     */
    public Runnable launchMainTask = () -> {
        if (!SplashActivity.this.paused) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    };
}
