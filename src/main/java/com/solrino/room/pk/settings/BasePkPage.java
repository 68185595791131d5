/*
 * Base for the pages shown one at a time inside a page host. The constructor inflates the layout
 * and then calls initViews, and pushPage and goBack hand navigation to the host. The host calls
 * onPageShown and onPageHidden as pages enter and leave.
 */
package com.solrino.room.pk.settings;

import android.content.Context;
import android.view.View;

public abstract class BasePkPage {

    Context context;
    PkPageHost host;
    View rootView;
    int layoutRes;

    public BasePkPage(Context context, PkPageHost host, int layoutRes){
        this.context = context;
        this.host = host;
        this.layoutRes = layoutRes;
        this.rootView = View.inflate(context, layoutRes, null);
        // This runs inside the super constructor, before any subclass field initializers or
        // constructor body, so initViews can rely only on rootView and the base fields.
        initViews();
    }

    abstract void initViews();

    public View getView(){
        return rootView;
    }

    View findViewById(int id){
        return rootView.findViewById(id);
    }

    protected void pushPage(BasePkPage page){
        if (host != null) {
            host.pushPage(page);
        }
    }

    protected void goBack(){
        if (host != null) {
            host.popPage();
        }
    }

    public void onPageShown() {}

    public void onPageHidden() {}
}
