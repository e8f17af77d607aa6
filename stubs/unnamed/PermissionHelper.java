// Stand-in for the permission library's entry point (its core is not served here).
package unnamed;

import android.content.Context;

public class PermissionHelper {

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }
}
