package com.solrino.base.gift.helper;

import java.util.Random;

/**
 * Helper of the gift guide: gives the next level of the speaking-progress ring.
 */
public class GiftHelper {

    private final Random random = new Random();

    /**
     * A random level between a third of max and max, so the ring visibly moves while audio plays.
     */
    public int nextProgress(int max) {
        if (max <= 0) {
            return 0;
        }
        int min = max / 3;
        return min + random.nextInt(max - min + 1);
    }
}
