package editor.clicks;

import java.util.LinkedList;
import java.util.List;

/**
 * Both lists start empty; get(index) on a LinkedList walks the list.
 */
public class FilterStore {

    public List<String> labels;
    public List<FilterType> filters;

    public FilterStore() {
        labels = new LinkedList<>();
        filters = new LinkedList<>();
    }
}
