package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.ui.DataItemCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.core.AdManager;
import app.core.AppUtils2;
import app.core.DownloadController;
import app.core.PurchaseChecker;
import app.core.CardData;
import appserver.ServerStandIn;

/** Job 6 (and 5): from a card of the catalogue, a paid item's coin dialog and a free item's download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    ServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static GMddd catalogue() throws Exception {
        GMddd gm = AppHost.open(GMddd.class, CatalogueTest.pickFolderFromTile(CatalogueTest.mainMenu()));
        CatalogueTest.idle(1500);
        return gm;
    }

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
        CardData paid = (CardData) gm.verticalAdapter.visibleItems.get(1);
        assertFalse(paid.free);
        assertEquals("no price without the check", 0, paid.price);
        int coins = gm.coinStore.getCoinCount();
        card(gm, 1).actionButton.performClick();
        CatalogueTest.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645"));
        assertEquals("nothing is spent", coins, gm.coinStore.getCoinCount());
        DownloadController controller = (DownloadController) AdManager.getInstance().value;
        assertTrue("no download starts", controller == null || !controller.isDownloading);
        assertFalse(PurchaseChecker.isPurchased(gm.coinStore, paid.key));
    }
}
