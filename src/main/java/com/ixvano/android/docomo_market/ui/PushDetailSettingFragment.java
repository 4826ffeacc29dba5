/*
 * Shows a dialog of four checkboxes that edit push-notification choices held by the host activity,
 * which is either a LicenseActivity or a PushSettingDialogActivity. The four int fields are read
 * from the host when the dialog is built, changed by each checkbox toggle, and written back by
 * saveSettingValues when the user presses OK or cancels. Each toggle also tells the host whether
 * that category now differs from the value stored in Configure, and sends an analytics event. The
 * host must implement Callbacks, and mIsPreviousTap makes the OK, cancel and toggle handlers
 * ignore a second tap while one is running.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.lang.reflect.Field;

public class PushDetailSettingFragment extends BaseDialogFragment {
	private static final String TAG = "PushDetailSettingFragment";
	private CheckBox mCheckBoxUser;
	private CheckBox mCheckBoxMorning;
	private CheckBox mCheckBoxSubject;
	private CheckBox mCheckBoxCommon;
	/**
	 * Push flags in the int form produced by Utility.convertPushValueToInt; they stay 0 when the
	 * host is neither known activity type.
	 */
	private int mIsPushUser;
	private int mIsPushMorning;
	private int mIsPushSubject;
	private int mIsPushCommon;

	private Callbacks mCallbacks;

	/**
	 * Set to true while a handler runs so a second tap returns early; it is cleared when a handler
	 * ends and again in onShow.
	 */
	protected boolean mIsPreviousTap = false;

	@Override
	protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateDialogExecution()");
		}

		// Throws ClassCastException if the host does not implement Callbacks; a null activity
		// casts to null and is handled below.
		mCallbacks = ((Callbacks) getActivity());
		final Activity activity = getActivity();
		if(activity == null){
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit(TAG, "activity is null");
			}
			return null;
		}
		// Each host type exposes the same getters, so the two branches only differ in the cast.
		if (activity instanceof LicenseActivity) {

			mIsPushUser = ((LicenseActivity) activity).getPushUser();
			mIsPushMorning = ((LicenseActivity) activity).getPushMorning();
			mIsPushSubject = ((LicenseActivity) activity).getPushSubject();
			mIsPushCommon = ((LicenseActivity) activity).getPushCommon();
		}
		else if (activity instanceof PushSettingDialogActivity) {

			mIsPushUser = ((PushSettingDialogActivity) activity).getPushUser();
			mIsPushMorning = ((PushSettingDialogActivity) activity)
					.getPushMorning();
			mIsPushSubject = ((PushSettingDialogActivity) activity)
					.getPushSubject();
			mIsPushCommon = ((PushSettingDialogActivity) activity)
					.getPushCommon();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(getResources().getString(
				R.string.push_detail_setting_title));

		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_push_detail_setting, null, false);
		mCheckBoxUser = (CheckBox) view.findViewById(R.id.checkBox_user);
		mCheckBoxMorning = (CheckBox) view.findViewById(R.id.checkBox_morning);
		mCheckBoxSubject = (CheckBox) view.findViewById(R.id.checkBox_subject);
		mCheckBoxCommon = (CheckBox) view.findViewById(R.id.checkBox_common);
		// The checkboxes are seeded before the listeners are attached below, so this does not run
		// onCheckedChanged, send analytics or set status flags.
		mCheckBoxUser.setChecked(Utility.convertPushValueToBoolean(mIsPushUser));
		mCheckBoxMorning.setChecked(Utility
				.convertPushValueToBoolean(mIsPushMorning));
		mCheckBoxSubject.setChecked(Utility
				.convertPushValueToBoolean(mIsPushSubject));
		mCheckBoxCommon.setChecked(Utility
				.convertPushValueToBoolean(mIsPushCommon));
		mCheckBoxUser.setOnCheckedChangeListener(mCheckedChangeListener);
		mCheckBoxMorning.setOnCheckedChangeListener(mCheckedChangeListener);
		mCheckBoxSubject.setOnCheckedChangeListener(mCheckedChangeListener);
		mCheckBoxCommon.setOnCheckedChangeListener(mCheckedChangeListener);

		LinearLayout userLayout = (LinearLayout) view
				.findViewById(R.id.layout_user);
		LinearLayout morningLayout = (LinearLayout) view
				.findViewById(R.id.layout_morning);
		LinearLayout subjectLayout = (LinearLayout) view
				.findViewById(R.id.layout_subject);
		LinearLayout updateInfoLayout = (LinearLayout) view
				.findViewById(R.id.layout_update_info);
		// Tapping anywhere on a row toggles its checkbox through mClickListener, not just the box
		// itself.
		userLayout.setOnClickListener(mClickListener);
		morningLayout.setOnClickListener(mClickListener);
		subjectLayout.setOnClickListener(mClickListener);
		updateInfoLayout.setOnClickListener(mClickListener);
		builder.setView(view);
		// ok button click listener
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "onClick");
				}
				// 多重タップを無視する
				if (mIsPreviousTap) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.exit(TAG, "previous tap is active");
					}
					return;
				}
				mIsPreviousTap = true;
				// Saving first means the host already holds the new values when
				// onPushDetailSettingOkClicked runs.
				saveSettingValues();

				if (mCallbacks != null) {
					mCallbacks.onPushDetailSettingOkClicked();
				}

				DmenuApplication app = (DmenuApplication) activity
						.getApplication();
				// GoogleAnalyticsパラメータ送信
				Tracker tracker = app.getTracker(DmenuApplication.TrackerName.APP_TRACKER);

				// The analytics category depends on the host; only the edit host adds custom
				// dimension 1, its manage number.
				if (activity instanceof LicenseActivity) {
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("PushPermissionDetail")
							.setAction("Close")
							.setLabel("OK")
							.build());

				} else if (activity instanceof PushSettingDialogActivity) {
					tracker.send(
							new HitBuilders.EventBuilder()
							.setCategory("PushPermissionEditDetail")
							.setAction("Close")
							.setLabel("OK")
							.setCustomDimension(
									1, 
									((PushSettingDialogActivity) activity)
									.getManageNo()
									)
							.build());
				}
				dismiss();
				// Cleared after dismiss so the same fragment can accept taps again if it is shown
				// again.
				mIsPreviousTap = false;
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "onClick");
				}
			}
		};

		builder.setPositiveButton(
				getResources().getString(R.string.dialog_btn_ok), okListener);

		final Dialog dialog = builder.create();
		// With outside touches off, the dialog only closes through OK or a cancel such as the back
		// key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface paramDialogInterface) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "onShow()");
				}
				AlertDialog alertDialog = (AlertDialog) paramDialogInterface;
				Button positiveButton = alertDialog
						.getButton(AlertDialog.BUTTON_POSITIVE);
				if (positiveButton != null) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "set text size : BUTTON_POSITIVE");
					}
					// The OK button text size is fixed at 14dip, independent of the theme.
					positiveButton.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP, 14);
				}

				// タイトルをセット
				// タイトルにアクセスするため、mAlertプロパティを取得する
				try {
					// Reads AlertDialog's private mAlert and its mTitleView by reflection to make
					// the title bold and 20dip. If either field is missing or its value is null,
					// the exception is caught and logged, and the title keeps its default look.
					Field fieldOfAlert = AlertDialog.class
							.getDeclaredField("mAlert");
					fieldOfAlert.setAccessible(true);
					// mAlertを取得する
					Object objectOfAlert = fieldOfAlert.get(paramDialogInterface);

					// AlertController.mTitleViewのプロパティを取得する
					Field fieldOfTitleView = objectOfAlert.getClass().getDeclaredField("mTitleView");
					fieldOfTitleView.setAccessible(true);
					// mTitleViewを取得する
					TextView titleTextView = (TextView)fieldOfTitleView.get(objectOfAlert);

					// Typefaceをセット
					titleTextView.getPaint().setFakeBoldText(true);
					// タイトルTextSizeをセット
					titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				} catch (Exception e) {
					DcmLog.error(TAG, e.getMessage());
				}
				// A newly shown dialog starts with taps enabled, even if an earlier handler left
				// the flag set.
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

	@Override
	protected void onCancelExecution(DialogInterface dialog) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCancelExecution()");
		}

		// 多重タップを無視する
		if (mIsPreviousTap) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit(TAG, "previous tap is active");
			}
			return;
		}

		final Activity activity = getActivity();

		DmenuApplication app = (DmenuApplication) getActivity()
				.getApplication();
		// GoogleAnalyticsパラメータ送信
		Tracker tracker = app.getTracker(DmenuApplication.TrackerName.APP_TRACKER);

		if(activity instanceof LicenseActivity){
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("PushPermissionDetail")
					.setAction("Close")
					.setLabel("BackKey")
					.build());

		}else if(activity instanceof PushSettingDialogActivity){
			tracker.send(
				new HitBuilders.EventBuilder()
				.setCategory("PushPermissionEditDetail")
				.setAction("Close")
				.setLabel("BackKey")
				.setCustomDimension(
						1,
						((PushSettingDialogActivity) activity)
						.getManageNo()
						)
				.build());
		}

		// Cancelling saves the toggled values just as OK does. It differs only in the "BackKey"
		// label and in calling onPushDetailSettingCancelled.
		mIsPreviousTap = false;
		saveSettingValues();

		if (mCallbacks != null) {
			mCallbacks.onPushDetailSettingCancelled();
		}

		dismiss();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCancelExecution()");
		}
	}

	/**
	 * Copies the four fields into the host's setters; any other activity type receives nothing.
	 */
	private void saveSettingValues() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "saveSettingValues()");
		}

		final Activity activity = getActivity();
		if (activity instanceof LicenseActivity) {
			((LicenseActivity) activity).setPushUser(mIsPushUser);
			((LicenseActivity) activity).setPushMorning(mIsPushMorning);
			((LicenseActivity) activity).setPushSubject(mIsPushSubject);
			((LicenseActivity) activity).setPushCommon(mIsPushCommon);
		} else if (activity instanceof PushSettingDialogActivity) {
			((PushSettingDialogActivity) activity).setPushUser(mIsPushUser);
			((PushSettingDialogActivity) activity).setPushMorning(mIsPushMorning);
			((PushSettingDialogActivity) activity).setPushSubject(mIsPushSubject);
			((PushSettingDialogActivity) activity).setPushCommon(mIsPushCommon);
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "saveSettingValues()");
		}
	}

	/**
	 * Handles one toggle. The tag picks the category; the new checked state is converted to an int
	 * and compared with that category's stored Configure value. The host's status flag becomes
	 * true only when the new value differs, so checking and then unchecking a box sets it back to
	 * false.
	 */
	CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter(TAG, "onCheckedChanged() arg1 :" + isChecked);
			}

			final Activity activity = getActivity();
			// 多重タップを無視する
			if (mIsPreviousTap) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "previous tap is active");
				}
				return;
			}
			mIsPreviousTap = true;

			// Each checkbox's tag in the layout must be "user", "morning", "subject" or "common".
			// A tag that matches no case updates no field, but the analytics event is still sent.
			String tag = (String) buttonView.getTag();

			switch (tag) {

			case "user":
				mIsPushUser = Utility.convertPushValueToInt(isChecked);
				// The stored value compared for each case is: user with
				// getMenuUpdateInfoPushSetting, morning with getMorningPushSetting, subject with
				// getTopicsPushSetting, common with getPushSetting.
				int isUserPush = Configure.getMenuUpdateInfoPushSetting(activity);
				if (activity instanceof PushSettingDialogActivity) {
					if (isUserPush == mIsPushUser) {
						((PushSettingDialogActivity) activity).setPushUserStatus(false);
					} else {
						((PushSettingDialogActivity) activity).setPushUserStatus(true);
					}
				}
				if (activity instanceof LicenseActivity) {
					if (isUserPush == mIsPushUser) {
						((LicenseActivity) activity).setPushUserStatus(false);
					} else {
						((LicenseActivity) activity).setPushUserStatus(true);
					}
				}
				break;

			case "morning":
				mIsPushMorning = Utility.convertPushValueToInt(isChecked);
				int isMorningPush = Configure.getMorningPushSetting(activity);
				if (activity instanceof PushSettingDialogActivity) {
					if (isMorningPush == mIsPushMorning) {
						((PushSettingDialogActivity) activity).setPushMorningStatus(false);
					} else {
						((PushSettingDialogActivity) activity).setPushMorningStatus(true);
					}
				}
				if (activity instanceof LicenseActivity) {
					if (isMorningPush == mIsPushMorning) {
						((LicenseActivity) activity).setPushMorningStatus(false);
					} else {
						((LicenseActivity) activity).setPushMorningStatus(true);
					}
				}
				break;

			case "subject":
				mIsPushSubject = Utility.convertPushValueToInt(isChecked);
				int isSubjectPush = Configure.getTopicsPushSetting(activity);
				if (activity instanceof PushSettingDialogActivity) {
					if (isSubjectPush == mIsPushSubject) {
						((PushSettingDialogActivity) activity).setPushSubjectStatus(false);
					} else {
						((PushSettingDialogActivity) activity).setPushSubjectStatus(true);
					}
				}
				if (activity instanceof LicenseActivity) {
					if (isSubjectPush == mIsPushSubject) {
						((LicenseActivity) activity).setPushSubjectStatus(false);
					} else {
						((LicenseActivity) activity).setPushSubjectStatus(true);
					}
				}
				break;

			case "common":
				mIsPushCommon = Utility.convertPushValueToInt(isChecked);
				int isCommonPush = Configure.getPushSetting(activity);
				if (activity instanceof PushSettingDialogActivity) {
					if (isCommonPush == mIsPushCommon) {
						((PushSettingDialogActivity) activity).setPushCommonStatus(false);
					} else {
						((PushSettingDialogActivity) activity).setPushCommonStatus(true);
					}
				}
				if (activity instanceof LicenseActivity) {
					if (isCommonPush == mIsPushCommon) {
						((LicenseActivity) activity).setPushCommonStatus(false);
					} else {
						((LicenseActivity) activity).setPushCommonStatus(true);
					}
				}
				break;
			}

			DmenuApplication app = (DmenuApplication) activity
					.getApplication();
			// GoogleAnalyticsパラメータ送信
			String category = "";
			Tracker tracker = app.getTracker(DmenuApplication.TrackerName.APP_TRACKER);

			if (activity instanceof LicenseActivity) {
				category = "PushPermissionDetail";

			} else if (activity instanceof PushSettingDialogActivity) {
				category = "PushPermissionEditDetail";
			}

			// The label is Utility.getIntType(tag) followed by "-ON" or "-OFF"; only the edit host
			// adds its manage number as custom dimension 1.
			if (isChecked) {
				if (activity instanceof PushSettingDialogActivity) {
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction("Check")
						.setLabel(Utility.getIntType(tag)+ "-ON")
						.setCustomDimension(1, 
							((PushSettingDialogActivity) activity).getManageNo())
						.build());
				} else {
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction("Check")
						.setLabel(Utility.getIntType(tag)+ "-ON")
						.build());
				}

			} else {
				if (activity instanceof PushSettingDialogActivity) {
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction("Check")
						.setLabel(Utility.getIntType(tag) + "-OFF") 
						.setCustomDimension(1, 
							((PushSettingDialogActivity) activity)
							.getManageNo())
						.build());

				} else {
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory(category)
						.setAction("Check")
						.setLabel(Utility.getIntType(tag) + "-OFF")
						.build());
				}
			}

			// The flag is cleared only after the event is sent, so taps during the status update
			// and analytics are ignored.
			mIsPreviousTap = false;
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit(TAG, "onCheckedChanged()");
			}
		}
	};

	/**
	 * Maps each row to its checkbox; layout_update_info drives the common checkbox. performClick
	 * toggles the box, which calls onCheckedChanged at once.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter(TAG, "onClick");
			}
			if (v.getId() == R.id.layout_user) {
				mCheckBoxUser.performClick();
			} else if (v.getId() == R.id.layout_morning) {
				mCheckBoxMorning.performClick();
			} else if (v.getId() == R.id.layout_subject) {
				mCheckBoxSubject.performClick();
			} else if (v.getId() == R.id.layout_update_info) {
				mCheckBoxCommon.performClick();
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit(TAG, "onClick");
			}
		}
	};

	/**
	 * Implemented by the host activity. Each method is called only after saveSettingValues has
	 * written the four values back.
	 */
	public interface Callbacks {
		public void onPushDetailSettingOkClicked();

		public void onPushDetailSettingCancelled();
	}
}
