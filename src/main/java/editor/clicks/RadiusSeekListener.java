package editor.clicks;

import android.widget.SeekBar;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Erase_Photo_Activity;

/**
 * The radius seek bar sets the eraser radius, in dp (at least 1).
 */
public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final Erase_Photo_Activity activity;

    public RadiusSeekListener(Erase_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The erase view is built only after the first layout; until then there is nothing to set.
        if (activity.editorView != null) {
            // Progress 0 is raised to 1 dp so the radius is never zero; 10 at density 1.5 gives 15
            // px.
            activity.editorView.setRadius((float) (Math.max(1, progress) * activity.density));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
