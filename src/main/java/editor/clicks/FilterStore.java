/*
 * Holds parallel lists of effect names and types, indexed by filter row position.
 */
package editor.clicks;

import java.util.LinkedList;
import java.util.List;

public class FilterStore {

    public List<String> names;
    public List<EffectType> filters;

    public FilterStore() {
        names = new LinkedList<>();
        filters = new LinkedList<>();
    }
}
