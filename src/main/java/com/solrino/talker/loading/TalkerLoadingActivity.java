/*
 * Shows a loading screen while its presenter resolves a story and preloads its face model, then
 * opens the story list. On creation the activity reads an optional user id from the intent and
 * hands it to the presenter. The presenter pushes progress back through updateProgress, which
 * moves the bar and slides the Lottie figure along it. Reaching the bar's maximum launches the
 * story list and closes this screen; the presenter's user and story are passed along when it
 * resolved a user id.
 */
package com.solrino.talker.loading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.talker.R;
import com.solrino.talker.helper.StatusBarHelper;
import com.solrino.talker.story.list.StoryListFragment;
import com.solrino.talker.view.TalkerLoadingView;

public class TalkerLoadingActivity extends BaseMVPActivity
    implements LoadingView {

  /**
   * Intent extra naming the user whose story to load.
   */
  public static final String USER_ID = "user_id";

  private TalkerLoadingView loadingView;
  private LottieAnimationView nobodyAnimation;

  private long userId;

  @Override protected Presenter createPresenter() {
    return buildPresenter();
  }

  /**
   * Starts without a user id, so the presenter falls back to the home timeline. The caller's page
   * id is attached only when the caller provides one.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, TalkerLoadingActivity.class);
    if (context instanceof UxaPageProvider) {
      intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
    }
    context.startActivity(intent);
  }

  public static void startWithUserId(Context context, long uid) {
    Intent intent = new Intent(context, TalkerLoadingActivity.class);
    intent.putExtra(USER_ID, uid);
    if (context instanceof UxaPageProvider) {
      intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
    }
    context.startActivity(intent);
  }

  @Override protected void onCreateExecute(Bundle savedInstanceState) {
    setContentView(R.layout.t_activity_talker_loading);
    StatusBarHelper.with(this).setEnabled(true).apply();
    // Yields 0 when no id was passed, and the presenter then picks a story from the timeline
    // instead.
    userId = getIntent().getLongExtra(USER_ID, 0);

    ServiceLocator.getInstance()
        .getCommonService()
        .switchAccountType();
    bindViews();
  }

  private void bindViews() {
    loadingView = this.findViewById(R.id.loading_view);
    nobodyAnimation = this.findViewById(R.id.lottie_nobody);
    ((TalkerLoadingPresenter) getPresenter()).loadStory(userId);
  }

  /**
   * Wrapped in post so the UI is touched on the main thread, since the presenter calls this from
   * network and download callbacks.
   */
  @Override public void updateProgress(int progress) {
    loadingView.post(new Runnable() {
      @Override public void run() {
        int realProgress = progress;
        // Clamps the value into 0..max, because the presenter's download mapping can send negative
        // values.
        if (realProgress < 0) {
          realProgress = 0;
        } else if (realProgress > loadingView.getMax()) {
          realProgress = loadingView.getMax();
        }
        // Ignores backward steps, so the bar only moves forward.
        if (realProgress < loadingView.getProgress()) {
          return;
        }
        loadingView.updateProgress(realProgress);
        float percent = 1f * realProgress / loadingView.getMax();
        // The figure travels from 0 to the bar width minus a third of its own width. Example: bar
        // 900 px, figure 300 px, progress 50 of 100 gives (900 - 100) * 0.5 = 400 px.
        int anchor = -(nobodyAnimation.getWidth() / 3);
        anchor = loadingView.getWidth() + anchor;
        float translationX = anchor * percent;
        nobodyAnimation.setTranslationX(translationX);
        if (realProgress >= loadingView.getMax()) {
          navigateNext();
        }
      }
    });
  }

  private void navigateNext() {
    // A nonzero id means the presenter resolved a user, either from the intent or from the
    // timeline's first item.
    if (((TalkerLoadingPresenter) getPresenter()).getCurrentUserId() != 0) {
      StoryListFragment.launch(this,
          ((TalkerLoadingPresenter) getPresenter()).getCurrentUserId(),
          ((TalkerLoadingPresenter) getPresenter()).getStoryInfo());
    } else {
      StoryListFragment.launch(this);
    }
    finishLoading(false);
  }

  /**
   * The failed flag is not used; every outcome just closes the screen.
   */
  @Override public void finishLoading(boolean failed) {
    finish();
  }

  @Override protected void backToHome() {
  }

  @Override protected BaseView getUI() {
    return this;
  }

  /**
   * Empty, so the back key does nothing while loading.
   */
  @Override public void onBackPressed() {
  }

  protected TalkerLoadingPresenter buildPresenter() {
    return new TalkerLoadingPresenter();
  }

}
