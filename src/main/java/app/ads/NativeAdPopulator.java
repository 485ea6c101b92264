/*
 * Receives native ads from the loader built in AdManager.loadAd and renders each one into the
 * given container. It first destroys the ad held in AdManager.nativeAd and stores the new one
 * there, so one ad at a time stays referenced. It then inflates a fresh unified ad layout,
 * registers its child views, fills headline and media, and shows or hides the call-to-action,
 * icon, rating and advertiser views depending on whether the ad supplies them. Only after
 * setNativeAd does the new view replace the container's contents.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import c.d.b.b.g.a.e4;
import c.d.b.b.g.a.vo2;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miroza.insta9square.R;

/**
 * Populates the necessary fields in the unified native ad layout.
 */
public final class NativeAdPopulator implements c.d.b.b.a.t.j.a_2 {
    public final ViewGroup container;
    public final Context context;

    public NativeAdPopulator(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public void b(c.d.b.b.a.t.j unifiedNativeAd) {
        // A RemoteException while destroying the old ad is logged, and the new ad is still shown.
        c.d.b.b.a.t.j previousAd = AdManager.nativeAd;
        if (previousAd != null) {
            e4 previousAdImpl = (e4) previousAd;
            try {
                previousAdImpl.a.destroy();
            } catch (RemoteException e) {
                c.d.b.b.d.r.e_2.G2("", e);
            }
        }

        AdManager.nativeAd = unifiedNativeAd;

        // Hidden while the new view is built; it becomes visible only at the end, so an exception
        // in between leaves it hidden.
        container.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(context);
        vo2 mediaContent = null;

        // Inflated without a parent; it is attached only when added to container below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.new_ad_unified, null);

        // The getters used below return exactly these registered views, so registration must come
        // first.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        TextView headlineView = (TextView) adView.getHeadlineView();
        e4 nativeAdImpl = (e4) unifiedNativeAd;
        String headline;
        try {
            headline = nativeAdImpl.a.b();
        } catch (RemoteException e) {
            c.d.b.b.d.r.e_2.G2("", e);
            // A failed read leaves the headline null, which TextView shows as empty text.
            headline = null;
        }
        headlineView.setText(headline);
        MediaView mediaView = adView.getMediaView();
        try {
            // mediaContent stays null when t1() returns null or throws, and that null is what
            // setMediaContent receives.
            if (nativeAdImpl.a.t1() != null) {
                mediaContent = new vo2(nativeAdImpl.a.t1());
            }
        } catch (RemoteException e) {
            c.d.b.b.d.r.e_2.G2("", e);
        }
        mediaView.setMediaContent(mediaContent);

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to check
        // before trying to display them.
        if (unifiedNativeAd.b() == null) {
            // INVISIBLE keeps the button's space so the layout does not shift, whereas a missing
            // icon uses GONE and collapses.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.b());
        }

        if (nativeAdImpl.c_3 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c_3.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.c() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.c().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled.
        adView.setNativeAd(unifiedNativeAd);

        // Drops the previous ad view so the container holds only the new one.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
