package app.core;

/**
 * Kind 19: turns Persian and Arabic-Indic digits into ASCII digits, so config numbers typed in
 * either script parse. Other characters are kept.
 */
public final class TextConverter {
    public final int kind;

    public TextConverter(int kind) {
        this.kind = kind;
    }

    public final String convert(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + (c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
