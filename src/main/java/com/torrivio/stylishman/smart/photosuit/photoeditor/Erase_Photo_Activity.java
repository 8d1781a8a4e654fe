/*
 * Hosts the erase step of the photo flow: it takes the bitmap left in UiHelper.placeholderBitmap,
 * hands it to an UndoableEraseView, and lets the user erase, undo, redo, reset or mirror it. The
 * eraserButton shows or hides a panel of two seek bars whose listeners get this activity. Leaving
 * goes through the static Global fields: the target class, save location and exit mode are set
 * first, then Global.showInterstitial is called with this activity. Next passes the edited bitmap
 * on to Select_Frame_Activity, and back returns to Free_Crop_Activity.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import editor.clicks.LayoutListener;
import editor.clicks.OffsetSeekListener;
import editor.clicks.RadiusSeekListener;
import editor.clicks.ScaleRunnable;
import app.imagecrop.UndoableEraseView;
import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Erase_Photo_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, eraserButton, resetButton, redoButton, undoButton, nextButton, flipButton;
    public RelativeLayout mainLayout;
    public LinearLayout eraseLayout;
    /**
     * Holds the erase edits and their undo and redo history, and gives back the edited bitmap for
     * next and flip.
     */
    public UndoableEraseView editorView;
    public int imageWidth;
    public SeekBar offsetSeekBar, radiusSeekBar;
    /**
     * Set in onCreate from the shared placeholder and replaced with a mirrored copy on each flip.
     */
    public Bitmap bitmap;
    public double density;
    public AdView adView;
    public int unusedOffset = 0;
    public int unusedCounter = 0;
    public  int imageHeight;


    /**
     * Stores the display density, then posts a ScaleRunnable on mainLayout, so it runs later on
     * the UI thread and not during this call.
     */
    public static void initScale(Erase_Photo_Activity activity) {
        activity.density = activity.getResources().getDisplayMetrics().density;
        activity.mainLayout.post(new ScaleRunnable(activity));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_eraser: {
                // Toggles the eraser options panel
                if (this.eraseLayout.getVisibility() == 8) {
                    UiHelper.expandView(this.eraseLayout);
                    return;
                } else if (this.eraseLayout.getVisibility() != 0) {
                    return;
                }
                UiHelper.collapseView(this.eraseLayout);
                break;
            }
            case R.id.ic_back: {
                if (this.eraseLayout.getVisibility() == 0) {
                    UiHelper.collapseView(this.eraseLayout);
                }
                onBackPressed();
                break;
            }
            case R.id.btn_next: {
                // While the panel is open, the first tap on next only closes it, and a second tap
                // is needed to move on.
                if (eraseLayout.getVisibility() == 0) {
                    UiHelper.collapseView(eraseLayout);
                    break;
                }
                // The edited bitmap goes into the same static slot that onCreate reads from, so
                // the next screen picks it up there.
                UiHelper.placeholderBitmap = this.editorView.getEditedBitmap();
                Global.sourceActivity = this;
                Global.targetActivityClass = Select_Frame_Activity.class;
                Global.imageSaveLocation = "";
                Global.exitMode = "finish";
                Global.showInterstitial(Global.sourceActivity);
                break;
            }

            case R.id.btn_reset: {
                if (this.eraseLayout.getVisibility() == 0) {
                    UiHelper.collapseView(this.eraseLayout);
                }
                this.editorView.resetEdits();
                break;
            }
            case R.id.btn_undo: {
                if (this.eraseLayout.getVisibility() == 0) {
                    UiHelper.collapseView(this.eraseLayout);
                }
                // The undo is guarded by canUndo, so a tap with no history does nothing. Redo
                // below is guarded the same way by canRedo.
                if (this.editorView.canUndo()) {
                    this.editorView.undo();
                    break;
                }
                break;
            }
            case R.id.btn_flip: {
                if (this.eraseLayout.getVisibility() == 0) {
                    UiHelper.collapseView(this.eraseLayout);
                }
                // This local bitmap hides the field. The edits are read before resetEdits clears
                // them, so the mirrored copy keeps every erase made so far.
                Bitmap bitmap = this.editorView.getEditedBitmap();
                this.bitmap = null;
                Matrix m = new Matrix();
                // preScale(-1, 1) mirrors across the vertical axis, and createBitmap shifts the
                // result back into place, so the size stays the same. For example, in a 400x300
                // image the column at x 0 ends up at x 399.
                m.preScale(-1, 1);
                this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                this.editorView.resetEdits();
                // The old editor view is taken out here, and a LayoutListener on this activity is
                // registered for the next global layout of mainLayout.
                this.mainLayout.removeView(this.editorView);
                ViewTreeObserver viewTreeObserver = this.mainLayout.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
                    break;
                }
                break;
            }
            case R.id.btn_redo: {
                if (this.eraseLayout.getVisibility() == 0) {
                    UiHelper.collapseView(this.eraseLayout);
                }
                if (this.editorView.canRedo()) {
                    this.editorView.redo();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erase_photo_activity);

        AdRequest adRequest = new AdRequest.Builder().build();
        View adContainer = findViewById(R.id.lay_adsview);
        adView = new AdView(this);
        adView.setAdSize(AdSize.e);
        adView.setAdUnitId(getResources().getString(R.string.banner_main));
        ((LinearLayout) adContainer).addView(adView);
        adView.loadAd(adRequest);

        // This reads the image left by the crop screen. The field is set before the layout
        // listener is added below.
        this.bitmap = UiHelper.placeholderBitmap;

        this.eraseLayout = (LinearLayout) findViewById(R.id.linear_erase);
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout layout_photo_editor = (RelativeLayout) findViewById(R.id.relative_main);
        this.backButton = (ImageView) findViewById(R.id.ic_back);
        this.redoButton = (ImageView) findViewById(R.id.btn_redo);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.seekbar_radius);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.seekbar_offset);
        this.eraserButton = (ImageView) findViewById(R.id.btn_eraser);
        this.flipButton = (ImageView) findViewById(R.id.btn_flip);
        this.nextButton = (ImageView) findViewById(R.id.btn_next);
        this.resetButton = (ImageView) findViewById(R.id.btn_reset);
        this.undoButton = (ImageView) findViewById(R.id.btn_undo);

        // A ViewTreeObserver that is no longer alive would throw on addOnGlobalLayoutListener, so
        // the listener is only added when isAlive is true.
        ViewTreeObserver viewTreeObserver = this.mainLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
        }

        this.redoButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.eraserButton.setOnClickListener(this);
        // The offset and radius listeners each take this activity.
        this.offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener(this));
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open eraser panel and only leaves on the next press. The back icon
        // closes the panel itself before calling this, so one tap on it leaves straight away.
        if (this.eraseLayout.getVisibility() == 0) {
            UiHelper.collapseView(this.eraseLayout);
            return;
        }
        // These Global fields are set before showInterstitial is called with this activity as the
        // source.
        Global.sourceActivity = this;
        Global.targetActivityClass = Free_Crop_Activity.class;
        Global.imageSaveLocation = "";
        Global.exitMode = "finish";
        Global.showInterstitial(Global.sourceActivity);
    }
}
