/*
 * Lists font asset paths in a RecyclerView, drawing each row's label in its own typeface, and
 * applies the tapped font to the editor's text input. Binding caches the context as a Global and
 * gives the holder a FontSelectListener that points back at this adapter. A click reads fonts and
 * context through that listener, stores the position through Global.setRotation and sets the
 * typeface on ImageEditor_Activity.textInput.
 */
package editor.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public final String[] fonts;
    public final Context context;
    public Global global;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    public static Global getGlobal(FontAdapter adapter) {
        return adapter.global;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_font, parent, false);
        return new FontViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The cast throws ClassCastException unless the context given to the constructor is a
        // Global instance.
        global = (Global) context;

        // Each entry of fonts is a path inside the app's assets. The typeface is loaded again on
        // every bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fonts[position]);
        holder.fontLabel.setTypeface(tf);

        // The click handler casts and reads this field, so a holder must be bound before it can
        // react to a tap.
        holder.listener = new FontSelectListener(this);
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FontSelectCallback listener;
        public TextView fontLabel;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontLabel = (TextView) itemView.findViewById(R.id.tv_fontStyle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // pre-layout position when set, otherwise the current position
            int position = getLayoutPosition();
            FontSelectListener selectListener = (FontSelectListener) listener;

            // setRotation stores the tapped index here, for example 3 for the fourth row, and the
            // log line reads it back through getRotation.
            FontAdapter.getGlobal(selectListener.adapter).setRotation(position);

            Typeface tf = Typeface.createFromAsset(selectListener.adapter.context.getAssets(), selectListener.adapter.fonts[position]);
            ImageEditor_Activity.textInput.setTypeface(tf);
            Log.e("Text Font", "Position - " + FontAdapter.getGlobal(selectListener.adapter).getRotation());
        }
    }

    public interface FontSelectCallback {
    }
}
