package ren.qiutu.app.exercise;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import io.realm.Realm;
import ren.qiutu.app.R;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.view.Valve;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the workout tests share: the bundled data loaded as the first launch loads it, and the
 * services the app binds, created for real (Robolectric hands a bound service's binder only when
 * told which).
 */
public class WorkoutFixture {

    public static void loadData() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createAllFromJson(Series.class, app.getAssets().open("series.json"));
        realm.createAllFromJson(Method.class, app.getAssets().open("methods.json"));
        realm.createAllFromJson(Standard.class, app.getAssets().open("standards.json"));
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Binds the music service and FileDownloader's service; returns the music service.
     */
    public static BackgroundMusicService bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        bindDownloader();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.bgm_default), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return ((BackgroundMusicService.BgmBinder) bind(app, BackgroundMusicService.class)).getService();
    }

    /**
     * FileDownloader's service, bound in this process as Robolectric starts no separate one.
     */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        // FileDownloader checks both before a download; Robolectric's disk has no free space by default.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        bind(app, FileDownloadService.SeparateProcessService.class);
        // FileDownloader's statics outlive a test, and its service and the app share them in this one
        // process: a new service takes over the message flow, which only the first download in the
        // JVM hands back; and a hand-over dropped with an earlier test's looper stalls the station.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        ((List<?>) ReflectionHelpers.getField(FileDownloadMessageStation.getImpl(), "disposingList")).clear();
    }

    private static IBinder bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        IBinder binder = Robolectric.setupService(type).onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        return binder;
    }

    /**
     * Holds a valve button until its first step is posted to the main thread, then lets go (the
     * next would come 150 ms later) and runs it.
     */
    public static void press(Valve valve, int button) throws InterruptedException {
        View view = valve.findViewById(button);
        idle();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(1);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
