/*
 * Hosts one fragment by class name. The static starters pack the fragment's class name and
 * optional arguments into an intent, and onCreate builds the fragment from them into the content
 * view. Activity results are passed on to that fragment.
 */
package com.solrino.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 通用 fragment 容器页面: 按 intent 中的类名创建 fragment, 参数原样交给 fragment.
 */
public class ContainerActivity extends BaseActivity {

    private static final String KEY_FRAGMENT = "fragment_class_name";
    private static final String KEY_ARGS = "fragment_data";

    private Fragment fragment;

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = createIntent(context, fragmentClass, args);
        // A non-activity context has no task to join, so NEW_TASK is needed to start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        start(context, fragmentClass, args);
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(createIntent(activity, fragmentClass, args), requestCode);
    }

    private static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        // Null args add no extra, and getBundleExtra then returns null.
        if (args != null) {
            intent.putExtra(KEY_ARGS, args);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager has already restored the fragment into the
        // content view, so it is reused instead of being added twice.
        fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            return;
        }
        String className = getIntent().getStringExtra(KEY_FRAGMENT);
        // Without a class name, the page closes.
        if (className == null) {
            finish();
            return;
        }
        // Fragment.instantiate creates the fragment by reflection, which needs a public
        // no-argument constructor.
        fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra(KEY_ARGS));
        // commitAllowingStateLoss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /** Results of pages the fragment started through this activity go on to the fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
