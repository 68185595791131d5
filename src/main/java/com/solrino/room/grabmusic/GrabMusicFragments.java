/*
 * Opens the two grab-music dialogs on an activity's support fragment manager. One is the song list
 * and the other is the end-of-round result. Each show method first removes any fragment already
 * held under the same tag, in the same transaction, so a repeated call replaces the dialog instead
 * of stacking a second one. The result path turns raw player records into GrabResult rows with a
 * success rate and a rank, and sorts them best first. It passes them, with the room and the role,
 * through the fragment arguments, while the player callback is set directly on the fragment.
 */
package com.solrino.room.grabmusic;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.core.LiveRoomPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GrabMusicFragments {

    /**
     * Tags under which each dialog is found and replaced; each show method looks up only its own
     * tag.
     */
    public static final String listTag = "grab_music_list";
    public static final String resultTag = "grab_music_result";

    public static void showGrabMusicList(FragmentActivity activity, LiveRoomPresenter presenter) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(listTag);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            Fragment musicListDialog = new MusicListDialogFragment(presenter);
            fragmentTransaction.add(musicListDialog, listTag);
            // commitAllowingStateLoss lets the call go through even after the activity has saved
            // its state, though this transaction can then be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public static void showGrabResult(FragmentActivity activity, DataLiveRoomInfo roomInfo,
                                      List<DataMusicEncounter.Player> playerList,
                                      int role,
                                      MusicEncounterPlayer playerCallback) {
        // A null activity, or a null or empty player list, shows nothing, so an empty result
        // dialog never opens from here.
        if (activity != null && playerList != null && playerList.size() != 0) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(resultTag);

            // 确保上一个用来展示的fragment被移除了
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            GrabMusicResultFragment resultFragment = new GrabMusicResultFragment();
            Bundle bundle = new Bundle();
            // These three keys must match the ones GrabMusicResultFragment.onCreate reads back.
            bundle.putSerializable("roomInfo", roomInfo);
            bundle.putSerializable("grabResultList", convertToGrabResults(playerList));
            bundle.putInt("role", role);
            // The callback is kept in a field rather than in the arguments, so a fragment the
            // system recreates from its arguments has none.
            resultFragment.setPlayerCallback(playerCallback);
            resultFragment.setArguments(bundle);
            fragmentTransaction.add(resultFragment, resultTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private static ArrayList<DataMusicEncounter.GrabResult> convertToGrabResults(List<DataMusicEncounter.Player> playerList) {
        ArrayList<DataMusicEncounter.GrabResult> results = new ArrayList<>();
        if (playerList != null && playerList.size() != 0) {
            for (DataMusicEncounter.Player player : playerList) {
                Log.e("GrabMusicManager", "convert: " + player);
                DataMusicEncounter.GrabResult result = new DataMusicEncounter.GrabResult();
                result.setNickName(player.nickName);
                // The avatar URL joins the account service prefix, the uid and ".png", and adds
                // the current time as a query value, so every conversion yields a different URL.
                result.setHeadUrl(ServiceLocator.getInstance().getAccountService().getHeadUrlPrefix() + player.uid +
                        ".png" + "?t=" + System.currentTimeMillis());
                result.setGrabTimes(player.grabTimes);
                // Zero or negative grabs give a rate of 0 instead of a division by zero;
                // otherwise, for example, 3 successes in 4 grabs give 0.75.
                if (player.grabTimes <= 0) {
                    result.setGrabSuccessRate(0);
                } else {
                    result.setGrabSuccessRate(player.successTimes / (double)player.grabTimes);
                }
                result.setScore(player.score);
                int rank = computeRank(player.score, result.getGrabSuccessRate());
                result.setRank(rank);
                results.add(result);
            }
            DataMusicEncounter.GrabResult[] resultsArray = new DataMusicEncounter.GrabResult[results.size()];
            results.toArray(resultsArray);

            // Sorts best first by higher score, then by higher success rate, then by more grabs.
            // For scores 5 and 3, compare returns 3 - 5 = -2, so the 5 comes first.
            Arrays.sort(resultsArray, new Comparator<DataMusicEncounter.GrabResult>() {

                @Override
                public int compare(DataMusicEncounter.GrabResult grabResult, DataMusicEncounter.GrabResult t1) {
                    return compareResults(grabResult, t1);
                }

                /**
                 * 显示的先后顺序，排名用来展示成绩
                 */
                public int compareResults(DataMusicEncounter.GrabResult grabResult1, DataMusicEncounter.GrabResult grabResult2) {
                    int score = grabResult2.getScore() - grabResult1.getScore();
                    double successRate = grabResult2.getGrabSuccessRate() - grabResult1.getGrabSuccessRate();
                    int grabTimes = grabResult2.getGrabTimes() - grabResult1.getGrabTimes();
                    if (score == 0) {
                        if (successRate == 0) {
                            return grabTimes;
                        }
                        return successRate > 0 ? 1 : -1;
                    } else {
                        return score;
                    }
                }
            });

            // Arrays.asList这个API的return ArrayList应该是它自己的内部类
            return new ArrayList<>(Arrays.asList(resultsArray));
        } else {
            return results;
        }

    }

    /**
     * Maps score and rate to a rank from 0 to 3 that selects the grade image. A score of 3 or more
     * gives 3 above a 0.5 rate and 2 otherwise. A score of 1 or 2 gives 2 above 0.5 and 1
     * otherwise. A score of 0 or less stays 0. For example, a score of 2 with a rate of exactly
     * 0.5 reaches the fourth branch and gets 1.
     */
    private static int computeRank(int score, double grabSuccessRate) {
        int rank = 0;
        if (score >= 3 && grabSuccessRate > 0.5) {
            rank = 3;
        } else if (score >= 3 && grabSuccessRate <= 0.5) {
            rank = 2;
        } else if (score >= 1 && score <= 2 && grabSuccessRate > 0.5) {
            rank = 2;
        } else if (score > 0 && score <= 2 && grabSuccessRate <= 0.5) {
            rank = 1;
        }
        return rank;
    }
}
