package app.core;

/**
 * Constructor arguments run title, subtitle, description, unlike the field order.
 */
public final class TextTriple {
    public final String description;
    public final String subtitle;
    public final String title;

    public TextTriple(String str, String str2, String str3) {
        this.title = str;
        this.subtitle = str2;
        this.description = str3;
    }
}
