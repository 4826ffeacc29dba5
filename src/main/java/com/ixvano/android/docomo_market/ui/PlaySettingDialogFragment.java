/*
 * Shows the video playback setting as a single-choice list, with the current value pre-checked
 * from the fragment arguments, and reports either the tapped position or a cancellation to a
 * PlaySettingListener. onCreateDialogExecution and onCancelExecution are the hooks overridden from
 * BaseDialogFragment: the first picks the listener and builds the AlertDialog, and the second
 * forwards Back presses. The item handler and the Cancel button share mIsPreviousTap, so after
 * either one has fired, further taps are ignored until the dialog is shown again and onShow clears
 * the flag.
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

/**
 * 「動画再生設定」ダイアログを表示するDialogFragmentクラス
 * (RoamingSettingDialogFragment と同じ作り; 項目は R.array.PlaySettingMenu)
 */
public class PlaySettingDialogFragment extends BaseDialogFragment {

    /** TAG */
    private static final String TAG = "PlaySettingDialogFragment";

    /** 複数タップ防止用フラグ */
    protected boolean mIsPreviousTap = false;

    /**
     * PlaySettingListener
     */
    public interface PlaySettingListener {

        /**
         * コールバック（項目選択）
         * 
         * @param clickItem 選択された項目の位置 (0:自動再生 1:Wi-Fi時のみ 2:タップして再生)
         */
        void callbackPlaySetting(int clickItem);

        /**
         * コールバック（キャンセル）
         */
        void callbackPlaySettingCancel();

    }

    /** PlaySettingListener */
    private PlaySettingListener mPlaySettingListener = null;

    /**
     * インスタンス生成（通常はこのメソッドを使用することで自動的にフラグメントを生成する）
     * 
     * @param targetFragment
     *            コールバック先のFragment
     * @return playSettingDialogFragment PlaySettingDialogFragment
     */
    public static PlaySettingDialogFragment newInstance(Fragment targetFragment) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "newInstance()");
        }

        // The caller has to set any arguments on the returned instance, including the initial
        // position read when the dialog is built. The request code is 0, and the target is kept
        // only when it is not null; without one, the activity or a no-op becomes the listener.
        PlaySettingDialogFragment playSettingDialogFragment = new PlaySettingDialogFragment();
        if (null != targetFragment) {
            playSettingDialogFragment.setTargetFragment(targetFragment, 0);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "newInstance()");
        }
        return playSettingDialogFragment;
    }

    /**
     * onCreate
     * 
     * @param savedInstanceState Bundle
     * @return dialog 「動画再生設定」ダイアログ
     */
    @Override
    protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        // 呼び出し元インスタンスチェック
        if ((null != getTargetFragment()) && (getTargetFragment() instanceof PlaySettingListener)) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Fragment.");
            }
            // The lookup order is target fragment, then activity, then a no-op, so the target wins
            // even when the activity also implements the interface.
            mPlaySettingListener = (PlaySettingListener) getTargetFragment();

        } else if (getActivity() instanceof PlaySettingListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Activity.");
            }
            mPlaySettingListener = (PlaySettingListener) getActivity();

        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Dialog.");
            }
            // This fallback drops both callbacks, so the selection and cancel paths run the same
            // way when nobody is listening.
            mPlaySettingListener = new PlaySettingListener() {

                @Override
                public void callbackPlaySetting(int clickItem) {
                }

                @Override
                public void callbackPlaySettingCancel() {
                }
            };
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_setting_play);

        Bundle arg = getArguments();
        // Bundle.getInt returns 0 when the key is absent, which pre-checks the first item;
        // getArguments() must not be null here or this line throws.
        int playSettingType = arg.getInt("KEY_PLAY_SETTING_TYPE");
        
        // This is the negative button's handler. AlertDialog dismisses itself after a button
        // click, so no dismiss call is needed here, and this path does not go through
        // onCancelExecution.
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

                    if (null != mPlaySettingListener) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "PlaySettingListener is not null.");
                        }
                        mPlaySettingListener.callbackPlaySettingCancel();
                    }
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onClick()");
                }
            }
        };
        // whichButton is the tapped row's position in R.array.PlaySettingMenu; for example,
        // tapping the second row passes 1 to callbackPlaySetting, and playSettingType chooses
        // which row starts checked.
        builder.setSingleChoiceItems(R.array.PlaySettingMenu, playSettingType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "setSingleChoiceItems() onClick choice item");
                }

                // Taps are ignored once the fragment is detached from its activity; the dialog
                // then stays open, because dismiss is not reached.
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
                    // The flag is set before the callback, so a second tap that arrives before the
                    // dialog closes returns early instead of reporting again.
                    mIsPreviousTap = true;

                    if (null != mPlaySettingListener) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "PlaySettingListener is not null.");
                        }
                        mPlaySettingListener.callbackPlaySetting(whichButton);
                    }
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "setSingleChoiceItems() onClick choice item");
                }
                // Single-choice rows do not close an AlertDialog on their own, so a successful
                // selection dismisses it explicitly; the early returns above leave it open.
                dialog.dismiss();
            }
        });
        // The Cancel button reports through the same listener as Back does in onCancelExecution,
        // but it goes through cancelListener and is guarded by mIsPreviousTap.
        builder.setNegativeButton(R.string.dialog_btn_cancel, cancelListener);

        AlertDialog dialog = builder.create();

        // 画面外タッチ無効
        dialog.setCanceledOnTouchOutside(false);

        // This runs each time the dialog appears, so taps are enabled only once the dialog is on
        // screen, and the button can be restyled now that it exists.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onShow()");
                }
                
                // getButton returns null while the button views do not exist yet, hence the null
                // check before the 18dp text size is applied.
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

        // This is reached by Back; touches outside do not cancel, because
        // setCanceledOnTouchOutside(false) was set. Unlike the button path, it does not check
        // mIsPreviousTap.
        if (null != mPlaySettingListener) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "PlaySettingListener is not null.");
            }
            mPlaySettingListener.callbackPlaySettingCancel();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCancelExecution()");
        }
    }

}
