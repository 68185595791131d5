/*
 * Bottom-anchored dialog that hosts PK settings pages as a stack and shows only the top page's
 * view in its container. Pushing or popping swaps the container's single child and calls the
 * page's show and hide hooks. On destroy, the static pageCount records how deep the stack was. The
 * next creation uses it to reopen on the match page instead of the settings page.
 */
package com.solrino.room.pk.settings;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.room.R;

import java.util.Stack;

public class PkSettingsDialogFragment extends DialogFragment implements PkPageHost {

    public static final String PAGE_NAME = "Android_PkSettingsFragment";

    /**
     * Stack depth at the last onDestroyView, with 3 reset to 0. It is static, so it carries over
     * to the next dialog instance.
     */
    public static int pageCount;
    /**
     * Only the top entry's view is attached to the container.
     */
    private Stack<BasePkPage> pageStack = new Stack<>();

    private RelativeLayout container;


    public static void showPkSettings(FragmentActivity activity) {
        showPkSettingsWithArgs(activity, null);
    }

    /**
     * Any fragment already added under the same tag is removed in the same transaction, so only
     * one settings dialog exists at a time. The commit allows state loss, so it does not throw
     * after the activity's state is saved.
     */
    public static void showPkSettingsWithArgs(FragmentActivity activity, Bundle bundle) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("PkSettingsFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        PkSettingsDialogFragment fragment = new PkSettingsDialogFragment();
        if(bundle != null) {
            fragment.setArguments(bundle);
        }
        ft.add(fragment, "PkSettingsFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (RelativeLayout) inflater.inflate(R.layout.fragment_pk_settings, container, false);

        // Views added to the container slide in from the left over a full screen width.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING,createSlideAnimator(transition));
        transition.setDuration(LayoutTransition.APPEARING,50);
        this.container.setLayoutTransition(transition);
        // Depth greater than 1 means the dialog was last closed on the match page. The settings
        // page is rebuilt underneath so that back works. It is added straight to the stack, and
        // its view is never attached; onPageShown is called only so that it loads its settings.
        if (pageCount > 1) {
            PkSettingsPage page = new PkSettingsPage(getContext(), this, R.layout.fragment_sub_page_pk_setting);
            page.onPageShown();
            pageStack.add(page);

            DataPkSettings pkSettings = JsonUtils.fromJson((String) PrefsHelper.get(getContext(), "PrefsPkSettings", ""), DataPkSettings.class);
            int layoutRes = R.layout.fragment_pk_setting_two_random_pk;
            // The second pattern entry being default selects the exact-opponent layout; this reads
            // index 1 only when the list holds it.
            if (pkSettings != null && pkSettings.getPattern() != null && pkSettings.getPattern().size() > 1 && pkSettings.getPattern().get(1) != null && pkSettings.getPattern().get(1).isDefaultX()) {
                   layoutRes = R.layout.fragment_pk_setting_two_exactly_pk;
            }
            pushPage(new PkMatchPage(getContext(), this, layoutRes));
        } else {
            pushPage(new PkSettingsPage(getContext(), this, R.layout.fragment_sub_page_pk_setting));
        }


        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the dialog at the bottom, full width and wrapped to content height, with a 0.3 dim
        // behind it.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void popPage() {
        // The removed page is hidden first. The page below is then reattached and gets onPageShown
        // again, so it reloads its state from preferences. When the popped page was the last one,
        // the container is not changed.
        if (!pageStack.empty()) {
            BasePkPage top = pageStack.pop();
            if (top != null) {
                top.onPageHidden();
            }
            if (!pageStack.empty()) {
                top = pageStack.peek();
                if (top != null) {
                    container.removeAllViews();
                    View view = top.getView();
                    // A view can have only one parent, so it is detached from any previous one
                    // before it is added.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    container.addView(view, params);
                    top.onPageShown();
                }
            }
        }
    }

    @Override
    public void pushPage(BasePkPage page) {
        // Pushing a page already in the stack does nothing.
        if (!pageStack.contains(page)) {
            pageStack.add(page);
            container.removeAllViews();
            View view = page.getView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            container.addView(view, params);
            page.onPageShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // For example, closing on the match page stores 2, and the dialog reopens there. Closing
        // on the opponent page stores 3, which becomes 0, so the dialog reopens on settings.
        pageCount = pageStack.size();
        if (pageCount == 3) {
            pageCount = 0;
        }
        // Pops and hides every page so that timers and listeners are stopped. A null top ends the
        // loop.
        while (!pageStack.empty()) {
            BasePkPage top = pageStack.peek();
            if (top != null) {
                top = pageStack.pop();
                if (top != null) {
                    top.onPageHidden();
                }
                continue;
            }
            break;
        }
    }

    /**
     * The null target is filled in by LayoutTransition with each appearing view. The duration is
     * the transition's APPEARING duration at the time this is called.
     */
    private Animator createSlideAnimator(LayoutTransition transition){
        ValueAnimator animator = ObjectAnimator.ofFloat(null, "translationX",
                -AppManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels, 0f);
        return animator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
    }

}
