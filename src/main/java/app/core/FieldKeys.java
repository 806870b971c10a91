package app.core;

public abstract class FieldKeys {
  /**
   * Immutable list of four keys kept in this order.
   */
  public static final ImmutableStringList names = ImmutableStringList.of("nm", "ind", "ks", "hd");
}
