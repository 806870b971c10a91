/*
 * Preselected JSON names; selectName returns their position, so reordering them changes every
 * index.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ProtocolKeys {
    public static final JsonReader.Options FIELD_NAMES = JsonReader.Options.of("nm", "p", "s", "r", "hd");
}
