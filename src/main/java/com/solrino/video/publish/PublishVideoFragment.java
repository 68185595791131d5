/*
 * A fragment screen for composing a video post: a grid of picked media, a title, an introduction,
 * an optional anime choice and the current group tag, all submitted together. launch() packs the
 * arguments into a Bundle and opens this fragment inside ContainerActivity; onCreateViewExecute
 * builds the views, then reads the arguments and passes the bundle to the presenter. A publish tap
 * runs publish, then publishVideo (a Wi-Fi check or a confirm dialog), doPublish (input and busy
 * checks), an optional tag check, the sensitive-word check, onCheckPassed and finally
 * submitPublishRequest, which builds PublishVideoParams for the presenter. The fields videoTitle,
 * introduce, tagId and animeId carry the values between these steps, and publishStarted limits
 * each fragment instance to one submission. An anime chosen elsewhere arrives as a DataAnimeInfo
 * on the event bus.
 */
package com.solrino.video.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.PublishCheckTagHelper;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.publish.PublishFileManager;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.storage.MediaPicker;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.helper.PublishGuard;
import com.solrino.helper.SensitiveWordChecker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.video.HomeVideoListFragment;
import com.solrino.video.R;
import com.solrino.video.VideoSettings;
import com.solrino.video.anime.AnimeSelectorFragment;
import com.solrino.video.network.data.DataOutlinkResult;
import com.solrino.video.preview.PreviewVideoActivity;
import com.solrino.video.publish.params.PublishParamsBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's UI, as the result callback for SensitiveWordChecker and as the
 * listener for the picker adapter's item actions, so each of those calls back into methods of this
 * fragment.
 */
