/*
 * Runs the photo editor screen: onCreate puts the Global bitmap into a GPUImageView and a preview
 * ImageView, fills the item lists from ImageDatabaseHelper and wires six selectors. Each selector
 * first closes every other open panel; most then toggle their own panel with the two shared slide
 * animations, while the cap selector shows or hides a GridView instead. An open panel's label is
 * coloured R.color.Theme, and a closed one's R.color.Select. Tapping a cap-grid entry downloads
 * its image, and the text panel's done button renders a TextView; both results go onto the static
 * StickerBtn canvas. Many views and lists are static fields that listener classes elsewhere read
 * directly, so onCreate must assign them before any click runs; saveImage flattens the picture
 * into a JPEG and onDestroy recycles the source bitmap.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imagecrop.ImageDatabaseHelper;
import app.imagecrop.ImageMath;
import app.imagecrop.UiHelper;

import com.bumptech.glide.Glide;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.Global;
import com.torrivio.stylishman.smart.photosuit.photoeditor.Common.StickerBtn;

import com.google.android.gms.ads.MobileAds;

import editor.clicks.BackClickListener;
import editor.clicks.FilterAdjuster;
import editor.clicks.FilterCallback;
import editor.clicks.FilterStore;
import editor.clicks.EffectShowListener;
import editor.clicks.EffectType;
import editor.clicks.EmojiShowListener;
import editor.clicks.FilterClickListener;
import editor.clicks.HairstyleShowListener;
import editor.clicks.ListSwitchListener;
import editor.clicks.StickerClickListener;
import editor.clicks.TabSwitchListener;
import editor.clicks.TattooShowListener;
import editor.clicks.TextShowListener;
import editor.colors.ColorPickerDialog;
import editor.fonts.FontAdapter;
import editor.items.HairstyleItem;
import editor.items.TattooItem;
import editor.tools.FilterTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageEditor_Activity extends AppCompatActivity {
    /**
     * Set only in the cap-grid click while filterMode is true; it then becomes stickRecycler's
     * adapter, with one row per colour.
     */
    public static FilterAdapter filterAdapter = null;
    /**
     * Reset to false in onCreate and each time the cap grid opens; the cap-grid click builds the
     * colour FilterAdapter only while this is true.
     */
    public static boolean filterMode = false;
    /**
     * The sticker canvas from R.id.sticker_view. Downloaded cap images and rendered text are added
     * with addSticker, clearSelection runs before any panel opens, and saveImage draws its
     * stickers with renderOnto.
     */
    public static StickerBtn stickerView = null;
    /**
     * Parallel to colorNames: onCreate fills both in the same order, 39 entries each, so index 36
     * pairs the name White with R.color.colorWhite. FilterAdapter takes its row count from this
     * array and reads the name at the same index.
     */
    public static int[] colorValues;
    public static String[] colorNames;
    /**
     * Shows the editor bitmap with the current GPU filter; saveImage reads the filtered result
     * back from its GPUImage.
     */
    public static GPUImageView gpuImageView;
    public static FilterAdjuster effectHelper;
    /**
     * The activity itself, assigned in onCreate; the emoji and cap selectors use it for the
     * network check and toast, and StickerAdapter passes it to Glide.
     */
    public static Context appContext;
    /**
     * Holds the last picture flattened by saveImage: either the mainFrame drawing cache itself or
     * the stickers rendered onto it.
     */
    public static Bitmap savedBitmap;
    /**
     * The five slide panels plus stickerFilterLayout. A panel counts as open while VISIBLE; the
     * hide listeners set it GONE only when the slide-out ends, so during that animation it still
     * tests as VISIBLE.
     */
    public static LinearLayout addTextLayout, addHairstyleLayout, addTattooLayout, addEffectLayout, stickerFilterLayout, addEmojiLayout;
    public static ImageView textIcon, capIcon, tattooIcon, hairstyleIcon, effectIcon, emojiIcon;
    /**
     * Each label turns R.color.Theme when its panel opens and back to R.color.Select when it
     * closes; capLabel follows the cap grid rather than a slide panel.
     */
    public static TextView textLabel, capLabel, tattooLabel, hairstyleLabel, effectLabel, emojiLabel;
    /**
     * Read and trimmed by the text panel's done button each time it is pressed.
     */
    public static EditText textInput;
    /**
     * onCreate only gives it a layout manager; its adapter is the colour FilterAdapter set by the
     * cap-grid click.
     */
    public static RecyclerView stickRecycler;
    /**
     * 38 icons in the same order as the 38 effect names the effect selector adds to
     * FilterTools.filterStore, so an icon and a name share an index; R.drawable.opacity appears
     * twice, at 0 for Normal and at 33 for Opacity.
     */
    public static Integer[] filterIcons = {R.drawable.opacity, R.drawable.i1977, R.drawable.amaro, R.drawable.brannan, R.drawable.earlybird, R.drawable.hefe, R.drawable.hudson, R.drawable.inkwell, R.drawable.lomo, R.drawable.lordkelvin, R.drawable.nashville, R.drawable.rise, R.drawable.sierra, R.drawable.sutro, R.drawable.toaster, R.drawable.valencia, R.drawable.walden, R.drawable.xproll, R.drawable.grayscale, R.drawable.sharpness, R.drawable.invert, R.drawable.hue, R.drawable.contrast, R.drawable.gamma, R.drawable.brightness, R.drawable.sepia, R.drawable.sobel_edge_detection, R.drawable.posterize, R.drawable.grouped_filters, R.drawable.saturation, R.drawable.exposure, R.drawable.highlight_shadow, R.drawable.monochrome, R.drawable.opacity, R.drawable.rgb, R.drawable.vignette, R.drawable.tonecurve, R.drawable.lookup};
    /**
     * Gets a fresh layout manager and editor.clicks.FilterAdapter on every effect-selector click;
     * getEffectRecycler returns it.
     */
    public static RecyclerView effectRecycler;
    /**
     * Index into StickerBtn.bitmapHistory that FilterAdapter tints for every row. It starts at -1,
     * so it must hold a valid index into that list before FilterAdapter binds.
     */
    public static int selectedStickerIndex = -1;
    public GPUImageFilter activeFilter;
    /**
     * Each animation is one shared object, and an Animation holds one listener at a time, so every
     * setAnimationListener call replaces the previous one. Each hide or show step starts the
     * animation on its panel and then sets the listener, before the next frame runs the animation
     * and its end callback.
     */
    public Animation slideInAnimation, slideOutAnimation;
    /**
     * A new TextView built on each done press; its drawing cache becomes the text sticker.
     */
    public TextView overlayText;
    /**
     * saveImage takes its drawing cache as the base picture it writes.
     */
    public FrameLayout mainFrame;
    public ImageView previewImage, backBtn;
    /**
     * The application object: getBitmap() is the picture being edited, getColor() and setColor()
     * hold the text colour, and getRotation() is the index the done button uses to pick a font
     * path from fontNames.
     */
    public Global app;
    public Button doneButton;
    public RecyclerView hairstyleRecycler, tattooRecycler, fontRecycler;

    /**
     * Given the background app.getColor() each time the text selector is tapped; a tap on it opens
     * showColorPicker.
     */
    public ImageButton colorButton;
    public HairstyleAdapter hairstyleAdapter;
    public TattooAdapter tattooAdapter;
    public RecyclerView emojiRecycler;
    /**
     * Tap targets for the six tools; their click handlers are all set in onCreate.
     */
    public RelativeLayout textSelector, capSelector, hairstyleSelector, tattooSelector, effectSelector, emojiSelector;
    /**
     * Parent of the overlay TextViews the done button adds, one per successful press.
     */
    public FrameLayout textFrame;
    /**
     * Asset paths from R.array.font_array, given to FontAdapter and used with
     * Typeface.createFromAsset by the done button.
     */
    public String[] fontNames;
    /**
     * Shows the stickers list from the database, one Glide-loaded url per row.
     */
    public StickerAdapter emojiAdapter;
    /**
     * The cap grid. It gets a new StickerGridAdapter over caps each time it opens, and every other
     * selector, hidePanels and three of the hide helpers set it GONE.
     */
    public GridView gridView;
    /**
     * Toggle for the cap grid: true means the next cap click opens the grid, false means it closes
     * it. Starts true, so the first click opens the grid; a click also opens it when another panel
     * has closed the grid meanwhile.
     */
    public boolean capVisible = true;
    /**
     * Source of the item lists; onCreate reads each list once.
     */
    public ImageDatabaseHelper databaseHelper;
    /**
     * Lists loaded from ImageDatabaseHelper in onCreate; the panels and the cap grid show them.
     */
    public List<ImageDatabaseHelper.ImageRecord> hairstyles, mustaches, tattoos, goggles, caps, beards, stickers;

    /**
     * Replaced on every opening of the cap grid.
     */
    public StickerGridAdapter stickerGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls that fill the view fields below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        this.databaseHelper = new ImageDatabaseHelper(this);
        // appContext keeps this activity, and listener classes in other files reach the editor's
        // views only through the static fields assigned below, so they rely on this onCreate
        // having run.
        appContext = this;
        this.fontNames = getResources().getStringArray(R.array.font_array);
        this.fontNames = getResources().getStringArray(R.array.font_array);
        // Static state outlives an activity instance, so filterMode and the three StickerBtn lists
        // are reset here; each editor session starts with no stickers and no history.
        filterMode = false;
        StickerBtn.stickers.clear();
        StickerBtn.bitmapHistory.clear();
        StickerBtn.stickerHistory.clear();

        // The labels are static fields; EffectHideListener and TextHideListener read effectLabel
        // and textLabel directly.
        this.tattooLabel = (TextView) findViewById(R.id.tv_Tattoo);
        this.effectLabel = (TextView) findViewById(R.id.tv_Effect);
        this.emojiLabel = (TextView) findViewById(R.id.tv_Emoji);
        this.textLabel = (TextView) findViewById(R.id.tv_Text);
        this.hairstyleLabel = (TextView) findViewById(R.id.tv_Hairstyle);
        this.capLabel = (TextView) findViewById(R.id.tv_Cap);
        addEffectLayout = (LinearLayout) findViewById(R.id.ll_addEffect);
        addTextLayout = (LinearLayout) findViewById(R.id.ll_addText);
        addEmojiLayout = (LinearLayout) findViewById(R.id.ll_addEmoji);
        addTattooLayout = (LinearLayout) findViewById(R.id.ll_addTattoo);
        stickerFilterLayout = (LinearLayout) findViewById(R.id.ll_stckfilter);
        addHairstyleLayout = (LinearLayout) findViewById(R.id.ll_addHairstyle);
        this.effectSelector = (RelativeLayout) findViewById(R.id.selectEffect);
        this.emojiSelector = (RelativeLayout) findViewById(R.id.addEmoji);
        this.tattooSelector = (RelativeLayout) findViewById(R.id.selectTattoo);
        this.capSelector = (RelativeLayout) findViewById(R.id.selectCap);
        this.hairstyleSelector = (RelativeLayout) findViewById(R.id.selectHairstyle);
        this.textSelector = (RelativeLayout) findViewById(R.id.addText);
        capIcon = (ImageView) findViewById(R.id.iv_Cap);
        effectIcon = (ImageView) findViewById(R.id.iv_addEffect);
        tattooIcon = (ImageView) findViewById(R.id.iv_Tattoo);
        emojiIcon = (ImageView) findViewById(R.id.iv_addEmoji);
        textInput = (EditText) findViewById(R.id.edt_addText);
        textIcon = (ImageView) findViewById(R.id.iv_addText);
        hairstyleIcon = (ImageView) findViewById(R.id.iv_addHairstyle);
        // One typeface from the assets folder is applied to all six labels.
        Typeface custom_font_courgette_regular = Typeface.createFromAsset(getAssets(), "fonts/courgette_regular.ttf");
        this.hairstyleLabel.setTypeface(custom_font_courgette_regular);
        this.tattooLabel.setTypeface(custom_font_courgette_regular);
        this.capLabel.setTypeface(custom_font_courgette_regular);
        this.effectLabel.setTypeface(custom_font_courgette_regular);
        this.emojiLabel.setTypeface(custom_font_courgette_regular);
        this.textLabel.setTypeface(custom_font_courgette_regular);
        this.backBtn = (ImageView) findViewById(R.id.img_back);
        this.doneButton = (Button) findViewById(R.id.btn_done);
        this.colorButton = (ImageButton) findViewById(R.id.ivbtn_colorSelector);
        this.textFrame = (FrameLayout) findViewById(R.id.frame_txt);
        this.gridView = (GridView) findViewById(R.id.gridView);
        stickerView = (StickerBtn) findViewById(R.id.sticker_view);
        this.mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        ImageView saveBtn = (ImageView) findViewById(R.id.save_btn);
        this.backBtn.setOnClickListener(new BackClickListener(this));
        this.previewImage = (ImageView) findViewById(R.id.simpleimage);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int imgLay_Width = metrics.widthPixels;

        // Of the lists read here, caps feed the cap grid and stickers the emoji row. The calls for
        // frames and backgrounds keep no result.
        this.hairstyles = this.databaseHelper.getHairstyles();
        this.beards = this.databaseHelper.getBeards();
        this.mustaches = this.databaseHelper.getMustaches();
        this.tattoos = this.databaseHelper.getTattoos();
        this.goggles = this.databaseHelper.getGoggles();
        this.caps = this.databaseHelper.getCaps();
        this.databaseHelper.getFrames();
        this.databaseHelper.getBackgrounds();
        this.stickers = this.databaseHelper.getStickers();
        Log.e("arraylistsize", String.valueOf(stickers.size()));
        // Three local drawables, ic_hair, ic_mus and ic_beard, at positions 0, 1 and 2;
        // ListSwitchListener receives the position of the tapped one.
        ArrayList<HairstyleItem> hairstyleItems = new ArrayList<>();
        hairstyleItems.clear();
        hairstyleItems.add(new HairstyleItem(R.drawable.ic_hair));
        hairstyleItems.add(new HairstyleItem(R.drawable.ic_mus));
        hairstyleItems.add(new HairstyleItem(R.drawable.ic_beard));

        ArrayList<TattooItem> tattooItems = new ArrayList<>();
        tattooItems.clear();
        // Two local drawables, texture at position 0 and c9 at position 1, which TabSwitchListener
        // receives by position.
        tattooItems.add(new TattooItem(R.drawable.texture));
        tattooItems.add(new TattooItem(R.drawable.c9));

        this.hairstyleRecycler = (RecyclerView) findViewById(R.id.recyclerView_Hairstyle);
        this.hairstyleRecycler.setHasFixedSize(true);
        // The int argument is passed straight to LinearLayoutManager; the setOrientation(0) call
        // that follows sets the orientation actually used.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        linearLayoutManager.setOrientation(0);
        this.hairstyleRecycler.setLayoutManager(linearLayoutManager);
        this.hairstyleAdapter = new HairstyleAdapter(hairstyleItems);
        this.hairstyleRecycler.setAdapter(this.hairstyleAdapter);

        this.tattooRecycler = (RecyclerView) findViewById(R.id.recyclerView_Tattoo);
        this.tattooRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, 1, false);
        linearLayoutManager2.setOrientation(0);
        this.tattooRecycler.setLayoutManager(linearLayoutManager2);
        this.tattooAdapter = new TattooAdapter(tattooItems);
        this.tattooRecycler.setAdapter(this.tattooAdapter);

        this.fontRecycler = (RecyclerView) findViewById(R.id.recyclerView_fontStyle);
        this.fontRecycler.setHasFixedSize(true);
        // GridLayoutManager with 2 spans, declared as its LinearLayoutManager parent so the same
        // setOrientation(0) call applies.
        LinearLayoutManager linearLayoutManager3 = new GridLayoutManager(this, 2);
        linearLayoutManager3.setOrientation(0);
        this.fontRecycler.setLayoutManager(linearLayoutManager3);
        FontAdapter fontAdapter = new FontAdapter(this.fontNames, getApplicationContext());
        this.fontRecycler.setAdapter(fontAdapter);

        // Only a layout manager is set here; the adapter comes with each effect-selector click.
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerView_effect);
        effectRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this, 1, false);
        linearLayoutManager4.setOrientation(0);
        effectRecycler.setLayoutManager(linearLayoutManager4);

        this.emojiRecycler = (RecyclerView) findViewById(R.id.recyclerView_emoji);
        this.emojiRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(this, 1, false);
        linearLayoutManager5.setOrientation(0);
        this.emojiRecycler.setLayoutManager(linearLayoutManager5);
        // Bound to the stickers list loaded above; an empty list gives an empty row.
        this.emojiAdapter = new StickerAdapter(this.stickers);
        this.emojiRecycler.setAdapter(this.emojiAdapter);

        // The same bitmap goes to the GPU view and to previewImage; onDestroy clears previewImage
        // and then recycles it.
        this.app = (Global) getApplication();
        this.app.getBitmap();
        gpuImageView.setImage(this.app.getBitmap());
        this.previewImage.setImageBitmap(this.app.getBitmap());


        // slideOutAnimation is started on a panel to close it and slideInAnimation to open it;
        // every panel shares these two objects.
        this.slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.down_to_top_swipe);
        this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_to_down_swipe);


        // The names are labels shown under the colour rows; only colorValues reaches the tint.
        colorNames = new String[]{"Yellow", "Gold", "LightPink", "Orange", "LightSalmon", "Coral", "HotPink", "Tomato", "OrangeRed", "DeepPink", "Magenta", "Red", "Salmon", "SandyBrown", "Violet", "DarkSalmon", "Tan", "Chocolate", "Peru", "IndianRed", "MediumVioletRed", "DarkKhaki", "RosyBrown", "MediumOrchid", "DarkGoldenrod", "FireBrick", "GreenYellow", "YellowGreen", "DarkOrchid", "PaleGreen", "DarkViolet", "Maroon", "Aquamarine", "LawnGreen", "MediumSlateBlue", "SlateGray", "White", "OliveDrab", "MediumTurquoise"};
        colorValues = new int[]{getResources().getColor(R.color.Yellow), getResources().getColor(R.color.Gold), getResources().getColor(R.color.LightPink), getResources().getColor(R.color.Orange), getResources().getColor(R.color.LightSalmon), getResources().getColor(R.color.Coral), getResources().getColor(R.color.HotPink), getResources().getColor(R.color.Tomato), getResources().getColor(R.color.OrangeRed), getResources().getColor(R.color.DeepPink), getResources().getColor(R.color.Magenta), getResources().getColor(R.color.Red), getResources().getColor(R.color.Salmon), getResources().getColor(R.color.SandyBrown), getResources().getColor(R.color.Violet), getResources().getColor(R.color.DarkSalmon), getResources().getColor(R.color.Tan), getResources().getColor(R.color.Chocolate), getResources().getColor(R.color.Peru), getResources().getColor(R.color.IndianRed), getResources().getColor(R.color.MediumVioletRed), getResources().getColor(R.color.DarkKhaki), getResources().getColor(R.color.RosyBrown), getResources().getColor(R.color.MediumOrchid), getResources().getColor(R.color.DarkGoldenrod), getResources().getColor(R.color.FireBrick), getResources().getColor(R.color.GreenYellow), getResources().getColor(R.color.YellowGreen), getResources().getColor(R.color.DarkOrchid), getResources().getColor(R.color.PaleGreen), getResources().getColor(R.color.DarkViolet), getResources().getColor(R.color.Maroon), getResources().getColor(R.color.Aquamarine), getResources().getColor(R.color.LawnGreen), getResources().getColor(R.color.MediumSlateBlue), getResources().getColor(R.color.SlateGray), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.OliveDrab), getResources().getColor(R.color.MediumTurquoise)};

        // Colour rows for the selected sticker appear here once the cap-grid click sets
        // filterAdapter.
        stickRecycler = (RecyclerView) findViewById(R.id.recyclerView_stick);
        stickRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        layoutManager.setOrientation(0);
        stickRecycler.setLayoutManager(layoutManager);

        this.app = (Global) getApplication();
        // Initialises the Mobile Ads SDK with the app id from the string resources.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        final TextView header_text = (TextView) findViewById(R.id.txt_header);
        stickerFilterLayout = (LinearLayout) findViewById(R.id.ll_stckfilter);
        Typeface custom_font_custom_font_courgette = Typeface.createFromAsset(getAssets(), "fonts/courgette_regular.ttf");


        // Closes every other open panel and the cap grid, then toggles the tattoo panel: VISIBLE
        // slides it out, GONE clears the sticker selection and slides it in. A layout in neither
        // state, such as INVISIBLE, is left as it is.
        this.tattooSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.VISIBLE) {
                    hideHairstylePanel();
                }
                if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                }
                if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                if (ImageEditor_Activity.addTextLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.this.hideTextPanel();
                }
                // The sticker filter layout is hidden at once, without an animation.
                if (ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
                }
                if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.VISIBLE) {
                    hideTattooPanel();
                } else if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.GONE) {
                    ImageEditor_Activity.stickerView.clearSelection();
                    ImageEditor_Activity.addTattooLayout.startAnimation(ImageEditor_Activity.this.slideInAnimation);
                    ImageEditor_Activity.this.slideInAnimation.setAnimationListener(new TattooShowListener(ImageEditor_Activity.this));
                    // VISIBLE is set right after the slide-in starts, so the panel is drawn while
                    // it slides and the next tap sees it as open.
                    ImageEditor_Activity.addTattooLayout.setVisibility(View.VISIBLE);
                    ImageEditor_Activity.tattooLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Theme));
                }
                // The grid closes here without touching capVisible.
                ImageEditor_Activity.this.gridView.setVisibility(View.GONE);
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }
        });
        // Runs the same closing pass as the tattoo selector, then rebuilds the effect list before
        // toggling the effect panel.
        this.effectSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.VISIBLE) {
                    hideHairstylePanel();
                }
                if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                if (ImageEditor_Activity.addTextLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.this.hideTextPanel();
                }
                if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.VISIBLE) {
                    hideTattooPanel();
                }
                if (ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
                }
                // A new callback object is made on every click and handed to the adapter built
                // below.
                FilterPanel.SelectionCallback selectListener = ImageEditor_Activity.this.new FilterPanel().new SelectionCallback();
                // Builds the effect names and their filter types, index by index
                FilterTools.filterStore = new FilterStore();
                // Index 0, Normal, uses EffectType.OPACITY, the same type as Opacity at index 33.
                // The store is replaced on each click, so it always holds these 38 pairs rather
                // than a growing list.
                FilterTools.filterStore.names.add("Normal");
                FilterTools.filterStore.filters.add(EffectType.OPACITY);
                FilterTools.filterStore.names.add("1977");
                FilterTools.filterStore.filters.add(EffectType.I_1977);
                FilterTools.filterStore.names.add("Amaro");
                FilterTools.filterStore.filters.add(EffectType.I_AMARO);
                FilterTools.filterStore.names.add("Brannan");
                FilterTools.filterStore.filters.add(EffectType.I_BRANNAN);
                FilterTools.filterStore.names.add("Earlybird");
                FilterTools.filterStore.filters.add(EffectType.I_EARLYBIRD);
                FilterTools.filterStore.names.add("Hefe");
                FilterTools.filterStore.filters.add(EffectType.I_HEFE);
                FilterTools.filterStore.names.add("Hudson");
                FilterTools.filterStore.filters.add(EffectType.I_HUDSON);
                FilterTools.filterStore.names.add("Inkwell");
                FilterTools.filterStore.filters.add(EffectType.I_INKWELL);
                FilterTools.filterStore.names.add("Lomo");
                FilterTools.filterStore.filters.add(EffectType.I_LOMO);
                FilterTools.filterStore.names.add("LordKelvin");
                FilterTools.filterStore.filters.add(EffectType.I_LORDKELVIN);
                FilterTools.filterStore.names.add("Nashville");
                FilterTools.filterStore.filters.add(EffectType.I_NASHVILLE);
                FilterTools.filterStore.names.add("Rise");
                FilterTools.filterStore.filters.add(EffectType.I_RISE);
                FilterTools.filterStore.names.add("Sierra");
                FilterTools.filterStore.filters.add(EffectType.I_SIERRA);
                FilterTools.filterStore.names.add("sutro");
                FilterTools.filterStore.filters.add(EffectType.I_SUTRO);
                FilterTools.filterStore.names.add("Toaster");
                FilterTools.filterStore.filters.add(EffectType.I_TOASTER);
                FilterTools.filterStore.names.add("Valencia");
                FilterTools.filterStore.filters.add(EffectType.I_VALENCIA);
                FilterTools.filterStore.names.add("Walden");
                FilterTools.filterStore.filters.add(EffectType.I_WALDEN);
                FilterTools.filterStore.names.add("Xproll");
                FilterTools.filterStore.filters.add(EffectType.I_XPROII);
                FilterTools.filterStore.names.add("Grayscale");
                FilterTools.filterStore.filters.add(EffectType.GRAYSCALE);
                FilterTools.filterStore.names.add("Sharpness");
                FilterTools.filterStore.filters.add(EffectType.SHARPEN);
                FilterTools.filterStore.names.add("Invert");
                FilterTools.filterStore.filters.add(EffectType.INVERT);
                FilterTools.filterStore.names.add("Hue");
                FilterTools.filterStore.filters.add(EffectType.HUE);
                FilterTools.filterStore.names.add("Contrast");
                FilterTools.filterStore.filters.add(EffectType.CONTRAST);
                FilterTools.filterStore.names.add("Gamma");
                FilterTools.filterStore.filters.add(EffectType.GAMMA);
                FilterTools.filterStore.names.add("Brightness");
                FilterTools.filterStore.filters.add(EffectType.BRIGHTNESS);
                FilterTools.filterStore.names.add("Sepia");
                FilterTools.filterStore.filters.add(EffectType.SEPIA);
                FilterTools.filterStore.names.add("Sobel Edge Detection");
                FilterTools.filterStore.filters.add(EffectType.SOBEL_EDGE_DETECTION);
                FilterTools.filterStore.names.add("Posterize");
                FilterTools.filterStore.filters.add(EffectType.POSTERIZE);
                FilterTools.filterStore.names.add("Grouped filters");
                FilterTools.filterStore.filters.add(EffectType.FILTER_GROUP);
                FilterTools.filterStore.names.add("Saturation");
                FilterTools.filterStore.filters.add(EffectType.SATURATION);
                FilterTools.filterStore.names.add("Exposure");
                FilterTools.filterStore.filters.add(EffectType.EXPOSURE);
                FilterTools.filterStore.names.add("Highlight Shadow");
                FilterTools.filterStore.filters.add(EffectType.HIGHLIGHT_SHADOW);
                FilterTools.filterStore.names.add("Monochrome");
                FilterTools.filterStore.filters.add(EffectType.MONOCHROME);
                FilterTools.filterStore.names.add("Opacity");
                FilterTools.filterStore.filters.add(EffectType.OPACITY);
                FilterTools.filterStore.names.add("RGB");
                FilterTools.filterStore.filters.add(EffectType.RGB);
                FilterTools.filterStore.names.add("Vignette");
                FilterTools.filterStore.filters.add(EffectType.VIGNETTE);
                FilterTools.filterStore.names.add("ToneCurve");
                FilterTools.filterStore.filters.add(EffectType.TONE_CURVE);
                FilterTools.filterStore.names.add("Lookup (Amatorka)");
                FilterTools.filterStore.filters.add(EffectType.LOOKUP_AMATORKA);
                // The adapter receives only the names. The selection listener must look up the
                // filter type in FilterTools.filterStore.filters by the same index.
                editor.clicks.FilterAdapter effectAdapter = new editor.clicks.FilterAdapter(ImageEditor_Activity.this, Arrays.asList((String[]) FilterTools.filterStore.names.toArray(new String[FilterTools.filterStore.names.size()])), selectListener);

                // The layout manager and adapter are replaced on every click, also when the click
                // closes the panel.
                LinearLayoutManager linearLayoutManager6 = new LinearLayoutManager(ImageEditor_Activity.this, 0, false);
                ImageEditor_Activity.getEffectRecycler().setLayoutManager(linearLayoutManager6);
                ImageEditor_Activity.getEffectRecycler().setAdapter(effectAdapter);
                if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                } else if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.GONE) {
                    ImageEditor_Activity.stickerView.clearSelection();
                    ImageEditor_Activity.addEffectLayout.startAnimation(ImageEditor_Activity.this.slideInAnimation);
                    ImageEditor_Activity.this.slideInAnimation.setAnimationListener(new EffectShowListener(ImageEditor_Activity.this));
                    ImageEditor_Activity.effectLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Theme));
                }
                ImageEditor_Activity.this.gridView.setVisibility(View.GONE);
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }
        });
        this.emojiSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check only shows a toast; the click goes on, the panel still
                // toggles, and its images load by url through Glide.
                if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                    Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
                }
                if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.VISIBLE) {
                    hideHairstylePanel();
                }
                if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                }
                if (ImageEditor_Activity.addTextLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.this.hideTextPanel();
                }
                if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.VISIBLE) {
                    hideTattooPanel();
                }
                if (ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
                }
                // Same toggle as the other panels: VISIBLE slides out, GONE clears the selection
                // and slides in.
                if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                } else if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.GONE) {
                    ImageEditor_Activity.stickerView.clearSelection();
                    ImageEditor_Activity.addEmojiLayout.startAnimation(ImageEditor_Activity.this.slideInAnimation);
                    ImageEditor_Activity.this.slideInAnimation.setAnimationListener(new EmojiShowListener(ImageEditor_Activity.this));
                    ImageEditor_Activity.addEmojiLayout.setVisibility(View.VISIBLE);
                    ImageEditor_Activity.emojiLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Theme));
                }
                ImageEditor_Activity.this.gridView.setVisibility(View.GONE);
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }
        });
        // Closes the other panels, then toggles the hairstyle panel; onCreate leaves it GONE, so
        // the first tap opens it.
        this.hairstyleSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                }
                if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                if (ImageEditor_Activity.addTextLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.this.hideTextPanel();
                }
                if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.VISIBLE) {
                    hideTattooPanel();
                }
                if (ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
                }

                if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.VISIBLE) {
                    hideHairstylePanel();
                } else if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.GONE) {
                    ImageEditor_Activity.stickerView.clearSelection();
                    ImageEditor_Activity.addHairstyleLayout.startAnimation(ImageEditor_Activity.this.slideInAnimation);
                    ImageEditor_Activity.this.slideInAnimation.setAnimationListener(new HairstyleShowListener(ImageEditor_Activity.this));
                    ImageEditor_Activity.addHairstyleLayout.setVisibility(View.VISIBLE);
                    ImageEditor_Activity.hairstyleLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Theme));
                }
                ImageEditor_Activity.this.gridView.setVisibility(View.GONE);
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }
        });
        this.capSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the emoji selector, a missing connection only produces a toast.
                if (!UiHelper.isNetworkAvailable(ImageEditor_Activity.appContext)) {
                    Toast.makeText(ImageEditor_Activity.appContext, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
                }
                if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.VISIBLE) {
                    hideHairstylePanel();
                }
                if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.VISIBLE) {
                    // These calls match hideEffectPanel, and those for the text panel below match
                    // hideTextPanel.
                    ImageEditor_Activity.this.addEffectLayout.startAnimation(ImageEditor_Activity.this.slideOutAnimation);
                    ImageEditor_Activity.this.slideOutAnimation.setAnimationListener(new EffectHideListener(ImageEditor_Activity.this));
                }
                if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                if (ImageEditor_Activity.addTextLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.this.addTextLayout.startAnimation(ImageEditor_Activity.this.slideOutAnimation);
                    ImageEditor_Activity.this.slideOutAnimation.setAnimationListener(new TextHideListener(ImageEditor_Activity.this));
                }
                if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.VISIBLE) {
                    hideTattooPanel();
                }
                if (ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
                }
                // The grid opens only when the cap icon is VISIBLE. Otherwise the method returns
                // early and capVisible keeps its value.
                if (ImageEditor_Activity.this.capVisible || ImageEditor_Activity.this.gridView.getVisibility() != View.VISIBLE) {
                    if (ImageEditor_Activity.capIcon.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // Opening clears the sticker selection and turns filterMode off, so picks from
                    // this grid add stickers without building the colour adapter.
                    ImageEditor_Activity.stickerView.clearSelection();
                    ImageEditor_Activity.filterMode = false;
                    ImageEditor_Activity.this.gridView.setVisibility(View.VISIBLE);
                    ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Theme));
                    // A new adapter is built on each open, so the grid always reflects the current
                    // cap list.
                    ImageEditor_Activity.this.stickerGridAdapter = ImageEditor_Activity.this.new StickerGridAdapter(ImageEditor_Activity.this, ImageEditor_Activity.this.caps);
                    ImageEditor_Activity.this.gridView.setAdapter(ImageEditor_Activity.this.stickerGridAdapter);
                    ImageEditor_Activity.this.capVisible = false;
                    return;
                }
                // Reached only when capVisible is false and the grid is still VISIBLE; this closes
                // it and arms the next tap to open.
                ImageEditor_Activity.this.gridView.setVisibility(View.GONE);
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
                ImageEditor_Activity.this.capVisible = true;
            }
        });
        // Closes the other panels and toggles the text panel, then binds the colour button and the
        // done button again on each tap; each setOnClickListener replaces the listener set before.
        this.textSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageEditor_Activity.addHairstyleLayout.getVisibility() == View.VISIBLE) {
                    hideHairstylePanel();
                }
                if (ImageEditor_Activity.addEffectLayout.getVisibility() == View.VISIBLE) {
                    hideEffectPanel();
                }
                if (ImageEditor_Activity.addEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
                if (ImageEditor_Activity.addTattooLayout.getVisibility() == View.VISIBLE) {
                    hideTattooPanel();
                }
                if (ImageEditor_Activity.stickerFilterLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.stickerFilterLayout.setVisibility(View.GONE);
                }
                // GONE is tested first here, unlike the other selectors; the result is the same
                // toggle.
                if (ImageEditor_Activity.addTextLayout.getVisibility() == View.GONE) {
                    ImageEditor_Activity.stickerView.clearSelection();
                    ImageEditor_Activity.addTextLayout.startAnimation(ImageEditor_Activity.this.slideInAnimation);
                    ImageEditor_Activity.this.slideInAnimation.setAnimationListener(new TextShowListener(ImageEditor_Activity.this));
                    ImageEditor_Activity.addTextLayout.setVisibility(View.VISIBLE);
                    ImageEditor_Activity.textLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Theme));
                } else if (ImageEditor_Activity.addTextLayout.getVisibility() == View.VISIBLE) {
                    ImageEditor_Activity.this.hideTextPanel();
                }
                // Shows the current text colour, which showColorPicker can change.
                ImageEditor_Activity.this.colorButton.setBackgroundColor(ImageEditor_Activity.this.app.getColor());
                ImageEditor_Activity.this.colorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageEditor_Activity.this.showColorPicker();
                    }
                });
                ImageEditor_Activity.this.gridView.setVisibility(View.GONE);
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
                ImageEditor_Activity.this.doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageEditor_Activity.this.overlayText = null;
                        ImageEditor_Activity.this.overlayText = new TextView(ImageEditor_Activity.this);
                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sides, so the view
                        // takes the size of its text.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                        ImageEditor_Activity.this.overlayText.setLayoutParams(lp);
                        ImageEditor_Activity.this.overlayText.setTextColor(ImageEditor_Activity.this.app.getColor());
                        // app.getRotation() must lie between 0 and fontNames.length - 1, as it
                        // indexes the font path array directly.
                        Typeface font_Myriad_Regular = Typeface.createFromAsset(ImageEditor_Activity.this.getAssets(), ImageEditor_Activity.this.fontNames[ImageEditor_Activity.this.app.getRotation()]);
                        ImageEditor_Activity.this.overlayText.setTypeface(font_Myriad_Regular);
                        // 48 is in sp, the unit of TextView.setTextSize(float).
                        ImageEditor_Activity.this.overlayText.setTextSize(48.0f);
                        String editString = ImageEditor_Activity.textInput.getText().toString().trim();
                        // Spaces are padded around the trimmed input and trimmed off again for the
                        // test, so an input of only spaces, e.g. three spaces, leaves an empty
                        // string and produces only a toast.
                        ImageEditor_Activity.this.overlayText.setText(" " + editString + " ");
                        if (ImageEditor_Activity.this.overlayText.getText().toString().trim().length() == 0) {

                            Toast.makeText(ImageEditor_Activity.this, "Please enter Text", Toast.LENGTH_SHORT).show();

                        } else {
                            // INVISIBLE rather than GONE: the view is still measured and laid out,
                            // which its drawing cache needs, but it is not shown.
                            ImageEditor_Activity.this.overlayText.setVisibility(View.INVISIBLE);
                            ImageEditor_Activity.this.overlayText.setDrawingCacheEnabled(false);
                            ImageEditor_Activity.this.textFrame.addView(ImageEditor_Activity.this.overlayText);
                            // Waits for the text to be laid out before capturing it as a sticker
                            new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // After one second the cache is enabled and built, and that
                                    // bitmap becomes a new sticker; stickerView is made VISIBLE
                                    // first, and the text panel then slides out.
                                    ImageEditor_Activity.this.overlayText.setDrawingCacheEnabled(true);
                                    ImageEditor_Activity.this.overlayText.buildDrawingCache();
                                    ImageEditor_Activity.stickerView.setVisibility(View.VISIBLE);
                                    ImageEditor_Activity.stickerView.addSticker(ImageEditor_Activity.this.overlayText.getDrawingCache());
                                    ImageEditor_Activity.this.hideTextPanel();
                                }
                            }.start();
                        }
                    }
                });
                ImageEditor_Activity.capLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }
        });
        // Starts the hairstyle panel GONE, so the first hairstyle tap takes the opening branch.
        addHairstyleLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the cap grid, clears the sticker selection and slides out every open panel; the
     * cap-grid click calls it before adding a sticker. Effect and text are hidden inline with the
     * same calls as hideEffectPanel and hideTextPanel.
     */
    public void hidePanels() {
        this.gridView.setVisibility(View.GONE);
        stickerView.clearSelection();
        if (addHairstyleLayout.getVisibility() == View.VISIBLE) {
            hideHairstylePanel();
        }
        if (addTattooLayout.getVisibility() == View.VISIBLE) {
            hideTattooPanel();
        }
        if (addEffectLayout.getVisibility() == View.VISIBLE) {
            this.addEffectLayout.startAnimation(this.slideOutAnimation);
            this.slideOutAnimation.setAnimationListener(new EffectHideListener(this));
        }
        if (addEmojiLayout.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
        }
        if (addTextLayout.getVisibility() == View.VISIBLE) {
            this.addTextLayout.startAnimation(this.slideOutAnimation);
            this.slideOutAnimation.setAnimationListener(new TextHideListener(this));
        }
    }

    /**
     * Row of the three local hairstyle drawables; a tap goes to ListSwitchListener with this
     * adapter and the row position.
     */
    public class HairstyleAdapter extends RecyclerView.Adapter<HairstyleAdapter.HairstyleViewHolder> {
        public ArrayList<HairstyleItem> arrayList;
        public ImageEditor_Activity editor = ImageEditor_Activity.this;

        public HairstyleAdapter(ArrayList<HairstyleItem> itemList) {
            this.arrayList = itemList;
        }

        @Override
        public HairstyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the inflater returns the layout root without LayoutParams from
            // its XML attributes.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_recycler_item, null);
            HairstyleViewHolder TagAdapter = new HairstyleViewHolder(inflate);
            return TagAdapter;
        }

        public class HairstyleViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgHair;

            public HairstyleViewHolder(View v) {
                super(v);
                this.imgHair = (ImageView) v.findViewById(R.id.img_frame_1);
                this.imgHair.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(HairstyleViewHolder holder, int position) {
            HairstyleItem hairstyleItem = this.arrayList.get(position);
            // Glide loads the drawable resource id, showing the progress animation until it is
            // ready.
            Glide.with(ImageEditor_Activity.this).load(Integer.valueOf(hairstyleItem.resId)).placeholder(R.drawable.progress_animation).into(holder.imgHair);
            // A new listener on every bind carries the current position, since holders are reused
            // for other rows.
            holder.imgHair.setOnClickListener(new ListSwitchListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.arrayList.size();
        }
    }

    /**
     * Colour variants of the selected sticker: each row tints StickerBtn.bitmapHistory at
     * selectedStickerIndex with one colour value and labels it with the name at the same index.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        public String[] mDataset = new String[0];
        public int[] mDefaultColor = new int[0];

        public FilterAdapter(Context context, int[] values, String[] names) {
            this.mDefaultColor = values;
            this.mDataset = names;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FilterViewHolder TagAdapter = new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_recycler_item, parent, false));
            return TagAdapter;
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgFilt;
            public TextView txtName;

            public FilterViewHolder(View mView) {
                super(mView);
                this.imgFilt = (ImageView) mView.findViewById(R.id.img_frame_1);
                this.txtName = (TextView) mView.findViewById(R.id.filter_name);
                this.txtName.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int pos) {
            holder.imgFilt.setId(pos);
            holder.txtName.setId(pos);
            // A new tinted bitmap is made on every bind; row 11, for example, is tinted with
            // R.color.Red and labelled Red.
            Bitmap bitmapImageList = StickerBtn.bitmapHistory.get(ImageEditor_Activity.selectedStickerIndex);
            Bitmap randomBitmap = ImageMath.tintBitmap(bitmapImageList, this.mDefaultColor[pos]);
            holder.imgFilt.setImageBitmap(randomBitmap);
            holder.txtName.setText(this.mDataset[pos]);
            // A tap passes that row's colour value to stickerView.replaceBitmap; the lambda
            // captures pos from this bind, and a recycled row is rebound with its new position.
            holder.imgFilt.setOnClickListener(v -> ImageEditor_Activity.stickerView.replaceBitmap(this.mDefaultColor[pos]));
        }

        @Override
        public int getItemCount() {
            // The row count comes from the colour array, so mDataset must be at least as long;
            // colorValues and colorNames both have 39 entries.
            return this.mDefaultColor.length;
        }
    }

    /**
     * The effect panel's selection callback, by which FilterClickListener reaches this editor.
     */
    public class FilterPanel {
        public ImageEditor_Activity editor = ImageEditor_Activity.this;

        /**
         * Created on each effect-selector click and passed to the editor.clicks.FilterAdapter
         * built there; it declares no methods of its own.
         */
        public class SelectionCallback implements FilterCallback {
            public FilterPanel outer = FilterPanel.this;
        }
    }

    /**
     * Emoji row over the database sticker records; each url is loaded with Glide, and a tap goes
     * to StickerClickListener with this adapter and the position.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        public List<ImageDatabaseHelper.ImageRecord> arrayList;
        public ImageEditor_Activity editor = ImageEditor_Activity.this;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout llColor;
            public ImageView tattooImg;

            public StickerViewHolder(View v) {
                super(v);
                this.llColor = (LinearLayout) v.findViewById(R.id.linear_bg);
                this.tattooImg = (ImageView) v.findViewById(R.id.img_frame_1);
                this.tattooImg.setVisibility(View.VISIBLE);
            }
        }

        public StickerAdapter(List<ImageDatabaseHelper.ImageRecord> tattooImgList) {
            this.arrayList = tattooImgList;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_recycler_item, null);
            StickerViewHolder TagAdapter = new StickerViewHolder(inflate);
            return TagAdapter;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            ImageDatabaseHelper.ImageRecord tattooItem = this.arrayList.get(position);
            // The background is cleared on every bind, so a recycled holder carries no background
            // from an earlier row.
            holder.llColor.setBackground(null);
            Log.e("sticker url:", tattooItem.url);
            Glide.with(ImageEditor_Activity.appContext).load(tattooItem.url).placeholder(R.drawable.progress_animation).into(holder.tattooImg);
            holder.tattooImg.setOnClickListener(new StickerClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.arrayList.size();
        }
    }

    /**
     * BaseAdapter for the cap grid over a list of database records; row views are reused through a
     * holder stored in their tag.
     */
    public class StickerGridAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public List<ImageDatabaseHelper.ImageRecord> itemList = new ArrayList();
        /**
         * Position of the last tapped entry, set by the click handler.
         */
        public int selectedIndex;

        public StickerGridAdapter(Context context2, List<ImageDatabaseHelper.ImageRecord> itemList2) {
            this.context = context2;
            this.inflater = LayoutInflater.from(this.context);
            this.itemList = itemList2;
        }

        public class StickerGridViewHolder {
            public ImageView imgSticker;

            public StickerGridViewHolder() {
            }
        }

        @Override
        public int getCount() {
            return this.itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Picking goes through the click listener set on each row in getView, not through
            // getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StickerGridViewHolder holder;
            // A new row is inflated only when there is no view to reuse; a reused one already
            // carries its holder as its tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.sticker_item, parent, false);
                holder = new StickerGridViewHolder();
                holder.imgSticker = (ImageView) convertView.findViewById(R.id.imgSticker);
                convertView.setTag(holder);
            } else {
                holder = (StickerGridViewHolder) convertView.getTag();
            }
            // Glide loads the url asynchronously for display; a tap downloads the same url again
            // synchronously.
            Glide.with(this.context).load(this.itemList.get(position).url).placeholder(R.drawable.progress_animation).into(holder.imgSticker);
            // The listener is set on every call, so a reused row view answers with its new
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hidePanels also sets the grid GONE, so a pick closes the grid. capVisible
                    // stays false, and the next cap tap reopens the grid because it is no longer
                    // VISIBLE.
                    ImageEditor_Activity.this.hidePanels();
                    StickerGridAdapter.this.selectedIndex = position;
                    if (ImageEditor_Activity.filterMode) {
                        ImageEditor_Activity.filterAdapter = ImageEditor_Activity.this.new FilterAdapter(StickerGridAdapter.this.context, ImageEditor_Activity.colorValues, ImageEditor_Activity.colorNames);
                        ImageEditor_Activity.stickRecycler.setAdapter(ImageEditor_Activity.filterAdapter);
                    }
                    // Lifts StrictMode for the whole UI thread so the download below can run on
                    // the click; the UI freezes until it finishes or times out.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    String imgUrl = StickerGridAdapter.this.itemList.get(position).url;
                    try {
                        // new URL rejects a malformed string with MalformedURLException, an
                        // IOException, which the catch below logs before any download starts.
                        URL ulrn = new URL(imgUrl);
                        // A null result adds nothing, and the network toast below shows only after
                        // the download attempt.
                        Bitmap bmp = ImageEditor_Activity.downloadBitmap(imgUrl);
                        Log.e("Stickers_Adapter : ", " " + StickerGridAdapter.this.itemList.get(position).image);
                        if (!UiHelper.isNetworkAvailable(StickerGridAdapter.this.context)) {
                            Toast.makeText(StickerGridAdapter.this.context, "Please On your Internet Connection...", Toast.LENGTH_SHORT).show();
                        }
                        if (bmp != null) {
                            ImageEditor_Activity.stickerView.setVisibility(View.VISIBLE);
                            Bitmap subResourceBitmap = bmp;
                            ImageEditor_Activity.stickerView.addSticker(subResourceBitmap);
                        }
                    } catch (IOException e) {
                        Log.e("LLLL_ERROR", e.getMessage());
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Static accessor the effect selector uses to set the layout manager and adapter.
     */
    public static RecyclerView getEffectRecycler() {
        return effectRecycler;
    }

    /**
     * Runs on the calling thread (the UI thread for a tapped sticker), so connecting and each read
     * give up after 2 s. Returns null on any IOException, a timeout included, and also whenever
     * BitmapFactory cannot decode the stream. The stream and the connection are closed.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setDoInput(true);
            try {
                connection.connect();
                // try-with-resources closes the stream before the finally runs disconnect, whether
                // decoding returns or throws.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the shared slide-out on the effect panel; EffectHideListener sets it GONE and
     * restores the label colour at the end. Unlike the emoji, hairstyle and tattoo helpers, this
     * one leaves the cap grid as it is.
     */
    public final void hideEffectPanel() {
        this.addEffectLayout.startAnimation(this.slideOutAnimation);
        this.slideOutAnimation.setAnimationListener(new EffectHideListener(this));
    }

    /**
     * Closes the cap grid at once and slides the emoji panel out; the panel stays VISIBLE until
     * the listener runs at the end of the animation.
     */
    public final void hideEmojiPanel() {
        this.gridView.setVisibility(View.GONE);
        addEmojiLayout.startAnimation(this.slideOutAnimation);
        this.slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageEditor_Activity.addEmojiLayout.setVisibility(View.GONE);
                ImageEditor_Activity.emojiLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Used by the selectors and by the done button after its one-second delay; TextHideListener
     * finishes the close.
     */
    public final void hideTextPanel() {
        this.addTextLayout.startAnimation(this.slideOutAnimation);
        this.slideOutAnimation.setAnimationListener(new TextHideListener(this));
    }

    /**
     * Closes the cap grid and slides the hairstyle panel out, setting it GONE and resetting
     * hairstyleLabel once the animation ends.
     */
    public final void hideHairstylePanel() {
        this.gridView.setVisibility(View.GONE);
        addHairstyleLayout.startAnimation(this.slideOutAnimation);
        this.slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageEditor_Activity.addHairstyleLayout.setVisibility(View.GONE);
                ImageEditor_Activity.hairstyleLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Closes the cap grid and slides the tattoo panel out, setting it GONE and resetting
     * tattooLabel once the animation ends.
     */
    public final void hideTattooPanel() {
        this.gridView.setVisibility(View.GONE);
        addTattooLayout.startAnimation(this.slideOutAnimation);
        this.slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageEditor_Activity.addTattooLayout.setVisibility(View.GONE);
                ImageEditor_Activity.tattooLabel.setTextColor(ImageEditor_Activity.this.getResources().getColor(R.color.Select));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showColorPicker() {
        // The picked color becomes app.getColor(), which the text takes on done, and fills the
        // color button.
        ColorPickerDialog cpd = new ColorPickerDialog(this, this.app.getColor(), new ColorPickerDialog.ColorPickedListener() {
            @Override
            public void colorPicked(int color) {
                ImageEditor_Activity.this.app.setColor(color);
                ImageEditor_Activity.this.colorButton.setBackgroundColor(color);
            }
        });
        cpd.show();
    }

    /**
     * Back does not leave at once; it asks for confirmation. Cancel only closes the dialog, and
     * Discard hands control to Global.showInterstitial.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        TextView input = new TextView(this);
        input.setText("Are you sure you want to discard?");
        input.setTextSize(2, 16.0f);
        layout.setOrientation(1);
        layout.addView(input);
        layout.setPadding(50, 40, 50, 10);
        alertDialog.setView(layout);
        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        alertDialog.setPositiveButton("Discard",
                (dialog, which) -> {

                    // These three statics are set before showInterstitial is called; saveImage
                    // sets the same fields with SavedImage_Activity, the saved path and an empty
                    // exitMode.
                    Global.sourceActivity = ImageEditor_Activity.this;
                    Global.targetActivityClass = MainActivity.class;
                    Global.exitMode = "finish";
                    Global.showInterstitial(ImageEditor_Activity.this);

                });

        alertDialog.create().show();
    }

    @Override
    public void onDestroy() {
        // previewImage drops the bitmap first, so the view no longer references it when it is
        // recycled.
        this.previewImage.setImageBitmap(null);
        try {
            // If getBitmap() returns null, the NullPointerException is caught and printed, and
            // super.onDestroy() still runs.
            this.app.getBitmap().recycle();
            this.app.setBitmap(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }


    /**
     * Row of the two local tattoo drawables; a tap goes to TabSwitchListener with this adapter and
     * the row position.
     */
    public class TattooAdapter extends RecyclerView.Adapter<TattooAdapter.TattooViewHolder> {
        public ArrayList<TattooItem> arrayList;
        public ImageEditor_Activity editor = ImageEditor_Activity.this;

        public TattooAdapter(ArrayList<TattooItem> tattooImgList) {
            this.arrayList = tattooImgList;
        }

        @Override
        public TattooViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_recycler_item, null);
            TattooViewHolder TagAdapter = new TattooViewHolder(inflate);
            return TagAdapter;
        }

        public class TattooViewHolder extends RecyclerView.ViewHolder {
            public ImageView tattooImg;

            public TattooViewHolder(View v) {
                super(v);
                this.tattooImg = (ImageView) v.findViewById(R.id.img_frame_1);
                this.tattooImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(TattooViewHolder holder, int position) {
            TattooItem tattooItem = this.arrayList.get(position);
            Glide.with(ImageEditor_Activity.this).load(Integer.valueOf(tattooItem.resId)).placeholder(R.drawable.progress_animation).into(holder.tattooImg);
            holder.tattooImg.setOnClickListener(new TabSwitchListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.arrayList.size();
        }
    }

    /**
     * Flattens the current picture and writes it as a JPEG: previewImage shows the filtered
     * bitmap, the mainFrame drawing cache is taken, stickers are drawn onto it when there are any,
     * and the file goes to a folder named after the app in external storage. On success the media
     * scanner is told of the file, and Global.showInterstitial continues with the saved path.
     */
    public void saveImage(View v) {
        stickerView.clearSelection();
        this.previewImage.setVisibility(View.VISIBLE);
        // The unfiltered bitmap is set first; if getBitmapWithFilterApplied throws, the outer
        // catch only logs and nothing is saved.
        this.previewImage.setImageBitmap(this.app.getBitmap());
        try {
            this.previewImage.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
            savedBitmap = null;
            Calendar now = Calendar.getInstance();
            this.mainFrame.setDrawingCacheEnabled(true);
            // With stickers, renderOnto draws them over the cache bitmap; with none, the cache
            // bitmap is saved as it is.
            if (stickerView.getTotalSize() > 0) {
                savedBitmap = stickerView.renderOnto(this.mainFrame.getDrawingCache());
            } else {
                savedBitmap = this.mainFrame.getDrawingCache();
            }
            try {
                // If the folder cannot be created, FileOutputStream throws and the inner catch
                // shows the Image not saved toast.
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The name is IMG_ plus System.currentTimeMillis() plus .jpg, so saves made in
                // different milliseconds get different files.
                String filename = "IMG_" + System.currentTimeMillis() + ".jpg";
                final File file = new File(folder.getAbsolutePath() + "/" + filename);
                Log.e("path...", "" + file.getAbsolutePath());
                FileOutputStream fOut = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality that compress accepts.
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                // The scan makes the new file known to the media store; the completion callback
                // does nothing.
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
                Global.sourceActivity = this;
                Global.targetActivityClass = SavedImage_Activity.class;
                // The full path of the written file, built the same way as file above.
                Global.imageSaveLocation = folder.getAbsolutePath() + "/" + filename;
                Global.exitMode = "";
                Global.showInterstitial(this);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            Log.e("Error Parsing Result", " : Login " + e2);
        }
    }
}
