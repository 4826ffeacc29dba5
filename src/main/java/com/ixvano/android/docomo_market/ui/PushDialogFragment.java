/*
 * Builds the lock-screen push dialog from state held by the host PushDialogActivity: the push key,
 * title, body, thumbnail list and category. Rows come from the articles that StorageEntity stores
 * under the push key, and each thumbnail is matched to a row by article id. Every button, row tap
 * and Back press reports to that same activity through PushDialogListener, each passing the push
 * key.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.DialogData;
import com.ixvano.android.docomo_market.service.PushData;
import com.ixvano.android.docomo_market.service.StorageEntity;
import com.ixvano.android.docomo_market.util.DcmLog;

import java.util.ArrayList;

/**
 * 概要:ロック画面のプッシュダイアログ. PushDialogActivity が表示する.
 * <p>
 * Shows the push's title, its message and the list of its items (the push's dialog articles
 * stored with it, each with its downloaded thumbnail when there is one). An item tap calls
 * {@link PushDialogListener#onPushReceived} with the item's URL, the settings button
 * {@link PushDialogListener#onPushConfirm} and close or Back {@link PushDialogListener#onDismissed}.
 * The push comes from the host activity.
 */
public class PushDialogFragment extends DialogFragment {

    private static final String TAG = "PushDialogFragment";

    public interface PushDialogListener {
        void onPushReceived(String pushKey, String appId);

        void onPushConfirm(String pushKey, int category);

        void onDismissed(String pushKey);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateDialog()");
        }
        // The cast fails unless the host is PushDialogActivity; the same object serves as the
        // listener, which compiles only because that activity implements PushDialogListener.
        final PushDialogActivity activity = (PushDialogActivity) getActivity();
        final PushDialogListener listener = activity;
        final String pushKey = activity.getPushKey();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_push, null);
        ((TextView) view.findViewById(R.id.push_dialog_message)).setText(activity.getBody());
        LinearLayout items = view.findViewById(R.id.push_dialog_items);
        ArrayList<DialogData> thumbnails = activity.getPushItems();
        // A new StorageEntity reads the stored list each time the dialog is built; an empty list
        // leaves only the title, message and buttons.
        for (final PushData item : new StorageEntity(activity).getDialogList(pushKey, activity)) {
            TextView row = new TextView(activity);
            row.setText(item.getArticleTitle());
            // setPadding takes pixels, so the 16 above and below does not scale with screen
            // density.
            row.setPadding(0, 16, 0, 16);
            if (thumbnails != null) {
                // Every thumbnail is checked for every row; when several share the article id, the
                // last one that decodes sets the left-hand image.
                for (DialogData thumbnail : thumbnails) {
                    // The thumbnail URL is read as a local file path; decodeFile returns null when
                    // the file is missing or is not an image, leaving the row as text only.
                    Bitmap bitmap = item.getArticleId().equals(thumbnail.getArticleId())
                            ? BitmapFactory.decodeFile(thumbnail.getArticleThumbUrl()) : null;
                    if (bitmap != null) {
                        row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
                    }
                }
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final for each loop pass, so each row reports its own article URL.
                    listener.onPushReceived(pushKey, item.getArticleUrl());
                }
            });
            items.addView(row);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getPushTitle());
        builder.setView(view);
        // Sends the push key with the host's category field, read at tap time rather than when the
        // dialog was built.
        builder.setPositiveButton(R.string.title_setting_push, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPushConfirm(pushKey, activity.category);
            }
        });
        builder.setNegativeButton(R.string.dialog_btn_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDismissed(pushKey);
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
        // This is reached by Back only, since outside touches do not cancel; the Close button
        // dismisses without cancelling, so each path reports onDismissed once.
        super.onCancel(dialog);
        ((PushDialogListener) getActivity()).onDismissed(((PushDialogActivity) getActivity()).getPushKey());
    }
}
