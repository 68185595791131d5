package com.solrino.person.edit.input;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.InputPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.CipherUtils;

/**
 * 编辑收货人电话: the number is saved encrypted (with the key the address page decrypts it with) to
 * the user's character data, then the input page closes with the plain number.
 */
public class PhoneInput extends InputPresenter {

    @Override
    protected void submit(String content) {
        UserCharacterResp user = new UserCharacterResp();
        DataCommonConfiguration commonConfiguration = ServiceLocator.getInstance().getAccountService().getCommonConfiguration();
        String secretKey;
        if (commonConfiguration == null || TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
            secretKey = "YOUR_SECRET_KEY";
        } else {
            secretKey = commonConfiguration.getSecretKey();
        }
        try {
            user.setReceivingCellPhone(CipherUtils.encrypt(content, secretKey));
        } catch (Exception e) {
            return;
        }
        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateUserCharacter("Android_EditAddressActivity",
                ServiceLocator.getInstance().getAccountService().getUid(), 1, user, createResultCallback());
    }
}
