package app.core;

/**
 * One button of a StatusDialogView (AppUtils.createStyledDialog, statuses 6 and 7): its label,
 * its look (0 filled accent, 2 reddish outline, any other muted outline) and the action run after
 * the dialog is dismissed (null: the button only closes the dialog). type is 12 for every dialog
 * button.
 */
public final class ButtonSpec {
    public final Object label;
    public final int kind;
    public final Runnable action;
    public final int type;

    public ButtonSpec(Object label, int kind, Runnable action, int type) {
        this.label = label;
        this.kind = kind;
        this.action = action;
        this.type = type;
    }
}
