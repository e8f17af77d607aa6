// Stand-in for TedPermission's permission screen (its core library is not served here): asks
// Android for the permissions of its "permissions" extra; when all are granted it calls the
// waiting callback's onGranted, otherwise it shows the "deny_message" extra. Then it closes.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Deque;

import unnamed.PermissionCallback;

public class TedPermissionActivity extends Activity {

    public static final int REQUEST_PERMISSIONS = 10;

    public static Deque<PermissionCallback> callbackStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        boolean granted = true;
        for (String permission : permissions) {
            granted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            finishWith(true);
        } else {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted);
    }

    private void finishWith(boolean granted) {
        PermissionCallback callback = callbackStack == null ? null : callbackStack.poll();
        if (granted) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // On denial the callback is polled but never called, and a toast takes the place of
            // TedPermission's deny dialog, whose listener is told which permissions were denied.
            Toast.makeText(this, getIntent().getCharSequenceExtra("deny_message"), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
