/*
 * A Robolectric test of record sync against a local server. A helper posts JSON straight to the
 * server's sync endpoint: first it seeds twelve records as another device, and later it asks what
 * the server would hand out. In between, the debug activity shows the sync dialog, its sync button
 * is pressed, and NetTests.await polls Realm until the dialog has saved everything. Status below 9
 * is the test's mark of a record not yet synced.
 */
package ren.qiutu.app.settings;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import backend.LocalServer;
import io.realm.Realm;
import ren.qiutu.app.DebugActivity;
import ren.qiutu.app.NetTests;
import ren.qiutu.app.R;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.exercise.WorkoutFixture;
import ren.qiutu.app.utils.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncDialogTest {

    @Test
    public void syncSendsRecordsAndSavesTheReplyUntilDone() throws Exception {
        // Local data is loaded first; the check below shows it holds ten unsynced records.
        WorkoutFixture.loadData();
        LocalServer server = LocalServer.start();
        try {
            // Another device has twelve records on the server: more than one page.
            JsonArray seeds = new JsonArray();
            for (int i = 0; i < 12; i++) {
                JsonObject record = new JsonObject();
                record.addProperty("movesId", 10 + i);
                // Create times one minute apart keep the twelve seeded records distinct.
                record.addProperty("createTime", 1500000000000L + i * 60000L);
                record.addProperty("duration", 60000);
                record.addProperty("setCount", 2);
                record.addProperty("volume", 10);
                seeds.add(record);
            }
            // Only the side effect of storing the seeds matters here, so the reply is ignored.
            sync(Long.MAX_VALUE, seeds);

            DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
            // The dialog is shown asynchronously, so the test waits until its fragment is
            // registered under its class name.
            NetTests.await(() -> activity.getSupportFragmentManager().findFragmentByTag(SyncDialog.class.getName()) != null);
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(SyncDialog.class.getName());
            View view = dialog.getView();
            view.findViewById(R.id.tipText).performClick();
            Realm realm = Realm.getDefaultInstance();
            // Collects the create times of this device's records before the sync, to compare with
            // what the server later hands out.
            Set<Long> mine = new HashSet<>();
            for (TrainingRecord record : realm.where(TrainingRecord.class).findAll()) {
                mine.add(record.toDTO().getCreateTime());
            }
            assertEquals(10, realm.where(TrainingRecord.class).lessThan("status", 9).findAll().size());

            view.findViewById(R.id.syncButton).performClick();
            // The wait ends only when the 10 local records plus the 12 seeds make 22 and none is
            // left unsynced. That is more than one page, so the dialog must keep syncing until the
            // server is done.
            NetTests.await(() -> realm.where(TrainingRecord.class).findAll().size() == 22
                    && realm.where(TrainingRecord.class).lessThan("status", 9).findAll().size() == 0);
            for (TrainingRecord record : realm.where(TrainingRecord.class).findAll()) {
                // Every record, seeded or local, carries a sync time once the dialog has saved it.
                assertTrue(record.getSyncTime() > 0);
            }

            // The server now hands this device's records to another one.
            JsonObject reply = sync(0, seeds);
            Set<Long> handed = new HashSet<>();
            for (JsonElement record : reply.getAsJsonArray("shouldSave")) {
                handed.add(record.getAsJsonObject().get("createTime").getAsLong());
            }
            assertEquals(mine, handed);
            assertTrue(reply.get("done").getAsBoolean());
            realm.close();
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the request from the anchor and the records to save and writes it as UTF-8 JSON to
     * Config.BASE_URL plus "sync". setDoOutput makes the connection a POST. The parsed reply's
     * "data" object is returned.
     */
    private static JsonObject sync(long anchor, JsonArray records) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("anchor", anchor);
        request.add("shouldSaveRecords", records);
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.BASE_URL + "sync").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }
}
