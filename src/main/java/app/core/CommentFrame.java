/*
 * Holds an ID3 comment frame with id "COMM" and its language, description and text, and writes it
 * to and rebuilds it from an Android Parcel. Equality and hashing use all three strings and accept
 * nulls.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentFrame extends Id3Frame {

    public static final Parcelable.Creator<CommentFrame> CREATOR = new CreatorFactory(28);
    public final String description;
    public final String language;
    public final String text;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame commentFrame = (CommentFrame) obj;
        return Util.areEqual(this.description, commentFrame.description)
                && Util.areEqual(this.language, commentFrame.language)
                && Util.areEqual(this.text, commentFrame.text);
    }

    /**
     * Fields are folded with multiplier 31 in the order language, description, text, and a null
     * counts as 0; with all three null the result is 527 * 31 * 31 = 506447.
     */
    public final int hashCode() {
        String language = this.language;
        int hashCode = (language != null ? language.hashCode() : 0) + 527;
        String description = this.description;
        int hashCode2 = (description != null ? description.hashCode() : 0) + (hashCode * 31);
        String text = this.text;
        return hashCode2 * 31 + (text != null ? text.hashCode() : 0);
    }

    /**
     * The comment text is left out of this string; only the id, language and description appear.
     */
    public final String toString() {
        return this.id + ": language=" + this.language + ", description=" + this.description;
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them back, so changing one
     * order without the other would swap the values.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.language);
        parcel.writeString(this.description);
        parcel.writeString(this.text);
    }

    public CommentFrame(Parcel parcel) {
        super("COMM");
        String language = parcel.readString();
        int noFlags = Util.NO_FLAGS;
        this.language = language;
        this.description = parcel.readString();
        this.text = parcel.readString();
    }

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }
}
