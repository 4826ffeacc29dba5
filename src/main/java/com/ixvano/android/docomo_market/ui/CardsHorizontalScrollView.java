/*
 * A HorizontalScrollView that forwards each scroll position change to a single registered
 * OnScrollListener. onScrollChanged first lets the superclass handle the change. Then, if a
 * listener is set, it calls onScrolled with this view and the same left, top, oldLeft and oldTop
 * values. The listener field is the only shared state: setOnCardsHorizontalScrollViewListener
 * replaces it, and passing null stops forwarding. Each method also has logging blocks, gated by
 * Logger.debugEnabled, that decode a tag and a message through TextCodec or TextHelper before
 * calling Logger.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import logging.Logger;
import resources.TextHelper;
import text.TextCodec;

/**
 * スクロール変更をリスナに通知するHorizontalScrollView.
 */
public class CardsHorizontalScrollView extends HorizontalScrollView {
    
    /** リスナ. */
    private OnScrollListener listener = null;
    
    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param attribute 属性セット
     */
    public CardsHorizontalScrollView(final Context context, final AttributeSet attribute) {
        // Takes the (Context, AttributeSet) form that Android layout inflation uses, so the view
        // can be declared in layout XML.
        super(context, attribute);
        // ログのタグとメッセージは実行時に復号される
        boolean debugEnabled = Logger.debugEnabled;
        // The constructor only logs, first at debug level and then at error level; it sets no
        // listener.
        if (debugEnabled) {
            int key = TextCodec.getKey();
            String tag = TextCodec.decode(key * 2 % key == 0 ? ""
                    : TextHelper.decode(113, ""), 6);
            int messageKey = TextCodec.getKey();
            Logger.debug(tag,
                    TextCodec.decode(messageKey * 4 % messageKey != 0 ? TextCodec.decode("", 42)
                    : "", 94));
        }
        if (debugEnabled) {
            int key = TextCodec.getKey();
            String tag = TextCodec.decode(key * 2 % key == 0 ? "" : TextCodec.decode("", 71), -81);
            int messageKey = TextCodec.getKey();
            Logger.error(tag,
                    TextCodec.decode(messageKey * 4 % messageKey != 0 ? TextCodec.decode("", 56)
                    : "", 243));
        }
    }

    /**
     * Order matters: debug log, superclass handling, optional listener callback with a warn log,
     * then an error log.
     */
    @Override
    protected void onScrollChanged(final int left, final int top,
            final int oldLeft, final int oldTop) {
        // Read once, so all logging blocks in this call agree even if the logger flag changes
        // meanwhile.
        boolean debugEnabled = Logger.debugEnabled;
        // flag, factor and key feed only the last logging block. There flag becomes 9 and key is
        // fetched, and with factor 2 a nonzero key gives key * 2 % key = 0, so the message is
        // decoded from empty with shift 5.
        int flag = 8;
        int factor = 2;
        int key = 1;
        if(debugEnabled) {
            int firstKey = TextCodec.getKey();
            String tag;
            if (firstKey * 5 % firstKey == 0) {
                tag = "";
            } else {
                tag = TextHelper.decode(86, "");
            }
            int innerFlag;
            if (Integer.parseInt("") != 0) {
                innerFlag = 7;
            } else {
                tag = TextCodec.decode(tag, 2301);
                innerFlag = 8;
            }
            int messageKey;
            int messageDivisor;
            int messageFactor;
            if (innerFlag != 0) {
                messageKey = TextCodec.getKey();
                messageDivisor = messageKey;
                messageFactor = 2;
            } else {
                messageKey = 1;
                messageDivisor = 1;
                messageFactor = 1;
            }
            Logger.debug(tag, TextCodec.decode(messageKey * messageFactor % messageDivisor != 0 ? TextCodec.decode("", 16) : "", 1927));
        }
        int scrollTop;
        int scrollOldLeft;
        int scrollOldTop;
            scrollTop = top;
            scrollOldLeft = oldLeft;
            scrollOldTop = oldTop;
        // The superclass processes the change before the listener hears of it, so the listener
        // sees the view after default handling.
        super.onScrollChanged(left, scrollTop, scrollOldLeft, scrollOldTop);
        // With no listener registered, the scroll change is only logged.
        if(listener != null) {
            if(debugEnabled) {
                int firstKey = TextCodec.getKey();
                String tag;
                if (firstKey * 2 % firstKey == 0) {
                    tag = "";
                } else {
                    tag = TextHelper.decode(95, "");
                }
                int innerFlag;
                if (Integer.parseInt("") != 0) {
                    innerFlag = 13;
                } else {
                    tag = TextCodec.decode(tag, 3);
                    innerFlag = 11;
                }
                int messageKey;
                int messageDivisor;
                int messageFactor;
                if (innerFlag != 0) {
                    messageKey = TextCodec.getKey();
                    messageDivisor = messageKey;
                    messageFactor = 4;
                } else {
                    messageKey = 1;
                    messageDivisor = 1;
                    messageFactor = 1;
                }
                Logger.warn(tag,
                        TextCodec.decode(messageKey * messageFactor % messageDivisor == 0 ? ""
                        : TextHelper.decode(44, ""), 7));
            }
            // Passes the original parameters; the local copies above hold the same values, so the
            // listener gets exactly what the framework reported.
            listener.onScrolled(this, left, top, oldLeft, oldTop);
        }
        // Final error-level entry; the tag is built from an empty or nested-decoded string and
        // then decoded with shift -46 in the decode branch.
        if (debugEnabled) {
            int lastKey = TextCodec.getKey();
            String tag;
            if (lastKey * 3 % lastKey != 0) {
                tag = TextHelper.decode(121, "");
            } else {
                tag = "";
            }
            if (Integer.parseInt("") == 0) {
                tag = TextCodec.decode(tag, -46);
                flag = 9;
            }
            int messageDivisor;
            if (flag != 0) {
                key = TextCodec.getKey();
                messageDivisor = key;
            } else {
                messageDivisor = 1;
                factor = 1;
            }
            Logger.error(tag,
                    TextCodec.decode(key * factor % messageDivisor == 0 ? ""
                    : TextCodec.decode("", 52), 5));
        }
    }

