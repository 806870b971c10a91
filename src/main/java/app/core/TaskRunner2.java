package app.core;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.top.Ps2Games.Activityse.MA;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.RatingStarsView;
import android.top.Ps2Games.ui.StoreCardView;
import android.view.Surface;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public final class TaskRunner2 implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunner2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                StreamUtils.consume((ByteArrayInputStream) this.payload);
                return;
            case 1:
                LoaderDrawable LoaderDrawable2 = (LoaderDrawable) this.payload;
                Semaphore semaphore = LoaderDrawable2.semaphore;
                ResultListener resultListener = LoaderDrawable2.resultListener;
                if (resultListener != null) {
                    try {
                        semaphore.acquire();
                        resultListener.onResult(LoaderDrawable2.source.get());
                    } catch (InterruptedException unused) {
                        return;
                    } finally {
                        semaphore.release();
                    }
                }
                return;
            case 2:
                LottieTask lottieTask = (LottieTask) this.payload;
                LottieResult lottieResult = lottieTask.result;
                if (lottieResult == null) {
                    return;
                }
                Object resultValue = lottieResult.value;
                if (resultValue != null) {
                    synchronized (lottieTask) {
                        ArrayList successList = new ArrayList(lottieTask.successListeners);
                        int successCount = successList.size();
                        for (int index = 0; index < successCount; index++) {
                            ((LottieListener) successList.get(index)).onResult(resultValue);
                        }
                    }
                } else {
                    Throwable failure = lottieResult.exception;
                    synchronized (lottieTask) {
                        ArrayList failureList = new ArrayList(lottieTask.failureListeners);
                        if (failureList.isEmpty()) {
                            LottieLogger.warning("Lottie encountered an error but no failure listener was added:");
                        } else {
                            int failureCount = failureList.size();
                            for (int index = 0; index < failureCount; index++) {
                                ((LottieListener) failureList.get(index)).onResult(failure);
                            }
                        }
                    }
                }
                return;
            case 3:
                ActivityHolder2 ActivityHolder22 = (ActivityHolder2) this.payload;
                MA mainActivity = ActivityHolder22.activity;
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.bannerPendingResume = true;
                if (mainActivity.l.gMu.compareTo(LifecycleState.RESUMED) >= 0) {
                    mainActivity.setupBanner();
                    return;
                }
                return;
            case 4:
                PickerHelper PickerHelper = ((MaterialTimePicker) this.payload).hr;
                if (PickerHelper instanceof com.google.android.material.timepicker.QfqZGyBH) {
                    ((com.google.android.material.timepicker.QfqZGyBH) PickerHelper).fmm();
                    return;
                }
                return;
            case 5:
                ((NotificationCardView) this.payload).dismiss();
                return;
            case 6:
                ((TopicQueue) this.payload).flush(true);
                return;
            case 7:
                ConnectionState ConnectionState2 = (ConnectionState) this.payload;
                try {
                    ConnectionState2.refresh();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 8:
                AppLifecycleOwner lifecycleOwner = (AppLifecycleOwner) this.payload;
                androidx.lifecycle.QTGWymiD registry = lifecycleOwner.registry;
                if (lifecycleOwner.resumedCount == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.fmm(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleOwner.startedCount == 0 && lifecycleOwner.pauseSent) {
                    registry.fmm(LifecycleEvent.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                return;
            case 9:
                RatingStarsView ratingStarsView = (RatingStarsView) this.payload;
                int i = RatingStarsView.NO_RATING;
                DismissListener dismissListener = ratingStarsView.listener;
                if (dismissListener != null) {
                    DialogRunnablePair dialogRunnablePair = (DialogRunnablePair) dismissListener;
                    Dialog dialog = (Dialog) dialogRunnablePair.first;
                    Runnable runnable = (Runnable) dialogRunnablePair.second;
                    DialogQueue.dismissSafely(dialog);
                    new Handler(Looper.getMainLooper()).post(runnable);
                    return;
                }
                return;
            case 10:
                ((HandlerThread) this.payload).quit();
                return;
            case 11:
                ((SegmentedDownloader) this.payload).saveProgress();
                return;
            case 12:
                TopicQueue TopicQueue2 = (TopicQueue) this.payload;
                synchronized ((ArrayDeque) TopicQueue2.queue) {
                    SharedPreferences.Editor edit = ((SharedPreferences) TopicQueue2.preferences).edit();
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) TopicQueue2.queue).iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next()).append(",");
                    }
                    edit.putString("topic_operation_queue", sb.toString()).commit();
                }
                return;
            case 13:
                SideSheetState SideSheetState = (SideSheetState) this.payload;
                SideSheetState.runnablePosted = false;
                SideSheetBehavior SideSheetBehavior2 = (SideSheetBehavior) SideSheetState.behavior;
                SheetDelegate SheetDelegate = SideSheetBehavior2.boZ;
                if (SheetDelegate != null && SheetDelegate.continueSettling()) {
                    SideSheetState.settleToState(SideSheetState.targetState);
                    return;
                } else if (SideSheetBehavior2.qOY == 2) {
                    SideSheetBehavior2.kL(SideSheetState.targetState);
                    return;
                } else {
                    return;
                }
            case 14:
                SphericalGLSurfaceView SphericalGLSurfaceView = (SphericalGLSurfaceView) this.payload;
                int i6 = SphericalGLSurfaceView.IAL;
                Surface surface = SphericalGLSurfaceView.qOY;
                if (surface != null) {
                    Iterator it2 = ((CopyOnWriteArrayList) SphericalGLSurfaceView.l).iterator();
                    while (it2.hasNext()) {
                        ((SurfaceListener) it2.next()).target.setSurface((Surface) null);
                    }
                }
                SurfaceTexture surfaceTexture = SphericalGLSurfaceView.kL;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                SphericalGLSurfaceView.kL = null;
                SphericalGLSurfaceView.qOY = null;
                return;
            case 15:
                AppCompatActivity appCompatActivity = ((SplashAnimatorListener) this.payload).activity;
                int i2 = Splashactivity.INITIAL_STATE;
                TextView textView = (TextView) appCompatActivity.findViewById(R.id.txtTitle);
                TextView textView2 = (TextView) appCompatActivity.findViewById(R.id.txtSubTitle);
                textView.setAlpha(0.0f);
                textView.setScaleX(0.85f);
                textView.setScaleY(0.85f);
                textView.setTranslationY(20.0f);
                textView2.setAlpha(0.0f);
                textView2.setTranslationY(25.0f);
                textView.animate().alpha(1.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(700).setInterpolator(new OvershootInterpolator(1.15f)).withEndAction(new DispatchRunnable(appCompatActivity, 21, textView2)).start();
                return;
            case 16:
                ((LoadProcessor) this.payload).process();
                return;
            case 17:
                StoreCardAdapter StoreCardAdapter2 = (StoreCardAdapter) this.payload;
                StoreCardAdapter2.observable.notifyRangeChanged(0, StoreCardAdapter2.items.size(), (Object) null);
                return;
            case 18:
                StoreCardView StoreCardView2 = (StoreCardView) this.payload;
                int[] iArr = StoreCardView.STATE_SET;
                if (StoreCardView2.pressed) {
                    StoreCardView2.longPressed = true;
                    if (StoreCardView2.performLongClick()) {
                        StoreCardView2.performHapticFeedback(0);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                ((StartAction) this.payload).execute();
                return;
            case 20:
                StyledPlayerControlView StyledPlayerControlView = (StyledPlayerControlView) this.payload;
                float[] fArr = StyledPlayerControlView.SX;
                StyledPlayerControlView.AV();
                return;
            case 21:
                TextInputLayout TextInputLayout = (TextInputLayout) this.payload;
                int[][] iArr2 = TextInputLayout.flZ;
                TextInputLayout.JTx.requestLayout();
                return;
            case 22:
                VideoGameSetting VideoGameSetting = (VideoGameSetting) this.payload;
                int i3 = VideoGameSetting.INITIAL_FLAGS;
                ((View) VideoGameSetting.loadingHolder.root).setVisibility(8);
                VideoGameSetting.stateController.update();
                RequestManager requestManager = VideoGameSetting.requestManager;
                ActionCallback actionCallback = new ActionCallback(VideoGameSetting, 1);
                ((RequestClient) requestManager.client).request("", new ResponseHandler((Object) new ResponseHandler(actionCallback, 0), 4));
                return;
            case 23:
                VideoPlayerView VideoPlayerView = (VideoPlayerView) this.payload;
                WrapperContainer WrapperContainer = VideoPlayerView.wrapper;
                if (WrapperContainer != null) {
                    View view = VideoPlayerView.containerView;
                    if (view != null) {
                        int width = view.getWidth();
                        int height = VideoPlayerView.containerView.getHeight();
                        if (width > 0 && height > 0) {
                            View view2 = WrapperContainer.contentView;
                            FrameLayout.LayoutParams LayoutParams3 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                            LayoutParams3.gravity = 17;
                            if (width >= height) {
                                LayoutParams3.width = -1;
                                LayoutParams3.height = -1;
                                view2.setRotation(0.0f);
                            } else {
                                LayoutParams3.width = height;
                                LayoutParams3.height = width;
                                view2.setRotation(VideoPlayerView.rotationDegrees);
                            }
                            view2.setTranslationX(0.0f);
                            view2.setTranslationY(0.0f);
                            int i4 = LayoutParams3.width;
                            view2.setPivotX(((float) (i4 > 0 ? i4 : width)) / 2.0f);
                            int i5 = LayoutParams3.height;
                            if (i5 > 0) {
                                height = i5;
                            }
                            view2.setPivotY(((float) height) / 2.0f);
                            view2.setLayoutParams(LayoutParams3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 24:
                EventTask eventTask = (EventTask) this.payload;
                eventTask.event.getAction();
                eventTask.handler.handle(null);
                return;
            case 25:
                BannerController BannerController2 = (BannerController) this.payload;
                ((AdSlot) BannerController2.adSlot).load(new OnLoadAction(BannerController2, 1));
                return;
            case 26:
                ComponentFactory ComponentFactory = (ComponentFactory) this.payload;
                DownloadController DownloadController = (DownloadController) ComponentFactory.cache;
                DownloadController.isExtractPending = true;
                MediaCore.getInstance().value = DownloadController;
                String baseName = DownloadController.getBaseName(DownloadController.fileName);
                DownloadController.mainHandler.post(new ProgressStateTask((Object) DownloadController, (Object) baseName, 1));
                return;
            case 27:
                com.adivery.sdk.c.a((com.adivery.sdk.c) this.payload);
                return;
            case 28:
                com.adivery.sdk.h1.a((com.adivery.sdk.h1) this.payload);
                return;
            default:
                com.adivery.sdk.k0.a((com.adivery.sdk.k0) this.payload);
                return;
        }
    }

    public TaskRunner2(RatingStarsView view, int i) {
        this.kind = 9;
        this.payload = view;
    }
}
