/*
 * Interface with a single method that takes a title string and a message string.
 */
package app.core;

public interface StatusCallback
{
  void showMessage(String title, String message);
}
