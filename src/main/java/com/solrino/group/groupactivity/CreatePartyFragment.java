/*
 * Runs the basic-information step of creating a party: title, description, cover image, start and
 * end time and, for party type 2, two PK options, each with a title and an image. onCreateView
 * binds the views, attaches listeners, and then lets initData copy the DataPartyInfo argument into
 * the widgets and into a DataPartyInfoRequest. Every later edit writes into that shared request
 * and then asks a hosting CreatePartyActivity to refresh its publish button. Image and time clicks
 * store the clicked view id first. Image uploads reported through onImageUploaded and time-picker
 * confirms read that id back, so each must follow its own click.
 */
package com.solrino.group.groupactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyInfoRequest;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.EditTextWithCountView;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.wheelpicker.viewex.WheelDateTimePicker;

import java.util.List;

/**
 * 创建活动页的基本信息录入界面.
 * 能够输入：活动标题、活动描述、活动图片、时间
 */

public class CreatePartyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Length cap applied only to the two PK option titles through an InputFilter; the main title
     * and description use their own count views.
     */
    private static final int MAX_TITLE_LENGTH = 8;
    public static final String ARG_PARTY_INFO = "tag_DataPartyInfo";
    public static final String ARG_GROUP_ID = "tag_groupId";

    // PK选项的两个编辑框
    private EditText partyOneTitle;
    private ImageView partyOneImage;
    private EditText partyTwoTitle;
    private ImageView partyTwoImage;

    private EditTextWithCountView titleInput;
    private EditTextWithCountView descriptionInput;

    private UserInfoItemView headImageItem;
    private UserInfoItemView startTimeItem;
    private UserInfoItemView endTimeItem;

    // 创建活动的实体类
    private DataPartyInfo partyInfo;
    /**
     * Request object that every listener, upload and picker writes into. It is created in initData
     * before the argument checks, so it is non-null even when no party info was passed.
     */
    private DataPartyInfoRequest partyRequest;

    // 活动默认开始时间距当前的小时数
    private int defaultStartHours;

    // PK选项布局
    private View pkOptionLayout;
    // PK标题右上角箭头
    private ImageView pkHeaderArrow;
    /**
     * Id of the last clicked view. onImageUploaded and the time-picker confirm button use it to
     * decide which field receives their result, and it stays 0 until the first click.
     */
    private int clickedViewId;

    /**
     * 创建活动界面.
     *
     * @param dataPartyInfo 活动信息
     *                      {@link CreatePartyFragment#ARG_PARTY_INFO}
     * @param groupId       groupId 群组ID. 若dataPartyInfo中
     *                      {@link DataPartyInfo#getGroupId()}未曾设置, 尝试取该属性.
     *                      {@link CreatePartyFragment#ARG_GROUP_ID}
     * @return 创建活动界面
     */
    public static CreatePartyFragment newInstance(DataPartyInfo dataPartyInfo, int groupId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARTY_INFO, dataPartyInfo);
        args.putInt(ARG_GROUP_ID, groupId);
        CreatePartyFragment fragment = new CreatePartyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the three calls matters. Listeners are attached before initData fills the
        // fields, so text set during setup already reaches the request and the publish button.
        View view = inflater.inflate(R.layout.group_create_party, container, false);
        bindViews(view);
        setListeners();
        initData();
        return view;
    }

    private void bindViews(View view) {
        pkOptionLayout = view.findViewById(R.id.party_pk_option);
        pkHeaderArrow = view.findViewById(R.id.create_party_pk_header_arrow);
        partyOneTitle = view.findViewById(R.id.party_one_title);
        partyOneImage = view.findViewById(R.id.party_one_image);
        partyTwoTitle = view.findViewById(R.id.party_two_title);
        partyTwoImage = view.findViewById(R.id.party_two_image);

        titleInput = view.findViewById(R.id.party_title);
        descriptionInput = view.findViewById(R.id.party_description);
        headImageItem = view.findViewById(R.id.party_head_image);
        startTimeItem = view.findViewById(R.id.party_start_time);
        endTimeItem = view.findViewById(R.id.party_end_time);

        headImageItem.setLeftText(getString(R.string.group_activity_header_image))
                .setRightTextSize(15);

        startTimeItem.setLeftText(getString(R.string.group_start_date))
                .setRightTextSize(15);

        endTimeItem.setLeftText(getString(R.string.group_end_date))
                .setRightTextSize(15);

        // One shared filter array keeps both PK option titles to the same maximum of 8 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_TITLE_LENGTH)};
        partyOneTitle.setFilters(filters);
        partyTwoTitle.setFilters(filters);
    }

    private void setListeners() {
        partyOneImage.setOnClickListener(this);
        partyTwoImage.setOnClickListener(this);
        headImageItem.setOnClickListener(this);
        startTimeItem.setOnClickListener(this);
        endTimeItem.setOnClickListener(this);

        titleInput.setTextChangedListener(new EditTextWithCountView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null check is kept because the count view may report changes before initData
                // has created the request.
                if (partyRequest != null) {
                    partyRequest.setTitle(s.toString());
                }
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });

        descriptionInput.setTextChangedListener(new EditTextWithCountView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    partyRequest.setDescription(s.toString());
                }
                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });

        partyOneTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    List<DataPartyOption> list = partyRequest.getOptionStr();
                    // Writes only for type 2 with at least two options. Index 0 belongs to the
                    // first PK box, and a shorter or null list silently drops the edit.
                    if (partyRequest.getType() == 2 && list != null && list.size() > 1) {
                        list.get(0).setName(s.toString());
                    }
                }

                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });

        partyTwoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (partyRequest != null) {
                    List<DataPartyOption> list = partyRequest.getOptionStr();
                    if (partyRequest.getType() == 2 && list != null && list.size() > 1) {
                        // Same guard as the first option; index 1 belongs to the second PK box.
                        list.get(1).setName(s.toString());
                    }
                }

                if (getActivity() instanceof CreatePartyActivity) {
                    ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
                }
            }
        });
    }

    private void initData() {
        // The hour lead computed here is used both for the default start time below and for the
        // picker's lower bound in showTimePicker.
        defaultStartHours = computeDefaultStartHours();
        partyRequest = new DataPartyInfoRequest();

        // Missing arguments, a missing extra or an extra of another type all leave the fields
        // empty, while the request stays empty but non-null.
        if (getArguments() == null || getArguments().getSerializable(ARG_PARTY_INFO) == null
                || !(getArguments().getSerializable(ARG_PARTY_INFO) instanceof DataPartyInfo)) {
            return;
        }

        partyInfo = (DataPartyInfo) getArguments().getSerializable(ARG_PARTY_INFO);
        if (partyInfo == null) {
            return;
        }

        // Only type 2 reveals the PK layout and its header arrow. Both options are filled only
        // when at least two exist, and each is skipped if its entry is null.
        if (partyInfo.getType() == 2) {
            pkOptionLayout.setVisibility(View.VISIBLE);
            pkHeaderArrow.setVisibility(View.VISIBLE);
            if (partyInfo.getOptions() != null && partyInfo.getOptions().size() > 1) {
                List<DataPartyOption> list = partyInfo.getOptions();
                if (list.get(0) != null) {
                    ImageLoaderUtils.loadGroupCover(getContext(), list.get(0).getImageUrl(), partyOneImage);
                    partyOneTitle.setText(list.get(0).getName());
                }
                if (list.get(1) != null) {
                    ImageLoaderUtils.loadGroupCover(getContext(), list.get(1).getImageUrl(), partyTwoImage);
                    partyTwoTitle.setText(list.get(1).getName());
                }
            }
        }
        if (!TextUtils.isEmpty(partyInfo.getTitle())) {
            titleInput.setEditTextContent(partyInfo.getTitle());
        }
        if (!TextUtils.isEmpty(partyInfo.getDescription())) {
            descriptionInput.setEditTextContent(partyInfo.getDescription());
        }

        headImageItem.showRightIconSized(
                partyInfo.getTitleUrl(),
                R.drawable.group_activity_release_banner_default,
                DensityUtils.dip2px(getContext(), 62),
                DensityUtils.dip2px(getContext(), 36));

        // A start time of zero or less means "unset" and becomes now plus the lead hours. For
        // example, with a lead of 2 hours it becomes now + 7,200,000 ms.
        if (partyInfo.getStartTimeLong() <= 0) {
            partyInfo.setStartTimeLong(TimeUtils.getCurrentMillis() + defaultStartHours * 1000 * 60 * 60);
        }
        String startTime = TimeUtils.formatDate(partyInfo.getStartTimeLong(), "yyyy-MM-dd HH:mm:ss");
        startTimeItem.setRightText(startTime);

        // An unset end time defaults to exactly one day after the start that was just settled.
        // This is why the start is defaulted first.
        if (partyInfo.getEndTimeLong() <= 0) {
            partyInfo.setEndTimeLong(partyInfo.getStartTimeLong() + DateUtils.DAY_IN_MILLIS);
        }
        String endTime = TimeUtils.formatDate(partyInfo.getEndTimeLong(), "yyyy-MM-dd HH:mm:ss");
        endTimeItem.setRightText(endTime);

        onReleaseTypesChanged(partyInfo.getReleaseTypeList());
        // The argument's group id is used only when it is positive and the party has none, so a
        // group id already stored in the party is never overwritten.
        if (partyInfo.getGroupId() <= 0 && getArguments().getInt(ARG_GROUP_ID) > 0) {
            partyInfo.setGroupId(getArguments().getInt(ARG_GROUP_ID));
        }

        // The request is filled only after the start time, end time and group id have been
        // defaulted on partyInfo, so it receives those defaulted values.
        partyRequest.setData(partyInfo);
        if (getActivity() instanceof CreatePartyActivity) {
            ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
        }
    }

    /**
     * Returns the lead time in whole hours for a new party's start. It reads the account
     * configuration's start offset in milliseconds and rounds it up to the next hour. A null
     * configuration or an offset under one hour gives 1. For example, 5,400,000 ms (1.5 h) leaves
     * a remainder of 1,800,000, so the result is 1 + 1 = 2, while exactly 7,200,000 ms gives 2.
     */
    public static int computeDefaultStartHours() {
        DataConfiguration configuration = ServiceLocator.getInstance().getAccountService().getConfiguration();
        int defaultStartHours = 1;
        if (configuration != null) {
            long startOffset = configuration.getStartTimeStampOffset();
            // 偏移量按整小时向上取整
            if (startOffset >= 1 * 60 * 60 * 1000) {
                defaultStartHours = startOffset % (1 * 60 * 60 * 1000) == 0 ?
                        (int) (startOffset / (1 * 60 * 60 * 1000)) : ((int) (startOffset / (1 * 60 * 60 * 1000)) + 1);
            }
        }
        return defaultStartHours;
    }

    @Override
    public void onClick(View v) {
        // The id is stored before dispatching, because the photo flow and the time picker report
        // their results later and find their target through this field.
        clickedViewId = v.getId();
        int id = v.getId();
        // Both PK images share one crop ratio and the header image uses another. Nothing happens
        // unless the host activity is a BasePhotoMVPActivity.
        if (id == R.id.party_one_image || id == R.id.party_two_image) {
            if (getActivity() instanceof BasePhotoMVPActivity) {
                ((BasePhotoMVPActivity) getActivity()).setImageCropRatio(0.704f);
                ((BasePhotoMVPActivity) getActivity()).prepareImageUriAndShowChoiceDialog();
            }
        } else if (id == R.id.party_head_image) {
            if (getActivity() instanceof BasePhotoMVPActivity) {
                ((BasePhotoMVPActivity) getActivity()).setImageCropRatio(0.352f);
                ((BasePhotoMVPActivity) getActivity()).prepareImageUriAndShowChoiceDialog();
            }
        } else if (id == R.id.party_start_time) {
            showTimePicker(startTimeItem, partyRequest.getStartTimeStamp());
        } else if (id == R.id.party_end_time) {
            showTimePicker(endTimeItem, partyRequest.getEndTimeStamp());
        }
    }

    /**
     * Called after an image upload with the uploaded image id. The id is stored in the request,
     * and the preview loads it behind a fixed image-host prefix. It does nothing before any click,
     * when the request is null, or when the id is empty. Clicks that were not on an image match no
     * branch and only refresh the publish button.
     */
    public void onImageUploaded(String imageId) {
        if (partyRequest == null || clickedViewId <= 0 || TextUtils.isEmpty(imageId)) {
            return;
        }

        List<DataPartyOption> list = partyRequest.getOptionStr();

        // PK uploads are stored only under the same type-2, two-or-more-options guard used by the
        // title watchers.
        if (clickedViewId == R.id.party_one_image) {
            if (partyRequest.getType() == 2 && list != null && list.size() > 1) {
                list.get(0).setImageUrl(imageId);
                ImageLoaderUtils.loadGroupCover(getContext(), "https://img.media-host.example/" + imageId, partyOneImage);
            }
        } else if (clickedViewId == R.id.party_two_image) {
            if (partyRequest.getType() == 2 && list != null && list.size() > 1) {
                list.get(1).setImageUrl(imageId);
                ImageLoaderUtils.loadGroupCover(getContext(), "https://img.media-host.example/" + imageId, partyTwoImage);
            }
        } else if (clickedViewId == R.id.party_head_image) {
            partyRequest.setTitleUrl(imageId);
            headImageItem.showRightIconSized(
                    "https://img.media-host.example/" + imageId,
                    R.drawable.group_activity_release_banner_default,
                    DensityUtils.dip2px(getContext(), 62),
                    DensityUtils.dip2px(getContext(), 36));
        }
        if (getActivity() instanceof CreatePartyActivity) {
            ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
        }
    }

    public DataPartyInfoRequest getPartyRequest() {
        return partyRequest;
    }

    /**
     * Opens a bottom action sheet with a date-time wheel that covers 365 days ahead, starting from
     * the given timestamp. The last argument passes the same now-plus-lead-hours value used for
     * the default start time.
     */
    private void showTimePicker(final UserInfoItemView userInfoItemView, long date) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        setupDialogWindow(dialog);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.group_layout_time_picker, null);
        final TextView timeView = rootView.findViewById(R.id.tv_time_picker_time);
        WheelDateTimePicker whellDateExTimePicker =
                rootView.findViewById(R.id.whell_date_ex_time_picker);

        // 设置时间
        final long futureDays = 365;
        whellDateExTimePicker.setDate(
                futureDays,
                date,
                getResources().getString(R.string.date_format),
                getResources().getString(R.string.date_time_year_minute),
                TimeUtils.getCurrentMillis() + defaultStartHours * 1000 * 60 * 60);
        // 设置监听
        whellDateExTimePicker.setTimeChangeListener(new WheelDateTimePicker.OnDateTimeChangeListener() {
            @Override
            public void onDateTimeChanged(String time) {
                // The header label follows the wheel live, but the request changes only on
                // confirm.
                timeView.setText(time);
            }
        });
        // 完成
        rootView.findViewById(R.id.tv_time_picker_confirm).setOnClickListener(view ->
        {
            // The chosen time is read once for display and again for storage. Whether it becomes
            // the start or the end depends on clickedViewId, which onClick set before opening the
            // dialog.
            String timeStr = TimeUtils.formatDate(whellDateExTimePicker.getRealChooseTime(), "yyyy-MM-dd HH:mm:ss");
            userInfoItemView.setRightText(timeStr);
            if (clickedViewId == R.id.party_start_time) {
                partyRequest.setStartTimeStamp(whellDateExTimePicker.getRealChooseTime());
            } else if (clickedViewId == R.id.party_end_time) {
                partyRequest.setEndTimeStamp(whellDateExTimePicker.getRealChooseTime());
            }
            // Dismissing outside the confirm button leaves both the request and the row text
            // unchanged.
            dialog.dismiss();
            if (getActivity() instanceof CreatePartyActivity) {
                ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
            }
        });
        dialog.addCustomView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void setupDialogWindow(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            // A y offset of the full screen height, together with bottom gravity, pins the window
            // to the bottom edge while the animation style moves it in.
            lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 处理Fragment的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 10 with RESULT_OK and a List under the release-type extra. It
        // then copies that list into both the request and partyInfo, so the two stay in step.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("tag_releaseTypeList") instanceof List) {
            List releaseTypes = (List) data.getSerializableExtra("tag_releaseTypeList");
            onReleaseTypesChanged(releaseTypes);
            partyRequest.setReleaseType(releaseTypes);
            partyInfo.setReleaseTypeList(releaseTypes);
            if (getActivity() instanceof CreatePartyActivity) {
                ((CreatePartyActivity) getActivity()).updatePublishButton(partyRequest);
            }
        }
    }

    /**
     * 发布方式变化之后调用
     */
    private void onReleaseTypesChanged(List<DataPartyInfo.ReleaseType> releaseTypes) {
    }
}
