/*
 * Re-sends push-permission registrations for each of categories 1 to 4 whose stored response
 * status is false. If at least one of the four notification settings equals 1,
 * Utility.isMoreThanTenDays reports true and a registration token is stored, it also sends the
 * token with a snapshot of settings through a task. When that task's callback sees Const.RET_OK,
 * it sets the push-confirm flag and registers all four categories again. onCreate must run before
 * any intent is handled, because it builds mServiceManager and mTaskList, which the handler, the
 * task and its callback all share. A task is added to mTaskList before it runs and is removed
 * before its callback fires.
 */
package com.ixvano.android.docomo_market.service;

import static com.ixvano.android.docomo_market.util.DcmLog.ENABLE_LOG_DEBUG;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;
import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor passes the worker name to IntentService. onBind returns null, so clients cannot
 * bind and can only start the service.
 */
public class APLRegistrationService extends IntentService {

  private static final String TAG = "APLRegistrationService";

  /**
   * Reads every push-related setting, sends them with the registration token request through
   * mServiceManager, and keeps the returned code for isSuccessed and the callback.
   */
  class FcmRegistrationTokenNotificationTask extends BaseTask {

    /**
     * テストフラグ.
     */
    private final int mTestFlag;
    /**
     * Response code. 0 : 正常
     */
    private int mResponseCode = Const.RET_CONNECT_ERROR;

    /**
     * Set through setOnCallBack before the task finishes, because onPostExecute and onCancelled
     * both call it. It is nulled after its one call.
     */
    CallBackFcmRegistrationTokenNotify mCallBackFcmRegistrationTokenNotify;

    FcmRegistrationTokenNotificationTask(int testFlag){
      this.mTestFlag = testFlag;
    }

    @Override
    public boolean isSuccessed() {
      if(ENABLE_LOG_DEBUG) DcmLog.enter("" , "FcmRegistrationTokenNotificationTask#isSuccessed(): " + hashCode());

      boolean result = false;

      // Success is only a response code of exactly 0. mResponseCode starts as
      // Const.RET_CONNECT_ERROR, so a task that never stores a code counts as failed.
      if(mResponseCode==0){
        result = true;
      }

      if(ENABLE_LOG_DEBUG) DcmLog.exit("" , "FcmRegistrationTokenNotificationTask#isSuccessed(): " + hashCode()+ " return: " + result);

      return result;
    }

    @Override
    public void executeNext() {
      if(ENABLE_LOG_DEBUG) DcmLog.enter("" , "FcmRegistrationTokenNotificationTask#executeNext(): " + hashCode());

      /*
       * Nothing to execute next.
       */

      if(ENABLE_LOG_DEBUG) DcmLog.exit("" , "FcmRegistrationTokenNotificationTask#executeNext(): " + hashCode());
    }

    @Override
    protected Void doInBackground(Void... voids) {
      if(ENABLE_LOG_DEBUG) DcmLog.enter("" , "FcmRegistrationTokenNotificationTask#doInBackground(): " + hashCode());

      // Configure and Utility get the application context, not the service, so nothing holds the
      // service's own context.
      Context context = getApplicationContext();
      //予約11設定値
      final int reserveElevenPushSettingValue = Configure.getReserveElevenPushSetting(context);
      //予約12設定値
      final int reserveTwelvePushSettingValue = Configure.getReserveTwelvePushSetting(context);
      //自動再生設定値
      final int playSettingValue = Configure.getPlaySetting(context);
      //ローミング設定値
      final int roamingSettingValue = Configure.getRoamingSetting(context);
      //サーバー送信用の自動再生設定値
      int serverPlaySetting = Utility.convertPlaySettingToServerPlaySetting(
      playSettingValue,
      context);

      //各通知設定値
      final int pushSettingValue = Configure.getPushSetting(getApplicationContext());
      final int morningPushSettingValue = Configure.getMorningPushSetting(getApplicationContext());
      final int topicsPushSettingValue = Configure.getTopicsPushSetting(getApplicationContext());
      final int menuUpdateInfoPushSettingValue = Configure.getMenuUpdateInfoPushSetting(getApplicationContext());
      //予約5～10の設定値
      final int reserveFivePushSettingValue
      = Configure.getPushSettingReserveFive(context);
      final int reserveSixPushSettingValue
      = Configure.getPushSettingReserveSix(context);
      final int reserveSevenPushSettingValue
      = Configure.getPushSettingReserveSeven(context);
      final int reserveEightPushSettingValue
      = Configure.getPushSettingReserveEight(context);
      final int reserveNinePushSettingValue
      = Configure.getPushSettingReserveNine(context);
      final int reserveTenPushSettingValue
      = Configure.getPushSettingReserveTen(context);

      // The arguments are positional and must follow the SettingData constructor's parameter
      // order. For example, slot 5 takes the converted serverPlaySetting, not playSettingValue.
      SettingData settingData
      = new SettingData(pushSettingValue, morningPushSettingValue, reserveElevenPushSettingValue,
      reserveTwelvePushSettingValue, serverPlaySetting, roamingSettingValue, topicsPushSettingValue,
      menuUpdateInfoPushSettingValue, reserveFivePushSettingValue, reserveSixPushSettingValue,
      reserveSevenPushSettingValue, reserveEightPushSettingValue, reserveNinePushSettingValue,
      reserveTenPushSettingValue);
      // The call returns a code that isSuccessed and the callback read later. The task passes
      // itself in, together with the test flag captured at construction.
      mResponseCode = mServiceManager.startFcmRegistrationTokenNotification(this, mTestFlag, settingData);

      if(ENABLE_LOG_DEBUG) DcmLog.exit("" , "FcmRegistrationTokenNotificationTask()");
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      if(ENABLE_LOG_DEBUG) DcmLog.enter("" , "FcmRegistrationTokenNotificationTask#onPostExecute(): " + hashCode());

      // The task must be removed and isSuccessed checked before the callback runs, because the
      // callback calls stopSelf.
      onTaskFinished(this);
      mCallBackFcmRegistrationTokenNotify.callBack(mResponseCode);
      // Clearing the reference means a second finish or cancel cannot reach the callback again.
      mCallBackFcmRegistrationTokenNotify = null;

      if(ENABLE_LOG_DEBUG) DcmLog.exit("" , "FcmRegistrationTokenNotificationTask#onPostExecute(): " + hashCode());
    }

