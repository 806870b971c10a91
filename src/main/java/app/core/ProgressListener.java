/*
 * Callback contract for reporting a progress percentage and then completion.
 */
package app.core;

public interface ProgressListener {
   void onProgress(int percent);

   void onComplete();
}
