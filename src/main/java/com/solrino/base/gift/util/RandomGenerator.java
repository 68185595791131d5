package com.solrino.base.gift.util;

import java.util.Random;

/**
 * Source of the random picks of the gift and avatar frame displays.
 */
public class RandomGenerator extends Random {
}
