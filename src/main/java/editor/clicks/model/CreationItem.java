package editor.clicks.model;

/**
 * One saved image listed in My Creations.
 */
public class CreationItem {
    /**
     * Where the saved image is stored; the only data an item carries.
     */
    public String path;
}
