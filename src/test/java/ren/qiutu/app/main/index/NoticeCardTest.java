/*
 * Checks the notice card at the top of home in three cases. A notice served while LocalServer runs
 * is shown with its title, content and action and is removed by its close view. A notice of type
 * NULL gives no card. The card's COMMAND action depends on which Alipay version is installed. The
 * first two cases go through MainActivity and wait until the app no longer wants to fetch a
 * notice. The third builds an IndexSimpleAdapter directly and clicks the card's button.
 */
package ren.qiutu.app.main.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.LocalServer;
import ren.qiutu.app.BaseApplication;
import ren.qiutu.app.NetTests;
import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeCardTest {

    @Test
    public void noticeCardShownAndClosed() throws Exception {
        // The expected texts are read from the stub file rather than written into the test.
        JsonObject notice = new Gson().fromJson(new FileReader("stubs/backend/notice.json"), JsonObject.class);
        LocalServer server = LocalServer.start();
        try {
            RecyclerView list = startHome();
            // With both flags set and a notice served, the adapter holds only the card.
            assertEquals(1, list.getAdapter().getItemCount());
            layout(list);
            View card = list.getChildAt(0);
            assertEquals(notice.get("title").getAsString(), text(card, R.id.title));
            assertEquals(notice.get("content").getAsString(), text(card, R.id.content));
            assertEquals(notice.get("action").getAsString(), text(card, R.id.button));

            card.findViewById(R.id.close_view).performClick();
            // Closing removes the card from the adapter at once, so the count drops to zero
            // without any wait.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void nullNoticeShowsNoCard() throws Exception {
        // A temporary directory holds a notice.json whose type is NULL, and the backend.dir
        // property names it before the server starts.
        File dir = Files.createTempDirectory("backend").toFile();
        Files.write(new File(dir, "notice.json").toPath(), "{\"type\":\"NULL\"}".getBytes());
        System.setProperty("backend.dir", dir.getPath());
        LocalServer server = LocalServer.start();
        try {
            assertEquals(0, startHome().getAdapter().getItemCount());
        } finally {
            server.stop();
            // The property is cleared in finally so that later tests do not see this directory.
            System.clearProperty("backend.dir");
        }
    }

    /**
     * The red-packet action: no Alipay -> install dialog; older than 10.0.15 -> update dialog;
     * otherwise Alipay opens. Versions compare field by field up to the shorter one.
     */
    @Test
    public void redPacketFollowsAlipayVersion() {
        // Not set up yet, home hands on to the first launch: only the host for the card is wanted.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Intents that home started while it was being set up are dropped, so each later
        // getNextStartedActivity call sees only what clickAction started.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("您未安装支付宝，请安装后领取！", clickAction(activity));

        // versions and dialogs are parallel arrays, and null means no dialog is shown and the
        // client starts. For example, 10.0.9 against 10.0.15 differs in the third field, 9 < 15,
        // so it counts as older. 10.0 stops after two equal fields, so it is not older.
        String[] versions = {"10.0.9", "9.9.99", "10.0.15", "10.1.0", "10.0", "11.0.1"};
        String[] dialogs = {"您的支付宝版本过旧，请更新后领取！", "您的支付宝版本过旧，请更新后领取！", null, null, null, null};
        for (int i = 0; i < versions.length; i++) {
            PackageInfo alipay = new PackageInfo();
            alipay.packageName = "com.eg.android.AlipayGphone";
            alipay.versionName = versions[i];
            shadowOf(activity.getPackageManager()).installPackage(alipay);
            assertEquals(versions[i], dialogs[i], clickAction(activity));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // When a dialog is shown, no activity may start; otherwise the started intent must
            // target the Alipay package.
            assertEquals(versions[i], dialogs[i] == null ? "com.eg.android.AlipayGphone" : null,
                    started == null ? null : started.getPackage());
        }
    }

    private String clickAction(Activity activity) {
        // A fresh adapter with no series holds only this COMMAND notice, so item 0 is the card,
        // and its view type is used to create the holder.
        Notice notice = new Gson().fromJson("{\"type\":\"COMMAND\",\"action\":\"领取\",\"cmd\":\"吱口令红包\"}", Notice.class);
        IndexSimpleAdapter adapter = new IndexSimpleAdapter(new ArrayList<>());
        adapter.showNoticeCard(notice);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Dialogs from the previous round are cleared so that getLatestDialog returns null when
        // this click shows none.
        ShadowDialog.reset();
        holder.itemView.findViewById(R.id.button).performClick();
        // Clicking the action removes the card whatever dialog follows, so the count is zero in
        // every round.
        assertEquals(0, adapter.getItemCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private RecyclerView startHome() throws InterruptedException {
        SettingPreferences.setHaveDataBase(RuntimeEnvironment.getApplication(), true);
        SettingPreferences.setHadUpdatedDbV4(RuntimeEnvironment.getApplication(), true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApplication app = BaseApplication.getInstance(activity);
        // The wait ends when the app reports that no notice fetch is still wanted, and only then
        // is the list read.
        NetTests.await(() -> !app.shouldFetchNotice());
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Measures at a fixed 1080 by 1920 and lays the view out, so the RecyclerView builds its child
     * views before they are read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