    @Override
    protected void onCancelled() {
      if(ENABLE_LOG_DEBUG) DcmLog.enter("" , "GetDialogResourceTask#onCancelled(): " + hashCode());

      // On cancellation only removeTask runs, with no success check. The callback still receives
      // whatever mResponseCode holds, by default Const.RET_CONNECT_ERROR.
      onTaskCanceled(this);
      mCallBackFcmRegistrationTokenNotify.callBack(mResponseCode);
      mCallBackFcmRegistrationTokenNotify = null;

      if(ENABLE_LOG_DEBUG) DcmLog.exit("" , "GetDialogResourceTask#onCancelled(): " + hashCode());
    }

    void setOnCallBack(CallBackFcmRegistrationTokenNotify callback){
      this.mCallBackFcmRegistrationTokenNotify = callback;
    }
  }

  /**
   * The base callBack does nothing. startFcmRegistrationTokenNotificationTask supplies an
   * anonymous subclass that does the real work.
   */
  public class CallBackFcmRegistrationTokenNotify{

    public void callBack(int result){
    }
  }

  /**
   * Both fields are null until onCreate assigns them.
   */
  private ServiceManager mServiceManager = null;
  /**
   * 非同期通信インスタンス
   */
  private List<BaseTask> mTaskList = null;

  public APLRegistrationService() {
    super("APLRegistrationService");
  }

  @Override
  public void onCreate() {
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onCreate()");

    super.onCreate();

    // The service manager and task list must exist before onHandleIntent or any task can use them.
    mServiceManager = ServiceManager.getInstance(getApplicationContext());
    mTaskList  = new ArrayList<BaseTask>();
    // If the stored backup status is false, a backup retry is started each time the service is
    // created, before any intent is handled.
    if (!Configure.getBackupStatus(getApplicationContext())) {
     Utility.startBackupAndRestoreService(getApplicationContext(),
     BackupAndRestoreService.TYPE_BACKUP_RETRY);
    }

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onCreate()");
  }

  private void startFcmRegistrationTokenNotificationTask(){
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "startFcmRegistrationTokenNotificationTask()");

