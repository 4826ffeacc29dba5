/*
 * Lets the user edit three touch thresholds (read-later registration, card tap and drag speed) and
 * stores them through Configure. onCreateExecution fills the three EditTexts from the saved values
 * and routes both buttons to onClick. Reset only rewrites the fields with the defaults 30, 5 and
 * 3.0 and saves nothing. OK parses the fields, falls back to the same defaults for empty ones,
 * saves them and closes the screen. onClick guards against repeated taps with the simultaneous-tap
 * flag.
 */
package com.ixvano.android.docomo_market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.DcmLog;

/**
 * Touch設定画面
 *
 */
public class TouchSettingActivity extends BaseActivity implements View.OnClickListener {

    /** TAG */
    private static final String TAG = "TouchSettingActivity";

    /** 後で読む登録閾値用EditText */
    private EditText mRegisterReadLaterEditText;

    /** カードタップ閾値用EditText */
    private EditText mCardTapEditText;

    /** ドラッグ速度判定用EditText */
    private EditText mDragSpeedEditText;

    /**
     * 生成
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        setContentView(R.layout.activity_touch_setting);
        // Must run after setContentView because it looks up the EditTexts. It also stores them in
        // the fields that resetEditText and reflectSettings read later.
        initEditText();

        Button resetButton = (Button) findViewById(R.id.button_touch_setting_reset);
        resetButton.setOnClickListener(this);

        Button okButton = (Button) findViewById(R.id.button_touch_setting_ok);
        okButton.setOnClickListener(this);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateExecution()");
        }
    }

    /**
     * 再開
     */
    @Override
    protected void onResumeExecution() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onResumeExecution()");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onResumeExecution()");
        }

    }

    /**
     * バックキー押下時処理
     */
    @Override
    public void onBackPressed() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onBackPressed()");
        }

        super.onBackPressed();
        // Called after the base back handling so the screen closes whatever that handling does.
        finish();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onBackPressed()");
        }
    }

    /**
     * EditText View初期化
     */
    private void initEditText() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "initEditText()");
        }

        int border;
        String borderText;

        this.mRegisterReadLaterEditText = (EditText) findViewById(R.id.edit_text_register_read_later);
        border = Configure.getReadLaterRegistrationThreshold(this);
        borderText = String.valueOf(border);
        this.mRegisterReadLaterEditText.setText(borderText);

        this.mCardTapEditText = (EditText) findViewById(R.id.edit_text_card_tap);
        border = Configure.getCardTapThreshold(this);
        borderText = String.valueOf(border);
        this.mCardTapEditText.setText(borderText);

        this.mDragSpeedEditText = (EditText) findViewById(R.id.edit_text_drag_speed);
        // Configure supplies the drag-speed threshold as a float, unlike the two int thresholds
        // above. String.valueOf therefore gives text with a decimal point, such as 3.0.
        final float speed = Configure.getDragSpeedThreshold(this);
        borderText = String.valueOf(speed);
        this.mDragSpeedEditText.setText(borderText);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "initEditText()");
        }
    }

    /**
     * EditTextリセット
     */
    private void resetEditText() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "resetEditText()");
        }

        // These defaults match the empty-field fallbacks in reflectSettings, so an empty field
        // saves the same value that Reset displays; change both places together.
        String borderText = String.valueOf(30);
        this.mRegisterReadLaterEditText.setText(borderText);

        borderText = String.valueOf(5);
        this.mCardTapEditText.setText(borderText);

        borderText = String.valueOf(3.0F);
        this.mDragSpeedEditText.setText(borderText);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "resetEditText()");
        }
    }

    /**
     * 設定値反映
     */
    private void reflectSettings() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "reflectSettings()");
        }

        int border;
        String borderStr;

        // Each field is parsed and saved before the next one is read, so if a later parse throws,
        // the earlier values are already stored. For example, text 12 is saved as 12 and an empty
        // field as 30, while Integer.parseInt throws NumberFormatException for text such as 12.5.
        borderStr = this.mRegisterReadLaterEditText.getText().toString();
        if (TextUtils.isEmpty(borderStr)) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "reflectSettings() readLaterRegistrationThresholdStr is Empty.");
            }
            // 空白だったらデフォルトにしておく
            border = 30;
        } else {
            border = Integer.parseInt(borderStr);
        }
        Configure.setReadLaterRegistrationThreshold(this, border);

        borderStr = this.mCardTapEditText.getText().toString();
        if (TextUtils.isEmpty(borderStr)) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "reflectSettings() cardTapThresholdStr is Empty.");
            }
            // 空白だったらデフォルトにしておく
            border = 5;
        } else {
            border = Integer.parseInt(borderStr);
        }
        Configure.setCardTapThreshold(this, border);

        borderStr = this.mDragSpeedEditText.getText().toString();
        float speed;
        if (TextUtils.isEmpty(borderStr)) {

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "reflectSettings() dragSpeedThresholdStr is Empty.");
            }
            // 空白だったらデフォルトにしておく
            speed = 3.0F;
        } else {
            // Float.parseFloat accepts forms such as 2, 2.5 or 1e1; the value is stored as given.
            speed = Float.parseFloat(borderStr);
        }
        Configure.setDragSpeedThreshold(this, speed);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "reflectSettings()");
        }

    }

    /**
     * クリック処理
     * 
     * @param v
     *            View
     */
    @Override
    public void onClick(View v) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onClick()");
        }

        // 複数タップ防止判定
        if (isActivePreviousAction()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onClick() ActivePreviousAction.");
            }
            return;
        }

        // タップフラグON
        setSimultaneousTapFlag(true);

        // The flag stays set on OK because finish() closes the screen. Reset and any other view
        // clear it again so later taps can proceed.
        switch (v.getId()) {
        // OKボタンが押された
        case R.id.button_touch_setting_ok:
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onClick() OK Button.");
            }
            // 設定値反映
            reflectSettings();
            // OKは画面も閉じる
            finish();
            break;
        // リセットボタンが押された
        case R.id.button_touch_setting_reset:
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onClick() Reset Button.");
            }
            // EditTextリセット
            resetEditText();
            setSimultaneousTapFlag(false);
            break;
        default:
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "onClick() Other Button.");
            }
            setSimultaneousTapFlag(false);
            break;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onClick()");
        }
    }

}
