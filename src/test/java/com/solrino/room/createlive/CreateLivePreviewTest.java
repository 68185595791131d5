package com.solrino.room.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.makeface.activity.MakeFaceActivity;
import com.solrino.makeface.adapter.holder.GoodsStyleHolder;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.base.storage.StoragePaths;
import com.solrino.room.navigation.RoomNavigationImpl;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.FaceTextureView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreateLivePreviewTest extends RoomBackendTest {

    /** What the platform reports for a device the app counts as high-end: GL ES 3, more than 2.6 GB, free storage for parts. */
    private static void highEndDevice() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        shadowOf(am).setDeviceConfigurationInfo(gl);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        shadowOf(am).setMemoryInfo(memory);
        ShadowStatFs.registerStats(StoragePaths.getExternalStorageRootFile(), 1 << 20, 1 << 19, 1 << 19);
    }

    private CreateLiveActivity create;
    private RecyclerView models;
    private int avatar;
    private ShadowActivity.IntentForResult started;

    /** The anchor (10002) opens the create page and checks the last entry, their avatar model (type 7), which opens the preview. */
    private VirtualLivePreviewActivity openPreview() throws Exception {
        return openPreview(10002L, 50003L);
    }

    /** The user opens the create page and checks their avatar model of the given id, which opens the preview. */
    private VirtualLivePreviewActivity openPreview(long uid, long modelId) throws Exception {
        // each test is a fresh app process: the parts' store remembers no part of an earlier one
        ReflectionHelpers.setStaticField(FaceResUtil.class, "instance", null);
        StubBackend.login(uid);
        highEndDevice();
        // the anchor has let the app use the camera (the preview's permission)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new RoomNavigationImpl().openCreateLive(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        create = Robolectric.buildActivity(CreateLiveActivity.class, next).setup().get();
        idle();
        // the anchor swipes to their avatar model (type 7), after the live modes, and checks it
        models = create.findViewById(R.id.rv_virtual_model_list);
        avatar = -1;
        for (int i = 0; i < models.getAdapter().getItemCount(); i++) {
            avatar = create.getPresenter().getVirtualModels().get(i).getId() == modelId ? i : avatar;
        }
        models.scrollToPosition(avatar);
        idle();
        models.findViewHolderForAdapterPosition(avatar).itemView.performClick();
        idle();
        started = shadowOf(create).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(VirtualLivePreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(21, started.requestCode);
        VirtualLivePreviewActivity preview = Robolectric.buildActivity(VirtualLivePreviewActivity.class, started.intent).setup().get();
        idle();
        return preview;
    }

    @Test
    public void checkingTheAvatarModelOpensThePreviewWhoseChoiceTheCreatePageKeeps() throws Exception {
        // the preview hands back its choice: the avatar model, as it commits it
        VirtualLivePreviewActivity preview = openPreview();
        preview.findViewById(R.id.tv_commit).performClick();
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(avatar, result.getIntExtra("mSelectedPosition", -1));
        shadowOf(create).receiveResult(started.intent, shadowOf(preview).getResultCode(), result);
        idle();
        // the create page keeps the avatar model checked
        View row = models.getLayoutManager().findViewByPosition(avatar);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_model_checked).getVisibility());
        ArrayList<?> list = (ArrayList<?>) result.getSerializableExtra("modelList");
        assertEquals(50003L, ((DataSingleVirtualModel) list.get(avatar)).getId());
    }

    @Test
    public void theAvatarModelDownloadsInThePreviewAndShowsThere() throws Exception {
        VirtualLivePreviewActivity preview = openPreview();
        RecyclerView list = preview.findViewById(R.id.rv_virtual_model_list);
        list.scrollToPosition(avatar);
        idle();
        View download = list.findViewHolderForAdapterPosition(avatar).itemView.findViewById(R.id.iv_model_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // the anchor taps the model's download: its parts come from the server, then the preview loads it
        download.performClick();
        for (int i = 0; i < 5; i++) {
            idle();
        }
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(avatar).itemView.findViewById(R.id.iv_model_download).getVisibility());
        ViewGroup shown = preview.findViewById(R.id.vlv);
        assertEquals(1f, shown.getAlpha(), 0f);
        assertTrue(shown.getChildAt(shown.getChildCount() - 1) instanceof FaceTextureView);
    }

    /** What the platform does for a TextureView on screen (Robolectric has no GPU): hands it its surface. */
    private static void surfacesAvailable(View v, java.util.Set<TextureView> given) {
        if (v instanceof TextureView && v.isAttachedToWindow() && given.add((TextureView) v)
                && ((TextureView) v).getSurfaceTextureListener() != null) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            surfacesAvailable(((ViewGroup) v).getChildAt(i), given);
        }
    }

    @Test
    public void aModelMadeInTheAvatarMakerShowsInThePreview() throws Exception {
        madeInTheMakerShowsInThePreview(10002L, 50003L);
    }

    @Test
    public void aModelThatHadNoPartsMadeInTheAvatarMakerShowsInThePreview() throws Exception {
        madeInTheMakerShowsInThePreview(10001L, 50001L);
    }

    /** The user puts glasses on the model they wear in the avatar maker and saves it; the preview downloads and shows it. */
    private void madeInTheMakerShowsInThePreview(long uid, long modelId) throws Exception {
        StubBackend.login(uid);
        highEndDevice();
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        // the user opens the avatar maker from the face store link, on the model they wear
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://facestore"))).setup().get();
        idle();
        MakeFaceActivity maker = Robolectric.buildActivity(MakeFaceActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        java.util.Set<TextureView> given = new java.util.HashSet<>();
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            surfacesAvailable(maker.getWindow().getDecorView(), given);
            idle();
        }
        // they put on glasses (the glasses' tab is the bar's last) and save the model
        RecyclerView tabs = maker.findViewById(com.solrino.makeface.R.id.rv_tab_res);
        tabs.scrollToPosition(tabs.getAdapter().getItemCount() - 1);
        idle();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (GiftsTestSupport.findText(tabs.getChildAt(i), "眼镜") != null) {
                tabs.getChildAt(i).performClick();
            }
        }
        idle();
        RecyclerView goods = maker.findViewById(com.solrino.makeface.R.id.rv_category);
        for (int i = 0; i < goods.getChildCount(); i++) {
            if (goods.getChildViewHolder(goods.getChildAt(i)) instanceof GoodsStyleHolder) {
                goods.getChildAt(i).performClick();
                break;
            }
        }
        for (int k = 0; k < 4; k++) {
            idle();
        }
        maker.findViewById(com.solrino.makeface.R.id.tv_save).performClick();
        for (int k = 0; k < 8; k++) {
            idle();
        }
        String worn = StubBackend.get("user/kface/curr/get?uid=" + uid);
        assertTrue(worn, worn.contains("\\\"glass\\\":{\\\"res_id\\\":\\\"7003\\\"}") && !worn.contains("\"png\":\"\""));
        maker.finish();

        // the saved model, with its new picture, downloads and shows in the create page's preview
        VirtualLivePreviewActivity preview = openPreview(uid, modelId);
        RecyclerView list = preview.findViewById(R.id.rv_virtual_model_list);
        list.scrollToPosition(avatar);
        idle();
        list.findViewHolderForAdapterPosition(avatar).itemView.findViewById(R.id.iv_model_download).performClick();
        for (int i = 0; i < 5; i++) {
            idle();
        }
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(avatar).itemView.findViewById(R.id.iv_model_download).getVisibility());
        ViewGroup shown = preview.findViewById(R.id.vlv);
        assertTrue(shown.getChildAt(shown.getChildCount() - 1) instanceof FaceTextureView);
    }
}
