/*
 * Hands holder creation and binding for a list of items to a pluggable ViewBinder, passing along
 * the layout id given at construction.
 */
package editor.fonts;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GenericAdapter<Data, SampleViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<SampleViewHolder> {

    public List<Data> items;
    /**
     * Must be assigned before the RecyclerView asks for a holder, or onCreateViewHolder
     * dereferences null.
     */
    public ViewBinder binder;
    public int layoutId;
    /**
     * Holds only the most recently created holder. Each call overwrites it.
     */
    public SampleViewHolder lastHolder;

    public GenericAdapter(List<Data> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        lastHolder = (SampleViewHolder) binder.createHolder(parent, viewType, layoutId);
        return lastHolder;
    }

    @Override
    public void onBindViewHolder(SampleViewHolder holder, int position) {
        Data data = items.get(position);

        // The raw cast lets the typed list pass as List<Object>. The binder receives the position,
        // the item and the whole list.
        binder.bindHolder(holder, position, data, (List) items);
    }

    public interface ViewBinder {
        Object createHolder(ViewGroup parent, int type, int id);

        void bindHolder(Object holder, int position, Object item, List<Object> data);
    }
}
