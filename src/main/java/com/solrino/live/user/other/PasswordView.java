/*
 * Callbacks for a password screen: showing stored password data, loading state, and the results of
 * verifying and saving.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPassword;

public interface PasswordView extends BaseView {
    void showPassword(DataPassword pw);

    void setLoading(boolean isLoading);

    void onPasswordVerified(DataPassword pwd);
    void onPasswordSaved();
}
