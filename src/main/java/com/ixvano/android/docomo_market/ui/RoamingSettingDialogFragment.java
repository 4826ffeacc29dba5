/*
 * Shows a single-choice dialog for the roaming setting and reports the outcome to one listener:
 * either the index of the picked item, or a cancel. onCreateDialogExecution first resolves that
 * listener, then builds the AlertDialog from the menu array with the stored choice checked, and
 * installs the click and show handlers. The item and Cancel handlers share mIsPreviousTap. The
 * first accepted tap sets it, later taps return early, and onShow clears it again, so each showing
 * reports at most one tap. onCancelExecution sends the same cancel callback as the Cancel button.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * 「海外設定」ダイアログを表示するDialogFragmentクラス
 *
 */
public class RoamingSettingDialogFragment extends BaseDialogFragment {

    /** TAG */
    private static final String TAG = "RoamingSettingDialogFragment";

    /** 複数タップ防止用フラグ */
    protected boolean mIsPreviousTap = false;

    /**
     * RoamingSettingListener
     */
    public interface RoamingSettingListener {

        /**
         * コールバック（項目選択）
         * 
         * @param position 選択された項目の位置
         */
        void callbackRoamingSetting(int position);

        /**
         * コールバック（キャンセル）
         */
        void callbackRoamingSettingCancel();

    }

    /** RoamingSettingListener */
    private RoamingSettingListener mRoamingSettingListener = null;

    /**
     * インスタンス生成（通常はこのメソッドを使用することで自動的にフラグメントを生成する）
     * 
     * @param targetFragment
     *            コールバック先のFragment
     * @return roamingSettingDialogFragment RoamingSettingDialogFragment
     */
    public static RoamingSettingDialogFragment newInstance(Fragment targetFragment) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "newInstance()");
        }

        RoamingSettingDialogFragment roamingSettingDialogFragment = new RoamingSettingDialogFragment();
        // The target is recorded with request code 0. With a null target none is set, and
        // onCreateDialogExecution then falls back to the Activity or to a listener that does
        // nothing.
        if (null != targetFragment) {
            roamingSettingDialogFragment.setTargetFragment(targetFragment, 0);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "newInstance()");
        }
        return roamingSettingDialogFragment;
    }

    /**
     * onCreate
     * 
     * @param savedInstanceState Bundle
     * @return dialog 「海外設定」ダイアログ
     */
    @Override
    protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        // 海外ユーザの自動検出判定 Notification Cancel
        Utility.cancelFirstRoamingDetectNotification(getActivity());

        // 呼び出し元インスタンスチェック
        if ((null != getTargetFragment()) && (getTargetFragment() instanceof RoamingSettingListener)) {
            // The target fragment is checked first, so it wins over the Activity when both
            // implement RoamingSettingListener.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Fragment.");
            }
            mRoamingSettingListener = (RoamingSettingListener) getTargetFragment();

        } else if (getActivity() instanceof RoamingSettingListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Activity.");
            }
            mRoamingSettingListener = (RoamingSettingListener) getActivity();

        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Dialog.");
            }
            // When neither implements the interface, a listener with empty methods is used. After
            // this method mRoamingSettingListener is therefore never null, and the callbacks below
            // simply have no effect.
            mRoamingSettingListener = new RoamingSettingListener() {

                @Override
                public void callbackRoamingSetting(int position) {
                }

                @Override
                public void callbackRoamingSettingCancel() {
                }
            };
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_setting_other_roaming);

        // getArguments() must return a Bundle here. Bundle.getInt gives 0 when
        // KEY_ROAMING_SETTING_TYPE is absent, so the first menu item is then shown checked.
        Bundle arg = getArguments();
        int roamingSettingType = arg.getInt("KEY_ROAMING_SETTING_TYPE");
        
        // Used for the negative button. AlertDialog dismisses itself after a button click, so this
        // handler only reports the cancel. A second tap in the same showing, or a tap after an
        // item was chosen, stops at the mIsPreviousTap check.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onClick()");
                }

                // 複数タップ防止
                if (mIsPreviousTap) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "previous tap is active");
                    }
                    return;
                } else {
                    mIsPreviousTap = true;

                    if (null != mRoamingSettingListener) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "RoamingSettingListener is not null.");
                        }
                        mRoamingSettingListener.callbackRoamingSettingCancel();
                    }
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onClick()");
                }
            }
        };
        // roamingSettingType is the index of the pre-checked entry. whichButton is the tapped
        // item's index in R.array.RoamingSettingMenu, so tapping the second entry reports 1.
        builder.setSingleChoiceItems(R.array.RoamingSettingMenu, roamingSettingType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "setSingleChoiceItems() onClick choice item");
                }

                // Once the fragment is no longer added, the tap is dropped: nothing is reported
                // and the dialog is not dismissed.
                if (!isAdded()) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "isAdded() is false");
                    }
                    return;
                }

                // 複数タップ防止
                if (mIsPreviousTap) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "previous tap is active");
                    }
                    return;
                } else {
                    mIsPreviousTap = true;

                    if (null != mRoamingSettingListener) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "RoamingSettingListener is not null.");
                        }
                        mRoamingSettingListener.callbackRoamingSetting(whichButton);
                    }
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "setSingleChoiceItems() onClick choice item");
                }
                // Only the first accepted tap gets here. Tapping a single-choice item does not
                // close an AlertDialog by itself, so it is dismissed explicitly.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_btn_cancel, cancelListener);

        AlertDialog dialog = builder.create();

        // 画面外タッチ無効
        dialog.setCanceledOnTouchOutside(false);

        // getButton returns the negative button only once the dialog is showing. That is why its
        // text size is set to 18dp in onShow rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onShow()");
                }
                
                Button btnCancel = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (null != btnCancel) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "set text size");
                    }
                    // テキストサイズ変更
                    btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                }

                // ダイアログが表示された後に処理を行うためここで初期化する
                // 複数タップ防止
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
     * onCancel直後の処理
     * 
     * @param dialog
     *            DialogInterface
     */
    @Override
    protected void onCancelExecution(DialogInterface dialog) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCancelExecution()");
        }

        // Stays false only if this runs before onCreateDialogExecution has resolved a listener.
        // Unlike the click handlers, this path does not consult or set mIsPreviousTap.
        if (null != mRoamingSettingListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "RoamingSettingListener is not null.");
            }
            mRoamingSettingListener.callbackRoamingSettingCancel();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCancelExecution()");
        }
    }

}
