/*
 * Loads a chosen photo off the main thread, shows it in a zoomable view inside a screen-wide
 * container, and lays six FrameLayout lines over it that split the picture into one of eleven grid
 * layouts. A grid button slides the indicator, animates the container height and moves each line
 * from its current bounds toward the target Rect kept in line_N_rect, with the chosen mode stored
 * in gridCount. Save shows a modal progress dialog and starts ScreenshotSaveTask on a new thread;
 * saveHandler opens CropResultActivity with gridCount on message 0. A spinning watermark stays
 * until the rewarded-ad dismiss callback hides it, and its play position is kept across pause and
 * resume.
 */
package com.miroza.insta9square.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;


import c.d.b.b.d.r.e_2;
import c.d.b.b.e.c_2;
import app.imaging.ImageHelper;
import app.imaging.BitmapResizer;
import app.callback.AnimatorEndRestartListener;
import app.callback.GridSplitter;
import app.callback.ImageHeightAnimListener;
import app.callback.RotationTagListener;
import app.callback.ScreenshotSaveTask;
import app.ads.AdManager;
import com.app.core.ads.AlphaTouchListener;
import com.app.core.ads.WatermarkDialog;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdView;
import com.miroza.insta9square.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FBGridActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Source image path from the "filePath" extra; onCreate swaps a value shorter than two
	 * characters, the empty one included, for the temp PNG path in the external storage root.
	 */
	public String filePath;
	/**
	 * Decoded from the watermark drawable and resized to watermarkWidth by watermarkHeight, one
	 * fifth of the screen width wide with the drawable's aspect ratio kept.
	 */
	public Bitmap watermarkBitmap;
	/**
	 * Written by ImageLoadTask on its background thread and read in onPostExecute on the main
	 * thread; null there means reading or decoding failed.
	 */
	public Bitmap photoBitmap;
	/**
	 * Taken from gridLine1's layout width at the end of onCreate; layoutGrid subtracts half of it
	 * so each line sits centred on its cut. ImageLoadTask is started before this is read, but its
	 * onPostExecute, the first caller of layoutGrid, runs on the main thread after onCreate
	 * returns.
	 */
	public int lineThickness;
	public int watermarkWidth, watermarkHeight;
	public ProgressBar loadingBar;

	public SharedPreferences.Editor prefsEditor;
	public Button gridBtn1, gridBtn2, gridBtn3, gridBtn4, gridBtn5, gridBtn6, gridBtn7, gridBtn8, gridBtn9, gridBtn10, gridBtn11, removeWatermarkBtn;
	public FrameLayout gridLine1, gridLine2, gridLine3, gridLine4, gridLine5, gridLine6;
	/**
	 * The button the indicator currently sits under; moveIndicatorTo starts its slide from this
	 * button's X and then replaces it.
	 */
	public Button selectedButton;
	public TextView saveButton;
	public ImageView gridIndicator;
	public RelativeLayout forScreenshotLayout, mainImageContainer, totalContainer;
	/**
	 * Derived from the display width in onCreate: with a 1080 px screen, gridHeightFull is 1080,
	 * gridHeightHalf 540 and gridHeightMid 360 + 540 = 900. gridCount holds the current mode, 1 to
	 * 11, passed on to the result screen.
	 */
	public int screenWidth, gridHeightFull, gridHeightHalf, gridHeightMid, gridCount;
	/**
	 * Created in onPostExecute only after a photo loads, so the lifecycle methods check it for
	 * null.
	 */
	public ObjectAnimator spinAnimator;
	public ProgressDialog progressDialog;
	public GridSplitter imageEditor;
	public SubsamplingScaleImageView zoomImageView;
	public AdView adView;
	public ImageView watermarkView;
	public File tempFile = null;

	/**
	 * Set by the rewarded-ad dismiss callback; while true, onResume and onPostExecute keep the
	 * watermark gone, onPause stops recording the play time, and onPostExecute does not start the
	 * spin.
	 */
	public boolean watermarkHidden = false;
	public boolean paused = false;
	/**
	 * Play time saved in onPause and restored with setCurrentPlayTime in onResume once paused is
	 * set.
	 */
	public long animationPlayTime;

	// Target bounds of the six grid lines; each Rect holds translationX, translationY, width and height
	public Rect line_1_rect = new Rect(0, 0, 0, 0), line_2_rect = new Rect(0, 0, 0, 0), line_3_rect = new Rect(0, 0, 0, 0),
		line_4_rect = new Rect(0, 0, 0, 0), line_5_rect = new Rect(0, 0, 0, 0), line_6_rect = new Rect(0, 0, 0, 0);

	/**
	 * Runs on the main thread once the background save is done. It clears the progress dialog,
	 * sets the gallery_reload flag and opens the result screen with the chosen grid; a screenshot
	 * that could not be written (message 1) is reported instead.
	 */
	public Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog shown by the save click is closed on both outcomes, before the branch.
			progressDialog.dismiss();
			if (msg.what != 0) {
				Toast.makeText(FBGridActivity.this, R.string.txt_sorry_something_went_wrong, Toast.LENGTH_SHORT).show();
				return;
			}
			// commit() writes synchronously, so the flag is stored before the result screen is
			// started.
			prefsEditor.putBoolean("gallery_reload", true);
			prefsEditor.commit();
			Intent i = new Intent(FBGridActivity.this, CropResultActivity.class);
			i.putExtra("current_grid", gridCount);
			startActivity(i);
		}
	};

	/**
	 * Every grid button runs the same three steps: slide the indicator, animate the container to
	 * that layout's height and move the lines to that mode. Mode 1 uses the mid height (w/3 +
	 * w/2), mode 9 half the width, and all other modes the full width.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.grid_btn_remove_water_mark:
			case R.id.nine_square_watermark:
				// Both the remove button and a tap on the watermark itself open this dialog; it is
				// not cancelable and has a transparent window so only its own layout shows.
				Dialog dialog = new WatermarkDialog(FBGridActivity.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCancelable(false);
				dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnim;
				dialog.show();
				break;

			case R.id.grid_btn_1:
				moveIndicatorTo(gridBtn1);
				animateContainerHeight(gridHeightMid);
				layoutGrid(1, true);
				gridCount = 1;
				break;
			case R.id.grid_btn_2:
				moveIndicatorTo(gridBtn2);
				animateContainerHeight(gridHeightFull);
				layoutGrid(2, true);
				gridCount = 2;
				break;
			case R.id.grid_btn_3:
				moveIndicatorTo(gridBtn3);
				animateContainerHeight(gridHeightFull);
				layoutGrid(3, true);
				gridCount = 3;
				break;
			case R.id.grid_btn_4:
				moveIndicatorTo(gridBtn4);
				animateContainerHeight(gridHeightFull);
				layoutGrid(4, true);
				gridCount = 4;
				break;
			case R.id.grid_btn_5:
				moveIndicatorTo(gridBtn5);
				animateContainerHeight(gridHeightFull);
				layoutGrid(5, true);
				gridCount = 5;
				break;
			case R.id.grid_btn_6:
				moveIndicatorTo(gridBtn6);
				animateContainerHeight(gridHeightFull);
				layoutGrid(6, true);
				gridCount = 6;
				break;
			case R.id.grid_btn_7:
				moveIndicatorTo(gridBtn7);
				animateContainerHeight(gridHeightFull);
				layoutGrid(7, true);
				gridCount = 7;
				break;
			case R.id.grid_btn_8:
				moveIndicatorTo(gridBtn8);
				animateContainerHeight(gridHeightFull);
				layoutGrid(8, true);
				gridCount = 8;
				break;
			case R.id.grid_btn_9:
				moveIndicatorTo(gridBtn9);
				animateContainerHeight(gridHeightHalf);
				layoutGrid(9, true);
				gridCount = 9;
				break;
			case R.id.grid_btn_10:
				moveIndicatorTo(gridBtn10);
				animateContainerHeight(gridHeightFull);
				layoutGrid(10, true);
				gridCount = 10;
				break;
			case R.id.grid_btn_11:
				moveIndicatorTo(gridBtn11);
				animateContainerHeight(gridHeightFull);
				layoutGrid(11, true);
				gridCount = 11;
				break;
			// The dialog is made non-cancelable so the screen stays blocked while the background
			// thread builds the output; ScreenshotSaveTask receives this activity.
			case R.id.save_btn:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.processing));
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new ScreenshotSaveTask(this)).start();
				break;
			case R.id.back_from_crop_act_btn:
				// The custom transition must follow finish() to replace the default exit
				// animation.
				finish();
				overridePendingTransition(R.anim.animation_enter1, R.anim.animation_leave1);
				break;
		}
	}

	@Override
	public void onDestroy() {
		// The block runs only when AdManager.rewardedAd exists, holds that object's monitor while
		// it clears and calls into the ad, and catches RemoteException so teardown carries on.
		if (AdManager.rewardedAd != null) {
			synchronized (AdManager.rewardedAd.c) {
				AdManager.rewardedAd.d.b = null;
				if (AdManager.rewardedAd.a != null) {
					try {
						AdManager.rewardedAd.a.s4(new c_2(FBGridActivity.this));
					} catch (RemoteException e) {
						e_2.R2("#007 Could not call remote method.", e);
					}
				}
			}
		}
		if (adView != null) {
			adView.destroy();
		}
		// Listeners are removed before cancel(), because Android's cancel also reports an end to
		// listeners, which would reach the end listener added in onPostExecute.
		if (spinAnimator != null) {
			spinAnimator.removeAllListeners();
			spinAnimator.cancel();
		}
		// Releases the image held by the zoom view; zoomImageView is assigned in onCreate, so this
		// call assumes onCreate got that far.
		zoomImageView.recycle();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Same guarded rewarded-ad call as in onDestroy, made before super.onPause().
		if (AdManager.rewardedAd != null) {
			synchronized (AdManager.rewardedAd.c) {
				if (AdManager.rewardedAd.a != null) {
					try {
						AdManager.rewardedAd.a.m2(new c_2(FBGridActivity.this));
					} catch (RemoteException e) {
						e_2.R2("#007 Could not call remote method.", e);
					}
				}
			}
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Marks that a pause happened so onResume knows animationPlayTime holds a saved position.
		paused = true;

		// Only a visible watermark with a created animator has a play time worth keeping; once
		// hidden, the last saved value is left alone.
		if (!watermarkHidden && spinAnimator != null) {
			animationPlayTime = spinAnimator.getCurrentPlayTime();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same guarded rewarded-ad call as in onPause, made after super.onResume().
		if (AdManager.rewardedAd != null) {
			synchronized (AdManager.rewardedAd.c) {
				if (AdManager.rewardedAd.a != null) {
					try {
						AdManager.rewardedAd.a.g1(new c_2(FBGridActivity.this));
					} catch (RemoteException e) {
						e_2.R2("#007 Could not call remote method.", e);
					}
				}
			}
		}
		if (adView != null) {
			adView.resume();
		}
		// The dismiss callback may have fired while the activity was in the background, so
		// visibility is applied again here.
		if (watermarkHidden) {
			watermarkView.setVisibility(View.GONE);
		}

		// Seeks the spin back to where onPause left it, so the rotation resumes from the same
		// angle rather than from the start delay.
		if (paused && spinAnimator != null) {
			spinAnimator.setCurrentPlayTime(animationPlayTime);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_grid);
		overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
		// A missing intent or extra becomes the empty string, which the next check reports.
		if (getIntent() != null && getIntent().hasExtra("filePath")) {
			filePath = getIntent().getStringExtra("filePath");
		} else {
			filePath = "";
		}
		if (TextUtils.isEmpty(filePath)) {
			Toast.makeText(this, getString(R.string.txt_sorry_something_went_wrong) + "\n" + "Selected image is not valid", Toast.LENGTH_SHORT).show();
			// finish() only schedules the close; the rest of onCreate still runs with the empty
			// path.
			finish();
		}
		// A path shorter than two characters, the empty one included, is redirected to
		// tempNineSquarePhotoFromCamera.png in the external storage root; onPostExecute deletes
		// that file once the photo is in memory.
		if (filePath.length() < 2) {
			File root = new File(Environment.getExternalStorageDirectory().toString());
			tempFile = new File(root, "tempNineSquarePhotoFromCamera.png");
			filePath = tempFile.getAbsolutePath();
		}

		adView = findViewById(R.id.adView);
		AdManager.loadBannerAd(adView);
		// The callback hides the watermark and its remove button and sets watermarkHidden, which
		// onPause, onResume and onPostExecute consult.
		AdManager.loadRewardedAd(this, new AdManager.AdDismissCallback() {
			@Override
			public void onDismissed() {
				watermarkHidden = true;
				watermarkView.setVisibility(View.GONE);
				removeWatermarkBtn.setVisibility(View.GONE);
			}
		});

		// Only the width matters: every grid height and line position below is a fraction of it.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		screenWidth = width;
		gridHeightMid = width / 3 + width / 2;
		gridHeightFull = width;
		gridHeightHalf = width / 2;

		prefsEditor = getSharedPreferences("Insta9SquarePrefs", MODE_PRIVATE).edit();
		watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_square_watermark);
		// Height over width, so the scaled height follows the width: a 400 by 100 drawable gives
		// 0.25, and on a 1080 px screen the watermark becomes 216 by 54.
		float watermarkAspectRation = (float) watermarkBitmap.getHeight() / watermarkBitmap.getWidth();
		watermarkWidth = screenWidth / 5;
		watermarkHeight = (int) (watermarkAspectRation * watermarkWidth);
		watermarkBitmap = BitmapResizer.resize(watermarkBitmap, watermarkWidth, watermarkHeight);

		loadingBar = findViewById(R.id.image_loading);
		gridBtn1 = findViewById(R.id.grid_btn_1);
		gridBtn2 = findViewById(R.id.grid_btn_2);
		gridBtn3 = findViewById(R.id.grid_btn_3);
		gridBtn4 = findViewById(R.id.grid_btn_4);
		gridBtn5 = findViewById(R.id.grid_btn_5);
		gridBtn6 = findViewById(R.id.grid_btn_6);
		gridBtn7 = findViewById(R.id.grid_btn_7);
		gridBtn8 = findViewById(R.id.grid_btn_8);
		gridBtn9 = findViewById(R.id.grid_btn_9);
		gridBtn10 = findViewById(R.id.grid_btn_10);
		gridBtn11 = findViewById(R.id.grid_btn_11);
		removeWatermarkBtn = findViewById(R.id.grid_btn_remove_water_mark);
		AppCompatImageView backBtn = findViewById(R.id.back_from_crop_act_btn);
		saveButton = findViewById(R.id.save_btn);

		gridBtn1.setOnClickListener(this);
		gridBtn2.setOnClickListener(this);
		gridBtn3.setOnClickListener(this);
		gridBtn4.setOnClickListener(this);
		gridBtn5.setOnClickListener(this);
		gridBtn6.setOnClickListener(this);
		gridBtn7.setOnClickListener(this);
		gridBtn8.setOnClickListener(this);
		gridBtn9.setOnClickListener(this);
		gridBtn10.setOnClickListener(this);
		gridBtn11.setOnClickListener(this);
		removeWatermarkBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Each touch listener is given the view's starting alpha.
		backBtn.setOnTouchListener(new AlphaTouchListener(backBtn.getAlpha()));
		saveButton.setOnTouchListener(new AlphaTouchListener(saveButton.getAlpha()));

		gridIndicator = findViewById(R.id.grid_indicator_img_view);
		gridIndicator.setX((gridBtn1.getX() + gridBtn1.getWidth()) / 2);
		// Seeds the slide origin for the first moveIndicatorTo call.
		selectedButton = gridBtn1;

		mainImageContainer = findViewById(R.id.main_img_view_container);
		totalContainer = findViewById(R.id.total_container);
		// The container starts square at screen width; onPostExecute shrinks it to gridHeightMid
		// for the first grid once the image has loaded.
		totalContainer.getLayoutParams().width = screenWidth;
		totalContainer.getLayoutParams().height = gridHeightFull;

		zoomImageView = findViewById(R.id.zooming_image_view);
		// Center-crop as the minimum scale keeps the photo covering the whole container however
		// far the user zooms out; zoom-in is capped at 15 times.
		zoomImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
		zoomImageView.setMaxScale(15f);
		zoomImageView.setPivotX(0.5f);
		zoomImageView.setPivotY(0.5f);

		watermarkView = findViewById(R.id.nine_square_watermark);
		watermarkView.setOnClickListener(this);

		// Started before the grid lines are looked up; the lines are only touched from
		// onPostExecute, which runs after onCreate returns.
		new ImageLoadTask().execute();

		gridLine1 = findViewById(R.id.line1);
		gridLine2 = findViewById(R.id.line2);
		gridLine3 = findViewById(R.id.line3);
		gridLine4 = findViewById(R.id.line4);
		gridLine5 = findViewById(R.id.line5);
		gridLine6 = findViewById(R.id.line6);
		forScreenshotLayout = findViewById(R.id.for_screenshot);

		lineThickness = gridLine1.getLayoutParams().width;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Decodes the photo in steps: read its bounds, cap the target at 3000 px on the long side,
	 * pick a power-of-two sample size, decode, rotate upright, scale up an image smaller than the
	 * screen, then resize to 3000 px on the long side. The String parameters and the result are
	 * not used; onPostExecute works from photoBitmap.
	 */
	public class ImageLoadTask extends AsyncTask<String, Void, String> {
		public final FBGridActivity outer = FBGridActivity.this;

		@Override
		public String doInBackground(String... strings) {
			// A missing file leaves in null; decodeFile below then returns null for the same path
			// and onPostExecute shows the error toast.
			FileInputStream in = null;
			try {
				in = new FileInputStream(filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
			// stream is closed afterwards because the real decode reopens the file by path.
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(in, null, opts);
			int estimatedWidth = opts.outWidth;
			int estimatedHeight = opts.outHeight;
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Caps the requested size at 3000 px on the longer side, keeping the ratio: a 6000 by
			// 4000 photo gives ratio 0.667 and a target of 3000 by 2000.
			if (estimatedWidth > 3000 || estimatedHeight > 3000) {
				if (estimatedWidth > estimatedHeight) {
					float aspectRatio = (float) estimatedHeight / estimatedWidth;
					estimatedWidth = 3000;
					estimatedHeight = (int) (aspectRatio * estimatedWidth);
				} else {
					float aspectRatio = (float) estimatedWidth / estimatedHeight;
					estimatedHeight = 3000;
					estimatedWidth = (int) (aspectRatio * estimatedHeight);
				}
			}
			// opts still holds the true bounds from the first pass, which calculateInSampleSize
			// compares with the capped target; for 6000 by 4000 against 3000 by 2000 it returns 2,
			// decoding 3000 by 2000.
			opts.inSampleSize = calculateInSampleSize(opts, estimatedWidth, estimatedHeight);
			opts.inJustDecodeBounds = false;
			opts.inPurgeable = true;
			try {
				photoBitmap = BitmapFactory.decodeFile(filePath, opts);
				if (photoBitmap != null) {
					// Rotation happens before measuring, so width_tmp and height_tmp below
					// describe the upright picture.
					photoBitmap = ImageHelper.turnUpright(filePath, photoBitmap);
				}
				if (photoBitmap != null) {
					int height_tmp = photoBitmap.getHeight();
					int width_tmp = photoBitmap.getWidth();
					// Small images are first scaled up so their shorter side fills the screen width
					if (height_tmp <= 3000 && width_tmp <= 3000 && height_tmp < screenWidth && width_tmp < screenWidth) {
						int scaledWidth;
						int scaledHeight;
						// Scaling keeps the ratio: a 600 by 400 photo on a 1080 px screen gets
						// height 1080 and width 1.5 × 1080 = 1620.
						if (width_tmp > height_tmp) {
							scaledHeight = screenWidth;
							scaledWidth = (int) ((float) width_tmp / height_tmp * screenWidth);
						} else {
							scaledHeight = (int) ((float) height_tmp / width_tmp * screenWidth);
							scaledWidth = screenWidth;
						}
						photoBitmap = BitmapResizer.resize(photoBitmap, scaledWidth, scaledHeight);
					}
					// width_tmp and height_tmp were measured before any upscaling, which keeps the
					// ratio, so they still give the right proportions: a 3000 by 2000 result stays
					// as is, a 400 by 600 one becomes 2000 by 3000.
					int targetWidth = 3000;
					int targetHeight;
					if (width_tmp > height_tmp) {
						targetHeight = (int) ((float) height_tmp / width_tmp * 3000f);
					} else {
						targetWidth = (int) ((float) width_tmp / height_tmp * 3000f);
						targetHeight = 3000;
					}
					photoBitmap = BitmapResizer.resize(photoBitmap, targetWidth, targetHeight);
				}
			} catch (Exception ignored) {
			}

			return null;
		}

		@Override
		public void onPostExecute(String imagePath) {
			if (photoBitmap != null) {
				saveButton.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				zoomImageView.setImage(ImageSource.bitmap(photoBitmap));
				// The container shrink and first, unanimated line placement for mode 1 happen only
				// when the zoom view reports the image loaded.
				if (zoomImageView.isImageLoaded()) {
					totalContainer.getLayoutParams().height = gridHeightMid;
					totalContainer.requestLayout();
					layoutGrid(1, false);
					gridCount = 1;
				}
				// The temp file is no longer needed once the photo is held in photoBitmap.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				if (watermarkHidden) {
					watermarkView.setVisibility(View.GONE);
				} else {
					watermarkView.setVisibility(View.VISIBLE);
				}
				watermarkView.setTag("ninesquare");
				watermarkView.getLayoutParams().width = watermarkWidth;
				watermarkView.getLayoutParams().height = watermarkHeight;
				watermarkView.setImageResource(R.drawable.nine_square_watermark);
				// Four values split the 1200 ms into three 400 ms parts: turn 0 to 90 degrees,
				// hold edge-on at 90, then turn on to 180; each run waits 2000 ms first.
				spinAnimator = ObjectAnimator.ofFloat(watermarkView, "rotationY", 0, 90, 90, 180);
				spinAnimator.setDuration(1200);
				spinAnimator.setStartDelay(2000);
				spinAnimator.addUpdateListener(new RotationTagListener(this));
				spinAnimator.addListener(new AnimatorEndRestartListener(this));
				// The animator is built even when hidden so the lifecycle methods find it, but it
				// only starts for a visible watermark.
				if (!watermarkHidden) spinAnimator.start();
			} else {
				// The photo could not be read or decoded: the loading bar stops and the user is told.
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(outer, R.string.txt_error_while_getting_image_please_select_proper_image, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Doubles the sample size while halving the image by one more step still leaves both sides at
	 * or above the request, and returns 1 when the image is already within it. For 4000 by 3000
	 * against 1000 by 750, the halves 2000 and 1500 allow 2, then 1000 and 750 allow 4, then 500
	 * fails, so 4 gives 1000 by 750.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > requiredHeight || width > requiredWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) >= requiredHeight && (halfWidth / inSampleSize) >= requiredWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Sets the six target Rects for a mode, then moves the lines there either at once or over 500
	 * ms. Lines a mode does not use get zero size or sit at or beyond an edge, such as x =
	 * screenWidth or y = -lineThickness, so they stay animatable rather than removed. With a 1080
	 * px screen and 6 px lines, mode 1's first line starts at y = 537, half the width long. Modes
	 * 9 and 10 share targets; any other mode zeroes the first five, and any exception is
	 * swallowed, leaving the lines where they were.
	 */
	public void layoutGrid(int mode, final boolean animate) {
		try {
			if (mode == 1) {
				line_1_rect = new Rect(0, screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness);
				line_2_rect = new Rect(screenWidth / 2, screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness);
				line_3_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2 - lineThickness / 2, screenWidth / 2 + lineThickness / 2, lineThickness);
				line_4_rect = new Rect(screenWidth / 2 - lineThickness / 2, 0, lineThickness, screenWidth / 2 + lineThickness / 2);
				line_5_rect = new Rect(screenWidth / 3 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 3);
				line_6_rect = new Rect(screenWidth / 3 * 2 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 3);

			} else if (mode == 2) {
				line_1_rect = new Rect(0, screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness);
				line_2_rect = new Rect(screenWidth / 2, screenWidth / 3 - lineThickness / 2, screenWidth / 2, lineThickness);
				line_3_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 3 * 2 - lineThickness / 2, screenWidth / 2 + lineThickness / 2, lineThickness);
				line_4_rect = new Rect(screenWidth / 2 - lineThickness / 2, 0, lineThickness, screenWidth - screenWidth / 3 + lineThickness / 2);
				line_5_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 2);
				line_6_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth - screenWidth / 3, lineThickness, screenWidth / 3);

			} else if (mode == 3) {
				line_1_rect = new Rect(0, screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness);
				line_2_rect = new Rect(screenWidth / 2, screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness);
				line_3_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2 - lineThickness / 2, lineThickness / 2 + screenWidth / 2, lineThickness);
				line_4_rect = new Rect(screenWidth / 2 - lineThickness / 2, 0, lineThickness, lineThickness / 2 + screenWidth / 2);
				line_5_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 2);
				line_6_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 2);

			} else if (mode == 4) {
				line_1_rect = new Rect(0, -lineThickness, screenWidth - screenWidth / 3, lineThickness);
				line_2_rect = new Rect(screenWidth - screenWidth / 3, screenWidth / 3 - lineThickness / 2, screenWidth / 3, lineThickness);
				line_3_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth / 3 * 2 - lineThickness / 2, screenWidth / 3 + lineThickness / 2, lineThickness);
				line_4_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, 0, lineThickness, screenWidth - screenWidth / 3 + lineThickness / 2);
				line_5_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, 0, lineThickness, screenWidth);
				line_6_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth - screenWidth / 3, lineThickness, screenWidth / 3);

			} else if (mode == 5) {
				line_1_rect = new Rect(0, screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth, lineThickness);
				line_2_rect = new Rect(screenWidth, screenWidth - screenWidth / 3 - lineThickness / 2, 0, lineThickness);
				line_3_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth - screenWidth / 3 - lineThickness / 2, lineThickness / 2 + screenWidth / 3, lineThickness);
				line_4_rect = new Rect(screenWidth, 0, lineThickness, screenWidth - screenWidth / 3 + lineThickness / 2);
				line_5_rect = new Rect(screenWidth / 3 - lineThickness / 2, screenWidth - screenWidth / 3, lineThickness, screenWidth / 3);
				line_6_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth - screenWidth / 3, lineThickness, screenWidth / 3);

			} else if (mode == 6) {
				line_1_rect = new Rect(0, screenWidth / 2 - lineThickness / 2, screenWidth, lineThickness);
				line_2_rect = new Rect(screenWidth, screenWidth / 2 - lineThickness / 2, 0, lineThickness);
				line_3_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2 - lineThickness / 2, lineThickness / 2 + screenWidth / 2, lineThickness);
				line_4_rect = new Rect(0, 0, 0, 0);
				line_5_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 2);
				line_6_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 2);

			} else if (mode == 7) {
				line_1_rect = new Rect(0, screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth, lineThickness);
				line_2_rect = new Rect(screenWidth, screenWidth - screenWidth / 3 - lineThickness / 2, 0, lineThickness);
				line_3_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth / 2 + lineThickness / 2, lineThickness);
				line_4_rect = new Rect(screenWidth, 0, lineThickness, screenWidth - screenWidth / 3 + lineThickness / 2);
				line_5_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth - screenWidth / 3, lineThickness, screenWidth / 3);
				line_6_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth - screenWidth / 3, lineThickness, screenWidth / 3);

			} else if (mode == 8) {
				line_1_rect = new Rect(0, -lineThickness, screenWidth - screenWidth / 3, lineThickness);
				line_2_rect = new Rect(screenWidth - screenWidth / 3, screenWidth / 2 - lineThickness / 2, screenWidth / 3, lineThickness);
				line_3_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth / 2 - lineThickness / 2, screenWidth / 3 + lineThickness / 2, lineThickness);
				line_4_rect = new Rect(0, 0, 0, 0);
				line_5_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, 0, lineThickness, screenWidth);
				line_6_rect = new Rect(screenWidth - screenWidth / 3 - lineThickness / 2, screenWidth / 2, lineThickness, screenWidth / 2);

			} else if (mode == 9 || mode == 10) {
				line_1_rect = new Rect(0, -lineThickness, screenWidth / 2, lineThickness);
				line_2_rect = new Rect(screenWidth / 2, screenWidth, screenWidth / 2, lineThickness);
				line_3_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth, screenWidth / 2 + lineThickness / 2, lineThickness);
				line_4_rect = new Rect(screenWidth / 2 - lineThickness / 2, 0, lineThickness, lineThickness / 2 + screenWidth);
				line_5_rect = new Rect(screenWidth / 2 - lineThickness / 2, 0, lineThickness, screenWidth);
				line_6_rect = new Rect(screenWidth / 2 - lineThickness / 2, screenWidth, lineThickness, 0);

			} else if (mode == 11) {
				line_1_rect = new Rect(0, screenWidth / 2 - lineThickness / 2, screenWidth, lineThickness);
				line_2_rect = new Rect(screenWidth, screenWidth / 2 - lineThickness / 2, 0, lineThickness);
				line_3_rect = new Rect(screenWidth, screenWidth / 2 - lineThickness / 2, 0, lineThickness);
				line_4_rect = new Rect(0, 0, 0, 0);
				line_5_rect = new Rect(screenWidth, screenWidth / 2, lineThickness, screenWidth / 2);
				line_6_rect = new Rect(screenWidth, screenWidth / 2, lineThickness, screenWidth / 2);

			} else {
				line_1_rect = new Rect(0, 0, 0, 0);
				line_2_rect = new Rect(0, 0, 0, 0);
				line_3_rect = new Rect(0, 0, 0, 0);
				line_4_rect = new Rect(0, 0, 0, 0);
				line_5_rect = new Rect(0, 0, 0, 0);
			}
			if (animate) {
				// Each frame moves a line from where it is now by the current fraction of the
				// remaining distance, so the motion slows toward the end and lands exactly on the
				// target at fraction 1. The targets are read from the fields on every frame, so an
				// animation still running from an earlier click also heads for the newest targets.
				ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 100F).setDuration(500);
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator updatedAnimation) {
						float animationProgress = (float) updatedAnimation.getAnimatedValue();
						float fraction = animationProgress / 100f;

						Rect startRect_1 = new Rect((int) gridLine1.getX(), (int) gridLine1.getY(), gridLine1.getLayoutParams().width, gridLine1.getLayoutParams().height);
						setLayoutBounds(gridLine1, interpolateRect(startRect_1, line_1_rect, fraction));

						Rect startRect_2 = new Rect((int) gridLine2.getX(), (int) gridLine2.getY(), gridLine2.getLayoutParams().width, gridLine2.getLayoutParams().height);
						setLayoutBounds(gridLine2, interpolateRect(startRect_2, line_2_rect, fraction));

						Rect startRect_3 = new Rect((int) gridLine3.getX(), (int) gridLine3.getY(), gridLine3.getLayoutParams().width, gridLine3.getLayoutParams().height);
						setLayoutBounds(gridLine3, interpolateRect(startRect_3, line_3_rect, fraction));

						Rect startRect_4 = new Rect((int) gridLine4.getX(), (int) gridLine4.getY(), gridLine4.getLayoutParams().width, gridLine4.getLayoutParams().height);
						setLayoutBounds(gridLine4, interpolateRect(startRect_4, line_4_rect, fraction));

						Rect startRect_5 = new Rect((int) gridLine5.getX(), (int) gridLine5.getY(), gridLine5.getLayoutParams().width, gridLine5.getLayoutParams().height);
						setLayoutBounds(gridLine5, interpolateRect(startRect_5, line_5_rect, fraction));

						Rect startRect_6 = new Rect((int) gridLine6.getX(), (int) gridLine6.getY(), gridLine6.getLayoutParams().width, gridLine6.getLayoutParams().height);
						setLayoutBounds(gridLine6, interpolateRect(startRect_6, line_6_rect, fraction));
					}
				});
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play(valueAnimator);
				animatorSet.start();
			} else {
				// Used on first load, where the lines jump straight to the mode-1 positions.
				setLayoutBounds(gridLine1, line_1_rect);
				setLayoutBounds(gridLine2, line_2_rect);
				setLayoutBounds(gridLine3, line_3_rect);
				setLayoutBounds(gridLine4, line_4_rect);
				setLayoutBounds(gridLine5, line_5_rect);
				setLayoutBounds(gridLine6, line_6_rect);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Position is applied as translation while the Rect's right and bottom are used as width and
	 * height; getX and getY, read as the start of each animation frame, add the translation to the
	 * layout position.
	 */
	public void setLayoutBounds(FrameLayout frameLayout, Rect rect) {
		frameLayout.setTranslationX(rect.left);
		frameLayout.setTranslationY(rect.top);
		frameLayout.getLayoutParams().width = rect.right;
		frameLayout.getLayoutParams().height = rect.bottom;
		frameLayout.requestLayout();
	}


	/**
	 * Linear blend of each field, truncated to int: with left 0 to 540 at fraction 0.5 the result
	 * is 270.
	 */
	public Rect interpolateRect(Rect s, Rect e, float fraction) {
		int x = (int) (s.left + (e.left - s.left) * fraction);
		int y = (int) (s.top + (e.top - s.top) * fraction);
		int width = (int) (s.right + (e.right - s.right) * fraction);
		int height = (int) (s.bottom + (e.bottom - s.bottom) * fraction);

		return new Rect(x, y, width, height);
	}

	public final void moveIndicatorTo(Button gridButton) {
		// The slide runs from the previous button's X to the new one's in absolute pixels;
		// fillAfter keeps the indicator drawn at the end, though the view's own X does not change,
		// which is why the next slide starts from selectedButton rather than the indicator.
		TranslateAnimation moveIndicatorAnimation = new TranslateAnimation(
			Animation.ABSOLUTE, selectedButton.getX(), Animation.ABSOLUTE, gridButton.getX(),
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		moveIndicatorAnimation.setDuration(300);
		moveIndicatorAnimation.setFillAfter(true);
		gridIndicator.startAnimation(moveIndicatorAnimation);
		gridIndicator.requestLayout();
		selectedButton = gridButton;
	}

	/**
	 * ImageHeightAnimListener receives the activity and the target height; the 500 ms duration
	 * matches the line animation in layoutGrid, so both run together after a grid click.
	 */
	public final void animateContainerHeight(int newHeight) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 100F).setDuration(500);
		valueAnimator.addUpdateListener(new ImageHeightAnimListener(FBGridActivity.this, newHeight));
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(valueAnimator);
		animatorSet.start();
	}

}
