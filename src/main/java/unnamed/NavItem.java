/*
 * One drawer row: an icon resource id and a title string id.
 */
package unnamed;

public class NavItem {

    public int iconRes;
    public int title;

    public NavItem(int iconRes, int title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
