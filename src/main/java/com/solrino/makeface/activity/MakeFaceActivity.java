/*
 * Runs the avatar editing screen. It renders a 3D model through TalkerModelView and the scene
 * bridge, and shows tabs, goods, colors and saved models in RecyclerViews. User input reaches
 * MakeFacePresenter either through onClick or through the adapters and sliders that take the
 * presenter as their listener. The presenter calls back through the MakeFaceView methods to fill
 * the lists, resize the bottom panel, and push part values, styles and camera positions into the
 * model view. setMaxStep maps PANEL_* states onto setHeightLevel and list visibility, and leaving
 * goes through handleBack and showSaveDialog before finish exits the dynamic face scene.
 */
package com.solrino.makeface.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataVirtualModelList;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.response.ResponseTalkerUserInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FaceModelFlags;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.R;
import com.solrino.makeface.TalkerModelView;
import com.solrino.makeface.adapter.ColorAdapter;
import com.solrino.makeface.adapter.MakeFaceGoodsAdapter;
import com.solrino.makeface.adapter.SceneAdapter;
import com.solrino.makeface.adapter.SingleVirtualModelAdapter;
import com.solrino.makeface.adapter.TopTabAdapter;
import com.solrino.makeface.bean.CashierDate;
import com.solrino.makeface.bean.DataAddSingleVirtualModel;
import com.solrino.makeface.bean.NewDataMaterialSort;
import com.solrino.makeface.bean.UGCNewBaseClassificationResp;
import com.solrino.makeface.bean.UGCNewClassificationResp;
import com.solrino.makeface.view.MakeFaceView;
import com.solrino.makeface.presenter.MakeFacePresenter;
import com.solrino.makeface.util.FaceUtils;
import com.solrino.makeface.view.ColorSlideView;
import com.solrino.makeface.view.FaceStyleContainerView;
import com.solrino.makeface.view.ScrollSpeedLinearLayoutManger;
import com.solrino.makeface.view.ViewDelegate;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.CameraLocation;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScenePara;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xrecyclerview.XRecyclerView;

/**
 * The activity is its own View.OnClickListener, so every button wired in bindListeners funnels
 * into the single onClick dispatch, which branches on view id.
 */
