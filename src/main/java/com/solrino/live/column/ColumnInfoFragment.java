/*
 * Shows the introduction screen for one column: an intro picture scaled to the screen width or
 * intro text, a list of guest rows, a notes panel, and a blank view for a column that charges and
 * has not been bought. The column arrives serialized in the data bundle from newInstance or
 * updateColumnInfo and is read back when the view is created. Every redraw goes through
 * refreshContent, which sets each section's visibility from the current columnInfo. Tapping a
 * guest row opens that user's profile, except for the logged-in user.
 */
package com.solrino.live.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.video.base.BaseVideoView;

import java.util.List;

public class ColumnInfoFragment extends BaseVideoView<ColumnEmptyPresenter> {

    /**
     * Bundle key under which newInstance and updateColumnInfo store the column, and under which
     * onCreateViewExecute reads it back.
     */
    private static final String TAG = "FragmentColumnInfo";


    private ImageView introImage;
    private TextView descContent;
    private ViewGroup guestContainer;
    private View container;
    private View blankView;

    /**
     * Column currently shown; when null, refreshContent hides the description, guest and notes
     * sections.
     */
    private DataColumnInfo columnInfo;
    private View descView;
    private View guestView;
    private View payWarnView;
    private TextView payWarnLabel;
    private TextView payWarnContent;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The column travels in the data bundle through putSerializable, so it is only read once the
     * view is created.
     */
    public static ColumnInfoFragment newInstance(DataColumnInfo columnInfo) {

        Bundle args = new Bundle();
        args.putSerializable(TAG, columnInfo);

        ColumnInfoFragment fragment = new ColumnInfoFragment();
        fragment.setData(args);

        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_columninfo, null);

