package editor.colors;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;

/**
 * Colour picker of the text panel: one swatch per colour of ImageEditor_Activity.colorValues, five
 * to a row, the current colour with a thick outline. Tapping a swatch hands its colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public int initialColor;
    public ColorPickedListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorPickedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are in dp. At density 3, a swatch is 120 px with 12 px margins.
        float density = getContext().getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (4 * density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        LinearLayout row = null;
        for (int i = 0; i < ImageEditor_Activity.colorValues.length; i++) {
            // A new row starts at every fifth colour. Because i starts at 0, row is set before its
            // first use.
            if (i % 5 == 0) {
                row = new LinearLayout(getContext());
                layout.addView(row);
            }
            // Final so the click listener captures this swatch's colour rather than the loop
            // index.
            final int color = ImageEditor_Activity.colorValues[i];
            // Only an exact ARGB match with initialColor gets the thick outline; a colour not in
            // the list outlines no swatch.
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // A thin outline keeps light colours visible on the dialog background.
            swatch.setStroke(color == this.initialColor ? margin : (int) density, Color.DKGRAY);
            View view = new View(getContext());
            view.setBackground(swatch);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null. It gets the colour before the dialog is
                    // dismissed.
                    ColorPickerDialog.this.listener.colorPicked(color);
                    ColorPickerDialog.this.dismiss();
                }
            });
            row.addView(view);
        }
        setContentView(layout);
    }

    /**
     * Receives the colour of the tapped swatch.
     */
    public interface ColorPickedListener {
        void colorPicked(int color);
    }
}
