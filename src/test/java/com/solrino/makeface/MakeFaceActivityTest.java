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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.makeface.R;
import com.solrino.makeface.activity.MakeFaceActivity;
import com.solrino.makeface.activity.MakeFaceCashierActivity;
import com.solrino.makeface.adapter.holder.GoodsStyleHolder;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.UxinSceneBridge;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

    /** A device the avatar maker supports: GL ES 3, more than 2.6 GB of memory, free storage for parts. */
    private static void highEndDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        shadowOf(am).setDeviceConfigurationInfo(gl);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        shadowOf(am).setMemoryInfo(memory);
        ShadowStatFs.registerStats(StoragePaths.getExternalStorageRootFile(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** From the face store link, the editor as it leaves its waiting dialog (加载中…). */
    private static MakeFaceActivity openMaker() throws Exception {
        return openMaker(10001L, 50001L);
    }

    private static MakeFaceActivity openMaker(long uid, long wornModel) throws Exception {
        // each test is a fresh app process: the parts' store keeps no database of an earlier one
        ReflectionHelpers.setStaticField(FaceResUtil.class, "instance", null);
        StubBackend.login(uid);
        highEndDevice();
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://facestore"))).setup().get();
        idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MakeFaceActivity.class.getName(), next.getComponent().getClassName());
        DataSingleVirtualModel model = (DataSingleVirtualModel) next.getSerializableExtra(MakeFaceActivity.EXTRA_HOME_MODEL);
        // (0: a user who made none, who wears a new default model)
        assertTrue(wornModel == 0 ? model.getId() > 0 : model.getId() == wornModel);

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
        return maker;
    }

    /** A tap on the row of a list that holds the given text (a category tab). */
    private static void tapRowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (holdsText(row, text)) {
                OnScreen.tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean holdsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holdsText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the n-th part shown in the editor's goods list. */
    private static void tapPart(MakeFaceActivity maker, int n) throws InterruptedException {
        RecyclerView goods = maker.findViewById(R.id.rv_category);
        int seen = 0;
        for (int i = 0; i < goods.getChildCount(); i++) {
            if (goods.getChildViewHolder(goods.getChildAt(i)) instanceof GoodsStyleHolder && seen++ == n) {
                goods.getChildAt(i).performClick();
                // the part's resource zip is downloaded and unzipped, then the part is applied
                for (int k = 0; k < 6; k++) {
                    idle();
                }
                return;
            }
        }
        throw new AssertionError("no part " + n + " among " + goods.getChildCount() + " rows");
    }

    @Test
    public void faceStoreLinkOpensTheMakerWhichLoadsTheWornModelOnTheAvatarScene() throws Exception {
        openMaker();
    }

    @Test
    public void theMakerOpensASecondTimeOnTheClothingClass() throws Exception {
        openMaker().finish();
        // a later visit goes to the clothing class
        MakeFaceActivity again = openMaker();
        assertTrue(holdsText(again.findViewById(R.id.rv_tab_res), "服装"));
    }

    /** The first part of the category tapped, then 保存: the scene's snapshot is uploaded and the model saved. */
    private static void pickAndSave(MakeFaceActivity maker, String category) throws InterruptedException {
        tapRowWithText(maker.findViewById(R.id.rv_tab_res), category);
        idle();
        tapPart(maker, 0);
        maker.findViewById(R.id.tv_save).performClick();
        for (int k = 0; k < 12; k++) {
            idle();
        }
    }

    /** A hat saved on one visit and glasses on the next: the worn model holds both among its components. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aPartPickedOnEachVisitIsSavedOnTheWornModel() throws Exception {
        MakeFaceActivity maker = openMaker();
        pickAndSave(maker, "帽子");
        // the worn model holds the hat's part (res 7001) and the snapshot's picture
        String worn = StubBackend.get("user/kface/curr/get?uid=10001");
        assertTrue(worn, worn.contains("\\\"hatwear\\\":{\\\"res_id\\\":\\\"7001\\\"}"));
        assertFalse(worn, worn.contains("\"png\":\"\""));
        maker.finish();
        MakeFaceActivity again = openMaker();
        pickAndSave(again, "眼镜");
        worn = StubBackend.get("user/kface/curr/get?uid=10001");
        assertTrue(worn, worn.contains("\\\"hatwear\\\":{\\\"res_id\\\":\\\"7001\\\"},\\\"glass\\\":{\\\"res_id\\\":\\\"7003\\\"}"));
    }

    /** A user who made no avatar opens the maker on a default one and saves a hat on it: she wears it. */
    @Test
    public void aUserWithoutAModelSavesHerFirstOneAsTheWornModel() throws Exception {
        pickAndSave(openMaker(10003L, 0L), "帽子");
        String worn = StubBackend.get("user/kface/curr/get?uid=10003");
        assertTrue(worn, worn.contains("\\\"hatwear\\\":{\\\"res_id\\\":\\\"7001\\\"}"));
    }

    /** On a phone's screen: the categories stand side by side; the buy bar that a paid part brings says 购买 with the count. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void buyingAPaidPartEndsUnpaidAtTheCashier() throws Exception {
        MakeFaceActivity maker = openMaker();
        RecyclerView tabs = maker.findViewById(R.id.rv_tab_res);
        assertEquals(tabs.getChildAt(0).getTop(), tabs.getChildAt(1).getTop());
        OnScreen.seen(tabs.getChildAt(1));
        tapRowWithText(tabs, "帽子");
        idle();
        tapPart(maker, 1);
        // the paid hat is tried on and counted for the buy bar
        assertTrue(UxinSceneBridge.getModelString().contains("\"hatwear\":{\"res_id\":\"7002\"}"));
        assertEquals("1", ((TextView) maker.findViewById(R.id.tv_goods_count)).getText().toString());
        View buy = OnScreen.seen(maker.findViewById(R.id.ll_buy));
        assertTrue(holdsText(buy, "购买"));
        OnScreen.tap(buy);
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakeFaceCashierActivity.class.getName(), next.getComponent().getClassName());

        MakeFaceCashierActivity cashier = Robolectric.buildActivity(MakeFaceCashierActivity.class, next).setup().get();
        idle();
        cashier.findViewById(R.id.tv_cashier_buy).performClick();
        idle();
        assertEquals("支付暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
        String orders = StubBackend.get("stub/face/orders");
        assertTrue(orders, orders.contains("61002") && orders.contains("unpaid"));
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
