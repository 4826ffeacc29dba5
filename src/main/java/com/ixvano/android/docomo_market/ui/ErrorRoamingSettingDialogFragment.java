/*
 * Shows a dialog with a roaming error message at the top and a single-choice list of roaming
 * settings below it, and reports either the chosen index or a cancel to a listener. When the
 * dialog is created, the listener is resolved in order of preference: the target fragment if it
 * implements ErrorRoamingSettingListener, then the hosting activity, otherwise a listener that
 * does nothing. Callers get the instance from newInstance and must supply an arguments Bundle,
 * because the dialog reads "KEY_ROAMING_SETTING_TYPE" from it to preselect a row. The shared
 * mIsPreviousTap flag is cleared each time the dialog is shown, so only the first tap on the
 * cancel button or on a list item reaches the listener.
 */
package com.ixvano.android.docomo_market.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * ローミング設定の選択肢を表示するダイアログ。
 * 選択結果を呼び出し元へコールバックします。
 */
public class ErrorRoamingSettingDialogFragment extends BaseDialogFragment {
    /**
     * LogCatタグ.
     */
    private static final String TAG = "RoamingSettingDialogFragment";
    /**
     * 連打チェック用フラグ.
     */
    protected boolean mIsPreviousTap = false;
    /**
     * 仕切り線用文字列.
     */
    protected String dividerDummy = "dividerDummy";
    /**
     * コールバック用リスナ.
     */
    private ErrorRoamingSettingListener mErrorRoamingSettingListener = null;

