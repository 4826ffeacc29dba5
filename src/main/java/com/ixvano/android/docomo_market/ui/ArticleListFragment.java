/*
 * Shows a list of CardData entries for one card list type, loading them from ServiceManager each
 * time the fragment resumes and letting callers delete entries. The type travels in the arguments
 * bundle built by newInstance and read back in onCreate. onCreate also builds the backing list and
 * adapter, which onCreateView attaches to the AbsListView. On a fresh creation a slide-up
 * animation plays and item clicks are only enabled once it ends; startHideListAnimation slides the
 * list back down and reports completion to the host. The host activity must implement
 * OnFragmentInteractionListener and is also cast to ArticleView to receive tap and
 * animation-running flags.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.CardData;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 記事一覧画面のFragmentクラスです。<br />
 * <br />
 * ・androidxの{@link androidx.fragment.app.Fragment}クラスを継承しています。<br />
 */
public class ArticleListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * ログ用タグ
     */
    private static final String TAG = "ArticleListFragment";

    /**
     * Bundleから取り出すKey<br />
     * CardType[1：Read it Later or 2：Archive]<br />
     */
    private static final String KEY_CARD_TYPE = "KEY_CARD_TYPE";

    /**
     * 親のInterface
     */
    private OnFragmentInteractionListener mListener;

    /**
     * 記事一覧
     */
    private List<CardData> mArticleList = null;

    /**
     * 記事一覧表示用のAdapter
     */
    private ArticleListArrayAdapter mAdapter;

    /**
     * Listview
     */
    private AbsListView mListView;

    /**
     * Cardの種類(1：Read it Later or 2：Archive)
     */
    private int mListType = Const.CARD_LIST_TYPE_FAVORITE;

    /**
     * ServiceManagerインスタンス
     */
    private ServiceManager mServiceManager;

    /**
     * リスト表示アニメーション時間
     */
    private static final long SHOW_LIST_ANIMATION_DURATION = 400L;

    /**
     * リスト表示アニメーションの開始時座標X値
     */
    private static final float SHOW_LIST_ANIMATION_FROM_X_VALUE = 0.0f;

    /**
     * リスト表示アニメーションの開始時座標Y値
     */
    private static final float SHOW_LIST_ANIMATION_FROM_Y_VALUE = 1.0f;

    /**
     * リスト表示アニメーションの終了時座標X値
     */
    private static final float SHOW_LIST_ANIMATION_TO_X_VALUE = 0.0f;

    /**
     * リスト表示アニメーションの終了時座標Y値
     */
    private static final float SHOW_LIST_ANIMATION_TO_Y_VALUE = 0.0f;

    /**
     * リスト非表示アニメーション時間
     */
    private static final long HIDE_LIST_ANIMATION_DURATION = 400L;

    /**
     * リスト非表示アニメーションの開始時座標X値
     */
    private static final float HIDE_LIST_ANIMATION_FROM_X_VALUE = 0.0f;

    /**
     * リスト非表示アニメーションの開始時座標Y値
     */
    private static final float HIDE_LIST_ANIMATION_FROM_Y_VALUE = 0.0f;

    /**
     * リスト非表示アニメーションの終了時座標X値
     */
    private static final float HIDE_LIST_ANIMATION_TO_X_VALUE = 0.0f;

    /**
     * リスト非表示アニメーションの終了時座標Y値
     */
    private static final float HIDE_LIST_ANIMATION_TO_Y_VALUE = 1.0f;

    /**
     * アニメーション実行フラグ
     */
    private boolean mIsAnimationExecution = false;


    /**
     * Stores the card type in the fragment arguments rather than a field, so that it is still
     * available when the framework recreates the fragment; onCreate reads it back under
     * KEY_CARD_TYPE.
     */
    public static ArticleListFragment newInstance(int cardType) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "newInstance()");
        }

        ArticleListFragment fragment = new ArticleListFragment();

        Bundle args = new Bundle();

        args.putInt(KEY_CARD_TYPE, cardType);

        fragment.setArguments(args);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "newInstance()");
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreate()");
        }

        super.onCreate(savedInstanceState);

        // With no arguments mListType stays 1. With arguments but no key, getInt returns 0, which
        // falls into the Archive branches.
        if (getArguments() != null) {
            mListType = getArguments().getInt(KEY_CARD_TYPE);
        }

        // Bundle.getBoolean returns false for a missing key, and onSaveInstanceState always writes
        // false, so a recreated fragment never animates. Only a fresh creation with no saved state
        // sets the flag to true and gets the slide-in.
        if (null != savedInstanceState) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "savedInstanceState is not null.");
            }

            mIsAnimationExecution = savedInstanceState.getBoolean("KEY_ANIMATION_EXECUTION_FLAG");
        } else {

            mIsAnimationExecution = true;
        }

        setHasOptionsMenu(true);

        // getActivity() is non-null here because onCreate runs after attachment. mArticleList,
        // created just below, is the adapter's backing list: updateListView, deleteArticle and
        // onItemClick all work on this same instance, so it must be changed in place and never
        // reassigned.
        mServiceManager = ServiceManager.getInstance(getActivity().getApplicationContext());

        // 一覧画面用のDataetを生成
        mArticleList = new ArrayList<CardData>();
        // Adapterを生成
        mAdapter = new ArticleListArrayAdapter(getActivity(), 0, mArticleList);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreate()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateView()");
        }

        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container is passed only so the root's layout parameters are resolved.
        View view = inflater.inflate(R.layout.fragment_articlelist_list, container, false);

        // Set the adapter
        mListView = (AbsListView) view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        // Must come before setEmptyText, which reads the empty view back from mListView; the list
        // view shows it whenever the adapter has zero items.
        mListView.setEmptyView(view.findViewById(android.R.id.empty));

        // 記事なしのテキストを設定します。
        if (mListType == Const.CARD_LIST_TYPE_FAVORITE) {
            // Any type other than CARD_LIST_TYPE_FAVORITE, including the 0 read from arguments
            // that lack the key, gets the archive message.
            setEmptyText(getString(R.string.message_empty_read_later));
        } else {
            setEmptyText(getString(R.string.message_empty_archive));
        }

        // スライド表示アニメーションを行います。
        if (mIsAnimationExecution) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "ShowListAnimation start.");
            }

            // Here the click listener is not set yet; onAnimationEnd registers it, so taps during
            // the 400 ms slide do nothing.
            startShowListAnimation(view);
        } else {
            // アニメーションが実行されない時はここでOnItemClicklistener登録
            mListView.setOnItemClickListener(this);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateView()");
        }

        return view;
    }

     @Override
    public void onAttach(Activity activity) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onAttach(Activity)");
        }

        // Below API 23 the listener is assigned here as well as in onAttach(Context). Both assign
        // the same host, so the outcome is the same on every version.
        super.onAttach(activity);
        //android 5.x以下と6.x以上で処理を分岐
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onAttach(Activity)");
        }
    }

    @Override
    public void onAttach(Context context){
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onAttach(Context)");
        }

        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach time. The exception
            // message includes the host's toString, rather than the failure surfacing later at the
            // first callback.
            mListener = (OnFragmentInteractionListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() +" must implement OnFragmentInteractionListener");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onAttach(Context)");
        }
    }

    @Override
    public void onDetach() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onDetach()");
        }

        super.onDetach();
        // Cleared so that onItemClick and the hide animation's end callback, which both check for
        // null, stop calling into a host that is no longer attached.
        mListener = null;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onDetach()");
        }
    }

    @Override
    public void onResume() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onResume()");
        }

        super.onResume();

        // Resets the host's simultaneous-tap flag to false on every return to the foreground; if
        // no activity is present the call does nothing.
        executeSetSimultaneousTapFlag(false);

        // GoogleAnalytics情報
        Tracker tracker = ((DmenuApplication) this.getActivity().getApplication())
                .getTracker(DmenuApplication.TrackerName.APP_TRACKER);

        // The screen name follows the same favorite-versus-other split as the empty text, so a
        // type of 0 is reported as Archives.
        if (mListType == Const.CARD_LIST_TYPE_FAVORITE) {

            tracker.setScreenName("ReadItLater");

        } else {

            tracker.setScreenName("Archives");
        }

        // A screen-view hit is sent on every resume. The list is then reloaded from
        // ServiceManager, so each return to the screen shows the current data.
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // 一覧情報を更新(読み込み)します。
        updateListView();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onResume()");
        }
    }

     @Override
    public void onSaveInstanceState(Bundle outState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onSaveInstanceState()");
        }

        // Writing false instead of the current flag means a restored fragment skips the slide-in
        // and registers the click listener directly in onCreateView.
        super.onSaveInstanceState(outState);

        // アニメーション実行フラグはSavedInstanceStateBundleに保持しない
        outState.putBoolean("KEY_ANIMATION_EXECUTION_FLAG", false);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onSaveInstanceState()");
        }
    }

     @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onItemClick()");
        }

        // While detached the click is ignored. position indexes mArticleList directly, which holds
        // because the adapter shows that same list: position 2 delivers the third CardData
        // together with 2.
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(
                        TAG,
                        "onItemClick() position="
                                + String.valueOf(position) + " id="
                                + String.valueOf(id));
            }

            mListener.onFragmentInteraction(mArticleList.get(position), position);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onItemClick()");
        }
    }

    /**
     * The default content for this Fragment has a TextView that is shown when the list is empty. If you would like to
     * change the text, call this method to supply the text it should use.
     */
    private void setEmptyText(CharSequence emptyText) {

        // Only a TextView empty view receives the text. A view of another type, or null when no
        // empty view was set, fails the instanceof test and is left unchanged.
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {

            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * 記事一覧情報を更新します。
     */
    public void updateListView() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "updateListView()");
        }

        // Clearing and refilling keeps the instance the adapter holds. notifyDataSetChanged then
        // redraws, and if the fetch returned no cards the empty view with the type-specific
        // message appears.
        mArticleList.clear();

        // 記事一覧を取得します。
        mArticleList.addAll(getArticleList());

        mAdapter.notifyDataSetChanged();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "updateListView()");
        }
    }

    /**
     * 一覧画面の表示アニメーションを開始します。<br />
     * <br />
     * <p>
     * 一覧画面の表示アニメーションを開始します。<br />
     * アニメーション終了後、ListViewのクリックリスナーを登録します。
     */
    private void startShowListAnimation(View view) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startShowListAnimation()");
        }

        // Sets the host's animation-running flag before the animation starts; onAnimationEnd sets
        // it back to false after enabling clicks.
        executeSetDuringAnimationRunFlag(true);

        // アニメーション情報を設定します。
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, SHOW_LIST_ANIMATION_FROM_X_VALUE,
                Animation.RELATIVE_TO_SELF, SHOW_LIST_ANIMATION_TO_X_VALUE,
                Animation.RELATIVE_TO_SELF, SHOW_LIST_ANIMATION_FROM_Y_VALUE,
                Animation.RELATIVE_TO_SELF, SHOW_LIST_ANIMATION_TO_Y_VALUE);
        // RELATIVE_TO_SELF makes the Y values fractions of the view's own height. For an 800 px
        // tall view it starts 800 px below its place and ends at offset 0; fillAfter keeps the
        // final transform applied.
        animation.setFillAfter(true);
        animation.setDuration(SHOW_LIST_ANIMATION_DURATION);
        // DecelerateInterpolator moves fast at first and slows toward rest over the 400 ms
        // duration.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startShowListAnimation#onAnimationStart()");
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startShowListAnimation#onAnimationStart()");
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startShowListAnimation#onAnimationRepeat()");
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startShowListAnimation#onAnimationRepeat()");
                }
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startShowListAnimation#onAnimationEnd()");
                }

                // The outer instance is passed because this inside an anonymous listener refers to
                // the listener, not the fragment.
                mListView.setOnItemClickListener(ArticleListFragment.this);

                executeSetDuringAnimationRunFlag(false);

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startShowListAnimation#onAnimationEnd()");
                }
            }
        });

        // The animation runs on the root view that onCreateView passes in, before that view is
        // returned, so it begins once the view is laid out and drawn.
        view.startAnimation(animation);

        if (DcmLog.ENABLE_LOG_DEBUG) {

            DcmLog.enter(TAG, "startShowListAnimation()");
        }
    }

    /**
     * 一覧画面の非表示アニメーションを開始します。<br />
     * <br />
     * <p>
     * 一覧画面の非表示アニメーションを開始します。<br />
     * アニメーション終了後、Activityにアニメーション終了を通知します。<br />
     */
    public void startHideListAnimation() {

        if (DcmLog.ENABLE_LOG_DEBUG) {

            DcmLog.enter(TAG, "startHideListAnimation()");
        }

        executeSetDuringAnimationRunFlag(true);

        // アニメーション情報を設定します。
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, HIDE_LIST_ANIMATION_FROM_X_VALUE,
                Animation.RELATIVE_TO_SELF, HIDE_LIST_ANIMATION_TO_X_VALUE,
                Animation.RELATIVE_TO_SELF, HIDE_LIST_ANIMATION_FROM_Y_VALUE,
                Animation.RELATIVE_TO_SELF, HIDE_LIST_ANIMATION_TO_Y_VALUE);
        // Reverse of the show animation: it goes from rest to one full view height below.
        // fillAfter keeps the view shifted out of sight after the end, because nothing resets the
        // transform. AccelerateInterpolator starts slowly and speeds up.
        animation.setFillAfter(true);
        animation.setDuration(HIDE_LIST_ANIMATION_DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideListAnimation#onAnimationStart()");
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideListAnimation#onAnimationStart()");
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideListAnimation#onAnimationRepeat()");
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideListAnimation#onAnimationRepeat()");
                }
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideListAnimation#onAnimationEnd()");
                }

                // The host is told only while it is still attached; onDetach clears mListener.
                if (null != mListener) {

                    if (DcmLog.ENABLE_LOG_DEBUG) {

                        DcmLog.trace(TAG, "startHideListAnimation#onAnimationEnd() mListener is not null.");
                    }

                    mListener.onCompleteHideListAnimation();
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "startHideListAnimation#onAnimationEnd()");
                }
            }
        });

        // Before onCreateView or after onDestroyView getView() is null and no animation starts. In
        // that case onCompleteHideListAnimation is not called, and the host's running flag stays
        // as just set to true.
        View view = getView();

        if (null != view) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startHideListAnimation() View is not null.");
            }

            view.startAnimation(animation);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startHideListAnimation()");
        }
    }

    /**
     * 戻る操作時に一覧画面の非表示アニメーションを開始します。
     */
    public void handleBackPressed() {
        // Delegates to the hide animation; the host finds out that it finished through
        // onCompleteHideListAnimation.
        startHideListAnimation();
    }

    /**
     * 記事一覧情報を取得します。<br />
     * ServiceManager経由で該当データを取得します。<br />
     *
     * @return 記事一覧リスト
     */
    private List<CardData> getArticleList() {

        // Returns ServiceManager's list for mListType as is; updateListView copies its elements
        // into mArticleList rather than keeping this reference.
        if (DcmLog.ENABLE_LOG_DEBUG) {

            DcmLog.enter(TAG, "getArticleList()");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getArticleList()");
        }

        // ServiceManager経由でカード型データリスト取得
        return mServiceManager.getCardDataInfo(mListType);
    }

    // --------------------------------------------------
    // #deleteArticle
    // --------------------------------------------------
    /**
     * 記事を削除します。
     *
     * @param position 位置
     * @param card     記事データ
     */
    public void deleteArticle(int position, CardData card) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteItem()");
        }

        // データを記事リストから削除します。
        int returnCode = mServiceManager.setFavoriteState(card.getCardId(), null);
        // setFavoriteState with a null second argument is the removal request, and any nonzero
        // return code counts as success. Only then is the row at position dropped, the adapter
        // refreshed and favorite notifications cancelled; a return of 0 leaves the list unchanged
        // and logs an error.
        if (returnCode != 0) {
            // position must be a valid index into mArticleList that matches card. An out-of-range
            // value makes ArrayList.remove throw after the service call has already succeeded.
            mArticleList.remove(position);

            // 記事リストのUIをリフレッシュします。
            mAdapter.notifyDataSetChanged();

            // お気に入り記事の通知をキャンセルします。
            Utility.cancelFavoriteNotification(getActivity(), mServiceManager);
        } else {
            DcmLog.error(TAG, "deleteArticle() ServiceManager.setFavoriteState failed");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteItem()");
        }
    }

    /**
     * タップ操作キャンセルフラグ値設定呼び出し
     * @param flag フラグ値
     * @see ArticleView#setSimultaneousTapFlag
     */
    private void executeSetSimultaneousTapFlag(boolean flag) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executeSetSimultaneousTapFlag() flag:" + flag);
        }

        // The host activity is cast to ArticleView, so a host of any other type throws
        // ClassCastException. Without an activity the call does nothing.
        if (null != getActivity()) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Activity is not null.");
            }

            ((ArticleView) getActivity()).setSimultaneousTapFlag(flag);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "executeSetSimultaneousTapFlag()");
        }
    }

    /**
     * アニメーション実行中フラグ値設定呼出し
     * @param flag フラグ値
     * @see ArticleView#setDuringAnimationRunFlag
     */
    private void executeSetDuringAnimationRunFlag(boolean flag) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executeSetDuringAnimationRunFlag() flag:" + flag);
        }

        // The null check means calls from animation callbacks that run after the fragment is
        // detached do nothing. The same ArticleView cast rule applies as for the tap flag.
        if (null != getActivity()) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Activity is not null.");
            }

            ((ArticleView) getActivity()).setDuringAnimationRunFlag(flag);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executeSetDuringAnimationRunFlag()");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         *  アニメーション終了時に呼び出されるメソッドです。
         */
        void onCompleteHideListAnimation();

        /**
         * This method will be invoked when an item in the ListView has been selected.
         */
        void onFragmentInteraction(CardData cardData, int position);
    }

}
