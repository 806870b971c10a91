/*
 * Final BaseConfig subclass that only forwards its options to the base constructor.
 */
package app.core;

public final class BaseConfigExtension extends BaseConfig {
  public BaseConfigExtension(BaseOptions options) {
    super(options);
  }
}
