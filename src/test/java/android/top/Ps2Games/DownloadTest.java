/*
 * Robolectric tests that take a catalogue screen (GMddd) from its cards to a download. A paid item
 * must stop before any coin is spent. A free item's zip is followed into a folder served by an
 * in-test documents provider. A held transfer is paused, resumed or cancelled through notification
 * 1's buttons. Each download test runs TreeProvider.install before catalogue, so the picked tree's
 * authority is backed by a fresh temp folder. startHeldDownload arms the server's holdFiles latch,
 * and each test counts it down only after sending its notification action, so the transfer is
 * still stopped mid-file when pause or cancel arrives.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Downloade.DownloadForegroundService;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.top.Ps2Games.ui.DataItemCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.core.AdManager;
import app.core.AppUtils2;
import app.core.DownloadController;
import app.core.PurchaseChecker;
import app.core.CardData;
import app.core.GameItem;

/** From a card of the catalogue, a paid item's coin dialog and a free item's download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest extends WithServerStandIn {
    /**
     * Opens the catalogue with the intent produced from the main menu's folder tile. It then gives
     * queued work 1.5 s so the item list and its cards exist before a test reads visibleItems.
     */
    static GMddd catalogue() throws Exception {
        GMddd gm = AppHost.open(GMddd.class, CatalogueTest.pickFolderFromTile(CatalogueTest.mainMenu()));
        CatalogueTest.idle(1500);
        return gm;
    }

    /**
     * Scrolls and idles first because the layout manager only returns views for laid-out
     * positions. Without this, findViewByPosition yields null for an off-screen card, and the cast
     * result is null.
     */
    static DataItemCardView card(GMddd gm, int position) throws Exception {
        gm.verticalList.scrollToPosition(position);
        CatalogueTest.idle(300);
        return (DataItemCardView) gm.verticalList.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A paid item. The catalogue's prices go through the decoder only where AppUtils2.checkEnvironment
     * passes; with no signing pins here it refuses, the paid item is priced 0, and requestDownload
     * refuses it with the server-error message instead of the coin dialog: nothing is spent, no
     * download starts.
     */
    @Test
    public void aPaidItemStopsAtTheEnvironmentCheckAndNothingIsSpent() throws Exception {
        GMddd gm = catalogue();
        assertTrue("the environment check refuses here", AppUtils2.checkEnvironment(gm));
        // Position 1 is the paid card, and the free-item tests use position 0, so both depend on
        // the order of the server's catalogue.
        CardData paid = (CardData) gm.verticalAdapter.visibleItems.get(1);
        assertFalse(paid.free);
        assertEquals("no price without the check", 0, paid.price);
        // Coin count before the tap, compared afterwards to show that the refusal spent nothing.
        int coins = gm.coinStore.getCoinCount();
        card(gm, 1).actionButton.performClick();
        CatalogueTest.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Collects every text under the dialog's decor view so the expected message can be matched
        // wherever its layout puts it.
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645"));
        assertEquals("nothing is spent", coins, gm.coinStore.getCoinCount());
        // The running controller, if any, sits in AdManager's singleton value field. The check
        // accepts either no controller or one that is not downloading.
        DownloadController controller = (DownloadController) AdManager.getInstance().value;
        assertTrue("no download starts", controller == null || !controller.isDownloading);
        // Also confirms the item was not recorded as bought under its key.
        assertFalse(PurchaseChecker.isPurchased(gm.coinStore, paid.key));
    }

    /** The picked tree (primary:PS2 Games) as a storage provider over a temp folder; document ids are "primary:PS2 Games[/path]". */
    public static class TreeProvider extends DocumentsProvider {
        /**
         * Static so that the provider instance Robolectric builds and the tests share one folder.
         * Each install replaces it with a new temp directory.
         */
        static File root;
        /**
         * Prefix removed from every id by file(). ROOT_ID alone maps to root itself, and ROOT_ID +
         * "/PS2" maps to root/PS2.
         */
        static final String ROOT_ID = "primary:PS2 Games";
        /**
         * The provider that Front forwards every call to. It is null until install has run, so
         * Front can only answer after that.
         */
        static TreeProvider documents;

        /** Robolectric's resolver asks providers with the pre-O query form, which DocumentsProvider refuses: this passes the Bundle form. */
        public static class Front extends ContentProvider {
            @Override public boolean onCreate() { return true; }
            /**
             * Forwards the five-argument query to DocumentsProvider's Bundle overload, dropping
             * selection and sort order. A null Bundle passes no query arguments.
             */
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return documents.query(uri, projection, (Bundle) null, null);
            }
            /**
             * call, openFile and getType go to the same provider. Document creation, renaming and
             * deletion made through DocumentsContract travel by call, so they reach TreeProvider.
             */
            @Override public Bundle call(String method, String arg, Bundle extras) { return documents.call(method, arg, extras); }
            @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException { return documents.openFile(uri, mode); }
            @Override public String getType(Uri uri) { return documents.getType(uri); }
            /**
             * Plain inserts, deletes and updates do nothing, because document changes arrive
             * through call instead.
             */
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        }

        /**
         * Each call makes a new temp root and creates two providers under CatalogueTest.TREE's
         * authority. TreeProvider gets the full ProviderInfo, and the resolver-facing Front gets
         * just the authority.
         */
        static File install() throws IOException {
            root = Files.createTempDirectory("ps2-tree").toFile();
            ProviderInfo info = new ProviderInfo();
            info.authority = CatalogueTest.TREE.getAuthority();
            // DocumentsProvider refuses to attach unless it is exported, grants URI permissions
            // and is guarded by MANAGE_DOCUMENTS for both reading and writing.
            info.exported = true;
            info.grantUriPermissions = true;
            info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
            documents = Robolectric.buildContentProvider(TreeProvider.class).create(info).get();
            Robolectric.buildContentProvider(Front.class).create(info.authority);
            return root;
        }

        /**
         * Maps an id to a path by dropping the first 17 characters, the length of ROOT_ID. For
         * example, "primary:PS2 Games/PS2/cheats" becomes root/PS2/cheats.
         */
        File file(String id) {
            return new File(root, id.substring(ROOT_ID.length()));
        }

        /**
         * Builds one row from the real file: name, size and modified time come from disk.
         * Directories get the directory MIME type, and files get a generic binary one. Every row
         * carries the write, delete, rename and create-child flags, so any entry is presented as
         * changeable.
         */
        void row(MatrixCursor cursor, String id) {
            File f = file(id);
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                            | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_DIR_SUPPORTS_CREATE);
        }

        @Override public boolean onCreate() { return true; }
        /**
         * No roots are listed, because documents are reached only through ids under the tree URI.
         */
        @Override public Cursor queryRoots(String[] projection) { return new MatrixCursor(new String[0]); }
        /**
         * Descent is judged by id prefix alone. This matches how ids are made, since every child
         * id is built as parent + "/" + name.
         */
        @Override public boolean isChildDocument(String parent, String child) { return child.startsWith(parent); }

        /**
         * Throws for a missing file, so a probe through the resolver sees the document as absent
         * rather than getting an empty row.
         */
        @Override public Cursor queryDocument(String id, String[] projection) throws FileNotFoundException {
            if (!file(id).exists()) throw new FileNotFoundException(id);
            MatrixCursor cursor = new MatrixCursor(projection);
            row(cursor, id);
            return cursor;
        }

        @Override public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Lists the real folder in whatever order File.list returns. Each child's id is the
            // parent id plus "/" plus its name.
            for (String name : file(parent).list()) row(cursor, parent + "/" + name);
            return cursor;
        }

        /**
         * Creates a folder for the directory MIME type and an empty file otherwise. An existing
         * name makes mkdir or createNewFile return false, which becomes FileNotFoundException, and
         * any IOException is turned into the same type. The returned id is parent + "/" + name,
         * e.g. "primary:PS2 Games/PS2" + "/cheats".
         */
        @Override public String createDocument(String parent, String mimeType, String name) throws FileNotFoundException {
            File f = new File(file(parent), name);
            try {
                if (!(Document.MIME_TYPE_DIR.equals(mimeType) ? f.mkdir() : f.createNewFile())) throw new FileNotFoundException(name);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            return parent + "/" + name;
        }

        /**
         * Removes the file or empty folder at the id. File.delete's result is not passed on.
         */
        @Override public void deleteDocument(String id) {
            file(id).delete();
        }

        /**
         * The new id replaces the text after the last '/'. For example, ".../cheats/a.zip.tempatg"
         * renamed to "a.zip" gives ".../cheats/a.zip". ROOT_ID has no '/', so lastIndexOf gives -1
         * and the id becomes just the new name.
         */
        @Override public String renameDocument(String id, String name) {
            File f = file(id);
            f.renameTo(new File(f.getParentFile(), name));
            return id.substring(0, id.lastIndexOf('/') + 1) + name;
        }

        /**
         * Opens the real file with the mode translated by parseMode, so writes from the app go
         * straight into the temp folder.
         */
        @Override public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * A free item: the zip downloads from the stand-in into PS2/cheats of the picked folder, the
     * extraction service is started, and the zip's files land there with the zip's bytes.
     */
    @Test
    public void aFreeItemDownloadsAndItsFilesAppearInThePickedFolder() throws Exception {
        // Installed before catalogue(), so the folder the catalogue works in is a fresh temp
        // directory.
        File tree = TreeProvider.install();
        GMddd gm = catalogue();
        // Position 0 must be a free item for the tap below to take the free-item path.
        assertTrue(((CardData) gm.verticalAdapter.visibleItems.get(0)).free);
        card(gm, 0).actionButton.performClick();
        // Blocks until the extracted files exist and match, before the started services are
        // inspected.
        assertZipArrives(tree);
        Intent extract = null;
        // Drains every service start queued so far and keeps the first extraction one. Any other
        // starts, including the download service's, are discarded here.
        for (Intent i; (i = shadowOf(gm.getApplication()).getNextStartedService()) != null; ) {
            if (extract == null && ExtractForegroundService.class.getName().equals(i.getComponent().getClassName())) extract = i;
        }
        assertNotNull("the extraction service is started", extract);
        assertEquals("sample_cheats_a.zip", extract.getStringExtra("fileName"));
        // Notification id 3 carries the completion title, which is compared as a whole string.
        Notification done = shadowOf((NotificationManager) gm.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("\u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u06a9\u0645\u06cc\u0644 \u0634\u062f",
                done.extras.getString(Notification.EXTRA_TITLE));
    }

    /** A free item whose link has no scheme: the download ends with the invalid-link error instead of a dead download thread. */
    @Test
    public void aFreeItemWithAMalformedLinkEndsWithAnError() throws Exception {
        // The returned root is not kept, because only the error path is checked.
        TreeProvider.install();
        GMddd gm = catalogue();
        String key = ((CardData) gm.verticalAdapter.visibleItems.get(0)).key;
        // Items are matched by key because the loader's items and the adapter's visible cards are
        // separate lists. Entry 1 of the matching item's links is replaced with a path that has no
        // scheme.
        for (Object o : gm.itemLoader.items) if (((GameItem) o).key.equals(key)) ((GameItem) o).links.set(1, "files/sample_cheats_a.zip");
        card(gm, 0).actionButton.performClick();
        String error = null;
        // Polls up to 30 times, 100 ms apart, draining started services each round. The error
        // arrives as a started service with action DOWNLOAD_ERROR and its text in errorMessage.
        for (int i = 0; i < 30 && error == null; i++) {
            CatalogueTest.idle(100);
            for (Intent s; (s = shadowOf(gm.getApplication()).getNextStartedService()) != null; ) {
                if ("DOWNLOAD_ERROR".equals(s.getAction())) error = s.getStringExtra("errorMessage");
            }
        }
        assertEquals("\u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a", error);
        // The screen's controller must not be left downloading after the error.
        assertFalse(gm.downloadController.isDownloading);
    }

    /** Waits for the first card's zip to be extracted into PS2/cheats and compares every file's bytes. */
    static void assertZipArrives(File tree) throws Exception {
        // The zip stores this file as cheats/SLUS-00001.pnach, hence the doubled cheats folder.
        // Its appearance is the signal that extraction has reached it.
        File pnach = new File(tree, "PS2/cheats/cheats/SLUS-00001.pnach");
        // Waits up to 100 rounds of 100 ms, then 300 ms more so the remaining entries can finish.
        // The loop never fails on its own; the byte comparison below does.
        for (int i = 0; i < 100 && !pnach.exists(); i++) CatalogueTest.idle(100);
        CatalogueTest.idle(300);
        // Expected bytes come from the server's copy of the zip, opened by a path relative to the
        // working directory.
        try (ZipFile zip = new ZipFile("stubs/appserver/data/ps2/data/sample_cheats_a.zip")) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Each entry must land at PS2/cheats/ plus its path inside the zip. A missing file
                // makes Files.readAllBytes throw and fails the test.
                File out = new File(tree, "PS2/cheats/" + entry.getName());
                assertArrayEquals(entry.getName(), zip.getInputStream(entry).readAllBytes(), Files.readAllBytes(out.toPath()));
            }
        }
    }

    /** Starts the first card's download with the stand-in holding the file after its first half; returns the running controller. */
    DownloadController startHeldDownload(GMddd gm) throws Exception {
        // A new latch of 1, set before the tap, so the very first transfer already meets the hold.
        server.holdFiles = new CountDownLatch(1);
        card(gm, 0).actionButton.performClick();
        DownloadController c = null;
        // Polls AdManager's value until a controller exists and has received bytes. The result is
        // therefore a transfer stopped partway, not one that has not yet begun.
        for (int i = 0; i < 100 && (c == null || c.downloadedBytes == 0); i++) {
            CatalogueTest.idle(100);
            c = (DownloadController) AdManager.getInstance().value;
        }
        assertTrue("the download runs", c != null && c.isDownloading && c.downloadedBytes > 0);
        return c;
    }

    /** Runs the download service with each intent the app started it with (as the system would) and returns what notification 1's button {@code title} sends. */
    static Intent notificationButton(ServiceController<DownloadForegroundService> service, GMddd gm, String title) {
        // Each replay uses startId 1. The queue is emptied, so starts of other services are no
        // longer available to later checks.
        for (Intent i; (i = shadowOf(gm.getApplication()).getNextStartedService()) != null; ) {
            if (DownloadForegroundService.class.getName().equals(i.getComponent().getClassName())) service.withIntent(i).startCommand(0, 1);
        }
        Notification n = shadowOf((NotificationManager) gm.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // Buttons are matched by exact title. The saved intent is the one the PendingIntent would
        // send, so the test can hand it back to the service itself.
        for (Notification.Action a : n.actions) if (title.equals(a.title.toString())) return shadowOf(a.actionIntent).getSavedIntent();
        throw new AssertionError("no button " + title + " on " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Pause from the notification stops the transfer; its resume button continues it and the zip's files arrive whole. */
    @Test
    public void aDownloadPausedFromItsNotificationResumesAndCompletes() throws Exception {
        File tree = TreeProvider.install();
        GMddd gm = catalogue();
        DownloadController controller = startHeldDownload(gm);
        // A service instance built here receives both the replayed starts and the button intents
        // that follow.
        ServiceController<DownloadForegroundService> service = Robolectric.buildService(DownloadForegroundService.class).create();
        // The pause button, chosen by its title, is delivered as start 2 while the server still
        // holds the file.
        service.withIntent(notificationButton(service, gm, "\u0645\u06a9\u062b")).startCommand(0, 2);
        // Releasing the hold lets the server finish its response. Because the pause came first, no
        // finished zip is expected.
        server.holdFiles.countDown();
        CatalogueTest.idle(500);
        assertFalse("paused", controller.isDownloading);
        assertFalse(new File(tree, "PS2/cheats/sample_cheats_a.zip").exists());
        // The resume button is looked up on notification 1 as it stands after the pause, and sent
        // as start 3.
        service.withIntent(notificationButton(service, gm, "\u0627\u062f\u0627\u0645\u0647")).startCommand(0, 3);
        assertZipArrives(tree);
    }

    /**
     * Cancel from the notification ends the download: no controller, no notification, no zip and no
     * extracted file. The service's STOP_DOWNLOAD path deletes nothing, so the .tempatg stays (a later
     * start of the same item reuses it as its resume offset, DownloadTask2).
     */
    @Test
    public void aDownloadCancelledFromItsNotificationStopsAndKeepsOnlyItsTempFile() throws Exception {
        File tree = TreeProvider.install();
        GMddd gm = catalogue();
        DownloadController controller = startHeldDownload(gm);
        ServiceController<DownloadForegroundService> service = Robolectric.buildService(DownloadForegroundService.class).create();
        // The cancel button, chosen by its title, is delivered before the hold is released.
        service.withIntent(notificationButton(service, gm, "\u0644\u063a\u0648")).startCommand(0, 2);
        server.holdFiles.countDown();
        // A longer wait than in the pause test, so the stop path has time to clear the controller
        // and its notification.
        CatalogueTest.idle(1000);
        assertFalse(controller.isDownloading);
        assertNull(AdManager.getInstance().value);
        assertNull(shadowOf((NotificationManager) gm.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        // The folder holds exactly the temp file, so neither the zip nor any extracted entry was
        // written.
        assertEquals(List.of("sample_cheats_a.zip.tempatg"), List.of(new File(tree, "PS2/cheats").list()));
    }
}
