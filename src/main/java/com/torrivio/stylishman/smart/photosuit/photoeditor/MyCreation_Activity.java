package com.torrivio.stylishman.smart.photosuit.photoeditor;

import a.b.k.k;
import a.b.k.l;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.c.a.c_2;
import b.c.a.j;
import editor.clicks.BackClickListener;
import editor.clicks.model.CreationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists files from the public "<app_name>" folder, with share, delete and full-screen preview for
 * each.
 */
public class MyCreation_Activity extends l {

    public ImageView backButton;
    public RecyclerView creationsRecycler;
    public TextView emptyText;
    public Dialog fullImageDialog = null;

    public static void showFullImageFor(MyCreation_Activity mycreationActivity, String str) {
        mycreationActivity.showFullImage(str);
    }

    /**
     * Opens a cancelable, title-less, transparent dialog showing the image at full width. Tapping
     * the backdrop closes it.
     */
    public final void showFullImage(String str) {

        fullImageDialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        fullImageDialog.requestWindowFeature(1);
        fullImageDialog.setCancelable(true);
        fullImageDialog.setContentView(R.layout.popup_full_image);
        fullImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        fullImageDialog.show();
        fullImageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout backdrop = (RelativeLayout) fullImageDialog.findViewById(R.id.relative_select_image);
        ImageView fullImg = (ImageView) fullImageDialog.findViewById(R.id.img_full_image);

        // The request is built by assigning fields directly: G holds the source path and M marks
        // it as set, before loading into fullImg.
        j request = c_2.a(this).c();
        request.G = str;
        request.M = true;
        request.a(fullImg);

        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                fullImageDialog.dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_my_creation);

        // The empty list made here is replaced at once by loadCreations.
        List arrayList = new ArrayList();
        arrayList = loadCreations();

        Log.i("LLLLLL", "" + arrayList.size());


        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new BackClickListener(this));

        emptyText = findViewById(R.id.txt_no_image);

        creationsRecycler = (RecyclerView) findViewById(R.id.recycler_my_creation);
        // Orientation 1 is vertical, not reversed.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(1, false);
        creationsRecycler.setLayoutManager(layoutManager1);


        // The empty-state text and the list are shown one at a time.
        if (arrayList.size() != 0) {
            emptyText.setVisibility(View.GONE);
            creationsRecycler.setVisibility(View.VISIBLE);
            creationsRecycler.setAdapter(new CreationsAdapter(this, arrayList));
        } else {
            emptyText.setVisibility(View.VISIBLE);
            creationsRecycler.setVisibility(View.GONE);
        }


    }

    public class CreationsAdapter extends RecyclerView.f {
        public Context context;
        public List<CreationItem> creations;

        @Override
        public void b(RecyclerView.c0 viewHolder, int i) {
            c_2.d(this.context).a(this.creations.get(i).path).a(((CreationViewHolder) viewHolder).imageView);
        }

        @Override
        public RecyclerView.c0 b(ViewGroup viewGroup, int i) {
            return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_creation_content, viewGroup, false));
        }

        public CreationsAdapter(Context context2, List<CreationItem> list) {
            this.context = context2;
            this.creations = list;
        }

        @Override
        public int a() {
            return this.creations.size();
        }

        // my creation classes
        public class CreationViewHolder extends RecyclerView.c0 {
            public LinearLayout deleteButton;
            public ImageView imageView;
            public LinearLayout shareButton;

            public CreationViewHolder(View view) {
                super(view);
                this.deleteButton = (LinearLayout) view.findViewById(R.id.linear_delete);
                this.imageView = (ImageView) view.findViewById(R.id.img_U_img);
                this.shareButton = (LinearLayout) view.findViewById(R.id.linear_share);
                this.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // The path is resolved at click time through the holder's current adapter
                        // position k(), so it stays correct after earlier rows are deleted.
                        Uri a = FileProvider.a(CreationsAdapter.this.context, MyCreation_Activity.this.getPackageName() + ".fileprovider", new File(CreationsAdapter.this.creations.get(CreationViewHolder.this.k()).path));

                        Intent intent = new Intent("android.intent.action.SEND");
                        // NEW_DOCUMENT opens the share chooser as its own recents entry.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, a);

                        startActivity(Intent.createChooser(intent, "Share Image Using"));
                    }
                });

                this.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {

                        k.a_2 builder = new k.a_2(CreationsAdapter.this.context);

                        builder.a_5.h = "Are you sure you want to delete?";
                        builder.a_5.r = false;

                        DialogInterface.OnClickListener alertDialogReject = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The position is read again here rather than captured, since the
                                // list may have shifted while the dialog was open.
                                File file = new File(CreationsAdapter.this.creations.get(CreationViewHolder.this.k()).path);
                                if (file.delete()) {
                                    // The item is removed from the list only if the file was
                                    // actually deleted, so list and disk stay in step.
                                    CreationsAdapter.this.creations.remove(CreationsAdapter.this.creations.get(CreationViewHolder.this.k()));
                                    Toast.makeText(MyCreation_Activity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                                    // Tells the adapter the whole data set changed.
                                    CreationsAdapter.this.a_5.a();
                                    // When the last item is removed, the view switches to the
                                    // empty state.
                                    if (CreationsAdapter.this.creations.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                        creationsRecycler.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(MyCreation_Activity.this, "Error in Deleting Image.", Toast.LENGTH_SHORT).show();
                                }
                                dialogInterface.dismiss();
                            }
                        };

                        builder.a_5 .i = "Yes";
                        builder.a_5 .k = alertDialogReject;

                        DialogInterface.OnClickListener alertDialogClose = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        };

                        builder.a_5 .l = "No";
                        builder.a_5 .n = alertDialogClose;
                        builder.a_5 .f = "Delete!";
                        builder.a_5 .c = R.drawable.ic_delete_my_creation;

                        k dialog = builder.a();

                        dialog.show();

                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        showFullImageFor(MyCreation_Activity.this, CreationsAdapter.this.creations.get(k()).path);
                    }
                });
            }
        }
    }

    /**
     * Every entry in the folder becomes an item, including subfolders and non-image files. The
     * order follows listFiles, which is unspecified. A missing folder yields an empty list.
     */
    public final List<CreationItem> loadCreations() {
        List<CreationItem> arrayList = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);

        File file = new File(path);



        if (file.exists()) {


            File[] listFiles = file.listFiles();
            // listFiles() gives null when the folder cannot be read
            if (listFiles != null && listFiles.length != 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    CreationItem CreationItem = new CreationItem();
                    listFiles[i].getName();

                    CreationItem.path = listFiles[i].getPath();
                    arrayList.add(CreationItem);
                }
            }
        }
        return arrayList;
    }
}