        // Must run before refreshContent, which reads columnInfo; bindViews also comes first
        // because refreshContent writes to the bound views.
        columnInfo = (DataColumnInfo) getData().getSerializable(TAG);
        bindViews(rootView);
        setupListeners(rootView);
        refreshContent();
        return rootView;
    }

    private void bindViews(View rootView) {
        container = rootView.findViewById(R.id.ll_container);
        descView = rootView.findViewById(R.id.colume_info_desc);
        descContent = (TextView) rootView.findViewById(R.id.column_info_desc_content);
        introImage = (ImageView) rootView.findViewById(R.id.column_info_desc_intro_pic);
        guestView = rootView.findViewById(R.id.column_info_guest);
        guestContainer = (ViewGroup) rootView.findViewById(R.id.column_info_guest_container);
        payWarnView = rootView.findViewById(R.id.column_info_payywarn);
        payWarnLabel = (TextView) rootView.findViewById(R.id.column_info_payywarn_label);
        payWarnContent = (TextView) rootView.findViewById(R.id.column_info_payywarn_content);
        blankView = rootView.findViewById(R.id.columninfo_blank_view);
    }

    /**
     * Rebuilds the guest rows from scratch: removeAllViews runs before adding, so repeated
     * refreshes do not stack duplicate rows, and null entries are skipped. A null or empty list
     * just hides the guest section.
     */
    private void showGuests(List<DataColumnInfo.GuestListBean> guestList) {

        if (guestList == null || guestList.size() < 1) {
            guestView.setVisibility(View.GONE);
            return;
        }

        guestView.setVisibility(View.VISIBLE);
        guestContainer.removeAllViews();
        for (DataColumnInfo.GuestListBean guest : guestList) {
            View itemView = createGuestView(guest);
            if (itemView == null) {
                continue;
            }

            guestContainer.addView(itemView);
        }
    }


    /**
     * Inflates one guest row and returns null for a null guest, so showGuests can skip it. The
     * guest object is stored as the row's tag, which is how onGuestClick finds it again.
     */
    private View createGuestView(DataColumnInfo.GuestListBean guest) {

        if (guest == null) {
            return null;
        }
        View guesItemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_columninfo_guestitem, null);
        TextView nameView = (TextView) guesItemView.findViewById(R.id.column_info_guestitem_name);

        ImageView avatarView = (ImageView) guesItemView.findViewById(R.id.column_info_guestitem_head);
        View vipView = guesItemView.findViewById(R.id.iv_is_vip);
        nameView.setText(guest.getNickname());
        ImageLoaderUtils.loadAvatar(guest.getHeadPortraitUrl(), avatarView);
        // Only an isVip value of exactly 1 shows the badge; any other value hides it.
        if (1 == guest.getIsVip()) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
        guesItemView.setTag(guest);
        guesItemView.setOnClickListener(v -> onGuestClick(v));

        return guesItemView;
    }

    /**
     * Reads the guest back from the tag set in createGuestView; a guest whose id equals the
     * logged-in uid is ignored, so users are not sent to their own profile page.
     */
    private void onGuestClick(View view) {

        DataColumnInfo.GuestListBean guest = (DataColumnInfo.GuestListBean) view.getTag();

        if (guest.getId() == LoginInfoManager.getInstance().getUid()) {
            return;
        }

        UserOtherProfileActivity.launch(getContext(), guest.getId());

    }


    /**
     * Redraws every section from columnInfo; it returns early when the fragment is not added,
     * since getString needs an attached fragment.
     */
    private void refreshContent() {
        if (!isAdded()) {
            return;
        }

        if (columnInfo == null) {
            descView.setVisibility(View.GONE);
            guestView.setVisibility(View.GONE);
            payWarnView.setVisibility(View.GONE);
            return;
        }
        descView.setVisibility(View.VISIBLE);

        // A non-empty picture URL wins over the text intro, so only one of the two views is
        // visible.
        if (!TextUtils.isEmpty(columnInfo.getIntroducePic())) {
            descContent.setVisibility(View.GONE);
            introImage.setVisibility(View.VISIBLE);

            //load pic with keep ratio

            ViewGroup.LayoutParams params = introImage.getLayoutParams();
            int screenWidth = DensityUtils.getScreenWidth(AppManager.getInstance().getContext());
            int padding = DensityUtils.dip2px(AppManager.getInstance().getContext(), 24.0F);
            // Picture width is the screen width minus 24dp; at a density of 3, 24dp is 72px, so a
            // 1080px screen gives 1008px.
            params.width = screenWidth - padding;

            int imgWidth = columnInfo.getIntroducePicWidth();
            int imgHeight = columnInfo.getIntroducePicHeight();
            // Height keeps the source aspect ratio, and multiplying before dividing keeps integer
            // precision: 1008 * 600 / 800 = 756. When the width is 0 or less, the layout's height
            // is left as it was and no division happens.
            if (imgWidth > 0) {
                params.height = params.width * imgHeight / imgWidth;
            }

            introImage.setLayoutParams(params);

            ImageLoaderUtils.loadFragmentSmall(this, columnInfo.getIntroducePic(), introImage, R.drawable.homecover);

        } else {
            descContent.setVisibility(View.VISIBLE);
            introImage.setVisibility(View.GONE);
            String content = columnInfo.getIntroduce();
            // An empty intro falls back to a formatted placeholder that includes the column title.
            if (TextUtils.isEmpty(content)) {
                descContent.setText(String.format(AppManager.getInstance().getString(R.string.column_info_intro_empty_des), columnInfo.getTitle()));
            } else {
                descContent.setText(content);
            }

        }

        List<DataColumnInfo.GuestListBean> guestList = columnInfo.getGuestList();

        if (guestList == null || guestList.size() < 1) {
            guestView.setVisibility(View.GONE);
        } else {
            guestView.setVisibility(View.VISIBLE);
            // load guest
            showGuests(guestList);
        }

        // pay warn
        String payWarn = columnInfo.getNotes();
        // The notes panel appears only for non-empty notes; the label below is set either way.
        if (TextUtils.isEmpty(payWarn)) {
            payWarnView.setVisibility(View.GONE);
        } else {
            payWarnView.setVisibility(View.VISIBLE);
            payWarnContent.setText(payWarn);
        }

        // Paid columns label the panel as a pay warning, free ones as an introduction.
        if (columnInfo.isCharge()) {
            payWarnLabel.setText(getString(R.string.column_info_paywarn_label));
        } else {
            payWarnLabel.setText(getString(R.string.column_info_intro_label));
        }

        setPayWarnVisible(columnInfo.isCharge(), columnInfo.isHasBuy());
    }

    @Override
    public View getContentView() {
        return container;
    }

    /**
     * Replaces the column and rewrites the data bundle, so a later onCreateViewExecute reads the
     * new column instead of the one passed to newInstance. The redraw is skipped while the
     * fragment is not added.
     */
    public void updateColumnInfo(DataColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(TAG, this.columnInfo);
        setData(mBundle);
        refreshContent();
    }

    @Override
    protected BaseView getUI() {
        return null;
    }

    private void setupListeners(View rootView) {

    }

    protected ColumnEmptyPresenter newPresenter() {
        return new ColumnEmptyPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Shows the blank view only for a charged column that has not been bought: (true, false) shows
     * it, while (true, true), (false, false) and (false, true) hide it. The null check lets this
     * be called before the views are bound.
     */
    public void setPayWarnVisible(boolean isCharge, boolean hasBuy) {
        if (blankView == null) {
            return;
        }

        if (isCharge && !hasBuy) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

}