    /**
     * インスタンス取得.
     * 利用側はこのメソッドよりFragmentを取得して下さい
     *
     * @param fragment TargetFragment
     * @return ErrorRoamingSettingDialogFragmentクラスインスタンス
     */
    public static ErrorRoamingSettingDialogFragment newInstance(Fragment fragment) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "newInstance()");
        }
        ErrorRoamingSettingDialogFragment fragmentInst = new ErrorRoamingSettingDialogFragment();

        // With a null fragment no target is set, so onCreateDialogExecution falls back to the
        // activity or the no-op listener; the request code passed is 0.
        if (null != fragment) {
            fragmentInst.setTargetFragment(fragment, 0);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "newInstance()");
        }
        return fragmentInst;
    }


    /**
     * Resolves the callback target before building the dialog, so every click handler created
     * below already has a listener that is not null.
     */
    @Override
    protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        // 初回ローミング検出の通知を取り消す
        Utility.cancelFirstRoamingDetectNotification(getActivity());

        //コールバック呼び出し先のターゲットを決定する。
        if (null != getTargetFragment() && (getTargetFragment()
                instanceof ErrorRoamingSettingListener)) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Fragment.");
            }
            // The target fragment wins over the activity even when both implement the interface.
            mErrorRoamingSettingListener = (ErrorRoamingSettingListener) getTargetFragment();
        } else if (getActivity() instanceof ErrorRoamingSettingListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Activity.");
            }
            mErrorRoamingSettingListener = (ErrorRoamingSettingListener) getActivity();
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Dialog.");
            }
            // A listener that ignores both callbacks, so later calls need no null check; a
            // selection or cancel made in this case goes nowhere.
            mErrorRoamingSettingListener = new ErrorRoamingSettingListener() {
                @Override
                public void callbackErrorRoamingSetting(int i) {

                }

                @Override
                public void callbackErrorRoamingSettingCancel() {

                }
            };
        }

        //ダイアログ本体のレイアウトを作成する。
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_setting_other_roaming);
        // getArguments() must not be null here; if the key is absent, getInt yields 0, so the
        // first option is shown as checked.
        builder.setView(makeDialogLayout(getArguments().getInt("KEY_ROAMING_SETTING_TYPE")));
        builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
            /**
             * キャンセルボタンの処理を記述します。
             * @param dialog ダイアログ
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onClick()");
                }
                // The retry flag is cleared before the double-tap check, so even a tap that is
                // ignored still clears it.
                Utility.setDuringRetryFlag(false);
                //イベントの連続発行を防ぐ
                if (mIsPreviousTap) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "previous tap is active");
                    }
                    return;
                }
                // The flag stays true until the next onShow, so further taps while the dialog is
                // closing are dropped.
                mIsPreviousTap = true;
                //コールバック呼び出し
                if (null != mErrorRoamingSettingListener) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "ErrorRoamingSettingListener is not null.");
                    }
                    mErrorRoamingSettingListener.callbackErrorRoamingSettingCancel();
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onClick()");
                }
            }
        });
        //Dialogを作成
        AlertDialog dialog = builder.create();
        //表示範囲外のタップで閉じないようにする。
        dialog.setCanceledOnTouchOutside(false);
        // onShow runs after the buttons exist, which is why the button text size is set here
        // rather than on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onShow()");
                }
                Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (null != negativeButton) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "set text size");
                    }
                    // The size is given in dip, so it scales with screen density: 18dip is 36
                    // pixels on a 2.0 density screen.
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                // Clearing the flag on every show lets a dialog that is shown again accept taps,
                // even though an earlier tap set the flag.
                mIsPreviousTap = false;
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onShow()");
                }
            }
        });
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateExecution()");
        }
        return dialog;
    }

    /**
     * ダイアログレイアウト作成.
     * 仕切線をListViewに付加します。
     *
     * @param roamingErrorSettingType 選択されている選択肢
     * @return LinearLayout ダイアログレイアウト
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private LinearLayout makeDialogLayout(int roamingErrorSettingType) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "makeDialogLayout()");
        }
        String[] roamingErrorSettingMenuList = getResources().getStringArray(R.array.RoamingSettingMenu);

        //外枠
        LinearLayout baseLayout = new LinearLayout(getActivity());
        baseLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        baseLayout.setOrientation(LinearLayout.VERTICAL);

        //内枠
        LinearLayout columnLayout = new LinearLayout(getActivity());
        columnLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        columnLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        //上半分のリスト
        String[] message = {getString(R.string.dialog_message_roaming_error), dividerDummy};
        //MessageのArrayAdapterを作成
        CustomAdapter messageAdapter =
                new CustomAdapter(getActivity(), 0, message);
        ListView topListView = new ListView(getActivity());
        topListView.setVerticalScrollBarEnabled(false);
        // Only on API 21 and above does the top list get an extra empty, selectable footer row
        // after its two adapter rows.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "android lollipop addFooterView for divider");
            }
            View footer = new View(getActivity());
            // 仕切り線表示用のフッターを追加する
            topListView.addFooterView(footer, null, true);
        }
        topListView.setAdapter(messageAdapter);

        //下半分のリスト
        //Array Adapterを作成
        ArrayAdapter<String> listViewAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.dialog_menu_roaming_error, roamingErrorSettingMenuList);

        ListView listView = new ListView(getActivity());
        listView.setAdapter(listViewAdapter);
        // The list positions match the indices of RoamingSettingMenu, so the preselected type and
        // the index reported on click use the same numbering.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(roamingErrorSettingType, true);
        listView.setOnItemClickListener(new ItemClickListener());

        baseLayout.addView(topListView);
        baseLayout.addView(listView);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "makeDialogLayout()");
        }
        return baseLayout;
    }

    /**
     * Unlike the cancel button, this path is not gated by mIsPreviousTap, and it clears the retry
     * flag only when a listener is set.
     */
    @Override
    protected void onCancelExecution(DialogInterface dialog) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCancelExecution()");
        }
        if (null != mErrorRoamingSettingListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "ErrorRoamingSettingListener is not null.");
            }
            Utility.setDuringRetryFlag(false);
            mErrorRoamingSettingListener.callbackErrorRoamingSettingCancel();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCancelExecution()");
        }
    }

    /**
     * コールバック用インタフェース.
     */
    public interface ErrorRoamingSettingListener {

        /**
         * 選択されたときのコールバック.
         *
         * @param roamingErrorSettingType ローミングエラー設定種別
         */
        void callbackErrorRoamingSetting(int roamingErrorSettingType);

        /**
         * ダイアログ表示範囲外で選択、またはキャンセル選択されたときのコールバック.
         */
        void callbackErrorRoamingSettingCancel();
    }

    /**
     * 上下リスト間の仕切り線表示用のArrayAdapter.
     */
    protected class CustomAdapter extends ArrayAdapter<String> {
        /**
         * viewのホルダ.
         */
        View mView = null;
        /**
         * レイアウトInflater.
         */
        private final LayoutInflater mLayoutInflater;

        /**
         * コンストラクタ.
         *
         * @param context
         * @param textViewResourceId
         * @param objects
         */
        public CustomAdapter(Context context, int textViewResourceId, String[] objects) {
            // The resource id is passed up as given; getView here never uses it.
            super(context, textViewResourceId, objects);

            this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * ListViewの描画処理.
         *
         * @param position
         * @param convertView
         * @param parent
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row view on every call, so convertView is never recycled; mView only
            // keeps the most recent row that was returned.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "position:" + position);
            }

            // 位置からテキスト取得
            String item = getItem(position);

            // convertViewは再利用せず、毎回Viewを生成する
            mView = convertView;
            // Inflating without a parent means the layout's root layout parameters are not applied
            // from a parent.
            mView = mLayoutInflater.inflate(R.layout.dialog_text_roaming_error, null);

            // The row type is decided by its text: a row whose text equals the message resource
            // gets the message text set.
            if (item.equals(getResources().getString(R.string.dialog_message_roaming_error))) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Setting main text.");
                }
                TextView errorMessage = (TextView) mView.findViewById(R.id.select_list_name);
                errorMessage.setText(R.string.dialog_message_roaming_error);
            } else if (item.equals(dividerDummy)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Setting underline.");
                }
                TableRow textError = (TableRow) mView.findViewById(R.id.select_list_text_box);
                TextView errorMessage = (TextView) mView.findViewById(R.id.select_list_name);
                textError.removeView(errorMessage);
                textError.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, 0));
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.error(TAG, "Case of impossible.");
                }
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "getView()");
            }
            return mView;
        }
    }

    /**
     * タップした際の呼び出しクラス.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * コンストラクタ.
         */
        public ItemClickListener() {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "ItemClickListener()");
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "ItemClickListener()");
            }
        }

        /**
         * The steps run in order: clear the retry flag, ignore the tap if the fragment is not
         * attached, then let only the first tap through until the next onShow.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "onItemClick()");
            }
            Utility.setDuringRetryFlag(false);
            //Fragmentが表示されていなければ、何もしない
            if (!isAdded()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "isAdded() is false");
                }
                return;
            }
            //連続タップによるイベント通知を防ぐ。
            if (mIsPreviousTap) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "previous tap is active");
                }
                return;
            } else {
                mIsPreviousTap = true;
            }
            //タップ時の処理を実行する
            onItemClickExecution(parent, view, position, id);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "onItemClick()");
            }
        }

        /**
         * タップした時の処理を記述するメソッド.
         *
         * @param parent
         * @param view
         * @param position
         * @param id
         */
        protected void onItemClickExecution(AdapterView<?> parent, View view, int position, long id) {

            // The raw list position is reported; this list has no header, so position 2 means the
            // third entry of RoamingSettingMenu.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "position:" + position);
            }

            // 選択された項目のインデックスをコールバックする
            mErrorRoamingSettingListener.callbackErrorRoamingSetting(position);
        }
    }
}
