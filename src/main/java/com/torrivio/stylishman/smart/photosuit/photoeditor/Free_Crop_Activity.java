package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.imagecrop.FreeCropView;
import app.imagecrop.UiHelper;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Free-hand crop screen: scales the image to fit the screen, lets the user trace an outline, then
 * hands a masked bitmap on to Erase_Photo_Activity.
 */
public class Free_Crop_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView nextButton, backButton, resetButton, rotateButton;
    /**
     * Kept static so other classes can reach the preview and current bitmap without a reference to
     * this activity. The preview is let go in onDestroy.
     */
    public static ImageView previewImage;
    public RelativeLayout freeCropLayout, cropLayout;
    public  int imageHeight;
    public int imageWidth;
    public AdView adView;
    public Bitmap image;
    public FreeCropView cropView;
    public static Bitmap sharedBitmap;
    public static int screenWidth;
    public int screenHeightPixels;
    public int screenWidthPixels;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the overlay layout hides it and does nothing else.
            case R.id.relative_free_crop: {
                this.freeCropLayout.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_reset: {
                setupCropView();
                return;
            }
            case R.id.btn_rotate: {
                Bitmap bitmap = this.image;
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f);
                // Rotating 90 degrees swaps width and height, so the turned image is scaled down
                // when it would pass the bounds onCreate fits it to. sharedBitmap is updated before
                // setupCropView so both hold the rotated image.
                float density = getResources().getDisplayMetrics().density;
                float scale = Math.min(1.0f, Math.min((this.screenWidthPixels - (int) density) / (float) bitmap.getHeight(),
                        (this.screenHeightPixels - (int) (10.0f * density)) / (float) bitmap.getWidth()));
                matrix.postScale(scale, scale);
                this.image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                sharedBitmap =this.image;
                setupCropView();
                return;
            }
            case R.id.btn_next: {
                applyCrop(true);
                return;
            }
            case R.id.ic_back: {
                onBackPressed();
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_crop_activity);

        AdRequest adRequest = new AdRequest.Builder().build();
        View adContainer = findViewById(R.id.lay_adsview);
        adView = new AdView(this);
        adView.setAdSize(AdSize.e);
        adView.setAdUnitId(getResources().getString(R.string.banner_crop));
        ((LinearLayout) adContainer).addView(adView);
        adView.loadAd(adRequest);

        this.resetButton = (ImageView) findViewById(R.id.btn_reset);
        this.freeCropLayout = (RelativeLayout) findViewById(R.id.relative_free_crop);
        this.cropLayout = (RelativeLayout) findViewById(R.id.relative_crop);
        this.backButton = (ImageView) findViewById(R.id.ic_back);
        previewImage = (ImageView) findViewById(R.id.preview_img);
        this.nextButton = (ImageView) findViewById(R.id.btn_next);
        this.rotateButton = (ImageView) findViewById(R.id.btn_rotate);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int screenHeight = size.y;
        // If cachedBitmap is null, the exception is caught here and the screen leaves as back
        // does, since there is no image to scale.
        try {
            this.image = UiHelper.cachedBitmap;
            this.imageWidth = this.image.getWidth();
            this.imageHeight = this.image.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            return;
        }
        sharedBitmap = this.image;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenHeightPixels = metrics.heightPixels;
        this.screenWidthPixels = metrics.widthPixels;
        // Only 1 dp is subtracted from the width, but 10 dp from the height.
        int maxWidth = this.screenWidthPixels - ((int) getResources().getDisplayMetrics().density);
        int maxHeight = this.screenHeightPixels - ((int) (10.0f * getResources().getDisplayMetrics().density));
        // Grow a small image towards the screen size, then shrink until it fits
        if (this.imageWidth < maxWidth && this.imageHeight < maxHeight) {
            // Grows by 10% a step, and stops 20 px short in width; for example, 300x200 with
            // maxWidth 1079 goes 330x220, 363x242, and so on. A side below 10 px grows by 1 px,
            // since 10% of it truncates to nothing.
            while (this.imageWidth < maxWidth - 20 && this.imageHeight < maxHeight) {
                this.imageWidth = Math.max(this.imageWidth + 1, (int) (((double) this.imageWidth) * 1.1d));
                this.imageHeight = Math.max(this.imageHeight + 1, (int) (((double) this.imageHeight) * 1.1d));
                System.out.println(" mImageWidth " + this.imageWidth + " mImageHeight " + this.imageHeight);
            }
            this.image = Bitmap.createScaledBitmap(this.image, this.imageWidth, this.imageHeight, true);
            sharedBitmap = this.image;
            setupCropView();
        }
        // Shrinks by 10% a step until both sides fit, so the aspect ratio is kept only roughly.
        // This also runs after the grow branch in case growing went past the height limit.
        while (this.imageWidth > maxWidth || this.imageHeight > maxHeight) {
            this.imageWidth = (int) (((double) this.imageWidth) * 0.9d);
            this.imageHeight = (int) (((double) this.imageHeight) * 0.9d);
        }
        this.image = Bitmap.createScaledBitmap(this.image, this.imageWidth, this.imageHeight, true);
        sharedBitmap = this.image;
        // This is the second setupCropView call when the grow branch ran, so the first
        // FreeCropView is replaced.
        setupCropView();
        this.freeCropLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    public void applyCrop(boolean insideCrop) {
        // The output is sized to the full screen, not to the image, so the part outside the image
        // is left transparent.
        Bitmap output = Bitmap.createBitmap(this.screenWidthPixels, this.screenHeightPixels, this.image.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // A 40 px blur gives the traced mask a soft edge.
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        int i = 0;
        // The path begins at the first traced point and runs through the rest.
        while (i < FreeCropView.points.size()) {
            if (i == 0) {
                path.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            } else {
                path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            }
            i++;
        }
        canvas.drawPath(path, paint);
        // SRC_IN keeps the image inside the drawn mask; SRC_OUT keeps the part outside it.
        if (insideCrop) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(this.image, 0.0f, 0.0f, paint);
        // With no traced points, the whole scaled image is passed on uncropped and the blank
        // canvas is discarded.
        if (i == 0) {
            UiHelper.placeholderBitmap = this.image;
        } else {
            UiHelper.placeholderBitmap = output;
        }
        Global.sourceActivity = this;
        Global.targetActivityClass = Erase_Photo_Activity.class;
        Global.imageSaveLocation = "";
        Global.exitMode = "finish";
        Global.showInterstitial(Global.sourceActivity);
    }


    @Override
    public void onDestroy() {
        previewImage = null;
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Global.sourceActivity = this;
        Global.targetActivityClass = MainActivity.class;
        Global.imageSaveLocation = "";
        Global.exitMode = "finish";
        Global.showInterstitial(Global.sourceActivity);
    }

    /**
     * Sizes the container to the bitmap, then replaces the FreeCropView with a new one, so reset
     * and rotate start on a fresh view.
     */
    public final void setupCropView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cropLayout.getLayoutParams();
        params.width = this.image.getWidth();
        params.height = this.image.getHeight();
        this.cropLayout.setLayoutParams(params);
        this.cropLayout.removeView(this.cropView);
        this.cropView = new FreeCropView(this, this.image);
        this.cropView.setImageBitmap(this.image);
        this.cropLayout.addView(this.cropView);
        this.cropView.initPaints();
        this.cropView.updateStrokeWidth();
    }
}
