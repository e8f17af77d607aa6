package unnamed;

/**
 * One watched status folder: the id its image notification uses (videos use id + 1), the title
 * and icon of its notifications, and the section type their tap opens.
 */
public class StatusFolder {

    public String path;
    public int notificationId;
    public String title;
    public int iconRes;
    public String type;
    public Class<?> activityClass;

    public StatusFolder(String path, int notificationId, String title, int iconRes, String type, Class<?> activityClass) {
        this.path = path;
        this.notificationId = notificationId;
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
        this.activityClass = activityClass;
    }
}
