/*
 * Listener for one item's move animation in ListItemAnimator. When the move ends it detaches
 * itself, reports the move finished, drops the holder from runningMoves and asks the owner to
 * check whether all animations are done. On cancel it only puts the moved axes back to zero
 * translation.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

 public final class ViewAnimatorListener extends AnimatorListenerAdapter {
        public final ListItemAnimator owner;

        public final View itemView;

        public final int deltaX;

        public final int deltaY;

        public final RecyclerView.ViewHolder holder;

        public final ViewPropertyAnimator animation;

        public ViewAnimatorListener(ListItemAnimator owner,
                                    RecyclerView.ViewHolder holder,
                                    int deltaX,
                                    View view,
                                    int deltaY,
                                    ViewPropertyAnimator animator) {
            this.owner = owner;
            this.holder = holder;
            this.deltaX = deltaX;
            itemView = view;
            this.deltaY = deltaY;
            animation = animator;
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            // Nothing to do when the move starts
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            // A view has one ViewPropertyAnimator, so the listener is detached first to keep later
            // animations on the same view from calling back into it.
            animation.setListener(null);
            ListItemAnimator itemAnimator = owner;
            RecyclerView.ViewHolder viewHolder = holder;
            itemAnimator.finishMove(viewHolder);
            // The holder is removed after finishMove and before checkAllFinished, so the check no
            // longer counts this move.
            itemAnimator.runningMoves.remove(viewHolder);
            itemAnimator.checkAllFinished();
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            // Only axes that actually moved are reset. onAnimationEnd still runs after a cancel,
            // because the animation framework calls it then, so the bookkeeping happens there.
            int dx = deltaX;
            if (dx != 0) {
                itemView.setTranslationX(0.0f);
            }
            int dy = deltaY;
            if (dy != 0) {
                itemView.setTranslationY(0.0f);
            }
        }
    }
