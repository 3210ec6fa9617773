/*
 * Sets up the app's libraries when the process starts and holds process-wide state. onCreate
 * configures Realm first, with its schema version and migration. It then starts Fresco on an
 * OkHttp image pipeline, file transfer, the hybrid engine, NetClient on the configured base URL,
 * and Bugly. getInstance reaches this object from any Context. The notice flag lives only in
 * memory, so it resets whenever the process restarts.
 */
package ren.qiutu.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import me.lanvitia.app.transfer.FileTransfer;
import me.lanvitia.hybrid.HybridEngine;
import me.lanvitia.lib.network.NetClient;
import okhttp3.OkHttpClient;
import ren.qiutu.app.data.ImageUrlInterceptor;
import ren.qiutu.app.data.Migration;
import ren.qiutu.app.utils.Config;

public class BaseApplication extends Application {

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * The notice is fetched once a run.
     */
    private boolean hadFetchedNotice = false;

    public static BaseApplication getInstance(Context context) {
        // The cast throws unless the application object is a BaseApplication or a subclass such as
        // ReleaseApplication.
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);
        // The default configuration is in place before any Realm.getDefaultInstance call, such as
        // the one in AssignPrisonActivity, so those calls open the migrated schema.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(Migration.SCHEMA_VERSION)
                .migration(new Migration())
                .build());

        Fresco.initialize(this, imagePipelineConfig().build());
        FileTransfer.init(this);
        HybridEngine.init(false);
        NetClient.init(Config.BASE_URL);
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);
    }

    /**
     * Protected so that a subclass can change the pipeline; the client sends every image request
     * through ImageUrlInterceptor.
     */
    protected ImagePipelineConfig.Builder imagePipelineConfig() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ImageUrlInterceptor())
                .build();
        return OkHttpImagePipelineConfigFactory.newBuilder(this, client);
    }

    public boolean shouldFetchNotice() {
        // True until setHadFetchedNotice is called in this process.
        return !hadFetchedNotice;
    }

    public void setHadFetchedNotice() {
        hadFetchedNotice = true;
    }

    /**
     * Ends the app.
     */
    public void exit() {
        // Analytics are told first, because killProcess ends the process at once and nothing after
        // it runs.
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
