package a.s;

import editor.clicks.FilterStore;

public class y {

    /**
     * The effect list the effect panel builds and FilterClickListener reads.
     */
    public static FilterStore i;
}
