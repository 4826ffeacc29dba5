/*
 * Builds the license-agreement dialog for LicenseActivity. It combines a WebView showing the
 * license page, an agree checkbox that gates the OK button, and a push-notification checkbox whose
 * state is copied into four push values on the host activity. On creation it seeds those values,
 * taking them from stored Configure settings when the activity came from a version update. It then
 * derives mIsPushConfirm from them, and a saved bundle overrides that on recreation. The WebView
 * fetches the remote page through an instrumented HttpURLConnection, falls back to a local page on
 * main-frame errors, and sends followed links to an external viewer. Taps and cancels are reported
 * through Callbacks, which the host activity must implement, and mIsPreviousTap suppresses
 * repeated handling until the dialog is shown again.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Dialog fragment that can only run inside a LicenseActivity, because getActivity() is cast to
 * that type and to Callbacks without a check.
 */
public class LicenseDialogFragment extends BaseDialogFragment {

    private static final String TAG = "LicenseDialogFragment";
    /**
     * Static, so it is shared by every instance for the life of the process; it latches the push
     * state seen on the first build that sets sIsFirstIn.
     */
    private static boolean sIsConfirmChecked = false;
    /**
     * Set once, on the first build where sIsConfirmChecked is still false; after that the latch at
     * the check below never changes again in this process.
     */
    private static boolean sIsFirstIn = false;

    private Callbacks mCallbacks;
    /**
     * Current value of the push checkbox; it is reported through both click callbacks and saved
     * across recreation under KEY_PUSH_CONFIRM_FLAG.
     */
    private boolean mIsPushConfirm = false;
    /**
     * True after a cancel has been handled; while true, further cancels and push-checkbox changes
     * are ignored, and onShow and the detail button reset it to false.
     */
    protected boolean mIsPreviousTap = false;

    /**
     * Implemented by the host activity; each method receives the fragment tag so the host can tell
     * dialogs apart.
     */
    public interface Callbacks {
        void onLicenseDialogClicked(String tag, boolean isChecked);

        void onLicenseDialogCancelled(String tag);

        void onLicenseDialogDetailClicked(String tag, boolean isChecked);
    }

