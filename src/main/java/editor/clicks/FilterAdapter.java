/*
 * Binds a list of filter labels to RecyclerView rows, each showing an icon from
 * ImageEditor_Activity.filterIcons and the label from names at the same position. Every bind
 * attaches a fresh FilterClickListener holding this adapter and the position, and that listener
 * later reads context, listener and names from these public fields.
 */
package editor.clicks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public List<String> names;
    public Context context;
    public FilterCallback listener;

    public FilterAdapter(Context context, List<String> names, FilterCallback listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_recycler_item, parent, false);
        FilterViewHolder frameViewHolder = new FilterViewHolder(v);
        return frameViewHolder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.thumbnail.setId(position);
        holder.label.setId(position);
        // The icon array is indexed by the same position as names, so it must hold at least
        // getItemCount() entries or binding throws ArrayIndexOutOfBoundsException.
        holder.thumbnail.setImageResource(ImageEditor_Activity.filterIcons[position]);
        holder.label.setText(names.get(position));

        System.err.println(names.get(position));

        // A new listener per bind keeps its stored position in step with the row a recycled holder
        // now shows.
        holder.thumbnail.setOnClickListener(new FilterClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.img_frame_1);
            label = itemView.findViewById(R.id.filter_name);

            label.setVisibility(View.VISIBLE);
        }
    }
}
