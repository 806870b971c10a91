/*
 * Handles clicks on the activity's rate, contact, share and more buttons, and picks its behaviour
 * from the action code set at construction. Each branch first pulses the pressed button through
 * MainActivity.pulseView. It then either launches an Intent or fills the pending fields of the
 * activity's DialogUtils before calling showMessageDialog. The store-dependent branches choose
 * their links by substring checks on a fixed store name, with a web search link for an
 * unrecognised name.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.R;
import android.top.Ps2Games.service.NativeKeys;
import android.view.View;

import java.util.Locale;

public final class RateShareClickListener implements View.OnClickListener {
    /**
     * Code 0 rates, 1 contacts and 2 shares; any other value takes the default branch.
     */
    public final int action;
    public final MainActivity activity;

    public RateShareClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                boolean rateFlowShown = MainActivity.flowShown;
                MainActivity.pulseView(activity.rateButton);
                try {
                    String baseName = "myket";
                    // The package name identifies this app in every store or search link built
                    // below.
                    String pkg = activity.getPackageName();
                    
                    // Each store branch first tries the store's own URI and, if starting it
                    // throws, retries with the store's web page. Any successful start returns at
                    // once.
                    if (baseName.toLowerCase(Locale.ROOT).contains("bazaar")) {
                        try {
                            Intent intent = new Intent("android.intent.action.EDIT");
                            intent.setData(Uri.parse("bazaar://details?id=" + pkg));
                            // Binding the intent to the store app's package makes startActivity
                            // throw when that app is missing, which sends control to the web
                            // fallback.
                            intent.setPackage("com.farsitel.bazaar");
                            activity.startActivity(intent);
                            return;
                        } catch (Exception ignored1) {
                            try {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://cafebazaar.ir/app/" + pkg)));
                                return;
                            } catch (Exception ignored2) {
                            }
                        }
                    } else if (baseName.toLowerCase(Locale.ROOT).contains("myket")) {
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("myket://comment?id=" + pkg)));
                            return;
                        } catch (Exception ignored1) {
                            try {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://myket.ir/app/" + pkg)));
                                return;
                            } catch (Exception ignored2) {
                            }
                        }
                    } else {
                        // For an unrecognised store name, the package name is sent as a web search
                        // query.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://google.com/search?q=" + pkg)));
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached only when every start attempt in the chosen branch threw, because each
                // success returns first.
                activity.messageHelper.showMessage("خطا در باز کردن صفحه امتیازدهی", false);
                return;

            case 1:
                boolean contactFlowShown = MainActivity.flowShown;
                MainActivity.pulseView(activity.referButton);
                DialogUtils dialog1 = activity.dialogHelper;

                String fullText = "این برنامه توسط تیم توسعه کهکشان طراحی و توسعه داده شده است؛ کهکشان ادامه\u200cدهنده مسیر ستاره نو است. هرگونه کپی\u200cبرداری، انتشار غیرمجاز یا دستکاری در برنامه، بدون کسب مجوز رسمی ممنوع بوده و حق پیگیری قانونی برای تیم توسعه محفوظ است. برای ارسال انتقادات، پیشنهادات و گزارش مشکلات، می\u200cتوانید از طریق راه\u200cهای ارتباطی زیر با ما در تماس باشید.";
                SpannableString ss = new SpannableString(fullText);
                // The pending icon and colour arrays each hold three entries, matching the three
                // label-and-action pairs passed to showMessageDialog below.
                dialog1.pendingDismissed = true;
                dialog1.pendingIntsB = new int[]{R.drawable.dlg_ic_sheet_telegram, R.drawable.dlg_ic_sheet_email, R.drawable.dlg_ic_sheet_instagram};
                dialog1.pendingIntsA = new int[]{-14508327, -291840, -2019220};
                // Every button gets a SheetAction on the same dialog helper, told apart only by
                // its code: 4, 0 and 1.
                dialog1.showMessageDialog(ss, "تلگرام(ادمین)", new SheetAction(dialog1, 4), "ارسال ایمیل", new SheetAction(dialog1, 0), "", new SheetAction(dialog1, 1), true);
                return;

            case 2:
                boolean shareFlowShown = MainActivity.flowShown;
                MainActivity.pulseView(activity.shareButton);
                String bn = "myket";
                String pk = activity.getPackageName();
                // Lower-casing with Locale.ROOT keeps the substring checks from depending on the
                // device language.
                String low = bn.toLowerCase(java.util.Locale.ROOT);
                
                String shareText;
                if (low.contains("bazaar")) {
                    shareText = "https://cafebazaar.ir/app/" + pk;
                } else if (low.contains("myket")) {
                    shareText = "https://myket.ir/app/" + pk;
                } else {
                    shareText = "https://google.com/search?q=" + pk;
                }
                
                // Wrapping the plain-text SEND intent in a chooser makes the user pick the target
                // app each time.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                activity.startActivity(Intent.createChooser(intent, "اشتراک\u200cگذاری با"));
                return;

            default:
                boolean moreFlowShown = MainActivity.flowShown;
                MainActivity.pulseView(activity.moreButton);
                DialogUtils dialog2 = activity.dialogHelper;
                
                String pName = "myket";
                String aId = dialog2.hostContext.getPackageName();
                
                // Strip trailing slashes from the site address
                String website = NativeKeys.VSD(21);
                while (true) {
                    if (!website.endsWith("/")) break;
                    website = website.substring(0, website.length() - 1);
                }

                boolean isBazaar = pName.toLowerCase(Locale.ROOT).contains("bazaar");
                boolean isMyket = pName.toLowerCase(Locale.ROOT).contains("myket");
                // Exactly one slash is put back after stripping, so "x//" and "x" both become
                // "x/".
                WebLinkAction webAction = new WebLinkAction(dialog2, website + "/", 0);
                // StoreAction gets both flags and the package id so it can choose the store link
                // itself. It is built even when only the website sheet is shown.
                StoreAction actionStore = new StoreAction(dialog2, isBazaar, aId, isMyket);
                
                // With no recognised store, only the website button is offered, with single-entry
                // arrays. Otherwise the store button comes first and the website second, and the
                // first icon and colour follow the matched store.
                if (!isBazaar && !isMyket) {
                    dialog2.pendingDismissed = true;
                    dialog2.pendingIntsB = new int[]{R.drawable.dlg_ic_sheet_web};
                    dialog2.pendingIntsA = new int[]{-8497214};
                    dialog2.showMessageDialog("برای دیدن لیست کامل بازی\u200cهای ما از وب سایت رسمی ما بازدید کنید.", "وب سایت ما", webAction, null, null, null, null, true);
                    return;
                } else {
                    dialog2.pendingDismissed = true;
                    dialog2.pendingIntsB = new int[]{isBazaar ? R.drawable.dlg_ic_store_bazaar : R.drawable.dlg_ic_store_myket, R.drawable.dlg_ic_sheet_web};
                    dialog2.pendingIntsA = new int[]{isBazaar ? -13653914 : -14776091, -8497214};
                    String msg = isBazaar ? "برای دیدن لیست کامل بازی\u200cهای ما در کافه بازار روی دکمه\u200cی بازار بزنید، یا از وب سایت رسمی ما بازدید کنید." : "برای دیدن لیست کامل بازی\u200cهای ما در مایکت روی دکمه\u200cی مایکت بزنید، یا از وب سایت رسمی ما بازدید کنید.";
                    String title = isBazaar ? "" : "";
                    dialog2.showMessageDialog(msg, title, actionStore, "وب سایت ما", webAction, null, null, true);
                    return;
                }
        }
    }
}
