/*
 * Lets the user pick photos from the device's images, grouped by folder, and returns one picked
 * path to the calling activity. onCreate reads the required selection count from the intent, wires
 * the views and starts LoadImagesTask. That task queries MediaStore off the main thread, builds
 * the shared folders list, and then shows FolderAdapter in a three-column grid. ImageAdapter,
 * built with a folder index, lists that folder's images from the same list and marks selections
 * using the NamedFlag checked flags and selectedPhotos. Back navigation swaps the grid from images
 * back to folders before leaving the screen.
 */
package com.miroza.insta9square.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.Glide;

import app.ads.AdManager;
import app.callback.PhotoFolderClickListener;
import app.callback.PhotoSelectClickListener;
import app.model.ImageFolder;
import app.model.NamedFlag;
import app.model.SelectedPhoto;

import com.google.android.gms.ads.AdView;
import com.miroza.insta9square.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelectActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public AdView adView;
    public TextView titleView, nextButton;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;
    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;
    /**
     * Written by LoadImagesTask and read by both adapters; each image entry's checked flag drives
     * ImageAdapter's select icon.
     */
    public ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Its size must equal totalPhotoSelect before the next button returns a result; in
     * single-select mode its first entry also picks which row shows the icon.
     */
    public ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<>();
    /**
     * From the intent, defaulting to 0; with 0 the next button can never succeed, and with 1
     * ImageAdapter switches to the stricter single-select icon rule.
     */
    public int totalPhotoSelect = 0;

    @Override
    public void onBackPressed() {
        // Before loading finishes, both folderAdapter and the current adapter are null and so
        // compare equal, so back leaves the screen; with the image grid shown it returns to the
        // folder grid instead.
        if (folderAdapter == recyclerView.getAdapter())
            super.onBackPressed();
        else {
            titleView.setText(R.string.txt_gallery);
            recyclerView.setAdapter(folderAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselect);
        totalPhotoSelect = getIntent().getIntExtra("totalPhotoSelect", 0);
        adView = findViewById(R.id.adView);
        AdManager.loadBannerAd(adView);
        recyclerView = this.findViewById(R.id.recyclerViewFolder);
        // Both adapters share this three-column grid; only the adapter is swapped when moving
        // between folders and images.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        titleView = findViewById(R.id.tv_title);
        nextButton = findViewById(R.id.tv_next);
        AppCompatImageView backButton = findViewById(R.id.iv_back);
        progressLayout = findViewById(R.id.linProgressView);
        progressBar = findViewById(R.id.progress_photochoose);
        // The spinner stays hidden until a result is being returned; progressLayout covers the
        // screen while images load.
        progressBar.setVisibility(View.GONE);
        titleView.setText(R.string.txt_gallery);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with totalPhotoSelect 3 and two photos selected this falls to the
                // toast, and only a third selection lets the result go back.
                if (totalPhotoSelect != 0 && selectedPhotos.size() == totalPhotoSelect) {
                    // Replaces the button with the spinner while the result intent is built and
                    // the activity finishes.
                    nextButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    Intent returnIntent = new Intent();
                    // Only the path of the most recently added selection goes back to the caller,
                    // even when several photos are selected.
                    returnIntent.putExtra("imgUrl", selectedPhotos.get(selectedPhotos.size() - 1).path);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.txt_please_select_image, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Started last because onPostExecute uses recyclerView, titleView and progressLayout,
        // which must already be found.
        new LoadImagesTask().execute();
    }

    // Groups all images on the device by their parent folder.
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            final String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            };

            // Sorted newest first by date taken, so each folder's first item is its most recent
            // image, which FolderAdapter uses as the thumbnail.
            final Cursor cur = getApplicationContext().getContentResolver().query(mediaStoreUri,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // Replaced on the background thread; no adapter reads it until onPostExecute creates
            // FolderAdapter.
            folders = new ArrayList<>();

            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent from
            // the cursor.
            int column_index_data = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_index_folder_name = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            while (cur.moveToNext()) {
                String absolutePathOfImage = cur.getString(column_index_data);
                File file = new File(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                File parentFile = file.getParentFile();
                // An image path with no parent directory is skipped and belongs to no folder.
                if (parentFile == null)
                    continue;
                boolean folderFound = false;
                int folderIndex = 0;
                // Grouping is by the parent directory's absolute path, not by the bucket display
                // name, so two directories with the same last name stay separate folders; the
                // search is linear over folders for every image.
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).name.equals(parentFile.getAbsolutePath())) {
                        folderFound = true;
                        folderIndex = i;
                        break;
                    }
                }
                if (folderFound) {
                    // The folder's list is copied and then extended by one, so its order stays the
                    // cursor's newest-first order.
                    ArrayList<NamedFlag> imageItems = new ArrayList<>();
                    imageItems.addAll(folders.get(folderIndex).items);
                    // Every image starts unchecked; selection state is held only in memory for
                    // this activity.
                    imageItems.add(new NamedFlag(absolutePathOfImage, false));
                    folders.get(folderIndex).items = imageItems;
                } else {
                    ArrayList<NamedFlag> imageItems = new ArrayList<>();
                    imageItems.add(new NamedFlag(absolutePathOfImage, false));
                    ImageFolder folderItem = new ImageFolder();
                    folderItem.name = parentFile.getAbsolutePath();
                    folderItem.items = imageItems;
                    folders.add(folderItem);
                }
            }
            cur.close();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The folder adapter exists only from here on, which is what onBackPressed's adapter
            // comparison depends on.
            folderAdapter = new FolderAdapter();
            titleView.setText(R.string.txt_gallery);
            recyclerView.setAdapter(folderAdapter);
            progressLayout.setVisibility(View.GONE);
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        /**
         * Exposes the activity to click listeners that get only the adapter.
         */
        public final PhotoSelectActivity outer = PhotoSelectActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public final FolderAdapter outer = FolderAdapter.this;
            public AppCompatImageView thumbnail;
            public TextView folderName;
            public TextView photoCount;

            public FolderViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageview);
                folderName = view.findViewById(R.id.tv_foldername);
                photoCount = view.findViewById(R.id.tv_count);
                // The listener gets both the holder, for its position, and the adapter, for
                // reaching the activity.
                view.setOnClickListener(new PhotoFolderClickListener(this, FolderAdapter.this));
            }
        }

        @Override
        public FolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_list_item_folder, parent, false);
            return new FolderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FolderAdapter.FolderViewHolder holder, final int position) {
            // Each folder was created with one item, so index 0 exists; it is the newest image in
            // that folder.
            File file = new File(folders.get(position).items.get(0).path);
            Glide.with(getApplicationContext()).load(file.getAbsolutePath()).into(holder.thumbnail);

            // The folder name holds a full path; getName keeps the last segment, so
            // "/storage/emulated/0/DCIM/Camera" shows as "Camera".
            File f = new File(folders.get(position).name);
            holder.folderName.setText(f.getName());
            int countWrite = folders.get(position).items.size();
            holder.photoCount.setText(countWrite + "");
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        /**
         * selectedPosition starts at -1 for no selection; folderIndex picks which entry of folders
         * this adapter lists.
         */
        public int selectedPosition, folderIndex;
        public final PhotoSelectActivity outer = PhotoSelectActivity.this;

        public ImageAdapter(int position) {
            this.folderIndex = position;
            selectedPosition = -1;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageAdapter outer = ImageAdapter.this;

            public AppCompatImageView thumbnail;
            public AppCompatImageView selectIcon;

            public ImageViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imageview);
                selectIcon = view.findViewById(R.id.iv_select);
                // The listener gets this holder and the adapter, so a tap can reach the row
                // position, folderIndex and refreshItem.
                view.setOnClickListener(new PhotoSelectClickListener(this, ImageAdapter.this));
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_list_item_image, parent, false);
            return new ImageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            Glide.with(PhotoSelectActivity.this)
                    .load(folders.get(folderIndex).items.get(position).path).into(holder.thumbnail);

            // For example, if selectedPhotos[0] has folderIndex 2 and position 5, only row 5 of
            // the adapter for folder 2 shows the icon, even if other rows are still flagged
            // checked.
            if (totalPhotoSelect == 1) {
                if (folders.get(folderIndex).items.get(position).checked) {
                    // In single-select mode a checked flag alone is not enough. The icon shows
                    // only if the first selection's folder index and position match this adapter's
                    // folderIndex and this row's position.
                    if (selectedPhotos != null && selectedPhotos.size() > 0 && selectedPhotos.get(0).folderIndex == folderIndex && selectedPhotos.get(0).position == position) {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
            } else {
                // In multi-select mode the icon follows only the item's checked flag.
                if (folders.get(folderIndex).items.get(position).checked) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live list, so the count follows any change to that folder's items.
            return folders.get(folderIndex).items.size();
        }

        public void refreshItem(int position) {
            // Rebinds one row so its select icon matches the current checked flag and
            // selectedPhotos.
            notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroy() {
        // The banner ad follows the activity lifecycle: destroyed and paused before the superclass
        // call, and resumed after it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
