/*
 * Fans each ad callback out to the subset of its four public listener fields that handles it. For
 * example, onAdPause reaches all four, onAdBid reaches reward, native and banner, and onAdStart
 * and onAdSkip reach none. Every forwarding method first copies the field into a local and tests
 * that, so a listener cleared by another thread between the check and the call cannot cause a
 * NullPointerException. Listeners left null are simply skipped, and listeners may be set or
 * replaced at any time from outside.
 */
package app.core;

/**
 * Forwards ad callbacks to whichever of its listeners are set.
 */
public final class AdEventRelay
        implements AdLifecycleListener,
        AdPlaybackListener,
        AdRewardListener,
        AdClickListener,
        AdBidListener,
        AdVolumeListener,
        AdMessageListener,
        AdStateListener,
        AdProgressListener,
        AdErrorListener {

    /**
     * Built once in the constructor from this relay and the number 6, and never reassigned.
     */
    public final Handler handler;

    /**
     * All four listener fields start null and are assigned from outside; each callback checks the
     * ones it uses before forwarding.
     */
    public RewardAdListener rewardListener;
    public NativeAdListener nativeListener;
    public AdEventForwarder interstitialListener;
    public BannerAdListener bannerListener;

    public AdEventRelay() {
        handler = new Handler(this, 6);
    }

    /**
     * Start events are dropped: no listener field receives them.
     */
    @Override
    public void onAdStart() {
    }

    /**
     * Only the banner listener receives end, close, mute and unmute events.
     */
    @Override
    public void onAdEnd() {
        BannerAdListener listener = bannerListener;
        if (listener != null) {
            listener.onAdEnd();
        }
    }

    @Override
    public void onAdImpression() {
        NativeAdListener listener = nativeListener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * Skip events are dropped, like start events.
     */
    @Override
    public void onAdSkip() {
    }

    @Override
    public void onRewardEarned() {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onRewardEarned();
        }
    }

    @Override
    public void onAdClose() {
        BannerAdListener listener = bannerListener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdMuted() {
        BannerAdListener listener = bannerListener;
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    @Override
    public void onAdUnmuted() {
        BannerAdListener listener = bannerListener;
        if (listener != null) {
            listener.onAdUnmuted();
        }
    }

    @Override
    public void onAdFailedToShow() {
        NativeAdListener listener = nativeListener;
        if (listener != null) {
            listener.onAdFailedToShow();
        }
    }

    /**
     * Clicks go to the reward listener first and then to the interstitial forwarder; the native
     * and banner listeners never see them.
     */
    @Override
    public void onAdClicked() {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClicked();
        }
        AdEventForwarder interstitial = interstitialListener;
        if (interstitial != null) {
            interstitial.onAdClicked();
        }
    }

    @Override
    public void onAdMessage(String event, String message) {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdMessage(event, message);
        }
    }

    /**
     * State details go to the native listener before the reward listener, and both get the same
     * object.
     */
    @Override
    public void onAdStateChanged(ResponseInfoParcel details) {
        NativeAdListener listener = nativeListener;
        if (listener != null) {
            listener.onAdStateChanged(details);
        }
        RewardAdListener reward = rewardListener;
        if (reward != null) {
            reward.onAdStateChanged(details);
        }
    }

    /**
     * Completion reaches reward then native; reward events in onAdReward follow the same
     * two-listener order.
     */
    @Override
    public void onAdComplete() {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdComplete();
        }
        NativeAdListener nativeListener = this.nativeListener;
        if (nativeListener != null) {
            nativeListener.onAdComplete();
        }
    }

    /**
     * Bids go to reward, native and banner in that order; the interstitial forwarder is not
     * called.
     */
    @Override
    public void onAdBid(AdBid details) {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdBid(details);
        }
        NativeAdListener nativeListener = this.nativeListener;
        if (nativeListener != null) {
            nativeListener.onAdBid(details);
        }
        BannerAdListener bannerListener = this.bannerListener;
        if (bannerListener != null) {
            bannerListener.onAdBid(details);
        }
    }

    @Override
    public void onAdProgress() {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdProgress();
        }
    }

    @Override
    public void onAdReward() {
        RewardAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdReward();
        }
        NativeAdListener nativeListener = this.nativeListener;
        if (nativeListener != null) {
            nativeListener.onAdReward();
        }
    }

    /**
     * Errors go to the native listener only, so a reward-only setup never sees them.
     */
    @Override
    public void onAdError(AdInfo details, String message, String variant) {
        NativeAdListener listener = nativeListener;
        if (listener != null) {
            listener.onAdError(details, message, variant);
        }
    }

    /**
     * The only callback that reaches all four listeners, in the order reward, interstitial,
     * native, banner.
     */
    @Override
    public void onAdPause() {
        RewardAdListener reward = rewardListener;
        if (reward != null) {
            reward.onAdPause();
        }
        AdEventForwarder interstitial = interstitialListener;
        if (interstitial != null) {
            interstitial.onAdPause();
        }
        NativeAdListener nativeListener = this.nativeListener;
        if (nativeListener != null) {
            nativeListener.onAdPause();
        }
        BannerAdListener bannerListener = this.bannerListener;
        if (bannerListener != null) {
            bannerListener.onAdPause();
        }
    }

    /**
     * Unlike pause, resume skips the interstitial and banner listeners, so those two get pauses
     * without matching resumes.
     */
    @Override
    public void onAdResume() {
        RewardAdListener reward = rewardListener;
        if (reward != null) {
            reward.onAdResume();
        }
        NativeAdListener nativeListener = this.nativeListener;
        if (nativeListener != null) {
            nativeListener.onAdResume();
        }
    }

    @Override
    public void onAdLoadRequested() {
        NativeAdListener nativeListener = this.nativeListener;
        if (nativeListener != null) {
            nativeListener.onAdLoadRequested();
        }
    }

    /**
     * The volume value is passed through unchanged, to the banner listener only.
     */
    @Override
    public void onAdVolumeChanged(int volume) {
        BannerAdListener listener = bannerListener;
        if (listener != null) {
            listener.onAdVolumeChanged(volume);
        }
    }
}
