/*
 * Lets the user crop a picked picture to a strip from 1:1 up to 10:1, cuts the crop into that many
 * equal tiles saved as JPEG files, then opens YourGridsActivity. onCreate copies the image into
 * the cache, builds a ten-label ratio picker with a 3:1 default, loads ads and starts a looping
 * watermark flip. Tapping save first undoes EXIF rotation by rewriting the image to a temp JPEG,
 * then crops asynchronously. cropListener passes the cropped bitmap to SliceTask, which reads
 * gridColumns and gridRows as last set by onItemClick and records the output in static fields of
 * YourGridsActivity and InstaGridActivity.
 */
package com.miroza.insta9square.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.imaging.ImageHelper;
import app.imaging.BitmapResizer;
import app.grid.DividerAdapter;
import app.crop.callback.BitmapLoadCallback;
import app.model.SelectableLabel;
import app.ads.AdManager;
import com.app.core.ads.WatermarkDialog;

import com.google.android.gms.ads.AdView;
import com.miroza.insta9square.R;
import com.miroza.insta9square.cropimgview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves both as the ratio picker's item listener and as the click listener for the close, rotate,
 * save and watermark views.
 */
public class PanoramaCutImageActivity extends AppCompatActivity implements DividerAdapter.DividerItemListener, View.OnClickListener {

    /**
     * Restored in onCreate from the crop rectangle that onSaveInstanceState stores under
     * "FrameRect"; stays null on a fresh start.
     */
    public RectF frameRect = null;

    public CropImageView cropView;
    public AppCompatImageView closeButton, rotateLeftButton, rotateRightButton;
    public TextView saveButton;

    public AdView adView;

    /**
     * Points at tempFile's file: onCreate sets both from the cached copy, and save can repoint
     * both to a rotated Temp.jpg.
     */
    public Uri imageUri;
    public File tempFile;

    /**
     * Tile grid for slicing; every branch of onItemClick keeps one row, and the default of three
     * columns matches the label preselected at index 2 and the 3:1 frame set in onCreate.
     */
    public int gridColumns = 3, gridRows = 1;
    /**
     * Running number for slice file names, bumped once per tile and reset to 0 in onPostExecute.
     */
    public int sliceCount = 0;

    /**
     * Ten labels where index i stands for i + 1 tiles.
     */
    public ArrayList<SelectableLabel> items;
    public DividerAdapter adapter;

    public ImageView watermarkView;
    public Bitmap watermarkBitmap;

    public ObjectAnimator animator;
    /**
     * Set by the rewarded-ad callback; once true the watermark stays hidden and its animation is
     * not started.
     */
    public boolean watermarkHidden = false;
    /**
     * wasPaused and playTime let onResume seek the watermark animation to where onPause left it.
     */
    public boolean wasPaused = false;
    public long playTime;

