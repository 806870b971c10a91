/*
 * Declares three static config flags built with ButtonSpec. Each pairs a key with a default: a
 * boolean, a semicolon-separated domain list and a long of 200.
 */
package app.core;

public abstract class AdRequestFlags {
    public static final ButtonSpec separateUrlGeneration = ButtonSpec.ofBoolean("gads:separate_url_generation:enabled", false);
    public static final ButtonSpec requestDomains = ButtonSpec.ofString("gads:google_ad_request_domains", "googleads.g.doubleclick.net;pubads.g.doubleclick.net");
    public static final ButtonSpec urlCacheMaxSize = ButtonSpec.ofLong("gads:url_cache:max_size", 200L);
}
