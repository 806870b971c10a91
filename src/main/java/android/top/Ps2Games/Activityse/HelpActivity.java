/*
 * Runs a one-time onboarding pager over five help images and records completion under
 * IsFirstTimeLaunch in the "androidhive-welcome" preferences. onCreate checks the flag, slows the
 * pager's scrolling by swapping in a SlowScroller through reflection, draws page dots with
 * addDots, and wires up the adapter, transformer, page listener and buttons. The skip and next
 * buttons go through HelpClickListener, and a back press ends onboarding at once.
 */
package android.top.Ps2Games.Activityse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.core.Clock;
import app.core.HelpClickListener;
import app.core.HelpPagerAdapter;
import app.core.ItemProcessor;
import app.core.PageChangeListener;
import app.core.SlowScroller;

public class HelpActivity extends AppCompatActivity {
    /**
     * Default for the int extras read here, and the start index of the dot loop.
     */
    public static final int defaultValue =
            0;
    public TextView[] dots;

    /**
     * Five pages. The array length sets the dot count, and addDots indexes both colour arrays by
     * page, so each colour array needs an entry for every page index passed in.
     */
    public final int[] helpImages = {
            R.drawable.help1,
            R.drawable.help2,
            R.drawable.help3,
            R.drawable.help4,
            R.drawable.help5
    };
    public LinearLayout dotsLayout;

    public TextView skipButton;
    public TextView nextButton;

    public ViewPager viewPager;
    /**
     * Created with this activity when the field is initialised and registered on the pager in
     * onCreate.
     */
    public final PageChangeListener pageListener =
            new PageChangeListener(this);
    /**
     * Clears the first-launch flag with commit, which writes synchronously, before opening MainActivity, so
     * the next launch skips onboarding. Discount and version extras are passed on as received.
     * Missing strings go on as null and missing ints as 0.
     */
    public final void finishOnboarding() {
        Clock preferences = prefsHolder;


        SharedPreferences.Editor editor =
                (SharedPreferences.Editor) preferences.editor;

        editor.putBoolean(
                "IsFirstTimeLaunch",
                false
        );

        editor.commit();


        Intent mainIntent = new Intent(
                HelpActivity.this,
                MainActivity.class
        );


        String discountStartTime =
                getIntent().getStringExtra("discount_start_time");

        String discountEndTime =
                getIntent().getStringExtra("discount_end_time");

        String discountStatus =
                getIntent().getStringExtra("discount_status");


        mainIntent.putExtra(
                "discount_start_time",
                discountStartTime
        );

        mainIntent.putExtra(
                "discount_end_time",
                discountEndTime
        );

        mainIntent.putExtra(
                "discount_status",
                discountStatus
        );

        mainIntent.putExtra(
                "latest_version_code",
                getIntent().getIntExtra(
                        "latest_version_code",
                        HelpActivity.defaultValue
                )
        );

        mainIntent.putExtra(
                "update_code",
                getIntent().getIntExtra(
                        "update_code",
                        HelpActivity.defaultValue
                )
        );


        startActivity(mainIntent);

        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
        );


        finish();
    }

    public Clock prefsHolder;
    /**
     * System back skips the remaining pages instead of returning to an earlier one.
     */
    @Override
    public final void onBackPressed() {
        finishOnboarding();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clock mode 11 is used here as a holder: its prefs and editor slots are filled right
        // below, and finishOnboarding reads the editor back, so it must not run before these
        // assignments.
        prefsHolder = new Clock(11);

        SharedPreferences prefs =
                getSharedPreferences(
                        "androidhive-welcome",
                        MODE_PRIVATE
                );

        prefsHolder.prefs = prefs;
        prefsHolder.editor = prefs.edit();

        // A stored false means onboarding is already done, so the activity goes straight to
        // MainActivity; the default of true treats a fresh install as a first launch.
        if (!((SharedPreferences) prefsHolder.prefs)
                .getBoolean(
                        "IsFirstTimeLaunch",
                        true
                )) {
            finishOnboarding();
            finish();
        }
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
        setContentView(R.layout.activity_help);

        viewPager = (ViewPager)
                findViewById(R.id.view_pager);

        dotsLayout = (LinearLayout)
                findViewById(R.id.layoutDots);

        skipButton = (TextView)
                findViewById(R.id.btn_skip);

        nextButton = (TextView)
                findViewById(R.id.btn_next);



        // Reflection replaces ViewPager's private mScroller with a 1000 ms SlowScroller, slowing
        // smooth page changes. If the field cannot be found or set, the stack trace is printed and
        // the stock scroller stays.
        try {


            Field scrollerField =
                    ViewPager.class.getDeclaredField(
                            "mScroller"
                    );


            scrollerField.setAccessible(true);


            SlowScroller customScroller =
                    new SlowScroller(
                            viewPager.getContext()
                    );


            customScroller.duration = 1000;


            scrollerField.set(
                    viewPager,
                    customScroller
            );

        } catch (Exception e) {


            e.printStackTrace();
        }



        addDots(0);



        Window window = getWindow();



        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take effect. Colour 0 is fully
        // transparent, so with the layout flags above the pages draw behind the status bar.
        window.addFlags(
                WindowManager.LayoutParams
                        .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        );



        window.setStatusBarColor(0);


        HelpPagerAdapter helpPagerAdapter =
                new HelpPagerAdapter(HelpActivity.this);

        viewPager.setAdapter(helpPagerAdapter);

        // Register the page change listener on the pager's listener list
        viewPager.addOnPageChangeListener(pageListener);

        // false keeps the normal child drawing order.
        viewPager.setPageTransformer(false, new ItemProcessor(17));



        skipButton.setOnClickListener(
                new HelpClickListener(HelpActivity.this, 0)
        );

        nextButton.setOnClickListener(
                new HelpClickListener(HelpActivity.this, 1));

    }

    /**
     * Rebuilds the whole dot row on each call: every dot gets the inactive colour for currentPage,
     * then the current dot gets the active colour. For example, addDots(2) paints five dots with
     * colorsInactive[2] and dot 2 with colorsActive[2]. currentPage must be below both colour
     * array lengths and the image count.
     */
    public final void addDots(int currentPage) {
        dots = new TextView[helpImages.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = HelpActivity.defaultValue; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(
                    Html.fromHtml("&#8226;")
            );
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
                    dotsLayout.addView(dots[i]);
        }

     if (dots.length > 0) {
            dots[currentPage].setTextColor(colorsActive[currentPage]);
        }
    }





}
