/*
 * Opens the profile page of a user. start builds an intent that carries the user id and the slide
 * flag. onCreate hosts an OtherProfileFragment in a container built in code and passes it only the
 * user id as an argument. The fragment compares that id with the signed-in account's uid in
 * createPresenter, and the resulting host flag decides which version of each widget initItems adds
 * and which title bar createAdapter builds. Activity results reach the fragment through the
 * activity's onActivityResult, and a saved remark makes it load the user info again.
 */
package com.solrino.person.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.person.page.presenter.PersonSharePresenter;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.person.widget.BackgroundPresenter;
import com.solrino.person.widget.BeautifulNumberPresenter;
import com.solrino.person.widget.HomeMedalWidget;
import com.solrino.person.widget.HomeTitleBarPresenter;
import com.solrino.person.widget.HonorWidget;
import com.solrino.person.widget.LiveWorksWidget;
import com.solrino.person.widget.NovelWorkWidget;
import com.solrino.person.widget.PersonCardWidget;
import com.solrino.person.widget.PersonCharacterWidget;
import com.solrino.person.widget.RadioDramaWorkWidget;
import com.solrino.person.widget.RecordWorkWidget;
import com.solrino.person.widget.VideoWorkWidget;

/**
 * Profile page of any user (scheme userinfo). The user id comes from the intent; when it is the
 * signed-in account the page shows the host version of the widgets.
 */
public class UserOtherProfileActivity extends BaseActivity {

    /**
     * The key is shared by the intent extra and the fragment argument. ProfileFragment.newInstance
     * also writes its user id under this key, so initUserId reads the owner the same way in both
     * hosts.
     */
    public static final String EXTRA_USER_ID = "user_id";

    /**
     * Set when the page may be left by sliding (scheme parameter is_can_slid).
     */
    public static final String EXTRA_CAN_SLIDE = "is_can_slid";

    /**
     * Kept so onActivityResult can pass results on; it stays null until onCreate runs.
     */
    private OtherProfileFragment profileFragment;

    public static void start(Context context, long userId) {
        start(context, userId, false);
    }

    public static void start(Context context, long userId, boolean canSlide) {
        // A null context is ignored silently, so nothing opens.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserOtherProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_CAN_SLIDE, canSlide);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, long userId) {
        start(context, userId, false);
    }

    @Override
    public String getCurrentPageId() {
        return "profile_guest";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container gets a generated id so the fragment transaction can target it without a
        // layout file.
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        profileFragment = new OtherProfileFragment();
        Bundle args = new Bundle();
        // A missing extra falls back to 0, and initUserId then compares 0 with the account uid.
        args.putLong(EXTRA_USER_ID, getIntent().getLongExtra(EXTRA_USER_ID, 0));
        profileFragment.setArguments(args);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of the transaction not being kept in that saved state.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), profileFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the hosted fragment, which reacts only to a saved remark.
        if (profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The widgets of a profile page for the user in the arguments.
     */
    public static class OtherProfileFragment extends BaseFeedFragment {

        /**
         * True when the page belongs to the signed-in account. initUserId sets it, and the
         * presenter, the title bar and most widgets receive it.
         */
        private boolean isHost;

        @Override
        protected void initUserId() {
            // Without arguments the id becomes 0.
            userId = getArguments() != null ? getArguments().getLong(EXTRA_USER_ID) : 0;
            isHost = userId == ServiceLocator.getInstance().getAccountService().getUid();
        }

        @Override
        protected PersonalPresenter createPresenter() {
            // Runs in onCreate, before the view is built: the owner is fixed here already.
            initUserId();
            return new PersonalPresenter(isHost);
        }

        @Override
        protected boolean useLazyLoad() {
            return false;
        }

        @Override
        protected void initItems() {
            // The widgets are built with a BaseActivity; under any other context the list stays
            // empty and the page shows no widgets.
            if (!(getContext() instanceof BaseActivity)) {
                return;
            }
            BaseActivity activity = (BaseActivity) getContext();
            widgets.add(new BackgroundPresenter(activity));
            widgets.add(new PersonCharacterWidget(activity, isHost, userId));
            widgets.add(new HomeMedalWidget(activity, isHost, userId));
            widgets.add(new BeautifulNumberPresenter(activity));
            widgets.add(new HonorWidget(activity));
            // ProfileFragment.getUserWidget finds this card by its type in widgets.
            widgets.add(PersonCardWidget.newInstance(activity, getPageName(), isHost, userId));
            widgets.add(new LiveWorksWidget(activity, isHost, userId, getPageName()));
            widgets.add(new RadioDramaWorkWidget(activity, isHost, userId, getPageName()));
            widgets.add(new NovelWorkWidget(activity, isHost, userId, getPageName()));
            widgets.add(new RecordWorkWidget(activity, isHost, userId, getPageName()));
            widgets.add(new VideoWorkWidget(activity, isHost, userId, getPageName()));
        }

        @Override
        protected HomeTitleBarPresenter createAdapter() {
            // The title bar receives the host flag and a share presenter that is bound to this
            // fragment.
            return HomeTitleBarPresenter.newInstance((BaseActivity) getContext(), isHost,
                    new PersonSharePresenter(getContext(), this));
        }

        @Override
        public String getCurrentPageId() {
            return "profile_guest";
        }

        /** A remark saved on the remark page (opened from this profile's card): the profile loads again to show it. */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result for the remark request triggers a reload, and only once a
            // presenter exists; other results go only to super.
            if (requestCode == com.solrino.im.chat.EditUserRemarkNameActivity.REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK
                    && getPresenter() != null) {
                getPresenter().loadUserInfo(userId);
            }
        }
    }
}
