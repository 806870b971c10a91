/*
 * A single click listener that runs one of several unrelated UI actions, picked by the integer
 * kind given at construction. The target object is cast to whatever type the chosen branch needs.
 * These actions include leaving full screen, running a callback, saving a preference, closing a
 * guide overlay, opening or clearing search, closing playback screens, and starting a JSON asset
 * load. Kind and target are final, so each instance always performs the same action on the same
 * object.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.GuideOverlayFragment;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.VideoGame;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.R;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the target must have the type that branch casts to, or the
     * click throws ClassCastException.
     */
    public final int kind;
    /**
     * Read fresh on every click; for kind 19 this is a ConsentManager whose own target is the
     * VideoGame.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((PlaybackController) obj).exitFullScreen();
                return;
            // A null Runnable is allowed and the click then does nothing.
            case 3: {
                Runnable runnable = (Runnable) obj;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 4: {
                // Writes the flag as false through the editor; apply() saves in the background
                // without blocking the click.
                SharedPreferences.Editor editor = ((SharedPreferences) obj).edit();
                editor.putBoolean("showAlertDialog", false);
                editor.apply();
                return;
            }
            case 7: {
                GuideOverlayFragment guideOverlayFragment = (GuideOverlayFragment) obj;
                FragmentActivity requireActivity = guideOverlayFragment.requireActivity();
                // The overlay is removed before the host flag is reset, so the fragment is already
                // gone when pending coins are shown.
                requireActivity.getSupportFragmentManager().beginTransaction()
                        .remove(guideOverlayFragment)
                        .commit();
                if (requireActivity instanceof GMddd) {
                    GMddd hostActivity = (GMddd) requireActivity;
                    hostActivity.guideVisible = false;
                    // Pending coins held back while the guide showed are shown 250 ms later on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(hostActivity::showPendingCoins, 250);
                    return;
                }
                return;
            }
            case 12: {
                SearchController searchController = (SearchController) obj;
                // Acts as a toggle: a second click while search is active clears the search
                // instead of opening it again.
                if (searchController.searchActive) {
                    searchController.clearSearch();
                    return;
                }
                searchController.searchActive = true;
                View homePanel = searchController.homePanel;
                homePanel.startAnimation(searchController.slideOutAnimation);
                // 8 is View.GONE and 0 is View.VISIBLE, so the home panel hides while the search
                // panel appears.
                homePanel.setVisibility(8);
                View searchPanel = searchController.searchPanel;
                searchPanel.setVisibility(0);
                searchPanel.startAnimation(searchController.slideInAnimation);
                SearchView searchView = searchController.searchView;
                // Expanding and focusing the SearchView is posted, so it runs after this click has
                // handled the panel switch.
                searchController.searchView.post(() -> {
                    searchView.setIconified(false);
                    searchView.requestFocus();
                });
                return;
            }
            case 18: {
                VideoGame videoGame = (VideoGame) obj;
                int initialState = VideoGame.INITIAL_STATE;
                PlaybackController playbackController = videoGame.adapter;
                // The adapter may be null, for example when no playback was set up, so release is
                // skipped then.
                if (playbackController != null) {
                    playbackController.release();
                }
                videoGame.finish();
                return;
            }
            case 19: {
                VideoGame videoGame = (VideoGame) ((ConsentManager) obj).target;
                videoGame.dialogManager.hideConnectingDialog();
                // The getClass() calls throw NullPointerException if the repository or loader is
                // null, before any request starts.
                ConsentManager dataRepository = videoGame.repository;
                ConsentManager callback = new ConsentManager(videoGame, 26);
                dataRepository.getClass();
                // The request is named "contestTeasers" and passes its result to a ConsentManager
                // made from the same VideoGame and the value 26.
                JsonRequest request = new JsonRequest("contestTeasers", callback);
                AssetLoader loader = (AssetLoader) dataRepository.assetLoader;
                loader.getClass();
                // The same asset path goes to both loadAsset and the callback, together with the
                // loader, the request and the value 1.
                loader.loadAsset("video/ps2allgame.json", new AssetLoadCallback(loader, "video/ps2allgame.json", request, 1));
                return;
            }
            case 20: {
                VideoGameSetting videoGameSetting = (VideoGameSetting) obj;
                int initialState = VideoGameSetting.INITIAL_FLAGS;
                // The players are released before finish().
                videoGameSetting.releaseItems();
                videoGameSetting.finish();
                return;
            }
            default:
                // Any kind not listed, including negatives, does nothing.
                return;
        }
    }
}
