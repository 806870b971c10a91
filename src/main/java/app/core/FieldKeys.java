/*
 * Lottie JSON name options for the keys nm, ind, ks and hd, matched by index.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class FieldKeys {
  public static final JsonReader.Options names = JsonReader.Options.of("nm", "ind", "ks", "hd");
}