    /**
     * Returns null without building anything if the fragment is already detached; otherwise it
     * seeds push state, wires every view listener and returns the AlertDialog.
     */
    @Override
    protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateDialogExecution()");
        }
        final LicenseActivity activity = (LicenseActivity) getActivity();
        if (activity == null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "activity is null");
            }
            return null;
        }
        // Migration after a version update: if the confirm flag is still initial, or all four
        // stored settings are 0, every push value is reset to 0. With extended preferences each
        // stored setting is copied one-to-one. Without them, and with the extends flag unset, the
        // menu-update setting feeds common, subject and user while morning keeps its own. When
        // neither branch applies, the activity values are left untouched.
        if (activity.mFromVersionUp) {
            final int morningSetting = Configure.getMorningPushSetting(activity);
            final int menuUpdateSetting = Configure.getMenuUpdateInfoPushSetting(activity);
            final int topicsSetting = Configure.getTopicsPushSetting(activity);
            final int commonSetting = Configure.getPushSetting(activity);
            if (Configure.getPushConfirmFlag(activity) == Const.PUSH_CONFIRM_FLG_INITIAL || (morningSetting == 0
                    && menuUpdateSetting == 0
                    && topicsSetting == 0 && commonSetting == 0)) {
                activity.setPushUser(0);
                activity.setPushMorning(0);
                activity.setPushSubject(0);
                activity.setPushCommon(0);
            } else {
                if (Utility.isBeExtendsOnPreference(activity)) {
                    activity.setPushCommon(commonSetting);
                    activity.setPushSubject(topicsSetting);
                    activity.setPushMorning(morningSetting);
                    activity.setPushUser(menuUpdateSetting);
                } else {
                    if (!Configure.getExtendsSettingFlag(activity)) {
                        activity.setPushCommon(menuUpdateSetting);
                        activity.setPushSubject(menuUpdateSetting);
                        activity.setPushMorning(morningSetting);
                        activity.setPushUser(menuUpdateSetting);
                    }
                }
            }
            // Cleared so that a later recreation of this dialog does not repeat the migration.
            activity.mFromVersionUp = false;
        }
        // Any single push value of 1 turns the checkbox on, e.g. user 0, morning 1, subject 0,
        // common 0 gives true; nothing here sets it back to false.
        if (activity.getPushUser() == 1 || activity.getPushMorning() == 1
                || activity.getPushSubject() == 1 || activity.getPushCommon() == 1) {
            mIsPushConfirm = true;
        }
        mCallbacks = (Callbacks) getActivity();
        // The restored value wins over the derived one, so a toggle made before a configuration
        // change survives it.
        if (savedInstanceState != null) {
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "savedInstanceState is not null.");
            }
            mIsPushConfirm = savedInstanceState.getBoolean("KEY_PUSH_CONFIRM_FLAG");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        WebView webView;
        View dialogCustom;
        if (Utility.isRakurakuDeivce()) {
            dialogCustom = layoutInflater.inflate(R.layout.dialog_license_rakuraku, null, false);
        } else {
            dialogCustom = layoutInflater.inflate(R.layout.dialog_license, null, false);
        }
        webView = (WebView) dialogCustom.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Fixes the page text zoom at 100 percent.
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            webSettings.setOffscreenPreRaster(true);
        }
        if (Utility.isRakurakuDeivce()) {
            webView.loadUrl(getString(R.string.app_http_url_rakuraku));
        } else {
            webView.loadUrl(getString(R.string.app_http_url));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onReceivedError on API 23 and above. ");
                }
                // Failures of sub-resources such as images are ignored; only a failed main
                // document switches to the local page.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadLocalHtml(view);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onReceivedError below API 23. ");
                }
                // On API 23 and above, the default implementation of the newer overload forwards
                // main-frame errors to this deprecated one, so returning here keeps loadLocalHtml
                // from running twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                loadLocalHtml(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "shouldOverrideUrlLoading on API 24 and above.");
                }
                // Every link the user follows opens in an external ACTION_VIEW handler; returning
                // true stops the WebView from navigating itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(request.getUrl());
                startActivity(intent);
                return true;
            }

            // shouldOverrideUrlLoading on API 24 below, repeat the process.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "shouldOverrideUrlLoading below API 24.");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if(DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "shouldInterceptRequest");
                }
                // A detached fragment cannot resolve strings, so null is returned and the WebView
                // loads the request normally.
                LicenseActivity activity = (LicenseActivity) getActivity();
                if (activity == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "activity is null");
                    }
                    return null;
                }
                if (request != null && request .getUrl() != null) {
                    String url = request.getUrl().toString();
                    // Only the two remote license URLs are fetched by hand here; any other request
                    // falls through to the default handling.
                    if (url.equals(getString(R.string.app_http_url)) || url.equals(getString(R.string.app_http_url_rakuraku))) {
                        try {
                            // The connection is wrapped by Firebase Performance monitoring, and
                            // both connect and read wait up to 60000 ms, i.e. one minute.
                            HttpURLConnection urlConnection  = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                            urlConnection.setConnectTimeout(60000);
                            urlConnection.setReadTimeout(60000);
                            urlConnection.connect();
                            // Any status other than 200, such as 404, is turned into an exception
                            // so that it takes the same null-return path as a network failure.
                            if (urlConnection.getResponseCode() != 200) {
                                urlConnection.disconnect();
                                throw new Exception();
                            }
                            // The open stream is handed to the WebView, which reads the body; the
                            // type is always declared as text/html in UTF-8, whatever the server
                            // headers say.
                            return new WebResourceResponse("text/html", "utf-8", urlConnection.getInputStream());
                        } catch (Exception e) {
                            if (DcmLog.ENABLE_LOG_DEBUG) {
                                DcmLog.exit(TAG, "shouldInterceptRequest Exception: " + e.getMessage());
                            }
                            // On any failure null is handed back, so the WebView fetches the page
                            // itself and reports its own errors.
                            return null;
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });

        // The checked state is set before the listener further down is attached, so this initial
        // value neither sends analytics nor calls saveSettingValues.
        final CheckBox checkBox = (CheckBox) dialogCustom.findViewById(R.id.check_box);
        checkBox.setChecked(mIsPushConfirm);

        final TextView descText = (TextView) dialogCustom.findViewById(R.id.tv_check_desc);

        // The latch records mIsPushConfirm only once per process; if it was false then, it stays
        // false and the description stays hidden on every later build.
        if (!sIsConfirmChecked && !sIsFirstIn) {
            sIsConfirmChecked = mIsPushConfirm;
            sIsFirstIn = true;
        }

        // The description line shows only when the latched first push state was on.
        if (sIsConfirmChecked && sIsFirstIn) {
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

        TextView dialogDetailBtn = (TextView) dialogCustom.findViewById(R.id.dialog_detail_btn);
        dialogDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "dialogDetailBtn onClick()");
                }

                // Logs an analytics event, dismisses, and then reports the current push state
                // through the detail callback; the tap guard is cleared afterwards so later input
                // is handled.
                Tracker tracker = ((DmenuApplication) activity.getApplication()).
                        getTracker(DmenuApplication.TrackerName.APP_TRACKER);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("PushPermission")
                        .setAction("Click")
                        .setLabel("OtherCategory")
                        .build());

                LicenseDialogFragment.this.dismiss();
                mCallbacks.onLicenseDialogDetailClicked(getTag(), mIsPushConfirm);
                mIsPreviousTap = false;
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "dialogDetailBtn onClick()");
                }

            }
        });
        final TextView dialogBtnOK = (TextView) dialogCustom.findViewById(R.id.dialog_btn_ok);
        final CheckBox agreeCheckBox = (CheckBox) dialogCustom.findViewById(R.id.agree_checkBox);
        // Starting checked keeps OK enabled at first; only unchecking disables it.
        agreeCheckBox.setChecked(true);
        float scale = getResources().getDisplayMetrics().density;
        // Adds 16 dp, converted to pixels and rounded, to the push checkbox's left padding, e.g.
        // density 2.0 gives 16 * 2 + 0.5 = 32.5, truncated to 32 px.
        agreeCheckBox.setPadding(checkBox.getPaddingLeft() + (int) (16.0f * scale + 0.5f),
                checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onCheckedChanged() isChecked :" + isChecked);
                }

                Tracker tracker = ((DmenuApplication) getActivity().getApplication()).
                        getTracker(DmenuApplication.TrackerName.APP_TRACKER);

                // Unchecking disables OK and greys its text; checking restores the normal color.
                // Each change also sends an ON or OFF analytics event.
                if (!isChecked) {
                    dialogBtnOK.setEnabled(false);
                    dialogBtnOK.setTextColor(ContextCompat.getColor(activity, R.color.guide_dialog_license_text_disable_color));
                    tracker.send(new HitBuilders.EventBuilder().setCategory("PushPermission")
                            .setAction("AppCheck").setLabel("OFF").build());
                } else {
                    dialogBtnOK.setEnabled(true);
                    dialogBtnOK.setTextColor(ContextCompat.getColor(activity, R.color.button_color));
                    tracker.send(new HitBuilders.EventBuilder().setCategory("PushPermission")
                            .setAction("AppCheck").setLabel("ON").build());
                }
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onCheckedChanged()");
                }
            }
        });
        dialogBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "dialogBtnOK onClick()");
                }
                // The host is told the agreed push state before the dialog is dismissed.
                mCallbacks.onLicenseDialogClicked(getTag(), mIsPushConfirm);
                dismiss();
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "dialogBtnOK onClick()");
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onCheckedChanged() arg1 :" + isChecked);
                }
                // Changes that arrive after a cancel has been handled are dropped and neither
                // tracked nor saved.
                if (mIsPreviousTap) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "previous tap is active");
                    }
                    return;
                }

                Tracker tracker = ((DmenuApplication)getActivity().getApplication()).
                        getTracker(DmenuApplication.TrackerName.APP_TRACKER);
                if (isChecked) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("PushPermission").setAction("PermissionCheck").setLabel("ON").build());
                } else {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("PushPermission").setAction("PermissionCheck").setLabel("OFF").build());
                }
                // The field is updated first so a later click or save reports the new value, and
                // then the activity's push values are rewritten.
                mIsPushConfirm = isChecked;
                saveSettingValues(isChecked);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onCheckedChanged()");
                }
            }
        });

        builder.setView(dialogCustom);

        Dialog dialog = builder.create();
        // Touches outside the dialog do not cancel it; cancelling by other means still reaches
        // onCancelExecution.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onShow()");
                }
                AlertDialog ad = (AlertDialog) dialog;
                // Each button is resized to 14 dp only if the dialog returns one, so a missing
                // button is skipped.
                Button ok = ad
                        .getButton(DialogInterface.BUTTON_POSITIVE);
                if (ok != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "set text size : BUTTON_POSITIVE");
                    }
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                Button cancel = ad
                        .getButton(DialogInterface.BUTTON_NEGATIVE);
                if (cancel != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "set text size : BUTTON_NEGATIVE");
                    }
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                // Enlarge and embolden the title through the private AlertController view
                try {
                    // Reflection reaches private framework fields; any failure is caught and
                    // logged, and the dialog still shows with the default title style.
                    Field alert = AlertDialog.class.getDeclaredField("mAlert");
                    alert.setAccessible(true);
                    Object alertController = alert.get(dialog);

                    Field mTitle = alertController.getClass().getDeclaredField("mTitleView");
                    mTitle.setAccessible(true);
                    TextView tv = (TextView) mTitle.get(alertController);
                    tv.getPaint().setFakeBoldText(true);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } catch (Exception e) {
                    DcmLog.error(TAG, e.getMessage());
                }
                // Showing the dialog re-arms cancel handling and push-checkbox updates.
                mIsPreviousTap = false;
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "onShow()");
                }
            }
        });
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateDialogExecution()");
        }
        return dialog;
    }

    /**
     * Replaces a failed remote page with the bundled copy that matches the device type; it does
     * nothing if the fragment is detached.
     */
    private void loadLocalHtml(WebView view) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "loadLocalHtml()");
        }

        LicenseActivity activity = (LicenseActivity) getActivity();
        if (activity == null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "activity is null");
            }
            return;
        }
        // Loading about:blank first clears the failed page before the local URL loads.
        view.loadUrl("about:blank");
        if (Utility.isRakurakuDeivce()) {
            view.loadUrl(getString(R.string.app_local_url_rakuraku));
        } else {
            view.loadUrl(getString(R.string.app_local_url));
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "loadLocalHtml()");
        }
    }

    /**
     * Only the first cancel is reported: it sets the guard, and repeats are ignored until onShow
     * or the detail button clears it. The callback is skipped if the dialog was never created,
     * since mCallbacks is then still null.
     */
    @Override
    protected void onCancelExecution(DialogInterface dialog) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCancelExecution()");
        }
        if (mIsPreviousTap) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "previous tap is active");
            }
            return;
        }
        mIsPreviousTap = true;
        if (mCallbacks != null) {
            mCallbacks.onLicenseDialogCancelled(getTag());
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCancelExecution()");
        }
    }

    /**
     * Stores the push checkbox state under the same key that onCreateDialogExecution reads back on
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onSaveInstanceState()");
        }
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_PUSH_CONFIRM_FLAG", mIsPushConfirm);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onSaveInstanceState()");
        }
    }

    /**
     * Writes the checkbox state into all four push values as 1 or 0, then marks each status true
     * only when the matching stored Configure setting differs. For example, flag true with stored
     * menu-update 1 and morning 0 gives a user status of false and a morning status of true.
     */
    private void saveSettingValues(boolean flag) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "saveSettingValues()");
        }
        final LicenseActivity activity = (LicenseActivity) getActivity();
        activity.setPushUser(flag ? 1 : 0);
        activity.setPushMorning(flag ? 1 : 0);
        activity.setPushSubject(flag ? 1 : 0);
        activity.setPushCommon(flag ? 1 : 0);

        activity.setPushSubjectStatus(true);
        activity.setPushCommonStatus(true);
        activity.setPushMorningStatus(true);
        activity.setPushUserStatus(true);

        // A status is set only where the stored setting differs from the new value
        if (Configure.getMenuUpdateInfoPushSetting(activity) == (flag ? 1 : 0)) {
            activity.setPushUserStatus(false);
        } else {
            activity.setPushUserStatus(true);
        }
        if (Configure.getMorningPushSetting(activity) == (flag ? 1 : 0)) {
            activity.setPushMorningStatus(false);
        } else {
            activity.setPushMorningStatus(true);
        }
        if (Configure.getTopicsPushSetting(activity) == (flag ? 1 : 0)) {
            activity.setPushSubjectStatus(false);
        } else {
            activity.setPushSubjectStatus(true);
        }
        if (Configure.getPushSetting(activity) == (flag ? 1 : 0)) {
            activity.setPushCommonStatus(false);
        } else {
            activity.setPushCommonStatus(true);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "saveSettingValues()");
        }
    }
}
