package com.solrino.makeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.makeface.activity.MakeFaceActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeFaceActivityTest extends BackendTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static final java.util.Set<TextureView> withSurface = new java.util.HashSet<>();

    /** What the platform does for a TextureView on screen (Robolectric has no GPU): hands it its surface. */
    private static void surfacesAvailable(View v) {
        if (v instanceof TextureView && v.isAttachedToWindow() && withSurface.add((TextureView) v)
                && ((TextureView) v).getSurfaceTextureListener() != null) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            surfacesAvailable(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A device the avatar maker supports: GL ES 3 and more than 2.6 GB of memory. */
    private static void highEndDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        shadowOf(am).setDeviceConfigurationInfo(gl);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        shadowOf(am).setMemoryInfo(memory);
    }

    @Test
    public void faceStoreLinkOpensTheMakerWhichLoadsTheWornModelOnTheAvatarScene() throws Exception {
        StubBackend.login(10001L);
        highEndDevice();
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://facestore"))).setup().get();
        idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MakeFaceActivity.class.getName(), next.getComponent().getClassName());
        DataSingleVirtualModel model = (DataSingleVirtualModel) next.getSerializableExtra(MakeFaceActivity.EXTRA_HOME_MODEL);
        assertEquals(50001L, model.getId());

        MakeFaceActivity maker = Robolectric.buildActivity(MakeFaceActivity.class, next).setup().get();
        idle();
        // the editor entered the avatar scene: UxinScene's library (stubs/native) is loaded
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
        assertTrue(maps.contains("libUxinDynamicFace.so"));
        // the scene reports the worn model loaded: the editor leaves its waiting dialog (加载中…)
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            surfacesAvailable(maker.getWindow().getDecorView());
            idle();
        }
        assertFalse(maker.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDeviceWithoutGlEs3IsToldItCannotMakeAvatars() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://facestore"))).setup().get();
        idle();
        assertEquals("当前位置不支持捏脸", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(schema).getNextStartedActivity());
    }
}
