/*
 * Requests the daily rewards for a gift pack type and hands their list of strings to the view;
 * request failures are ignored.
 */
package com.solrino.person.reward;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DailyRewardsData;
import com.solrino.person.network.response.DailyRewardsResponse;

import java.util.List;

public class RewardPresenter extends BasePresenter<RewardView> {

    public void fetchRewards(int giftPackType) {
        // Tags the request with the reward screen's page name.
        PersonApiClient.getInstance().getDailyRewards(RewardActivity.PAGE_TAG,
                giftPackType,
                new ResponseCallback() {
                    @Override
                    public void completed(Object responseObject) {
                        handleRewardsResponse((DailyRewardsResponse) responseObject);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    // Stops when the view is gone or the response is null; a response without data
                    // shows nothing.
                    public void handleRewardsResponse(DailyRewardsResponse response) {
                        if (getUI() == null || getUI().isDestoryed()|| response == null) {
                            return;
                        }

                        DailyRewardsData data = response.getData();
                        if (data != null) {
                            List<String> datas = data.getData();
                            getUI().showRewards(datas);
                        }
                    }

                });
    }
}
