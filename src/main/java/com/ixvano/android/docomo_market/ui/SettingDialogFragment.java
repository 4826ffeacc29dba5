package com.ixvano.android.docomo_market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * 概要:プッシュ受信許可の編集ダイアログ. PushSettingDialogActivity が表示する.
 * <p>
 * The push category dialog of PushSettingDialogActivity. It shows the category's title and the
 * dialog message, opens the detail dialog (PushDetailSettingFragment) through
 * {@link DialogListener#onConfirm()}, and closes the screen on OK or Back. It starts no task and no
 * ErrorActivity: the values edited in the detail dialog are not sent or stored.
 */
public class SettingDialogFragment extends DialogFragment {

    private static final String TAG = "SettingDialogFragment";

    /** Host callbacks. Set by the host, or taken from the activity when the dialog is built. */
    DialogListener listener;

    public interface DialogListener {
        void onConfirm();

        boolean hasPermission();

        void onAuthChanged(BaseTask sender);

        void onDismissed(BaseTask sender);

        void onVisibilityChanged(boolean visible);

        void onCompleted(BaseTask sender);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateDialog()");
        }
        final PushSettingDialogActivity activity = (PushSettingDialogActivity) getActivity();
        if (listener == null) {
            listener = activity;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Utility.getDialogTitle(Utility.getIntType(activity.getCategory()), activity));
        builder.setMessage(activity.getDialogMessage());
        builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.setNeutralButton(R.string.license_detail_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateDialog()");
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Result of ErrorActivity, forwarded by the host. This dialog starts no ErrorActivity, so there
     * is no retry to resume.
     */
    void handleActivityResult(int returnType, int resultCode, Intent data) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.trace(TAG, "handleActivityResult() returnType:" + returnType + " resultCode:" + resultCode);
        }
    }
}
