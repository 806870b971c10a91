/*
 * Runnable that loads content into the host holder's WebView. Mode 0 treats content as an HTML
 * string loaded as text/html in UTF-8, and any other mode treats it as a URL.
 */
package app.core;

public final class WebViewLoadTask implements Runnable {
    public final int mode;
    public final WebViewHost host;
    public final String content;

    public WebViewLoadTask(WebViewHost host, String content, int mode) {
        this.mode = mode;
        this.host = host;
        this.content = content;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.host.holder.webView.loadData(this.content, "text/html", "UTF-8");
                return;
            default:
                this.host.holder.webView.loadUrl(this.content);
                return;
        }
    }
}
