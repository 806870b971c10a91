/*
 * Final subclass that hands its options straight to WrapperBase and adds no behavior.
 */
package app.core;

public final class AdapterWrapper extends WrapperBase {
   public AdapterWrapper(BaseOptions options) {
      super(options);
   }
}
