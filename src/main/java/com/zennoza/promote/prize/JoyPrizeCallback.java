package com.zennoza.promote.prize;

/**
 * Callback handed to AdunionIns.ShowPrize.
 */
public interface JoyPrizeCallback {
}
