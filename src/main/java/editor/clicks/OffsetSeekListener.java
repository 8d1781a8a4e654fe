package editor.clicks;

import android.widget.SeekBar;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Erase_Photo_Activity;

/**
 * The offset seek bar sets how far above the finger the eraser works, in dp.
 */
public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final Erase_Photo_Activity activity;

    public OffsetSeekListener(Erase_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The erase view is built only after the first layout; until then there is nothing to set.
        if (activity.editorView != null) {
            // Progress is in dp and density turns it into pixels; 20 at density 2.0 gives 40 px.
            activity.editorView.setOffset((float) (progress * activity.density));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
