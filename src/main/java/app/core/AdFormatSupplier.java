/*
 * Produces a value from an AdFormatSpec's format string, chosen by the kind fixed at construction.
 * Kind 0 maps the format to an AdInitiator constant. Kind 1 lowercases the format, passes it to
 * FontLoader.check and returns it. Any other kind returns the lowercased format in a new
 * one-element HashSet.
 */
package app.core;

import java.util.HashSet;
import java.util.Locale;

public final class AdFormatSupplier implements ComponentProvider {

    public final int kind;
    public final AdFormatSpec config;

    public AdFormatSupplier(AdFormatSpec config, int kind) {
        this.kind = kind;
        this.config = config;
    }

    @Override
    public final Object resolve() {
        int kind = this.kind;
        AdFormatSpec config = this.config;
        switch (kind) {
            case 0:
                String adFormat = config.format;
                // The value 5 matches no case in the second switch, so any format other than the
                // four listed names ends at AD_INITIATER_UNSPECIFIED. Matching is case-sensitive,
                // so "banner" also lands there.
                int i = 5;
                switch (adFormat) {
                    case "BANNER":
                        i = 0;
                        break;
                    case "INTERSTITIAL":
                        i = 1;
                        break;
                    case "NATIVE":
                        i = 2;
                        break;
                    case "REWARDED":
                        i = 4;
                        break;
                }

                switch (i) {
                    case 0:
                        return AdInitiator.BANNER;
                    case 1:
                        return AdInitiator.INTERSTITIAL;
                    case 2:
                        return AdInitiator.AD_LOADER;
                    case 4:
                        return AdInitiator.REWARD_BASED_VIDEO_AD;
                    default:
                        return AdInitiator.AD_INITIATER_UNSPECIFIED;
                }
            case 1:
                // Locale.ROOT keeps the lowercasing the same under every device locale.
                String lowerCase = config.format.toLowerCase(Locale.ROOT);
                FontLoader.check(lowerCase);
                return lowerCase;
            default:

                String lowerCase2 = config.format.toLowerCase(Locale.ROOT);
                AdFormatSpec handshake = this.config;
                handshake.getClass();
                HashSet hashSet = new HashSet();
                hashSet.add(lowerCase2);
                return hashSet;
        }
    }
}
