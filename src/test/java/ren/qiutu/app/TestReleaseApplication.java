package ren.qiutu.app;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which uses "Test" + the manifest's application class: Fresco runs
 * on the JVM without its native libraries.
 */
public class TestReleaseApplication extends ReleaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    protected ImagePipelineConfig.Builder imagePipelineConfig() {
        ImagePipelineConfig.Builder builder = super.imagePipelineConfig()
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        builder.experiment().setNativeCodeDisabled(true);
        return builder;
    }
}