    // Const.TEST_FLAG is passed unchanged to startFcmRegistrationTokenNotification through the
    // task.
    FcmRegistrationTokenNotificationTask task = new FcmRegistrationTokenNotificationTask(Const.TEST_FLAG);
    task.setOnCallBack(new CallBackFcmRegistrationTokenNotify() {
      @Override
      public void callBack(int responseCode) {
        if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "FcmRegistrationTokenNotificationTask.callback() responseCode: " + responseCode);

        // Only Const.RET_OK sets the confirm flag and re-registers the categories. stopSelf runs
        // on every outcome, so the service ends after this callback either way.
        if(responseCode == Const.RET_OK){
          Configure.setPushConfirmFlag(getApplicationContext(), Const.PUSH_CONFIRM_FLG_NOT_INITIAL);
          startExecuteMoreThanTenDaysTask();
        }

        stopSelf();

        if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "FcmRegistrationTokenNotificationTask.callback()");
      }
    });
    // The task must be added before executeTask, or removeTask would find nothing to remove when
    // the task finishes.
    setTaskList(task);
    task.executeTask();

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "startFcmRegistrationTokenNotificationTask()");
  }

  /**
   * Handle a BaseTask would be canceled.
   * @param task
   */
  private void onTaskCanceled(BaseTask task) {
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onTaskCanceled: " + task.getClass().getSimpleName() + ": " + task.hashCode());

    removeTask(task);

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onTaskCanceled: " + task.getClass().getSimpleName() + ": " + task.hashCode());
  }

  private void removeTask(BaseTask task){
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "removeTask()");

    // Matches by reference, not equals, and removes only the first match. A task that is not in
    // the list leaves it unchanged.
    for(int index = 0; index < mTaskList.size(); index++) {
      if (mTaskList.get(index) == task){
        if(ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "Task is removed." );
        mTaskList.remove(index);
        break;
      }
    }

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "removeTask()");
  }

  /**
   * A failure is only logged here. The callback still runs afterward and decides about stopSelf.
   */
  private void finishOnFailed(){
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "finishOnFailed()");

    if(ENABLE_LOG_DEBUG) {
      DcmLog.debug(TAG, "**********************************");
      DcmLog.debug(TAG, "Server connection failed.");
      DcmLog.debug(TAG, "**********************************");
    }

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "finishOnFailed()");

  }


  /**
   * Handle a BaseTask has finished.
   * @param task
   */
  private void onTaskFinished(BaseTask task){
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onTaskFinished: " + task.getClass().getSimpleName() + ": " + task.hashCode());

    removeTask(task);
    // executeNext is called only on success. For FcmRegistrationTokenNotificationTask it does
    // nothing, so both branches end without starting more work.
    if(task.isSuccessed()){
      task.executeNext();
    } else {
      finishOnFailed();
    }

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onTaskFinished: " + task.getClass().getSimpleName() + ": " + task.hashCode());
  }

  /**
   * タスク登録処理.
   * @param task
   */
  protected void setTaskList(BaseTask task){
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "setTaskList()");

    mTaskList.add(task);

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setTaskList()");
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onHandleIntent()");

    //--------------------------------------------------------------
    //APL登録が成功していないカテゴリはAPL再登録処理を行う。
    //--------------------------------------------------------------
    if (!Configure.getPermissionResponseStatus(getApplicationContext(), "1STATUS")) {
      // The status key is the category digit followed by STATUS, so category 1 reads "1STATUS".
      // All four checks run on every intent, whatever the notification settings are.
      startExecuteFailureAplTask(1);
    }

    if (!Configure.getPermissionResponseStatus(getApplicationContext(), "2STATUS")) {
      startExecuteFailureAplTask(2);
    }

    if (!Configure.getPermissionResponseStatus(getApplicationContext(), "3STATUS")) {
      startExecuteFailureAplTask(3);
    }

    if (!Configure.getPermissionResponseStatus(getApplicationContext(), "4STATUS")) {
      startExecuteFailureAplTask(4);
    }

        //通知設定を取得(更新情報通知及びお知らせ）
        int pushSettingValue = Configure.getPushSetting(getApplicationContext());
        //通知設定を取得(モーニングコール）
        int morningPushSettingValue = Configure.getMorningPushSetting(getApplicationContext());
        //通知設定を取得（トピック）
        int topicsPushSettingValue = Configure.getTopicsPushSetting(getApplicationContext());
        //通知設定を取得（メニュー更新情報通知）
        int menuUpdateInfoPushSettingValue = Configure.getMenuUpdateInfoPushSetting(getApplicationContext());
        //全ての通知設定がONでない場合は何もせず終了
        if (menuUpdateInfoPushSettingValue != 1 && pushSettingValue != 1
                && morningPushSettingValue != 1 && topicsPushSettingValue != 1) {
            // A setting counts as on only when it equals exactly 1. If all four settings differ
            // from 1, no token is sent, although the retries above have already run.
            stopSelf();
        } else if (Utility.isMoreThanTenDays(getApplicationContext())) {
            //日数チェックの結果10日以上経過していた場合にAPL登録処理を行う
            //RegTokenを取得
            PreferenceHelper prefHelper = PreferenceHelper.newInstance(getApplicationContext());
            // The token is read from the aplbasepush preferences under KEY_REGISTRATION_TOKEN.
            // Null and the empty string are both treated as absent.
            String registrationToken = prefHelper.getString("KEY_REGISTRATION_TOKEN", null);
            if(ENABLE_LOG_DEBUG){
                DcmLog.debug(TAG, "RegToken登録確認用--registrationToken="
                        + (TextUtils.isEmpty(registrationToken) ? "(empty)" : "(set)"));
            }
            //RegTokenが正常に取得できていれば以下処理を行う
            if(!TextUtils.isEmpty(registrationToken)){
                // The service is not stopped here. The task's callback calls stopSelf once the
                // response arrives.
                startFcmRegistrationTokenNotificationTask();
            }else{
                // Without a token nothing can be sent, so the service stops at once.
                stopSelf();
            }
        } else {
            //日数チェックの結果10日以上経過していなかった場合は何もせず終了
            stopSelf();
        }

    if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onHandleIntent()");

  }

    /**
     * カテゴリ毎のAPL再登録処理実行.
     * 前回の失敗日が今日ではない場合、APL再登録処理を行う
     * @param category カテゴリ
     */
    private void startExecuteFailureAplTask(int category){
        if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "startExecuteFailureAplTask() category: " + category);

        // The failure-date key is the category number followed by FAILURE_DATE, so category 2
        // reads "2FAILURE_DATE".
        String failureDate = Configure.getPermissionFailureDate(getApplicationContext(),
        category + "FAILURE_DATE");
        int settingValue = 0;

        //設定値チェック
        switch(category){
        // The mapping is 1 to the common push setting, 2 to morning, 3 to topics and 4 to menu
        // update. Any other category keeps settingValue 0.
        case 1:
            settingValue = Configure.getPushSetting(getApplicationContext());
            break;
        case 2:
            settingValue = Configure.getMorningPushSetting(getApplicationContext());
            break;
        case 3:
            settingValue = Configure.getTopicsPushSetting(getApplicationContext());
            break;
        case 4:
            settingValue = Configure.getMenuUpdateInfoPushSetting(getApplicationContext());
            break;
        default:
            break;
        }

        //前回失敗日が今日ではない場合
        if(!Utility.isToday(failureDate)){
            //RegTokenを取得
            PreferenceHelper prefHelper = PreferenceHelper.newInstance(getApplicationContext());
            String registrationToken = prefHelper.getString("KEY_REGISTRATION_TOKEN", null);
            //RegTokenが正常に取得できていれば以下処理を行う
            if(!TextUtils.isEmpty(registrationToken)) {
                if (ENABLE_LOG_DEBUG) {
                    DcmLog.debug(TAG, "RegToken登録確認用--category" + category + "の前回失敗後のAPL再登録を行う");
                }
                // The category is registered as enabled only when its setting equals 1. Any other
                // value, including the default 0, registers it as disabled. Nothing is sent if the
                // last failure date is today or no token is stored.
                if (settingValue == 1) {
                    mServiceManager.registerPermission(getApplicationContext(), category, true, Const.PERMISSION_MODE_FAIL_DATE);
                } else {
                    mServiceManager.registerPermission(getApplicationContext(), category, false, Const.PERMISSION_MODE_FAIL_DATE);
                }
            }
        }

        if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "startExecuteFailureAplTask()");
    }

    /**
     * APL登録処理実行.
     */
    private void startExecuteMoreThanTenDaysTask(){
        if(ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "startExecuteMoreThanTenDaysTask()");

        // Category 1 takes getPushSetting (common), 2 morning, 3 topics and 4 menu update, the
        // same mapping as the switch in startExecuteFailureAplTask.
        boolean settingBooleanCommon = (Configure.getPushSetting(getApplicationContext()) == 1);
        // Each flag is true only when its stored setting equals exactly 1.
        boolean settingBooleanTopics = (Configure.getTopicsPushSetting(getApplicationContext()) == 1);
        boolean settingBooleanUpdate = (Configure.getMenuUpdateInfoPushSetting(getApplicationContext()) == 1);
        boolean settingBooleanMorning = (Configure.getMorningPushSetting(getApplicationContext()) == 1);

        // Unlike the retry path, which uses PERMISSION_MODE_FAIL_DATE, these four calls use
        // PERMISSION_MODE_FAIL_STATUS. Every category is registered on each call, whatever its
        // stored status.
        mServiceManager.registerPermission(getApplicationContext(), Const.MANAGE_TYPE_CODE_COMMON,
        settingBooleanCommon, Const.PERMISSION_MODE_FAIL_STATUS);

        mServiceManager.registerPermission(getApplicationContext(), Const.MANAGE_TYPE_CODE_MORNING,
        settingBooleanMorning, Const.PERMISSION_MODE_FAIL_STATUS);

        mServiceManager.registerPermission(getApplicationContext(), Const.MANAGE_TYPE_CODE_SUBJECT,
        settingBooleanTopics, Const.PERMISSION_MODE_FAIL_STATUS);

        mServiceManager.registerPermission(getApplicationContext(), Const.MANAGE_TYPE_CODE_USER,
        settingBooleanUpdate, Const.PERMISSION_MODE_FAIL_STATUS);

        if(ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "startExecuteMoreThanTenDaysTask()");
    }
}
