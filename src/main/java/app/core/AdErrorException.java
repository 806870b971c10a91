/*
 * Exception that carries an integer error code, with or without a message, handed to the base
 * exception.
 */
package app.core;

public final class AdErrorException extends BaseAdException {
   public AdErrorException(int errorCode) {
      super(errorCode);
   }

   public AdErrorException(String message, int errorCode) {
      super(message, errorCode);
   }
}
