/*
 * Listener for the native ad container from AdManager.loadAd: u() flags nativeAdFailed and hides
 * the container with GONE, while z() makes it visible.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

public final class BannerContainerListener extends c.d.b.b.a.c_2 {
    public final ViewGroup container;

    public BannerContainerListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void u(c.d.b.b.a.j error) {
        AdManager.nativeAdFailed = true;
        container.setVisibility(View.GONE);
    }

    @Override
    public void z() {
        container.setVisibility(View.VISIBLE);
    }
}
