// Parts of src/main/java/app/core/TaskRunnable.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Types constructed in the tree stay: 1 (TaskRunner kind 4, the backup-restore result; no code builds that TaskRunner kind,
// but the case compiles and belongs to the BackupManager gate) and 11 (CardListAdapter, details button of a GMddd card).
// The default branch (ComponentFactory progress) served only BillingClient.deferredTask (type 22), which is gone. Type 2 is built only by TaskRunner kind 5 and
// type 4 only by type 2, and TaskRunner kind 5 only by CoinCounter.checkAndUpdate, while no code constructs a CoinCounter.
// No code constructs types 0, 3, 5, 6, 8, 9 or 10 (SectionPager.pendingTask and SearchController.resultListener are never
// assigned). Types 2 to 5 and 8 look like the app's own code (welcome coin gift, colour pulses of CoFxxx and the coin store)
// but nothing reaches them any more.

// imports used only by the parts below
import android.media.SoundPool;
import android.top.Ps2Games.Activityse.CoFxxx;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;

// from run() switch(taskType): case 0
            case 0: {
                // The payload holds the dialog holder and argument is a result code: -3 only sets
                // state 3, -2 updates the controller then sets state 2, -1 updates it then
                // dismisses, 1 sets state 1 then updates it, and any other code is reported.
                DialogRequest dialogRequest = (DialogRequest) this.payload;
                int result = this.argument;
                DialogHolder holder = (DialogHolder) dialogRequest.holder;
                if (result != -3 && result != -2) {
                    if (result == -1) {
                        SurfaceListener listener = (SurfaceListener) holder.listener;
                        if (listener != null) {
                            PlayerController controller = listener.controller;
                            boolean playing = controller.isPlaying();
                            // With a playing controller this passes (-1, 2, true); with a stopped
                            // one it passes (-1, 1, false). The -2 branch makes the same 2-or-1
                            // choice with a first argument of 0.
                            controller.applyState(-1, playing ? 2 : 1, playing);
                        }
                        // Dismissal sits outside the null check, so it happens even when the
                        // holder has no listener.
                        holder.dismiss();
                    } else if (result == 1) {
                        // Unlike the -2 branch, the state changes before the controller is
                        // updated, and the second argument is always 1.
                        holder.setState(1);
                        SurfaceListener listener2 = (SurfaceListener) holder.listener;
                        if (listener2 != null) {
                            PlayerController controller2 = listener2.controller;
                            controller2.applyState(1, 1, controller2.isPlaying());
                        }
                    } else {
                        // Reached for codes such as 0 or 2 that match none of -3, -2, -1 or 1.
                        ErrorReporter.reportUnknown();
                    }
                } else if (result == -2) {
                    SurfaceListener listener3 = (SurfaceListener) holder.listener;
                    if (listener3 != null) {
                        PlayerController controller3 = listener3.controller;
                        boolean playing2 = controller3.isPlaying();
                        controller3.applyState(0, playing2 ? 2 : 1, playing2);
                    }
                    holder.setState(2);
                } else {
                    // Only -3 gets here, because the outer test admits just -3 and -2, and -2 is
                    // handled above.
                    holder.setState(3);
                }
                break;
            }