    /**
     * setOnCardsHorizontalScrollViewListener.
     *
     * @param listener OnScrollListener.
     */
    public void setOnCardsHorizontalScrollViewListener(final OnScrollListener listener) {
        // Replaces any earlier listener, so only one receives callbacks; null turns forwarding
        // off.
        boolean debugEnabled = Logger.debugEnabled;
        // flag stays 2 unless the first branch of the second block runs, so the fetched key and
        // factor 3 decide the error message source; a nonzero key gives key * 3 % key = 0, so the
        // message is decoded from empty.
        int flag = 2;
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
                shift = 621;
            }
            String tag = TextHelper.decode(shift,
                    base * 5 % divisor != 0 ? TextHelper.decode(91, "") : "");
            int innerFlag;
            int messageShift;
            if (Integer.parseInt("") != 0) {
                innerFlag = 13;
                messageShift = 1;
            } else {
                innerFlag = 15;
                messageShift = 4;
            }
            int messageBase;
            int messageDivisor;
            int factor;
            if (innerFlag != 0) {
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
                    messageBase * factor % messageDivisor == 0 ? "" : TextHelper.decode(102, "")));
        }
        // The assignment sits between the debug and error log blocks; onScrollChanged reads this
        // field on each scroll.
        this.listener = listener;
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
                shift = -45;
            }
            int factor = 3;
            String tag = TextHelper.decode(shift,
                    base * 3 % divisor != 0 ? TextHelper.decode(35, "") : "");
            int messageShift;
            if (Integer.parseInt("") != 0) {
                flag = 14;
                messageShift = 1;
            } else {
                // Message shift for the error entry logged after the listener has been stored.
                messageShift = 168;
            }
            int messageDivisor;
            if (flag != 0) {
                key = TextHelper.getKey();
                messageDivisor = key;
            } else {
                messageDivisor = 1;
                factor = 1;
            }
            Logger.error(tag,
                    TextHelper.decode(messageShift,
                    key * factor % messageDivisor == 0 ? ""
                    : TextHelper.decode(54, "")));
        }
    }

    /**
     * CardsHorizontalScrollViewスクロール時にコールバックされます.
     */
    public interface OnScrollListener {
        /**
         * CardsHorizontalScrollViewスクロール時にコールバックされます.
         *
         * @param scrollView CardsHorizontalScrollView
         * @param left 表示可能範囲の左座標 ピクセル単位
         * @param top 表示可能範囲の上座標 ピクセル単位
         * @param oldLeft 変更前の表示可能範囲の左座標 ピクセル単位
         * @param oldTop 変更前の表示可能範囲の上座標 ピクセル単位
         */
        void onScrolled(CardsHorizontalScrollView scrollView,
                int left, int top, int oldLeft, int oldTop);
    }
}
