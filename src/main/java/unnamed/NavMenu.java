package unnamed;

import com.drasavik.statussaver.R;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer's rows, one for each chat app's section, in the order MainActivity numbers them.
 */
public class NavMenu {

    public static final List<NavItem> ITEMS = Arrays.asList(
            new NavItem(R.drawable.notif, R.string.nav_whatsapp),
            new NavItem(R.drawable.business_notif, R.string.nav_business),
            new NavItem(R.drawable.gb_notif, R.string.nav_gb));

    public static List<NavItem> getItems() {
        return ITEMS;
    }
}
