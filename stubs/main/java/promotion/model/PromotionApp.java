package promotion.model;

/** Stand-in for the promotion library's app entry: one app shown in the promotion list. */
public class PromotionApp {

    public String appName;
    public String iconUrl;
    public String packageName;
    /** 1 when the entry is shown animated. */
    public int animated;

    public PromotionApp() {
    }

    public PromotionApp(String appName, String iconUrl, String packageName, int animated) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.animated = animated;
    }
}
