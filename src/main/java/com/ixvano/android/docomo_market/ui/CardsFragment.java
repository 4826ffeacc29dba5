/*
 * Builds a horizontally scrolling row of cards from ServiceManager card data plus one trailing
 * favorites card, rebuilding the row on every onResume and tearing it down in onPause. Each card's
 * DragViewListener tells a downward flick, which toggles the favorite state, from a plain tap,
 * which runs the TapEventListener that a tap area stored when touched. Layout, scroll and
 * configuration changes run checkDisplayState, which records display flags and creates or removes
 * CardVideoView players as video cards enter or leave the screen. Thumbnails and movies arrive
 * through GetCardResourceTask callbacks. The host activity holds the animation and
 * simultaneous-tap flags that block overlapping actions.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.DmenuApplication.TrackerName;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.service.CardData;
import com.ixvano.android.docomo_market.service.CeilingMessageService;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the scroll listener so that CardsHorizontalScrollView reports every horizontal scroll
 * to onScrolled; the registration happens in onCreateView, so scroll callbacks only arrive once a
 * view has been created.
 */
public class CardsFragment extends Fragment
        implements CardsHorizontalScrollView.OnScrollListener {

    // ログ用
    private static final String TAG = "CardsFragment";

    // カード位置の配列サイズ
    private static final int CARD_LOCATION_ARRAY_SIZE = 2;

    // スクロールに対する移動量の大きさ 値が大きいほどゆっくり移動する
    private float mDragMoveRateCard = 0;

    // スクロール量（矢印）
    private static final int DRAG_MOVE_RATE_ARROW = 12;

    // タップの範囲
    private int mTapRange = 0;

    // フリックの範囲
    private int mFlickRange = 0;

    // 実行待ちのタップイベント
    private TapEventListener mTapEventListener = null;

    // 動画再生対象の最大数
    private static final int PLAYBACK_TARGET_COUNT_MAX = 4;

    // カードコンテナ
    private LinearLayout mCardsListContainer = null;

    // 端末の画面幅
    private int mScreenWidth = 0;

    // カードデータ
    private List<CardData> mCardDataList = null;

    // 親Activity
    private OnFragmentInteractionListener mListener = null;

    // ServiceManager
    private ServiceManager mServiceManager = null;

    // GuideView
    private View mGuideView = null;

    // カードの配列
    private ArrayList<View> mCardItems = null;

    // Animation動作中かどうか
    private boolean mIsAnimationExecution = false;

    // スクロール位置
    private int mScrollX = 0;

    // スクロール位置の復元待ちかどうか
    private boolean mIsScrollX = false;

    // Guide閉じる(アニメーション前:不透明度)
    private static final float CLOSE_GUIDE_ANIMATION_FROM_ALPHA = 1f;
    // Guide閉じる(アニメーション前:拡大率(x))
    private static final float CLOSE_GUIDE_ANIMATION_FROM_X = 1f;
    // Guide閉じる(アニメーション前:拡大率(y))
    private static final float CLOSE_GUIDE_ANIMATION_FROM_Y = 1f;
    // Guide閉じる(アニメーション後:不透明度)
    private static final float CLOSE_GUIDE_ANIMATION_TO_ALPHA = 0f;
    // Guide閉じる(アニメーション後:拡大率(x))
    private static final float CLOSE_GUIDE_ANIMATION_TO_X = 0f;
    // Guide閉じる(アニメーション後:拡大率(y))
    private static final float CLOSE_GUIDE_ANIMATION_TO_Y = 0f;
    // Guide閉じる(基準点:拡大率(x))
    private static final float CLOSE_GUIDE_ANIMATION_PIVOT_X = 2f;
    // Guide閉じる(実行時間)
    private static final long CLOSE_GUIDE_ANIMATION_DURATION = 200L;

    // Guide表示(アニメーション前:不透明度)
    private static final float SHOW_GUIDE_ANIMATION_FROM_ALPHA = 0f;
    // Guide表示(アニメーション前:拡大率(x))
    private static final float SHOW_GUIDE_ANIMATION_FROM_X = 0f;
    // Guide表示(アニメーション前:拡大率(y))
    private static final float SHOW_GUIDE_ANIMATION_FROM_Y = 0f;
    // Guide表示(アニメーション後:不透明度)
    private static final float SHOW_GUIDE_ANIMATION_TO_ALPHA = 1f;
    // Guide表示(アニメーション後:拡大率(x))
    private static final float SHOW_GUIDE_ANIMATION_TO_X = 1f;
    // Guide表示(アニメーション後:拡大率(y))
    private static final float SHOW_GUIDE_ANIMATION_TO_Y = 1f;
    // Guide表示(基準点:拡大率(x))
    private static final float SHOW_GUIDE_ANIMATION_PIVOT_X = 2f;
    // Guide表示(実行時間)
    private static final long SHOW_GUIDE_ANIMATION_DURATION = 200L;

    // カード表示(アニメーション前: 開始X)
    private static final float SHOW_CARDS_ANIMATION_FROM_X_VALUE = 0f;
    // カード表示(アニメーション前: 開始Y)
    private static final float SHOW_CARDS_ANIMATION_FROM_Y_VALUE = 1f;
    // カード表示(アニメーション後: 終了X)
    private static final float SHOW_CARDS_ANIMATION_TO_X_VALUE = 0f;
    // カード表示(アニメーション後: 終了Y)
    private static final float SHOW_CARDS_ANIMATION_TO_Y_VALUE = 0f;

    // 既読ボタン(アニメーション前:拡大率(x))
    private static final float HIDE_FAVORITE_ICON_ANIMATION_FROM_X = 1f;
    // 既読ボタン(アニメーション前:拡大率(y))
    private static final float HIDE_FAVORITE_ICON_ANIMATION_FROM_Y = 1f;
    // 既読ボタン(アニメーション後:拡大率(x))
    private static final float HIDE_FAVORITE_ICON_ANIMATION_TO_X = 0f;
    // 既読ボタン(アニメーション後:拡大率(y))
    private static final float HIDE_FAVORITE_ICON_ANIMATION_TO_Y = 0f;
    // 既読ボタン(基準点:拡大率(x))
    private static final float HIDE_FAVORITE_ICON_ANIMATION_PIVOT_X = 2f;
    // 既読マーク(基準点:拡大率(y))
    private static final float HIDE_FAVORITE_ICON_ANIMATION_PIVOT_Y = 2f;
    // 既読ボタン(実行時間)
    private static final long HIDE_FAVORITE_ICON_ANIMATION_DURATION = 200L;

    // カード非表示(アニメーション前: 開始X)
    private static final float HIDE_CARDS_ANIMATION_FROM_X_VALUE = 0f;
    // カード非表示(アニメーション前: 開始Y)
    private static final float HIDE_CARDS_ANIMATION_FROM_Y_VALUE = 0f;
    // カード非表示(アニメーション後: 終了X)
    private static final float HIDE_CARDS_ANIMATION_TO_X_VALUE = 0f;
    // カード非表示(アニメーション後: 終了Y)
    private static final float HIDE_CARDS_ANIMATION_TO_Y_VALUE = 1f;
    // カード非表示(アニメーション前：ALPHA)
    private static final float HIDE_CARDS_ANIMATION_FROM_ALPHA = 1f;
    // カード非表示(アニメーション後：ALPHA)
    private static final float HIDE_CARDS_ANIMATION_TO_ALPHA = 0f;
    // カード非表示(実行時間)
    private static final long HIDE_CARDS_ANIMATION_DURATION = 300L;

    // 既読ボタン(アニメーション前:拡大率(x))
    private static final float SHOW_FAVORITE_ICON_ANIMATION_FROM_X = 0f;
    // 既読ボタン(アニメーション前:拡大率(y))
    private static final float SHOW_FAVORITE_ICON_ANIMATION_FROM_Y = 0f;
    // 既読ボタン(アニメーション後:拡大率(x))
    private static final float SHOW_FAVORITE_ICON_ANIMATION_TO_X = 1f;
    // 既読ボタン(アニメーション後:拡大率(y))
    private static final float SHOW_FAVORITE_ICON_ANIMATION_TO_Y = 1f;
    // 既読ボタン(基準点:拡大率(x))
    private static final float SHOW_FAVORITE_ICON_ANIMATION_PIVOT_X = 2f;
    // 既読マーク(基準点:拡大率(y))
    private static final float SHOW_FAVORITE_ICON_ANIMATION_PIVOT_Y = 2f;
    // 既読ボタン(実行時間)
    private static final long SHOW_FAVORITE_ICON_ANIMATION_DURATION = 200L;
    // 既読ボタン(開始時間)
    private static final long SHOW_FAVORITE_ICON_ANIMATION_START_OFFSET = 300L;

    // 日付のフォーマット(既読時間)
    private static final String DATE_FORMAT_LATER_DATE = "yyyyMMddHHmmss";

    // マスクビュー（アニメーション前：開始Ｘ）
    private static final float SHOW_MASK_VIEW_ANIMATION_FROM_X_VALUE = 0f;
    // マスクビュー（アニメーション前:開始Y）
    private static final float SHOW_MASK_VIEW_ANIMATION_FROM_Y_VALUE = 1f;
    // マスクビュー（アニメーション後:終了X）
    private static final float SHOW_MASK_VIEW_ANIMATION_TO_X_VALUE = 0f;
    // マスクビュー（アニメーション後:終了Y）
    private static final float SHOW_MASK_VIEW_ANIMATION_TO_Y_VALUE = 0f;
    // マスクビュー（アニメーション前:ALPHA）
    private static final float SHOW_MASK_VIEW_ANIMATION_FROM_ALPHA = 0f;
    // マスクビュー（アニメーション後:ALPHA）
    private static final float SHOW_MASK_VIEW_ANIMATION_TO_ALPHA = 1f;
    // マスクビュー（実行時間）
    private static final long SHOW_MASK_VIEW_ANIMATION_DURATION = 500L;

    // マスクビュー（アニメーション前：開始Ｘ）
    private static final float HIDE_MASK_VIEW_ANIMATION_FROM_X_VALUE = 0f;
    // マスクビュー（アニメーション前:開始Y）
    private static final float HIDE_MASK_VIEW_ANIMATION_FROM_Y_VALUE = 0f;
    // マスクビュー（アニメーション後:終了X）
    private static final float HIDE_MASK_VIEW_ANIMATION_TO_X_VALUE = 0f;
    // マスクビュー（アニメーション後:終了Y）
    private static final float HIDE_MASK_VIEW_ANIMATION_TO_Y_VALUE = 1f;
    // マスクビュー（アニメーション前:ALPHA）
    private static final float HIDE_MASK_VIEW_ANIMATION_FROM_ALPHA = 1f;
    // マスクビュー（アニメーション後:ALPHA）
    private static final float HIDE_MASK_VIEW_ANIMATION_TO_ALPHA = 0f;
    // マスクビュー（実行時間）
    private static final long HIDE_MASK_VIEW_ANIMATION_DURATION = 500L;
    /**
     * Delay before the mask fade starts in startHideMaskViewAnimation. With the 500 ms duration,
     * the mask is fully hidden about 2500 ms after the call, so it stays readable for two seconds
     * after playback starts.
     */
    private static final long HIDE_MASK_VIEW_ANIMATION_START_OFFSET = 2000L;

    // カードアニメーション(開始時間)
    private static final int START_OFFSET_CARD_ANIMATION = 60;

    // カードアニメーション(実行時間)
    private static final long DURATION_MILLS_FOR_CARD_ANIMATION = 300L;

    // 日付のフォーマット(push日時)
    private static final String DATE_FORMAT_PUSH_DATE = "yyyyMMddHHmm";

    // 日付のフォーマット(日付比較用)
    private static final String DATE_FORMAT_PUSH_COMPARE = "yyyyMMdd";

    // 日付のフォーマット(push期日 表示用)
    private static final String DATE_FORMAT_PUSH_TIME = "H:mm";
    /**
     * Month/day pattern that parsePushDate uses when the push did not happen on the current day;
     * same-day pushes use the H:mm pattern instead.
     */
    private static final String DATE_FORMAT_PUSH_MONTH = "MM/dd";

    // タップされた領域の情報を保持し、タップイベントを実行する
    private class TapEventListener {

        // ログ
        private static final String TAG = "TapEventListener";

        /**
         * The tap type picks the branch of executeTapEvent: the video type toggles or loads the
         * card's player, and the two text types open url1 or url2 with the matching text for
         * analytics.
         */
        public static final int TAP_TYPE_VIDEO = 0;
        public static final int TAP_TYPE_TEXT1 = 1;
        public static final int TAP_TYPE_TEXT2 = 2;
        /**
         * mIndex is both the position in mCardDataList and the Integer tag set on the card's
         * container in createCards, so it locates the data and the views of one card.
         */
        private int mIndex = 0;
        private CardData mCardData = null;
        private int mTapType = TAP_TYPE_VIDEO;
        /**
         * Instances are made by the onTouch listeners of the tap and video areas and parked in
         * mTapEventListener; nothing runs until DragViewListener sees ACTION_UP without a drag and
         * calls executeTapEvent.
         */
        public TapEventListener(int index, CardData cardData, int tapType) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "TapEventListener()" +
                        " index:" + index +
                        " tapType:" + tapType);
            }
            mIndex = index;
            mCardData = cardData;
            mTapType = tapType;
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "TapEventListener()");
            }
        }

        // タップイベントを実行する
        public void executeTapEvent() {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "executeTapEvent()");
            }

            // If the host reports that an earlier action is still running, the tap is dropped so
            // that two screens or players cannot be started by overlapping touches.
            if (executeIsActivePreviousAction()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "ActivePreviousAction.");
                }
                return;
            }

            // The flag raised here is cleared in this class only on the failure paths of the
            // switch and in the player's prepare and pause callbacks. A successful browser launch
            // leaves it set.
            executeSetSimultaneousTapFlag(true);

            // An unknown tap type reaches the default branch, which releases the flag at once
            // because no action was started.
            switch (mTapType) {
                case TAP_TYPE_VIDEO:
                    startVideoTap();
                    break;
                case TAP_TYPE_TEXT1:
                    startBrowser(mCardData.getUrl1(), mCardData.getText1());
                    break;
                case TAP_TYPE_TEXT2:
                    startBrowser(mCardData.getUrl2(), mCardData.getText2());
                    break;
                default:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.error(TAG,"TapArea is invalid.");
                    }
                    executeSetSimultaneousTapFlag(false);
                    break;
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "executeTapEvent()");
            }
        }

        // ブラウザを起動する
        private void startBrowser(String strUri, String text) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "startBrowser()" +
                        " strUri:" + strUri);
            }

            // Push通知既読マーク処理、フラグを立てる
            startSetCardOperationTapFlag(mCardData);

            // GA送信
            Tracker tracker = ((DmenuApplication)
                    getActivity().getApplication()).getTracker(
                    TrackerName.APP_TRACKER);
            // The event carries the link URL, its parameters and its domain, as split by Utility,
            // together with the tapped text and the card id, in numbered custom dimensions. The
            // same values are repeated in the debug trace below.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Cards")
                    .setAction("Click")
                    .setLabel("Card")
                    .setCustomDimension(16, Utility.getLinkUrl(strUri))
                    .setCustomDimension(17, Utility.getLinkParameter(strUri))
                    .setCustomDimension(18, Utility.getDomainName(strUri))
                    .setCustomDimension(15, text)
                    .setCustomDimension(2, "" + mCardData.getCardId())
                    .build());
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace("GA log", "Category: Cards");
                DcmLog.trace("GA log", "Action: Click");
                DcmLog.trace("GA log", "Label: Card");
                DcmLog.trace("GA log", "CustomDimension16: " + Utility.getLinkUrl(strUri));
                DcmLog.trace("GA log", "CustomDimension17: " + Utility.getLinkParameter(strUri));
                DcmLog.trace("GA log", "CustomDimension18: " + Utility.getDomainName(strUri));
                DcmLog.trace("GA log", "CustomDimension15: " + text);
                DcmLog.trace("GA log", "CustomDimension2: " +  mCardData.getCardId());
            }

            // startSetCardOperationTapFlag has already run by this point, so the tap is recorded
            // even when no browser can be started. A false result releases the simultaneous-tap
            // flag so that later taps are accepted again.
            if (!Utility.startBrowser(getActivity(), strUri)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"No browser.");
                }
                executeSetSimultaneousTapFlag(false);
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "startBrowser()");
            }
        }

        // 動画カードのタップイベントを実行する
        private void startVideoTap() {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "startVideoTap()");
            }

            // 動画ビューがあり、再生しているかチェックする
            CardVideoView cardVideoView = (CardVideoView) mCardsListContainer.
                    findViewWithTag(mIndex).findViewById(R.id.videoArea).findViewWithTag(mIndex);
            // The player lookup relies on displayVideoData tagging the CardVideoView with the same
            // index as its card container, and it searches only inside videoArea so that the
            // container itself, which carries the same tag, is not returned.
            CardData cardData = mCardDataList.get(mIndex);

            if (cardVideoView != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"VideoView is exists.");
                }

                // フル動画カードの場合の処理
                if (cardData.getCardType() == 6) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "CardType is VIDEO_FULL.");
                        DcmLog.debug(TAG, "pauseFlag is " + cardData.isPauseFlag());
                    }

                    // For the full-size video layout, the mask state follows the state before the
                    // toggle: a paused card is about to play, so the mask fades away, and a
                    // playing card is about to pause, so the mask slides back in.
                    if (cardData.isPauseFlag()) {
                        startHideMaskViewAnimation(mIndex);
                    } else {
                        startShowMaskViewAnimation(mIndex);
                    }
                }

                // Play and pause are left to the player; its results come back through the
                // listener built in displayVideoData, which updates pauseFlag and clears the
                // simultaneous-tap flag.
                cardVideoView.onTapMediaPlayer();
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"VideoView is not exists.");
                }

                // Webから再読み込み
                startGetCardResourceMovieTask(cardData.getMovieUrl(), mIndex);
                // Without a player, the tap starts a fresh movie download. The flag is released
                // right away because no player callback will answer this tap; when the download
                // finishes, its callback may create the player.
                executeSetSimultaneousTapFlag(false);
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "startVideoTap()");
            }
        }
    }

    /**
     * @return a new instance of CardsFragment.
     */
    public static CardsFragment newInstance  (){
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "newInstance");
        }

        // インスタンス生成
        CardsFragment fragment = new CardsFragment();

        // フラグメント引数のインスタンスを生成
        Bundle args = new Bundle();
        // The argument bundle is empty and nothing in this class reads it back; all state comes
        // from ServiceManager and the saved instance state.
        fragment.setArguments(args);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "newInstance");
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreate");
        }
        super.onCreate(savedInstanceState);

        // When the fragment is recreated, the saved animation flag is always false, because
        // onSaveInstanceState writes false, so a restored fragment skips the entrance animation. A
        // fresh fragment sets the flag to true, so the first createCards slides the cards in. The
        // scroll position is restored in the same way. The display width is read here because
        // checkDisplayState needs it before any layout pass.
        if (null != savedInstanceState) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "savedInstanceState is not null.");
            }

            // Animation状態の復元
            mIsAnimationExecution = savedInstanceState.
                    getBoolean("KEY_ANIMATION_EXECUTION_FLAG");

            // スクロール位置の復元
            mScrollX = savedInstanceState.getInt("KEY_CARDS_SCROLL_POSITION", 0);

        } else {
            // Animation状態の初期化
            mIsAnimationExecution = true;

            // スクロール位置の初期化
            mScrollX = 0;
        }

        // ServiceManagerクラスの取得
        mServiceManager = ServiceManager.getInstance(
                getActivity().getApplicationContext());

        // 表示領域の横幅の取得
        getDisplayWidth();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"onCreateView");
        }

        // ガイドViewの生成
        createGuideView();

        // レイアウトの取得
        View rootView = inflater.inflate(R.layout.fragment_cards, container, false);

        // カード一覧の取得
        CardsHorizontalScrollView listener = rootView.findViewById(R.id.cardsHorizontalScrollView);
        // createGuideView has already run by this point and looks up views in the activity's own
        // layout, so the activity content must exist before onCreateView. The scroll view then
        // reports every scroll back through onScrolled.
        listener.setOnCardsHorizontalScrollViewListener(this);

        // カードコンテナの取得
        mCardsListContainer = rootView.findViewById(R.id.cardsListContainer);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"onCreateView");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"onResume");
        }
        super.onResume();

        // Marks the scroll restore as pending. If onPause runs before the posted scrollTo below,
        // it keeps the saved mScrollX instead of reading the position of a row that has not been
        // scrolled yet.
        mIsScrollX = true;

        // GA送信（スクリーン）
        Tracker tracker = ((DmenuApplication)getActivity().getApplication()).
                getTracker(TrackerName.APP_TRACKER);
        // Sends a screen-view hit each time the fragment resumes, so each return to this screen
        // counts as a new view.
        tracker.setScreenName("Cards");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // 閾値のセット
        initThreshold();

        // カードデータの生成
        mCardDataList = mServiceManager.getCardDataInfo(0);

        // カードの配列の生成
        mCardItems = new ArrayList<>();

        // カードの生成
        createCards();

        // 描画完了
        mCardsListContainer.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself after its first call, so the visibility check and the
            // report notification task run once per onResume, after the freshly built cards have
            // positions.
            @Override
            public void onGlobalLayout() {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onGlobalLayout");
                }

                // 表示状態のチェックをおこなう
                checkDisplayState();

                // 通知処理
                Activity activity = getActivity();
                if (null != activity && activity instanceof CardsActivity) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "Activity is exist.");
                    }
                    ((CardsActivity) activity).startAnalysisReportNotificationTask();
                }

                mCardsListContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onGlobalLayout");
                }
            }
        });

        // Cardsの表示位置復元
        CardsHorizontalScrollView ownView =
                getActivity().findViewById(R.id.cardsHorizontalScrollView);
        // The scroll restore is posted so that it runs after the rebuilt row has been laid out; an
        // earlier scrollTo would be limited by a container that has no width yet.
        ownView.post(new Runnable() {
            public void run() {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "run()");
                }
                // The posted runnable can run after the fragment has been detached, in which case
                // getActivity returns null and the restore is skipped, leaving mIsScrollX true.
                if (null != getActivity()) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "scrollTo");
                    }
                    CardsHorizontalScrollView ownView =
                            getActivity().findViewById(R.id.cardsHorizontalScrollView);
                    ownView.scrollTo(mScrollX, 0);
                    mIsScrollX = false;
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "run()");
                }
            }
        });

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"onResume");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onSaveInstanceState()");
        }
        // The animation flag is saved as false regardless of its current value, so recreation
        // never replays the entrance animation. The saved scroll is the value from the latest
        // onPause or restore, not a fresh reading.
        super.onSaveInstanceState(outState);

        // Animation状態の保存
        outState.putBoolean("KEY_ANIMATION_EXECUTION_FLAG", false);

        // コンテナのスクロール位置の記憶
        outState.putInt("KEY_CARDS_SCROLL_POSITION", mScrollX);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onSaveInstanceState()");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onConfigurationChanged()");
        }
        // The width is read again so that the on-screen tests in checkDisplayState use the new
        // window size after a rotation or resize.
        super.onConfigurationChanged(configuration);

        // 表示領域の横幅の取得
        getDisplayWidth();

        // チェック処理
        checkDisplayState();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onConfigurationChanged()");
        }
    }

    // 閾値のセット
    private void initThreshold() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "initThreshold()");
        }

        // Divisor for the card's vertical drag in ACTION_MOVE. With a rate of 3.0, a 30 px finger
        // move shifts the card by round(30 / 3.0) = 10 px, so larger values make the card lag
        // further behind the finger.
        mDragMoveRateCard = Configure.getDragSpeedThreshold(getActivity());
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "initThreshold() mDragMoveRateCard:" + mDragMoveRateCard);
        }

        // Per-event movement in pixels above which a touch counts as a drag and no longer as a
        // tap; the value is converted from the configured dp value by Utility.
        mTapRange = Utility.convertDpi2Pixel(getActivity(),
                Configure.getCardTapThreshold(getActivity()));
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "initThreshold() mTapRange:" + mTapRange);
        }

        // Downward card travel in pixels that ACTION_UP must exceed before the gesture toggles the
        // favorite state.
        mFlickRange = Utility.convertDpi2Pixel(getActivity(),
                Configure.getReadLaterRegistrationThreshold(getActivity()));
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "initThreshold() mFlickRange:" + mFlickRange);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "initThreshold()");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onPause()");
        }

        // When the posted scroll restore has already run, the live scroll position is stored for
        // the next onResume; otherwise the restored value is kept unchanged.
        if (!mIsScrollX) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onPause() mIsScrollX is " + mIsScrollX);
            }
            CardsHorizontalScrollView ownView =
                    getView().findViewById(R.id.cardsHorizontalScrollView);
            mScrollX = ownView.getScrollX();
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onPause() mScrollX is " + mScrollX);
            }
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onPause() mIsScrollX is " + mIsScrollX);
            }
        }

        for (int i = 0; i < mCardDataList.size(); i++) {

            CardData cardData = mCardDataList.get(i);
            View cardView = mCardsListContainer.findViewWithTag(i);

            // Only layouts with a thumbnail ImageView hold a bitmap. The drawable is detached
            // before the bitmap is recycled so that the ImageView never draws a recycled bitmap,
            // and the reference in CardData is cleared so that the same bitmap is not recycled
            // twice.
            if (null != cardView.findViewById(R.id.thumbnailImg)) {
                // サムネイルのImageView解放
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Remove thumbnail index :" + i);
                }
                ((ImageView) cardView.findViewById(R.id.thumbnailImg)).setImageDrawable(null);
                if (null != cardData.getThumbnailBitmap()) {
                    cardData.getThumbnailBitmap().recycle();
                    cardData.setThumbnailBitmap(null);
                }
            }
        }
        // The list is nulled before the views are removed. checkDisplayState and
        // onMediaPlayerRemoved test it for null, so callbacks that arrive during or after the
        // teardown do nothing. onResume rebuilds both the list and the views.
        mCardDataList = null;
        // Removing every container discards the card views, players and listeners. The next
        // onResume inflates everything again from new card data.
        mCardsListContainer.removeAllViews();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onPause()");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onAttach(Activity)");
        }
        super.onAttach(activity);

        // アタッチ先の親Activityをリスナ登録する
        if (Build.VERSION.SDK_INT < 23) {
            // On API levels below 23 the activity is cast here as well; the Context overload below
            // performs the same cast, so a host that lacks the interface fails with
            // ClassCastException on either path.
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                DcmLog.error(TAG, "onAttach()" +
                                "must implement OnFragmentInteractionListener");
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onAttach(Activity)");
        }
    }

    @Override
    public void onAttach(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onAttach(Context)");
        }
        super.onAttach(context);

        // アタッチ先の親Activityをリスナ登録する
        try {
            // mListener is the only link to the host. All execute helpers, the task callbacks and
            // the favorite button update check it for null, so they do nothing while it is unset.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            DcmLog.error(TAG, "onAttach()" +
                    "must implement OnFragmentInteractionListener");
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onAttach(Context)");
        }
    }

    @Override
    public void onDetach() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onDetach");
        }

        super.onDetach();
        // After detach, mListener is null, so executeIsActivePreviousAction returns false and flag
        // updates are silently skipped.
        mListener = null;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onDetach");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onActivityResult()");
        }

        // Only the article view request code is recognised, and it is only logged; returning from
        // that screen changes no card state here, because onResume rebuilds the row anyway.
        super.onActivityResult(requestCode, resultCode, data);
        // 2: ArticleViewの呼び出し
        if (requestCode == Const.ACTIVITY_REQUEST_ARTICLE_VIEW) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "requestCode is ArticleView.");
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onActivityResult()");
        }
    }

    // 表示領域の横幅の取得
    private void getDisplayWidth() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getDisplayWidth()");
        }

        // 現在の表示の状態を取得
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        // 表示領域の高さと横幅を取得
        Point p = new Point();
        display.getSize(p);
        // Width in pixels of the default display. It serves as the right edge in both on-screen
        // tests, so it must be refreshed whenever the window size changes.
        mScreenWidth = p.x;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getDisplayWidth()");
        }
    }

    // ヘルプ表示.背景は透明、線および吹き出しの枠線、「×」ボタン作成.
    // ダイアログとしてカード上に被さるように表示する
    // 閉じるボタンの設定、ＧＡ送信も本メソッド内で行う.
    private void createGuideView() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createGuideView()");
        }
        // フラグを確認し、チェックが入っていなければ
        // ガイド画面を表示しない
        if (Configure.getGuideDialogFlag(getActivity()) != 1) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "GuideDialogFlag is true.");
            }
            return;
        }

        // メインのレイアウトを格納するrelativeLayoutを取得.
        RelativeLayout relativeLayout =
                getActivity().findViewById(R.id.cardsActivityRoot);

        // ガイドのレイアウトを生成する
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The guide is inflated with the activity root as parent so that it gets RelativeLayout
        // parameters, but it is attached to guideContainer further down; the inflate itself does
        // not attach it.
        mGuideView = inflater.inflate(R.layout.guide,
                relativeLayout, false);

        // 吹き出しを表示する位置をDimenをもとに下シフトさせる.
        // カード高さ＋カード余白＋吹き出しmargin
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.card_height)
                + getResources().getDimensionPixelSize(R.dimen.card_bottom_margin)
                + getResources().getDimensionPixelSize(R.dimen.guide_background_bottom_margin);
        // The bubble is pushed up by the card height, the card bottom margin and its own margin
        // added together, so it sits just above the row of cards whatever those dimensions are.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)mGuideView.findViewById(
                        R.id.guideArea).getLayoutParams();
        params.bottomMargin = bottomMargin;

        //ガイドの閉じるボタンに対するイベントリスナの設定.
        mGuideView.findViewById(R.id.guideCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "createGuideView#onClick");
                }

                // The close button respects the same simultaneous-action guard as card taps. The
                // flag is lowered again right after closeGuideView returns, while the close
                // animation is still running; the animation has its own flag.
                if (executeIsActivePreviousAction()) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "ActivePreviousAction.");
                    }
                    return;
                }

                executeSetSimultaneousTapFlag(true);

                // Closing with removal saves the guide flag as 0 and removes the view, so the
                // guide is not created again on later visits.
                closeGuideView(true);
                executeSetSimultaneousTapFlag(false);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "createGuideView#onClick");
                }
            }
        });

        //ガイドのコンテナに今回作成するviewを追加する.
        relativeLayout =
                relativeLayout.findViewById(R.id.guideContainer);
        // Each creation adds one guide view and sends one Show event, which happens on every
        // onCreateView while the guide flag is 1.
        relativeLayout.addView(mGuideView);

        // GA送信（イベント）
        Tracker tracker = ((DmenuApplication)getActivity().getApplication()).
                getTracker(TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Cards").setAction("Show").setLabel("HelpMessage")
                .build());

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createGuideView()");
        }
    }

    // ヘルプを表示
    public void showGuideView() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "showGuideView()");
        }

        // フラグを確認し、チェックが無ければ
        // ガイド画面を表示しない
        if (Configure.getGuideDialogFlag(getActivity()) != 1) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "showGuideView() GuideDialogFlag is false.");
            }
            return;
        }

        // インスタンスの状態をチェック
        if (null == mGuideView) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "showGuideView() GuideDialogFlag is false.");
            }
            return;
        }

        // すでに表示状態の場合
        // ガイド画面を表示しない
        if (mGuideView.getVisibility() == View.VISIBLE) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "showGuideView() GuideDialogFlag is visible.");
            }
            return;
        }

        // Nougat以上のチェック
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android Nougatの処理
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,
                        "Android OS is" + Build.VERSION.SDK_INT);
            }
            // On API 24 and above, the guide is not shown in multi-window mode;
            // onMultiWindowModeChanged later switches its visibility when the mode changes.
            if (getActivity().isInMultiWindowMode()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"inMultiWindowMode.");
                }
                return;
            }
        }

        // Animation中のフラグをセット
        executeSetDuringAnimationRunFlag(true);

        // Measuring first gives usable sizes for the scale pivot even if the guide has not yet
        // been laid out, where getMeasuredWidth would otherwise be 0.
        mGuideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //アニメーションは透過+拡大縮小(下部中央を支点)
        AlphaAnimation animationA = new AlphaAnimation(SHOW_GUIDE_ANIMATION_FROM_ALPHA,
                SHOW_GUIDE_ANIMATION_TO_ALPHA);
        // The pivot is the bottom centre of the guide: for a guide measured at 400 × 200 px, the
        // pivot is (400 / 2, 200) = (200, 200), so the bubble grows out of the point just above
        // the cards.
        ScaleAnimation animationS = new ScaleAnimation(
                SHOW_GUIDE_ANIMATION_FROM_X, SHOW_GUIDE_ANIMATION_TO_X,
                SHOW_GUIDE_ANIMATION_FROM_Y, SHOW_GUIDE_ANIMATION_TO_Y,
                mGuideView.getMeasuredWidth() / SHOW_GUIDE_ANIMATION_PIVOT_X,
                mGuideView.getMeasuredHeight());
        AnimationSet animation = new AnimationSet(true);
        animation.setDuration(SHOW_GUIDE_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        // fillAfter keeps the final, fully opaque and full-size state after the animation ends,
        // instead of snapping back to the start values.
        animation.setFillAfter(true);
        animation.addAnimation(animationA);
        animation.addAnimation(animationS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "showGuideView#onAnimationStart()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "showGuideView#onAnimationStart()");
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "showGuideView#onAnimationEnd()");
                }
                // Lowers the host's animation-run flag that was raised before the animation
                // started, so taps blocked during the show animation are allowed again.
                executeSetDuringAnimationRunFlag(false);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "showGuideView#onAnimationEnd()");
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "showGuideView#onAnimationRepeat()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "showGuideView#onAnimationRepeat()");
                }
            }
        });
        // The view is made visible before the animation starts, so the first frame is drawn at
        // alpha 0 and scale 0 rather than as a flash of the full guide.
        mGuideView.setVisibility(View.VISIBLE);

        // 古いAnimationをクリア
        mGuideView.clearAnimation();
        mGuideView.startAnimation(animation);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "showGuideView()");
        }
    }

    // 他画面へ遷移する前に呼ばれる: 非活性化でガイドを閉じる (お気に入りカードのクリック時と同じ)
    public void setActive(final boolean active) {
        // Only deactivation does anything: the guide closes without removal, so it can be shown
        // again on a later visit.
        if (!active) {
            closeGuideView(false);
        }
    }

    // ガイドを非表示にする
    // 処理は「非表示」にするだけだが、非表示に際しアニメーションを行う
    // ガイド表示設定フラグと共にガイドViewの破棄も行う
    public void closeGuideView(final boolean isRemove) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "closeGuideView()");
        }
        // ガイド表示の設定フラグを見て無かったら処理しない
        if (Configure.getGuideDialogFlag(getActivity()) != 1) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "GuideDialogFlag is true.");
            }
            return;
        }

        // Both early returns leave the host's animation flag untouched, since no animation is
        // started.
        if (null == mGuideView) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "closeGuideView() mGuideView is null.");
            }
            return;
        }

        // Nougat以上のチェック
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android Nougatの処理
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,
                        "Android OS is" + Build.VERSION.SDK_INT);
            }
            if (getActivity().isInMultiWindowMode()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"inMultiWindowMode.");
                }
                // In multi-window mode, the guide is closed without animation. A removal saves the
                // flag and drops the view at once; without removal nothing changes here, and the
                // view stays in whatever state onMultiWindowModeChanged gave it.
                if (isRemove) {
                    // Viewの削除処理
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "isRemove");
                    }

                    // ガイド表示設定を保存(ガイドを表示しない）
                    Configure.setGuideDialogFlag(getActivity(), 0);

                    RelativeLayout cardActivityRoot = getActivity().
                            findViewById(R.id.cardsActivityRoot);
                    RelativeLayout guideContainer = cardActivityRoot.
                            findViewById(R.id.guideContainer);

                    guideContainer.removeView(mGuideView);
                    mGuideView = null;
                }
                return;
            }
        }

        // Animation中のフラグをセット
        executeSetDuringAnimationRunFlag(true);

        mGuideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        AlphaAnimation animationA = new AlphaAnimation(CLOSE_GUIDE_ANIMATION_FROM_ALPHA,
                CLOSE_GUIDE_ANIMATION_TO_ALPHA);
        // The close uses the same bottom-centre pivot as the show animation but shrinks from scale
        // 1 to 0 while fading out over 200 ms.
        ScaleAnimation animationS = new ScaleAnimation(
                CLOSE_GUIDE_ANIMATION_FROM_X, CLOSE_GUIDE_ANIMATION_TO_X,
                CLOSE_GUIDE_ANIMATION_FROM_Y, CLOSE_GUIDE_ANIMATION_TO_Y,
                mGuideView.getMeasuredWidth() / CLOSE_GUIDE_ANIMATION_PIVOT_X,
                mGuideView.getMeasuredHeight());
        // No fillAfter is set, so the guide would return to full size when the animation ends; the
        // end callback hides it to prevent that.
        AnimationSet animation = new AnimationSet(true);
        animation.setDuration(CLOSE_GUIDE_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addAnimation(animationA);
        animation.addAnimation(animationS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "closeGuideView#onAnimationStart()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "closeGuideView#onAnimationStart()");
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "closeGuideView#onAnimationEnd()");
                }

                mGuideView.setVisibility(View.INVISIBLE);

                // With removal, the flag is saved as 0 before the view is detached, so the guards
                // in showGuideView and closeGuideView stop every later call. mGuideView is nulled
                // so that no stale reference is animated.
                if (isRemove) {
                    // Viewの削除処理
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "GuideDialog remove.");
                    }

                    // ガイド表示設定を保存(ガイドを表示しない）
                    Configure.setGuideDialogFlag(getActivity(), 0);

                    RelativeLayout cardActivityRoot =
                            getActivity().findViewById(R.id.cardsActivityRoot);
                    RelativeLayout guideContainer =
                            cardActivityRoot.findViewById(R.id.guideContainer);

                    guideContainer.removeView(mGuideView);
                    mGuideView = null;

                    // GA送信（イベント）
                    Tracker tracker = ((DmenuApplication)getActivity().getApplication()).
                            getTracker(TrackerName.APP_TRACKER);
                    // The HelpClose event is sent only on the animated removal path; a removal in
                    // multi-window mode sends no analytics event.
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Cards").setAction("HelpClose").setLabel("HelpMessage")
                            .build());
                }

                // The animation-run flag raised before the close animation is lowered here, after
                // the view has been hidden or removed.
                executeSetDuringAnimationRunFlag(false);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "closeGuideView#onAnimationEnd()");
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "closeGuideView#onAnimationRepeat()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "closeGuideView#onAnimationRepeat()");
                }
            }
        });
        // 古いAnimationをクリア
        mGuideView.clearAnimation();
        mGuideView.startAnimation(animation);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "closeGuideView()");
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onMultiWindowModeChanged(boolean) isInMultiWindowMode:"
                    + isInMultiWindowMode);
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode);

            if (Configure.getGuideDialogFlag(getActivity()) != 1) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "GuideDialogFlag is false.");
                }
                return;
            }

            if (null == mGuideView) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "mGuideView is null.");
                }
                return;
            }

            // Entering multi-window mode removes the guide from layout with GONE; leaving it sets
            // VISIBLE directly, without the show animation.
            if (isInMultiWindowMode) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "isInMultiWindowMode.");
                }
                mGuideView.setVisibility(View.GONE);
            } else {
                mGuideView.setVisibility(View.VISIBLE);
            }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onMultiWindowModeChanged(boolean)");
        }
    }

    // カードを作成する
    private void createCards() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createCards()");
        }

        // cardItem is reassigned for every valid card type; targetCount counts video cards marked
        // as playback targets, capped by PLAYBACK_TARGET_COUNT_MAX.
        View cardItem = null;
        int targetCount = 0;

        // The loop index is the tag later given to the card's container, so every lookup by index
        // in this class assumes it matches the position in mCardDataList.
        for (int i = 0; i < mCardDataList.size(); i++) {

            // カードデータの取得
            CardData cardData = mCardDataList.get(i);
            // Set to false only in the default branch, which skips wrapping and adding a card
            // whose type has no layout.
            boolean checkCardId = true;

            // カードレイアウトの生成とカードデータのセット
            switch (cardData.getCardType()) {

                // 全幅お知らせカード
                case 1:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "createCards() Card Type is "
                                + cardData.getCardType());
                    }
                    cardItem = ((LayoutInflater) getActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.card_text_full, mCardsListContainer, false);
                    break;

                // サムネイルカード
                case 2:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "createCards() Card Type is "
                                + cardData.getCardType());
                    }
                    cardItem = ((LayoutInflater) getActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.card_thumbnail, mCardsListContainer, false);

                    // Thumbnail cards adjust their thumbnail, progress background and title to the
                    // card's aspect before their content is set.
                    setThumbnailAreaLayoutParam(cardData, cardItem);
                    break;

                // お知らせカード
                case 3:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "createCards() Card Type is "
                                + cardData.getCardType());
                    }
                    cardItem = ((LayoutInflater) getActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.card_text, mCardsListContainer, false);
                    break;

                // 動画カード
                case 4:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "Card Type is "
                                + cardData.getCardType());
                    }
                    cardItem = ((LayoutInflater) getActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.card_video, mCardsListContainer, false);

                    setThumbnailAreaLayoutParam(cardData, cardItem);

                    // 再生対象数が上限未満なら動画再生対象にする
                    if (targetCount < PLAYBACK_TARGET_COUNT_MAX) {
                        // Only the first four video cards in list order become playback targets.
                        // With video cards at indices 1, 3, 4, 6 and 8, index 8 is not a target,
                        // and its video area opens url1 instead of a player, as set in
                        // setCardResource.
                        cardData.setIsPlaybackTarget(true);
                        targetCount++;
                    }
                    break;

                // 全幅サムネイルカード
                case 5:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "createCards() Card Type is "
                                + cardData.getCardType());
                    }
                    cardItem = ((LayoutInflater) getActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.card_thumbnail_full, mCardsListContainer, false);

                    // Full-size thumbnail and video cards adjust the width of their background
                    // area to the aspect instead of the thumbnail height.
                    setBackgroundLayoutParam(cardData, cardItem);
                    break;

                // 全幅動画カード
                case 6:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "createCards() Card Type is "
                                + cardData.getCardType());
                    }
                    cardItem = ((LayoutInflater) getActivity().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                            inflate(R.layout.card_video_full, mCardsListContainer, false);

                    setBackgroundLayoutParam(cardData, cardItem);

                    // 再生対象数が上限未満なら動画再生対象にする
                    if (targetCount < PLAYBACK_TARGET_COUNT_MAX) {
                        cardData.setIsPlaybackTarget(true);
                        targetCount++;
                    }
                    break;

                // 上記以外のカードは生成しない
                default:
                    // The unknown type is logged in every build, not only in debug builds, and the
                    // card is left out of the row.
                    DcmLog.error(TAG,
                            "createCards()" +
                                    "Invalid CardType value = " + cardData.getCardType());
                    checkCardId = false;
                    break;
            }

            if (checkCardId) {
                // 矢印やお気に入りアイコンをまとめているため必要になる
                View containerView = ((LayoutInflater)
                        getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.card_container, mCardsListContainer, false);
                // The container wraps the card with its arrow and favorite icon. It is added to
                // mCardsListContainer before setCardResource and setFavoriteIcon run, because both
                // find the card through findViewWithTag on that container. The DragViewListener is
                // attached to the card but drags the container.
                RelativeLayout container = containerView.findViewById(R.id.cardArea);

                // カードの配列に追加
                mCardItems.add(container);

                // フリックの処理を実装.
                cardItem.setOnTouchListener(new DragViewListener(container));

                //他のViewからこのViewを特定するためのキーを設定している.
                container.setTag(i);

                // カードをコンテナに追加
                container.addView(cardItem);

                // カードの表示
                mCardsListContainer.addView(containerView);

                // サムネイルのセット
                setCardResource(i);

                // お気に入りアイコンのセット
                setFavoriteIcon(i, false);
            }
        }

        // お気に入りカード作成
        // 矢印やお気に入りアイコンをまとめているため必要になる
        View containerView = ((LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.card_container, mCardsListContainer, false);
        // The favorites card is always appended last, so the final entry of mCardItems has no
        // CardData; showCards, showCardsAnimation and startHideAnimationForCards treat index
        // length - 1 specially for this reason.
        RelativeLayout container = containerView.findViewById(R.id.cardArea);

        // お気に入りカードの取得
        View view = ((LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.card_favorite, mCardsListContainer, false);

        //クリックで「お気に入り」画面へ遷移させる。
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onClick()");
                }

                // Taps on the favorites card use the same guard as card taps. The simultaneous-tap
                // flag set here is not cleared in this class after the article screen opens.
                if (executeIsActivePreviousAction()) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "ActivePreviousAction.");
                    }
                    return;
                }

                executeSetSimultaneousTapFlag(true);

                // The guide is closed without removal before the article screen opens, so it can
                // appear again when the user returns.
                closeGuideView(false);
                Intent intent = new Intent(getActivity(), ArticleView.class);
                // The article screen is opened with kind 2 and a request code that
                // onActivityResult recognises; the notification built in showFavoriteNotification
                // opens the same screen with kind 1.
                intent.putExtra("ARTICLE_KIND", 2);
                startActivityForResult(intent, Const.ACTIVITY_REQUEST_ARTICLE_VIEW);

                // GA送信
                Tracker tracker = ((DmenuApplication)
                        getActivity().getApplication()).getTracker(
                        TrackerName.APP_TRACKER);
                // The favorites click is tracked with the same five custom dimensions as card
                // clicks, set to empty strings because there is no card id or link.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Cards")
                        .setAction("Click")
                        .setLabel("Archives")
                        .setCustomDimension(16, "")
                        .setCustomDimension(17, "")
                        .setCustomDimension(18, "")
                        .setCustomDimension(15, "")
                        .setCustomDimension(2, "")
                        .build());
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace("GA log", "Category: Cards");
                    DcmLog.trace("GA log", "Action: Click");
                    DcmLog.trace("GA log", "Label: Archives");
                    DcmLog.trace("GA log", "CustomDimension16: ");
                    DcmLog.trace("GA log", "CustomDimension17: ");
                    DcmLog.trace("GA log", "CustomDimension18: ");
                    DcmLog.trace("GA log", "CustomDimension15: ");
                    DcmLog.trace("GA log", "CustomDimension2: ");
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onClick()");
                }
            }
        });

        // The favorites card is tracked in mCardItems like the others, so the entrance and exit
        // animations move it too.
        container.addView(view);

        // カードの配列に追加
        mCardItems.add(container);

        // カードの表示
        mCardsListContainer.addView(containerView);

        // アニメーション実行か否かで処理を分岐
        if (mIsAnimationExecution) {
            // The flag is true on first creation and after startHideAnimationForCards, and false
            // after a restore or once the entrance animation has finished, which decides between
            // the staggered slide-in and an immediate display.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,
                        "createCards() mIsAnimationExecution:" + mIsAnimationExecution);
            }

            // カードのアニメーション表示
            showCardsAnimation();

        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,
                        "createCards() mIsAnimationExecution:" + mIsAnimationExecution);
            }

            // カードの表示
            showCards();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createCards()");
        }
    }

    /**
     * Applies the aspect-dependent sizes to thumbnail and video cards. Aspect 1 switches the
     * progress background and thumbnail background, and for type 4 also the video area, to the row
     * height, and changes the title line limit. Any other aspect keeps the layout's own sizes.
     */
    private void setThumbnailAreaLayoutParam(CardData cardData, View cardView) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setThumbnailAreaLayoutParam()");
        }

        // CardのAspectが16:9の場合の処理
        if (cardData.getAspect() == 1) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Card's Aspect Ratio is 16:9 ");
            }

            // プログレスバーの設定
            cardView.findViewById(R.id.progressBarBg).getLayoutParams().height =
                    getResources().getDimensionPixelSize(R.dimen.card_thumbnail_img_height_row);

            // サムネイル背景の高さを設定
            cardView.findViewById(R.id.thumbnailBg).getLayoutParams().height =
                    getResources().getDimensionPixelSize(R.dimen.card_thumbnail_img_height_row);

            // タイトルの最大表示行数を変更
            ((TextView) cardView.findViewById(R.id.titleText)).setMaxLines(
                    getResources().getInteger(R.integer.card_text_max_lines_middle));

            // 動画カードの場合
            if (cardData.getCardType() == 4) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setThumbnailAreaLayoutParam() CardType is video.");
                }

                // 動画再生表示領域
                cardView.findViewById(R.id.videoArea).getLayoutParams().height =
                        getResources().
                                getDimensionPixelSize(R.dimen.card_thumbnail_img_height_row);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setThumbnailAreaLayoutParam()");
        }
    }

    /**
     * For full-size cards, aspect 1 narrows the background area to card_width_narrow; other
     * aspects keep the layout width. displayThumbnailData uses the same split when it picks the
     * bitmap width.
     */
    private void setBackgroundLayoutParam(CardData cardData, View cardView) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setBackgroundLayoutParam()");
        }

        if (cardData.getAspect() == 1) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Card's Aspect Ratio is 9:16 ");
            }

            // 背景の幅を調整(9:16)
            cardView.findViewById(R.id.backgroundArea).getLayoutParams().width =
                    getResources().getDimensionPixelSize(R.dimen.card_width_narrow);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setBackgroundLayoutParam()");
        }
    }

    /**
     * Slides every card up from one own height below its place into position, one after another.
     * The host's animation flag is raised first and is lowered only when the last card finishes.
     */
    private void showCardsAnimation() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "showCardsAnimation()");
        }

        // Animation中のフラグをセット
        executeSetDuringAnimationRunFlag(true);

        // length includes the trailing favorites card, which is why the callbacks compare index
        // with length - 1.
        final int length = mCardItems.size();

        for (int i = 0; i < length; i++) {

            final View cardItem = mCardItems.get(i);

            final int index = i;
            // 順次アニメーション表示
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, SHOW_CARDS_ANIMATION_FROM_X_VALUE,
                    Animation.RELATIVE_TO_SELF, SHOW_CARDS_ANIMATION_TO_X_VALUE,
                    Animation.RELATIVE_TO_SELF, SHOW_CARDS_ANIMATION_FROM_Y_VALUE,
                    Animation.RELATIVE_TO_SELF, SHOW_CARDS_ANIMATION_TO_Y_VALUE);
            animation.setFillAfter(true);
            animation.setDuration(DURATION_MILLS_FOR_CARD_ANIMATION);
            // Start offsets grow by 60 ms per card, and all cards last 300 ms. With five items,
            // the last starts at 240 ms and ends at 540 ms, so its end is always the final
            // callback.
            animation.setStartOffset(index * START_OFFSET_CARD_ANIMATION);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG, "showCardsAnimation#onAnimationStart()");
                    }
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "showCardsAnimation#onAnimationStart()");
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG, "showCardsAnimation#onAnimationEnd()");
                    }
                    // カードのテキスト表示後、サムネイルを表示する
                    if (index < length - 1) {
                        // Card text is filled in only when the card's slide ends, which makes
                        // titles appear in the same staggered order.
                        setTextArea(index);

                        final CardData cardData = mCardDataList.get(index);

                        boolean isThumbnailCard = false;

                        switch (cardData.getCardType()) {
                            case 2 :
                            case 5 :
                            case 4 :
                            case 6 :
                                isThumbnailCard = true;
                                break;
                            default :
                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.trace(TAG,"Text Card");
                                }
                                break;
                        }

                        if (isThumbnailCard) {
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "onAnimationEnd() isThumbnailCard.");
                            }
                            // animationState was set by a download started during the entrance
                            // animation, and its callback skipped the display. If the download has
                            // finished, the thumbnail is shown now, and the progress bar is hidden
                            // unless a movie download still uses it. If it is still running,
                            // resetting animationState below lets the download callback display
                            // the thumbnail itself.
                            if (cardData.isAnimationState()) {
                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.trace(TAG, "onAnimationEnd()" +
                                            " index:" + index +
                                            "isAnimationState:" + cardData.isAnimationState());
                                }
                                // サムネイル画像表示開始
                                if (!cardData.isThumbnailRequestedState()) {
                                    if (DcmLog.ENABLE_LOG_DEBUG) {
                                        DcmLog.trace(TAG, "onAnimationEnd()" +
                                                " index:" + index +
                                                "isThumbnailRequestState:" +
                                                cardData.isThumbnailRequestedState());
                                    }
                                    checkThumbnailData(index, false);

                                    if (!cardData.isMovieRequestedState()) {
                                        progressBarSetting(index, false);
                                    }
                                } else {
                                    // サムネイルダウンロードするタスクが稼働している場合、
                                    // サムネイル表示までプログレスバーを表示継続
                                    if (DcmLog.ENABLE_LOG_DEBUG) {
                                        DcmLog.trace(TAG, "onAnimationEnd()" +
                                                " index:" + index +
                                                "isThumbnailRequestState:" +
                                                cardData.isThumbnailRequestedState());
                                    }
                                }

                                // リセット
                                cardData.setAnimationState(false);
                            }
                        }

                    } else if (index == length - 1) {
                        // The host flag is reset through its dedicated reset call rather than set
                        // to false. The guide appears only after every card has arrived, and the
                        // final visibility check runs with mIsAnimationExecution false, so video
                        // cards can load their movies now.
                        executeResetDuringAnimationRunFlag();

                        showGuideView();

                        // フラグをoffに
                        mIsAnimationExecution = false;

                        // チェック処理
                        checkDisplayState();
                    }

                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "showCardsAnimation#onAnimationEnd()");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG, "showCardsAnimation#onAnimationRepeat()");
                    }
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "showCardsAnimation#onAnimationRepeat()");
                    }
                }
            });

            // 古いAnimationをクリア
            cardItem.clearAnimation();
            cardItem.startAnimation(animation);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "showCardsAnimation()");
        }
    }

    private void showCards() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "showCards()");
        }
        final int length = mCardItems.size();

        for (int i = 0; i < length; i++) {

            // 最後のお気に入りカード以外はテキストを表示し、最後にガイドを表示する
            if (i < length - 1) {
                // Without animation, the text of every data card is set immediately; thumbnails
                // were already handled in createCards, and visibility checks come from the layout
                // listener in onResume.
                setTextArea(i);

            }  else if (i == length - 1) {
                showGuideView();
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "showCards()");
        }
    }

    // タイトルなどの表示
    private void setTextArea(final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setTextArea()" + " index:" + index);
        }
        // mCardItems and mCardDataList are both indexed by index here, so the text goes to the
        // container created for the same position.
        final CardData cardData = mCardDataList.get(index);
        final View cardItem = mCardItems.get(index);

        // アイテムごとのデータセット
        // カード上の発信元、タイトル等のセットを行う（リスナー登録も行う）
        if (3 == cardData.getCardType()) {
            // お知らせカードの2件目の情報をセット
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "setTextArea()"
                        + " CardType:" + cardData.getCardType());
            }
            // Only the second-entry layout has these fields; its receipt time reuses the single
            // push date of the card.
            TextView publisherText = cardItem.findViewById(R.id.publisherText2);
            publisherText.setText(cardData.getDest2());
            TextView receiptTimeText = cardItem.findViewById(R.id.receiptTimeText2);
            receiptTimeText.setText(parsePushDate(cardData.getPushDate()));
            TextView titleText = cardItem.findViewById(R.id.titleText2);
            titleText.setText(cardData.getText2());

            cardItem.findViewById(R.id.tapArea2).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG, "onTouch()");
                    }

                    // Touching the second entry parks a listener for url2; returning false lets
                    // the gesture continue to the card's DragViewListener, which runs it on a tap.
                    mTapEventListener =
                            new TapEventListener(index, cardData, TapEventListener.TAP_TYPE_TEXT2);

                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "onTouch()");
                    }
                    return false;
                }
            });
        }

        //全体カードの情報をセット
        TextView publisherText = cardItem.findViewById(R.id.publisherText);
        publisherText.setText(cardData.getDest1());

        // Card id 1 keeps the receipt time the layout provides; every other card shows its
        // formatted push date.
        if (1 != cardData.getCardId()) {
            TextView receiptTimeText = cardItem.findViewById(R.id.receiptTimeText);
            receiptTimeText.setText(parsePushDate(cardData.getPushDate()));
        }

        TextView titleText = cardItem.findViewById(R.id.titleText);
        titleText.setText(cardData.getText1());

        cardItem.findViewById(R.id.tapArea).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onTouch()");
                }

                // The first entry's tap area parks a url1 listener; a later touch elsewhere
                // replaces it, and a drag or scroll clears it.
                mTapEventListener =
                        new TapEventListener(index, cardData, TapEventListener.TAP_TYPE_TEXT1);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onTouch()");
                }
                return false;
            }
        });
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setTextArea()");
        }
    }

    /**
     * Loads what a card shows beyond its text. Thumbnail and video cards get their thumbnail from
     * disk or start a download. Video cards that are playback targets get a tap handler for the
     * player and, when no movie file exists, the play setting decides between a play icon and a
     * download. Video cards that are not targets open url1 when tapped.
     */
    private void setCardResource(final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardResource()" + " index:" + index);
        }
        View cardItem;

        final CardData cardData = mCardDataList.get(index);

        switch (cardData.getCardType()) {
            case 2:
            case 5:
            case 4:
            case 6:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"setCardResource() Thumbnail Card.");
                }
                // With acquisition true, a missing thumbnail starts a download instead of showing
                // the default image right away.
                checkThumbnailData(index, true);

                if (4 == cardData.getCardType()
                        || 6 == cardData.getCardType()) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "Video Card");
                    }
                    cardItem = mCardsListContainer.findViewWithTag(index);

                    // 動画再生ボタン枠
                    final View videoArea = cardItem.findViewById(R.id.videoPlayArea);

                    if (cardData.isPlaybackTarget()) {

                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "This card is playback Target.");
                        }

                        // The play area starts invisible for playback targets; checkMovieSetting
                        // or the player callbacks make it visible once there is something to tap.
                        videoArea.setVisibility(View.INVISIBLE);
                        videoArea.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.enter(TAG, "onTouch()");
                                }

                                mTapEventListener =
                                        new TapEventListener(index, cardData,
                                                TapEventListener.TAP_TYPE_VIDEO);

                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.exit(TAG, "onTouch()");
                                }
                                return false;
                            }
                        });

                        // Card id 1 never downloads a movie; checkMovieData plays it directly,
                        // passing the archive flag to the player.
                        if (1 != cardData.getCardId()) {
                            if (!checkMoviePath(index)) {
                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.trace(TAG, "Movie is nothing.");
                                }
                                checkMovieSetting(index);
                            }
                        }

                    } else {
                        // Non-target video cards never get a player, and tapping their video area
                        // behaves like tapping the first text entry.
                        videoArea.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.enter(TAG, "onTouch()");
                                }

                                mTapEventListener =
                                        new TapEventListener(index, cardData,
                                                TapEventListener.TAP_TYPE_TEXT1);
                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.exit(TAG, "onTouch()");
                                }
                                return false;
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardResource()");
        }
    }

    /**
     * Shows or hides the progress bar of one card. Layouts without a progressBar are skipped
     * through the null check, so callers need not test the card type.
     */
    private void progressBarSetting(int index, boolean visible) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "progressBarSetting()"
                    + " index:" + index
                    + "isVisible:" + visible);
        }

        // プログレスバー取得
        ProgressBar progressBar = mCardsListContainer.
                findViewWithTag(index).findViewById(R.id.progressBar);

        // Thumbnail and movie downloads share this one bar; their callbacks hide it only when the
        // other request is not running.
        if (null != progressBar) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "progressBarSetting() progressBar is not null.");
            }

            if (visible) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "progressBarSetting() VISIBLE.");
                }
                progressBar.setVisibility(View.VISIBLE);
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "progressBarSetting() GONE.");
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "progressBarSetting()");
        }
    }

    /**
     * Formats the push timestamp for display: a push at 09:05 on the current day becomes "9:05",
     * and a push on any other day becomes month/day.
     */
    private String parsePushDate(String pushDateOld) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parsePushDate() :" + pushDateOld);
        }
        String pushDate = pushDateOld;

        Date pushDateObj = Utility.convStr2Date(pushDate, DATE_FORMAT_PUSH_DATE);
        // Today's date is formatted with the day-only pattern and parsed back, which yields
        // midnight of the current day.
        Date nowDate = Utility.convStr2Date(Utility.getNowDate(DATE_FORMAT_PUSH_COMPARE), DATE_FORMAT_PUSH_COMPARE);
        // The push date is truncated the same way, so the comparison below is by calendar day and
        // ignores the time.
        Date pushDateCompare = Utility.convStr2Date(Utility.convDate2Str(pushDateObj, DATE_FORMAT_PUSH_COMPARE), DATE_FORMAT_PUSH_COMPARE);

        if (nowDate.compareTo(pushDateCompare) == 0) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "pushDate is today.");
            }
            pushDate = Utility.convDate2Str(pushDateObj, DATE_FORMAT_PUSH_TIME);
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "pushDate is not today.");
            }
            pushDate = Utility.convDate2Str(pushDateObj, DATE_FORMAT_PUSH_MONTH);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parsePushDate() :" + pushDate);
        }
        return pushDate;
    }

    /**
     * Returns false for null or empty paths without touching the file system; otherwise it reports
     * whether a file exists at that path.
     */
    private boolean checkDataExist(String filePath) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"checkDataExist FilePath : " + filePath);
        }

        boolean result = false;

        if (!TextUtils.isEmpty(filePath)) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG,"checkDataExist filePath is not null");
            }
            File file = new File(filePath);
            result = file.exists();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"checkDataExist result : " + result);
        }

        return result;
    }

    /**
     * acquisition chooses what happens to a missing file: true starts a download, false shows the
     * default image. Card id 1 never downloads and always goes to displayThumbnailData with
     * whatever path it holds.
     */
    private void checkThumbnailData(final int index, boolean acquisition) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkThumbnailData() index:" + index +
                    "isExecuteTask:" + acquisition);
        }

        final CardData cardData = mCardDataList.get(index);

        String filePath = cardData.getThumbnailPath();

        // カードIDが1以外でファイルが存在しなければタスク生成し取得処理
        // filePathが無ければ表示処理側でデフォルト画像を選択
        if (1 != cardData.getCardId() && !checkDataExist(filePath)) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"Thumbnail Path does not exist.");
            }

            if (acquisition) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"checkThumbnailData() Thumbnail acquisition start.");
                }
                // タスク生成
                startGetCardResourceTaskThumbnail(cardData.getThumbnailUrl(), index);
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"checkThumbnailData() Display Error Thumbnail.");
                }
                // A null path lets displayThumbnailData show the card type's default drawable when
                // decodeBitmap yields no bitmap.
                displayThumbnailData(index, null);
            }
        } else {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"checkThumbnailData() Thumbnail Path exists.");
            }

            displayThumbnailData(index,filePath);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "checkThumbnailData()");
        }
    }

    private void displayThumbnailData(final int index, String filePath) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "displayThumbnailData() index:" + index
                    + "thumbnailPath:" + filePath);
        }

        // ファイルパスからBitmapを生成し、対象のImageViewに指定する。
        // 生成できない場合はデフォルト画像を表示する。

        final CardData cardData = mCardDataList.get(index);

        int listImageWidth = 0;
        int listImageHeight = 0;
        int listDefaultImgId = 0;

        // Picks the target bitmap size and the fallback drawable per card type and aspect. Types 2
        // and 4 use the wide width with an aspect-dependent height; types 5 and 6 use the card
        // height with an aspect-dependent width.
        switch (cardData.getCardType()) {

            case 2:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "displayThumbnailData() cardType:" + cardData.getCardType());
                }
                listImageWidth =
                        getActivity().getResources().getDimensionPixelSize(R.dimen.card_width_wide);

                if (cardData.getAspect() == 0) {

                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"displayThumbnailData() Not 16:9.");
                    }
                    listImageHeight = getActivity().getResources().
                            getDimensionPixelSize(R.dimen.card_thumbnail_img_height);
                    listDefaultImgId = R.drawable.img_list_noimage_b;
                } else {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"displayThumbnailData() 16:9.");
                    }
                    listImageHeight = getActivity().getResources().
                            getDimensionPixelSize(R.dimen.card_thumbnail_img_height_row);
                    listDefaultImgId = R.drawable.img_list_noimage_a;
                }
                break;

            case 4:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "displayThumbnailData() cardType:" + cardData.getCardType());
                }
                listImageWidth =
                        getActivity().getResources().getDimensionPixelSize(R.dimen.card_width_wide);

                if (cardData.getAspect() == 0) {

                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"displayThumbnailData() Not 16:9.");
                    }
                    listImageHeight = getActivity().getResources().
                            getDimensionPixelSize(R.dimen.card_thumbnail_img_height);
                    listDefaultImgId = R.drawable.img_list_noimage_b;
                } else {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"displayThumbnailData() 16:9.");
                    }
                    listImageHeight = getActivity().getResources().
                            getDimensionPixelSize(R.dimen.card_thumbnail_img_height_row);
                    listDefaultImgId = R.drawable.img_list_noimage_a;
                }
                break;

            case 5:
            case 6:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"displayThumbnailData() cardType:" + cardData.getCardType());
                }
                listImageHeight =
                        getActivity().getResources().getDimensionPixelSize(R.dimen.card_height);

                if (cardData.getAspect() == 0) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"displayThumbnailData() Not 9:16.");
                    }
                    listImageWidth = getActivity().getResources().
                            getDimensionPixelSize(R.dimen.card_width_wide);
                    listDefaultImgId = R.drawable.img_list_noimage_full_b;
                } else {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"displayThumbnailData() 9:16.");
                    }
                    listImageWidth = getActivity().getResources().
                            getDimensionPixelSize(R.dimen.card_width_narrow);
                    listDefaultImgId = R.drawable.img_list_noimage_full_a;
                }
                break;

            default :
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "displayThumbnailData() cardType:" + cardData.getCardType());
                }
                break;
        }

        // The bitmap is decoded to the size of the card slot, and card id 1 is passed to the
        // decoder as a separate flag.
        Bitmap thumb = Utility.decodeBitmap(filePath, listImageWidth, listImageHeight,
                1 == cardData.getCardId(),
                getActivity().getApplicationContext());

        ImageView thumbView = (ImageView) mCardsListContainer.
                findViewWithTag(index).findViewById(R.id.thumbnailImg);

        if (null != thumb) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "displayThumbnailData() Set Thumbnail.");
            }

            // The bitmap is kept in CardData so that onPause can detach and recycle it.
            cardData.setThumbnailBitmap(thumb);
            thumbView.setImageBitmap(thumb);
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "displayThumbnailData() Set Error Thumbnail.");
            }
            // Without a bitmap, the fallback drawable for the type and aspect is shown, so the
            // slot is never left empty.
            thumbView.setImageResource(listDefaultImgId);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "displayThumbnailData()");
        }
    }

    /**
     * True when the card's moviePath names an existing file; checkDataExist makes a null or empty
     * path count as missing.
     */
    private boolean checkMoviePath(int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkMoviePath()" +
                    " index:" + index);
        }

        final CardData cardData = mCardDataList.get(index);
        String filePath = cardData.getMoviePath();

        boolean result = checkDataExist(filePath);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "checkMoviePath()" +
                    " result:" + result);
        }

        return result;
    }

    /**
     * Card id 1 or an existing file creates the player at once; otherwise the play setting is
     * applied, unless a download is already running.
     */
    private void checkMovieData(final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkMovieData");
        }

        final CardData cardData = mCardDataList.get(index);

        if (1 == cardData.getCardId() || checkMoviePath(index)) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Movie exists.");
            }
            RelativeLayout container = mCardsListContainer.
                    findViewWithTag(index).findViewById(R.id.videoArea);

            // The player goes into videoArea, where startVideoTap and
            // checkDisplayStateForVideoCard look for it by tag.
            displayVideoData(container, index);

        } else {
            if (!cardData.isMovieRequestedState()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "MovieRequestedState is false.");
                }
                checkMovieSetting(index);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "checkMovieData");
        }
    }

    private void checkMovieSetting(int index) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkMovieSetting()");
        }

        final CardData cardData = mCardDataList.get(index);
        String movieUrl = cardData.getMovieUrl();

        View cardItem;

        switch (Configure.getPlaySetting(getActivity())) {

            // タップ再生 アイコン表示
            case 0:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Play setting is TAP.");
                }
                // With the tap setting, no download happens here; the icon and play area appear,
                // and a tap without a player starts the download through startVideoTap.
                cardItem = mCardsListContainer.findViewWithTag(index);
                ((ImageView) cardItem.findViewById(R.id.videoPlayIcon)).setVisibility(View.VISIBLE);
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.videoPlayArea).setVisibility(View.VISIBLE);
                break;

            //自動再生 アイコン表示無し 動画読み込み(自動再生)
            case 1:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Play setting is AUTO.");
                }
                // With the automatic setting, the download starts at once, and the callback
                // creates the player if the card is still on screen.
                startGetCardResourceMovieTask(movieUrl, index);
                break;

            //Wi-Fi時のみ自動再生
            case 2:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Play setting is WiFi.");
                }
                // With the Wi-Fi-only setting and no Wi-Fi connection, nothing changes: no
                // download starts and no play icon is shown.
                if (Utility.isWifiConnected(getActivity())) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "Connecting to Wi-Fi.");
                    }
                    startGetCardResourceMovieTask(movieUrl, index);
                }
                break;

            default:
                // Unknown play settings are logged in every build and change nothing.
                DcmLog.error(TAG,
                        "checkMovieSetting()"
                                + "Invalid PlaySetting value = "
                                + Configure.getPlaySetting(getActivity()));
                break;
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "checkMovieSetting()");
        }
    }

    /**
     * Creates a CardVideoView for the card's movie, starting from the saved seek point and pause
     * state. Its listener keeps CardData, the play icon, the play area, the thumbnail and the mask
     * in step with the player.
     */
    private void displayVideoData(RelativeLayout container, final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"displayVideoData");
        }

        final CardData cardData = mCardDataList.get(index);

        // isArchive and isFullVideo are fixed when the player is built and are captured by every
        // callback below.
        boolean isArchive = 1 == cardData.getCardId();
        boolean isFullVideo = 6 == cardData.getCardType();

        CardVideoView videoView = new CardVideoView(getActivity(), new CardVideoView.CardVideoViewListener() {
            // 動画再生の準備が完了すれば呼び出される。
            @Override
            public void onMediaPlayerPrepare(boolean pauseFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"CardFragment#onMediaPlayerPrepare()" +
                            " pauseFlag:" + pauseFlag);
                }
                // フラグ更新
                cardData.setPauseFlag(pauseFlag);

                // Once prepared, the play icon hides and the play area becomes visible, so the
                // area receives further taps. The simultaneous-tap flag from the tap is released,
                // and the play flag is recorded.
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.videoPlayIcon).setVisibility(View.INVISIBLE);
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.videoPlayArea).setVisibility(View.VISIBLE);

                // 通知処理
                executeSetSimultaneousTapFlag(false);

                // Push通知既読マーク処理、動画再生のフラグを立てる
                startSetCardOperationPlayFlag(mCardDataList.get(index));

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"CardFragment#onMediaPlayerPrepare()");
                }
            }

            // 動画再生が一時停止されていれば呼び出される。
            @Override
            public void onMediaPlayerPause(boolean pauseFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"CardFragment#onMediaPlayerPause()" +
                            " pauseFlag:" + pauseFlag);
                }
                // フラグ更新
                cardData.setPauseFlag(pauseFlag);

                // On pause the play icon comes back, and the simultaneous-tap flag from the tap is
                // released.
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.videoPlayIcon).setVisibility(View.VISIBLE);

                // 通知処理
                executeSetSimultaneousTapFlag(false);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"CardFragment#onMediaPlayerPause()");
                }
            }

            //動画再生が開始されていれば呼び出される。
            @Override
            public void onMediaPlayerStarted(boolean pauseFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"CardFragment#onMediaPlayerStarted()" +
                            " pauseFlag:" + pauseFlag);
                }
                // フラグ更新
                cardData.setPauseFlag(pauseFlag);

                // The thumbnail is hidden when playback starts, so the video shows through.
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.thumbnailArea).setVisibility(View.INVISIBLE);

                // マスクビュー動作
                if (isFullVideo) {
                    // The delayed mask fade runs only for a full-size video starting from the
                    // beginning, not when the player resumes at a saved seek point.
                    if (0 == cardData.getSeekPoint() && !cardData.isPauseFlag()) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "CardType is VIDEO_FULL.");
                        }
                        startHideMaskViewAnimation(index);
                    }
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"CardFragment#onMediaPlayerStarted()");
                }
            }

            //動画再生が完了し終了すれば呼び出される。
            @Override
            public void onMediaPlayerCompleted() {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"CardFragment#onMediaPlayerCompleted()");
                }
                // マスクビュー動作
                if (isFullVideo) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "CardType is VIDEO_FULL.");
                    }
                    // After a full-size video completes, the mask slides back in over the finished
                    // frame.
                    startShowMaskViewAnimation(index);
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"CardFragment#onMediaPlayerCompleted()");
                }
            }

            //動画再生が完了していない状態で終了すれば呼び出される。
            @Override
            public void onMediaPlayerRemoved(boolean pauseFlag, int seekTime) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"CardFragment#onMediaPlayerRemoved()" +
                            " pauseFlag:" + pauseFlag +
                            " currentTime:" + seekTime);
                }
                // The list may already be null when the player is removed during onPause;
                // otherwise the seek point and pause state are saved so that the next player for
                // this card resumes at the same point.
                if (null != mCardDataList) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "CardDataList is not null.");
                    }
                    mCardDataList.get(index).setSeekPoint(seekTime);
                    mCardDataList.get(index).setPauseFlag(pauseFlag);
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"CardFragment#onMediaPlayerRemoved()");
                }
            }

            @Override
            public void onMediaPlayerError() {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onMediaPlayerError()");
                }

                // On error the thumbnail area returns and the play icon stays hidden.
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.videoPlayIcon).setVisibility(View.INVISIBLE);
                mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.thumbnailArea).setVisibility(View.VISIBLE);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "onMediaPlayerError()");
                }
            }
        },cardData.getMoviePath(),
        mCardDataList.get(index).getSeekPoint(),
        mCardDataList.get(index).isPauseFlag(),
        isArchive);

        // The player carries the same Integer tag as its card container, so lookups must search
        // inside videoArea rather than the whole row, where the container would match first.
        videoView.setTag(index);
        container.addView(videoView);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"displayVideoData");
        }
    }

    // マスクビューのアニメーションを行う
    private void startShowMaskViewAnimation(final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startShowMaskViewAnimation()" +
                    " index:" + index);
        }

        // The mask is looked up on every call rather than cached, because onResume rebuilds the
        // views.
        final View maskView =
                mCardsListContainer.findViewWithTag(index).findViewById(R.id.maskView);

        AlphaAnimation alphaAnimation = new AlphaAnimation(SHOW_MASK_VIEW_ANIMATION_FROM_ALPHA,
                SHOW_MASK_VIEW_ANIMATION_TO_ALPHA);
        // Y runs from 1 to 0 times the mask's own height, so the mask rises from below its place
        // while fading in over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, SHOW_MASK_VIEW_ANIMATION_FROM_X_VALUE,
                Animation.RELATIVE_TO_SELF, SHOW_MASK_VIEW_ANIMATION_TO_X_VALUE,
                Animation.RELATIVE_TO_SELF, SHOW_MASK_VIEW_ANIMATION_FROM_Y_VALUE,
                Animation.RELATIVE_TO_SELF, SHOW_MASK_VIEW_ANIMATION_TO_Y_VALUE
        );
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);
        animation.setDuration(SHOW_MASK_VIEW_ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startShowMaskViewAnimation#onAnimationStart()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startShowMaskViewAnimation#onAnimationStart()");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startShowMaskViewAnimation#onAnimationEnd()");
                }

                View cardItem = mCardsListContainer.findViewWithTag(index);

                // 動画再生ボタン枠の高さをサムネイルの高さにする
                View videoArea = cardItem.findViewById(R.id.videoPlayArea);
                // After the mask is shown, the play area shrinks to the thumbnail height;
                // startHideMaskViewAnimation sets it back to MATCH_PARENT.
                ViewGroup.LayoutParams params = videoArea.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.card_thumbnail_img_height);
                videoArea.setLayoutParams(params);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startShowMaskViewAnimation#onAnimationEnd()");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startShowMaskViewAnimation#onAnimationRepeat()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startShowMaskViewAnimation#onAnimationRepeat()");
                }
            }
        });

        maskView.setVisibility(View.VISIBLE);

        // While the mask still has an animation attached, that animation is cancelled with its
        // listener removed, so its end actions do not run, and no new animation starts in this
        // call; the mask is simply left visible.
        if (null != maskView.getAnimation()) {
            // アニメーション中の場合は、アニメーションのクリア
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Animation is Exist.");
            }
            maskView.getAnimation().setAnimationListener(null);
            maskView.clearAnimation();
        } else {
            maskView.startAnimation(animation);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startShowMaskViewAnimation()");
        }
    }

    // マスクビューのアニメーションを行う
    private void startHideMaskViewAnimation(final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startHideMaskViewAnimation()" +
                    " index:" + index);
        }

        final View maskView =
                mCardsListContainer.findViewWithTag(index).findViewById(R.id.maskView);

        AlphaAnimation alphaAnimation = new AlphaAnimation(HIDE_MASK_VIEW_ANIMATION_FROM_ALPHA,
                HIDE_MASK_VIEW_ANIMATION_TO_ALPHA);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, HIDE_MASK_VIEW_ANIMATION_FROM_X_VALUE,
                Animation.RELATIVE_TO_SELF, HIDE_MASK_VIEW_ANIMATION_TO_X_VALUE,
                Animation.RELATIVE_TO_SELF, HIDE_MASK_VIEW_ANIMATION_FROM_Y_VALUE,
                Animation.RELATIVE_TO_SELF, HIDE_MASK_VIEW_ANIMATION_TO_Y_VALUE
        );
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);
        // The fade and slide down wait 2000 ms before they start, so the mask stays over the video
        // at first.
        animation.setStartOffset(HIDE_MASK_VIEW_ANIMATION_START_OFFSET);
        animation.setDuration(HIDE_MASK_VIEW_ANIMATION_DURATION);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideMaskViewAnimation#onAnimationStart()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startHideMaskViewAnimation#onAnimationStart()");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideMaskViewAnimation#onAnimationEnd()");
                }
                // The mask is hidden and the play area grows to fill its parent, so a tap anywhere
                // on the video reaches the play area.
                maskView.setVisibility(View.INVISIBLE);

                // 動画再生ボタン枠を最大化
                View videoArea = mCardsListContainer.findViewWithTag(index).
                        findViewById(R.id.videoPlayArea);
                ViewGroup.LayoutParams params = videoArea.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoArea.setLayoutParams(params);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startHideMaskViewAnimation#onAnimationEnd()");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideMaskViewAnimation#onAnimationRepeat()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startHideMaskViewAnimation#onAnimationRepeat()");
                }
            }
        });

        // 古いAnimationをクリア
        maskView.clearAnimation();
        maskView.startAnimation(animation);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startHideMaskViewAnimation()" +
                    " index:" + index);
        }
    }

    /**
     * Toggles the favorite state of one card after a flick. Removal clears the stored date;
     * registration saves the current time and records the favorite operation. Each ServiceManager
     * result of 0 aborts with the simultaneous-tap flag released. On success the icon animation
     * clears the flag when it ends.
     */
    private void setFavoriteState(int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setFavoriteState()");
        }

        if (executeIsActivePreviousAction()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "ActivePreviousAction.");
            }
            return;
        }

        executeSetSimultaneousTapFlag(true);
        CardData cardData = mCardDataList.get(index);

        //カードのお気に入り登録日時を確認し、下記の処理を行う。
        //- お気に入り状態の場合
        // お気に入り解除の処理を行う。
        //- お気に入り未登録の場合
        // お気に入り登録の処理を行う。
        if (null != cardData.getFavoriteDate()) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Favorite state is on.");
            }
            // お気に入り未登録情報に更新
            int setFavoriteFlag =
                    mServiceManager.setFavoriteState(cardData.getCardId(), null);

            // A result of 0 means the update failed; the local date stays set, and the icon is not
            // touched.
            if (0 != setFavoriteFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setFavoriteState is success.");
                }
                cardData.setFavoriteDate(null);
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setFavoriteState is failure.");
                }
                executeSetSimultaneousTapFlag(false);
                return;
            }

            // 解除のトーストを表示する。
            String toastMessage = getString(R.string.toast_read_later_text_unregistration);
            // The unregister toast and the notification cancellation follow only a successful
            // update.
            Utility.toastShow(getActivity(), toastMessage);

            // お気に入り通知のキャンセル
            Utility.cancelFavoriteNotification(getActivity(), mServiceManager);

            // GA送信
            String strUrl1 = cardData.getUrl1();
            Tracker tracker = ((DmenuApplication)
                    getActivity().getApplication()).getTracker(
                    TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Cards")
                    .setAction("UnregisterReadItLater")
                    .setLabel("Card")
                    .setCustomDimension(16, Utility.getLinkUrl(strUrl1))
                    .setCustomDimension(17, Utility.getLinkParameter(strUrl1))
                    .setCustomDimension(18, Utility.getDomainName(strUrl1))
                    .setCustomDimension(15, cardData.getText1())
                    .setCustomDimension(2, "" + cardData.getCardId())
                    .build());
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace("GA log", "Category: Cards");
                DcmLog.trace("GA log", "Action: UnregisterReadItLater");
                DcmLog.trace("GA log", "Label: Card");
                DcmLog.trace("GA log", "CustomDimension16: " + Utility.getLinkUrl(strUrl1));
                DcmLog.trace("GA log", "CustomDimension17: " + Utility.getLinkParameter(strUrl1));
                DcmLog.trace("GA log", "CustomDimension18: " + Utility.getDomainName(strUrl1));
                DcmLog.trace("GA log", "CustomDimension15: " + cardData.getText1());
                DcmLog.trace("GA log", "CustomDimension2: " + cardData.getCardId());
            }
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"Favorite state is off.");
            }

            // ServiceManagerよりお気に入り状態を更新する
            String favoriteDate = Utility.getNowDate(DATE_FORMAT_LATER_DATE);
            // The same timestamp format is used for the date stored by ServiceManager and the one
            // set locally below.
            int setFavoriteFlag =
                    mServiceManager.setFavoriteState(cardData.getCardId(), favoriteDate);

            if (0 != setFavoriteFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setFavoriteState is success.");
                }
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setFavoriteState is failure.");
                }
                executeSetSimultaneousTapFlag(false);
                return;
            }

            // The favorite operation is recorded only after the state update succeeds; if it
            // fails, the state update stays saved but the local card is not changed.
            int serCardOperationFavoriteFlag =
                    mServiceManager.setCardOperationFavoriteFlag(cardData.getCardId());

            if (0 != serCardOperationFavoriteFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setCardOperationFavoriteFlag is success.");
                }
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setCardOperationFavoriteFlag is failure.");
                }
                executeSetSimultaneousTapFlag(false);
                return;
            }

            // お気に入りに登録する際、ガイドが表示されているなら消去する。
            if (Configure.getGuideDialogFlag(getActivity()) == 1) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "getGuideDialogFlag is visible.");
                }
                // The first registration removes the guide for good, because it closes with
                // removal, which saves the guide flag as 0.
                closeGuideView(true);
            }

            // お気に入りフラグを立てる
            cardData.setFavoriteFlag(1);

            // お気に入り登録日時をセットする
            cardData.setFavoriteDate(Utility.getNowDate(DATE_FORMAT_LATER_DATE));

            // The local favorite flag and date are set before the toast and the notification, so
            // setFavoriteIcon below sees the new state.
            String toastMessage= getString(R.string.toast_read_later_text_registration);
            Utility.toastShow(getActivity(), toastMessage);

            // お気に入り登録通知の生成
            showFavoriteNotification();

            // GA送信
            String strUrl1 = cardData.getUrl1();
            Tracker tracker = ((DmenuApplication)
                    getActivity().getApplication()).getTracker(
                    TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Cards")
                    .setAction("ReadItLater")
                    .setLabel("Card")
                    .setCustomDimension(16, Utility.getLinkUrl(strUrl1))
                    .setCustomDimension(17, Utility.getLinkParameter(strUrl1))
                            .setCustomDimension(18, Utility.getDomainName(strUrl1))
                    .setCustomDimension(15, cardData.getText1())
                    .setCustomDimension(2, "" + cardData.getCardId())
                    .build());
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace("GA log", "Category: Cards");
                DcmLog.trace("GA log", "Action: ReadItLater");
                DcmLog.trace("GA log", "Label: Card");
                DcmLog.trace("GA log", "CustomDimension16: " + Utility.getLinkUrl(strUrl1));
                DcmLog.trace("GA log", "CustomDimension17: " + Utility.getLinkParameter(strUrl1));
                DcmLog.trace("GA log", "CustomDimension18: " + Utility.getDomainName(strUrl1));
                DcmLog.trace("GA log", "CustomDimension15: " + cardData.getText1());
                DcmLog.trace("GA log", "CustomDimension2: " + cardData.getCardId());
            }
        }

        // お気に入りアイコン変更
        setFavoriteIcon(index, true);

        // CardFragmentのﾎﾞﾀﾝの画像を変更できるように変更
        if (null != mListener) {
            // The host is told to refresh its favorite button image whenever a toggle succeeds.
            mListener.setFavoriteButtonIconCardFragment();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setFavoriteState()");
        }
    }

    /**
     * Shows or hides the favorite mark and sets the arrow text by whether favoriteDate is set.
     * createCards passes no animation, and setFavoriteState passes animation, which also makes the
     * animation end release the simultaneous-tap flag.
     */
    private void setFavoriteIcon(
            int viewTag, boolean animationFlag) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setFavoriteIcon()" +
                    " viewTag:" + viewTag +
                    " animationFlag:" + animationFlag);
        }

        // 状態に合わせ、表示を更新する
        View favoriteImageView =
                mCardsListContainer.findViewWithTag(viewTag).findViewById(R.id.readLaterImg);

        TextView pulledArrowText =
                mCardsListContainer.findViewWithTag(viewTag).findViewById(R.id.pulledArrowText);

        // お気に入り登録されている場合、既読マークを表示し、
        // かつ、矢印の下に表示されるテキストを解除用の文言に変更する。
        // お気に入り登録されていない場合、既読マークを表示せず、
        // かつ、矢印の下に表示されるテキストを登録用の文言にする。
        if (null != mCardDataList.get(viewTag).getFavoriteDate()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Read Later Status is true");
            }
            // お気に入りアイコン表示のアニメーション
            if (animationFlag) {
                // Only the animated paths clear the simultaneous-tap flag when they end; the plain
                // visibility changes clear nothing.
                startShowFavoriteIconAnimation(favoriteImageView);
            } else {
                favoriteImageView.setVisibility(View.VISIBLE);
            }
            pulledArrowText.setText(getString(R.string.arrow_read_later_text_unregistration));
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Read Later Status is false");
            }
            if (animationFlag) {
                startHideFavoriteIconAnimation(favoriteImageView);
            } else {
                favoriteImageView.setVisibility(View.INVISIBLE);
            }
            pulledArrowText.setText(getString(R.string.arrow_read_later_text_registration));
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setFavoriteIcon()");
        }
    }

    private void startShowFavoriteIconAnimation(View favoriteImageView) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"startShowFavoriteIconAnimation()");
        }
        int maxImgWidth = getActivity().getResources().
                getDimensionPixelSize(R.dimen.card_read_later_img_size);

        // The pivot is half the icon size on both axes, using the width dimension for both. For a
        // 48 px icon the scale grows from (24, 24), the centre.
        ScaleAnimation animation = new ScaleAnimation(
                SHOW_FAVORITE_ICON_ANIMATION_FROM_X,
                SHOW_FAVORITE_ICON_ANIMATION_TO_X,
                SHOW_FAVORITE_ICON_ANIMATION_FROM_Y,
                SHOW_FAVORITE_ICON_ANIMATION_TO_Y,
                maxImgWidth / SHOW_FAVORITE_ICON_ANIMATION_PIVOT_X,
                maxImgWidth / SHOW_FAVORITE_ICON_ANIMATION_PIVOT_Y);
        // The icon pops in 300 ms after the call and grows for 200 ms.
        animation.setStartOffset(SHOW_FAVORITE_ICON_ANIMATION_START_OFFSET);
        animation.setDuration(SHOW_FAVORITE_ICON_ANIMATION_DURATION);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"startShowFavoriteIconAnimation#onAnimationStart()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"startShowFavoriteIconAnimation#onAnimationStart()");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"startShowFavoriteIconAnimation#onAnimationEnd()");
                }
                // The end of this animation is where a successful registration releases the
                // simultaneous-tap flag.
                executeSetSimultaneousTapFlag(false);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"startShowFavoriteIconAnimation#onAnimationEnd()");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"startShowFavoriteIconAnimation#onAnimationRepeat()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"startShowFavoriteIconAnimation#onAnimationRepeat()");
                }
            }
        });

        // The view is made visible before the animation starts; its first frame is at scale 0.
        favoriteImageView.setVisibility(View.VISIBLE);
        // 古いAnimationをクリア
        favoriteImageView.clearAnimation();
        favoriteImageView.startAnimation(animation);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"startShowFavoriteIconAnimation()");
        }
    }

    private void startHideFavoriteIconAnimation(final View favoriteImageView) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"startHideFavoriteIconAnimation()");
        }

        int maxImgWidth = getActivity().getResources().
                getDimensionPixelSize(R.dimen.card_read_later_img_size);

        ScaleAnimation animation = new ScaleAnimation(
                HIDE_FAVORITE_ICON_ANIMATION_FROM_X,
                HIDE_FAVORITE_ICON_ANIMATION_TO_X,
                HIDE_FAVORITE_ICON_ANIMATION_FROM_Y,
                HIDE_FAVORITE_ICON_ANIMATION_TO_Y,
                maxImgWidth / HIDE_FAVORITE_ICON_ANIMATION_PIVOT_X,
                maxImgWidth / HIDE_FAVORITE_ICON_ANIMATION_PIVOT_Y);
        // The icon shrinks over 200 ms with no start offset.
        animation.setDuration(HIDE_FAVORITE_ICON_ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"startHideFavoriteIconAnimation#onAnimationStart()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"startHideFavoriteIconAnimation#onAnimationStart()");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"startHideFavoriteIconAnimation#onAnimationEnd()");
                }
                // Without fillAfter, the icon would reappear at full size, so it is hidden at the
                // end; the simultaneous-tap flag from the flick is released at the same time.
                favoriteImageView.setVisibility(View.INVISIBLE);
                executeSetSimultaneousTapFlag(false);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"startHideFavoriteIconAnimation#onAnimationEnd()");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG,"startHideFavoriteIconAnimation#onAnimationRepeat()");
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG,"startHideFavoriteIconAnimation#onAnimationRepeat()");
                }
            }
        });
        // 古いAnimationをクリア
        favoriteImageView.clearAnimation();
        favoriteImageView.startAnimation(animation);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"startHideFavoriteIconAnimation()");
        }
    }

    /**
     * Posts a persistent notification that opens the article screen, unless the favorite
     * notification setting is 0.
     */
    private void showFavoriteNotification() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"showFavoriteNotification()");
        }

        // お気に入り通知設定
        if (Configure.getFavoriteNotificationFlag(getActivity()) == 0) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG,"FavoriteNotification is invisible");
            }
            return;
        }

        // Kind 1 with the notification extra opens the article screen in a different mode from the
        // favorites card, which uses kind 2. Single-top reuses an article screen already at the
        // top of the task.
        Intent intent = new Intent(getActivity(),
                ArticleView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ARTICLE_KIND", 1);
        intent.putExtra("ARTICLE_NOTIFICATION", true);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same request, and
        // FLAG_IMMUTABLE stops other apps from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager)
                getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // Android O以上の通知処理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannelの生成
            NotificationUtil.createDmenuNotificationChannel(getActivity().getApplicationContext(),
                    "5",
                    "d\u30e1\u30cb\u30e5\u30fc\u8a2d\u5b9a");

            // On API 26 and above, the notification is built on channel "5", which
            // NotificationUtil creates first; older versions use the builder without a channel.
            builder = new NotificationCompat.Builder(getActivity().getApplicationContext(),
                    "5");
        } else {
            builder = new NotificationCompat.Builder(getActivity().getApplicationContext());
        }

        builder.setContentIntent(pendingIntent);
        builder.setTicker(getString(R.string.notification_read_later_ticker));
        builder.setSmallIcon(R.drawable.ic_stat_notify_push);
        builder.setContentTitle(getString(R.string.notification_read_later_content_title));
        builder.setContentText(getString(R.string.notification_read_later_content_text));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(
                getString(R.string.notification_read_later_content_text)));
        // Together with FLAG_NO_CLEAR, the notification neither disappears when tapped nor can be
        // swiped away; the unregister path calls Utility.cancelFavoriteNotification.
        builder.setAutoCancel(false);
        Notification notification = builder.build();
        // Assignment replaces every flag the builder set with FLAG_NO_CLEAR alone.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // A fixed id means a repeated registration replaces the existing notification instead of
        // adding a second one.
        notificationManager.notify(Const.NOTIFICATION_ID_FAVORITE, notification);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"showFavoriteNotification()");
        }
    }

    // 各カードの表示状態をチェックする。
    // 画面内に収まっているカードは表示フラグを更新し、
    // 動画再生対象のカードは画面内外に応じて動画の読み込み・解放を行う。
    private void checkDisplayState() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkDisplayState");
        }

        // Returns early after onPause has nulled the list, since layout or scroll callbacks can
        // still arrive then.
        if (null == mCardDataList) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "CardDataList is null.");
            }
            return;
        }

        // One array holds the window x and y of each card in turn; only the x value is read.
        int[] cardLocation = new int[CARD_LOCATION_ARRAY_SIZE];

        for (int i = 0; i < mCardDataList.size(); i++) {

            CardData cardData = mCardDataList.get(i);
            View cardView = mCardsListContainer.findViewWithTag(i);

            cardView.getLocationInWindow(cardLocation);

            // A card counts as displayed only when it is fully inside the screen. With a 1080 px
            // screen, a 900 px card at x = 40 ends at 940 and counts; at x = 0 or x = 200 it does
            // not, because the test needs x > 0 and x + width < 1080.
            if (!(cardLocation[0] > 0 && cardLocation[0] + cardView.getWidth() < mScreenWidth)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Screen outside of the card");
                }
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Card in the Screen");
                }

                // 表示フラグの更新
                startSetCardOperationDisplayFlag(cardData);
            }

            // Video loading is held back during entrance or exit animations and for video cards
            // that are not playback targets; a running movie download is also left alone.
            if (!mIsAnimationExecution
                    && cardData.isPlaybackTarget()) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "CardType is video.");
                }

                if (cardData.isMovieRequestedState()) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"target was requested MovieData.");
                    }
                } else {
                    checkDisplayStateForVideoCard(cardView, i, cardLocation);
                }
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "checkDisplayState");
        }
    }

    /**
     * Uses a looser test than checkDisplayState: any overlap with the screen counts. A 900 px card
     * at x = -100 ends at 800 and is on screen, so a missing player is created. A card at x = 1200
     * is off screen, so its player is removed and the thumbnail is shown again.
     */
    public void checkDisplayStateForVideoCard
            (View cardView, final int index, final int[] cardLocation) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkDisplayStateForVideoCard()" +
                    " index:" + index +
                    "cardLocation[0]" + cardLocation[0]);
        }

        View container = cardView.findViewById(R.id.videoArea);
        CardVideoView videoView = (CardVideoView) container.findViewWithTag(index);

        if (!(cardLocation[0] + cardView.getWidth() < 0 || cardLocation[0] > mScreenWidth)) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Video Card in the Screen");
            }
            //動画が見つからない場合は読み込みを行う
            if (null == videoView) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "VideoView is null.");
                }
                checkMovieData(index);
            }
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Screen outside of the card");
            }
            if (null != videoView) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "VideoView is not null.");
                }
                // Removing the player is what triggers its removed callback, which saves the seek
                // point and pause state for the next player, as long as the card list still
                // exists.
                cardView.findViewById(R.id.thumbnailArea).setVisibility(View.VISIBLE);
                ((ViewGroup) cardView.findViewById(R.id.videoArea)).removeView(videoView);
            }
        }
    }

    /**
     * Re-applies the current play setting after it has changed, for playback-target video cards
     * other than card id 1 that have no movie file yet. Existing players are left as they are.
     */
    public void changedMovieSetting() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "changedMovieSetting()");
        }

        for (int i = 0; i < mCardDataList.size(); i++) {
            CardData cardData = mCardDataList.get(i);

            switch (cardData.getCardType()) {
                case 4:
                case 6:
                    if (cardData.isPlaybackTarget()) {
                        if (1 != cardData.getCardId()) {
                            if (!checkMoviePath(i)) {
                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.trace(TAG, "Movie is nothing.");
                                }
                                checkMovieSetting(i);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "changedMovieSetting()");
        }
    }

    private void startSetCardOperationDisplayFlag(final CardData cardData) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startSetCardOperationDisplayFlag()");
        }

        // The display flag is sent at most once per card while it is 0. A failed update leaves it
        // at 0, so the next visibility check tries again.
        if (0 == cardData.getDisplayFlag()) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startSetCardOperationDisplayFlag displayFlag:" +
                        cardData.getDisplayFlag());
            }

            int setFlag =
                    mServiceManager.setCardOperationDisplayFlag(cardData.getCardId());

            if (0 != setFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "startSetCardOperationDisplayFlag result:" + setFlag);
                }
                // Setting the local flag to 1 stops further calls for this card until onResume
                // reloads the card data.
                cardData.setDisplayFlag(1);

                CeilingMessageService ceilingMessageService =
                        mServiceManager.getCeilingMessageService();
                if (null != ceilingMessageService) {
                    // 管理Noを取得
                    String manageNo = ceilingMessageService.getManageNo();
                    //全カードが表示されたかチェック。表示されたら天井メッセージを削除する
                    if (mServiceManager.isAllCardRead(manageNo)) {
                        // The dialog for the current manage number is finished only when
                        // ServiceManager reports every card as read and the dialog is shown.
                        if (ceilingMessageService.getIsShowDialog()) {
                            ceilingMessageService.finishCeilingMsgForDialog();
                        }
                    }
                }
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startSetCardOperationDisplayFlag()");
        }
    }

    private void startSetCardOperationTapFlag(final CardData cardData) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startSetCardOperationTapFlag()");
        }

        // The tap flag follows the same once-per-card pattern as the display flag; a 0 result
        // leaves it unset so that a later tap retries.
        if (0 == cardData.getTapFlag()) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startSetCardOperationTapFlag tapFlag:" +
                        cardData.getTapFlag());
            }

            int setFlag =
                    mServiceManager.setCardOperationTapFlag(cardData.getCardId());

            if (0 != setFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "startSetCardOperationTapFlag result:" + setFlag);
                }
                cardData.setTapFlag(1);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startSetCardOperationTapFlag()");
        }
    }

    private void startSetCardOperationPlayFlag(final CardData cardData) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startSetCardOperationPlayFlag()");
        }

        // The play flag is recorded once per card, but the analytics event below is sent on every
        // prepare.
        if (0 == cardData.getPlayFlag()) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startSetCardOperationPlayFlag playFlag:" +
                        cardData.getPlayFlag());
            }

            int setFlag =
                    mServiceManager.setCardOperationPlayFlag(cardData.getCardId());

            if (0 != setFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "startSetCardOperationPlayFlag result:" + setFlag);
                }
                cardData.setPlayFlag(1);
            }
        }

        // GA送信
        Tracker tracker = ((DmenuApplication)
                getActivity().getApplication()).getTracker(
                TrackerName.APP_TRACKER);

        // The label comes from the play setting at the moment of the event: 1 is Auto, 2 is WiFi,
        // and every other value, including the tap setting, is Manual.
        final int setting = Configure.getPlaySetting(getActivity());

        // 1: 自動再生, 2: Wi-Fi時のみ自動再生
        if (1 == setting) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Cards")
                    .setAction("Play")
                    .setLabel("Auto")
                    .setCustomDimension(2, "" + cardData.getCardId())
                    .build());
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace("GA log", "Category: Cards");
                DcmLog.trace("GA log", "Action: Play");
                DcmLog.trace("GA log", "Label: Auto");
                DcmLog.trace("GA log", "CustomDimension2: " + cardData.getCardId());
            }
        } else if (2 == setting) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Cards")
                    .setAction("Play")
                    .setLabel("WiFi")
                    .setCustomDimension(2, "" + cardData.getCardId())
                    .build());
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace("GA log", "Category: Cards");
                DcmLog.trace("GA log", "Action: Play");
                DcmLog.trace("GA log", "Label: WiFi");
                DcmLog.trace("GA log", "CustomDimension2: " + cardData.getCardId());
            }
        } else {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Cards")
                    .setAction("Play")
                    .setLabel("Manual")
                    .setCustomDimension(2, "" + cardData.getCardId())
                    .build());
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace("GA log", "Category: Cards");
                DcmLog.trace("GA log", "Action: Play");
                DcmLog.trace("GA log", "Label: Manual");
                DcmLog.trace("GA log", "CustomDimension2: " + cardData.getCardId());
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startSetCardOperationPlayFlag()");
        }
    }

    /**
     * Fades every card out and slides it down by its own height, all at once for 300 ms. When the
     * last card ends, the whole fragment view is set to GONE. mIsAnimationExecution stays true
     * until then, which pauses video loading in checkDisplayState.
     */
    public void startHideAnimationForCards() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startHideAnimationForCards()");
        }

        //フラグをON
        mIsAnimationExecution = true;

        final int length = mCardItems.size();

        for (int i = 0; i < length; i++) {
            // The trailing favorites card has no CardData, so the data lookup is skipped for the
            // last item.
            if (i < length - 1) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,
                            "startHideAnimationForCards() Not Archive card.");
                }
                CardData cardData = mCardDataList.get(i);
                switch (cardData.getCardType()) {
                    case 4 :
                    case 6 :
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG,"startHideAnimationForCards() Video card.");
                        }
                        View container
                                = mCardsListContainer.findViewWithTag(i).
                                findViewById(R.id.videoArea);

                        View cardVideoView = container.findViewWithTag(i);

                        // Players are only made invisible here, not removed, so their playback
                        // state stays in the view until onPause tears the row down.
                        if (null != cardVideoView){
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG,"cardVideoView is exist.");
                            }
                            //ここではINVISIBLEにとどめる。
                            cardVideoView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default :
                        break;
                }
            }

            View cardItem = mCardItems.get(i);
            final int index = i;
            // 順次アニメーション表示
            AlphaAnimation alphaAnimation = new AlphaAnimation(HIDE_CARDS_ANIMATION_FROM_ALPHA,
                    HIDE_CARDS_ANIMATION_TO_ALPHA);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, HIDE_CARDS_ANIMATION_FROM_X_VALUE,
                    Animation.RELATIVE_TO_SELF, HIDE_CARDS_ANIMATION_TO_X_VALUE,
                    Animation.RELATIVE_TO_SELF, HIDE_CARDS_ANIMATION_FROM_Y_VALUE,
                    Animation.RELATIVE_TO_SELF, HIDE_CARDS_ANIMATION_TO_Y_VALUE
            );
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(alphaAnimation);
            animation.addAnimation(translateAnimation);
            // fillAfter keeps the cards faded and shifted after the animation, until the view is
            // hidden and later rebuilt.
            animation.setFillAfter(true);
            animation.setDuration(HIDE_CARDS_ANIMATION_DURATION);
            animation.setInterpolator(new DecelerateInterpolator());

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG,"startHideAnimationForCards#onAnimationStart()");
                    }
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG,"startHideAnimationForCards#onAnimationStart()");
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG,"startHideAnimationForCards#onAnimationEnd()");
                    }

                    // 最後のカードのアニメーション終了時に画面を非表示にする
                    if (index == length -1){
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG,"Animation of the last card is end.");
                        }

                        // Viewの非表示
                        View view = getView();
                        // getView can be null if the fragment's view was destroyed during the
                        // animation.
                        if (null != view) {
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "View is not null.");
                            }
                            view.setVisibility(View.GONE);
                        }

                        // フラグをOFF
                        mIsAnimationExecution = false;
                    }

                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG,"startHideAnimationForCards#onAnimationEnd()");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG,"startHideAnimationForCards#onAnimationRepeat()");
                    }
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG,"startHideAnimationForCards#onAnimationRepeat()");
                    }
                }
            });

            // 古いAnimationをクリア
            cardItem.clearAnimation();
            cardItem.startAnimation(animation);
        }

        // The guide is closed without removal, so it can return the next time the cards are shown.
        closeGuideView(false);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"startHideAnimationForCards()");
        }
    }

    /**
     * Forwards the animation-run flag to the host, and does nothing when detached; each true set
     * here is paired with a false or a reset in the matching animation end callback.
     */
    private void executeSetDuringAnimationRunFlag(boolean isAnimationRun) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,
                    "executeSetDuringAnimationRunFlag() flag:" + isAnimationRun);
        }
        if (null != mListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"mListener is not null.");
            }
            mListener.setDuringAnimationRunFlagCardsFragment(isAnimationRun);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"executeSetDuringAnimationRunFlag()");
        }
    }

    /**
     * Used instead of setting false when the entrance animation ends; what the host resets is its
     * own state.
     */
    private void executeResetDuringAnimationRunFlag() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"executeResetDuringAnimationRunFlag()");
        }
        if (null != mListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"mListener is not null.");
            }
            mListener.resetDuringAnimationRunFlagCardsFragment();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"executeResetDuringAnimationRunFlag()");
        }
    }

    /**
     * Forwards the simultaneous-tap flag to the host; when detached, the call is lost, so the host
     * keeps its last value.
     */
    private void executeSetSimultaneousTapFlag(boolean isSimultaneous) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executeSetSimultaneousTapFlag() flag:" + isSimultaneous);
        }

        if (null != mListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "mListener is not null.");
            }
            mListener.setSimultaneousTapFlagCardsFragment(isSimultaneous);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executeSetSimultaneousTapFlag()");
        }
    }

    /**
     * Returns true only when attached and the host reports a running action; a detached fragment
     * never blocks an action.
     */
    private boolean executeIsActivePreviousAction() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"executeIsActivePreviousAction()");
        }

        boolean result = false;

        if (null != mListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"mListener is not null.");
            }
            if (mListener.isActivePreviousActionCardsFragment()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"active previous action.");
                }
                result = true;
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"executeIsActivePreviousAction() return:" + result);
        }
        return result;
    }

    /**
     * Asks the scroll view not to intercept the rest of this gesture, so the vertical card drag is
     * not taken over by the horizontal scroll. The request is cleared again at the next gesture.
     */
    private void onItemDragStart() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onItemDragStart");
        }
        // ホーム画面フリックの抑止を行う
        CardsHorizontalScrollView cardsHorizontalScrollView =
                getActivity().findViewById(R.id.cardsHorizontalScrollView);
        cardsHorizontalScrollView.requestDisallowInterceptTouchEvent(true);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onItemDragStart");
        }
    }

    /**
     * Called on ACTION_UP, after the pending tap has already had its chance to run, and on
     * ACTION_CANCEL, so a tap never survives a finished gesture.
     */
    private void onItemDragEnd() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onItemDragEnd");
        }
        // 実行待ちのタップイベントをクリアする
        mTapEventListener = null;
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onItemDragEnd");
        }
    }

    // スクロールイベント
    @Override
    public void onScrolled(CardsHorizontalScrollView scrollView,
                                int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Any scroll drops the pending tap, so a swipe across a card does not open it, and it
        // re-runs the visibility check. This runs on every scroll step, so checkDisplayState must
        // stay cheap.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onScrollChanged");
        }
        //スクロール時はカードタップを無効
        mTapEventListener = null;

        // チェック処理を行う
        checkDisplayState();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onScrollChanged");
        }
    }

    /**
     * Starts a thumbnail download for the card at tag unless one is already running. The requested
     * flag blocks duplicates until the callback ends. The progress bar shows while the task runs,
     * and the host receives the task through setTaskListCardsFragment.
     */
    private void startGetCardResourceTaskThumbnail(final String url, final int tag) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startGetCardResourceTaskThumbnail()"
                    + " url:" + url + " tag:" + tag);
        }

        CardData cardData = mCardDataList.get(tag);

        if (cardData.isThumbnailRequestedState()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG,"isThumbnailRequestedState is true.");
            }
            return;
        }

        //リクエスト中の状態にする。
        cardData.setThumbnailRequestedState(true);

        // During the entrance animation, the callback only stores the path; the card's animation
        // end shows the thumbnail instead.
        if (mIsAnimationExecution) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startGetCardResourceTaskThumbnail()" +
                        " mIsAnimationExecution:" + mIsAnimationExecution);
            }
            cardData.setAnimationState(true);
        }

        //タスク処理中はプログレスバーを表示
        progressBarSetting(tag, true);

        // The task is built with the card id and the image type; ServiceManager uses them when
        // fetching.
        GetCardResourceTask readLaterTask =
                new GetCardResourceTask(url,
                        GetCardResourceTask.RESOURCE_TYPE_IMAGE,
                        mCardDataList.get(tag).getCardId());

        //タスクが完了の場合のコールバックの処理
        readLaterTask.setOnCallBack(new CallBack() {
            @Override
            public void callBack(String result, int tag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "callBack()" +
                            " result:" + result +
                            " tag:" + tag);
                }

                // The stored path may be null after a failed download, in which case
                // checkThumbnailData shows the default image.
                mCardDataList.get(tag).setThumbnailPath(result);

                //アニメーション中でなければ、サムネイルとプログレスバーを処理する。
                //アニメーション中の場合は、アニメーション終了時に改めてサムネイルを表示する。
                if (!mCardDataList.get(tag).isAnimationState()) {
                    //サムネイル画像の更新
                    checkThumbnailData(tag, false);

                    // The bar stays visible while a movie request for the same card is still
                    // running, since that request shares it.
                    if (!mCardDataList.get(tag).isMovieRequestedState()) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG,"callback()isMovieRequestedState is false.");
                        }
                        progressBarSetting(tag, false);
                    }
                }
                // The requested flag is cleared last, so a second request cannot start while this
                // callback is still updating the card.
                mCardDataList.get(tag).setThumbnailRequestedState(false);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "callBack()");
                }
            }
        }, tag);

        // Both download tasks are registered with the host; it receives them again through
        // onTaskFinishedCallBack or onTaskCanceledCallBack.
        if (null != mListener) {
            mListener.setTaskListCardsFragment(readLaterTask);
        }

        // タスク実行
        readLaterTask.executeTask();
    }

    /**
     * Starts a movie download for the card at tag, with the same duplicate guard and animation
     * handling as the thumbnail download. A new download always plays from the start, so the saved
     * pause state and seek point are reset first.
     */
    private void startGetCardResourceMovieTask(final String url, final int tag) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startGetCardResourceTaskMovie()"
                    + " url:" + url + " tag:" + tag);
        }

        CardData cardData = mCardDataList.get(tag);
        if (cardData.isMovieRequestedState()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "isMovieRequestedState is false.");
            }
            return;
        }

        // Set before any view changes so that checkDisplayState and checkMovieData leave this card
        // alone while the download runs.
        cardData.setMovieRequestedState(true);

        if (mIsAnimationExecution) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startGetCardResourceMovieTask()" +
                        " mIsAnimationExecution:" + mIsAnimationExecution);
            }
            cardData.setAnimationState(true);
        }

        // 読み込みを行う場合は先頭から再生開始となる。
        // そのため、一時停止フラグおよびシークポイントを初期化し、動画ボタンの表示とProgressBarの表示制御を行う。
        mCardDataList.get(tag).setPauseFlag(false);
        // With the seek point reset to 0 and pause cleared, a full-size video shows the delayed
        // mask fade again when it starts.
        mCardDataList.get(tag).setSeekPoint(0);
        mCardsListContainer.findViewWithTag(tag).
                findViewById(R.id.videoPlayIcon).setVisibility(View.INVISIBLE);

        // 動画再生ボタン枠の非表示
        mCardsListContainer.findViewWithTag(tag).
                findViewById(R.id.videoPlayArea).setVisibility(View.INVISIBLE);

        // タスク処理中はプログレスバーを表示
        progressBarSetting(tag, true);

        // Same task class as the thumbnail download, but with the movie type, so the path returned
        // is a movie file.
        GetCardResourceTask readLaterTask =
                new GetCardResourceTask(url,
                        GetCardResourceTask.RESOURCE_TYPE_MOVIE,
                        mCardDataList.get(tag).getCardId());

        //タスクが完了の場合のコールバックの処理
        readLaterTask.setOnCallBack(new CallBack() {
            @Override
            public void callBack(String result, int tag) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"callBack() result" + result);
                }
                // A null result is stored too, which makes checkMoviePath report the movie as
                // missing.
                mCardDataList.get(tag).setMoviePath(result);

                if (!mCardDataList.get(tag).isAnimationState()) {
                    // A failed download brings back the play icon and play area; tapping them
                    // finds no player, so startVideoTap tries the download again.
                    if (null == result) {
                        //動画ボタンの表示
                        ImageView startButton =
                                mCardsListContainer.findViewWithTag(tag).
                                        findViewById(R.id.videoPlayIcon);
                        startButton.setVisibility(View.VISIBLE);

                        // 動画再生ボタン枠表示
                        mCardsListContainer.findViewWithTag(tag).
                                findViewById(R.id.videoPlayArea).setVisibility(View.VISIBLE);
                    } else {

                        // 動画と表示しているViewを取得
                        View view = mCardsListContainer.findViewWithTag(tag);

                        // カードの表示位置を取得
                        int[] cardLocation = new int[CARD_LOCATION_ARRAY_SIZE];
                        view.getLocationInWindow(cardLocation);

                        // A successful download runs the per-card visibility test right away, so a
                        // card that is still on screen gets its player without waiting for a
                        // scroll.
                        checkDisplayStateForVideoCard(view,tag,cardLocation);
                    }

                    // The progress bar is hidden only when no thumbnail request for the same card
                    // is still running.
                    if (!mCardDataList.get(tag).isThumbnailRequestedState()) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "callback()isThumbnailRequestedState is false.");
                        }
                        progressBarSetting(tag, false);
                    }
                }
                // The flag is cleared only after the visibility test, which checkDisplayState
                // skips while it is true.
                mCardDataList.get(tag).setMovieRequestedState(false);
            }
        }, tag);

        if (null != mListener) {
            mListener.setTaskListCardsFragment(readLaterTask);
        }

        // タスク実行
        readLaterTask.executeTask();
    }

    /**
     * コールバック処理のクラス
     */
    public class CallBack {
        // タスクのコールバック処理
        // 取得したリソースのパスを受け取る。
        public void callBack(String result, int tag) {
        }
    }

    // 非同期でカードのリソースを取得するタスククラス
    class GetCardResourceTask
            extends BaseTask {
        // リソース取得のタイプ 画像
        private static final int RESOURCE_TYPE_IMAGE = 0;
        // リソース取得のタイプ 動画
        private static final int RESOURCE_TYPE_MOVIE = 1;
        // リソースURL
        private final String mUrl;
        // 取得したリソースのパス
        private String mPath;
        // リソース取得のタイプ
        private final int mType;
        // カードID
        private final int mCardId;
        // コールバック
        private CallBack mCallBack;
        /**
         * Card index handed back to the callback, which uses it for both data and view lookups.
         */
        private int mTag;

        /**
         * The callback and tag are set separately through setOnCallBack, which must happen before
         * executeTask because onPostExecute calls the callback without a null check.
         */
        GetCardResourceTask(String url, int type, int cardId) {
            mUrl = url;
            mType = type;
            mCardId = cardId;
        }

        // データを取得する。
        @Override
        protected Void doInBackground(Void... params) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter("",
                        "GetCardResourceTask#doInBackground(): " + hashCode());
            }

            // Runs on the background path of BaseTask; the task passes itself to ServiceManager
            // together with the URL, resource type and card id, and keeps the returned local path.
            mPath = CardsFragment.this.mServiceManager.startGetCardResource(this, mUrl, mType, mCardId);

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit("",
                        "GetCardResourceTask#doInBackground(): " + hashCode());
            }
            // Nothing is returned; the result travels through mPath, which onPostExecute and
            // isSuccessed read.
            return null;
        }

        @Override
        protected void onCancelled() {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter("",
                        "GetCardResourceTask#onCancelled(): " + hashCode());
            }

            // On cancellation only the host is told; the callback is not run, so the card's view
            // is not updated by this task.
            if (null != CardsFragment.this.mListener) {
                CardsFragment.this.mListener.onTaskCanceledCallBack(this);
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit("",
                        "GetCardResourceTask#onCancelled(): " + hashCode());
            }
        }

        @Override
        protected void onPostExecute(final Void result) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter("",
                        "GetCardResourceTask#onPostExecute(): " + hashCode());
            }

            // 親クラスでの後処理
            if (null != CardsFragment.this.mListener) {
                // The host is notified before the card callback runs.
                CardsFragment.this.mListener.onTaskFinishedCallBack(this);
            }

            //セットされているコールバックを実行
            mCallBack.callBack(mPath, mTag);
            // The reference is dropped so that the finished task no longer keeps the callback
            // alive.
            mCallBack = null;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit("",
                        "GetCardResourceTask#onPostExecute(): " + hashCode());
            }
        }

        @Override
        public boolean isSuccessed() {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter("",
                        "GetCardResourceTask#isSuccessed(): " + hashCode());
            }
            // 処理結果がnullでなければ正常取得
            boolean result = false;
            // Success means ServiceManager returned a path; a null path counts as failure.
            if (null != mPath) {
                result = true;
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit("",
                        "GetCardResourceTask#isSuccessed(): " + hashCode() + " return: " + result);
            }
            return result;
        }

        @Override
        public void executeNext() {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter("",
                        "GetCardResourceTask#executeNext(): " + hashCode());
            }

            // 次に実行する処理は無し。
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit("",
                        "GetCardResourceTask#executeNext(): " + hashCode());
            }
        }

        /**
         * コールバック処理をメンバにセットするSetter
         */
        public void setOnCallBack(CallBack callBack, int tag) {
            // Stores the callback and the card index together; both start methods call this before
            // the task is registered and started.
            mCallBack = callBack;
            mTag = tag;
        }
    }

    /**
     * Touch handler on each card that lets the user pull the card down, with a small arrow
     * following at a slower rate, and that runs the parked tap when the gesture stays short. The
     * card snaps back on release or cancel.
     */
    private class DragViewListener implements View.OnTouchListener {
        private static final String TAG = "DragViewListener";

        // ドラッグチェックフラグ
        private boolean mDraggingFlag = false;
        // カード全体のView
        private final View mDragView;
        // カード上「お気に入り」表示のView
        private final View mArrowView;

        /**
         * mStartX and mStartY hold the card's layout position at ACTION_DOWN and are used to snap
         * it back; mOldX and mOldY hold the raw pointer position of the previous event.
         */
        private int mStartX;
        private int mStartY;
        private int mOldX;
        private int mOldY;

        /**
         * Layout position of the arrow view at ACTION_DOWN; it is both the snap-back point and the
         * line above which the arrow is hidden.
         */
        private int mArrowStartX;
        private int mArrowStartY;

        /**
         * The drag view is the card's container; its tag is the card index read on a flick, and
         * its pulledArea child is the arrow.
         */
        public DragViewListener(View dragView) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "DragViewListener");
            }

            // ドラックするView
            mDragView = dragView;
            // カード上「お気に入り」表示のView
            mArrowView = dragView.findViewById(R.id.pulledArea);

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "DragViewListener");
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "onTouch");
            }

            // 同時タップ抑制であり、呼び出し元のイベント処理に伝える。
            if(null != mListener && mListener.isAnimationDuring()){
                // While the host reports an animation, the event is turned into ACTION_CANCEL, so
                // the card snaps back and any parked tap is dropped.
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG,"Animation during.");
                }

                // 強制的にACTION_CANCELのイベントとして処理を進める。
                event.setAction(MotionEvent.ACTION_CANCEL);
            }

            // X軸Y軸を取得
            final int newX = (int) event.getRawX();
            // Raw screen coordinates are used because the card moves under the finger; coordinates
            // relative to the view would shift each time it is laid out again.
            final int newY = (int) event.getRawY();

            // イベントを取得
            final int eventAction = event.getAction();

            // イベントごとの処理
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "MotionEvent:ACTION_DOWN");
                    }

                    // Each gesture starts as a possible tap; ACTION_MOVE marks it as a drag once a
                    // single step exceeds mTapRange.
                    mDraggingFlag = false;

                    //タップ対象のカード位置
                    mStartX = v.getLeft();
                    // The card's position at the start of the gesture is kept so that ACTION_UP
                    // and ACTION_CANCEL can put it back.
                    mStartY = v.getTop();

                    // 上の矢印：初期表示
                    mArrowStartX = mArrowView.getLeft();
                    mArrowStartY = mArrowView.getTop();
                    break;

                // A flick is judged from the card's displacement since ACTION_DOWN plus the last
                // finger step. With the card moved from top 0 to top 60 and a final 5 px step, 65
                // px of travel exceeds a 60 px mFlickRange and toggles the favorite. Only downward
                // travel can pass.
                case MotionEvent.ACTION_UP:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "MotionEvent:ACTION_UP");
                    }

                    // フリック範囲を超えた場合の処理
                    if (v.getTop() + (newY - mOldY) - mStartY > mFlickRange) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "Flick range over.");
                        }
                        // フリックに対する処理。
                        // お気に入り状態を更新する。
                        int cardViewTag = Integer.parseInt(mDragView.getTag().toString());
                        // The container's Integer tag is read back as the card index and passed to
                        // setFavoriteState.
                        setFavoriteState(cardViewTag);
                    }
                    // カードを移動する
                    v.layout(mStartX, mStartY, mStartX + v.getWidth(), mStartY + v.getHeight());

                    // 矢印を移動する
                    mArrowView.layout(
                            mArrowStartX, mArrowStartY, mArrowStartX + mArrowView.getWidth(),
                            mArrowStartY + mArrowView.getHeight());

                    // A parked tap runs only when no single step went past mTapRange; a flick that
                    // also moved little can toggle the favorite and run the tap in the same
                    // release.
                    if (!mDraggingFlag) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "not Tap.");
                        }
                        if (null != mTapEventListener) {
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "mTapEventListener is not null.");
                            }
                            mTapEventListener.executeTapEvent();
                        }
                    }

                    // Dropping the parked tap here means a tap runs at most once per gesture.
                    onItemDragEnd();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "MotionEvent:ACTION_MOVE");
                    }

                    // Both ranges measure the movement since the previous event, not since
                    // ACTION_DOWN, so each step is judged on its own.
                    int rangeX = Math.abs(newX - mOldX);
                    int rangeY = Math.abs(newY - mOldY);

                    // 縦方向の移動の場合のみカードを移動させる。
                    if (rangeY > rangeX) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "deltaY > deltaX");
                        }

                        // From the first vertical step on, the horizontal scroll view stops
                        // intercepting, so the rest of the gesture stays with this card.
                        onItemDragStart();

                        // 移動量を決定
                        int moveToY = Math.round(v.getTop() + (newY - mOldY) / mDragMoveRateCard);
                        // The arrow moves by the finger step divided by 12 with integer division:
                        // a 30 px step moves it 2 px, and steps under 12 px do not move it.
                        int topArrowView = mArrowView.getTop() + (newY - mOldY) / DRAG_MOVE_RATE_ARROW;

                        // カードを移動する。
                        v.layout(mStartX, moveToY,
                                mStartX + v.getWidth(), moveToY + v.getHeight());

                        // Once the arrow is dragged above its start position, it is hidden, so
                        // pulling the card upward shows no arrow.
                        if (topArrowView < mArrowStartY) {
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "topArrowView < mArrowStartY");
                            }

                            // 上の矢印を非表示
                            mArrowView.setVisibility(View.INVISIBLE);
                        } else {
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "topArrowView >= mArrowStartY");
                            }

                            // 上の矢印を表示
                            mArrowView.setVisibility(View.VISIBLE);
                        }
                        // 矢印移動
                        mArrowView.layout(
                                mArrowStartX, topArrowView,
                                mArrowStartX + mArrowView.getWidth(),
                                topArrowView + mArrowView.getHeight());
                    }

                    // The test compares a single step with mTapRange, so a slow drag made of many
                    // small steps stays a tap.
                    if (rangeY > mTapRange ||
                            rangeX > mTapRange) {

                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "Dragging");
                        }
                        mDraggingFlag = true;
                    }
                    break;


                // A cancel restores the card and the arrow but never toggles the favorite, and it
                // drops any parked tap.
                case MotionEvent.ACTION_CANCEL:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"MotionEvent:ACTION_CANCEL"
                                +" tag:"+ mDragView.getTag());
                    }
                    // カードを移動する
                    v.layout(mStartX, mStartY, mStartX + v.getWidth(), mStartY + v.getHeight());

                    // 矢印を移動する
                    mArrowView.layout(
                            mArrowStartX, mArrowStartY, mArrowStartX + mArrowView.getWidth(),
                            mArrowStartY + mArrowView.getHeight());

                    onItemDragEnd();
                    break;

                default:
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG,"Other Event.");
                    }
                    break;
            }

            // 前回の座標を保持
            mOldX = newX;
            // The previous position is stored after every event, including ACTION_DOWN, so the
            // first move measures from the touch-down point.
            mOldY = newY;

            // Returning true consumes every event, so the card keeps receiving the whole gesture
            // after ACTION_DOWN.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "onTouch");
            }

            // イベントを消費する
            return true;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface OnFragmentInteractionListener {
        // アニメーションの実行フラグ
        void setDuringAnimationRunFlagCardsFragment(boolean flag);

        /**
         * Called when the entrance animation's last card finishes, in place of setting the
         * animation flag to false.
         */
        void resetDuringAnimationRunFlagCardsFragment();

        // 同時タップ抑止フラグのセット
        void setSimultaneousTapFlagCardsFragment(boolean flag);

        // 前の操作が実行中かどうか
        boolean isActivePreviousActionCardsFragment();

        // タスクの保持
        void setTaskListCardsFragment(BaseTask task);

        // アニメーション中かどうか
        boolean isAnimationDuring();

        /**
         * Called by GetCardResourceTask when the task is cancelled; the card callback does not run
         * in that case.
         */
        void onTaskCanceledCallBack(BaseTask task);

        /**
         * Called by GetCardResourceTask after it finishes, just before the card callback runs.
         */
        void onTaskFinishedCallBack(BaseTask task);

        // CardFragmentのdメニューボタン通知
        void setFavoriteButtonIconCardFragment();
    }


}
