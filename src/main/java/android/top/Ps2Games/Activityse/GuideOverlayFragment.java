/*
 * Builds a guide overlay whose root gets a TouchConsumer touch listener and whose two hand icons
 * loop without end, one sideways and one up and down; the okay button is handled by
 * ClickDispatcher mode 7.
 */
package android.top.Ps2Games.Activityse;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.top.Ps2Games.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.ClickDispatcher;
import app.core.TouchConsumer;

public class GuideOverlayFragment extends Fragment {

    /**
     * Inflated without attaching to the container, since a fragment returns a detached view that
     * the fragment manager adds itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide_overlay, container, false);

        v.setOnTouchListener(new TouchConsumer(0));
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView btnOkay = view.findViewById(R.id.okay);
        ImageView iconHorizontal = view.findViewById(R.id.hand_icon);
        ImageView iconVertical = view.findViewById(R.id.hand_icon2);
        // Each icon moves 200 pixels from the position read here and back, one second each way
        // with ease-in-out; REVERSE with INFINITE repeat keeps the ping-pong going.
        float startX = iconHorizontal.getX();
        float endX = startX + 200f;

        ObjectAnimator horizontalAnimator = ObjectAnimator.ofFloat(
                iconHorizontal,
                "translationX",
                startX,
                endX
        );
        horizontalAnimator.setDuration(1000);
        horizontalAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        horizontalAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        horizontalAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        horizontalAnimator.start();



        // The second icon runs the same 200-pixel, one-second reversing loop on translationY.
        float startY = iconVertical.getY();
        float endY = startY + 200f;

        ObjectAnimator verticalAnimator = ObjectAnimator.ofFloat(
                iconVertical,
                "translationY",
                startY,
                endY
        );
        verticalAnimator.setDuration(1000);
        verticalAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        verticalAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        verticalAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        verticalAnimator.start();



            btnOkay.setOnClickListener(new ClickDispatcher(this, 7));


    }


}
