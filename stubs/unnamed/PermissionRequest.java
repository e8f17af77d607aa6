// Stand-in for the permission library's request builder (its core is not served here): the
// settings that SplashActivity hands to the permission screen.
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class PermissionRequest {

    public Context context;
    public PermissionCallback listener;
    public String[] permissions;
    public CharSequence rationaleTitle;
    public CharSequence rationaleMessage;
    public CharSequence denyTitle;
    public CharSequence denyMessage;
    public boolean hasSettingButton;
    public CharSequence deniedCloseButtonText;
    public CharSequence rationaleConfirmText;
    public CharSequence settingButtonText;
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public PermissionRequest(Context context) {
        this.context = context;
    }
}