public class MakeFaceActivity extends BaseMVPActivity<MakeFacePresenter> implements View.OnClickListener,
    MakeFaceView {

    /**
     * getCurrentStep compares the selected top tab with this index. When they match, it reads the
     * sort selection of the second-row SceneAdapter instead.
     */
    private static final int FACE_TAB_INDEX = 2;
    public static String activityTag = "MakeFaceActivity";
    /**
     * EXTRA_HOME_MODEL carries the DataSingleVirtualModel given to launch or launchFromHostPerson.
     * EXTRA_FROM_PERSON_HOST is set to true only by launchFromHostPerson and is read back in
     * onCreateExecute.
     */
    public static final String EXTRA_HOME_MODEL = "intent_make_face_home";
    public static final String EXTRA_FROM_PERSON_HOST = "intent_make_face_from_person_host";
    /**
     * Both guide preference keys read as true when they are absent. Each guide method writes its
     * own key to false just before starting its guide, so each guide opens at most once per stored
     * preferences.
     */
    public static final String SP_KEY_DESIGN_CARD_GUIDE = "sp_is_need_personal_design_card_guide";

    public static final String SP_KEY_TALKER_GUIDE = "sp_is_need_show_talker_guide";

    /**
     * These are the states accepted by setMaxStep. PANEL_COLOR_CLOSE only hides the slider group
     * and leaves the height and all lists as they are.
     */
    public static final int PANEL_HIDDEN = 0;
    public static final int PANEL_TABS = 1;
    public static final int PANEL_COLOR = 2;
    public static final int PANEL_COLLECTION = 3;
    public static final int PANEL_COLOR_CLOSE = 4;

    /**
     * These are the sort orders held in sortType and switched by the sort popup. getCurrentStep
     * reports sortType only when the selected tab resolves to 1, and otherwise returns 0.
     */
    public static final int SORT_LATEST = 0;
    public static final int SORT_MINE = 1;
    public static final int SORT_HIGH_PRICE = 2;
    public static final int SORT_LOW_PRICE = 3;

    /**
     * The values 1 and 2 match the action numbers passed to saveFaceConfig and
     * MakeFaceCashierActivity.start on the save paths below.
     */
    public static final int SAVE_TYPE_NONE = 0;
    public static final int SAVE_TYPE_APPLY = 1;
    public static final int SAVE_TYPE_ONLY = 2;

    /**
     * A null context is ignored without error. This works like launch but also adds
     * EXTRA_FROM_PERSON_HOST=true, which onCreateExecute stores in fromPersonHost.
     */
    public static void launchFromHostPerson(Context context, DataSingleVirtualModel model) {
        if (context != null) {
            Intent intent = new Intent(context, MakeFaceActivity.class);
            intent.putExtra(EXTRA_HOME_MODEL, model);
            intent.putExtra(EXTRA_FROM_PERSON_HOST, true);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the editor for the given model without the person-host extra, so the boolean read in
     * onCreateExecute falls back to its default of false.
     */
    public static void launch(Context context, DataSingleVirtualModel model) {
        if (context != null) {
            Intent intent = new Intent(context, MakeFaceActivity.class);
            intent.putExtra(EXTRA_HOME_MODEL, model);
            context.startActivity(intent);
        }
    }

    /**
     * The order of steps matters. The scene bridge enters dynamic face mode first. initViews must
     * run before bindListeners, because the listeners attach to fields it assigns.
     * setupNavAnimation posts to decorView, which initViews fills. A null bundle skips presenter
     * initialisation and leaves fromPersonHost false.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.makeface_activity_make_face);
        UxinSceneBridge.enterDynamicFaceScene(true);
        initViews();
        bindListeners();
        setupNavAnimation();

        Bundle bundle = getData();
        if (null != bundle) {
            getPresenter().initFromBundle(bundle);
            fromPersonHost = bundle.getBoolean(EXTRA_FROM_PERSON_HOST, false);
        }
    }

    /**
     * Runs on every focus change. It reapplies a white navigation bar on API 21 and above, and
     * shows blankView on phones whose navigation bar is present. Nothing here hides blankView
     * again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // 判断当前设备是否手机并且虚拟按键存在的情况下
        if (!FaceUtils.isTablet((Context) this) && FaceUtils.hasNavigationBar(this)) {
            blankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Identity of the model on screen. showModelWithState sets these fields, and setStringFlag,
     * onPause and setPageIndex reuse them to reload the same model or hand it to another screen.
     */
    private long pendantId;
    private ImageView faceSelectIcon, clothingSelectIcon;
    private FrameLayout flContainer;
    private TextView saveText, tvSort;
    private View buyLayout;
    private TextView goodsCount, totalPrice;
    private View totalLayout;
    private View contentView, navView, blankView;
    private ConstraintLayout constraintContainer;
    /**
     * Last config applied by setHeightLevel. It starts at -1, which matches none of the handled
     * configs, so the first call always changes the container height.
     */
    private int heightLevel = -1;
    private String protocol;
    private long modelId;
    private boolean fromPersonHost;
    /**
     * setupNavAnimation creates these on decorView's message queue, so they stay null until after
     * the first layout. resetView and toggleAnimators return early while they are null.
     */
    private ObjectAnimator topAnimator, bottomAnimator;
    /**
     * Wraps contentView for the topMargin animation. Its tag records whether the panel is
     * currently slid out: true means out, and false or null means in place.
     */
    private ViewDelegate contentDelegate;
    /**
     * Duration in milliseconds shared by both panel animators.
     */
    private final int ANIM_DURATION_DEFAULT = 300;
    private final int sortIndexLatest = 0;
    private final int sortIndexMine = 1;
    private final int sortIndexHighPrice = 2;
    private final int sortIndexLowPrice = 3;
    private View decorView;
    /**
     * finish sets this flag so that setRotation and showPartStyle stop touching the model view
     * once closing has begun.
     */
    private boolean finishing;

    /**
     * Binds every view field and builds all adapters with the presenter as their listener, so item
     * taps in any list go straight to the presenter. The category grid has 5 columns and no
     * pull-to-refresh, and its load-more events go to the presenter as the XRecyclerView loading
     * listener.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        seeWholeButton = (ImageView) findViewById(R.id.iv_see_whole);
        styleContainer = (FaceStyleContainerView) findViewById(R.id.container_style);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        refreshGroup = (Group) findViewById(R.id.cl_group_refresh);
        constraintContainer = (ConstraintLayout) findViewById(R.id.cl_container);
        talkerModelView = (TalkerModelView) findViewById(R.id.view_talker_model);
        tabRecycler = (RecyclerView) findViewById(R.id.rv_tab_res);
        categoryList = (XRecyclerView) findViewById(R.id.rv_category);
        collectionList = (RecyclerView) findViewById(R.id.rv_collection);
        colorList = (RecyclerView) findViewById(R.id.rv_color);
        secondTabRecycler = (RecyclerView) findViewById(R.id.rv_tab_res_second);
        brightSlider = (ColorSlideView) findViewById(R.id.color_bright_slider);
        saturationSlider = (ColorSlideView) findViewById(R.id.color_saturation_slider);
        colorGroup = (Group) findViewById(R.id.cl_group_color_select);
        navGroup = (Group) findViewById(R.id.cl_group_nav);
        contentView = findViewById(R.id.cl_content);
        navView = findViewById(R.id.cl_nav);
        clothingSelectIcon = (ImageView) findViewById(R.id.iv_clothing_select);
        faceSelectIcon = (ImageView) findViewById(R.id.iv_face_select);
        saveText = (TextView) findViewById(R.id.tv_save);
        buyLayout = findViewById(R.id.ll_buy);
        goodsCount = (TextView) findViewById(R.id.tv_goods_count);
        totalLayout = findViewById(R.id.ll_total);
        totalPrice = (TextView) findViewById(R.id.tv_total_price);
        blankView = findViewById(R.id.view_blank);
        decorView = getWindow().getDecorView();
        categoryLayoutManager = new GridLayoutManager(this, 5);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        collectionList.setLayoutManager(linearLayoutManager);

        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.setPullRefreshEnabled(false);
        categoryList.setLoadingMoreEnabled(true);
        categoryList.setLoadingListener(getPresenter());
        categoryList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // secondaryGoodsAdapter is created here but attached only in showGoodsPage. There it
        // replaces colorAdapter on colorList for modelType 36 pages.
        topTabAdapter = new TopTabAdapter(this, getPresenter());
        secondTabAdapter = new SceneAdapter(this, getPresenter());
        categoryAdapter = new MakeFaceGoodsAdapter(this, getPresenter());
        secondaryGoodsAdapter = new MakeFaceGoodsAdapter(this, getPresenter());
        colorAdapter = new ColorAdapter(this, getPresenter());
        modelAdapter = new SingleVirtualModelAdapter(this, getPresenter());

        // This manager has smoothing enabled and drives the animated tab scrolls in
        // showMaterialSort and scrollToTabPosition.
        ScrollSpeedLinearLayoutManger mLayoutManager = new ScrollSpeedLinearLayoutManger(this, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.enableSmoothSpeed();
        tabRecycler.setLayoutManager(mLayoutManager);
        tabRecycler.setAdapter(topTabAdapter);

        secondTabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        secondTabRecycler.setAdapter(secondTabAdapter);

        categoryList.setAdapter(categoryAdapter);

        collectionList.setAdapter(modelAdapter);

        colorList.setAdapter(colorAdapter);

        // The two sliders get the distinct ids 0 and 1 and share the presenter as their listener.
        brightSlider.init(0, getPresenter());
        saturationSlider.init(1, getPresenter());
    }

    /**
     * Goods adapter for the type-67 half of a modelType 36 page. It is shown in colorList's slot
     * rather than in its own list.
     */
    private MakeFaceGoodsAdapter secondaryGoodsAdapter;

    /**
     * Adapter for the saved-model collection list. It tracks which model id is selected, via
     * notifyDataSetChanged and findModel.
     */
    private SingleVirtualModelAdapter modelAdapter;

    /**
     * Routes every clickable view to onClick. A touch dispatched inside styleContainer closes the
     * color sliders through PANEL_COLOR_CLOSE. The model-shown callback built here is the one
     * passed to every model load in this class.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        seeWholeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        faceSelectIcon.setOnClickListener(this);
        clothingSelectIcon.setOnClickListener(this);
        constraintContainer.setOnClickListener(this);
        saveText.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        styleContainer.setDispatchEventListener(new FaceStyleContainerView.DispatchEventListener() {
            @Override
            public void onDispatchEvent(MotionEvent event) {
                setMaxStep(PANEL_COLOR_CLOSE);
            }
        });
        // Each time a model finishes showing, this clears the loader's scene-ready flag and
        // dismisses the waiting dialog. The presenter confirms only on the first load. isKFace
        // models play a click animation, and any presenter messages still queued are dropped.
        modelShowedCallback = new FaceModelLoader.ModelShowedCallback() {
            @Override public void onModelShowed() {
                AppLog.logVirtualCharacter(TAG, "onModelShowed()");
                FaceModelLoader.getInstance().setSceneReady(false);
                dismissWaitingDialogIfShowing();
                if (getPresenter().isFirstLoad()) {
                    getPresenter().onConfirm();
                }
                if (isKFace) {
                    UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Click01);
                }
                getPresenter().removePendingMessages();
            }
        };
    }

    /**
     * Both runnables are posted rather than run, because decorView has no width before layout.
     * Posting them in this order guarantees contentDelegate exists before animateRunnable reads
     * its height. The top animator then grows topMargin from 0 to the content height while navView
     * translates down by the same height, so both slide together, and reverse brings them back.
     */
    private void setupNavAnimation() {
        final Runnable calcHeightRunnable = new Runnable() {
            @Override
            public void run() {
                // The first delegate only sets the content width. A second delegate on the same
                // view becomes contentDelegate, and its height is read later.
                int width = decorView.getWidth();
                ViewDelegate delegate = new ViewDelegate(contentView);
                delegate.setWidth(width);
                contentDelegate = new ViewDelegate(contentView);
            }
        };

        final Runnable animateRunnable = new Runnable() {
            @Override
            public void run() {
                topAnimator =
                    ObjectAnimator.ofInt(contentDelegate, "topMargin", new int[] {0, contentDelegate.getHeight()});
                topAnimator.setDuration(ANIM_DURATION_DEFAULT);

                bottomAnimator = ObjectAnimator.ofFloat(navView, "translationY", new float[]{0, contentDelegate.getHeight()});
                bottomAnimator.setDuration(ANIM_DURATION_DEFAULT);
            }
        };

        decorView.post(calcHeightRunnable);
        decorView.post(animateRunnable);
    }

    @Override
    protected MakeFacePresenter createPresenter() {
        return new MakeFacePresenter();
    }

    /**
     * The goods grid. It is an XRecyclerView so that load-more can page in further goods through
     * showGoodsList.
     */
    private XRecyclerView categoryList;

    private MakeFaceGoodsAdapter categoryAdapter;

    /**
     * collectionList holds saved models. colorList holds either colorAdapter or
     * secondaryGoodsAdapter, depending on the goods page.
     */
    private RecyclerView collectionList, colorList;

    private TopTabAdapter topTabAdapter;

    private TalkerModelView talkerModelView;

    private RecyclerView tabRecycler;

    /**
     * Set from the model's k-face type in showModelWithState. When true, the camera is pinned to
     * index 10, the top tabs switch to k-face mode, and the bottom switch icons become
     * unclickable.
     */
    private boolean isKFace = false;

    public static final String TAG = "MakeFacePresenter";

    /**
     * Delays in milliseconds. On a first visit, tab selection waits SCROLL_DELAY_LONG, which is
     * 600, while the scroll back starts at ANIM_DURATION, which is 300. Later visits and
     * scrollToTabPosition wait only ANIM_DURATION.
     */
    public static final long SCROLL_DELAY_LONG = 600l, ANIM_DURATION = 300l;

    /**
     * Reloads the model from a protocol string. While showModel is true, the presenter's camera
     * index is kept. Otherwise index 10 is used, the same index resetView applies when showModel
     * is false. forceReload becomes the loader's render-skip flag before the load starts.
     */
    @Override
    public void setStringFlag(String modelProtocol, boolean forceReload) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        int index = showModel ? getPresenter().getCameraIndex() : 10;
        FaceModelLoader.getInstance().setRenderSkip(forceReload);
        talkerModelView.loadModelWithOptions(modelId, modelProtocol, pendantId, index, true, true, modelShowedCallback);
    }

    private FaceModelLoader.ModelShowedCallback modelShowedCallback;

    /**
     * Records the model's id, protocol, pendant and k-face flag for later reloads, then highlights
     * the model in the saved list. isKFace models load through loadOfficialModel at camera 10.
     * Others load through loadCustomModel at camera 10 when showModelWithState is true, and at 28
     * otherwise.
     */
    @Override
    public void showModelWithState(DataSingleVirtualModel model, boolean showModelWithState) {
        protocol = model.getProtocol();
        modelId = model.getId();
        pendantId = model.getPendantId();
        isKFace = model.getVirtualModelCustomerKFaceType() == 1;
        notifySelectedModel();
        if (isKFace) {
            FaceModelLoader.getInstance().loadOfficialModel(model.getId(), model.getPendantId(), 10, talkerModelView, modelShowedCallback);
        } else {
            int index = showModelWithState ? 10 : 28;
            FaceModelLoader.getInstance().loadCustomModel(model.getId(), protocol, index, talkerModelView, modelShowedCallback);
        }
    }

    /**
     * Reissues loadModel with the view's current config string and camera position. It keeps
     * modelId and pendantId from the last showModelWithState.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != talkerModelView) {
            talkerModelView.loadModel(modelId, talkerModelView.getModelConfigStr(), pendantId, talkerModelView.getCameraPosition());
        }
    }

    private void updateTabState(boolean state) {
        topTabAdapter.setKFaceMode(state);
    }

    /**
     * The null check lets this run before initViews has assigned the adapter, for example from
     * showModelWithState.
     */
    public void notifySelectedModel() {
        if (null != modelAdapter) {
            modelAdapter.setSelectedModelId(modelId);
        }
    }

    /**
     * Appends the device-room tabs to the end of the personal-station list, changing that list in
     * place, records the special tab positions, and fills the top tabs. With more than one tab, a
     * first-time user sees the strip jump to the end and then smooth-scroll back to 0 after 300
     * ms. Other users scroll to 0 for isKFace models, or to the clothing tab otherwise. A null or
     * empty personal list leaves the tabs as they were.
     */
    @Override
    public void showMaterialSort(NewDataMaterialSort result) {
        List<UGCNewClassificationResp> classifications = result.getPersonalStation();
        List<UGCNewClassificationResp> tabList = result.getDeviceRoomList();
        if (null != classifications && classifications.size() > 0) {
            classifications.addAll(tabList);
            resolveClassificationPositions(classifications);
            topTabAdapter.setItems(classifications);
            final List<UGCNewClassificationResp> finalTabList = classifications;
            if (classifications.size() > 1) {
                if (getPresenter().isFirstMakeFace()) {
                    tabRecycler.scrollToPosition(finalTabList.size() - 1);
                    tabRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabRecycler.smoothScrollToPosition(0);
                        }
                    }, ANIM_DURATION);
                } else {
                    tabRecycler.smoothScrollToPosition(isKFace ? 0 : clothingSortPosition);
                }
            }
            // A second delayed step selects a tab. On a first visit it selects colorPosition after
            // 600 ms. Otherwise, after 300 ms, it selects clothingColorPosition for isKFace models
            // and clothingSortPosition for the rest.
            tabRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getPresenter().isFirstMakeFace()) {
                        topTabAdapter.selectAt(tabRecycler, colorPosition);
                    } else {
                        int position = isKFace ? clothingColorPosition : clothingSortPosition;
                        topTabAdapter.selectAt(tabRecycler, position);
                    }
                }
            }, getPresenter().isFirstMakeFace() ? SCROLL_DELAY_LONG : ANIM_DURATION);
        }
    }

    /**
     * Indexes of the tabs with classification ids 57, 44, 94 and 92 in the merged tab list, filled
     * by resolveClassificationPositions. -1 means not found, and scrollToTabPosition treats -1 as
     * a no-op.
     */
    private int faceSortPosition = -1;
    private int clothingSortPosition = -1;
    private int clothingColorPosition = -1;
    private int colorPosition = -1;

    /**
     * Walks the list while any of the four positions is still -1, matching each item's
     * classification id. Once all four are set, it breaks at the next item. Positions come from
     * indexOf, which returns the first equal element. For example, ids [57, 44, 94, 92, 10] give
     * 0, 1, 2 and 3, and the loop stops at the fifth item.
     */
    private void resolveClassificationPositions(List<UGCNewClassificationResp> tabList) {
        for (UGCNewClassificationResp classification : tabList) {
            if (faceSortPosition == -1 || clothingSortPosition == -1 || colorPosition == -1 || clothingColorPosition == -1) {
                if (classification.getClassificationId() == 57L) {
                    faceSortPosition = tabList.indexOf(classification);
                } else if (classification.getClassificationId() == 44L) {
                    clothingSortPosition = tabList.indexOf(classification);
                } else if (classification.getClassificationId() == 94L) {
                    colorPosition = tabList.indexOf(classification);
                } else if (classification.getClassificationId() == 92L) {
                    clothingColorPosition = tabList.indexOf(classification);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Returns the position of the first item with the given id, or 0 when nothing matches, which
     * is the same value as a match at the head of the list.
     */
    private int indexOfClassification(List<UGCNewClassificationResp> tabList, int id) {
        for (UGCNewClassificationResp classification : tabList) {
            if (classification.getClassificationId() == id) {
                return tabList.indexOf(classification);
            }
        }
        return 0;
    }

    /**
     * The nav group shows unless downloadCode is 47, and the switch icons follow downloadCode. A
     * non-empty goods list shows the category grid. For modelType 36, type-36 goods fill the grid
     * and type-67 goods fill the secondary adapter in colorList's slot. Any other type puts
     * colorAdapter back there. A null or empty list shows only the refresh group.
     */
    @Override
    public void showGoodsPage(long modelType, List<DataMakeFaceGoods> goodsList, boolean isSpecialTab,
        int currentPosition, int downloadCode) {
        setNavVisible(downloadCode == 47);
        updateTabIcons(downloadCode);
        if (null != goodsList && !goodsList.isEmpty()) {
            setResetEnabled(false, false);
            categoryAdapter.clearLoadingState();

            categoryAdapter.setModelType(modelType);
            if (modelType == 36) {
                List<List<DataMakeFaceGoods>> split = splitGoods(goodsList);
                secondaryGoodsAdapter.setModelType(67);
                // The instanceof checks skip setAdapter when the right adapter is already
                // attached, so colorList is not rebound on every page.
                if (!(colorList.getAdapter() instanceof MakeFaceGoodsAdapter)) {
                    colorList.setAdapter(secondaryGoodsAdapter);
                }
                categoryAdapter.setGoodsList(split.get(0), isSpecialTab);
                secondaryGoodsAdapter.setGoodsList(split.get(1), isSpecialTab);
            } else {
                if (!(colorList.getAdapter() instanceof ColorAdapter)) {
                    colorList.setAdapter(colorAdapter);
                }
                categoryAdapter.setGoodsList(goodsList, isSpecialTab);
            }
        } else {
            setResetEnabled(false, true);
        }
    }

    /**
     * Appends goods to the category adapter without clearing the pages already shown.
     */
    @Override
    public void showGoodsList(List<DataMakeFaceGoods> goodsList) {
        categoryList.a();
        categoryAdapter.addData(goodsList);
    }

    /**
     * Exactly one of the two switch icons ends up selected: the face icon when the code is 46, and
     * the clothing icon for any other value.
     */
    private void updateTabIcons(int downloadCode) {
        faceSelectIcon.setSelected(downloadCode == 46);
        clothingSelectIcon.setSelected(downloadCode != 46);
    }

    /**
     * Selects the face icon through code 46, then shows the saved-model list in place of the goods
     * grid. For isKFace models the face icon is deselected again, and the switches and tabs stop
     * taking clicks. A null or empty result shows the refresh group instead.
     */
    @Override
    public void showModelList(DataVirtualModelList result) {
        updateTabIcons(46);
        if (null != result && !result.getData().isEmpty()) {
            setResetEnabled(true, false);
            modelAdapter.setData(result.getData());
            updateTabState(isKFace);
            setBottomVisible(!isKFace);
            faceSelectIcon.setSelected(!isKFace);
        } else {
            setResetEnabled(true, true);
        }
    }

    /**
     * While the spinner is visible, the switch icons and top tabs stop accepting clicks.
     */
    @Override
    public void setLoading(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        setBottomVisible(!visible);
    }

    /**
     * Passes the flag to the grid's no-more state, marking that no further pages follow when it is
     * true.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        categoryList.setNoMore(visible);
    }

    /**
     * Clears the four content adapters. secondTabAdapter is cleared separately, by dismissDialog.
     */
    @Override
    public void hideLoading() {
        if (categoryAdapter != null) {
            categoryAdapter.clearAll();
        }
        if (modelAdapter != null) {
            modelAdapter.clearAll();
        }
        if (secondaryGoodsAdapter != null) {
            secondaryGoodsAdapter.clearAll();
        }
        if (colorAdapter != null) {
            colorAdapter.clearAll();
        }
    }

    @Override
    public void dismissDialog() {
        if (null != secondTabAdapter) {
            secondTabAdapter.clearAll();
        }
    }

    /**
     * Changes only clickability, not visibility, of the two switch icons and the top tab strip.
     */
    @Override
    public void setBottomVisible(boolean clickAble) {
        faceSelectIcon.setClickable(clickAble);
        clothingSelectIcon.setClickable(clickAble);
        topTabAdapter.setClickable(clickAble);
    }

    /**
     * The destroyed-or-finishing guard keeps late presenter callbacks from reaching the model view
     * after the screen starts closing.
     */
    @Override
    public void setPartScale(int type, float value, long styleId) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        talkerModelView.setPartValueAt(type, value, styleId);
    }

    /**
     * Resets the model part for modelType in the model view.
     */
    @Override
    public void selectGoods(long modelType) {
        talkerModelView.resetPart(modelType);
    }

    @Override
    public void updateMatrix(float[] matrix, long classId) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        talkerModelView.setPartValues(matrix, classId);
    }

    /**
     * Despite the parameter name, the value is used as a position in the color list.
     */
    @Override
    public void selectCategory(int classId) {
        colorAdapter.setSelectedPosition(classId);
    }

    /**
     * If the content panel is slid out (delegate tag true), slides it back in. It then restores
     * the see-whole icon and clears the button's tag, so the next resetView starts from the
     * default state, and sets showModel back to true.
     */
    @Override
    public void refreshView() {
        if (contentDelegate.getTag() != null && (boolean) contentDelegate.getTag()) {
            toggleAnimators(topAnimator, bottomAnimator, contentDelegate);
        }
        seeWholeButton.setTag(null);
        seeWholeButton.setImageResource(R.drawable.makeface_icon_make_face_see);
        showModel = true;
    }

    /**
     * Does nothing while either animator is missing or running, so rapid taps cannot stack
     * animations. The delegate's tag gives the direction: true reverses and sets it to false,
     * while false or null starts the animation forward and sets it to true.
     */
    private void toggleAnimators(ObjectAnimator topAnimator, ObjectAnimator bottomAnimator, ViewDelegate delegate) {
        if (topAnimator == null || topAnimator.isRunning() || bottomAnimator == null || bottomAnimator.isRunning()
            || delegate == null) {
            return;
        }
        Boolean tag = (Boolean) delegate.getTag();
        if (tag != null && tag) {
            topAnimator.reverse();
            bottomAnimator.reverse();
            delegate.setTag(false);
        } else {
            topAnimator.start();
            bottomAnimator.start();
            delegate.setTag(true);
        }
    }

    /**
     * When visible is true, opens the slider panel with both sliders set to the presenter's class
     * and the given color. Otherwise the panel drops back to PANEL_TABS. Class ids 63 and 65
     * restore the stored saturation and brightness progress. All other classes set slider modes 1
     * and 0 instead.
     */
    @Override
    public void setFaceOffset(boolean visible, int color, float saturationProgress, float brightProgress) {
        int selectedClassId = getPresenter().getClassId();
        if (visible) {
            brightSlider.setClassId(selectedClassId);
            saturationSlider.setClassId(selectedClassId);
            brightSlider.setColor(color);
            saturationSlider.setColor(color);
            setMaxStep(PANEL_COLOR);
        } else {
            setMaxStep(PANEL_TABS);
        }

        saturationSlider.setColorType(selectedClassId);
        brightSlider.setColorType(selectedClassId);
        if (selectedClassId == 63 || selectedClassId == 65) {
            saturationSlider.setProgressValue(saturationProgress);
            brightSlider.setProgressValue(brightProgress);
        } else {
            saturationSlider.setMode(1);
            brightSlider.setMode(0);
        }
    }

    /**
     * The style is applied to the presenter's current class id, not to a class carried in data.
     */
    @Override
    public void applyPartStyle(PartStyleData data) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        talkerModelView.applyPartStyle(data, getPresenter().getClassId());
    }

    @Override
    public void setTabIndex(int index) {
        categoryAdapter.selectPosition(index);
    }

    /**
     * Selects a position in the secondary goods adapter, which is shown only for modelType 36
     * pages.
     */
    @Override
    public void setStep(int index) {
        secondaryGoodsAdapter.selectPosition(index);
    }

    /**
     * Moves the camera to the given index, except that isKFace models always use 10, then makes
     * the model visible in the scene.
     */
    @Override
    public void setSelectedIndex(int index) {
        talkerModelView.applyCameraPosition(isKFace ? 10 : index);
        UxinSceneBridge.setVisibleOfModel(true);
    }

    @Override
    public String getModelConfigStr() {
        return talkerModelView.getModelConfigStr();
    }

    /**
     * Only classes in the preset list open the color row. For them the color adapter is restyled
     * and preselected, unless the class is 36 or 67, whose row holds the secondary goods list
     * instead. Classes outside the preset list hide the row through PANEL_HIDDEN.
     */
    @Override
    public void setPartColor(int classId, int position) {
        if (FaceModelHelper.presetIdList.contains(classId)) {
            if (colorAdapter != null && classId != 36 && classId != 67) {
                colorAdapter.setStyleId((long) classId);
                colorAdapter.applyDefaultColor();
                colorAdapter.setSelectedPosition(position);
                colorAdapter.selectInitialColor();
            }
            setMaxStep(PANEL_TABS);
        } else {
            setMaxStep(PANEL_HIDDEN);
        }
    }

    /**
     * forward=true targets prevButton and false targets nextButton. active sets both clickability
     * and the light or gray background.
     */
    @Override
    public void setButtonsEnabled(boolean forward, boolean active) {
        if (forward) {
            prevButton.setClickable(active);
            prevButton.setBackgroundResource(
                active ? R.drawable.makeface_icon_make_face_opt_prev_light : R.drawable.makeface_icon_make_face_opt_prev_gray);
        } else {
            nextButton.setClickable(active);
            nextButton.setBackgroundResource(
                active ? R.drawable.makeface_icon_make_face_opt_next_light : R.drawable.makeface_icon_make_face_opt_next_gray);
        }
    }

    /**
     * Pay goods or unsaved edits always open the save dialog. A changed model with no edits closes
     * directly when the model list has exactly 2 items, and asks otherwise. With no changes at
     * all, the screen simply closes.
     */
    private void handleBack() {
        if (getPresenter().hasPayGoods() || getPresenter().hasUnsavedChanges()) {
            showSaveDialog(getPresenter().hasPayGoods(), false);
        } else if (getPresenter().isModelChanged()) {
            if (modelAdapter.getItemCount() == 2) {
                finish();
            } else {
                showSaveDialog(getPresenter().hasPayGoods(), false);
            }
        } else {
            finish();
        }
    }

    /**
     * Hands the view's current config string to the presenter with the action. Action 2 comes only
     * from the save-only path of the dialog; the other save paths pass 1.
     */
    private void saveFaceConfig(int action) {
        getPresenter().saveAndPerform(talkerModelView.getModelConfigStr(), action);
    }

    /**
     * Dispatches on view id. The save text sets save-then-apply and saves with action 1. The buy
     * bar opens the cashier with action 1 only when at least one paid good is pending; a zero
     * count returns before any state changes. A tap on the container triggers a refresh only while
     * the refresh group is visible.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            handleBack();
        } else if (id == R.id.iv_prev) {
            getPresenter().moveHistory(true);
        } else if (id == R.id.iv_next) {
            getPresenter().moveHistory(false);
        } else if (id == R.id.tv_sort) {
            showSortPopup();
        } else if (id == R.id.iv_see_whole) {
            resetView();
        } else if (id == R.id.iv_face_select) {
            scrollToTabPosition(faceSortPosition);
        } else if (id == R.id.iv_clothing_select) {
            scrollToTabPosition(clothingSortPosition);
        } else if (id == R.id.cl_container) {
            if (refreshGroup.getVisibility() == View.VISIBLE) {
                getPresenter().onRefresh();
            }
        } else if (id == R.id.tv_save) {
            getPresenter().setSaveThenApply(true);
            trackSaveClick(true);
            saveFaceConfig(1);
        } else if (id == R.id.ll_buy) {
            CashierDate data = getPresenter().getCashierDate();
            if (data.needPayGoodsCount == 0) {
                return;
            }
            getPresenter().setSaveThenApply(true);
            trackSaveClick(false);
            MakeFaceCashierActivity.start(this, getPresenter().getCurrentModel(), data, 1, getPresenter()
                .isSaveThenApply());
        }
    }

    /**
     * Ignores -1, meaning the tab was not found. For the face tab the strip scrolls to 0 rather
     * than to the tab's own index. The tab itself is selected 300 ms later, after the smooth
     * scroll has started.
     */
    private void scrollToTabPosition(final int position) {
        if (position == -1) {
            return;
        }
        tabRecycler.smoothScrollToPosition(position == faceSortPosition ? 0 : position);
        tabRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topTabAdapter.selectAt(tabRecycler, position);
            }
        }, ANIM_DURATION);
    }

    /**
     * True while the model is shown with panels in place. resetView flips it, refreshView sets it
     * back to true, and setStringFlag uses it to choose the camera index.
     */
    private boolean showModel = true;

    private ImageView prevButton, nextButton;

    private ProgressBar progressBar;

    /**
     * Built on the first showSortPopup call and reused afterwards.
     */
    private PopupWindow sortPopup;

    private FaceStyleContainerView styleContainer;

    private ImageView seeWholeButton, backButton;

    private Group refreshGroup;

    /**
     * Toggles the see-whole mode, using the button tag as the current mode; a null tag counts as
     * true. On the first tap, viewState is true, so the icon becomes unsee, the tag becomes false,
     * showModel becomes false, the panels slide out and the camera goes to 10. A second tap
     * reverses this: the panels slide back and the camera returns to the index for the presenter's
     * class id.
     */
    @Override
    public void resetView() {
        if (topAnimator == null || topAnimator.isRunning() || bottomAnimator == null || bottomAnimator.isRunning()
            || contentDelegate == null) {
            return;
        }
        Boolean viewState = (Boolean) seeWholeButton.getTag();
        if (viewState == null) {
            viewState = true;
        }
        seeWholeButton.setImageResource(viewState ? R.drawable.makeface_icon_make_face_unsee : R.drawable.makeface_icon_make_face_see);
        seeWholeButton.setTag(!viewState);
        showModel = !viewState;
        // The listener removes itself when the animation ends, so each tap adds and consumes one
        // listener. It listens only on the top animator, and a reversed run also ends through this
        // callback.
        topAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (showModel) {
                    setSelectedIndex(CameraLocation.getCameraIndexByClassId(
                        getPresenter().getClassId()));
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    setSelectedIndex(10);
                }
                topAnimator.removeListener(this);
            }
        });
        toggleAnimators(topAnimator, bottomAnimator, contentDelegate);
    }

    /**
     * Reads the selected top tab. On the tab at FACE_TAB_INDEX, the second-row sort selection
     * replaces it. The result is sortType when that value is 1, and 0 otherwise. For example, tab
     * 2 with second-row sort 1 and sortType SORT_HIGH_PRICE returns 2.
     */
    @Override
    public int getCurrentStep() {
        int selectTab = topTabAdapter.getSelectedTab();
        if (selectTab == FACE_TAB_INDEX) {
            selectTab = secondTabAdapter.getSelectedSort();
        }
        return selectTab == 1 ? sortType : 0;
    }

    private SceneAdapter secondTabAdapter;
    /**
     * Both dialogs are created on first use and reused. Their listeners are replaced on every
     * show.
     */
    private CommonDialog deleteDialog;
    private RecyclerView secondTabRecycler;
    private CommonDialog cashierDialog;
    private ColorAdapter colorAdapter;
    private ColorSlideView brightSlider, saturationSlider;
    private Group colorGroup, navGroup;
    private GridLayoutManager categoryLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Asks for confirmation before deleting a saved model. The confirm listener is replaced on
     * every call, so it always deletes the latest classId and styleId.
     */
    @Override
    public void updateGoodsCount(final long classId, final int styleId) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(this);
            deleteDialog.applyDefaults()
                .setTitleRes(R.string.makeface_delete_collection)
                .setCancelTextRes(R.string.cancel)
                .setConfirmTextRes(R.string.makeface_confirm);
        }
        deleteDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                getPresenter().deleteVirtualModel(classId, styleId);
            }
        }).show();
    }

    /**
     * Title priority is: buy text first, then unsaved edits, then a changed model. The result is
     * null when none of these applies.
     */
    public String getSaveDialogTitle(boolean showBuyText) {
        return showBuyText ? getResources().getString(R.string.makeface_buy_and_save_collection)
            : getPresenter().hasUnsavedChanges() ? getResources().getString(R.string.makeface_save_collection)
                : getPresenter().isModelChanged() ? getResources().getString(R.string.makeface_is_set_to_main_model)
                    : null;
    }

    /**
     * Confirm label: go-buy for buy dialogs, null when there are no edits and no model change, and
     * confirm otherwise.
     */
    public String getConfirmButtonText(boolean isBuyModel) {
        return isBuyModel ? getResources().getString(R.string.makeface_go_buy)
            : !getPresenter().hasUnsavedChanges() && !getPresenter().isModelChanged() ? null
                : getResources().getString(R.string.makeface_confirm);
    }

    /**
     * Cancel label: no-save for buy dialogs, cancel when there are unsaved edits, back for a model
     * change only, and null otherwise.
     */
    public String getCancelButtonText(boolean isBuyModel) {
        return isBuyModel ? getResources().getString(R.string.makeface_no_save)
            : getPresenter().hasUnsavedChanges() ? getResources().getString(R.string.cancel)
                : getPresenter().isModelChanged() ? getResources().getString(R.string.makeface_back) : null;
    }

    /**
     * System back goes through the same save check as the back icon rather than closing straight
     * away.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Reuses one dialog and resets its title, labels and both listeners on each call, so they
     * reflect the current flags. Confirm sets save-then-apply unless isOnlySave is true. It then
     * either opens the cashier for buy dialogs, or saves with action 2 for save-only and 1
     * otherwise. Cancel on a save-only dialog applies the pending model. Any other cancel sets
     * render-skip and closes the screen without saving.
     */
    @Override
    public void showSaveDialog(final boolean isBuyModel, final boolean isOnlySave) {
        if (cashierDialog == null) {
            cashierDialog = new CommonDialog(this).applyDefaults();
        }
        cashierDialog.setTitle(getSaveDialogTitle(isBuyModel))
            .setCancelText(getCancelButtonText(isBuyModel))
            .setConfirmText(getConfirmButtonText(isBuyModel))
            .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    getPresenter().setSaveThenApply(!isOnlySave);
                    if (isBuyModel) {
                        trackSaveClick(false);
                        MakeFaceCashierActivity.start(MakeFaceActivity.this, getPresenter().getCurrentModel(),
                            getPresenter().getCashierDate(), isOnlySave ? 2 : 1, getPresenter().isSaveThenApply());
                    } else {
                        trackSaveClick(true);
                        saveFaceConfig(isOnlySave ? 2 : 1);
                    }
                }
            })
            .setCancelListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View cancelView) {
                    if (isOnlySave) {
                        getPresenter().applyPendingModel();
                    } else {
                        FaceModelLoader.getInstance().setRenderSkip(true);
                        finish();
                    }
                    cashierDialog.dismiss();
                }
            })
            .setButtonStyle(0)
            .show();
    }

    /**
     * Works as a toggle on the slider panel. If the panel is hidden, it fills the sliders with the
     * current class, the type argument as color, and the given progress, then opens PANEL_COLOR.
     * If the panel is already shown, it returns to PANEL_TABS.
     */
    @Override
    public void setPartOffset(int type, float saturation, float bright) {
        if (colorGroup.getVisibility() == View.GONE) {
            int selectedType = getPresenter().getClassId();
            brightSlider.setClassId(selectedType);
            saturationSlider.setClassId(selectedType);

            saturationSlider.setColor(type);
            brightSlider.setColor(type);
            saturationSlider.setProgressValue(saturation);
            brightSlider.setProgressValue(bright);
            setMaxStep(PANEL_COLOR);
        } else {
            setMaxStep(PANEL_TABS);
        }
    }

    /**
     * Passes the callback to the model view's snapshot call.
     */
    @Override
    public void setEngineCallback(AdapterEngineActionCallback engineCallback) {
        talkerModelView.takeSnapshot(engineCallback);
    }

    /**
     * Takes the count and price of pending paid goods. A positive count shows the buy bar with the
     * count and formatted price, shows the total row only when the price is above zero, and hides
     * the save text. Zero or a negative count hides both and shows save. For example, (2, 0.0)
     * shows the buy bar with count 2 but no total.
     */
    @Override
    public void setPartIntensity(int countValue, double priceValue) {
        if (countValue > 0) {
            if (priceValue > 0) {
                totalLayout.setVisibility(View.VISIBLE);
            } else {
                totalLayout.setVisibility(View.GONE);
            }
            goodsCount.setText(String.valueOf(countValue));
            totalPrice.setText(NumberFormatUtils.formatPrice(priceValue));
            updateSaveButton(false);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            buyLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            updateSaveButton(true);
        }
    }

    /**
     * Edits or a model change give the save text alpha 1 and enable it through setTipVisible.
     * Otherwise it gets alpha 0.4. The argument controls only visibility.
     */
    public void updateSaveButton(boolean enabled) {
        if (getPresenter().hasUnsavedChanges() || getPresenter().isModelChanged()) {
            saveText.setAlpha(1f);
            setTipVisible(true);
        } else {
            saveText.setAlpha(.4f);
        }
        saveText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables the save text at alpha 1, or disables it at alpha 0.3.
     */
    @Override
    public void setTipVisible(boolean visible) {
        saveText.setEnabled(visible);
        saveText.setAlpha(visible ? 1f : .3f);
    }

    /**
     * Resets the part for classId. It is skipped once finish has begun.
     */
    @Override
    public void setRotation(int classId) {
        if (finishing) {
            return;
        }
        talkerModelView.resetPart((long) classId);
    }

    @Override
    public void showPartStyle(PartStyleData data) {
        if (finishing) {
            return;
        }
        talkerModelView.applyPartStyle(data, getPresenter().getClassId());
    }

    /**
     * Sets the finishing flag first so that late callbacks stop. It then leaves the dynamic face
     * scene entered in onCreateExecute, and after the framework's finish moves the shared scene
     * camera to 28.
     */
    @Override
    public void finish() {
        finishing = true;
        UxinSceneBridge.enterDynamicFaceScene(false);
        super.finish();
        UxinSceneBridge.updateCameraPosition(28);
    }

    /**
     * Selects the model at the given position in the saved-model list.
     */
    @Override
    public void setOverlayAlpha(int value) {
        if (modelAdapter != null) {
            modelAdapter.selectModelAt(value);
        }
    }

    /**
     * Returns null until initViews has created the adapter.
     */
    @Override
    public DataSingleVirtualModel findModel(long modelId) {
        if (null != modelAdapter) {
            return modelAdapter.selectModelById(modelId);
        }
        return null;
    }

    /**
     * Applies the same k-face switch and icon state as showModelList, then selects the model in
     * the list.
     */
    @Override
    public void showModel(DataSingleVirtualModel model) {
        if (null != modelAdapter) {
            updateTabState(isKFace);
            setBottomVisible(!isKFace);
            faceSelectIcon.setSelected(!isKFace);
            modelAdapter.selectModel(model);
        }
    }

    /**
     * enable chooses the saved-model list over the goods grid. visible shows the refresh group and
     * hides both lists, overriding enable. So (false, false) shows the grid, (true, false) shows
     * the collection, and (either, true) shows only the refresh group and also hides the color
     * row.
     */
    @Override
    public void setResetEnabled(boolean enable, boolean visible) {
        refreshGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        collectionList.setVisibility(enable && !visible ? View.VISIBLE : View.GONE);
        categoryList.setVisibility(enable || visible ? View.GONE : View.VISIBLE);
        if (colorList.getVisibility() == View.VISIBLE && visible) {
            colorList.setVisibility(View.GONE);
        }
    }

    /**
     * Null results are ignored. Otherwise the returned face info is added to the saved-model list.
     */
    @Override
    public void onModelAdded(DataAddSingleVirtualModel result) {
        if (null != result) {
            modelAdapter.addModel(result.getFaceInfo());
        }
    }

    /**
     * Builds the popup once and reuses it, with all four entries calling changeSort. The arrow on
     * tvSort points up while the popup is open, and the dismiss listener turns it back down. The
     * popup is placed at bottom-end, offset 4 dp from the edge, and raised by its own height plus
     * 74 dp plus the status bar height.
     */
    private void showSortPopup() {
        if (sortPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup menuView =
                (ViewGroup) layoutInflater.inflate(R.layout.makeface_item_popwindow_sort, null, true);
            sortPopup =
                new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // The background drawable together with outside-touchable lets a touch outside the
            // popup dismiss it.
            sortPopup.setBackgroundDrawable(new BitmapDrawable());
            sortPopup.setOutsideTouchable(true);
            sortPopup.setFocusable(true);
            sortPopup.setTouchable(true);
            final TextView sortLatest = (TextView) menuView.findViewById(R.id.tv_latest);
            final TextView sortMine = (TextView) menuView.findViewById(R.id.tv_mine);
            final TextView sortHighPrice = (TextView) menuView.findViewById(R.id.tv_high_price);
            final TextView sortLowPrice = (TextView) menuView.findViewById(R.id.tv_low_price);
            // needRefresh is false on this first build, so the popup only shows the current sort
            // and triggers no reload.
            updateSortViews(sortLatest, sortMine, sortHighPrice, sortLowPrice, false);
            sortLatest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSort(SORT_LATEST, sortLatest, sortMine, sortHighPrice, sortLowPrice);
                }
            });
            sortMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSort(SORT_MINE, sortLatest, sortMine, sortHighPrice, sortLowPrice);
                }
            });
            sortHighPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSort(SORT_HIGH_PRICE, sortLatest, sortMine, sortHighPrice, sortLowPrice);
                }
            });
            sortLowPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSort(SORT_LOW_PRICE, sortLatest, sortMine, sortHighPrice, sortLowPrice);
                }
            });
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setSortArrowUp(false);
                }
            });
        }
        setSortArrowUp(true);
        int statusHeight = DensityUtils.getStatusBarHeight(this);

        sortPopup.showAtLocation(tvSort,
            Gravity.END | Gravity.BOTTOM,
            DensityUtils.toPx(this, 4),
            sortPopup.getHeight() + DensityUtils.toPx(this, 74) + statusHeight);
    }

    /**
     * Current sort order, SORT_LATEST at start. Only changeSort changes it.
     */
    private int sortType = SORT_LATEST;

    /**
     * Picking the sort already active returns early and leaves the popup open. A new sort updates
     * the entry colors and label, asks the presenter to reload, then dismisses the popup.
     */
    private void changeSort(int currentSort, TextView sortLatest, TextView sortMine, TextView sortHighPrice,
        TextView sortLowPrice) {
        if (sortType == currentSort) {
            return;
        }
        sortType = currentSort;

        updateSortViews(sortLatest, sortMine, sortHighPrice, sortLowPrice, true);
        sortPopup.dismiss();
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first.
     */
    private void setSortArrowUp(boolean isUp) {
        int id = isUp ? R.drawable.makeface_icon_make_face_screen_up : R.drawable.makeface_icon_make_face_screen_down;
        Drawable up = getResources().getDrawable(id);
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        tvSort.setCompoundDrawables(null, null, up, null);
    }

    /**
     * Highlights the active entry in one color, greys the other three, and copies the active label
     * to tvSort. When needRefresh is true, the presenter reloads with its current cache flag,
     * class id and category id.
     */
    private void updateSortViews(TextView sortLatest, TextView sortMine, TextView sortHighPrice, TextView sortLowPrice,
        boolean needRefresh) {
        int defaultColor = getResources().getColor(R.color.color_FF8383);
        int textColor = getResources().getColor(R.color.color_989A9B);
        int textResId;
        switch (sortType) {
            case SORT_MINE:
                textResId = R.string.makeface_sort_mine;
                break;
            case SORT_HIGH_PRICE:
                textResId = R.string.makeface_sort_high_price;
                break;
            case SORT_LOW_PRICE:
                textResId = R.string.makeface_sort_low_price;
                break;
            case SORT_LATEST:
                textResId = R.string.makeface_sort_latest;
                break;
            default:
                textResId = 0;
                break;
        }
        sortLatest.setTextColor(sortType == SORT_LATEST ? defaultColor : textColor);
        sortMine.setTextColor(sortType == SORT_MINE ? defaultColor : textColor);
        sortHighPrice.setTextColor(sortType == SORT_HIGH_PRICE ? defaultColor : textColor);
        sortLowPrice.setTextColor(sortType == SORT_LOW_PRICE ? defaultColor : textColor);

        tvSort.setText(textResId);
        if (needRefresh) {
            getPresenter().onResult(getPresenter().isFromCache(), true, getPresenter().getClassId(),
                getPresenter().getCategoryId());
        }
    }

    /**
     * Returns early when the config is unchanged. Configs 0, 1 and 2 map to 176, 252 and 300 dp.
     * Config 3 maps to -2, which is ViewGroup.LayoutParams.WRAP_CONTENT. Anything else maps to 0
     * px. For example, config 1 on a 3x density screen sets a height of 756 px.
     */
    @Override
    public void setHeightLevel(int configType) {
        if (configType == heightLevel) {
            return;
        }

        heightLevel = configType;

        int heightPx = 0;
        switch (configType) {
            case 2:
                heightPx = DensityUtils.toPx(this, 300);
                break;
            case 1:
                heightPx = DensityUtils.toPx(this, 252);
                break;
            case 0:
                heightPx = DensityUtils.toPx(this, 176);
                break;
            case 3:
                heightPx = -2;
                break;
            default:
                heightPx = 0;
                break;
        }

        ViewGroup.LayoutParams layoutParams = flContainer.getLayoutParams();
        layoutParams.height = heightPx;
        flContainer.setLayoutParams(layoutParams);
        flContainer.invalidate();
    }

    /**
     * A non-empty list shows the second tab row without the sort label, replaces its items, and
     * clicks position 0 once the row has been laid out. A null or empty list leaves the row
     * untouched.
     */
    @Override
    public void showClassifications(List<UGCNewBaseClassificationResp> classifications) {
        if (null != classifications && classifications.size() > 0) {
            setPayEnabled(true, false);
            secondTabAdapter.clearSelection();
            secondTabAdapter.setItems(classifications);
            secondTabRecycler.post(new Runnable() {
                @Override
                public void run() {
                    SceneAdapter.performClickAt(secondTabRecycler, 0);
                }
            });
        }
    }

    /**
     * The second tab row shows if either flag is true. The sort label shows only with the second
     * flag.
     */
    @Override
    public void setPayEnabled(boolean visible, boolean visible2) {
        secondTabRecycler.setVisibility(visible || visible2 ? View.VISIBLE : View.GONE);
        tvSort.setVisibility(visible2 ? View.VISIBLE : View.GONE);
    }

    /**
     * The nav group and the see-whole button are mutually exclusive: enable hides the nav and
     * shows see-whole.
     */
    private void setNavVisible(boolean enable) {
        navGroup.setVisibility(enable ? View.GONE : View.VISIBLE);
        seeWholeButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The parameter shadows the heightLevel field and holds a PANEL_* state. COLOR and TABS both
     * use height 2 with the color row shown; COLOR also shows the sliders on a translucent white
     * background. HIDDEN keeps height 2 but hides the color row. COLLECTION drops to height 1 and
     * hides everything except the saved-model list. COLOR_CLOSE only hides the sliders. Any other
     * value does nothing.
     */
    @Override
    public void setMaxStep(int heightLevel) {
        switch (heightLevel) {
            case PANEL_COLOR:
                setHeightLevel(2);
                colorList.setVisibility(View.VISIBLE);
                colorGroup.setVisibility(View.VISIBLE);
                colorList.setBackgroundColor(getResources().getColor(R.color.makeface_white_alpha_90));
                categoryList.setVisibility(View.VISIBLE);
                collectionList.setVisibility(View.GONE);
                break;
            case PANEL_TABS:
                setHeightLevel(2);
                colorList.setVisibility(View.VISIBLE);
                colorGroup.setVisibility(View.GONE);
                colorList.setBackground(null);
                categoryList.setVisibility(View.VISIBLE);
                collectionList.setVisibility(View.GONE);
                break;
            case PANEL_COLOR_CLOSE:
                if (colorGroup.getVisibility() == View.VISIBLE) {
                    colorGroup.setVisibility(View.GONE);
                }
                break;
            case PANEL_COLLECTION:
                colorList.setVisibility(View.GONE);
                setHeightLevel(1);
                colorGroup.setVisibility(View.GONE);
                colorList.setBackground(null);
                navGroup.setVisibility(View.GONE);
                seeWholeButton.setVisibility(View.GONE);
                categoryList.setVisibility(View.GONE);
                collectionList.setVisibility(View.VISIBLE);
                break;
            case PANEL_HIDDEN:
                setHeightLevel(2);
                colorList.setVisibility(View.GONE);
                colorGroup.setVisibility(View.GONE);
                colorList.setBackground(null);
                categoryList.setVisibility(View.VISIBLE);
                collectionList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Position 1 runs the guide flow, which may close the screen. Position 2 replaces the model in
     * the list and applies the pending model. Other positions are ignored.
     */
    @Override
    public void showModelAt(DataSingleVirtualModel result, int currentClickPosition) {
        if (currentClickPosition == 1) {
            checkGuide(result);
        } else if (currentClickPosition == 2) {
            if (modelAdapter != null) {
                modelAdapter.replaceModel(result);
            }

            getPresenter().applyPendingModel();
        }
    }

    /**
     * Requires a non-empty protocol and a nonzero modelId. It marks the dynamic face state, then
     * opens BoneFaceActivity with the current config and the role index from mapRoleIndex.
     */
    @Override
    public void setPageIndex(int index) {
        if (TextUtils.isEmpty(protocol) || modelId == 0) {
            return;
        }
        UxinSceneBridge.setDynamicFaceState(true);
        BoneFaceActivity.start(MakeFaceActivity.this, talkerModelView.getModelConfigStr(), modelId,
            mapRoleIndex(index), getPresenter().getGenderCode());
    }

    @Override
    public float[] getMatrix(long face) {
        return talkerModelView.getPartValues(face);
    }

    /**
     * Returns the same config string as getModelConfigStr.
     */
    @Override
    public String getSubtitle() {
        return talkerModelView.getModelConfigStr();
    }

    /**
     * Returns the grid's selected position, not a count.
     */
    @Override
    public int getTotalCount() {
        return categoryAdapter.getSelectedPosition();
    }

    /**
     * True when the special item in the grid is selected.
     */
    @Override
    public boolean isEditing() {
        return categoryAdapter.isSpecialSelected();
    }

    /**
     * Always returns two lists: type 36 goods first, then type 67 goods. Goods of any other type
     * are dropped, and order within each list is kept. For example, types [36, 67, 12, 36] give
     * [[first, fourth], [second]].
     */
    private List<List<DataMakeFaceGoods>> splitGoods(List<DataMakeFaceGoods> faceGoodsList) {
        List<List<DataMakeFaceGoods>> goodsGroupList = new ArrayList<>();
        List<DataMakeFaceGoods> leftGoodsList = new ArrayList<>();
        List<DataMakeFaceGoods> rightGoodsList = new ArrayList<>();
        for (DataMakeFaceGoods goods : faceGoodsList) {
            if (goods.getTypeId() == 36) {
                leftGoodsList.add(goods);
            } else if (goods.getTypeId() == 67) {
                rightGoodsList.add(goods);
            }
        }
        goodsGroupList.add(leftGoodsList);
        goodsGroupList.add(rightGoodsList);
        return goodsGroupList;
    }

    /**
     * EventBus delivers this on the main thread. Action 1 runs the guide flow. Action 2 clears the
     * buy bar, reselects the current top tab, enables save, swaps the event's model into the list
     * and applies the pending model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelActionEvent event) {
        AppLog.logLiveCommon(TAG, "PayForGoodsEvent");
        if (event.action == 1) {
            checkGuide(event.model);
        } else if (event.action == 2) {
            setPartIntensity(0, 0.0);
            topTabAdapter.selectAt(tabRecycler, topTabAdapter.getSelectedIndex());
            setTipVisible(true);
            if (modelAdapter != null) {
                modelAdapter.replaceModel(event.model);
            }
            getPresenter().applyPendingModel();
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 100 returns a CashierDate: the buy bar and the
     * presenter's cashier state are updated, the state is reset, the pay goods are cached, and the
     * model reloads from the returned protocol without render skip. For request 4659, an update
     * enables save, marks changes and selects the special and empty goods. A non-empty protocol
     * there replaces the stored one and reloads, forcing the reload when requested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            CashierDate choiceData = (CashierDate) data.getSerializableExtra("intent_cashier_date");
            if (choiceData == null) {
                return;
            }
            setPartIntensity(choiceData.needPayGoodsCount, choiceData.needPayGoodsPrice);
            getPresenter().updateCashierDate(choiceData);
            getPresenter().resetState();
            getPresenter().cacheCurrentPayGoods();
            setStringFlag(data.getStringExtra("intent_protocol"), false);
        } else if (requestCode == 4659 && data != null) {
            String newProtocol = data.getStringExtra("intent_protocol");
            boolean updated = data.getBooleanExtra("intent_has_update", false);
            boolean needReload = data.getBooleanExtra("intent_need_reload_model", false);
            if (updated) {
                setTipVisible(true);
                getPresenter().setHasChanged(true);
                categoryAdapter.selectSpecialItem();
                getPresenter().selectEmptyGoods();
            }
            if (!TextUtils.isEmpty(newProtocol)) {
                this.protocol = newProtocol;
                setStringFlag(newProtocol, needReload);
            }
        }
    }

    /**
     * The type is 1 for a plain save and 2 for the buy path. The same map goes to both tracking
     * calls.
     */
    private void trackSaveClick(boolean visible) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", visible ? "1" : "2");
        Analytics.trackWithDetail("produce",
            "click_image_save",
            "1",
            map, getUxaPageId(), "");
        EventTracker.trackEvent(this, "click_image_save", map);
    }

    @Override
    public void addGoodsToCart(DataMakeFaceGoods goods) {
        categoryAdapter.applyGoods(goods);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        return "dress_up";
    }

    /**
     * If both guide preferences are already false, the screen simply closes. With
     * FaceModelFlags.sReady, it asks the server for talker info. isRead 0 shows the talker guide
     * and 1 the design-card guide, each then closing the screen. A failure closes the screen,
     * while an unusable response or any other isRead leaves it open. Without sReady, the
     * design-card guide shows and the screen closes. userId stays -1 when nobody is logged in.
     */
    private void checkGuide(final DataSingleVirtualModel model) {
        boolean needShowTalkGuide = (boolean) PrefsHelper.getValue(MakeFaceActivity.this, SP_KEY_TALKER_GUIDE, true);
        boolean needShowPersonalCard = (boolean) PrefsHelper.getValue(MakeFaceActivity.this, SP_KEY_DESIGN_CARD_GUIDE, true);

        if (!needShowTalkGuide && !needShowPersonalCard) {
            finish();
            return;
        }

        long userId = -1;
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentLogin();
        if (dataLogin != null) {
            userId = dataLogin.getUid();
        }

        if (FaceModelFlags.sReady) {
            ApiRequests.getInstance()
                .getTalkerUserInfo(getPageName(), userId, new ResponseCallback() {
                    @Override public void completed(Object response) {
                        handleTalkerInfo((ResponseTalkerUserInfo) response);
                    }

                    public void handleTalkerInfo(ResponseTalkerUserInfo response) {
                        if (response != null && response.isSuccess() && response.getData() != null
                            && response.getData()
                            .getTalkerUserInfoResp() != null) {
                            if (response.getData()
                                .getTalkerUserInfoResp()
                                .getIsRead() == 0) {
                                showTalkerGuide(model);
                                finish();
                            } else if (response.getData()
                                .getTalkerUserInfoResp()
                                .getIsRead() == 1) {
                                showDesignCardGuide(model);
                                finish();
                            }
                        }
                    }

                    @Override public void failure(Throwable error) {
                        AppLog.logLiveCommon(TAG, "personal page error " + error.getMessage());
                        finish();
                    }
                });
        } else {
            showDesignCardGuide(model);
            finish();
        }
    }

    /**
     * Requires FaceModelFlags.sEnabled and the talker preference. The preference is cleared before
     * the guide starts, so it is shown only once. The talker guide starts with false as the third
     * argument.
     */
    private void showTalkerGuide(DataSingleVirtualModel model) {
        if (!FaceModelFlags.sEnabled) {
            return;
        }
        boolean needShow = (boolean) PrefsHelper.getValue(MakeFaceActivity.this, SP_KEY_TALKER_GUIDE, true);
        if (!needShow) {
            return;
        }
        PrefsHelper.putValue(MakeFaceActivity.this, SP_KEY_TALKER_GUIDE, false);
        MakeFaceTalkerGuideActivity.start(MakeFaceActivity.this, model, false);
    }

    /**
     * Shown once per preference, like the talker guide, but started with true as the third
     * argument.
     */
    private void showDesignCardGuide(DataSingleVirtualModel model) {
        boolean needShow = (boolean) PrefsHelper.getValue(MakeFaceActivity.this, SP_KEY_DESIGN_CARD_GUIDE, true);
        if (!needShow) {
            return;
        }

        PrefsHelper.putValue(MakeFaceActivity.this, SP_KEY_DESIGN_CARD_GUIDE, false);
        MakeFaceTalkerGuideActivity.start(MakeFaceActivity.this, model, true);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Releases the shared loader after the base class has torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceModelLoader.getInstance().release(false);
    }

    /**
     * Maps ids 36 to 41 onto 0, 2, 1, 3, 4 and 5, so 37 and 38 swap places compared with plain
     * order. Any other id gives -1. For example, 38 returns 1.
     */
    private int mapRoleIndex(int role) {
        int index = -1;
        switch (role) {
            case 36:
                index = 0;
                break;
            case 37:
                index = 2;
                break;
            case 38:
                index = 1;
                break;
            case 39:
                index = 3;
                break;
            case 40:
                index = 4;
                break;
            case 41:
                index = 5;
                break;
            default:
                break;
        }
        return index;
    }
}
