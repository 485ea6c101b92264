/*
 * Home screen that sends the user into one of four photo tools and also handles permissions, ads
 * and in-app updates. A card tap stores the chosen tool in selectedCardIndex and opens the photo
 * picker for a result. onActivityResult then reads that index to pick the tool screen and passes
 * the chosen image on. At startup an update check calls back into onAppUpdateAvailable, which
 * registers installStateListener so that a finished flexible download can show an install
 * snackbar. With a network, a timed wait dialog runs before a fullscreen ad; without one, a
 * connectivity receiver runs that same step on each broadcast that finds a network.
 */
package com.miroza.insta9square.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdManager;
import app.photo.grid.ads.AppUpdateChecker;
import app.photo.grid.ads.MakerType;
import app.ads.PrefsManager;
import app.callback.AppUpdateSuccessListener;
import app.callback.CompleteUpdateClickListener;
import app.callback.ExitClickListener;
import app.callback.MainDialogCallback;
import app.callback.RateAppClickListener;
import app.support.common.utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.gms.tasks.Task;
import com.miroza.insta9square.R;

import java.util.ArrayList;

@SuppressWarnings("all")
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AppUpdateChecker.Listener {
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * inside that window exits.
     */
    private boolean backPressedOnce = false;
    public static final int REQUEST_CODE_FOR_ALL_PERMISSIONS = 590;
    public static final int REQUEST_CODE = 4398;
    /**
     * Tool chosen by the last card tap: 0 FB grid, 1 Insta grid, 2 panorama cut, 3 square size.
     * onActivityResult reads it, so it must be set before the picker opens; it starts at 1.
     */
    public int selectedCardIndex = 1;
    private RelativeLayout nativeLayout;
    private ConnectivityReceiver connectivityReceiver;
    private ProgressDialog progressDialog;
    public AppUpdateManager appUpdateManager;
    /**
     * Holds AppUpdateType.IMMEDIATE or FLEXIBLE from the latest onAppUpdateAvailable call;
     * installStateListener shows the install snackbar only in the flexible case.
     */
    public int updateType;

    @Override
    public void onBackPressed() {
        // While the "checkRateas" flag is true, which is also its value when it was never written,
        // every back press shows the rate dialog instead of exiting. The flag is written through
        // setRateAsChecked.
        Boolean isFirstTime = getSharedPreferences("Rate_As", MODE_PRIVATE).getBoolean("checkRateas", true);
        if (isFirstTime) {
            final Dialog customDialog = new Dialog(MainActivity.this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            customDialog.setContentView(R.layout.dialog_main_rate);
            customDialog.findViewById(R.id.bt_rate).setOnClickListener(new RateAppClickListener(this,customDialog));
            customDialog.findViewById(R.id.bt_later).setOnClickListener(new ExitClickListener(this,customDialog));
            // Showing a dialog on an activity that is finishing can fail, so the show is skipped
            // then.
            if (!isFinishing())
                customDialog.show();
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler resets the flag after 2000 ms. For example, presses at 0 ms and 1500 ms
            // exit, while presses at 0 ms and 2500 ms only show the toast twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Writes the flag that onBackPressed reads; passing false stops the rate dialog and turns on
     * the double-press exit.
     */
    public static void setRateAsChecked(Activity activity, Boolean showRateDialog) {
        activity.getSharedPreferences("Rate_As", MODE_PRIVATE).edit().putBoolean("checkRateas", showRateDialog).apply();
    }

    /**
     * Dispatches by id for every view wired in onCreate. The four tool cards log the choice, store
     * its index and open the picker; the other three buttons open store or share screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_fbGridMaker:
                AppUtils.logCardSelect(MakerType.FB_GRID);
                selectedCardIndex = 0;
                openPhotoSelect();
                break;
            case R.id.card_instaGridMaker:
                AppUtils.logCardSelect(MakerType.INSTA_GRID);
                selectedCardIndex = 1;
                openPhotoSelect();
                break;
            case R.id.card_panoraCut:
                AppUtils.logCardSelect(MakerType.PANAROMA_CUT);
                selectedCardIndex = 2;
                openPhotoSelect();
                break;
            case R.id.card_squareSize:
                AppUtils.logCardSelect(MakerType.SQUARE_SIZE);
                selectedCardIndex = 3;
                openPhotoSelect();
                break;
            case R.id.rateUsMain: {
                String appPackageName = getPackageName();
                try {
                    // The market scheme needs a store app. Without one, ActivityNotFoundException
                    // is caught and the web page for the same listing opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
            case R.id.sharUsMain: {
                String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "9 Cut Image");
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_app_share_msg) + appPackageName);
                    // A chooser lets the user pick any app that accepts plain text. Any failure is
                    // swallowed, so the tap then does nothing.
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {

                }
                break;
            }
            case R.id.moreAppsMain:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the developer page in the store; if no app handles this view intent, a
                    // fixed store listing opens instead.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.statusdownloader"));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A launch intent may carry an "action" extra. "promotion" with a non-empty
        // "promotion_package" opens that package in the store, and "rateapp" or "updateapp" opens
        // this app's own listing. Other values are ignored.
        if (getIntent() != null) {
            if (getIntent().hasExtra("action") && !TextUtils.isEmpty(getIntent().getStringExtra("action"))) {
                if (getIntent().getStringExtra("action").equalsIgnoreCase("promotion") && getIntent().hasExtra("promotion_package") && !TextUtils.isEmpty(getIntent().getStringExtra("promotion_package"))) {
                    AppUtils.openPlayStore(MainActivity.this, getIntent().getStringExtra("promotion_package"));
                } else if (getIntent().getStringExtra("action").equalsIgnoreCase("rateapp") || getIntent().getStringExtra("action").equalsIgnoreCase("updateapp")) {
                    AppUtils.openPlayStore(MainActivity.this, getPackageName());
                }
            }
        }

        // Starts the update check with this activity as listener; an available update arrives
        // through onAppUpdateAvailable.
        AppUpdateChecker.with(this).setListener(this).build().check();

        AdManager.loadFullscreenAd(this, "firstScreen");

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/quicksand_bold.ttf");
        TextView txtLogo = findViewById(R.id.mainHeader);
        txtLogo.setTypeface(type);
        txtLogo.setShadowLayer(2.5f, -1, 1, Color.BLACK);
        findViewById(R.id.card_fbGridMaker).setOnClickListener(this);
        findViewById(R.id.card_instaGridMaker).setOnClickListener(this);
        findViewById(R.id.card_panoraCut).setOnClickListener(this);
        findViewById(R.id.card_squareSize).setOnClickListener(this);
        findViewById(R.id.rateUsMain).setOnClickListener(this);
        findViewById(R.id.sharUsMain).setOnClickListener(this);
        findViewById(R.id.moreAppsMain).setOnClickListener(this);

        nativeLayout = findViewById(R.id.nativeLayout);
        // The native ad container is hidden from the start; the receiver hides it again whenever
        // it finds no network.
        nativeLayout.setVisibility(View.GONE);

        connectivityReceiver = new ConnectivityReceiver();
        // With a network, the wait dialog and ads start right away. Without one, the receiver is
        // registered for connectivity broadcasts and repeats this path when a connection appears.
        // Registration happens only in this branch, so onDestroy has to tolerate a receiver that
        // was never registered.
        if (isNetworkAvailable(MainActivity.this)) {
            new SplashAdTask().execute();
            AdManager.loadAd(this, nativeLayout);
        } else {
            if (connectivityReceiver != null) {
                try {
                    registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                } catch (Exception e) {

                }
            } else
                nativeLayout.setVisibility(View.GONE);
        }

        // One request asks for every missing permission; a second one while it is pending gets no answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> titlePermission = new ArrayList<>();
            ArrayList<String> permissionsWarn = new ArrayList<>();
            // status starts true, so a permission that is already granted adds no title. It
            // becomes false when the system says no rationale should be shown, which is the case
            // on the first request or after a permanent denial.
            boolean status = true;
            // Each permission is added only while it is not granted.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsWarn.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                status = this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!status) {
                titlePermission.add("Storage");
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsWarn.add(Manifest.permission.CAMERA);
                status = this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            }
            if (!status) {
                titlePermission.add("Camera");
            }
            // Both branches make the same request, so titlePermission does not change what is
            // asked: every missing permission in permissionsWarn is requested under one request
            // code.
            if (permissionsWarn.size() > 0) {
                if (titlePermission.size() > 0) {
                    requestPermissions(permissionsWarn.toArray(new String[permissionsWarn.size()]), REQUEST_CODE_FOR_ALL_PERMISSIONS);
                } else {

                    requestPermissions(permissionsWarn.toArray(new String[permissionsWarn.size()]), REQUEST_CODE_FOR_ALL_PERMISSIONS);

                }
            }
        }
    }

    /**
     * Records the update type, then creates the manager. It registers installStateListener before
     * asking for update info, so install states reported after that request reach this activity.
     */
    @Override
    public void onAppUpdateAvailable(boolean immediateUpdate) {
        if (immediateUpdate) {
            updateType = AppUpdateType.IMMEDIATE;
        } else {
            updateType = AppUpdateType.FLEXIBLE;
        }

        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.registerListener(installStateListener);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new AppUpdateSuccessListener(MainActivity.this, immediateUpdate));
    }

    /**
     * Reacts to install progress. DOWNLOADED in flexible mode offers the install snackbar,
     * INSTALLED removes this listener, and all other states are only logged.
     */
    private InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                if (updateType == AppUpdateType.FLEXIBLE) {
                    showInstallSnackbar(MainActivity.this);
                }
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null)
                    appUpdateManager.unregisterListener(installStateListener);
            } else {
                Log.i("AppUpdate", "InstallStateUpdatedListener: state: " + installState.installStatus());
            }
        }
    };

    /**
     * Shows an indefinite snackbar on the root layout. Its action runs
     * CompleteUpdateClickListener, and the snackbar stays until the user acts or it is replaced.
     */
    public static void showInstallSnackbar(MainActivity mActivity) {
        Log.e("AppUpdate", "OnSuccess");
        View parent = mActivity.findViewById(R.id.linMainActivityParent);
        String message = mActivity.getString(R.string.txt_new_app_is_ready);

        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_INDEFINITE);
        String actionLabel = mActivity.getString(R.string.txt_install);
        View.OnClickListener listener = new CompleteUpdateClickListener(mActivity);
        snackbar.setAction(actionLabel, listener);

        int textColor = mActivity.getResources().getColor(R.color.colorAccent);
        snackbar.setActionTextColor(textColor);

        snackbar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_FOR_ALL_PERMISSIONS && grantResults != null && grantResults.length <= 0 || grantResults[0] <= 0) {
        }
    }

    /**
     * Returns true only when an active network exists and reports connected. A null
     * ConnectivityManager surfaces as a NullPointerException and counts as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a wait dialog that cannot be cancelled, sleeps 2500 ms on a background thread, then on
     * the main thread tries the fullscreen ad and closes the dialog. The fixed sleep is the only
     * background work, and it places the ad attempt about 2.5 s after the task starts.
     */
    public class SplashAdTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2500);
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.txt_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing())
                progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips the ad when the process is not at least STARTED, meaning no activity of the
            // app is visible. ProcessLifecycleOwner tracks the whole app, not only this screen.
            if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
            } else {
                // Passes the key and the stored click count for this screen; AdManager decides
                // whether this call actually shows the ad.
                AdManager.showFullscreenAdEveryNth("PREF_ON_FIRST_SCREEN_CLICKS", PrefsManager.getInstance().getOnFirstScreenDisplayClicksCount(), false, new MainDialogCallback(this));
            }
            // Dismissing a dialog on an activity that is finishing can fail, so the dismiss is
            // skipped then.
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Acts only on a successful picker result that carries an "imgUrl" extra; all other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && result != null && result.hasExtra("imgUrl")) {
            Intent intent = null;
            switch (selectedCardIndex) {
                case 0:
                    // The two grid tools get a file path resolved from the URI and are launched
                    // only on KITKAT or newer. Below that, intent stays null and the restart toast
                    // is shown. The other two tools get the raw URI string.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        intent = new Intent(getApplicationContext(), FBGridActivity.class);
                        intent.putExtra("filePath", AppUtils.getPathFromUri(MainActivity.this, Uri.parse(result.getStringExtra("imgUrl"))));
                    }
                    break;
                case 1:
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        intent = new Intent(getApplicationContext(), InstaGridActivity.class);
                        intent.putExtra("filePath", AppUtils.getPathFromUri(MainActivity.this, Uri.parse(result.getStringExtra("imgUrl"))));
                    }
                    break;
                case 2:
                    intent = new Intent(getApplicationContext(), PanoramaCutImageActivity.class);
                    intent.putExtra("fileUri", result.getStringExtra("imgUrl"));
                    break;
                case 3:
                    intent = new Intent(getApplicationContext(), SquareSizeMakerActivity.class);
                    intent.putExtra("fileUri", result.getStringExtra("imgUrl"));
                    break;
            }
            // intent is also null when selectedCardIndex is outside 0 to 3, which leads to the
            // same toast.
            if (intent != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.txt_please_restart_app_and_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only when the screen starts offline. Unregistering one that
        // was never registered throws IllegalArgumentException, which is swallowed here.
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {

            }
        }
        // appUpdateManager exists only after an update was reported. Removing the listener here
        // keeps install callbacks from reaching a destroyed activity.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        super.onDestroy();
    }

    /**
     * Runs on every connectivity broadcast after registration, so each reconnect starts another
     * wait dialog and ad load; losing the network hides the native ad container.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (isNetworkAvailable(context)) {
                    new MainActivity.SplashAdTask().execute();
                    AdManager.loadAd(MainActivity.this, nativeLayout);
                } else {
                    nativeLayout.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the picker for one photo. If storage permission is missing, hasStoragePermission
     * requests it and this tap does nothing, so the user must tap the card again after granting.
     */
    public void openPhotoSelect() {
        if (hasStoragePermission()) {
            Intent intent = new Intent(this, PhotoSelectActivity.class).putExtra("totalPhotoSelect", 1);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Before M there are no runtime permissions, so true is returned. From M on, a missing grant
     * starts a request and returns false at once, without waiting for the answer.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasStoragePermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermissions != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_ALL_PERMISSIONS);
                return false;
            }
        }
        return true;
    }
}
