/*
 * BaseValue subtype marked Serializable, adding no fields or methods.
 */
package app.core;

import java.io.Serializable;

public final class SerializableCompat extends BaseValue implements Serializable {
}
