package app.core;

/**
 * Moves the panel's progress bar (max 10000) to the given value, unless an animation owns the bar
 * or it is indeterminate.
 */
public final class PermilleTask implements Runnable {
    public final DownloadController controller;
    public final int permille;
    public final int kind;

    public PermilleTask(DownloadController controller, int permille, int kind) {
        this.controller = controller;
        this.permille = permille;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DownloadController c = controller;
        if (!c.isHostAlive() || c.progressBar == null || c.panelAnimator != null || c.progressBar.isIndeterminate()) {
            return;
        }
        c.progressBar.setMax(10000);
        c.progressBar.setProgress(permille);
    }
}