public class PublishVideoFragment extends BaseMvpFragment<PublishVideoPresenter> implements
        SensitiveWordChecker.SensitiveCheckCallback, PublishView, VideoPickAdapter.ItemActionListener {

    /**
     * Returned by getPageName and passed as the page name to the privilege, tag and sensitive-word
     * checks.
     */
    public static final String pageName = "Android_PublishVideoFragment";

    private static final String LOG_TAG = "PublishVideoFragment";


    public static final int modeNone = 0;
    public static final int modeLocal = 1;
    public static final int modeOutlink = 2;
    public static final String KEY_VIDEO_PARAMS = "video_params";

    private TextView publishGuideView;
    private EditText titleEdit;
    private EditText descEdit;
    private TextView titleCountView;
    private TextView descCountView;
    /**
     * A single listener that dispatches on the view id; it stays null until initItemClickListener
     * runs.
     */
    private View.OnClickListener clickListener;
    /**
     * Starts as the introduction from the arguments, is overwritten with the description text at
     * publish time and is read by submitPublishRequest.
     */
    private String introduce;
    /**
     * Taken from the PublishParams singleton in loadArguments, and it drives what refreshGroupTag
     * shows.
     */
    private DataTag selectedTag;
    // 添加标签
    public static String addLabelText = AppManager.getInstance().getContext().getString(R.string.video_add_label);


    /**
     * Passed unchanged to the params builder in submitPublishRequest; it defaults to false.
     */
    private boolean saveVideo;

    private boolean originVideo;


    private RecyclerView pickerView;
    private View publishButton;
    private VideoPickAdapter pickerAdapter;
    public static final int maxItemsPerRow = 2;

    private RelativeLayout animeSelectItem;
    private TextView selectedAnimeName;
    private ImageView animeArrowIcon;
    private ImageView animeDeleteIcon;

    /**
     * Used as the denominator of both character counters and as the title field's input length
     * filter.
     */
    public static final int MAX_DESC_LENGTH = 30;
    public static final int MAX_TITLE_LENGTH = 300;
    /**
     * Request code handed to SensitiveWordChecker together with this fragment as the callback.
     */
    private static final int REQUEST_CODE_PUBLISH = 12;

    public static final int requestTypeVideo = 1;
    public static final int requestTypeLocal = 2;
    public static final int requestTypeOutlink = 3;
    private static final int requestTypeNone = 1;

    public static final String KEY_VIDEO_WIDTH = "videowidth";
    public static final String KEY_VIDEO_HEIGHT = "videoheight";
    public static final String KEY_LOCAL_VIDEO_PATH = "local_video_path";
    public static final String KEY_FROM_WHERE = "from_where";
    public static final String KEY_SOURCE_PAGE = "key_source_page";
    public static final String KEY_INTRODUCE = "introduce";
    public static final String KEY_TAG_NAME = "tag_name";
    public static final String KEY_TAG_ID = "tag_id";
    /**
     * The same string as KEY_FROM_WHERE, so the value launch writes under this key is the one
     * loadArguments reads back.
     */
    public static final String KEY_FROM_WHERE_ARG = "from_where";
    /**
     * Read from the arguments and forwarded to the params builder as from-where.
     */
    private int fromWhere = 0;

    private RCRelativeLayout groupTagLayout;
    private RCImageView groupIconView;
    private TextView groupNameView;

    private String videoTitle;
    /**
     * Stays null unless the tag from PublishParams has a positive id: an id of 15 gives "15", and
     * an id of 0 leaves it null.
     */
    private String tagId;
    private static final String SELECT_ANIME_FRAGMENT_TAG = "select_anime_fragment";
    private DataAnimeInfo selectedAnime;
    /**
     * Recomputed from selectedAnime on each publish attempt, with 0 meaning that no anime is
     * attached.
     */
    private long animeId = 0;

    /**
     * Opens the screen for a local video with no outlink, introduction or tag, and a tag id of 0.
     */
    public static void launchFromLocal(int from, Context context, LocalMaterialData localMaterialInfo) {
        launch(from, context, null, localMaterialInfo, null, null, 0);
    }

    public static void launchFromOutlink(int from, Context context, DataOutlinkResult outerVideoInfo) {
        launch(from, context, outerVideoInfo, null, null, null, 0);
    }

    /**
     * Packs every input into one Bundle under fixed keys, and the presenter later receives this
     * whole bundle in loadArguments. The introduction is read back through KEY_INTRODUCE, whose
     * string matches the literal used here.
     */
    public static void launch(int from, Context context, DataOutlinkResult outerVideoInfo, LocalMaterialData localMaterialInfo, String introduce, String tag_name, long tag_id) {

        Bundle arguments = new Bundle();
        arguments.putSerializable("outer_video_info", outerVideoInfo);
        arguments.putSerializable("local_video_info", localMaterialInfo);
        arguments.putString("introduce", introduce);
        arguments.putString("tag_name", tag_name);
        arguments.putLong("tag_id", tag_id);
        arguments.putInt(KEY_FROM_WHERE_ARG, from);
        // The source page id is added only when the launching context can supply one; otherwise
        // the key is simply absent.
        if (context instanceof UxaPageProvider) {
            arguments.putString(KEY_SOURCE_PAGE, ((UxaPageProvider) context).getUxaPageId());
        }

        ContainerActivity.start(context, PublishVideoFragment.class, arguments);
    }

    /**
     * createPresenter delegates here, so a subclass can override this method to supply a different
     * presenter.
     */
    protected PublishVideoPresenter newPresenter() {
        return new PublishVideoPresenter();
    }

    @Override
    protected PublishVideoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    /**
     * Returning true binds the fragment to the event bus, which the DataAnimeInfo subscriber below
     * depends on.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * initViews has to run before loadArguments, because loadArguments writes into descEdit and
     * the group tag views and calls into pickerAdapter.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = View.inflate(getContext(), R.layout.video_fragment_publish_video, null);
        initViews(rootView);
        loadArguments();
        setupCloseConfirm();
        trackPageShow();
        return rootView;

    }

    /**
     * When PublishGuard shows its restriction dialog, confirming it closes the host activity; the
     * null check covers a fragment that is no longer attached.
     */
    private void setupCloseConfirm() {
        PublishGuard.checkAndShowIfRestricted(getContext(), new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    private void initViews(View rootView) {

        descEdit = (EditText) rootView.findViewById(R.id.video_des_et);
        pickerView = (RecyclerView) rootView.findViewById(R.id.rlv_video_picker);
        // Three columns, matching the span count given to the spacing decoration, with 7dp gaps in
        // both directions and no outer edge spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        pickerView.setLayoutManager(layoutManager);
        pickerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dpToPx(getContext(), 7.0F), DensityUtils.dpToPx(getContext(), 7.0F), false));
        // Returning true makes change animations reuse the same ViewHolder instead of animating a
        // copy, so an updated cell is redrawn in place.
        pickerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        pickerAdapter = new VideoPickAdapter(getContext());
        pickerAdapter.setListener(this);
        // Drag support comes from the adapter's ItemTouchHelper, but a drag starts only on a long
        // press of an image-type cell; cells of other view types can't be dragged.
        final ItemTouchHelper itemTouchHelper = pickerAdapter.getItemTouchHelper();
        itemTouchHelper.attachToRecyclerView(pickerView);

        // Plain taps do nothing here; a long press is the only gesture this listener acts on.
        pickerView.addOnItemTouchListener(new RecyclerItemClickListener(pickerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (vh.getItemViewType() == ImagePickAdapter.imageItemLayout) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        pickerView.setAdapter(pickerAdapter);

        // This must come before the setOnClickListener calls below, or they would attach a null
        // listener.
        initItemClickListener();

        rootView.findViewById(R.id.iv_cancle).setOnClickListener(clickListener);
        descCountView = (TextView) rootView.findViewById(R.id.video_des_et_num);
        // After each edit, the counter is refreshed by passing the current length and
        // MAX_DESC_LENGTH to the numerator_and_denominator string; 12 typed characters give the
        // values 12 and 30.
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String descStr = getResources().getString(R.string.numerator_and_denominator, s.length(), MAX_DESC_LENGTH);
                descCountView.setText(descStr);
            }
        });
        // The watcher fires only on changes, so the counter is filled in once here for the
        // starting text.
        final String descStr = getResources().getString(R.string.numerator_and_denominator, descEdit.getText().toString().length(), MAX_DESC_LENGTH);
        descCountView.setText(descStr);

        publishButton = rootView.findViewById(R.id.tv_publish);

        ((LiveMainViewsContainer) rootView.findViewById(R.id.main_view)).setActionDownUpListener(new LiveMainViewsContainer.OnMainViewActionListener() {
            @Override
            public void onMainViewActionDown() {

            }

            @Override
            public void onMainViewActionUp(int currentX, int currentY) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(descEdit.getWindowToken(), 0); //强制隐藏键盘
            }
        });

        // Runs after initItemClickListener, so the anime row and the delete icon receive the
        // shared listener.
        initAnimeViews(rootView);

        publishGuideView = (TextView) rootView.findViewById(R.id.tv_publish_guide);
        publishGuideView.setOnClickListener(clickListener);

        titleEdit = rootView.findViewById(R.id.et_video_title);
        titleCountView = rootView.findViewById(R.id.tv_video_title_num);
        // The length filter truncates typed or pasted text beyond the cap, so the title counter
        // can never exceed its denominator.
        InputFilter[] titleFilter = {new InputFilter.LengthFilter(MAX_DESC_LENGTH)};
        titleEdit.setFilters(titleFilter);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String descStr = getResources().getString(R.string.numerator_and_denominator, s.length(), MAX_DESC_LENGTH);
                titleCountView.setText(descStr);
            }
        });
        // Sets the title counter for the starting text, since the watcher only reacts to later
        // edits.
        final String titleStr = getResources().getString(R.string.numerator_and_denominator, titleEdit.getText().toString().length(), MAX_DESC_LENGTH);
        titleCountView.setText(titleStr);

        //初始化标签
        groupTagLayout = (RCRelativeLayout) rootView.findViewById(R.id.ll_grouptag_video);
        groupIconView = (RCImageView) rootView.findViewById(R.id.iv_groupicon_video);
        groupNameView = (TextView) rootView.findViewById(R.id.tv_groupname_video);


    }

    /**
     * The anime row and its delete icon share clickListener; the arrow icon and the delete icon
     * swap visibility in showSelectedAnime.
     */
    private void initAnimeViews(View rootView) {

        animeSelectItem = rootView.findViewById(R.id.rl_anime_select_item);
        animeSelectItem.setOnClickListener(clickListener);
        selectedAnimeName = rootView.findViewById(R.id.tv_selected_anime_name);
        animeArrowIcon = rootView.findViewById(R.id.iv_select_anime_arrow);
        animeDeleteIcon = rootView.findViewById(R.id.iv_selected_anime_delete);
        animeDeleteIcon.setOnClickListener(clickListener);

    }

    /**
     * Any earlier selector under the same tag is removed in the same transaction that adds the new
     * one, so at most one exists at a time. commitAllowingStateLoss avoids an exception if the
     * state was already saved, but the change can then be lost on restore.
     */
    private void showAnimeSelector() {

        AnimeSelectorFragment animeSelectorFragment = new AnimeSelectorFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(SELECT_ANIME_FRAGMENT_TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.add(animeSelectorFragment, SELECT_ANIME_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * A null event is only logged and ignored; the anime is cleared through the delete icon
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataAnimeInfo animeInfo) {
        AppLog.logLiveCommon(LOG_TAG, "onEventAnimeSelected");
        if (null == animeInfo) {
            AppLog.logLiveCommon(LOG_TAG, "onEventAnimeSelected info is null");
            return;
        }

        showSelectedAnime(animeInfo);

    }

    /**
     * A null value resets the row to the grey hint with the arrow icon. Any other value shows its
     * title in white with the delete icon. selectedAnime is what publish reads to get animeId.
     */
    private void showSelectedAnime(DataAnimeInfo animeInfo) {
        selectedAnime = animeInfo;

        if (null == animeInfo) {
            selectedAnimeName.setTextColor(getResources().getColor(R.color.color_9B9898));
            selectedAnimeName.setText(getResources().getString(R.string.video_select_anime_text));
            animeDeleteIcon.setVisibility(View.GONE);
            animeArrowIcon.setVisibility(View.VISIBLE);
        } else {
            selectedAnimeName.setTextColor(Color.WHITE);
            selectedAnimeName.setText(animeInfo.getTitle());
            animeArrowIcon.setVisibility(View.GONE);
            animeDeleteIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This assumes the fragment has arguments, which launch always supplies.
     */
    private void loadArguments() {
        final Bundle bundle = getArguments();
        introduce = bundle.getString(KEY_INTRODUCE);

        fromWhere = bundle.getInt(KEY_FROM_WHERE);

        // A prefilled introduction puts the cursor after its last character so the user can keep
        // typing.
        if (!StringUtils.isBlank(introduce)) {
            descEdit.setText(introduce);
            descEdit.setSelection(introduce.length());
        }

        // The tag comes from the shared PublishParams singleton, not from the tag_name and tag_id
        // values in the bundle.
        selectedTag = PublishParams.getInstance().getTag();
        if (selectedTag != null) {
            int id = selectedTag.getId();
            if (id > 0) {
                tagId = String.valueOf(id);
            }
        } else {
            tagId = null;
        }

        AppLog.logLiveCommon(LOG_TAG, "tagId when publishVideoFragment init = " + tagId);
        refreshGroupTag();
        setProgress(0);
        setVideoMode(false);
        getPresenter().initFromBundle(bundle);


    }

    private void trackPageShow() {
        // Reports the page-show event with this fragment's page id.
        getPresenter().trackEvent("default", "content_post_page_show", "7", getCurrentPageId());
    }

    /**
     * Returning true consumes the back key, so leaving the page always goes through the cancel
     * dialog.
     */
    @Override
    public boolean onBackKeyPressed() {

        showLoadingDialog();
        return true;

    }

    /**
     * 确认是否取消发布
     */
    @Override
    public void showLoadingDialog() {

        // Only the confirm button finishes the host activity.
        CommonDialog.showConfirm(getActivity(), 0, R.string.video_really_want_to_cancle_release, R.string.video_reluctantly_cancle, R.string.hand_slipped,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getActivity().finish();
                    }
                }).build().show();
    }

    /**
     * Treats msg as a media path and appends it to the grid with its request type; before the
     * adapter exists, the call does nothing.
     */
    @Override
    public void showMessage(String msg, int requestType) {

        if (pickerAdapter != null) {
            pickerAdapter.addPath(msg, requestType);

        }
    }

    /**
     * An empty msg falls back to the local material's cover and then to the outlink cover, with
     * the local one preferred when both exist. A non-empty result replaces the grid's data with
     * that one path; if it is still empty, the grid is left as it was.
     */
    @Override
    public void showToast4(String msg) {
        if (TextUtils.isEmpty(msg)) {
            if (getPresenter().hasLocalVideo()) {
                msg = getPresenter().getLocalMaterial().getOriginVideoCoverPath();
            } else if (getPresenter().hasOutlink()) {
                msg = getPresenter().getOutlinkResult().getCoverPic();
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            List<String> newPaths = new ArrayList<>();
            newPaths.add(msg);
            if (pickerAdapter != null) {
                pickerAdapter.setData(newPaths);
            }
        }


    }


    /**
     * setDisplayType(1) changes the tag object held by PublishParams itself. With no cover URL,
     * the icon is hidden and the name gets 6dp by 3dp padding. Otherwise a 24dp square icon loads
     * with the avatar placeholder. A blank name hides the name view.
     */
    public void refreshGroupTag() {
        if (selectedTag != null) {
            groupTagLayout.setVisibility(View.VISIBLE);
            selectedTag.setDisplayType(1);
            if (StringUtils.isBlank(selectedTag.getCoverPicUrl())) {
                groupIconView.setVisibility(View.GONE);
                int padding_width = DensityUtils.dpToPx(getContext(), 6.0F);
                int padding_height = DensityUtils.dpToPx(getContext(), 3.0F);
                groupNameView.setPadding(padding_width, padding_height, padding_width, padding_height);
            } else {
                groupIconView.setVisibility(View.VISIBLE);
                int width = DensityUtils.dpToPx(getContext(), 24.0F);
                int height = DensityUtils.dpToPx(getContext(), 24.0F);
                ImageLoader.getInstance().load(groupIconView, selectedTag.getCoverPicUrl(), R.drawable.pic_me_avatar, width, height);
            }

            if (StringUtils.isBlank(selectedTag.getName())) {
                groupNameView.setVisibility(View.GONE);
            } else {
                groupNameView.setVisibility(View.VISIBLE);
                groupNameView.setText(selectedTag.getName());
            }
        } else {
            groupTagLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Skipped once the fragment is detached. Otherwise it opens HomeVideoListFragment when
     * PublishParams has the default target, or else hands control to PublishParams.launchMain.
     */
    @Override
    public void refreshPreview() {
        if (getContext() == null) {
            return;
        }

        if (PublishParams.getInstance().isDefaultTarget()) {
            ContainerActivity.start(getContext(), HomeVideoListFragment.class, null);
        } else {
            PublishParams.getInstance().launchMain(getContext(), 7);
        }

    }




    /**
     * Forwards the value to the adapter's onItemDismiss; before the adapter exists, the call does
     * nothing.
     */
    @Override
    public void setProgress(int progress) {
        if (pickerAdapter != null) {
            pickerAdapter.onItemDismiss(progress);
        }

    }


    /**
     * Enabling works by attaching or removing clickListener. initViews never attaches it, so the
     * publish button does nothing until this is called with true.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            publishButton.setOnClickListener(clickListener);
        } else {
            publishButton.setOnClickListener(null);
        }

    }

    /**
     * Ignores count, passes 0 to setProgress and closes the host activity.
     */
    @Override
    public void setSelectedCount(int count) {
        setProgress(0);
        getActivity().finish();
    }

    /**
     * This is the path that attaches the publish button's listener.
     */
    @Override
    public void clearInputs() {
        setVideoMode(true);
        setSubmitEnabled(true);
        setProgress(100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setVideoMode(boolean videoMode) {

    }



    /**
     * Holds the context weakly, so each factory method returns null once that context has been
     * collected; onAddClick passes the application context.
     */
    protected static class SelectorIntentFactory implements MultiImageSelector.a_2 {

        private WeakReference<Context> contextRef;

        public SelectorIntentFactory(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * An explicit intent for PreviewVideoActivity with no extras.
         */
        @Override
        public Intent a() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            Intent intent = new Intent();
            intent.setClass(context, PreviewVideoActivity.class);
            return intent;
        }

        /**
         * Builds an intent that reopens this fragment inside ContainerActivity instead of
         * returning a result.
         */
        @Override
        public Intent b() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, ContainerActivity.class);
            bundle.putInt(KEY_FROM_WHERE, 2);
            bundle.putString(KEY_SOURCE_PAGE, MultiImageSelectorActivity.class.getName());
            // ContainerActivity reads the fragment class name and its argument bundle from these
            // two extras. The bundle sets from_where and the source page, as launch() does; the
            // picker adds the picked video's path to it. Clearing the top replaces the publish
            // page that opened the picker.
            intent.putExtra("fragment_data", bundle);
            intent.putExtra("fragment_class_name", PublishVideoFragment.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
    }

    /**
     * Each id maps to one action; the publish id has no effect until setSubmitEnabled(true)
     * attaches this listener to the button.
     */
    private void initItemClickListener() {
        clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_publish) {
                    publish();
                } else if (id == R.id.iv_cancle) {
                    showLoadingDialog();
                } else if (id == R.id.tv_publish_guide) {
                    // Opens a fixed web page through PageRouter.
                    PageRouter.openUrl(getContext(), "https://www.app.example/rule/ktips");
                } else if (id == R.id.rl_anime_select_item) {
                    showAnimeSelector();
                } else if (id == R.id.iv_selected_anime_delete) {
                    showSelectedAnime((DataAnimeInfo) null);
                }
            }
        };
    }

    /**
     * animeId is reset on every tap, so an anime cleared after an earlier attempt is not sent. The
     * title and introduction are captured only when the privilege check passes, but both tracking
     * events below fire on every tap.
     */
    private void publish() {
        animeId = 0;

        if (null != selectedAnime) {
            animeId = selectedAnime.getId();
        }

        if (PrivilegeUtils.checkPrivilege(getActivity(), getPageName(), "operational_publish_works", VideoSettings.autoPlayEnabled)) {
            videoTitle = titleEdit.getText().toString();
            introduce = descEdit.getText().toString();
            publishVideo(videoTitle, introduce);

        }
        trackGroupJoin();
        getPresenter().trackEvent("default", "post_finish_click", "1", getCurrentPageId());


    }

    /**
     * On Wi-Fi it goes straight to doPublish; otherwise the user must confirm in showSelectorPage
     * first. Nothing happens once the fragment is detached.
     */
    public  void publishVideo(String title, String desc) {
        if (getContext() == null) {
            return;
        }
        if (ScreenUtils.isWifiConnected(getContext())) {
            doPublish(tagId, title, desc);
        } else {
            showSelectorPage();
        }
    }

    /**
     * On confirm, it repeats publish's capture of animeId, the title and the introduction from the
     * current views before calling doPublish.
     */
    @Override
    public void showSelectorPage() {
        CommonDialog.showConfirm(getActivity(), 0, R.string.video_current_net_is_not_wifi, R.string.msg_sure, R.string.msg_cancel,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        animeId = 0;
                        if (null != selectedAnime) {
                            animeId = selectedAnime.getId();
                        }
                        videoTitle = titleEdit.getText().toString();
                        introduce = descEdit.getText().toString();
                        doPublish(tagId, videoTitle, introduce);
                    }
                }).build().show();
    }

    /**
     * The checks run in order and each failure ends the attempt: a blank description, an empty
     * grid, a video already publishing, an image-and-text post whose state is above 0, or a true
     * result from checkPermissions. Only the description is required; a title may be empty. For
     * example, a description of only spaces shows the introduction toast and nothing else runs.
     */
    private void doPublish(String tagId, final String title, final String desc) {
        if (StringUtils.isBlank(desc)) {
            ToastUtils.show(getString(R.string.video_add__video_introduce));
            return;
        }


        //发布的是video
        if (pickerAdapter.getPaths() != null && pickerAdapter.getPaths().size() > 0) {
            if (PublishVideoManager.getInstance().getPublishingCount() > 0) {
                ToastUtils.show(getString(R.string.video_has_one_video_publishing));
                return;
            } else if (PublishFileManager.getInstance().getState() > 0) {
                ToastUtils.show(getString(R.string.video_has_one_img_txt_publishing));
                return;
            }

            // A true result stops the attempt with no toast; nothing here retries, so the user has
            // to tap publish again.
            if (PermissionUtils.checkPermissions(getContext())) {
                return;
            }
        } else {
            ToastUtils.show(getString(R.string.video_add_one_video_at_least));
            return;
        }

        if (!StringUtils.isBlank(tagId)) {
            // The tag check runs asynchronously. By the time onDone fires, the fragment may have
            // been removed or detached, so the sensitive-word step is skipped in that case.
            PublishCheckTagHelper.checkPublishTags(tagId, getPageName(), getContext(), new PublishCheckTagHelper.DoneCallback() {
                @Override
                public void onDone() {
                    if (!isAdded()) {
                        return;
                    }
                    checkSensitiveWords(title, desc);
                }
            });
        } else {
            // With no tag id, the tag check is skipped and the sensitive-word step runs at once.
            checkSensitiveWords(title, desc);
        }

    }



    /**
     * An empty combined text goes straight to onCheckPassed; otherwise SensitiveWordChecker
     * receives the text, the dialog strings and this fragment as the callback.
     */
    private void checkSensitiveWords(String title, String desc) {
        String sensitiveWords = buildSensitiveWords(title, desc);

        if (StringUtils.isBlank(sensitiveWords)) {
            onCheckPassed();
        } else {
            SensitiveWordChecker.checkSensitiveWords(
                    getContext(),
                    getString(R.string.video_publish_product_have_sensitive_words),
                    getString(R.string.tv_create_group_success_confirm),
                    getPageName(),
                    sensitiveWords,
                    REQUEST_CODE_PUBLISH,
                    this);
        }
    }

    /**
     * Set once and never reset, so a repeated onCheckPassed on this fragment instance never
     * submits twice.
     */
    private boolean publishStarted;

    /**
     * Submission is skipped after the first success or once the fragment is destroyed, but the
     * click tracking still fires on every call.
     */
    @Override
    public void onCheckPassed() {
        if (!publishStarted && !isDestoryed()) {
            publishStarted = true;
            submitPublishRequest();
        }

        trackPublishClick(getCurrentPageId(), getSourcePageId());
    }



    /**
     * The title is set only when it is non-blank, and the tag id only when present; the
     * introduction and the group activity id from PublishParams are always set. The built params
     * go to the presenter's doPublish.
     */
    private void submitPublishRequest() {
        PublishParamsBuilder builder = new PublishParamsBuilder();
        builder.setSaveVideo(saveVideo)
                .setOriginVideo(originVideo)
                .setFromWhere(fromWhere)
                .setAnimeId(animeId)
                .setGroupActivityId(PublishParams.getInstance().getGroupActivityId());
        if (!StringUtils.isBlank(videoTitle)) {
            builder.setTitle(videoTitle);
        }
        builder.setIntroduce(introduce);
        if (!StringUtils.isBlank(tagId)) {
            builder.setTagId(String.valueOf(tagId));
        }

        PublishVideoParams params = builder.build();
        getPresenter().doPublish(params);
    }


    /**
     * Joins the non-empty parts with a comma: "Hi" and "Cats" give "Hi,Cats", only "Cats" gives
     * "Cats", and two empty parts give null.
     */
    private String buildSensitiveWords(String title, String desc) {
        String sensitiveStr = null;
        if (!TextUtils.isEmpty(title)) {
            sensitiveStr = title;
        }
        if (!TextUtils.isEmpty(desc)) {
            sensitiveStr = sensitiveStr == null ? desc : sensitiveStr + "," + desc;
        }
        return sensitiveStr;
    }

    /**
     * Nothing is sent without a page id. The relation map is null unless a tag exists or the group
     * activity id is positive; a tag with id 15 and an activity id of 0 give a map with group 15
     * only.
     */
    private void trackPublishClick(String pageId, String sourcePageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        PublishParams publishParams = PublishParams.getInstance();
        DataTag tag = publishParams.getTag();
        long groupActivityId = publishParams.getGroupActivityId();

        HashMap<String, String> relationParams = null;

        if (tag != null || groupActivityId > 0) {
            relationParams = new HashMap<>();
            if (null != tag) {
                relationParams.put("group", String.valueOf(tag.getId()));
            }
            if (groupActivityId > 0) {
                relationParams.put("group_activity_id", String.valueOf(groupActivityId));
            }
        }

        Analytics.track("produce", "click_publish_video", "1", relationParams, pageId, sourcePageId);
    }

    /**
     * Ignores position and path and always previews the presenter's video URL together with its
     * outlink result.
     */
    @Override
    public void onItemClick(int position, String path) {
        if (getContext() == null) {
            return;
        }
        PreviewVideoActivity.startOuterLink(getContext(), 5, getPresenter().getVideoUrl(), getPresenter().getOutlinkResult());
    }

    /**
     * Removes by position from the list returned by getPaths; out-of-range positions are ignored,
     * so with 3 items a position of 3 changes nothing.
     */
    @Override
    public void onItemDelete(int position, String path) {
        List<String> paths = pickerAdapter.getPaths();
        int pathCount = paths.size();
        if (position >= 0 && position <= pathCount - 1) {
            paths.remove(position);
            pickerAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Only non-empty paths are passed to the picker as the current selection, so placeholder
     * entries are not preselected.
     */
    @Override
    public void onAddClick() {
        List<String> selectedPaths = pickerAdapter.getPaths();
        ArrayList<String> paths = new ArrayList<>();
        for (int idx = 0; idx < selectedPaths.size(); idx++) {
            String path = selectedPaths.get(idx);
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }

        if (getActivity() != null) {
            MediaPicker.openMultiImageSelector(MultiImageSelector.a()
                            .c()
                            .b(4)
                            .a(9)
                            .a(false)
                            .e(true)
                            .f(false)
                            .a(new SelectorIntentFactory(getContext().getApplicationContext()))
                            .a(getResources().getString(R.string.video_select_video_title))
                            .a(paths)
                            .c(true).d(true),
                    getActivity(), 2);
            // The picker is opened from the activity, which stays while the storage permission is
            // asked. The intent factory below later reopens the publish page inside
            // ContainerActivity with from_where set to 2, in place of this one.
        }
    }

    /**
     * Reported on every publish tap; the group relation is attached only when tagId is non-blank.
     */
    private void trackGroupJoin() {
        AnalyticsTracker.EventBuilder teamEventBuilder = AnalyticsTracker.getInstance().newEvent("relation", "click_publish_group_join");
        teamEventBuilder.setNowPageName(getCurrentPageId());
        teamEventBuilder.setEventType("1");
        if (!StringUtils.isBlank(tagId)) {
            HashMap<String, String> relationParams = new HashMap<>();
            relationParams.put("group", String.valueOf(tagId));
            teamEventBuilder.setRelationParams(relationParams);
        }
        teamEventBuilder.report();
    }

    /**
     * The page id used by every tracking call in this fragment.
     */
    @Override
    public String getCurrentPageId() {
        return "publish_video";
    }
}
