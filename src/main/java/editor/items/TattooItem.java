package editor.items;

/**
 * One entry of the tattoo panel: the drawable shown for it.
 */
public class TattooItem {
    public int resId;

    /**
     * Stored as given, with no check that the resource exists.
     */
    public TattooItem(int resId) {
        this.resId = resId;
    }
}
