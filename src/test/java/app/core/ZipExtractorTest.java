/*
 * Builds a small zip in a JUnit temporary folder and runs ZipExtractor.extractZip on it under
 * Robolectric. The zip and a target folder in the same temporary root are each wrapped as a
 * FileSpec over DocumentFile.fromFile. The test checks that an entry whose name climbs out with ..
 * raises a SecurityException and that nothing is written outside the target.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;
import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The extraction of a downloaded game's data into the picked folder (no password set: a plain zip). */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final Context context = RuntimeEnvironment.getApplication();
    final ProgressListener listener = new ProgressListener() {
        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Arguments alternate name then text: zip("a.txt", "x") gives one entry a.txt holding the
     * UTF-8 bytes of x. The file name is fixed, so a second call in the same test would fail in
     * newFile.
     */
    File zip(String... namesAndTexts) throws Exception {
        File file = tmp.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    void extract(File zip, File folder) throws Exception {
        // The cancel flag starts false and the listener ignores every callback, so only the
        // extraction's own outcome is tested.
        ZipExtractor.extractZip(context, new FileSpec(context, DocumentFile.fromFile(zip)),
                new FileSpec(context, DocumentFile.fromFile(folder)), listener, new AtomicBoolean(false));
    }

    @Test
    public void refusesEntriesThatLeaveTheFolder() throws Exception {
        File folder = tmp.newFolder("PS2");
        try {
            extract(zip("../outside.txt", "x"), folder);
            fail("an entry with .. must be refused");
        } catch (SecurityException expected) {
            assertTrue(expected.getMessage().contains("Invalid ZIP Entry"));
        }
        // PS2 sits directly in the temporary root, so ../outside.txt would have landed in the root
        // itself.
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }
}
