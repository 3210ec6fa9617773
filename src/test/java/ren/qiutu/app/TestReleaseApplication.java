package ren.qiutu.app;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.tencent.bugly.beta.Beta;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, which uses "Test" + the manifest's application class: Fresco runs
 * on the JVM without its native libraries, and each test starts with clicks enabled.
 */
public class TestReleaseApplication extends ReleaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // Bugly's upgrade module starts only in the process it takes for the app's; on the JVM it names
        // the process by its pid.
        Beta.initProcessName = String.valueOf(android.os.Process.myPid());
        super.onCreate();
        // ButterKnife's click debouncer keeps a static flag that only the main looper sets back, and
        // Robolectric drops the looper's queue between tests.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected ImagePipelineConfig.Builder imagePipelineConfig() {
        ImagePipelineConfig.Builder builder = super.imagePipelineConfig()
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        builder.experiment().setNativeCodeDisabled(true);
        return builder;
    }
}
