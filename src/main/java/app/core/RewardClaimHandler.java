/*
 * Handles taps on reward cards in a CoinFreeActivity. A card's position in the adapter becomes a
 * slot number, which must pass a guard while loadRequested is set, then an environment check, a
 * backup check and an availability check. Only then does it start a timed task or a video-ad
 * dialog. When a backup is due, a new handler is submitted as the backup task, and its onAction
 * later asks the activity to refresh.
 */
package app.core;

import android.content.Context;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.view.View;

public final class RewardClaimHandler implements ClickCallback, ActionListener2 {
   public final CoinFreeActivity activity;

   public RewardClaimHandler(CoinFreeActivity activity) {
      this.activity = activity;
   }

   // The backup check that a tap queued has finished: the cards are refreshed.
   @Override
   public void onAction(int res) {
      this.activity.scheduleRefresh();
   }

   @Override
   public void onCardClickCard(View view, CardItem item) {
      // indexOf returns -1 for an item not in the adapter's list, and no switch case handles -1.
      this.onRewardRequested(this.activity.adapter.items.indexOf(item));
   }

   @Override
   public void onRewardRequested(int res) {
      // While the server time is still awaited and the slot is available, slot 5 always stops here
      // with a toast and a refresh. Slot 4 stops here only when rewardPending[4] is set.
      if (this.activity.loadRequested && this.activity.isRewardAvailable(res) && (res == 5 || res == 4 && this.activity.rewardPending[4])) {
         this.activity.toaster.show("برای ادامه به اینترنت وصل شوید", false);
         this.activity.scheduleRefresh();
      } else if (AppUtils2.checkEnvironment(this.activity.preferences.appContext)) {
         this.activity.toaster.show("پردازش سکه های رایگان در محیط غیرامن مجاز نیست. لطفاً برنامه‌های تغییر سیستمی را حذف کنید ", false);
      } else {
         final Context ctx = this.activity.getApplicationContext();
         // While a backup is due, no reward starts. Either a new backup task is queued, or, if one
         // is already pending, the user is told to wait.
         if (BackupManager.shouldBackup(ctx)) {
            if (!BackupManager.hasPendingTasks()) {
               // When the submitted handler's task finishes, its onAction refreshes the activity's
               // cards.
               BackupManager.submitTask(ctx, new RewardClaimHandler(this.activity));
               this.activity.toaster.show("اتصال به سرور برقرار نشد؛ کمی بعد دوباره امتحان کنید", false);
               return;
            }

            this.activity.toaster.show("در حال بازیابی اطلاعات حساب… چند لحظه صبر کنید", false);
            return;
         }

         if (!this.activity.isRewardAvailable(res)) {
            this.activity.toaster.show("فعلاً در دسترس نیست", false);
            return;
         }

         // The first argument to startTimerTask differs from the slot number. For example, slot 0
         // starts task 3 with telegramRewardTime, and slot 3 starts task 2 with aparatRewardTime.
         switch(res) {
         case 0:
            this.activity.startTimerTask(3, this.activity.telegramRewardTime, "telegram_reward");
            break;
         case 1:
            this.activity.startTimerTask(1, this.activity.followRewardTime, "follow_reward");
            break;
         case 2:
            this.activity.startTimerTask(4, this.activity.youtubeRewardTime, "youtube_reward");
            break;
         case 3:
            this.activity.startTimerTask(2, this.activity.aparatRewardTime, "aparat_reward");
            break;
         case 4:
            // Slot 4 starts no timer here; it passes VideoAdCallback to the ad manager's message
            // dialog.
            VideoAdCallback callback = new VideoAdCallback(this.activity, 5);
            this.activity
               .adManager
               .showMessageDialog(
                  "توجه کنید برای دریافت سکه به ازای نمایش ویدیو تبلیغاتی حتما باید ویدیو را تا آخر تماشا کنید در صورت عدم نمایش سکه ای به شما  تعلق نمیگیره. ",
                  "نمایش",
                  callback,
                  null,
                  null,
                  "بیخیال",
                  null,
                  true
               );
            break;
         case 5:
            this.activity.startTimerTask(5, this.activity.dailyRewardTime, "daily_reward");
            break;
         default:
            break;
         }
      }
   }

}
