/*
 * Lists the images saved in an external storage folder named after the app_name string and shows
 * them one per row, or an empty-state text when there are none. Tapping a row opens the image full
 * size in a dialog; its buttons share the image through a FileProvider Uri or delete it after a
 * confirmation. loadCreations fills the list once in onCreate, and the adapter holds that same
 * list, which the delete handler shrinks. As a result, the file on disk, the list and the screen
 * change together.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import editor.clicks.BackClickListener;
import editor.clicks.model.CreationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCreation_Activity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView creationsRecycler;
    public TextView emptyText;
    /**
     * Kept in a field so the backdrop's click listener can dismiss the dialog it belongs to; each
     * call to showFullImage replaces it with a new dialog.
     */
    public Dialog fullImageDialog = null;

    /**
     * Forwards to showFullImage; row click listeners call it with the tapped image's path.
     */
    public static void showFullImageFor(MyCreation_Activity mycreationActivity, String str) {
        mycreationActivity.showFullImage(str);
    }

    public final void showFullImage(String str) {

        fullImageDialog = new Dialog(this);
        fullImageDialog.requestWindowFeature(1);
        fullImageDialog.setCancelable(true);
        fullImageDialog.setContentView(R.layout.popup_full_image);
        fullImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        fullImageDialog.show();
        // The window size is set after show(), so the dialog spans the full width and is only as
        // tall as its content.
        fullImageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout backdrop = (RelativeLayout) fullImageDialog.findViewById(R.id.relative_select_image);
        ImageView fullImg = (ImageView) fullImageDialog.findViewById(R.id.img_full_image);

        // The request is built as a drawable request for the source path, then loaded into fullImg.
        RequestBuilder<Drawable> request = Glide.with(this).asDrawable();
        request.load(str);
        request.into(fullImg);

        // Tapping anywhere on the backdrop closes the dialog; the back key also closes it, since
        // the dialog is cancelable.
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

        List arrayList = new ArrayList();
        // The empty list made above is replaced by the result of loadCreations, which never
        // returns null.
        arrayList = loadCreations();

        Log.i("LLLLLL", "" + arrayList.size());


        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new BackClickListener(this));

        emptyText = findViewById(R.id.txt_no_image);

        creationsRecycler = (RecyclerView) findViewById(R.id.recycler_my_creation);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, 1, false);
        creationsRecycler.setLayoutManager(layoutManager1);


        // With no images, the list is hidden and only the no-image text shows; no adapter is set
        // in that case.
        if (arrayList.size() != 0) {
            emptyText.setVisibility(View.GONE);
            creationsRecycler.setVisibility(View.VISIBLE);
            creationsRecycler.setAdapter(new CreationsAdapter(this, arrayList));
        } else {
            emptyText.setVisibility(View.VISIBLE);
            creationsRecycler.setVisibility(View.GONE);
        }


    }

    /**
     * Binds each saved image path to a row. The list passed in is kept, not copied, so the
     * removals made in the delete handler are what the adapter reports.
     */
    public class CreationsAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<CreationItem> creations;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Glide loads each row's image from its file path as the row is bound.
            Glide.with(this.context).load(this.creations.get(position).path).into(((CreationViewHolder) viewHolder).imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_creation_content, viewGroup, false));
        }

        public CreationsAdapter(Context context2, List<CreationItem> list) {
            this.context = context2;
            this.creations = list;
        }

        @Override
        public int getItemCount() {
            return this.creations.size();
        }

        // my creation classes
        public class CreationViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout deleteButton;
            public ImageView imageView;
            public LinearLayout shareButton;

            public CreationViewHolder(View view) {
                super(view);
                this.deleteButton = (LinearLayout) view.findViewById(R.id.linear_delete);
                this.imageView = (ImageView) view.findViewById(R.id.img_U_img);
                this.shareButton = (LinearLayout) view.findViewById(R.id.linear_share);
                // Listeners are set once per view holder in the constructor, not on each bind, so
                // they look up their item at click time.
                this.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // The path is resolved at click time through the holder's current adapter
                        // position getAdapterPosition(), so it stays correct after earlier rows are deleted.
                        Uri a = FileProvider.getUriForFile(CreationsAdapter.this.context, MyCreation_Activity.this.getPackageName() + ".fileprovider", new File(CreationsAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()).path));

                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, a);

                        startActivity(Intent.createChooser(intent, "Share Image Using"));
                    }
                });

                this.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(CreationsAdapter.this.context);

                        builder.setMessage("Are you sure you want to delete?");
                        // The dialog cannot be dismissed with the back key or by tapping outside;
                        // only Yes or No closes it.
                        builder.setCancelable(false);

                        DialogInterface.OnClickListener confirmDeleteListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                File file = new File(CreationsAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()).path);
                                // The row leaves the list only if the file was actually deleted; a
                                // failed delete keeps both the file and the row and shows an error
                                // toast.
                                if (file.delete()) {
                                    CreationsAdapter.this.creations.remove(CreationsAdapter.this.creations.get(CreationViewHolder.this.getAdapterPosition()));
                                    Toast.makeText(MyCreation_Activity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                                    // notifyDataSetChanged rebinds all rows; when the last image
                                    // is gone, the screen switches to the empty-state text.
                                    CreationsAdapter.this.notifyDataSetChanged();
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

                        builder.setPositiveButton("Yes", confirmDeleteListener);

                        DialogInterface.OnClickListener alertDialogClose = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        };

                        builder.setNegativeButton("No", alertDialogClose);
                        builder.setTitle("Delete!");
                        builder.setIcon(R.drawable.ic_delete_my_creation);

                        AlertDialog dialog = builder.create();

                        dialog.show();

                    }
                });

                // A tap on the row itself, outside the share and delete buttons, opens the
                // full-size dialog.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        showFullImageFor(MyCreation_Activity.this, CreationsAdapter.this.creations.get(getAdapterPosition()).path);
                    }
                });
            }
        }
    }

    public final List<CreationItem> loadCreations() {
        List<CreationItem> arrayList = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);

        File file = new File(path);



        // A missing folder, or one that lists as null or empty, gives an empty list.
        if (file.exists()) {


            File[] listFiles = file.listFiles();
            // listFiles() gives null when the folder cannot be read
            if (listFiles != null && listFiles.length != 0) {
                // Every entry in the folder becomes an item, subfolders included, in whatever
                // order listFiles returns, which File does not define.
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
