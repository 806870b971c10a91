/*
 * Abstract BundleConvertible base that builds two shared constants in a static block: a field key
 * holding the base-36 text of zero, and a creator.
 */
package app.core;

public abstract class BundleKeys implements BundleConvertible {
    public static final String FIELD_ID;
    public static final ProtocolUtil CREATOR;

    static {
        int version = Platform.version;
        FIELD_ID = Integer.toString(0, 36);
        CREATOR = new ProtocolUtil(3);
    }
}
