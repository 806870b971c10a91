package app.core;

/**
 * Switches the download panel's state. Kind 1: extraction of the named file begins (title, name,
 * an indeterminate bar). Kind 0: the download stopped with the given error, shown in red.
 */
public final class ProgressStateTask implements Runnable {
    public final DownloadController controller;
    public final String text;
    public final int kind;

    public ProgressStateTask(DownloadController controller, String text, int kind) {
        this.controller = controller;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DownloadController c = controller;
        if (!c.isHostAlive()) {
            return;
        }
        c.showPanel();
        if (kind == 1) {
            c.setTitleAndName("در حال استخراج", text);
            c.setErrorColor(false);
            c.progressBar.setIndeterminate(true);
            c.warningText.setText("");
            c.statusText.setText("");
            c.detailText.setText("");
            c.playButton.setVisibility(android.view.View.GONE);
            c.pauseButton.setVisibility(android.view.View.GONE);
        } else {
            c.setErrorColor(true);
            c.warningText.setText(text);
            c.pauseButton.clearAnimation();
            c.pauseButton.setVisibility(android.view.View.GONE);
            c.playButton.setVisibility(android.view.View.VISIBLE);
        }
    }
}
