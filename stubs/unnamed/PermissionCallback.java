// Stand-in for the permission library's listener (its core is not served here).
package unnamed;

public interface PermissionCallback {

    void onGranted();
}
