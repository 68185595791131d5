/*
 * Variant of the home title bar that inflates its own layout and adds a return button that closes
 * the activity; once the header reaches full opacity, that button switches to its sliding icon.
 */
package com.solrino.person.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.person.R;
import com.solrino.person.page.contract.PersonShareContract;

/**
 * 自定义标题栏
 *
 */
public class CustomTitleBarPresenter extends HomeTitleBarPresenter {
    private ImageView returnButton;

    /**
     * Mirrors HomeTitleBarPresenter.newInstance but builds this subclass; isMe is stored under the
     * shared host key for the parent's onPreInit.
     */
    public static HomeTitleBarPresenter newCustomInstance(BaseActivity activity, boolean isMe,
        PersonShareContract.Presenter callback) {
        Bundle args = new Bundle(1);
        args.putBoolean(HOST_ARG_KEY, isMe);
        return new CustomTitleBarPresenter(activity, args, callback);
    }

    public CustomTitleBarPresenter(BaseActivity activity, Bundle args, PersonShareContract.Presenter callback) {
        super(activity, args, callback);
    }

    @Override
    protected int onModelTapped() {
        // This layout must still contain every view the parent's createView looks up and
        // dereferences, such as the title background and the setting, share and customer-service
        // buttons.
        return R.layout.include_title_bar_me_custom;
    }

    @Override
    protected void onViewCreated() {
        returnButton = (ImageView) rootView.findViewById(R.id.iv_return);

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onSlide(float alpha) {
        super.onSlide(alpha);
        // At alpha 1 or more the sliding icon is used; any lower value restores the normal one.
        if (alpha >= 1) {
            // 更换图标
            returnButton.setImageResource(R.drawable.icon_members_return_sliding);
        } else {
            returnButton.setImageResource(R.drawable.icon_members_return);
        }

    }
}
