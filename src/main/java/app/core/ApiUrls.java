package app.core;

/**
 * The address of the app's server. It is a setting: the system property app.server.url (the
 * server stand-in on this machine for the start command and the tests); paths are appended to it.
 */
public final class ApiUrls {
    public static String baseUrl() {
        String url = System.getProperty("app.server.url", "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String forPath(String path) {
        return baseUrl() + path;
    }
}
