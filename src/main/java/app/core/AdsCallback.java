/*
 * Declares the callbacks, on top of a binder interface, that an ad component can raise. They cover
 * lifecycle changes, video start and end, load, open and close, errors and codes, rewards with
 * their details, status and metadata objects, named messages and URLs.
 */
package app.core;

import android.os.IInterface;

public interface AdsCallback extends IInterface {
    void onStatus(String status, int code);

    void onDestroy();

    void onResume();

    void onClose();

    void onReward(RewardData reward);

    void onPause();

    void onMessage(String name, String message);

    void onCode(int code);

    void onVideoEnd();

    void onTick();

    void onError(int errorCode);

    void onComplete();

    void onLoad();

    void onAdEvent(TemplateAd ad, String event);

    void onRewardEarned(RewardDetails reward);

    void onVideoStart();

    void onAdLoadedInfo(AdStatusInfo info);

    void onOpen();

    void onAdMetadata(AdStatusInfo info);

    void onStop();

    void onUrl(String url);
}
