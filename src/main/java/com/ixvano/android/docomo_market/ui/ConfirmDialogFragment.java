/*
 * Builds a confirmation dialog from a title, a message, button labels and a parameter bundle, and
 * reports each button tap or cancel to a Callbacks receiver. The Builder collects these values,
 * and create() stores only the non-empty ones in the fragment's arguments. onCreateDialogExecution
 * reads the arguments back to configure an AlertDialog and picks a receiver: the target fragment
 * first, then the activity, otherwise a no-op. Every event calls a pre-hook first and calls the
 * main handler only when the pre-hook returns true. The mIsPreviousTap flag is shared by clicks
 * and cancels and is cleared on each show, so only the first event after showing reaches the
 * receiver.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;

/**
 * Confirmation dialog class.
 *
 */
public class ConfirmDialogFragment extends BaseDialogFragment {
    private static final String TAG = "ConfirmDialogFragment";

    /**
     * create() writes these argument keys and onCreateDialogExecution reads them, so the two sides
     * must use the same constants.
     */
    public static final String DIALOG_KEY_TITLE_STRING = "DIALOG_KEY_TITLE_STRING";
    public static final String DIALOG_KEY_MESSAGE_STRING = "DIALOG_KEY_MESSAGE_STRING";
    public static final String DIALOG_KEY_POSITIVE_TEXT = "DIALOG_KEY_POSITIVE_TEXT";
    public static final String DIALOG_KEY_NEGATIVE_TEXT = "DIALOG_KEY_NEGATIVE_TEXT";
    /**
     * The nested bundle stored under this key is passed back unchanged to every Callbacks method,
     * or null when no params were set.
     */
    public static final String DIALOG_KEY_PARAM = "DIALOG_KEY_PARAM";

    /**
     * Set by the first click or cancel and cleared in onShow, so later taps or a cancel that
     * follows a tap are dropped until the dialog is shown again.
     */
    protected boolean mIsPreviousTap = false;
    /**
     * Assigned only in onCreateDialogExecution, so it stays null until the dialog has been built.
     */
    private Callbacks mCallbacks;

    /**
     * Builder class.
     *
     */
    public static class Builder {
        private String mTitleText;
        private String mMessageText;
        private String mPositiveLabel;
        private String mNegativeLabel;
        /**
         * Defaults to true, so a builder that never calls setCancelable produces a dialog that the
         * back key can cancel.
         */
        private boolean mIsCancelable = true;
        private Fragment mTargetFragment;
        private int mRequestCode;
        private Bundle mParams;

        /**
         * Setting for the title.
         *
         * @param text Text
         * @return This builder
         */
        public Builder setTitle(String text) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setTitle() title :" + text);
            }