// from run() switch(taskType): cases 2 to 6
            case 2: {
                // The payload bundles the counter with a success flag and a value, and argument is
                // the result code; only codes 1 and 2 change anything.
                UpdateRequest updateRequest = (UpdateRequest) this.payload;
                int result = this.argument;
                CoinCounter counter = updateRequest.counter;
                boolean success = updateRequest.success;
                int value = updateRequest.value;
                // This is cleared before the lock is taken and outside the try, so the flag drops
                // even if a later step throws.
                counter.inFlight.set(false);
                Object obj = CoinCounter.lock;
                synchronized (obj) {
                    try {
                        // Result 1 with success, or result 2, only marks the update as done.
                        // Result 1 without success shows the gift dialog only when wallet.isNewer
                        // accepts value for that key.
                        if (result == 1 && success) {
                            counter.wallet.putString("is_coin_updated", "true");
                        } else if (result == 1) {
                            if (counter.wallet.isNewer("is_coin_updated", value)) {
                                int current = counter.wallet.getCounter();
                                // Posts a type 4 task with the wallet's current counter; on the
                                // handler's thread it sets the count text and pulses.
                                counter.handler.post(new TaskRunnable(current, 4, counter));
                                PurchaseCheckerImpl checker = counter.updateTask;
                                // With an updateTask, the dialog goes to the shared GMddd queue
                                // only if the scrolergamemenu1 preference is true and the guide is
                                // hidden. Otherwise the value is stored in the activity's
                                // pendingIndex.
                                if (checker != null) {
                                    GMddd activity = checker.activity;
                                    DialogUtils queue = GMddd.coinDialogs;
                                    if (activity.appPrefs.getBoolean("scrolergamemenu1", false) && !activity.guideVisible) {
                                        DialogUtils q = GMddd.coinDialogs;
                                        // Builds the dialog from value and three fixed strings;
                                        // the fallback branch below passes the same arguments.
                                        DialogTask2 task = new DialogTask2(q, false, false, value,
                                                "\u0647\u062f\u06cc\u0647\u200c\u06cc \u0648\u0631\u0648\u062f!",
                                                "\u0633\u06a9\u0647\u200c\u06cc \u0647\u062f\u06cc\u0647 \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f. \u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0633\u06a9\u0647\u200c\u0647\u0627\u06cc \u0631\u0627\u06cc\u06af\u0627\u0646 \u0628\u06cc\u0634\u062a\u0631 \u0628\u0647 \u0628\u062e\u0634 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f",
                                                "\u0639\u0627\u0644\u06cc\u0647!", null, null, null, 1);
                                        q.taskQueue.add(task);
                                        // showNext runs only when busy is false; otherwise the new
                                        // task just stays in taskQueue.
                                        if (!q.busy) {
                                            q.showNext();
                                        }
                                    } else {
                                        activity.pendingIndex = value;
                                    }
                                } else {
                                    // Without an updateTask, the counter's own palette queue
                                    // receives the same dialog.
                                    DialogUtils qq = counter.palette;
                                    DialogTask2 task2 = new DialogTask2(qq, false, false, value,
                                            "\u0647\u062f\u06cc\u0647\u200c\u06cc \u0648\u0631\u0648\u062f!",
                                            "\u0633\u06a9\u0647\u200c\u06cc \u0647\u062f\u06cc\u0647 \u0628\u0647 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f. \u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0633\u06a9\u0647\u200c\u0647\u0627\u06cc \u0631\u0627\u06cc\u06af\u0627\u0646 \u0628\u06cc\u0634\u062a\u0631 \u0628\u0647 \u0628\u062e\u0634 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f",
                                            "\u0639\u0627\u0644\u06cc\u0647!", null, null, null, 1);
                                    qq.taskQueue.add(task2);
                                    if (!qq.busy) {
                                        qq.showNext();
                                    }
                                }
                            }
                        } else if (result == 2) {
                            counter.wallet.putString("is_coin_updated", "true");
                        }
                    } catch (Exception e) {
                        // Exceptions from the wallet or dialog calls are only printed, and leaving
                        // the synchronized block releases the lock either way.
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 3: {
                // The target must be a CoFxxx or the cast throws; argument is the animation
                // progress, passed along with the activity's defaultTextColor. Cases 5 and 8 do
                // the same for a CoinCounter and a CoinStoreActivity.
                ColorPulseListener listener4 = (ColorPulseListener) this.payload;
                int progress = this.argument;
                CoFxxx a = (CoFxxx) listener4.target;
                a.animateTextColor(progress, a.defaultTextColor);
                break;
            }
            case 4: {
                // Sets the counter text to argument, then starts the pulse with true; case 2 posts
                // this task with the wallet's current counter.
                CoinCounter counter2 = (CoinCounter) this.payload;
                int value = this.argument;
                counter2.setCountText(value);
                counter2.animatePulse(true);
                break;
            }
            case 5: {
                ColorPulseListener listener5 = (ColorPulseListener) this.payload;
                int progress2 = this.argument;
                CoinCounter b = (CoinCounter) listener5.target;
                b.animateColor(progress2, b.defaultTextColor);
                break;
            }
            case 6: {
                // Runs prepare and reset, then scrolls horizontally so that the child at position
                // ends up centred.
                ScrollHelper sh = (ScrollHelper) this.payload;
                int position = this.argument;
                sh.prepare();
                sh.reset();
                androidx.recyclerview.widget.RecyclerView rv = sh.recyclerView;
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm != null) {
                    View child = lm.findViewByPosition(position);
                    if (child != null) {
                        // Example: a child spanning 100 to 300 has centre 200, and a 300-wide list
                        // has centre 150. The diff of 50 is above 10, so the list scrolls by 50.
                        // Offsets of 10 or less are left alone, and a null layout manager or an
                        // absent child skips the scroll.
                        int childCenter = (child.getLeft() + child.getRight()) / 2;
                        int rvCenter = rv.getWidth() / 2;
                        int diff = childCenter - rvCenter;
                        if (java.lang.Math.abs(diff) > 10) {
                            rv.smoothScrollBy(diff, 0);
                        }
                    }
                }
                break;
            }

// from run() switch(taskType): cases 8 to 10
            case 8: {
                ColorPulseListener listener6 = (ColorPulseListener) this.payload;
                int progress3 = this.argument;
                CoinStoreActivity a2 = (CoinStoreActivity) listener6.target;
                a2.animateTextColor(progress3, a2.defaultTextColor);
                break;
            }
            case 9: {
                // Does nothing when the view taken from the behavior's LM is null; otherwise
                // argument is passed to boZ as the state, together with false.
                SideSheetBehavior behavior = (SideSheetBehavior) this.payload;
                int state = this.argument;
                View view = (View) behavior.LM.get();
                if (view != null) {
                    behavior.boZ(view, state, false);
                }
                break;
            }
            case 10: {
                // Argument is passed to SoundPool.stop as the stream ID, and any Throwable from
                // that call is swallowed so this case never throws out of run.
                SoundPool pool = (SoundPool) this.payload;
                int soundId = this.argument;
                try {
                    pool.stop(soundId);
                } catch (Throwable th) {
                    // deliberately empty
                }
                break;
            }

// from run() switch(taskType): default
            default: {
                // Any taskType without its own case lands here. Argument goes to sendProgress, and
                // the cast throws if the payload is not a ComponentFactory.
                ComponentFactory cf = (ComponentFactory) this.payload;
                cf.sendProgress(this.argument);
                break;
            }
