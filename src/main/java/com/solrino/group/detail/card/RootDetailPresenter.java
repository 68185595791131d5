/*
 * After the base class parses the arguments, parentId is replaced with the bundle's "rootId", so
 * requests use the root id instead of the base value.
 */
package com.solrino.group.detail.card;

import android.os.Bundle;

import com.solrino.group.detail.DynamicDetailPresenterImpl;

public class RootDetailPresenter extends DynamicDetailPresenterImpl {

    public RootDetailPresenter(int parentType) {
        super(parentType);
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // This must follow super so it overwrites the base value; a missing "rootId" gives 0 under
        // Bundle.getLong.
        parentId = bundle.getLong("rootId");
    }
}
