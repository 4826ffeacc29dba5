/*
 * Runs a CardsActivity's card animation callbacks: when the animation ends, it clears the
 * activity's running-animation flag and then refreshes the cards through
 * CardsActivity.refreshCards. The start and repeat callbacks change no state and only log. Each
 * callback wraps its logging in blocks that run only when Logger.debugEnabled is set. These blocks
 * build a tag and a message with TextHelper or TextCodec decode calls and hand them to Logger.
 */
package com.ixvano.android.docomo_market.ui;

import android.view.animation.Animation;
import logging.Logger;
import resources.TextHelper;
import text.TextCodec;

/**
 * カードアニメーションリスナ.
 */
class CardsAnimationListener implements Animation.AnimationListener {
    
    /**
     * The activity whose flag and cards are updated when the animation ends; it is set once in the
     * constructor and never replaced.
     */
    private final CardsActivity activity;
    
	/**
	 * コンストラクタ.
	 *
	 * @param activity カードアクティビティ
	 */
	CardsAnimationListener(final CardsActivity activity) {
	    super();
		this.activity = activity;
	}

	/**
	 * Only logs: a debug entry and then an error entry, each built from a decoded tag and message.
	 */
	@Override
	public void onAnimationStart(final Animation arg0) {
		// ログのタグとメッセージは実行時に復号される
		boolean debugEnabled = Logger.debugEnabled;
		// Starts at 1 and is overwritten with TextHelper.getKey() in the second block before it
		// picks that block's message source.
		int key = 1;
		// With divisor equal to the key, base * 2 % divisor is 0 for any nonzero key, so the tag
		// is decoded from the empty string with shift -110 rather than from the nested decode.
		if (debugEnabled) {
			int base;
			int divisor;
			int shift;
			if (Integer.parseInt("") != 0) {
				base = 1;
				divisor = 1;
				shift = 1;
			} else {
				base = TextHelper.getKey();
				divisor = base;
				shift = -110;
			}
			String tag = TextHelper.decode(shift,
					base * 2 % divisor == 0 ? ""
					: TextHelper.decode(81, ""));
			int flag;
			int messageShift;
			if (Integer.parseInt("") != 0) {
				flag = 12;
				messageShift = 1;
			} else {
				flag = 11;
				messageShift = -69;
			}
			int messageBase;
			int messageDivisor;
			int factor;
			if (flag != 0) {
				messageBase = TextHelper.getKey();
				messageDivisor = messageBase;
				factor = 3;
			} else {
				messageBase = 1;
				messageDivisor = 1;
				factor = 1;
			}
			Logger.debug(tag,
					TextHelper.decode(messageShift,
					messageBase * factor % messageDivisor != 0 ? TextHelper.decode(57, "")
					: ""));
		}
		// Error-level entry; its message shift is low + high, 88 + 121 = 209, and key takes the
		// fetched key so that key * 4 % messageDivisor selects the message source.
		if (debugEnabled) {
			int base;
			int divisor;
			int shift;
			if (Integer.parseInt("") != 0) {
				base = 1;
				divisor = 1;
				shift = 1;
			} else {
				base = TextHelper.getKey();
				divisor = base;
				shift = 4;
			}
			String tag = TextHelper.decode(shift, base * 2 % divisor == 0 ? "" : TextCodec.decode("", 99));
			int low;
			int high;
			int flag;
			if (Integer.parseInt("") != 0) {
				low = 0;
				high = 0;
				flag = 13;
			} else {
				flag = 14;
				low = 88;
				high = 121;
			}
			int messageDivisor;
			int messageShift;
			if (flag != 0) {
				messageDivisor = TextHelper.getKey();
				messageShift = low + high;
				key = messageDivisor;
			} else {
				messageDivisor = 1;
				messageShift = 1;
			}
			Logger.error(tag,
					TextHelper.decode(messageShift,
					key * 4 % messageDivisor != 0 ? TextCodec.decode("", 91)
					: ""));
		}
	}
	
