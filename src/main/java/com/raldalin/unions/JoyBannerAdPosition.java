package com.raldalin.unions;

/**
 * Banner positions. JoyAd4Unity.ShowBannerAd indexes values() with 0..8, so the order stays.
 */
public enum JoyBannerAdPosition {
	POS_LEFT_TOP, POS_MID_TOP, POS_RIGHT_TOP, POS_LEFT_MID, POS_MID_MID, POS_MID_RIGHT,
	/**
	 * Ordinal 7 is POS_MID_BOTTOM; ordinal 8 is POS_RIGHT_BOTTOM.
	 */
	POS_LEFT_BOTTOM, POS_MID_BOTTOM, POS_RIGHT_BOTTOM
}
