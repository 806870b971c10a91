// Stand-in for outside code that can't be had here (see the class comment below).
package android.top.Ps2Games.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the app's native string store, which is not in the tree (outside code that can't
 * be had here). It holds none of the real values and decodes nothing: {@link #VSD(int)} returns
 * the value set for index n in this machine's settings file, a properties file whose path is the
 * system property {@code nativekeys.file} (default {@code native-keys.properties} in the working
 * directory), keyed by the index number; "" where none is set or the file is absent.
 */
public final class NativeKeys {
    private static Properties values;
    private static String loadedFrom;

    private NativeKeys() {
    }

    public static String VSD(int n) {
        String value = load().getProperty(Integer.toString(n));
        return value == null ? "" : value;
    }

    private static synchronized Properties load() {
        String setting = System.getProperty("nativekeys.file", "native-keys.properties");
        if (values == null || !setting.equals(loadedFrom)) {
            Properties props = new Properties();
            Path file = Paths.get(setting);
            if (Files.isRegularFile(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    props.clear();
                }
            }
            values = props;
            loadedFrom = setting;
        }
        return values;
    }
}