	/**
	 * Logs, resets the animation flag, refreshes the cards, then logs again; the state change sits
	 * between the two logging blocks.
	 */
	@Override
	public void onAnimationEnd(final Animation arg0) {
		boolean debugEnabled = Logger.debugEnabled;
		// Fallback message source for the final Logger.error call when the remainder test comes
		// out zero.
		String empty = "";
		int key = 1;
		if (debugEnabled) {
			int base;
			int divisor;
			int shift;
			if (Integer.parseInt("") != 0) {
				base = 1;
				divisor = 1;
				shift = 1;
			} else {
				base = TextHelper.getKey();
				divisor = base;
				shift = 12;
			}
			String tag = TextHelper.decode(shift,
					base * 2 % divisor == 0 ? "" : TextCodec.decode("", 74));
			int flag;
			int messageShift;
			if (Integer.parseInt("") != 0) {
				flag = 9;
				messageShift = 1;
			} else {
				flag = 2;
				messageShift = 3;
			}
			int messageBase;
			int messageDivisor;
			int factor;
			if (flag != 0) {
				messageBase = TextHelper.getKey();
				messageDivisor = messageBase;
				factor = 2;
			} else {
				messageBase = 1;
				messageDivisor = 1;
				factor = 1;
			}
			Logger.debug(tag,
					TextHelper.decode(messageShift,
					messageBase * factor % messageDivisor != 0
					? TextCodec.decode("", 45)
					: ""));
		}

		CardsAnimationListener current;
			// The running flag is cleared before refreshCards is called, so the refresh runs with
			// the activity already marked as not animating.
			activity.setDuringAnimationRunFlag(false);
			current = this;
		// refreshCards is static and takes the activity explicitly, reached here through current,
		// which is this listener.
		CardsActivity.refreshCards(current.activity);

		// Trailing error-level entry; key is reassigned from TextHelper.getKey(), and with factor
		// 5 a nonzero key gives key * 5 % key = 0, so the message is decoded from empty.
		if (debugEnabled) {
			int base;
			int divisor;
			int shift;
			if (Integer.parseInt("") != 0) {
				base = 1;
				divisor = 1;
				shift = 1;
			} else {
				base = TextHelper.getKey();
				divisor = base;
				shift = -40;
			}
			String tag = TextHelper.decode(shift, base * 4 % divisor == 0 ? "" : TextCodec.decode("", 56));
			int flag;
			int messageShift;
			if (Integer.parseInt("") != 0) {
				flag = 10;
				messageShift = 1;
			} else {
				flag = 15;
				messageShift = 3;
			}
			int factor;
			int messageDivisor;
			if (flag != 0) {
				key = TextHelper.getKey();
				factor = 5;
				messageDivisor = key;
			} else {
				factor = 1;
				messageDivisor = 1;
			}
			Logger.error(tag, TextHelper.decode(messageShift, key * factor % messageDivisor != 0 ? TextCodec.decode("", 98) : empty));
		}
	}

	/**
	 * Only logs; these blocks use TextCodec.decode, whose argument order is (text, shift), the
	 * reverse of TextHelper.decode(shift, text).
	 */
	@Override
	public void onAnimationRepeat(final Animation arg0) {
		boolean debugEnabled = Logger.debugEnabled;
		if (debugEnabled) {
			int key = TextCodec.getKey();
			String tag;
			// For a nonzero key, key * 4 % key is 0, so the tag starts empty before it is decoded
			// with shift 115.
			if (key * 4 % key != 0) {
				tag = TextCodec.decode("", 122);
			} else {
				tag = "";
			}
			String decodedTag = Integer.parseInt("") == 0 ? TextCodec.decode(tag, 115) : tag;
			int messageKey = TextCodec.getKey();
			Logger.debug(decodedTag,
					TextCodec.decode(messageKey * 5 % messageKey != 0 ? TextCodec.decode("", 39)
					: "", 73));
		}
		// Error-level entry; in the decode branch the tag is re-decoded with shift 4 and flag
		// becomes 10, which selects the fetched key with factor 2 for the message test.
		if (debugEnabled) {
			int key = TextCodec.getKey();
			String tag;
			if (key * 2 % key == 0) {
				tag = "";
			} else {
				tag = TextCodec.decode("", 74);
			}
			int flag;
			if (Integer.parseInt("") != 0) {
				flag = 12;
			} else {
				tag = TextCodec.decode(tag, 4);
				flag = 10;
			}
			int messageKey;
			int messageDivisor;
			int factor;
			if (flag != 0) {
				messageKey = TextCodec.getKey();
				messageDivisor = messageKey;
				factor = 2;
			} else {
				messageKey = 1;
				messageDivisor = 1;
				factor = 1;
			}
			Logger.error(tag,
					TextCodec.decode(messageKey * factor % messageDivisor == 0 ? ""
					: TextHelper.decode(6, ""), 72));
		}
	}
}
