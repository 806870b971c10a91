package app.core;

/**
 * A video entry: cover, url and video id. Constructor arguments run cover, url, video id, unlike
 * the field order.
 */
public final class TextTriple {
    public final String videoId;
    public final String url;
    public final String cover;

    public TextTriple(String str, String str2, String str3) {
        this.cover = str;
        this.url = str2;
        this.videoId = str3;
    }
}
