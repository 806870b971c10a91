/*
 * Handles ad callbacks for one banner view and placement. Only a successful load acts, posting a
 * task carrying this listener, the view and the placement to the host's handler.
 */
package app.core;

import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;

public final class BannerAdListener extends AdiveryAdListener {

    public final void onError(String error) {}
    public final void onAdClicked() {}

    public final void onAdLoaded() {
    	// The work runs later as a posted task, not inside this callback.
    	this.host.handler.post(new DispatchTask2(this, this.bannerView, this.placement, 1));
    }

    public final AdViewHost host;
    public final AdiveryBannerAdView bannerView;
    public final String placement;


	public BannerAdListener(AdViewHost host, AdiveryBannerAdView bannerView, String placement) {
		super();

		this.host = host;
		this.bannerView = bannerView;
		this.placement = placement;
	}
}
