/*
 * Turns a billing setup response code into a PurchaseResult for the wrapped StateChangeHandler: 0
 * gives a success result, and any other code gives an error result that carries that code.
 */
package app.core;

public final class BillingSetupListener {
   public final StateChangeHandler listener;

   public BillingSetupListener(StateChangeHandler listener) {
      this.listener = listener;
   }

   public final void handleSetupResponse(int response) {
      StateChangeHandler handler = this.listener;
      if(response != 0) {
         handler.handleEvent(new PurchaseResult("Error checking for billing v3 support.", response));
      } else {
         handler.handleEvent(new PurchaseResult("Setup successful.", 0));
      }

   }
}
