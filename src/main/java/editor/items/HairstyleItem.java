package editor.items;

/**
 * One entry of the hairstyle panel: the drawable shown for it.
 */
public class HairstyleItem {
    /**
     * Stored as given, with no check that the resource exists.
     */
    public int resId;

    public HairstyleItem(int resId) {
        this.resId = resId;
    }
}
