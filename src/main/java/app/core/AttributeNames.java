/*
 * Holds two prebuilt JsonReader.Options name sets for matching JSON keys by index while reading.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class AttributeNames {
  public static final JsonReader.Options attributeNames = JsonReader.Options.of("", "size", "", "style", "fFamily", "data");
  public static final JsonReader.Options shapeElements = JsonReader.Options.of("shapes");
}