    /**
     * Receives the result of cropAsync from the save button and slices it off the UI thread.
     */
    public final BitmapLoadCallback cropListener = new BitmapLoadCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            new SliceTask().execute(bitmap);
        }

        // A failed crop writes no slices; the user is told and the screen stays open.
        @Override
        public void onError(Throwable e) {
            Toast.makeText(getApplicationContext(), R.string.txt_sorry_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Marks only the tapped label as selected and sets columns to position + 1 with a matching
     * (position + 1):1 frame, e.g. position 4 gives five columns and a 5:1 frame. Position 0 also
     * switches the crop mode to SQUARE. A position outside 0 to 9 changes no grid but still clears
     * every selection.
     */
    @Override
    public void onItemClick(int position) {

        for (int i = 0; i < items.size(); i++) {
            SelectableLabel label = items.get(i);
            if (position == i) {
                label.selected = true;

                if (position == 0) {
                    gridColumns = 1;
                    gridRows = 1;
                    cropView.setCropMode(CropImageView.CropMode.SQUARE);
                    cropView.setCustomRatio(1, 1, 350);
                } else if (position == 1) {
                    gridColumns = 2;
                    gridRows = 1;
                    cropView.setCustomRatio(2, 1, 350);
                } else if (position == 2) {
                    gridColumns = 3;
                    gridRows = 1;
                    cropView.setCustomRatio(3, 1, 350);
                } else if (position == 3) {
                    gridColumns = 4;
                    gridRows = 1;
                    cropView.setCustomRatio(4, 1, 350);
                } else if (position == 4) {
                    gridColumns = 5;
                    gridRows = 1;
                    cropView.setCustomRatio(5, 1, 350);
                } else if (position == 5) {
                    gridColumns = 6;
                    gridRows = 1;
                    cropView.setCustomRatio(6, 1, 350);
                } else if (position == 6) {
                    gridColumns = 7;
                    gridRows = 1;
                    cropView.setCustomRatio(7, 1, 350);
                } else if (position == 7) {
                    gridColumns = 8;
                    gridRows = 1;
                    cropView.setCustomRatio(8, 1, 350);
                } else if (position == 8) {
                    gridColumns = 9;
                    gridRows = 1;
                    cropView.setCustomRatio(9, 1, 350);
                } else if (position == 9) {
                    gridColumns = 10;
                    gridRows = 1;
                    cropView.setCustomRatio(10, 1, 350);
                }

            } else {
                label.selected = false;
            }
        }

        // A full refresh redraws both the old and the new selected label.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.panoraClose:
                finish();
                break;
            case R.id.panoraRotatedLeft:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.panoraRotatedRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.panoraSave:
                // With no image loaded, save does nothing.
                if (imageUri != null) {

                    Bitmap bitmap = null;
                    //get bitmap from image
                    try {
                        // A decode failure leaves bitmap null, so the EXIF turn is skipped and the
                        // crop still reads imageUri as is.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // get bitmap exif data
                    int orientation = 0;
                    try {
                        // On older systems orientation stays 0 and no turn is done.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            ExifInterface exif = new ExifInterface(tempFile.getAbsolutePath());
                            // A file with no orientation tag fails requireNonNull and keeps 0.
                            orientation = Integer.parseInt(Objects.requireNonNull(exif.getAttribute(ExifInterface.TAG_ORIENTATION)));
                        }
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    //rotate image to so that it is not 90 deg rotated
                    if (bitmap != null) {
                        // Any nonzero tag rewrites the file; a tag other than the three rotations,
                        // such as 1 for normal, turns by 0. Tag 6 (ORIENTATION_ROTATE_90), for
                        // example, turns the pixels 90 degrees.
                        if (orientation != 0) {
                            // if orientation is 0/ no change not need to check bitmaps
                            Matrix matrix = new Matrix();
                            // An upright picture needs no turn; the others turn by 180, 90 and 270.
                            matrix.setRotate(orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                            // The upright copy goes to Insta9Square/.temp/Temp.jpg, and tempFile
                            // and imageUri are repointed to it so the crop reads upright pixels.
                            // Bitmap.compress writes no EXIF, so a second save finds no tag there
                            // and skips the turn.
                            String path = Environment.getExternalStorageDirectory().toString();
                            File dir = new File(path + "/Insta9Square/" + "/.temp/");
                            dir.mkdirs();
                            File file = new File(dir, "Temp.jpg");
                            tempFile = file;
                            imageUri = Uri.fromFile(file);
                            // Replaces any Temp.jpg left by an earlier save.
                            if (file.exists())
                                file.delete();

                            try (FileOutputStream out = new FileOutputStream(file)) {

                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Crops the file at imageUri; the result or error arrives in cropListener.
                    cropView.cropAsync(imageUri, cropListener);
                }
                break;
            case R.id.nine_square_watermark:
                // A modal dialog with a transparent window and a custom enter and exit animation;
                // it cannot be dismissed by back or an outside tap.
                final Dialog dialog = new WatermarkDialog(PanoramaCutImageActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnim;
                dialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama_cut_image);

        String fileUri = "";
        if (getIntent() != null && getIntent().hasExtra("fileUri")) {
            fileUri = getIntent().getStringExtra("fileUri");
        }

        // A missing or empty "fileUri" extra ends the screen before any view is set up, which is
        // why onPause and onDestroy check adView and animator for null.
        if (TextUtils.isEmpty(fileUri)) {
            Toast.makeText(this, getString(R.string.txt_sorry_something_went_wrong) + "\nSelected image is not valid", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Copying into the cache gives a real file path, which ExifInterface needs on save.
        tempFile = ImageHelper.copyToCache(this, Uri.parse(fileUri));
        imageUri = Uri.fromFile(tempFile);

        adView = findViewById(R.id.adView);
        AdManager.loadBannerAd(adView);

        // The watermark is hidden only when the rewarded ad is dismissed; onResume hides it again
        // if the flag is set.
        AdManager.loadRewardedAd(this, new AdManager.AdDismissCallback() {
            @Override
            public void onDismissed() {
                watermarkHidden = true;
                watermarkView.setVisibility(View.GONE);
            }
        });

        if (savedInstanceState != null) {
            frameRect = savedInstanceState.getParcelable("FrameRect");
        }

        cropView = findViewById(R.id.cropPanoraImageView);

        items = new ArrayList<>();
        // The adapter is built on the empty list and the labels are added afterwards, before the
        // first layout.
        adapter = new DividerAdapter(this, items, this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView_panoraCut);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        items.add(new SelectableLabel(getString(R.string.txt_one)));
        items.add(new SelectableLabel(getString(R.string.txt_two)));
        items.add(new SelectableLabel(getString(R.string.txt_three)));
        items.add(new SelectableLabel(getString(R.string.txt_four)));
        items.add(new SelectableLabel(getString(R.string.txt_five)));
        items.add(new SelectableLabel(getString(R.string.txt_six)));
        items.add(new SelectableLabel(getString(R.string.txt_seven)));
        items.add(new SelectableLabel(getString(R.string.txt_eight)));
        items.add(new SelectableLabel(getString(R.string.txt_nine)));
        items.add(new SelectableLabel(getString(R.string.txt_ten)));

        // Preselects "three" so the picker matches the default three columns and 3:1 frame.
        items.get(2).selected = true;

        ImageHelper.showImage(getApplicationContext(), String.valueOf(imageUri), cropView);
        closeButton = findViewById(R.id.panoraClose);
        rotateLeftButton = findViewById(R.id.panoraRotatedLeft);
        rotateRightButton = findViewById(R.id.panoraRotatedRight);
        saveButton = findViewById(R.id.panoraSave);

        watermarkView = findViewById(R.id.nine_square_watermark);
        watermarkView.setOnClickListener(this);

        // Ad dismissal is reported later through the callback, so at this point watermarkHidden is
        // normally still false and the watermark starts visible.
        if (watermarkHidden) {
            watermarkView.setVisibility(View.GONE);
        } else {
            watermarkView.setVisibility(View.VISIBLE);
        }

        ImageHelper.showImage(getApplicationContext(), String.valueOf(imageUri), cropView);
        cropView.setCustomRatio(3, 1, 350);

        closeButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The watermark is sized to a fifth of the screen width with its aspect kept: a 1080 px
        // wide screen and a 400 x 100 source give 216 x 54.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_square_watermark);
        final int sourceBitmapHeight = watermarkBitmap.getHeight();
        final int sourceBitmapWidth = watermarkBitmap.getWidth();
        int desiredWidth = screenWidth / 5;
        int desiredHeight = (int) (((float) sourceBitmapHeight / sourceBitmapWidth) * desiredWidth);
        watermarkBitmap = BitmapResizer.resize(watermarkBitmap, desiredWidth, desiredHeight);

        // The tag tracks which face is showing: "ninesquare" or "tap" face forward, or their
        // "_rev" mirrored forms while the back faces the user.
        watermarkView.setTag("ninesquare");
        watermarkView.getLayoutParams().width = desiredWidth;
        watermarkView.getLayoutParams().height = desiredHeight;

        watermarkView.setImageResource(R.drawable.nine_square_watermark);

        // The four values split 1200 ms into three 400 ms parts, and the middle part holds at 90
        // degrees, so the view pauses edge-on.
        animator = ObjectAnimator.ofFloat(watermarkView, "rotationY", 0f, 90f, 90f, 180f);
        animator.setDuration(1200);
        animator.setStartDelay(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The swap happens edge-on, at 90 degrees, where it cannot be seen. A mirrored
                // drawable is used because the view shows its back for the rest of the turn, e.g.
                // "ninesquare" becomes "tap_rev".
                if (watermarkView.getRotationY() == 90) {
                    if (watermarkView.getTag().equals("ninesquare")) {
                        watermarkView.setImageResource(R.drawable.tap_to_remove_reverse);
                        watermarkView.setTag("tap_rev");
                    } else if (watermarkView.getTag().equals("tap")) {
                        watermarkView.setImageResource(R.drawable.nine_square_watermark_reverse);
                        watermarkView.setTag("ninesquare_rev");
                    }
                }

                // At the end value of 180 the mirrored face is swapped for its forward form.
                // Because the next cycle starts again at 0, the two faces alternate from cycle to
                // cycle.
                if (watermarkView.getRotationY() != 180) {
                    return;
                } else if (watermarkView.getTag().equals("tap_rev")) {
                    watermarkView.setImageResource(R.drawable.tap_to_remove);
                    watermarkView.setTag("tap");
                } else if (watermarkView.getTag().equals("ninesquare_rev")) {
                    watermarkView.setImageResource(R.drawable.nine_square_watermark);
                    watermarkView.setTag("ninesquare");
                }
            }
        });

        // Restarting on end makes the flip loop, with the two-second start delay before each
        // cycle, until onDestroy stops it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator.start();
            }
        });

        // Starting only when not hidden keeps a dismissed watermark still.
        if (!watermarkHidden) animator.start();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        wasPaused = true;


        // The position is saved only while the watermark is showing; otherwise the last saved
        // playTime is kept.
        if (!watermarkHidden) {
            if (animator != null) {
                playTime = animator.getCurrentPlayTime();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        if (watermarkHidden) {
            watermarkView.setVisibility(View.GONE);
        }

        // Seeks the animation back to where it was at pause time after any pause.
        if (wasPaused) {
            if (animator != null) {
                animator.setCurrentPlayTime(playTime);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (animator != null) {
            // Cancel fires onAnimationEnd, whose listener would start the animator again, so the
            // listeners are removed first to end the loop.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The crop rectangle saved here is what onCreate restores into frameRect.
        outState.putParcelable("FrameRect", cropView.getActualCropRect());
        outState.putParcelable("SourceUri", cropView.getSourceUri());
    }

    /**
     * Runs in three steps: onPreExecute on the UI thread names the output folder and shows a
     * spinner, doInBackground writes the tiles, and onPostExecute opens the grid screen and closes
     * this one. The result is always null.
     */
    public class SliceTask extends AsyncTask<Bitmap, Void, Bitmap> {

        public ProgressDialog progressDialog;
        public String folderName;

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap input = bitmaps[0];
            // Slices are read as [column][row], and rows are the outer loop, so numbering runs
            // left to right: three columns give Insta9Square_1.jpg to Insta9Square_3.jpg.
            Bitmap[][] bitmapSlices = ImageHelper.splitGrid(input, gridColumns, gridRows);

            for (int y = 0; y < gridRows; y++) {
                for (int x = 0; x < gridColumns; x++) {
                    Bitmap bitmap = bitmapSlices[x][y];
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path + "/Insta9Square/" + folderName);
                    if (!dir.exists())
                        dir.mkdirs();
                    sliceCount++;
                    String file_name = "Insta9Square_" + sliceCount + ".jpg";
                    File file = new File(dir, file_name);
                    // Static fields shared with the other screens: the folder is overwritten and
                    // each file name is appended to the list without clearing it here.
                    YourGridsActivity.savedDirectory = dir;
                    InstaGridActivity.gridImageNames.add(file_name);
                    if (file.exists())
                        file.delete();

                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Tiles are written at quality 100, while the rotated temp copy is written
                        // at 80.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The text form of the current time names the folder, so each slicing run in a
            // different millisecond writes to its own folder.
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            folderName = timestamp.toString();
            progressDialog = new ProgressDialog(PanoramaCutImageActivity.this);
            progressDialog.setMax(100);
            progressDialog.setMessage(getString(R.string.txt_slicing));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Skipping show while finishing avoids attaching a dialog to a closing window.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Intent intent = new Intent(getApplicationContext(), YourGridsActivity.class);
            intent.putExtra("intentData", "pc");
            // The "column" extra is the full size of the shared name list, which includes any
            // names already there before this run.
            intent.putExtra("column", InstaGridActivity.gridImageNames.size());
            startActivity(intent);

            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Resets the counter so the next run starts numbering at 1.
            sliceCount = 0;
            finish();
        }
    }
}
