/*
 * Loads and shows the app's interstitial, native, rewarded and banner ads through static methods
 * and shared static state. The three static ad references and the three failure flags are shared
 * with the listener classes. FullscreenAdListener, BannerContainerListener and RewardedAdListener
 * set a flag on error, and showInterstitialAd, loadAd and showRewardedAd check their flag before
 * sending another request. For interstitials, loadFullscreenAd creates the one shared instance,
 * and showFullscreenAdEveryNth later acts on it every Nth call. For rewarded ads, loadRewardedAd
 * creates or reuses one instance, attaches a RewardedAdListener and then calls showRewardedAd.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import c.d.b.b.g.a.fm2;
import c.d.b.b.g.a.ia;
import c.d.b.b.g.a.kf;
import c.d.b.b.g.a.mo2;
import c.d.b.b.g.a.o4;
import c.d.b.b.g.a.om2;
import c.d.b.b.g.a.oo2;
import c.d.b.b.g.a.pl2;
import c.d.b.b.g.a.rm2;
import c.d.b.b.g.a.ro2;
import c.d.b.b.g.a.sl2;
import c.d.b.b.g.a.sm2;
import c.d.b.b.g.a.tl2;
import c.d.b.b.g.a.vf;
import c.d.b.b.g.a.xf;
import c.d.b.b.g.a.zm2;

import com.google.android.gms.ads.AdView;
import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.FBGridActivity;
import com.miroza.insta9square.activity.PanoramaCutImageActivity;

public abstract class AdManager {

    /**
     * One shared instance, created only while null, so its ad unit is fixed by the screen name of
     * the first loadFullscreenAd call.
     */
    public static c.d.b.b.a.i interstitialAd;

    /**
     * Assigned by loadRewardedAd; showRewardedAd reads it without a null check, so loadRewardedAd
     * must run first.
     */
    public static xf rewardedAd;

    /**
     * Latest native ad; NativeAdPopulator calls destroy on the held one before storing the next.
     */
    public static c.d.b.b.a.t.j nativeAd;

    /**
     * The listeners' error callbacks set these to true; while a flag is set, the matching ad kind
     * sends no further requests from this class.
     */
    public static boolean interstitialAdFailed = false;
    public static boolean rewardedAdFailed = false;
    public static boolean nativeAdFailed = false;

    public static void loadFullscreenAd(Context context, String name) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Any non-null NetworkInfo counts as online, even one not yet connected; null means no
        // active network, and the method then does nothing.
        Boolean isConnected = activeNetwork != null;
        if (isConnected) {
            // Built on first call only: a call with "firstScreen" followed by one with any other
            // name still uses the first-screen unit.
            if (interstitialAd == null) {
                interstitialAd = new c.d.b.b.a.i(context);
                // The name is compared case-insensitively; every other value selects the
                // final-result unit.
                if (name.equalsIgnoreCase("firstScreen")) {
                    interstitialAd.d(context.getString(R.string.first_screen_intertatial_unit_id));
                } else {
                    interstitialAd.d(context.getString(R.string.final_result_screen_intertatial_unit_id));
                }
            }
            // Runs on every online call, including ones that reuse an existing instance, and is
            // subject to the guards in showInterstitialAd.
            AdManager.showInterstitialAd();
        }
    }
    /**
     * Builds a loader for the home-screen native unit, with NativeAdPopulator filling layout and
     * BannerContainerListener hiding it on error, then sends one request. Each RemoteException is
     * logged and only that step is skipped.
     */
    public static void loadAd(Context context, ViewGroup layout) {
        String adUnitId = context.getString(R.string.home_screen_native_ad_unit_id);
        c.d.b.b.a.l.j(context, "context cannot be null");
        fm2 clientFactory = sm2.j.b;
        ia adapterCreator = new ia();
        zm2 loaderBuilder = (zm2) new om2(clientFactory, context, adUnitId, adapterCreator).b(context, false);
        NativeAdPopulator populator = new NativeAdPopulator(layout, context);
        try {
            loaderBuilder.p1(new o4(populator));
        } catch (RemoteException e) {
            c.d.b.b.d.r.e_2.M2("Failed to add google native ad listener", e);
        }

        BannerContainerListener adListener = new BannerContainerListener(layout);
        try {
            loaderBuilder.o1(new pl2(adListener));
        } catch (RemoteException e) {
            c.d.b.b.d.r.e_2.M2("Failed to set AdListener.", e);
        }

        c.d.b.b.a.d_2 nativeAdLoader;
        try {
            nativeAdLoader = new c.d.b.b.a.d_2(context, loaderBuilder.a2());
        } catch (RemoteException e) {
            c.d.b.b.d.r.e_2.G2("Failed to build AdLoader.", e);
            // A null loader skips the request below, so layout keeps whatever visibility it had.
            nativeAdLoader = null;
        }
        // Checked after both listeners are set up, so once a native ad has failed the loader is
        // still built but no request is sent.
        if (!nativeAdFailed && nativeAdLoader != null) {
            mo2 requestData = new mo2();
            oo2 request = new oo2(requestData);
            try {
                nativeAdLoader.b.b2(tl2.a(nativeAdLoader.a, request));
            } catch (RemoteException e) {
                c.d.b.b.d.r.e_2.G2("Failed to load ad.", e);
            }
        }
    }

    public static void showInterstitialAd() {
        c.d.b.b.a.i ad = interstitialAd;
        // Calls b() with a new request only when the instance exists, its a() returns false and no
        // interstitial error is flagged; otherwise nothing happens.
        if (ad != null && !ad.a() && !interstitialAdFailed) {
            interstitialAd.b(new c.d.b.b.a.e_2.a_2().a());
        }
    }

    /**
     * The check uses the count read before incrementing, so the first call (count 0) qualifies,
     * then every number-th: with number 3, counts 0, 3 and 6 qualify. number must not be zero, as
     * adCount % 0 throws ArithmeticException.
     */
    public static void showFullscreenAdEveryNth(String key, int number,boolean isCreate, AdCompleteListener listener) {
        int adCount = PrefsManager.getInstance().preferences.getInt(key, 0);
        int nextCount = adCount + 1;
        PrefsManager prefsManager = PrefsManager.getInstance();
        prefsManager.editor.putInt(key, nextCount);
        // The counter is stored before the check, so a call that shows nothing still advances it.
        prefsManager.editor.commit();
        // A qualifying count alone is not enough; the instance must also exist with a() true, else
        // the listener runs at once.
        if (adCount % number == 0 && interstitialAd != null && interstitialAd.a()) {
            Log.e("TEST_TAG", "Show Fullscreen Ads, Counter fulfill with " + adCount + " % " + number + " == 0 and " + adCount + " to " + nextCount);
            interstitialAd.f();
            // isCreate becomes FullscreenAdListener.showAd, which decides whether
            // showInterstitialAd runs again from m() before listener.onComplete.
            interstitialAd.c(new FullscreenAdListener(isCreate, listener));
        } else {
            Log.e("TEST_TAG", "Not Show Fullscreen Ads, Counter Not fulfill with " + adCount + " % " + number + " == 0 and " + adCount + " to " + nextCount);
            listener.onComplete();
        }
        Log.e("TEST_TAG", "============================================================");
    }

    public static void loadBannerAd(AdView adView) {
        // INVISIBLE keeps the banner's layout space until BannerAdListener.z() makes it visible.
        adView.setVisibility(View.INVISIBLE);
        c.d.b.b.a.e_2 request = new c.d.b.b.a.e_2.a_2().a();
        adView.g(request);
        adView.setAdListener(new BannerAdListener(adView));
    }

    public static void loadRewardedAd(Activity activity, AdDismissCallback dismissCallback) {
        ro2 mobileAds = ro2.a();
        xf ad;
        // Reuse the shared rewarded video instance, creating it on first use.
        synchronized (mobileAds.a) {
            if (mobileAds.b != null) {
                ad = mobileAds.b;
            } else {
                ia adapterCreator = new ia();
                fm2 clientFactory = sm2.j.b;
                kf delegate = (kf) new rm2(clientFactory, activity, adapterCreator).b(activity, false);
                ad = mobileAds.b = new xf(activity, delegate);
            }
        }
        rewardedAd = ad;
        RewardedAdListener rewardedListener = new RewardedAdListener(activity, dismissCallback);
        // Under ad.c the new listener replaces any earlier one, so only the latest activity's
        // dismissCallback runs; it is passed on through O() only when ad.a is non-null.
        synchronized (ad.c) {
            ad.d.b = rewardedListener;
            if (ad.a != null) {
                try {
                    ad.a.O(ad.d);
                } catch (RemoteException e) {
                    c.d.b.b.d.r.e_2.R2("#007 Could not call remote method.", e);
                }
            }
        }
        showRewardedAd(activity);
    }

    public static void showRewardedAd(Activity activity) {
        if (!rewardedAdFailed) {
            String insta_uniform_rewardedVideo_ad_unitId;
            // FBGridActivity and PanoramaCutImageActivity use the fb-square unit; every other
            // activity uses the panorama unit.
            if (activity instanceof FBGridActivity || activity instanceof PanoramaCutImageActivity) {
                insta_uniform_rewardedVideo_ad_unitId = activity.getString(R.string.fb_square_rewarded_video_ad_unit_id);
            } else {
                insta_uniform_rewardedVideo_ad_unitId = activity.getString(R.string.insta_panaroma_rewarded_video_ad_unit_id);
            }
            if (activity instanceof FBGridActivity || activity instanceof PanoramaCutImageActivity) {
            } else {
            }
            xf ad = rewardedAd;
            c.d.b.b.a.e_2 request = new c.d.b.b.a.e_2.a_2().a();
            oo2 requestData = request.a;
            synchronized (ad.c) {
                // With ad.a null nothing is sent; a RemoteException is logged and dropped.
                if (ad.a != null) {
                    try {
                        kf delegate = ad.a;
                        sl2 requestParcel = tl2.a(ad.b, requestData);
                        delegate.B3(new vf(requestParcel, insta_uniform_rewardedVideo_ad_unitId));
                    } catch (RemoteException e) {
                        c.d.b.b.d.r.e_2.R2("#007 Could not call remote method.", e);
                    }
                }
            }
        }
    }

    /**
     * Passed to loadRewardedAd; RewardedAdListener calls onDismissed from g0 when one was given.
     */
    public interface AdDismissCallback {
        void onDismissed();
    }
}
