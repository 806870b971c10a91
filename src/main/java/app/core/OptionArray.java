/*
 * Holds a varargs list of Option values as one array.
 */
package app.core;

public final class OptionArray {
    public final Option[] options;

    public OptionArray(Option... optionArr) {
        this.options = optionArr;
    }
}
