/*
 * Loads a picked image, shows it sharp in a square view over a blurred copy of itself, and saves
 * the combined layout as a JPEG. onCreate copies the image from the "fileUri" extra into a cached
 * file and starts ImageNormalizeTask, which rotates it by its EXIF orientation; that task's
 * onPostExecute starts BackgroundLoadTask, which decodes the result, blurs it with applyBlur as
 * the background and shows the original in squareImage. The two tasks and onCreate share
 * selectedImage and imageFileUri, so the chained start order lets the load task see any rotated
 * temp file. Dialogs change the background colour or blur radius, and the removed flag, set by the
 * rewarded ad callback, hides the animated watermark on screen and keeps it off saved images.
 */
package com.miroza.insta9square.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import b.b.k.g0;

import c.c.a.d_2;
import c.c.a.e_2;
import c.c.a.h_2;
import c.c.a.l.a_2;
import c.c.a.l.b_2;
import c.c.a.l.c_2;
import app.imaging.ImageHelper;
import app.imaging.BitmapResizer;
import app.callback.SizeMakerButtonListener;
import app.callback.SizeSeekBarListener;
import app.ads.AdManager;
import com.app.core.ads.WatermarkDialog;

import com.google.android.gms.ads.AdView;
import com.miroza.insta9square.R;
import com.miroza.insta9square.utils.SquareImageView;
import com.miroza.insta9square.utils.SquareRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SquareSizeMakerActivity extends AppCompatActivity implements View.OnClickListener {
    public SquareImageView squareImage;
    public AppCompatImageView backgroundImage;
    public SquareRelativeLayout canvasLayout;
    public ProgressDialog progressDialog;
    /**
     * applyBlur reads this on every call, and ScriptIntrinsicBlur only accepts radii above 0 up to
     * 25, so anything that sets it must stay in that range; blurProgress is only the seek bar's
     * start position.
     */
    public float blurRadius = 10f;
    public int blurProgress = 10;
    /**
     * Starts as the cached copy made in onCreate and is replaced by the rotated temp file when
     * ImageNormalizeTask rewrites the image.
     */
    public File selectedImage;
    /**
     * Always built with Uri.fromFile in this class, so it holds a file scheme uri that
     * BackgroundLoadTask resolves to a path.
     */
    public Uri imageFileUri;
    public AdView adView;
    /**
     * The scaled copy drawn into saved images; watermarkImg is only the on-screen view and shows
     * the unscaled drawable resized by its layout params.
     */
    public Bitmap watermarkBitmap;
    public ImageView watermarkImg;
    public ObjectAnimator anim_watermark_img;
    /**
     * Written in onPause and sought back to in onResume so the flip animation resumes near where
     * it left off.
     */
    public long mCurrentPlayTime;
    /**
     * Set only by the rewarded ad dismiss callback; nothing here sets it back to false, so once
     * the watermark is removed it stays removed for this activity.
     */
    public boolean removed = false;
    /**
     * Set in onPause and never cleared, so every resume after the first pause seeks the animator.
     */
    public boolean paused = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.squareSizeClose:
                finish();
                break;
            // Back presses and outside taps do not close this dialog, because it is made
            // non-cancelable before it is shown.
            case R.id.nine_square_watermark:
                Dialog dialog = new WatermarkDialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnim;
                dialog.show();
                break;
            case R.id.squareSizeColorsBoxs:
                showEditDialog(1);
                break;
            case R.id.squareBlurBoxs:
                showEditDialog(2);
                break;
            case R.id.squareSizeSave:
                String storagePath = Environment.getExternalStorageDirectory().toString();
                File directory = new File(storagePath + "/Insta9Square");
                // The result of mkdirs is ignored; when the folder already exists it returns false
                // and the save carries on.
                directory.mkdirs();
                // The name carries the time of the save in milliseconds, so it never takes the name of
                // an earlier save in the same folder.
                String fileName = "Insta9Square_" + System.currentTimeMillis() + ".jpg";
                File file = new File(directory + "/" + fileName);
                // The static field is set before YourGridsActivity is started below, so that
                // screen can read the folder the file went into.
                YourGridsActivity.savedDirectory = directory;

                try {
                    // The drawing cache renders the layout as it looks now, meaning the background
                    // colour or blurred image plus the square image, and the copy is taken before
                    // the cache is turned off again.
                    canvasLayout.setDrawingCacheEnabled(true);
                    Bitmap savedBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                    if (!removed) {
                        Canvas bitmapCanvas = new Canvas(savedBitmap); //Subtracting height and width from bitmap
                        // The watermark goes in the bottom-right corner: on a 1080x1080 capture
                        // with a 216x54 watermark it is drawn at x 864, y 1026.
                        bitmapCanvas.drawBitmap(watermarkBitmap, (savedBitmap.getWidth() - watermarkBitmap.getWidth()), (savedBitmap.getHeight() - watermarkBitmap.getHeight()), null);

                    }
                    canvasLayout.setDrawingCacheEnabled(false);
                    // Try-with-resources closes the stream even when compress or flush throws;
                    // JPEG quality 100 is the highest the encoder takes.
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                    // The name is recorded once the file is written.
                    InstaGridActivity.gridImageNames.add(fileName);
                    // Two activities are started one after another: the grid list first, then an
                    // outside viewer for the new file stacked above it.
                    Intent intent = new Intent(getApplicationContext(), YourGridsActivity.class);
                    intent.putExtra("intentData","sq");
                    startActivity(intent);

                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    // Another app may open the file only through the app's FileProvider.
                    intent2.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "image/*");
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent2);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.txt_sorry_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_size_maker);
        // Stays empty unless the extra is present, and an empty value ends the screen before any
        // view is set up.
        String imgUri = "";
        //Image Loading
        if (getIntent() != null && getIntent().hasExtra("fileUri"))
            imgUri = getIntent().getStringExtra("fileUri");

        if (TextUtils.isEmpty(imgUri)) {
            Toast.makeText(this, getString(R.string.txt_sorry_something_went_wrong) + "\nSelected image is not valid", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //Initialising ProgressDialog and Loading Image
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.txt_please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        selectedImage = ImageHelper.copyToCache(this, Uri.parse(imgUri));
        if (selectedImage != null) {
            imageFileUri = Uri.fromFile(selectedImage);
        }

        // An unresolved image closes the screen with a toast; the wait dialog goes with it.
        if (imageFileUri == null || selectedImage == null) {
            Toast.makeText(this, R.string.txt_sorry_something_went_wrong, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            finish();
            return;
        }

        adView = findViewById(R.id.adView);

        AdManager.loadBannerAd(adView);
        // When the rewarded ad is dismissed, the flag is set and the watermark view is hidden;
        // saving and onResume read the same flag later.
        AdManager.loadRewardedAd(this, new AdManager.AdDismissCallback() {
            @Override
            public void onDismissed() {
                removed = true;
                watermarkImg.setVisibility(View.GONE);
            }
        });

        // Initializing Activities UI components
        findViewById(R.id.squareSizeClose).setOnClickListener(this);
        findViewById(R.id.squareSizeColorsBoxs).setOnClickListener(this);
        findViewById(R.id.squareBlurBoxs).setOnClickListener(this);
        findViewById(R.id.squareSizeSave).setOnClickListener(this);
        squareImage = findViewById(R.id.squareSizeImage);
        backgroundImage = findViewById(R.id.bgimage);
        canvasLayout = findViewById(R.id.imageViewBackgoundlayer);
        watermarkImg = findViewById(R.id.nine_square_watermark);

        watermarkImg.setOnClickListener(this);

        // The starting visibility follows the removed flag.
        if (removed) {
            watermarkImg.setVisibility(View.GONE);
        } else {
            watermarkImg.setVisibility(View.VISIBLE);
        }

        // Starts the normalize-then-load chain; the wait dialog shown above covers both steps.
        new ImageNormalizeTask().execute();

        // Loading the bitmap of watermark, scaled to a fifth of the screen width
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        watermarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.nine_square_watermark);
        int bitH = watermarkBitmap.getHeight();
        int bitW = watermarkBitmap.getWidth();
        int watermarkWidth = screenWidth / 5;
        // The height keeps the asset's height-to-width ratio. For example, a 400x100 asset on a
        // 1080 px screen gives 216 wide by 54 high.
        int watermarkHeight = (int) ((float) bitH / bitW * watermarkWidth);
        watermarkBitmap = BitmapResizer.resize(watermarkBitmap, watermarkWidth, watermarkHeight);
        watermarkImg.setTag("ninesquare");
        watermarkImg.getLayoutParams().width = watermarkWidth;
        watermarkImg.getLayoutParams().height = watermarkHeight;

        watermarkImg.setImageResource(R.drawable.nine_square_watermark);

        // With four values over 1200 ms each segment lasts 400 ms, so the view turns edge-on by
        // 400 ms, holds at exactly 90 degrees until 800 ms, then turns to 180; the hold gives the
        // equality checks below frames where they match.
        anim_watermark_img = ObjectAnimator.ofFloat(watermarkImg, "rotationY", 0.f, 90.f, 90.f, 180.f);
        anim_watermark_img.setDuration(1200);
        anim_watermark_img.setStartDelay(2000);
        anim_watermark_img.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // The tag steps through ninesquare, tap_rev, tap, ninesquare_rev and back over two
                // runs, swapping the image once at 90 and once at 180 degrees per run; the
                // reversed drawables are shown while the view is turned past 90, which mirrors
                // them.
                if (watermarkImg.getRotationY() == 90.f) {
                    if (watermarkImg.getTag().equals("ninesquare")) {
                        watermarkImg.setImageResource(R.drawable.tap_to_remove_reverse);
                        watermarkImg.setTag("tap_rev");
                    }
                    else if (watermarkImg.getTag().equals("tap")) {
                        watermarkImg.setImageResource(R.drawable.nine_square_watermark_reverse);
                        watermarkImg.setTag("ninesquare_rev");
                    }
                }

                if (watermarkImg.getRotationY() == 180.f) {
                    if (watermarkImg.getTag().equals("tap_rev")) {
                        watermarkImg.setImageResource(R.drawable.tap_to_remove);
                        watermarkImg.setTag("tap");
                    }
                    else if (watermarkImg.getTag().equals("ninesquare_rev")) {
                        watermarkImg.setImageResource(R.drawable.nine_square_watermark);
                        watermarkImg.setTag("ninesquare");
                    }
                }
            }
        });

        anim_watermark_img.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from onAnimationEnd loops the flip until onDestroy stops it, with the
                // 2000 ms start delay repeated before each run.
                anim_watermark_img.start();
            }
        });

        // The flip loop only starts while the watermark is shown.
        if (!removed) {
            anim_watermark_img.start();
        }
    }

    /**
     * An argument of 1 opens the colour picker and 2 opens the blur dialog; any other value does
     * nothing.
     */
    public void showEditDialog(int i) {
        if (i == 1) {
            // From here to the show call the picker is set up on the builder's fields in a fixed
            // order: title, first colour, renderer and density, the two buttons, then the optional
            // sliders, text entry and preview row.
            c_2 colorPickerDialogBuilder = new c_2(this);
            colorPickerDialogBuilder.a.setTitle("Choose color");
            // The first slot of the starting colour array is set to white before the picker reads
            // the array below.
            colorPickerDialogBuilder.p[0] = ContextCompat.getColor(this, R.color.white);
            c.c.a.m.c_2 renderer = g0.q0(e_2.a_2.FLOWER);
            colorPickerDialogBuilder.c_3.setRenderer(renderer);
            colorPickerDialogBuilder.c_3.setDensity(12);
            String positiveText = getString(R.string.txt_ok);
            // setBackgroundColor replaces the view's background drawable, so picking a colour
            // takes the place of the blurred image set by BackgroundLoadTask.
            a_2 positiveListener = new a_2() {
                @Override
                public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    backgroundImage.setBackgroundColor(selectedColor);
                }
            };
            AlertDialog.Builder alertBuilder = colorPickerDialogBuilder.a;
            b_2 positiveClickListener = new b_2(colorPickerDialogBuilder, positiveListener);
            alertBuilder.setPositiveButton(positiveText, positiveClickListener);
            String negativeText = getString(R.string.txt_cancel);
            // The empty listener still closes the dialog, since AlertDialog buttons dismiss it by
            // default.
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            colorPickerDialogBuilder.a.setNegativeButton(negativeText, negativeListener);
            Context context = colorPickerDialogBuilder.a.getContext();
            // Apply the initial colors to the picker view
            e_2 pickerView = colorPickerDialogBuilder.c_3;
            Integer[] initialColors = colorPickerDialogBuilder.p;
            int startIndex = colorPickerDialogBuilder.c(initialColors);
            pickerView.k_2 = initialColors;
            pickerView.l = startIndex;
            // An empty slot at the start index falls back to white.
            Integer startColor = initialColors[startIndex];
            pickerView.c(startColor == null ? Color.WHITE : startColor, true);
            colorPickerDialogBuilder.c_3.setShowBorder(colorPickerDialogBuilder.j);
            if (colorPickerDialogBuilder.h) {
                LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        c_2.a(context, h_2.default_slider_height));
                (colorPickerDialogBuilder.d = new c.c.a.n.c_2(context)).setLayoutParams(sliderParams);
                colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.d);
                colorPickerDialogBuilder.c_3.setLightnessSlider(colorPickerDialogBuilder.d);
                colorPickerDialogBuilder.d.setColor(colorPickerDialogBuilder.b(colorPickerDialogBuilder.p));
                colorPickerDialogBuilder.d.setShowBorder(colorPickerDialogBuilder.j);
            }
            if (colorPickerDialogBuilder.i) {
                LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        c_2.a(context, h_2.default_slider_height));
                (colorPickerDialogBuilder.e = new c.c.a.n.b_2(context)).setLayoutParams(sliderParams);
                colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.e);
                colorPickerDialogBuilder.c_3.setAlphaSlider(colorPickerDialogBuilder.e);
                colorPickerDialogBuilder.e.setColor(colorPickerDialogBuilder.b(colorPickerDialogBuilder.p));
                colorPickerDialogBuilder.e.setShowBorder(colorPickerDialogBuilder.j);
            }
            if (colorPickerDialogBuilder.k) {
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                (colorPickerDialogBuilder.f = (EditText) View.inflate(context, c.c.a.j.color_edit, null))
                        .setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                colorPickerDialogBuilder.f.setSingleLine();
                colorPickerDialogBuilder.f.setVisibility(View.GONE);
                // The length fits a hex colour text with or without two alpha digits, for example
                // #AARRGGBB at 9 characters when the alpha slider is on, #RRGGBB at 7 otherwise.
                int maxLength = colorPickerDialogBuilder.i ? 9 : 7;
                colorPickerDialogBuilder.f.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.f, editParams);
                colorPickerDialogBuilder.f.setText(g0.c0(colorPickerDialogBuilder.b(colorPickerDialogBuilder.p), colorPickerDialogBuilder.i));
                colorPickerDialogBuilder.c_3.setColorEdit(colorPickerDialogBuilder.f);
            }
            if (colorPickerDialogBuilder.l) {
                (colorPickerDialogBuilder.g = (LinearLayout) View.inflate(context, c.c.a.j.color_preview, null)).setVisibility(View.GONE);
                colorPickerDialogBuilder.b.addView(colorPickerDialogBuilder.g);
                // One swatch is added per colour, stopping at the end of the array, at the count
                // held in m, or at the first null slot, whichever comes first.
                if (colorPickerDialogBuilder.p.length != 0) {
                    int colorIndex = 0;
                    while (true) {
                        Integer[] colors = colorPickerDialogBuilder.p;
                        if (colorIndex >= colors.length || colorIndex >= colorPickerDialogBuilder.m || colors[colorIndex] == null) {
                            break;
                        }
                        LinearLayout selector = (LinearLayout) View.inflate(context, c.c.a.j.color_selector, null);
                        ((ImageView) selector.findViewById(c.c.a.i.image_preview))
                                .setImageDrawable(new ColorDrawable(colorPickerDialogBuilder.p[colorIndex].intValue()));
                        colorPickerDialogBuilder.g.addView(selector);
                        colorIndex++;
                    }
                } else {
                    ((ImageView) View.inflate(context, c.c.a.j.color_selector, null)).setImageDrawable(new ColorDrawable(Color.WHITE));
                }
                colorPickerDialogBuilder.g.setVisibility(View.VISIBLE);
                e_2 previewPickerView = colorPickerDialogBuilder.c_3;
                LinearLayout previewLayout = colorPickerDialogBuilder.g;
                // A null start index is treated as 0 further down, so the first swatch is marked.
                Integer selectedIndex = colorPickerDialogBuilder.c(colorPickerDialogBuilder.p);
                if (previewLayout != null) {
                    previewPickerView.y = previewLayout;
                    if (selectedIndex == null) {
                        selectedIndex = 0;
                    }
                    int childCount = previewLayout.getChildCount();
                    if (childCount != 0 && previewLayout.getVisibility() == View.VISIBLE) {
                        // Each swatch image becomes clickable and is tagged with its position;
                        // only the child at the start index gets the white background.
                        for (int index = 0; index < childCount; index++) {
                            View childAt = previewLayout.getChildAt(index);
                            if (childAt instanceof LinearLayout) {
                                LinearLayout childLayout = (LinearLayout) childAt;
                                if (index == selectedIndex.intValue()) {
                                    childLayout.setBackgroundColor(Color.WHITE);
                                }
                                ImageView previewImage = childLayout.findViewById(c.c.a.i.image_preview);
                                previewImage.setClickable(true);
                                previewImage.setTag(Integer.valueOf(index));
                                previewImage.setOnClickListener(new d_2(previewPickerView));
                            }
                        }
                    }
                }
            }
            colorPickerDialogBuilder.a.create().show();
        } else if (i == 2) {
            // The blur dialog has a transparent window and no title bar, so only the inflated
            // layout is visible.
            final Dialog dialog2 = new Dialog(this);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_seek, findViewById(R.id.seekDailogBoxs));
            dialog2.setContentView(layout);
            TextView txt_btn = layout.findViewById(R.id.setBlur);
            SeekBar seekbar = layout.findViewById(R.id.blurSeekBar);
            // The seek bar opens at the last stored progress. blurProgress and blurRadius start
            // together at 10.
            seekbar.setProgress(blurProgress);
            // Both listeners get this activity, so they can reach its public fields and methods.
            txt_btn.setOnClickListener(new SizeMakerButtonListener(this, dialog2));
            seekbar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
            // The dialog is only shown while the activity is not finishing, since showing a window
            // for a finishing activity can fail with a bad token error.
            if (!(isFinishing())) {
                dialog2.show();
            }
        }
    }


    /**
     * Returns a new blurred bitmap using the current blurRadius, or null for null input; the U8_4
     * element needs a four-byte-per-pixel bitmap, which is why BackgroundLoadTask redraws bitmaps
     * without a config into ARGB_8888 first.
     */
    public Bitmap applyBlur(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Create a bitmap of the same size to hold the blurred result
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);
        // A new RenderScript context is created on each call and destroyed, with its allocations
        // and script, once the result is copied out.
        RenderScript rs = RenderScript.create(this);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, outBitmap);

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // setRadius throws for values outside above 0 up to 25.
        script.setRadius(blurRadius);

        script.setInput(input);

        // Start the ScriptIntrinisicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(outBitmap);
        rs.destroy();
        return outBitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The up arrow in the action bar closes the screen the same way the close button does.
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise start the loop again.
        if (anim_watermark_img != null) {
            anim_watermark_img.removeAllListeners();
            anim_watermark_img.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        paused = true;
        // The play time is only saved while the watermark is still on screen.
        if (!removed) {
            if (anim_watermark_img != null) {
                mCurrentPlayTime = anim_watermark_img.getCurrentPlayTime();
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
        // The watermark is hidden here too, in case the reward was granted while the activity was
        // paused.
        if (removed) {
            watermarkImg.setVisibility(View.GONE);
        }
        // Seeking the animator moves the flip back to the saved point in its current run.
        if (paused) {
            if (anim_watermark_img != null) {
                anim_watermark_img.setCurrentPlayTime(mCurrentPlayTime);
            }
        }
    }

    /**
     * Second step of the loading chain, started from ImageNormalizeTask.onPostExecute, so
     * imageFileUri already points at the rotated temp file when one was written.
     */
    public class BackgroundLoadTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(Void... voids) {
            String filePath = null;
            Bitmap bitmap = null;
            if (imageFileUri != null) {
                Uri uri = imageFileUri;
                boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                // Resolve the uri to a file system path
                resolvePath:
                {
                    String selection = null;
                    String[] selectionArgs = null;
                    // Document uris are mapped to a path or to a content uri plus selection before
                    // the scheme checks below.
                    if (isKitKat && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
                        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                            // An id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg,
                            // and only the second part is appended to the external storage folder.
                            String[] split = DocumentsContract.getDocumentId(uri).split(":");
                            filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            break resolvePath;
                        }
                        if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(uri);
                            uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(documentId));
                        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            String[] split = DocumentsContract.getDocumentId(uri).split(":");
                            String type = split[0];
                            if ("image".equals(type)) {
                                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            // An id such as image:42 selects the images table and queries it with
                            // _id=42.
                            selectionArgs = new String[]{split[1]};
                            selection = "_id=?";
                        }
                    }
                    // The path comes from the _data column of the first row; any exception from
                    // the query leaves filePath null.
                    if ("content".equalsIgnoreCase(uri.getScheme())) {
                        String[] projection = {"_data"};
                        try {
                            Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
                            int columnIndex = cursor.getColumnIndexOrThrow("_data");
                            if (cursor.moveToFirst()) {
                                filePath = cursor.getString(columnIndex);
                            }
                        } catch (Exception e) {
                            // the path stays unresolved
                        }
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        filePath = uri.getPath();
                    }
                }
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                // onPostExecute reports with a toast.
                bitmap = BitmapFactory.decodeFile(new File(filePath).getPath());
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The wait dialog is only dismissed while the activity is not finishing.
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (bitmap != null) {
                // A bitmap without a config is redrawn into an ARGB_8888 copy of the same size
                // before blurring.
                if (bitmap.getConfig() == null) {
                    Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    backgroundImage.setBackground(new BitmapDrawable(getResources(), applyBlur(bmp)));
                } else {
                    backgroundImage.setBackground(new BitmapDrawable(getResources(), applyBlur(bitmap)));
                }

                // The sharp image goes into the square view from the same uri that was blurred for
                // the background.
                ImageHelper.showImage(getApplicationContext(), String.valueOf(imageFileUri), squareImage);

            } else {
                // On a decode failure the screen stays open with no background image.
                Toast.makeText(getApplicationContext(), R.string.txt_error_while_getting_image_please_select_proper_image, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * First step of the loading chain: it decodes the image and rewrites it upright when its EXIF
     * orientation calls for it.
     */
    public class ImageNormalizeTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            Bitmap selectedImageBitmap;
            try {
                selectedImageBitmap = imageFileUri != null
                        ? MediaStore.Images.Media.getBitmap(getContentResolver(), imageFileUri) : null;
            } catch (IOException e) {
                e.printStackTrace();
                selectedImageBitmap = null;
            }

            int orientation = 0;
            try {
                if (selectedImage != null) {
                    ExifInterface exif = new ExifInterface(selectedImage.getAbsolutePath());
                    // A missing orientation tag makes parseInt throw, which the catch swallows, so
                    // orientation stays 0 and no rewrite happens.
                    orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rotation and the temp-file rewrite happen only when an orientation tag was read and
            // the bitmap decoded. Otherwise selectedImage and imageFileUri keep pointing at the
            // original file.
            if (orientation != 0 && selectedImageBitmap != null) {
                int angle = 0;
                // ROTATE_90, ROTATE_180 and ROTATE_270 map to their angles; any other non-zero
                // value, such as normal, leaves angle at 0, and the bitmap is still copied and
                // written out unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(angle);
                // A 90 or 270 degree turn swaps the sides, so a 4000x3000 image becomes 3000x4000.
                selectedImageBitmap = Bitmap.createBitmap(selectedImageBitmap, 0, 0, selectedImageBitmap.getWidth(), selectedImageBitmap.getHeight(), matrix, true);
                //Save the Normalised Bitmap to a Temp File
                File tempImageDir = new File(Environment.getExternalStorageDirectory().toString() + "/Insta9Square/.temp/");
                tempImageDir.mkdirs();
                // The temp file always has the same name and is deleted first, so each run
                // replaces the previous one.
                selectedImage = new File(tempImageDir, "Temp.jpg");
                if (selectedImage.exists())
                    selectedImage.delete();
                try (FileOutputStream out = new FileOutputStream(selectedImage)) {
                    // PNG is lossless, so the quality value has no effect on the output.
                    selectedImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    // The uri is switched only once the file is written. If writing fails,
                    // BackgroundLoadTask loads the picked file as it is.
                    imageFileUri = Uri.fromFile(selectedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread after doInBackground finishes, so the load
            // task starts only once the normalized uri is in place.
            new BackgroundLoadTask().execute();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

}
