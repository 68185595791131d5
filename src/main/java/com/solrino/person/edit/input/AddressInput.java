package com.solrino.person.edit.input;

import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.InputPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.user.ServiceLocator;

/**
 * 编辑收货地址: the text is saved to the user's character data, then the input page closes with it.
 */
public class AddressInput extends InputPresenter {

    @Override
    protected void submit(String content) {
        UserCharacterResp user = new UserCharacterResp();
        user.setReceivingAddr(content);
        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateUserCharacter("Android_EditAddressActivity",
                ServiceLocator.getInstance().getAccountService().getUid(), 1, user, createResultCallback());
    }
}
