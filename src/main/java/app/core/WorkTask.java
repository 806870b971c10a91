/*
 * Runnable that dispatches on a fixed action code to small jobs: logging a ping, loading emoji
 * data inside a trace section, preparing an MD5 digest, counting runs and quitting the current
 * Looper. It also runs a visibility pass (8) over tracked view sessions and schedules that pass
 * (9). The pass reads each pending session from ListenerRegistry and sorts sessions into visible
 * and hidden sets held in PlayerBuilder's shared collections. It then builds JSON state through
 * ViewTreeWalker and ViewProcessor, queues publishing tasks on MediaCodecWrapper's deque, and
 * clears those collections so each pass starts empty.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.View;
import android.view.ViewParent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class WorkTask implements Runnable {
    /**
     * Shared instance with action 0, which logs the ping message.
     */
    public static final WorkTask INSTANCE = new WorkTask(0);

    /**
     * Selects the branch of run; codes 5, 6, 7 and 10 do nothing, and unlisted codes fall through
     * to the counter increment.
     */
    public final int action;

    public WorkTask(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        int i = this.action;
        switch (i) {
            case 0:
                DebugLog.log("Pinged SB successfully.");
                return;
            case 1: {
                // reading the field makes sure the trace support class is initialized
                int i2 = TraceSupport.INIT;
                // The section is ended in finally, so it closes even when load throws.
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                try {
                    // Loading only happens once an EmojiManager instance exists; otherwise the
                    // task just opens and closes the trace section.
                    if (EmojiManager.instance != null) {
                        EmojiManager.get().load();
                    }
                    return;
                } finally {
                    Trace.endSection();
                }
            }
            case 2:
                try {
                    // On NoSuchAlgorithmException the digest is left as it was.
                    Md5Holder.digest = MessageDigest.getInstance("MD5");
                    return;
                } catch (NoSuchAlgorithmException unused) {
                    return;
                } finally {
                    // Counting down in finally releases anything waiting on ready, whether or not
                    // the digest was obtained.
                    Md5Holder.ready.countDown();
                }
            case 3:
                TaskCounter.count.incrementAndGet();
                return;
            case 4:
                // Must run on a thread that has a Looper; it quits the loop of whichever thread
                // runs it.
                Looper.myLooper().quit();
                return;
            case 5:
            case 6:
            case 7:
                return;
            case 8: {
                // walk the tracked views and queue their visibility state for publishing
                ViewTreeWalker walker = ViewTreeWalker.INSTANCE;
                ArrayList arrayList = walker.listeners;
                AnimationHolder animationHolder = walker.animationHolder;
                ExecutorHolder executorHolder = walker.executorHolder;
                MediaCodecWrapper mediaCodecWrapper = (MediaCodecWrapper) executorHolder.executorProvider;
                PlayerBuilder playerBuilder = walker.playerBuilder;
                walker.walkedViews.clear();
                Iterator it = Collections.unmodifiableCollection(ListenerRegistry.INSTANCE.pending).iterator();
                while (it.hasNext()) {
                    it.next();
                }
                System.nanoTime();
                // PlayerBuilder's collections hold the results of each pass. They store hidden
                // reasons and views by session id, session ids by view, and views whose ancestor
                // chains passed. They also store obstruction data by view and the visible and
                // hidden session id sets. All of them except the focus cache are cleared at the
                // end of the pass.
                HashMap map = (HashMap) playerBuilder.hiddenReasons;
                HashMap map2 = (HashMap) playerBuilder.viewSessionIds;
                HashSet hashSet = (HashSet) playerBuilder.rootedViews;
                HashMap map3 = (HashMap) playerBuilder.obstructionInfo;
                HashMap map4 = (HashMap) playerBuilder.hiddenViews;
                HashSet hashSet2 = (HashSet) playerBuilder.visibleSessionIds;
                HashSet hashSet3 = (HashSet) playerBuilder.hiddenSessionIds;
                // Weak keys let views that are no longer referenced drop out of the focus cache,
                // which persists across passes.
                WeakHashMap weakHashMap = (WeakHashMap) playerBuilder.focusCache;
                ListenerRegistry listenerRegistry = ListenerRegistry.INSTANCE;
                if (listenerRegistry != null) {
                    Iterator it2 = Collections.unmodifiableCollection(listenerRegistry.pending).iterator();
                    while (it2.hasNext()) {
                        TrackedSession session = (TrackedSession) it2.next();
                        View view = (View) session.viewRef.get();
                        String sessionId = session.sessionId;
                        // Only sessions that have started and not finished are classified; all
                        // others are left out of both sets.
                        if (session.started && !session.finished) {
                            if (view != null) {
                                String reason = null;
                                if (!view.isAttachedToWindow()) {
                                    reason = "notAttached";
                                } else {
                                    Boolean focusLost;
                                    // A focused view clears its cached entry, while an unfocused
                                    // view reuses its cached value. The first time a view is seen
                                    // without focus it is cached as FALSE, which still lets the
                                    // ancestor check run.
                                    if (view.hasWindowFocus()) {
                                        weakHashMap.remove(view);
                                        focusLost = Boolean.FALSE;
                                    } else if (weakHashMap.containsKey(view)) {
                                        focusLost = (Boolean) weakHashMap.get(view);
                                    } else {
                                        focusLost = Boolean.FALSE;
                                        weakHashMap.put(view, focusLost);
                                    }
                                    if (!focusLost) {
                                        HashSet hashSet4 = new HashSet();
                                        View view2 = view;
                                        // Climbs from the view to the top of its hierarchy and
                                        // stops at the first ancestor for which
                                        // DisplayUtil.hiddenReason gives a reason. The parent step
                                        // ends at null once getParent is not a View.
                                        while (view2 != null) {
                                            reason = DisplayUtil.hiddenReason(view2);
                                            if (reason != null) {
                                                break;
                                            }
                                            hashSet4.add(view2);
                                            ViewParent parent = view2.getParent();
                                            view2 = parent instanceof View ? (View) parent : null;
                                        }
                                        // Ancestors are recorded only when the whole chain passed,
                                        // so a chain hidden halfway contributes nothing.
                                        if (reason == null) {
                                            hashSet.addAll(hashSet4);
                                        }
                                    } else {
                                        reason = "noWindowFocus";
                                    }
                                }
                                if (reason == null) {
                                    hashSet2.add(sessionId);
                                    map2.put(view, sessionId);
                                    // Each live obstruction view gathers, in one ObstructionInfo,
                                    // the ids of every visible session that lists it; cleared
                                    // references are skipped.
                                    Iterator it3 = session.obstructions.iterator();
                                    while (it3.hasNext()) {
                                        ObstructionRef obstruction = (ObstructionRef) it3.next();
                                        View view3 = (View) obstruction.viewRef.get();
                                        if (view3 != null) {
                                            ObstructionInfo info = (ObstructionInfo) map3.get(view3);
                                            if (info != null) {
                                                info.sessionIds.add(sessionId);
                                            } else {
                                                map3.put(view3, new ObstructionInfo(obstruction, sessionId));
                                            }
                                        }
                                    }
                                } else if (reason != "noWindowFocus") {
                                    // Reached only when the reason differs by reference from the
                                    // noWindowFocus literal assigned above, so sessions hidden
                                    // only for lost window focus land in neither set.
                                    hashSet3.add(sessionId);
                                    map4.put(sessionId, view);
                                    map.put(sessionId, reason);
                                }
                            } else {
                                // A session whose view was collected is reported hidden with
                                // reason noAdView but gets no hiddenViews entry.
                                hashSet3.add(sessionId);
                                map.put(sessionId, "noAdView");
                            }
                        }
                    }
                }
                // One timestamp is shared by every state published in this pass.
                long jNanoTime = System.nanoTime();
                ActionCallback actionCallback = (ActionCallback) animationHolder.callback;
                if (hashSet3.size() > 0) {
                    Iterator it4 = hashSet3.iterator();
                    while (it4.hasNext()) {
                        String str = (String) it4.next();
                        // Each hidden session gets its own state object and its own publish task,
                        // with a one-element id set and final argument 0.
                        JSONObject state = JsonStateUtil.createState(0, 0, 0, 0);
                        View view4 = (View) map4.get(str);
                        ViewProcessor processor = (ViewProcessor) animationHolder.processor;
                        ExecutorHolder executorHolder2 = executorHolder;
                        String str2 = (String) map.get(str);
                        // The child describing the view carries the session id and the reason; a
                        // JSONException on either put is ignored, and the other field is still
                        // written.
                        if (str2 != null) {
                            JSONObject childState = processor.describe(view4);
                            try {
                                childState.put("adSessionId", str);
                            } catch (JSONException unused2) {
                            }
                            try {
                                childState.put("notVisibleReason", str2);
                            } catch (JSONException unused3) {
                            }
                            JsonStateUtil.appendChild(state, childState);
                        }
                        JsonStateUtil.finish(state);
                        HashSet hashSet5 = new HashSet();
                        hashSet5.add(str);
                        StatePublishTask task = new StatePublishTask(executorHolder2, hashSet5, state, jNanoTime, 0);
                        // Tasks are appended to the wrapper's deque. One is polled and started on
                        // the codec executor only when no task is held in outputBuffers; otherwise
                        // it waits in the deque.
                        task.taskQueue = mediaCodecWrapper;
                        ((ArrayDeque) mediaCodecWrapper.inputBuffers).add(task);
                        if (((QueuedAsyncTask) mediaCodecWrapper.outputBuffers) == null) {
                            mediaCodecWrapper.outputBuffers = (QueuedAsyncTask) ((ArrayDeque) mediaCodecWrapper.inputBuffers).poll();
                            QueuedAsyncTask queuedAsyncTask = (QueuedAsyncTask) mediaCodecWrapper.outputBuffers;
                            if (queuedAsyncTask != null) {
                                queuedAsyncTask.executeOnExecutor((ThreadPoolExecutor) mediaCodecWrapper.codec);
                            }
                        }
                        executorHolder = executorHolder2;
                    }
                }
                // With any visible session, one combined state is built from the root views; with
                // none, a StateResetTask is queued instead.
                if (hashSet2.size() > 0) {
                    JSONObject rootState = JsonStateUtil.createState(0, 0, 0, 0);
                    ArrayList arrayList2 = new ArrayList();
                    ListenerRegistry listenerRegistry2 = ListenerRegistry.INSTANCE;
                    if (listenerRegistry2 != null) {
                        Collection<TrackedSession> sessions = Collections.unmodifiableCollection(listenerRegistry2.pending);
                        // Identity map that dedupes root views by reference; its size hint allows
                        // two slots per session plus three.
                        IdentityHashMap identityHashMap = new IdentityHashMap((sessions.size() * 2) + 3);
                        for (TrackedSession session2 : sessions) {
                            View view5 = (View) session2.viewRef.get();
                            View view6 = view5;
                            // Only attached, shown views are considered, and a view whose chain
                            // contains a view with alpha 0 is skipped.
                            if (view5 != null && view5.isAttachedToWindow() && view5.isShown()) {
                                while (true) {
                                    if (view5 == null) {
                                        // Reaching the top of the chain means no view in it was
                                        // transparent, so the root of the starting view is
                                        // collected.
                                        View rootView = view6.getRootView();
                                        if (rootView != null) {
                                            if (!identityHashMap.containsKey(rootView)) {
                                                identityHashMap.put(rootView, rootView);
                                                float z = rootView.getZ();
                                                // Insertion keeps roots sorted by ascending Z and
                                                // places a new root after any with equal Z. With Zs
                                                // [0, 2, 5], a root at 2 goes to index 2, giving [0,
                                                // 2, 2, 5]; an empty list takes it at index 0.
                                                int size = arrayList2.size();
                                                while (true) {
                                                    if (size <= 0) {
                                                        size = 0;
                                                        break;
                                                    }
                                                    size--;
                                                    if (!(((View) arrayList2.get(size)).getZ() > z)) {
                                                        size++;
                                                        break;
                                                    }
                                                }
                                                arrayList2.add(size, rootView);
                                                break;
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    if (view5.getAlpha() == 0.0f) {
                                        break;
                                    }
                                    ViewParent parent2 = view5.getParent();
                                    view5 = parent2 instanceof View ? (View) parent2 : null;
                                }
                            }
                        }
                    }
                    int size2 = arrayList2.size();
                    for (int i3 = 0; i3 < size2; i3++) {
                        // Roots are walked from lowest to highest Z into the shared root state,
                        // using the callback's processor.
                        walker.walkView((View) arrayList2.get(i3), (ViewProcessor) actionCallback.processor, rootState, false);
                    }
                    JsonStateUtil.finish(rootState);
                    // All visible session ids share this one state and are published with final
                    // argument 1.
                    QueuedAsyncTask publishTask = new StatePublishTask(executorHolder, hashSet2, rootState, jNanoTime, 1);
                    publishTask.taskQueue = mediaCodecWrapper;
                    ((ArrayDeque) mediaCodecWrapper.inputBuffers).add(publishTask);
                    if (((QueuedAsyncTask) mediaCodecWrapper.outputBuffers) == null) {
                        mediaCodecWrapper.outputBuffers = (QueuedAsyncTask) ((ArrayDeque) mediaCodecWrapper.inputBuffers).poll();
                        QueuedAsyncTask queuedAsyncTask2 = (QueuedAsyncTask) mediaCodecWrapper.outputBuffers;
                        if (queuedAsyncTask2 != null) {
                            queuedAsyncTask2.executeOnExecutor((ThreadPoolExecutor) mediaCodecWrapper.codec);
                        }
                    }
                } else {
                    // Goes through the same deque, queued behind any tasks already waiting there.
                    QueuedAsyncTask resetTask = new StateResetTask(executorHolder);
                    resetTask.taskQueue = mediaCodecWrapper;
                    ((ArrayDeque) mediaCodecWrapper.inputBuffers).add(resetTask);
                    if (((QueuedAsyncTask) mediaCodecWrapper.outputBuffers) == null) {
                        mediaCodecWrapper.outputBuffers = (QueuedAsyncTask) ((ArrayDeque) mediaCodecWrapper.inputBuffers).poll();
                        QueuedAsyncTask queuedAsyncTask3 = (QueuedAsyncTask) mediaCodecWrapper.outputBuffers;
                        if (queuedAsyncTask3 != null) {
                            queuedAsyncTask3.executeOnExecutor((ThreadPoolExecutor) mediaCodecWrapper.codec);
                        }
                    }
                }
                // Emptying the per-pass collections keeps one pass's sessions out of the next; the
                // focus cache is not cleared.
                map2.clear();
                map3.clear();
                map4.clear();
                hashSet.clear();
                hashSet2.clear();
                hashSet3.clear();
                map.clear();
                playerBuilder.prepared = false;
                System.nanoTime();
                Iterator it5 = arrayList.iterator();
                if (it5.hasNext()) {
                    throw HashBuilder.unexpectedItem(it5);
                }
                return;
            }
            case 9: {
                // Does nothing until ViewTreeWalker.handler is set.
                Handler handler = ViewTreeWalker.handler;
                if (handler != null) {
                    handler.post(ViewTreeWalker.walkTask);
                    // The walk runs as soon as the handler processes it, and repeatTask follows
                    // 200 ms later.
                    ViewTreeWalker.handler.postDelayed(ViewTreeWalker.repeatTask, 200L);
                }
                return;
            }
            case 10:
                return;
            default:
                TaskCounter.count.incrementAndGet();
                return;
        }
    }

    public WorkTask(TaskOwner owner, int i) {
        this.action = i;
    }
}
