/*
 * Saves one free-text trait from a generic input screen. The screen's arguments pick which field
 * of UserCharacterResp gets the text. When the tag is recognised, the presenter shows a waiting
 * dialog and sends an update for the current account, using the shared result callback.
 */
package com.solrino.person.edit.userinfo;

import android.os.Bundle;

import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.InputPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.user.ServiceLocator;

/**
 * 编辑性格简单描述、手动输入认证信息等等
 */
public class CharacterEditInput extends InputPresenter{

    public static final String KEY_CODE_TAG = "code_tag";
    /**
     * Stays 0 when the arguments are null or hold no KEY_CODE_TAG, and 0 falls to the default
     * branch.
     */
    private int codeTag;

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        if (arguments != null) {
            codeTag = arguments.getInt(KEY_CODE_TAG);
        }
    }

    @Override
    protected void submit(String content) {
        UserCharacterResp user = new UserCharacterResp();
        // Each recognised code writes the text to exactly one field; all other fields stay unset.
        switch (codeTag){
            case 10:
                user.setAuthContent(content);
                break;
            case 40:
                user.setSoundRay(content);
                break;
            case 30:
                user.setDecoration(content);
                break;
            case 20:
                user.setNature(content);
                break;
            case 70:
                user.setAnimalYear(content);
                break;
            default:
                // With an unknown code, the null user makes submit return without showing a dialog
                // or sending a request.
                user = null;
                break;
        }
        if (user==null){
            return;
        }
        getUI().showWaitingDialog();
        // The page name is fixed rather than taken from the UI, unlike in IntentionPresenter.
        ApiRequests.getInstance().updateUserCharacter("Android_EditCharacterActivity", ServiceLocator.getInstance().getAccountService().getUid(), 1, user, createResultCallback());
    }
}
