/*
 * Crop screen that loads UiHelper.logoBitmap into a CropImageView with guidelines and shows a
 * banner ad. Next stores the cropped result back in UiHelper.logoBitmap, sets UiHelper.isEnabled
 * and returns to Select_Frame_Activity. Back returns there with the bitmap unchanged and a slide
 * animation. The banner is destroyed with the activity.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.imagecrop.UiHelper;

public class SquareCrop_Activity extends AppCompatActivity implements View.OnClickListener {


    public ImageView backButton, nextButton;
    public CropImageView cropImageView;
    public AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.squarecrop_activity);

        backButton = (ImageView) findViewById(R.id.ic_back);

        //Load the banner into the ads container
        AdRequest adRequest = new AdRequest.Builder().build();
        View adContainer = findViewById(R.id.lay_adsview);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.e);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banner_save));
        ((LinearLayout) adContainer).addView(bannerAdView);
        // The container must be a LinearLayout, or the cast above throws ClassCastException; the
        // ad loads only after its view is attached.
        bannerAdView.loadAd(adRequest);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        nextButton = (ImageView) findViewById(R.id.ic_next);
        cropImageView.setImageBitmap(UiHelper.logoBitmap);
        cropImageView.a(9, 16);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the AdView that onCreate built and attached.
        bannerAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                UiHelper.startActivityFinish(SquareCrop_Activity.this, Select_Frame_Activity.class);
                // Only the back path overrides the transition; the next path keeps the default
                // animation.
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                break;
            case R.id.ic_next:
                UiHelper.isEnabled = true;
                // The crop overwrites the shared bitmap, so opening this screen again starts from
                // the cropped image instead of the original.
                UiHelper.logoBitmap = cropImageView.getCroppedImage();
                UiHelper.startActivityFinish(SquareCrop_Activity.this, Select_Frame_Activity.class);
                break;
        }
    }
}
