/*
 * Holds an EditText (flag 0) or a SwitchCompat (flag 1) through a WeakReference, so the task does
 * not keep the view reachable. run acts only for the switch. apply handles both, calling
 * TextFieldUtils.apply for the text field.
 */
package app.core;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakViewRunnable extends WeakViewTask {
  @Override
  public void run() {
    int flag = this.flag;
    java.lang.ref.Reference reference = this.reference;
    // The loop body runs once: every switch branch returns.
    do
    {
      switch (flag) {
      default:
        return;
      case 1:
        SwitchCompat view = ((SwitchCompat)reference.get());
        if (view == null) {
          return;
        }
        view.gMu();
        return;
      }
    } while (true);


  }
  @Override
  public final void apply() {
    int i = this.flag;
    java.lang.ref.Reference reference = this.reference;
    switch (i) {
    default:
      // Any flag other than 0 is treated as the switch, and a cleared reference is skipped.
      SwitchCompat compat = (SwitchCompat)reference.get();
      if (compat != null) {
        compat.gMu();
        return;
      }
      return;
    case 0:
      TextFieldUtils.apply((EditText)reference.get(), 1);
      return;
    }

  }


  public WeakViewRunnable(EditText editText) {
    this.flag = 0;
    this.reference = new WeakReference<EditText>(editText);
  }

  public final int flag;
  public final WeakReference reference;
  public WeakViewRunnable(SwitchCompat compat) {
    this.flag = 1;
    this.reference = new WeakReference<SwitchCompat>(compat);
  }
}
