/*
 * Runs deferred work posted as a Runnable: the constructor stores an int argument, a type code and
 * a payload object, and run() later switches on the type code to act on the payload. For type 11
 * it looks up a card by position in the activity's visible list. When that card has media, it
 * opens a details fragment over the content view.
 */
package app.core;

import android.os.Bundle;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.ui.ItemDetailsFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * One Runnable serves many posted tasks. The taskType value picks the branch, which fixes the type
 * payload is cast to and what argument means. Any type other than 1 and 11 does nothing (the
 * types no job builds are in leftout/app/core/TaskRunnable.java).
 */
public final class TaskRunnable implements Runnable {

    public final Object payload;
    public final int taskType;
    public final int argument;

    /**
     * Argument comes first in the parameter list, but only taskType selects the branch. The
     * payload must match the class that branch casts to, or run() throws ClassCastException.
     */
    public TaskRunnable(int argument, int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 1: {
                ActionListener2 actionListener2 = (ActionListener2) this.payload;
                actionListener2.onAction(this.argument);
                break;
            }
            case 11: {
                CardListAdapter adapter = (CardListAdapter) this.payload;
                int position = this.argument;
                // A null listener on the adapter means the task does nothing at all.
                PurchaseCheckerImpl helper = adapter.mediaListener;
                if (helper != null) {
                    GMddd activity = helper.activity;
                    DialogUtils queue = GMddd.coinDialogs;
                    java.util.ArrayList list = activity.verticalAdapter.visibleItems;
                    // The bounds check covers positions that went stale after posting: position 5
                    // after the list shrank to 3 items gives null rather than an
                    // IndexOutOfBoundsException.
                    CardData data = (position >= 0 && position < list.size()) ? (CardData) list.get(position) : null;
                    if (data != null && data.hasMedia()) {
                        FragmentManager matcher = activity.getSupportFragmentManager();
                        // Skipping once state is saved avoids the IllegalStateException that
                        // commit() would throw, and the tag lookup stops a second tap from
                        // stacking a duplicate details fragment.
                        if (!matcher.isStateSaved() && matcher.findFragmentByTag("item_details") == null) {
                            Fragment fragment = new ItemDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", data.title);
                            bundle.putString("vtitle", data.videoCover);
                            bundle.putString("vurl", data.videoUrl);
                            bundle.putString("vmsg", data.videoId);
                            // Wrapped in a new ArrayList because putStringArrayList takes that
                            // concrete type, so the bundle holds this copy rather than the card's
                            // own collection.
                            ArrayList images = new ArrayList(data.images);
                            bundle.putStringArrayList("images", images);
                            fragment.setArguments(bundle);
                            FragmentTransaction record = matcher.beginTransaction();
                            // Added over android.R.id.content under the same tag the lookup above
                            // searches for, so the two strings must stay equal.
                            record.add(android.R.id.content, fragment, "item_details");
                            record.commit();
                        }
                    }
                }
                break;
            }
        }
    }
}
