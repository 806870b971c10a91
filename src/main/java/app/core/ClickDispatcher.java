package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.GuideOverlayFragment;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.VideoGame;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.R;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.adivery.sdk.AdiveryNativeAdViewBase;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.material.datepicker.MaterialDatePicker;

/**
 * One click listener for many buttons: kind picks the action and fixes what target must be. A
 * target of another type fails with ClassCastException only when clicked.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public ClickDispatcher(HorizontalItemAdapter adapter, int kind) {
        // This constructor ignores its kind argument and always uses 8.
        this.kind = 8;
        this.target = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((PlaybackController) obj).pause();
                return;
            case 1:
                AdiveryNativeAdViewBase.a((AdiveryNativeAdViewBase) obj, view);
                return;
            case 2: {
                SearchField searchField = (SearchField) obj;
                EditText editText = searchField.inputField;
                // Without an input field nothing happens; with one, onClear runs even if the text
                // was null.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    searchField.onClear();
                    return;
                }
                return;
            }
            case 3: {
                Runnable runnable = (Runnable) obj;
                // A null runnable makes the click a no-op.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = ((SharedPreferences) obj).edit();
                editor.putBoolean("showAlertDialog", false);
                // apply() writes to disk in the background; the in-memory value changes
                // immediately.
                editor.apply();
                return;
            }
            case 5: {
                OverlayPresenter overlayPresenter = (OverlayPresenter) obj;
                // The presenter's activity must be a MainActivity or this cast throws.
                MainActivity mainActivity = (MainActivity) overlayPresenter.activity;
                mainActivity.startActivity(new Intent(mainActivity, CoinStoreActivity.class));
                return;
            }
            case 6:
                ((FinishAction) obj).execute();
                return;
            case 7: {
                GuideOverlayFragment guideOverlayFragment = (GuideOverlayFragment) obj;
                FragmentActivity requireActivity = guideOverlayFragment.requireActivity();
                FragmentManagerHolder fragmentManager = ((ActivityStateHolder) requireActivity.vd.Ag).fragmentManagerHolder;
                FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentManager);
                transaction.remove(guideOverlayFragment);
                transaction.commit(false);
                if (requireActivity instanceof HostActivity) {
                    HostActivity hostActivity = (HostActivity) requireActivity;
                    hostActivity.resumeEnabled = false;
                    int pendingCount = hostActivity.pendingCount;
                    // Zeroed before the post, so only one delayed runnable carries the count; it
                    // runs 250 ms later on the main thread.
                    if (pendingCount > 0) {
                        hostActivity.pendingCount = 0;
                        new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(hostActivity, pendingCount, 0), 250);
                        return;
                    }
                    return;
                }
                return;
            }
            case 8:
                ((HorizontalItemAdapter) obj).items.getClass();
                return;
            case 9: {
                MaterialDatePicker materialDatePicker = (MaterialDatePicker) obj;
                materialDatePicker.vd();
                throw null;
            }
            case 10: {
                PasswordToggleHolder passwordToggleHolder = (PasswordToggleHolder) obj;
                TextView textView = passwordToggleHolder.textView;
                if (textView != null) {
                    // The cursor is read before the masking switch and restored after it; a
                    // negative end means no selection and is left alone.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentTextView = passwordToggleHolder.textView;
                    // Toggles: unmasked text becomes masked, masked text becomes plain.
                    if (currentTextView == null || !(currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleHolder.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleHolder.textView.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleHolder.textView.setSelection(selectionEnd);
                    }
                    passwordToggleHolder.refresh();
                    return;
                }
                return;
            }
            case 11: {
                CoinStoreActivity coinStoreActivity = (CoinStoreActivity) ((Dispatcher) obj).target;
                coinStoreActivity.purchaseFlow.cancel();
                // 8 is View.GONE; the list is hidden before the reload starts.
                coinStoreActivity.coinRecycler.setVisibility(8);
                coinStoreActivity.startupLoader.load(new Dispatcher(coinStoreActivity, 26));
                return;
            }
            case 12: {
                SearchController searchController = (SearchController) obj;
                // A click while searching only clears the search; otherwise the home panel goes
                // GONE and the search panel VISIBLE, both animated.
                if (searchController.searchActive) {
                    searchController.clearSearch();
                    return;
                }
                searchController.searchActive = true;
                View homePanel = searchController.homePanel;
                homePanel.startAnimation(searchController.slideOutAnimation);
                homePanel.setVisibility(8);
                View searchPanel = searchController.searchPanel;
                searchPanel.setVisibility(0);
                searchPanel.startAnimation(searchController.slideInAnimation);
                // Posted to the search view, so the task runs on a later main-thread pass rather
                // than inside this click.
                searchController.searchView.post(new TaskRunnable(searchController, 28));
                return;
            }
            case 13:
                StyledPlayerControlView.VSD((StyledPlayerControlView) obj);
                return;
            case 14: {
                StyledPlayerControlView styledPlayerControlView = ((PlayerHolder) obj).playerView;
                Player player = styledPlayerControlView.Tj;
                // Acts only with a player that supports command 29; otherwise the click does
                // nothing.
                if (player != null && ((PlayerCapabilities) player).supportsCommand(29)) {
                    TrackSelectionParameters parameters = ((PlayerTrackControl) styledPlayerControlView.Tj).getParameters();
                    Player controlPlayer = styledPlayerControlView.Tj;
                    int defaultMode = PlayerConstants.DEFAULT_MODE;
                    parameters.getClass();
                    TrackSelectionParametersBuilder builder = new TrackSelectionParametersBuilder(parameters);
                    builder.setRoleFlags(1);
                    builder.setSelectionFlags(1);
                    ((PlayerTrackControl) controlPlayer).setParameters(new TrackSelectionParameters(builder));
                    styledPlayerControlView.kL.uy[1] = styledPlayerControlView.getResources().getString(R.string.exo_track_selection_auto);
                    styledPlayerControlView.IAL.dismiss();
                    return;
                }
                return;
            }
            case 15: {
                OverflowMenuHolder overflowMenuHolder = (OverflowMenuHolder) obj;
                int position = overflowMenuHolder.getPosition();
                StyledPlayerControlView styledPlayerControlView = overflowMenuHolder.controlView;
                View playPauseButton = styledPlayerControlView.Xb;
                // Rows 0 and 1 are handed on with different sources; any other row closes the
                // popup.
                if (position == 0) {
                    playPauseButton.getClass();
                    styledPlayerControlView.uy(styledPlayerControlView.qOY, playPauseButton);
                    return;
                } else if (position == 1) {
                    playPauseButton.getClass();
                    styledPlayerControlView.uy(styledPlayerControlView.ODD, playPauseButton);
                    return;
                } else {
                    styledPlayerControlView.IAL.dismiss();
                    return;
                }
            }
            case 16: {
                StyledPlayerControlView styledPlayerControlView = ((PlayerHolder) obj).playerView;
                Player player = styledPlayerControlView.Tj;
                if (player != null && ((PlayerCapabilities) player).supportsCommand(29)) {
                    TrackSelectionParameters parameters = ((PlayerTrackControl) styledPlayerControlView.Tj).getParameters();
                    Player controlPlayer = styledPlayerControlView.Tj;
                    parameters.getClass();
                    TrackSelectionParametersBuilder builder = new TrackSelectionParametersBuilder(parameters);
                    builder.setRoleFlags(3);
                    builder.disabledTrackTypes = -3;
                    ((PlayerTrackControl) controlPlayer).setParameters(new TrackSelectionParameters(builder));
                    styledPlayerControlView.IAL.dismiss();
                    return;
                }
                return;
            }
            case 17: {
                OverflowAnimator overflowAnimator = (OverflowAnimator) obj;
                // prepare() runs before either animator starts; views other than the show and hide
                // buttons do nothing.
                overflowAnimator.prepare();
                if (view.getId() == R.id.exo_overflow_show) {
                    overflowAnimator.showAnimator.start();
                    return;
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    overflowAnimator.hideAnimator.start();
                    return;
                } else {
                    return;
                }
            }
            case 18: {
                VideoGame videoGame = (VideoGame) obj;
                int initialState = VideoGame.INITIAL_STATE;
                PlaybackController playbackController = videoGame.adapter;
                if (playbackController != null) {
                    // The controller is released before finish(); a null one is skipped.
                    playbackController.release();
                }
                videoGame.finish();
                return;
            }
            case 19: {
                VideoGame videoGame = (VideoGame) ((ConsentManager) obj).target;
                // Cancels the current status, then reloads video/ps2allgame.json under the
                // contestTeasers key with a new callback.
                videoGame.statusHelper.cancel();
                ConsentManager dataRepository = videoGame.dataRepository;
                ConsentManager callback = new ConsentManager(videoGame, 26);
                dataRepository.getClass();
                JsonRequest request = new JsonRequest("contestTeasers", callback);
                AssetLoader loader = (AssetLoader) dataRepository.target;
                loader.getClass();
                loader.load("video/ps2allgame.json", new AssetLoadCallback(loader, "video/ps2allgame.json", request, 1));
                return;
            }
            case 20: {
                VideoGameSetting videoGameSetting = (VideoGameSetting) obj;
                int initialState = VideoGameSetting.INITIAL_STATE;
                PlaybackController playbackController = videoGameSetting.adapter;
                if (playbackController != null) {
                    playbackController.release();
                }
                videoGameSetting.finish();
                return;
            }
            case 21: {
                VideoGameSetting videoGameSetting = (VideoGameSetting) ((GameSettingsHolder) obj).target;
                // Same reload as kind 19, but keyed gameSettings and answered by a
                // GameSettingsHolder.
                videoGameSetting.statusHelper.cancel();
                ConsentManager dataRepository = videoGameSetting.dataRepository;
                GameSettingsHolder callback = new GameSettingsHolder(videoGameSetting, 26);
                dataRepository.getClass();
                JsonRequest request = new JsonRequest("gameSettings", callback);
                AssetLoader loader = (AssetLoader) dataRepository.target;
                loader.getClass();
                loader.load("video/ps2allgame.json", new AssetLoadCallback(loader, "video/ps2allgame.json", request, 1));
                return;
            }
            case 22:
                com.adivery.sdk.l1.a((com.adivery.sdk.l1) obj, view);
                return;
            default:
                // Any kind not listed, including negatives, lands here and needs an Activity
                // target.
                com.adivery.sdk.y1.a((Activity) obj, view);
                return;
        }
    }
}
