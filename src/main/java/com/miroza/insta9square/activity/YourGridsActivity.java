/*
 * Shows the grid images saved by the grid screen and lets the user share them. onCreate reads a
 * mode string ("sq", "pc" or "gm") and a column count from the launching Intent. It then shows one
 * of three views: a single square preview, a GridView whose tiles ImagePagerAdapter sizes, or a
 * RecyclerView driven by ImageGridAdapter. Every path builds file paths from the static
 * InstaGridActivity.gridImageNames list plus savedDirectory, and onDestroy clears that list. The
 * static imageUri feeds the Instagram button, while shareImages sends every tile at once. A
 * ResultLoadTask started at the end of onCreate holds a progress dialog for a fixed delay before
 * offering a fullscreen ad.
 */
package com.miroza.insta9square.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imaging.ImageHelper;
import app.callback.YourGridsListener;
import app.callback.EmptyActionCallback;
import app.grid.ImageGridAdapter;
import app.ads.AdManager;
import app.ads.PrefsManager;

import com.google.android.gms.ads.AdView;
import com.miroza.insta9square.R;
import com.miroza.insta9square.utils.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class YourGridsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. "sq" mode sets it to a FileProvider content URI,
     * "gm" mode resets it to null, and the Instagram branch of onClick sends whatever it holds.
     */
    public static Uri imageUri;
    public LinearLayout backButton;
    public LinearLayout homeButton;
    public LinearLayout sendImageButton;
    public SquareImageView squareImage;

    public GridView imageGrid;
    public LinearLayout shareFacebookButton;
    public LinearLayout shareWhatsappButton;
    public LinearLayout shareInstagramButton;
    public TextView staticText;
    /**
     * Decimal text of the int "column" extra, or "0" when the extra is absent. It is compared as
     * text in onCreate and getView, and parsed back to an int for the GridLayoutManager.
     */
    public String column = null;

    public AppCompatImageView shareInstaView;
    public AppCompatImageView savePhotoView;

    /**
     * onClick sets this right before calling shareImages, which picks the target package from it.
     */
    public String shareTarget;
    /**
     * The screen mode from the "intentData" extra, or "" when the extra is absent; onCreate,
     * onClick and getView all branch on it.
     */
    public String intentData = null;

    public AdView adView;

    /**
     * shareImages appends to this static list on every call and this class never clears it, so
     * sharing twice stores each path twice.
     */
    public static ArrayList<String> sharedPaths = new ArrayList<>();
    /**
     * Prefix of every tile path built by onCreate, shareImages and getView; this class only reads
     * it.
     */
    public static File savedDirectory;

    @Override
    public void onClick(View view) {
        // All six buttons register this activity as their listener at the end of onCreate, so the
        // view id alone picks the action.
        switch (view.getId()) {

            case R.id.backActivity:
                finish();
                break;

            case R.id.home:

                // CLEAR_TOP brings an existing MainActivity forward and drops the activities above
                // it; finish then also closes this screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.sendimage:
                shareTarget = "shareUs";
                shareImages();
                break;
            case R.id.shareFacebook:
                shareTarget = "facebook";
                shareImages();
                break;
            case R.id.shareInstagram:
                shareTarget = "instagram";
                // Outside "pc" mode this sends the single imageUri to Instagram. In "pc" mode it
                // only swaps the share icon for the save icon and shows the saved toast; nothing
                // is written to disk here.
                if (intentData != null && !intentData.equals("pc")) {

                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);

                        // The Instagram package is targeted only when installed. If it is absent,
                        // or building or starting the intent throws, control falls through to the
                        // install toast; the return skips that toast after a successful start.
                        if (isPackageInstalled("com.instagram.android")) {
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.setType("image/jpeg");
                            // imageUri is the static field of this class: the tile tapped on
                            // this "gm" screen (null until one is), the saved picture in "sq" mode.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            startActivity(shareIntent);
                            return;
                        }
                    } catch (Exception exception) {
                    }
                    Toast.makeText(getApplicationContext(), R.string.txt_install_instagram_first, Toast.LENGTH_SHORT).show();

                } else {

                    // Same icon swap that onCreate does for "pc" mode.
                    shareInstaView.setVisibility(View.GONE);
                    savePhotoView.setVisibility(View.VISIBLE);
                    Toast.makeText(this, R.string.txt_photo_saved_successfully, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareWhatsapp:
                shareTarget = "whatsapp";
                shareImages();
                break;
        }
    }

    @SuppressLint({"SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so the percentOfWidth and percentOfHeight helpers always
        // measure a portrait display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_your_grids);

        adView = findViewById(R.id.adView);
        AdManager.loadBannerAd(adView);

        Intent grid = getIntent();
        // A missing extra gives "" rather than null, which the emptiness check just below catches.
        intentData = grid.getExtras() != null && grid.getExtras().containsKey("intentData") ? grid.getExtras().getString("intentData") : "";
        column = String.valueOf(grid.getExtras() != null && grid.getExtras().containsKey("column") ? grid.getExtras().getInt("column") : 0);

        // finish() does not return from onCreate, so setup still runs with the empty mode. That
        // takes the else branch, which hides both image views and shows nothing.
        if (TextUtils.isEmpty(intentData)) {
            Toast.makeText(this, getString(R.string.txt_sorry_something_went_wrong) + "\nSelected image is not valid", Toast.LENGTH_SHORT).show();
            finish();
        }

        backButton = findViewById(R.id.backActivity);
        homeButton = findViewById(R.id.home);
        shareFacebookButton = findViewById(R.id.shareFacebook);
        shareWhatsappButton = findViewById(R.id.shareWhatsapp);
        shareInstagramButton = findViewById(R.id.shareInstagram);
        imageGrid = findViewById(R.id.showImageGrid);
        sendImageButton = findViewById(R.id.sendimage);
        squareImage = findViewById(R.id.squreImages);
        shareInstaView = findViewById(R.id.shareInsta);
        savePhotoView = findViewById(R.id.savePhoto);
        staticText = findViewById(R.id.staticText);

        if (intentData != null) {
            if (intentData.equals("sq")) {
                // Only the first name is shown. The other names are still shared in full by
                // shareImages.
                if (InstaGridActivity.gridImageNames != null && InstaGridActivity.gridImageNames.size() > 0) {
                    staticText.setText("");
                    imageGrid.setVisibility(View.GONE);
                    squareImage.setVisibility(View.VISIBLE);
                    // The plain path string is used for the on-screen preview, while other apps
                    // get the FileProvider URI built from the same file.
                    final String imagePath = savedDirectory + "/" + InstaGridActivity.gridImageNames.get(0);
                    final Uri imageUri = Uri.parse(imagePath);
                    squareImage.setImageURI(imageUri);
                    // The Instagram button posts this picture.
                    YourGridsActivity.imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath));
                }
            } else {
                // Both views are hidden first, and each mode re-shows only what it uses. Any mode
                // other than "pc" or "gm" leaves both hidden.
                squareImage.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
                imageGrid.setColumnWidth(GridView.AUTO_FIT);
                imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                if (intentData.equals("pc")) {
                    staticText.setText(R.string.txt_save_the_photos_them_to_instagram_all);
                    shareInstaView.setVisibility(View.GONE);
                    savePhotoView.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.VISIBLE);
                    boolean columnsMatched = true;
                    // column is digit text such as "3", and each branch compares it with a string
                    // resource. When none of them is equal, setNumColumns is not called.
                    if (column.equalsIgnoreCase(getString(R.string.txt_one))) {
                        imageGrid.setNumColumns(1);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_two))) {
                        imageGrid.setNumColumns(2);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_three))) {
                        imageGrid.setNumColumns(3);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_four))) {
                        imageGrid.setNumColumns(4);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_five))) {
                        imageGrid.setNumColumns(5);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_six))) {
                        imageGrid.setNumColumns(6);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_seven))) {
                        imageGrid.setNumColumns(7);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_eight))) {
                        imageGrid.setNumColumns(8);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_nine))) {
                        imageGrid.setNumColumns(9);
                    } else if (column.equalsIgnoreCase(getString(R.string.txt_ten))) {
                        imageGrid.setNumColumns(10);
                    } else {
                        columnsMatched = false;
                    }
                    // Gravity is only applied when a known column count was set
                    if (columnsMatched) {
                        imageGrid.setGravity(Gravity.CENTER);
                    }
                } else if (intentData.equals("gm")) {
                    imageUri = null;
                    // ImageGridAdapter reads its directory from this static field rather than from
                    // a constructor argument, so it must be set before the adapter is built.
                    ImageGridAdapter.imageDir = savedDirectory;
                    RecyclerView imagedata = findViewById(R.id.displayImages);
                    // column comes from String.valueOf(int), so parseInt reads back the same
                    // number.
                    GridLayoutManager layoutManager = new GridLayoutManager(this, Integer.parseInt(column));
                    imagedata.setLayoutManager(layoutManager);
                    imagedata.setHasFixedSize(true);
                    // Builds labels 1..n, then reverses them, so the first name is paired with n.
                    // For 9 images the list is 9, 8, …, 1.
                    ArrayList<Integer> integers = new ArrayList<>();
                    for (int i = 0; i < InstaGridActivity.gridImageNames.size(); i++) {
                        integers.add(i + 1);
                    }
                    Collections.reverse(integers);

                    ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, InstaGridActivity.gridImageNames, integers, new YourGridsListener(this));
                    imagedata.setAdapter(imageGridAdapter);
                    imageGrid.setVisibility(View.GONE);
                }

                // The GridView adapter is set whenever names exist, including "gm" mode, where the
                // GridView stays hidden.
                if (InstaGridActivity.gridImageNames != null && InstaGridActivity.gridImageNames.size() > 0) {
                    imageGrid.setAdapter(new ImagePagerAdapter(this, InstaGridActivity.gridImageNames));
                }
            }
        }

        sendImageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        shareFacebookButton.setOnClickListener(this);
        shareWhatsappButton.setOnClickListener(this);
        shareInstagramButton.setOnClickListener(this);

        // The ad is loaded here under the "finalResultScreen" key, and ResultLoadTask later
        // decides whether to show it.
        AdManager.loadFullscreenAd(this, "finalResultScreen");
        new ResultLoadTask().execute();
    }

    @Override
    public void onDestroy() {
        if (null != adView) {
            adView.destroy();
        }
        // The name list is static and shared, so screens that read it after this point see it
        // empty.
        InstaGridActivity.gridImageNames.clear();
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public class ResultLoadTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(YourGridsActivity.this);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.txt_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Skips showing the dialog when onCreate has already called finish because of an empty
            // mode.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A fixed 2.5-second wait; nothing is loaded in the background, it only keeps the
                // dialog up before the ad.
                Thread.sleep(2500);
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only show the ad while the app is in the foreground
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                // Passes the interval stored under PREF_ON_RESULT_SCREEN_DISPLAY_CLICKS_COUNT,
                // which falls back to 1 when unset, along with the counter key
                // PREF_ON_FINAL_RESULT_DISPLAY_CLICKS.
                AdManager.showFullscreenAdEveryNth("PREF_ON_FINAL_RESULT_DISPLAY_CLICKS",
                        PrefsManager.getInstance().preferences.getInt("PREF_ON_RESULT_SCREEN_DISPLAY_CLICKS_COUNT", 1), false, new EmptyActionCallback(this));
            } else {
                Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
            }

            // The dialog is dismissed only if it was actually shown and the activity is still
            // alive.
            if (!isFinishing() && null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    @Override
    public void onPause() {
        if (null != adView) {
            // Pauses the banner while the screen is not in front; onResume resumes it and
            // onDestroy releases it.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adView) {
            adView.resume();
        }
    }

    public final boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which turns into false.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the action-bar up item. It is a different id from the app's own
        // R.id.home handled in onClick.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public void shareImages() {
        try {
            // With no names there is nothing to share, so the method returns without a toast.
            if (InstaGridActivity.gridImageNames == null || InstaGridActivity.gridImageNames.size() <= 0) {
                return;
            }

            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < InstaGridActivity.gridImageNames.size(); i++) {
                // The same path is stored as text in sharedPaths and as a File for the URI
                // conversion below.
                sharedPaths.add(savedDirectory + "/" + InstaGridActivity.gridImageNames.get(i));
                files.add(new File(savedDirectory + "/" + InstaGridActivity.gridImageNames.get(i)));
            }

            ArrayList<Uri> imageUris = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                // The authority is the package name plus ".provider". getUriForFile throws for a
                // file outside that provider's configured paths, and the catch at the end turns
                // that into a toast.
                imageUris.add(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", files.get(i)));
            }

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // "facebook" and "whatsapp" pin the intent to their package after an install check.
            // "shareUs" sets no package, so any app that accepts several JPEGs can take it.
            if (shareTarget.equals("facebook")) {
                if (!isPackageInstalled("com.facebook.katana")) {
                    Toast.makeText(getApplicationContext(), R.string.txt_Install_facebook_app_and_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                sharingIntent.setPackage("com.facebook.katana");
            } else if (shareTarget.equals("whatsapp")) {
                if (!isPackageInstalled("com.whatsapp")) {
                    Toast.makeText(getApplicationContext(), R.string.txt_install_whatsapp_app_and_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                sharingIntent.setPackage("com.whatsapp");
            } else if (shareTarget.equals("shareUs")) {
            }

            // The caption ends with a store link built from this app's package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + "  " + getResources().getString(R.string.app_name) + ". \n " + getResources().getString(R.string.sharetext1) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n ");
            sharingIntent.setType("image/jpeg");
            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(sharingIntent);
        } catch (Exception unused) {
            // Any failure in this method ends here, including having no app to handle the intent.
            Toast.makeText(this, getString(R.string.txt_sorry_something_went_wrong) + "\nSo Creation was saved in your gallery", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Backs the GridView in "pc" mode with one image view per saved tile name.
     */
    public class ImagePagerAdapter extends BaseAdapter {
        public Activity context;
        public ArrayList<String> paths;

        public ImagePagerAdapter(YourGridsActivity activity, ArrayList<String> paths) {
            this.context = activity;
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int i) {
            return paths.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so the ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new view is built on each call and the recycled view is ignored. It gets 10 pixels
            // of padding on the left and right.
            AppCompatImageView shapeIV = new AppCompatImageView(context, null);
            shapeIV.setPadding(10, 0, 10, 0);
            // Builds the tile path from the static name list rather than from paths; onCreate
            // passes that same list in as paths.
            final Uri imageUri = Uri.parse(savedDirectory + "/" + InstaGridActivity.gridImageNames.get(position));
            if (intentData.equals("pc")) {
                ImageHelper.showImage(getApplicationContext(), String.valueOf(imageUri), shapeIV);
                // The tile size depends on column. For example, on a 1080×1920 display with column
                // "3", the tile is percentOfWidth(30) = 10×30 = 300 pixels wide and
                // percentOfHeight(30) = 19×30 = 570 pixels high.
                if (column.equals("1")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(70), percentOfHeight(70)));
                } else if (column.equals("2")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(35), percentOfHeight(35)));
                } else if (column.equals("3")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(30), percentOfHeight(30)));
                } else if (column.equals("4")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(20), percentOfHeight(20)));
                } else if (column.equals("5")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(18), percentOfHeight(18)));
                } else if (column.equals("6")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(15), percentOfHeight(15)));
                } else if (column.equals("7")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(13), percentOfHeight(13)));
                } else if (column.equals("8")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(12), percentOfHeight(12)));
                } else if (column.equals("9")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(11), percentOfHeight(11)));
                } else if (column.equals("10")) {
                    shapeIV.setLayoutParams(new AbsListView.LayoutParams(percentOfWidth(10), percentOfHeight(10)));
                }
            } else if (intentData.equals("gm")) {
            }
            return shapeIV;
        }
    }

    public int percentOfHeight(int percent) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The division comes first, so the pixels per percent are truncated. For 1920 pixels,
        // 1920/100 = 19, and 30 percent gives 570 rather than 576.
        int height = displaymetrics.heightPixels / 100;
        return height * percent;
    }

    public int percentOfWidth(int percent) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Same truncation as percentOfHeight. For 1080 pixels, 1080/100 = 10, so 35 percent gives
        // 350.
        int width = displaymetrics.widthPixels / 100;
        return width * percent;
    }

}
