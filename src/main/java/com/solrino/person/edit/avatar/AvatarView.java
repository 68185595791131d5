/*
 * Callback through which the presenter hands freshly loaded configuration to the avatar screen.
 */
package com.solrino.person.edit.avatar;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataConfiguration;

/**
 * 功能描述: 查看头像的接口
 * <p>
 */
public interface AvatarView extends BaseView {

    void onConfigurationLoaded(DataConfiguration configuration);
}