            mTitleText = text;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setTitle()");
            }

            return this;
        }

        /**
         * Setting for the message.
         *
         * @param text Text
         * @return This builder
         */
        public Builder setMessage(String text) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setMessage() message :" + text);
            }

            mMessageText = text;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setMessage()");
            }

            return this;
        }

        /**
         * Sets the label of the YES button.
         *
         * @param text Text
         * @return This builder
         */
        public Builder setPositiveText(String text) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setPositiveText() positiveText :" + text);
            }

            mPositiveLabel = text;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setPositiveText()");
            }

            return this;
        }

        /**
         * Sets the label of the NO button.
         *
         * @param text Text
         * @return This builder
         */
        public Builder setNegativeText(String text) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setNegativeText() negativeText :" + text);
            }

            mNegativeLabel = text;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setNegativeText()");
            }

            return this;
        }

        /**
         * Setting to allow cancellation.
         *
         * @param cancelable true : Allow
         *                   false: Prohibited
         * @return This builder
         */
        public Builder setCancelable(boolean cancelable) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setCancelable() cancelable :" + cancelable);
            }

            mIsCancelable = cancelable;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setCancelable()");
            }

            return this;
        }

        /**
         * Setting up parameters to set.
         *
         * @param params Parameter
         * @return This builder
         */
        public Builder setParams(final Bundle params) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setParams()");
            }

            // The builder keeps its own copy of the caller's key-value pairs, so putting or
            // removing keys in the caller's bundle afterwards does not change what the dialog
            // later hands to its callbacks.
            mParams = new Bundle(params);

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setParams()");
            }

            return this;
        }

        /**
         * TargetFragment setting.
         *
         * @param fragment    Fragment
         * @param requestCode Request code
         * @return This builder
         */
        public Builder setTargetFragment(Fragment fragment, int requestCode) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "setTargetFragment() requestCode :" + requestCode);
            }

            mTargetFragment = fragment;
            mRequestCode = requestCode;

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setTargetFragment()");
            }

            return this;
        }

        /**
         * Create a dialogue.
         *
         * @return ConfirmDialogFragment
         */
        public ConfirmDialogFragment create() {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "create()");
            }

            ConfirmDialogFragment fragment = new ConfirmDialogFragment();

            if (mTargetFragment != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "setTargetFragment");
                }

                // The request code only takes effect together with a non-null target fragment;
                // without one, no target is set and the code is not applied.
                fragment.setTargetFragment(mTargetFragment, mRequestCode);
            }

            Bundle bundle = new Bundle();
            // TextUtils.isEmpty is true for both null and "", so such values leave their key out.
            // For example, setPositiveText("") leaves DIALOG_KEY_POSITIVE_TEXT absent, and the
            // dialog then shows no positive button.
            if (!TextUtils.isEmpty(mTitleText)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Title(String) is set.");
                }
                bundle.putString(DIALOG_KEY_TITLE_STRING, mTitleText);
            }

            if (!TextUtils.isEmpty(mMessageText)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Message(String) is set.");
                }
                bundle.putString(DIALOG_KEY_MESSAGE_STRING, mMessageText);
            }

            if (!TextUtils.isEmpty(mPositiveLabel)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Positive text is set.");
                }
                bundle.putString(DIALOG_KEY_POSITIVE_TEXT, mPositiveLabel);
            }

            if (!TextUtils.isEmpty(mNegativeLabel)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Negative text is set.");
                }
                bundle.putString(DIALOG_KEY_NEGATIVE_TEXT, mNegativeLabel);
            }

            if (mParams != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Param is set.");
                }
                bundle.putBundle(DIALOG_KEY_PARAM, mParams);
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "cancelable :" + mIsCancelable);
            }

            // This only governs cancellation by the back key, because the dialog separately turns
            // off cancelling by touching outside it.
            fragment.setCancelable(mIsCancelable);
            // Values are kept in the arguments rather than in fields, so onCreateDialogExecution
            // can read them even when the framework recreates the fragment.
            fragment.setArguments(bundle);

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "create()");
            }

            return fragment;
        }
    }

    /**
     * Callback function setting:
     * Check the Target (Fragment, Activity, Dialog) it is set.
     *
     * @param savedInstanceState Retention information of the instance.
     * @return Generated the dialog.
     */
    @Override
    protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateDialogExecution()");
        }

        // The target fragment takes priority: if both it and the activity implement Callbacks,
        // only the fragment receives events.
        if ((getTargetFragment() != null) && getTargetFragment() instanceof Callbacks) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Fragment.");
            }

            mCallbacks = ((Callbacks) getTargetFragment());
        } else if (getActivity() instanceof Callbacks) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Activity.");
            }

            mCallbacks = ((Callbacks) getActivity());
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Callback Target is Dialog.");
            }

            // In this fallback both pre-hooks return true and both handlers are empty, so taps and
            // cancels still set the tap flag but have no other effect.
            mCallbacks = new Callbacks() {
                @Override
                public boolean onPreConfirmDialogClicked(String tag, Bundle params, int which) {
                    return true;
                }

                @Override
                public boolean onPreConfirmDialogCancelled(String tag, Bundle params) {
                    return true;
                }

                @Override
                public void onConfirmDialogClicked(String tag, Bundle params, int which) {
                }

                @Override
                public void onConfirmDialogCancelled(String tag, Bundle params) {
                }
            };
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            /**
             * onClick event handler for the buttons.
             *
             * @param dialog Dialogue
             * @param which Button ID
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onClick()");
                }

                // Drops a second tap, for example on the other button, that arrives before the
                // dialog has been shown again.
                if (mIsPreviousTap) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "previous tap is active");
                    }
                    return;
                }
                mIsPreviousTap = true;

                // The same listener serves both buttons, and which
                // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) tells the receiver which
                // one was pressed. A false result from the pre-hook suppresses
                // onConfirmDialogClicked.
                if (mCallbacks.onPreConfirmDialogClicked(getTag(), getArguments().getBundle(DIALOG_KEY_PARAM), which)) {
                    mCallbacks.onConfirmDialogClicked(getTag(), getArguments().getBundle(DIALOG_KEY_PARAM), which);
                }

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onClick()");
                }
            }
        };

        // With null or empty arguments none of the branches below run, so the dialog appears with
        // no title, message or buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(DIALOG_KEY_TITLE_STRING)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Title(String) is set.");
                }
                builder.setTitle(bundle.getString(DIALOG_KEY_TITLE_STRING));
            }

            if (bundle.containsKey(DIALOG_KEY_MESSAGE_STRING)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Message(String) is set.");
                }
                // The message is shown in the R.layout.dialog_confirm view, in its confirm_message
                // TextView, instead of through the builder's own message. The view is inflated
                // with no parent because the dialog attaches it.
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirm, null, false);
                TextView text = (TextView) view.findViewById(R.id.confirm_message);
                text.setText(bundle.getString(DIALOG_KEY_MESSAGE_STRING));
                builder.setView(view);
            }

            if (bundle.containsKey(DIALOG_KEY_POSITIVE_TEXT)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Positive text is set.");
                }
                // Pressing either button reaches dialogClickListener with the matching which
                // value.
                builder.setPositiveButton(bundle.getString(DIALOG_KEY_POSITIVE_TEXT), dialogClickListener);
            }

            if (bundle.containsKey(DIALOG_KEY_NEGATIVE_TEXT)) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Negative text is set.");
                }
                builder.setNegativeButton(bundle.getString(DIALOG_KEY_NEGATIVE_TEXT), dialogClickListener);
            }
        }

        final Dialog dialog = builder.create();
        // Touches outside the dialog never cancel it, whatever was passed to setCancelable.
        dialog.setCanceledOnTouchOutside(false);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "");
        }

        // The dialog's buttons can only be fetched after it is shown, so resizing them has to wait
        // for this listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            /**
             * Changing the text size of the dialog buttons.
             * @param dialog Dialogue
             */
            @Override
            public void onShow(DialogInterface dialog) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onShow()");
                }

                AlertDialog alrt = (AlertDialog) dialog;
                Button btn;
                btn = alrt.getButton(DialogInterface.BUTTON_POSITIVE);
                // getButton returns null for a button that was never configured, for example when
                // no positive label was given, so each button is checked before use.
                if (btn != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "set text size : BUTTON_POSITIVE");
                    }
                    // Both buttons get the same 18 dip text size, which scales with screen
                    // density.
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                btn = alrt.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btn != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "set text size : BUTTON_NEGATIVE");
                    }
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }

                // Clearing the flag on each show lets a dialog that is shown again accept one new
                // tap or cancel.
                mIsPreviousTap = false;

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onShow()");
                }
            }
        });

        return dialog;
    }

    /**
     * Runs when the dialog is cancelled.
     *
     * @param dialog Dialogue
     */
    @Override
    protected void onCancelExecution(DialogInterface dialog) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCancelExecution()");
        }

        // Uses the same flag as onClick, so a cancel that follows a handled button tap is ignored,
        // and a tap that follows a handled cancel is ignored too.
        if (mIsPreviousTap) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "previous tap is active");
            }

            return;
        }
        mIsPreviousTap = true;

        // When onCreateDialogExecution has not assigned a receiver, the flag is still set but no
        // callback is made.
        if (mCallbacks != null) {
            // As with clicks, a false result from onPreConfirmDialogCancelled suppresses
            // onConfirmDialogCancelled. params is the nested bundle from the arguments, or null
            // when none was set.
            if (mCallbacks.onPreConfirmDialogCancelled(getTag(), getArguments().getBundle(DIALOG_KEY_PARAM))) {
                mCallbacks.onConfirmDialogCancelled(getTag(), getArguments().getBundle(DIALOG_KEY_PARAM));
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCancelExecution()");
        }
    }

    /**
     * A target fragment or host activity implements this to receive events. tag is the fragment's
     * tag, which lets one receiver tell several dialogs apart.
     */
    public interface Callbacks {
        /**
         * Runs first on every accepted button tap. Returning true lets onConfirmDialogClicked run;
         * returning false stops it.
         */
        public boolean onPreConfirmDialogClicked(String tag, Bundle params, int which);

        public void onConfirmDialogClicked(String tag, Bundle params, int which);

        /**
         * Runs first on an accepted cancel. Returning true lets onConfirmDialogCancelled run;
         * returning false stops it.
         */
        public boolean onPreConfirmDialogCancelled(String tag, Bundle params);

        public void onConfirmDialogCancelled(String tag, Bundle params);
    }
}
