/*
 * Starts DataFetchService with a request for the Region table and checks both its restart mode and
 * that the fetch finishes.
 */
package base.library.droidTool.services;

import static org.junit.Assert.assertEquals;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Service;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import base.library.droidTool.api.SqlPacket;

@RunWith(RobolectricTestRunner.class)
public class DataFetchServiceTest {

    @After
    public void forgetReceivers() throws Exception {
        forgetEarlierTests();
    }

    /** The system hands a fetch killed with its process the same request again, never an empty one. */
    @Test
    public void aKilledFetchIsRestartedWithItsOwnRequest() throws Exception {
        // The request carries the table, the item name, a SqlPacket for Region and a page size of
        // 0.
        Intent request = new Intent(app(), DataFetchService.class).putExtra("TableName", "Region").putExtra("ItemName", "Region")
                .putExtra("Object", new SqlPacket("Region", "", "", "", false)).putExtra("PageSize", 0);
        DataFetchService service = Robolectric.buildService(DataFetchService.class, request).create().get();
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(request, 0, 1));
        // Polls for up to 60 seconds, advancing the main looper by a second each round, until
        // IsDownloading in Pref is empty, which the test takes as the end of the fetch.
        waitFor("the fetch", 60, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return pref().getString("IsDownloading").isEmpty();
        });
    }
}
