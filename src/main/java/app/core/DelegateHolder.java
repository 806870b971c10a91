/*
 * Wraps one target object per instance and routes many small callback interfaces onto it. The int
 * kind records the role the instance was built for, and each method casts target to the type that
 * role expects, so calling a method on an instance built for another role fails with a
 * ClassCastException. Constructors either take the target as given or build it: a rewindable
 * stream, audio attributes gated by SDK level, an insets-controller wrapper, a scratch buffer or
 * map, or a preferences store. Only onApplyWindowInsets switches on kind itself; every other
 * method relies on the caller pairing it with a matching instance.
 */
package app.core;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.top.Ps2Games.Activityse.HelpActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.navigationrail.NavigationRailView;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DelegateHolder implements LoaderFactory, Cleanable, ThumbnailQuery, ChildViewCallback, ResultCallback, PaddingInsetsListener, InsetsListener, MenuCallback, ItemClickListener, ChoiceListener, Rewinder, Awaitable, DigestUpdater {
    /**
     * Role tag set once by the constructors: 14 for the stream, 5 for audio attributes, 24 for
     * insets controllers, 25 for preferences, 2 for collection info, and 7 picks the
     * collapsing-toolbar branch when insets are applied.
     */
    public final int kind;
    /**
     * Kinds that the int constructor does not handle leave this null until a caller assigns it.
     */
    public Object target;

    public static Class reflectedClass;
    public static Method reflectedMethod;
    public static boolean methodsResolved;
    public static boolean fallbackEnabled;
    public static boolean usesInsetsController;
    public static Method dispatchMethod;
    public static final int NO_FLAGS = 0;
    /**
     * Single-column projection that queryThumbnail uses, so its cursor carries only the file path
     * column.
     */
    public static final String[] dataProjection = new String[]{MediaStore.Images.ImageColumns.DATA};

    public DelegateHolder(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    public static DelegateHolder createCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // The collection is marked as not hierarchical, and the instance is tagged with kind 2.
        return new DelegateHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 2);
    }

    @Override
    public void updateDigest(byte[] keyBytes, Object value, MessageDigest digest) {
        // A null value leaves the digest untouched, and the key bytes are not written either.
        Integer num = (Integer) value;
        if (num != null) {
            digest.update(keyBytes);
            ByteBuffer byteBuffer = (ByteBuffer) this.target;
            // The shared 4-byte buffer from kind 27 is reused on every call, so resetting the
            // position, writing the int and reading the array must not interleave across threads;
            // without the reset to 0 a second putInt would overflow the buffer.
            synchronized (byteBuffer) {
                ((Buffer) this.target).position(0);
                // ByteBuffer is big-endian by default, so a value of 1 adds the bytes 0, 0, 0, 1
                // after the key.
                digest.update(((ByteBuffer) this.target).putInt(num.intValue()).array());
            }
        }
    }

    @Override
    public void verifyMenuEmpty(MenuModel menuBuilder) {
        Toolbar toolbar = (Toolbar) this.target;
        androidx.appcompat.widget.QTGWymiD menuPresenter = toolbar.l.vd;
        // The list is checked only when the presenter field is null or its uy() returns false; an
        // empty list returns normally, and any element makes the call throw what
        // KeyNameUtil.unexpectedElement builds from the iterator.
        if (menuPresenter == null || !menuPresenter.uy()) {
            Iterator it = ((CopyOnWriteArrayList) toolbar.ZNH.JTx).iterator();
            if (it.hasNext()) {
                throw KeyNameUtil.unexpectedElement(it);
            }
        }
    }

    // Removes the child at the given index, detaching it first
    public void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(index);
        // An index with no child gives null, in which case KbR and clearAnimation are skipped but
        // removeViewAt still runs.
        if (childAt != null) {
            recyclerView.KbR(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        // Kind 7 treats target as a CollapsingToolbarLayout; every other kind treats it as a
        // ScrimInsetsFrameLayout.
        switch (this.kind) {
            case 7:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
                collapsingToolbarLayout.getClass();
                InsetsCompat appliedInsets = null;
                WeakHashMap viewMap = ViewCompatCache.viewMap;
                // The layout keeps the insets only when it fits system windows; otherwise it
                // stores null.
                if (collapsingToolbarLayout.getFitsSystemWindows()) {
                    appliedInsets = insets;
                }
                // The layout is requested only when the stored insets actually change, so repeated
                // identical dispatches do not trigger relayout.
                if (!Objects.equals(collapsingToolbarLayout.oSE, appliedInsets)) {
                    collapsingToolbarLayout.oSE = appliedInsets;
                    collapsingToolbarLayout.requestLayout();
                }
                // The system window part is consumed in the returned insets, so child views do not
                // apply it again.
                return insets.impl.consumeSystemWindowInsets();
            default:
                ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.target;
                // The rect is allocated on first use and then overwritten on each dispatch.
                if (scrimInsetsFrameLayout.Ag == null) {
                    scrimInsetsFrameLayout.Ag = new Rect();
                }
                scrimInsetsFrameLayout.Ag.set(insets.getInsetLeft(), insets.getInsetTop(), insets.getInsetRight(), insets.getInsetBottom());
                scrimInsetsFrameLayout.uy(insets);
                InsetsImpl impl = insets.impl;
                // Drawing is skipped when the system window insets are all zero or the l field is
                // null.
                scrimInsetsFrameLayout.setWillNotDraw(impl.getSystemWindowInsets().equals(EdgeInsets.NONE) || scrimInsetsFrameLayout.l == null);
                WeakHashMap viewMap2 = ViewCompatCache.viewMap;
                scrimInsetsFrameLayout.postInvalidateOnAnimation();
                return impl.consumeSystemWindowInsets();
        }
    }

    @Override
    public void onChildAttached(ViewGroup parent, View child) {
    }

    @Override
    public DataLoader createResourceLoader(SearchQueryListener searchQueryListener) {
        // Each loader pairs the target Resources with the shared UnitLoader instance.
        UnitLoader unitLoader = UnitLoader.INSTANCE;
        Resources resources = (Resources) this.target;
        return new ResourceUriLoader(resources, unitLoader);
    }

    @Override
    public void stopStream() {
        ((BufferedRewindStream) this.target).release();
    }

    @Override
    public Cursor queryThumbnail(Uri uri) {
        // The image id is taken from the uri's last segment; a uri ending in 42 queries for
        // thumbnails whose IMAGE_ID is "42" and whose KIND is 1.
        String lastPathSegment = uri.getLastPathSegment();
        String[] selectionArgs = {lastPathSegment};
        Uri contentUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] projection = dataProjection;
        String selection = MediaStore.Images.Thumbnails.KIND + " = 1 AND " + MediaStore.Images.Thumbnails.IMAGE_ID + " = ?";
        // The result follows ContentResolver.query, so it can be null as well as empty.
        return ((ContentResolver) this.target).query(contentUri, projection, selection, selectionArgs, null);
    }

    @Override
    public void handleStartupChoice(int choice) {
        MainActivity mainActivity = (MainActivity) this.target;
        // Choices 0 and 1 both require the external package to have a launch intent, choice 2
        // opens the help screen, and any other value does nothing.
        if (choice == 0) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry.
            Intent launchIntentForPackage = mainActivity.getPackageManager().getLaunchIntentForPackage("xyz.aethersx2.android");
            if (launchIntentForPackage != null) {
                // The preference defaults to true, so the notice dialog appears until something
                // stores false under showDialog.
                if (mainActivity.prefs.getBoolean("showDialog", true)) {
                    ClickAction acknowledgeAction = new ClickAction(mainActivity, 0);
                    ClickAction hideAction = new ClickAction(mainActivity, 1);
                    mainActivity.getClass();
                    mainActivity.dialogHelper.showDialog("\u0020\u062a\u0648\u062c\u0647 \u06a9\u0646\u06cc\u062f: \u0628\u0631\u0627\u06cc \u0627\u062c\u0631\u0627\u06cc \u0628\u0627\u0632\u06cc \u0647\u0627 \u0628\u0647 \u0631\u0627\u0647\u0646\u0645\u0627 \u06cc\u0627 \u0622\u0645\u0648\u0632\u0634 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f\u0020\u0020",
                        "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", acknowledgeAction, null, null,
                        "\u062f\u06cc\u06af\u0631 \u0646\u0645\u0627\u06cc\u0634 \u0646\u062f\u0647", hideAction, true);
                } else {
                    mainActivity.openAetherSx2();
                }
            } else {
                DialogHelper dialogHelper = mainActivity.dialogHelper;
                // When the package is missing, the prompt receives a callback tagged 0 here and 1
                // in the second branch.
                ChoiceCallback prompt = new ChoiceCallback(this, 0);
                dialogHelper.showPrompt(prompt);
            }
        } else if (choice == 1) {
            Intent launchIntentForPackage2 = mainActivity.getPackageManager().getLaunchIntentForPackage("xyz.aethersx2.android");
            if (launchIntentForPackage2 != null) {
                mainActivity.selectedSection = 0;
                // The section is set to 0 before permissionState.launch() runs.
                mainActivity.permissionState.launch();
            } else {
                DialogHelper dialogHelper2 = mainActivity.dialogHelper;
                ChoiceCallback prompt2 = new ChoiceCallback(this, 1);
                dialogHelper2.showPrompt(prompt2);
            }
        } else if (choice == 2) {
            SharedPreferences.Editor edit = mainActivity.getApplicationContext().getSharedPreferences("androidhive-welcome", 0).edit();
            // The flag is written with commit, which is synchronous, so it is stored before
            // HelpActivity is started.
            edit.putBoolean("IsFirstTimeLaunch", true);
            edit.commit();
            Intent intent = new Intent(mainActivity, HelpActivity.class);
            mainActivity.startActivity(intent);
            // The fade animations replace the default activity transition.
            mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // Waits for the task and rethrows its stored error, if any
    @Override
    public void awaitAndRethrow() {
        try {
            BlockingTask task = (BlockingTask) this.target;
            // Blocks until the latch reaches zero; an InterruptedException goes to the same catch
            // and is rethrown.
            task.latch.await();
            TaskError error = task.error;
            if (error != null) {
                // The stored error is thrown inside the try, so the catch below rethrows it
                // unchanged.
                throw error;
            }
        } catch (Throwable thrown) {
            rethrowUnchecked(thrown);
            // This line is not reached, because rethrowUnchecked always throws; it only ends the
            // catch in a throw.
            throw new RuntimeException(thrown);
        }
    }

    private static <T extends Throwable> void rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure makes this cast a no-op at run time, so checked throwables pass through a
        // method that does not declare them.
        throw (T) thrown;
    }

    @Override
    public Object resetAndGet() {
        BufferedRewindStream stream = (BufferedRewindStream) this.target;
        // Rewinds to the mark set in the InputStream constructor and returns the same stream
        // object.
        stream.reset();
        return stream;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuBuilder, MenuItem menuItem) {
        Toolbar toolbar = (Toolbar) this.target;
        toolbar.getClass();
        // Always reports the item as not handled.
        return false;
    }

    // Returns the first value stored for the view and key, or NaN
    public float getAnimatedValue(View view, String key) {
        // The kind-15 map is nested as view, then key, then float array; for the entry view to
        // "alpha" to {0.5, 1} the result is 0.5, and an empty array gives NaN.
        HashMap hashMap = (HashMap) this.target;
        if (!hashMap.containsKey(view)) return Float.NaN;
        HashMap hashMap2 = (HashMap) hashMap.get(view);
        if (hashMap2 == null || !hashMap2.containsKey(key)) return Float.NaN;
        float[] fArr = (float[]) hashMap2.get(key);
        if (fArr == null) return Float.NaN;
        if (fArr.length > 0) return fArr[0];
        return Float.NaN;
    }

    @Override
    public void setVisibility(int visibility) {
        ((View) this.target).setVisibility(visibility);
    }

    @Override
    public void endAnimation() {
        ((Animator) this.target).end();
    }

    // NavigationRail inset application
    @Override
    public InsetsCompat applyRailPadding(View view, InsetsCompat insets, RelativePaddingState padding) {
        EdgeInsets systemBars = insets.impl.getInsets(7);
        NavigationRailView navigationRailView = (NavigationRailView) this.target;
        Boolean topFlag = navigationRailView.qOY;
        WeakHashMap viewMap = ViewCompatCache.viewMap;
        // Top, bottom and start each use their own Boolean override when it is non-null, and fall
        // back to fitsSystemWindows otherwise.
        boolean applyPadding = topFlag != null ? topFlag : navigationRailView.getFitsSystemWindows();
        if (applyPadding) {
            padding.top += systemBars.top;
        }
        Boolean bottomFlag = navigationRailView.boZ;
        if (bottomFlag != null) {
            applyPadding = bottomFlag;
        } else {
            applyPadding = navigationRailView.getFitsSystemWindows();
        }
        if (applyPadding) {
            padding.bottom += systemBars.bottom;
        }
        Boolean startFlag = navigationRailView.ODD;
        if (startFlag != null) {
            applyPadding = startFlag;
        } else {
            applyPadding = navigationRailView.getFitsSystemWindows();
        }
        if (applyPadding) {
            // In RTL layouts the start edge takes the right inset; with a left inset of 24 and a
            // start padding of 8, LTR gives 32, and the end padding is never changed.
            padding.start += ViewLayout.isLayoutRtl(view) ? systemBars.right : systemBars.left;
        }
        // The passed padding object is changed in place, and the insets are returned without
        // consuming anything.
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }

    @Override
    public void dispatchSelection(Object selectionFlags) {
        Map map = (Map) selectionFlags;
        // Keys and values come from the same map, in its iteration order, so results[i] lines up
        // with permissionArray[i].
        String[] permissionArray = (String[]) map.keySet().toArray(new String[0]);
        ArrayList grantedList = new ArrayList(map.values());
        int[] results = new int[grantedList.size()];
        for (int i = 0; i < grantedList.size(); i++) {
            // A true value becomes 0 and a false value becomes -1, the PackageManager granted and
            // denied codes.
            results[i] = ((Boolean) grantedList.get(i)).booleanValue() ? 0 : -1;
        }
        FragmentManagerHolder fragmentManagerHolder = (FragmentManagerHolder) this.target;
        // The oldest pending request is removed; an empty queue gives null, and nothing more
        // happens.
        LaunchedFragment request = (LaunchedFragment) fragmentManagerHolder.launchedFragments.pollFirst();
        if (request != null) {
            String who = request.who;
            fragmentManagerHolder.fragmentStore.findByWho(who);
        }
    }

    public TagMetadata parseId3Header(PeekInput input, FramePredicate predicate) throws IOException {
        ByteReader scratch = (ByteReader) this.target;
        TagMetadata metadata = null;
        int size = 0;
        while (true) {
            try {
                // Each pass peeks one 10-byte header; reaching the end of the input, or a header
                // whose first three bytes do not match, ends the loop.
                input.peekFully(scratch.data, 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            scratch.skipBytes(3);
            // The 3 bytes after the marker are skipped, and a synchsafe size follows, giving the
            // frame length.
            int framesLength = scratch.readSynchSafeInt();
            int tagLength = framesLength + 10;
            // Only the first tag is copied and decoded; later tags are skipped by peeking past
            // them, so the result reflects the first tag only.
            if (metadata == null) {
                byte[] tagBytes = new byte[tagLength];
                System.arraycopy(scratch.data, 0, tagBytes, 0, 10);
                input.peekFully(tagBytes, 10, framesLength, false);
                metadata = new TagDecoder(predicate).decode(tagLength, tagBytes);
            } else {
                input.advancePeek(framesLength, false);
            }
            // Two tags with frame lengths 100 and 50 give a total of 110 + 60 = 170.
            size += tagLength;
        }
        // Peeking restarts from 0 and then advances past every tag found, so the next peek begins
        // just after them; if no header matched, the result is null and the advance is 0.
        input.peekPosition = 0;
        input.advancePeek(size, false);
        return metadata;
    }

    public DelegateHolder(InputStream inputStream, ByteArrayPool arrayPool) {
        this.kind = 14;
        BufferedRewindStream stream = new BufferedRewindStream(inputStream, arrayPool);
        this.target = stream;
        // Marks the start of the stream so that resetAndGet can rewind to it.
        stream.mark(5242880);
    }

    public DelegateHolder(AudioAttributesSpec spec) {
        this.kind = 5;
        AudioAttributes.Builder usage = new AudioAttributes.Builder()
                .setContentType(spec.contentType)
                .setFlags(spec.flags)
                .setUsage(spec.usage);
        // The capture policy and spatialization setters exist only on API 29 and API 32 and later,
        // so they are applied only at those levels.
        if (PlayerConstants.SDK_INT >= 29) {
            CaptureApi29.setAllowedCapturePolicy(usage, spec.allowedCapturePolicy);
        }
        if (PlayerConstants.SDK_INT >= 32) {
            SpatialApi32.setSpatializationBehavior(usage, spec.spatializationBehavior);
        }
        this.target = usage.build();
    }

    public DelegateHolder(WindowInsetsController windowInsetsController) {
        this.kind = 24;
        // The wrapper is built with a null view, and the given controller is attached to it
        // directly.
        InsetsControllerImpl controllerImpl = new InsetsControllerImpl(null, 25);
        controllerImpl.controller = windowInsetsController;
        this.target = controllerImpl;
    }

    public DelegateHolder(int kind) {
        this.kind = kind;
        // Only kinds 13, 15 and 27 allocate a target here; any other kind leaves it null.
        switch (kind) {
            case 13:
                // Ten bytes matches the header size that parseId3Header peeks into this reader.
                this.target = new ByteReader(10);
                break;
            case 15:
                this.target = new HashMap();
                break;
            case 27:
                // Four bytes is exactly one int, as updateDigest writes it.
                this.target = ByteBuffer.allocate(4);
                break;
            default:
                return;
        }
    }

    public DelegateHolder(View view) {
        this.kind = 24;
        // API 30 and later wraps the view in InsetsControllerImpl; older levels use
        // ChainedCallback.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl controllerImpl = new InsetsControllerImpl(view, 25);
            controllerImpl.view = view;
            this.target = controllerImpl;
        } else {
            this.target = new ChainedCallback(view, 25);
        }
    }

    // Clears the stored preferences once, when the no-backup marker file is first created
    public DelegateHolder(Context context) {
        this.kind = 25;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.target = sharedPreferences;
        File noBackupDir = ContextDirs.noBackupFilesDir(context);
        File file = new File(noBackupDir, "com.google.android.gms.appid-no-backup");
        // createNewFile returns false when the file already exists, so the clear runs only for the
        // call that creates the marker.
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    boolean empty;
                    // Reads and writes of the preferences are synchronized on this instance.
                    synchronized (this) {
                        empty = sharedPreferences.getAll().isEmpty();
                    }
                    if (!empty) {
                        synchronized (this) {
                            sharedPreferences.edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // Level 3 is Log.DEBUG, so the message is fetched only when debug logging is
                // enabled for that tag.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    e.getMessage();
                }
            }
        }
    }
}
