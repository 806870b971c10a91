/*
 * Runs one MainActivity action picked by the flag fixed at construction. Flags 1, 4 and 8 only
 * schedule a new instance with another flag (9, 3 and 10): the first two through runWhenStarted,
 * the last through mainHandler. Flags 0 and 3 are guarded by MainActivity's static
 * interstitialShown and flowShown fields, so they act only while those read false.
 */
package app.core;

import android.content.Context;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class ActivityTaskRunnable implements Runnable {

  public ActivityTaskRunnable(MainActivity x, int flag) {
    this.flag = flag;
    this.x = x;
	}
  @Override
  public void run() {

    if (flag==0)
    {
      // The flag is set before the work so a repeat run skips it, and it is cleared on any
      // exception so a later run can try again.
      if (!MainActivity.interstitialShown) {
        MainActivity.interstitialShown = true;
        try {
          Context ctx = x.getApplicationContext();
          ConfigLoader f = new ConfigLoader(ctx);
          TokenRegistrar t = new TokenRegistrar(ctx, f);
          t.execute();
        } catch (Exception e) {
          MainActivity.interstitialShown = false;
        }
      }
    }
    else if (flag==1)
    {
      x.runWhenStarted(new ActivityTaskRunnable(x,9), 10);
    }
    else if (flag==2)
    {
        FragmentManager fm = x.getSupportFragmentManager();
        // Nothing is added if the activity is closing, if its state is saved (committing then
        // throws), or if a guide fragment already exists, so repeated runs add one overlay at
        // most.
        if (x.isFinishing() || x.isDestroyed()) return;
        if (fm.isStateSaved()) return;
        if (fm.findFragmentByTag("guide") != null) return;
        x.layoutLocked = true;
        FragmentTransaction t = fm.beginTransaction();
        t.add(android.R.id.content, new GuideOverlayFragmentMA(), "guide");
        t.commit();
    }
    else if (flag==3)
    {
      if (!MainActivity.flowShown) {
        MainActivity.flowShown = true;
        UpdateChecker.promptUpdate(x);
      }
    }
    else if (flag==4)
    {
      x.runWhenStarted(new ActivityTaskRunnable(x,3), 10);
    }
    else if (flag==5)
    {
      x.openAethersx2();
    }
    else if (flag==6)
    {
      x.pendingTarget = 0;
      x.updateChecker.start();
    }
    else if (flag==7)
    {
      x.pendingTarget = 0;
      x.updateChecker.start();
    }
    else if (flag==8)
    {
      AppUtils2.applyThemeMode(x);
      x.mainHandler.post(new ActivityTaskRunnable(x,10));
    }
    else if (flag==9)
    {
      x.showInterstitialAd(6);
    }
    else if (flag==10)
    {
      x.recreateOnce();
    }
    else
    {
        if (!x.isFinishing() && !x.isDestroyed()) {
          ConfigCallback r = new ConfigCallback(x, 17);
          x.storage.load(r);
        }
    }
  }


  public final int flag;
  public final MainActivity x;
}
