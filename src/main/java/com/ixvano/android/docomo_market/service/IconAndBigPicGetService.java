/*
 * Downloads the large icon and big picture for a stored push message and posts its notification
 * when the last of that message's downloads completes. onStartCommand loads the PushData for the
 * intent's manage number, creates one GetNotificationResourceTask per image the data calls for,
 * records each in mTaskMap under that number and runs it. A finishing task is first removed from
 * mTaskMap; then its callback turns the downloaded file into a Bitmap kept in mLargeIconMap or
 * mBigPictureMap, sends the notification if no task for that number remains, and deletes the file.
 * The service stops itself whenever mTaskMap is empty, and from Android O runs in the foreground
 * until onDestroy.
 */
package com.ixvano.android.docomo_market.service;

import static com.ixvano.android.docomo_market.util.DcmLog.ENABLE_LOG_DEBUG;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconAndBigPicGetService extends Service {

    private static final String TAG = IconAndBigPicGetService.class.getSimpleName();

    /**
     * ICON_TYPE and PICTURE_TYPE are the values stored under TYPE in each download entry, and are
     * also handed to the task and to Utility.getBigPicture to tell the two images apart.
     */
    private static final String ICON_TYPE = "ICON_TYPE";
    private static final String PICTURE_TYPE = "PICTURE_TYPE";
    private static final String TYPE = "TYPE";
    private static final String URL = "URL";
    /**
     * Shared singleton: each task's doInBackground fetches through it, and the callback passes it
     * to sendNotification.
     */
    private ServiceManager mServiceManager = null;

    private HashMap<String, Bitmap> mLargeIconMap;          // Key:manageNo Value:urlで取得したLargeIcon
    private HashMap<String, Bitmap> mBigPictureMap;         // Key:manageNo Value:urlで取得したBigPicture
    /**
     * An absent key means no pending task for that manage number, because removeTask drops a key
     * once its list empties; an empty map means nothing is pending for any message.
     */
    private HashMap<String, List<BaseTask>> mTaskMap;       // Key:manageNo Value:Task

    /**
     * コンストラクタ
     */
    public IconAndBigPicGetService() {
    }

    /**
     * サービスの生成
     * <p/>
     * サービスが生成された時に実行される
     */
    @Override
    public void onCreate() {

        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreate()");
        }

        mServiceManager = ServiceManager.getInstance(getApplicationContext());
        mTaskMap = new HashMap<>();
        mLargeIconMap = new HashMap<>();
        mBigPictureMap = new HashMap<>();

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreate()");
        }
    }

    /**
     * サービスの実行
     * <p/>
     * サービスが実行される時に呼び出される
     *
     * @param intent  インテント
     * @param flags   フラグ
     * @param startId スタートID
     * @return START_NOT_STICKY
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onStartCommand()");
        }
        // From Android O the service runs in the foreground with the shared notification, and
        // onDestroy removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "start Foreground on Android O");
            }
            Notification notification = NotificationUtil.createCommonNotification(getApplicationContext());
            startForeground(Const.NOTIFICATION_ID_FOREGROUND, notification);
        }
        // The manage number keys the PushData lookup, mTaskMap and both bitmap maps.
        final String manageNo = intent.getStringExtra("INTENT_MANAGE_NUMBER");
        // A missing sound extra defaults to false and a missing vibration extra leaves the pattern
        // null.
        final boolean soundFlag = intent.getBooleanExtra("INTENT_SOUND_FLAG", false);
        final long[] vibrationPattern = intent.getLongArrayExtra("INTENT_VIBRATION_PATTERN");

        final StorageEntity storage = new StorageEntity(getApplicationContext());

        // LargeIcon取得URLリスト、BigPicture URL取得
        ArrayList<HashMap<String, String>> downList = new ArrayList<HashMap<String, String>>();
        PushData pushData = storage.getPushData(manageNo, getApplicationContext());
        // From Android N the icon is fetched only when largeIconDisp is 1 and a URL is set; below
        // N the display flag is ignored, so on SDK 23 a set URL with largeIconDisp 0 is still
        // fetched.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && pushData.getLargeIconDisp() == 1 && !TextUtils.isEmpty(pushData.getLargeIconUrl()))
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !TextUtils.isEmpty(pushData.getLargeIconUrl()))) {
            HashMap<String, String> map = new HashMap<>();
            map.put(TYPE, ICON_TYPE);
            map.put(URL, pushData.getLargeIconUrl());
            downList.add(map);
        }
        // The big picture is fetched only for notification style 2 with a non-empty picture URL.
        if (pushData.getNotificationStyle() == 2 && !TextUtils.isEmpty(pushData.getPictureURL())) {
            HashMap<String, String> map = new HashMap<>();
            map.put(TYPE, PICTURE_TYPE);
            map.put(URL, pushData.getPictureURL());
            downList.add(map);
        }

        // downList holds at most two entries, the icon and the picture, so at most two tasks start
        // per call.
        for (HashMap<String, String> map : downList) {
            // Each task carries the notification parameters so its callback receives them back
            // unchanged.
            GetNotificationResourceTask getNotificationResourceTask = new GetNotificationResourceTask(map.get(URL), manageNo, soundFlag, vibrationPattern, pushData);
            getNotificationResourceTask.setOnCallBack(new CallBack() {
                @Override
                public void callBack(String result, String type, String manageNo, boolean soundFlag, long[] vibrationPattern, PushData pushData) {

                    if (ENABLE_LOG_DEBUG) {
                        DcmLog.enter(TAG, "callBack() result:" + result);
                    }

                    // The result path is decoded into whichever map matches the task type,
                    // replacing any bitmap already stored for this manage number.
                    if (type.equals(ICON_TYPE)) {
                        Bitmap largeIcon = Utility.getBigPicture(result, getApplicationContext(), type);
                        mLargeIconMap.put(manageNo, largeIcon);
                    }

                    if (type.equals(PICTURE_TYPE)) {
                        Bitmap picture = Utility.getBigPicture(result, getApplicationContext(), type);
                        mBigPictureMap.put(manageNo, picture);
                    }

                    // Map破棄時の同期タイミング処理
                    List<BaseTask> taskList = mTaskMap.get(manageNo);
                    // onTaskFinished has already removed this task before the callback runs, so a
                    // missing or empty list means this was the last pending download; with both
                    // images, the first callback finds one task left and waits, and the second
                    // finds none and sends with both bitmaps. A bitmap never fetched is passed as
                    // null.
                    if (taskList == null || taskList.isEmpty()) {
                        // 対象のNotificationを生成
                        NotificationUtil.sendNotification(getApplicationContext(), mServiceManager, pushData, soundFlag, vibrationPattern, mLargeIconMap.get(manageNo), mBigPictureMap.get(manageNo), false);
                    }

                    // The file is deleted only after decoding; a null result makes the File
                    // constructor throw NullPointerException, which this catch absorbs.
                    try {
                        File file = new File(result);
                        if (Utility.deleteFile(file)) {
                            if (ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "deleteFile success.");
                            }
                        } else {
                            if (ENABLE_LOG_DEBUG) {
                                DcmLog.trace(TAG, "deleteFile failed.");
                            }
                        }
                    } catch (Exception e) {
                        if (ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "File exception.");
                        }
                    }

                    if (ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "callBack()");
                    }

                    // This checks the whole map, so the service keeps running while another manage
                    // number still has downloads pending.
                    if (mTaskMap.isEmpty()) {
                        stopSelf();
                    }
                }
            }, map.get(TYPE));

            // The task is registered before it runs, so its entry already exists when completion
            // removes it.
            setTaskList(getNotificationResourceTask, manageNo);
            getNotificationResourceTask.executeTask();
        }

        // With nothing to download no task was added for this message, so this call posts no
        // notification; the service stops only if no task from any earlier start is still pending.
        if (mTaskMap.isEmpty()) {
            stopSelf();
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onStartCommand()");
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * タスクの追加
     * <p/>
     * 通信タスクをリストに追加する
     *
     * @param task 追加する通信タスク
     */
    private void setTaskList(BaseTask task, String manageNo) {
        // Enter
        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setTaskList()");
        }


        // onCreate already creates the map; this only guards a call made before it.
        if (mTaskMap == null) {
            mTaskMap = new HashMap<>();
        }

        List<BaseTask> taskList = mTaskMap.get(manageNo);
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        taskList.add(task);
        // The put is needed when the list was newly created; for an existing list it re-stores the
        // same object.
        mTaskMap.put(manageNo, taskList);
        // Exit
        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setTaskList()");
        }
    }

    /**
     * 通信タスク実行完了時処理
     * <p/>
     * 通信タスクの実行完了時の処理を行う
     *
     * @param task 通信タスク
     */
    private void onTaskFinished(BaseTask task, String manageNo) {
        // Removal comes before the success check, and onPostExecute invokes the callback
        // afterwards either way; on failure finishOnFailed only logs, so the callback still runs
        // with a null path.
        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onTaskFinished: manageNo: " + manageNo + ", " + task.getClass().getSimpleName() + ": " + task.hashCode());
        }

        // タスクをリストから削除
        removeTask(task, manageNo);

        // エラーがあるかどうかの判別
        if ((task.isSuccessed())) {
            // エラー無し
            // 次の通信処理を実行する
            task.executeNext();
        } else {
            // エラーあり（通信関連）
            // 処理を終了させる
            finishOnFailed();
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onTaskFinished: manageNo: " + manageNo + ", " + task.getClass().getSimpleName() + ": " + task.hashCode());
        }
    }

    /**
     * 通信タスクの削除
     * <p/>
     * 実行完了した通信タスクをリストから削除する
     *
     * @param task 実行完了した通信オブジェクト
     */
    private void removeTask(BaseTask task, String manageNo) {
        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "removeTask()");
        }

        // Tasks are matched by identity, and only the first match is removed.
        List<BaseTask> list = mTaskMap.get(manageNo);
        if (list != null) {
            for (int ii = 0; ii < list.size(); ii++) {
                if (list.get(ii) == task) {
                    if (ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "Task is removed.");
                    }
                    // 一番最初に見つかったものを削除する
                    list.remove(ii);

                    // Dropping the emptied key keeps mTaskMap.isEmpty() true exactly when no task
                    // is pending anywhere.
                    if (list.size() == 0) {
                        mTaskMap.remove(manageNo);
                    }
                    break;
                }
            }
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "removeTask()");
        }
    }

    /**
     * 異常終了処理
     * <p/>
     * 通信に失敗した場合の終了処理
     */
    private void finishOnFailed() {
        // Only writes debug logs; it neither stops the service nor cancels other tasks.
        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "finishOnFailed()");
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "**********************************");
            DcmLog.debug(TAG, "Server connection failed.");
            DcmLog.debug(TAG, "**********************************");
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "finishOnFailed()");
        }
    }

    /**
     * キャンセル時の後処理
     *
     * <p/>
     * バックグランドの処理をキャンセルした場合の後処理を行う
     *
     * @param task BaseTask
     */
    private void onTaskCanceled(BaseTask task, String manageNo) {
        // Enter
        if (ENABLE_LOG_DEBUG) {
            // Unlike completion, cancellation only removes the task: no callback runs, so no
            // notification is sent and stopSelf is not called from this path.
            DcmLog.enter(TAG, "onTaskCanceled: " + task.getClass().getSimpleName() + ": " + task.hashCode());
        }

        // タスクをリストから削除
        removeTask(task, manageNo);

        // Exit
        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onTaskCanceled: " + task.getClass().getSimpleName() + ": " + task.hashCode());
        }
    }

    /**
     * 通信結果コールバッククラス
     *
     * <p/>
     * 通信結果の各処理をコールバックするためのインタフェース
     */
    public interface CallBack {
        /**
         * Result is the downloaded file path, or null when the fetch failed; the remaining
         * parameters are echoed from the task.
         */
        void callBack(String result, String type, String manageNo, boolean soundFlag, long[] vibrationPattern, PushData pushData);
    }

    /**
     * Inner class, so it reaches the service's mServiceManager, onTaskFinished and onTaskCanceled
     * directly.
     */
    class GetNotificationResourceTask extends BaseTask {
        private CallBack mCallBack;

        private String mUrl;

        /**
         * Null until doInBackground stores the fetch result; isSuccessed treats a null path as
         * failure.
         */
        private String mPath;
        private String mManageNo;
        private long[] mVibrationPattern;
        private boolean mSoundFlag;
        private PushData mPushData;
        /**
         * Set by setOnCallBack rather than the constructor, so setOnCallBack must be called before
         * executeTask or the fetch runs with a null type and onPostExecute has no callback.
         */
        private String mType;

        GetNotificationResourceTask(String url, String manageNo, boolean soundflag, long[] vibrationPattern, PushData pushData) {
            mUrl = url;
            mManageNo = manageNo;
            mVibrationPattern = vibrationPattern;
            mSoundFlag = soundflag;
            mPushData = pushData;
        }

        @Override
        public boolean isSuccessed() {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.enter("", "GetNotificationResourceTask#isSuccessed(): " + hashCode());
            }
            boolean result = true;
            // Success depends only on whether a path was returned.
            if (null == mPath) {
                result = false;
            }
            if (ENABLE_LOG_DEBUG) {
                DcmLog.exit("", "GetNotificationResourceTask#isSuccessed(): " + hashCode() + " return: " + result);
            }
            return result;

        }

        /**
         * Does nothing beyond logging, so a successful task starts no further step.
         */
        @Override
        public void executeNext() {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.enter("", "GetNotificationResourceTask#executeNext(): " + hashCode());
            }

            if (ENABLE_LOG_DEBUG) {
                DcmLog.exit("", "GetNotificationResourceTask#executeNext(): " + hashCode());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.enter("", "GetNotificationResourceTask#doInBackground(): " + hashCode());
            }

            // The returned path is stored for isSuccessed and the callback.
            mPath = mServiceManager.startGetImgResource(this, mUrl, mManageNo, mType);
            if (ENABLE_LOG_DEBUG) {
                DcmLog.exit("", "GetNotificationResourceTask#doInBackground(): " + hashCode());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.enter("", "GetNotificationResourceTask#onPostExecute(): " + hashCode());
            }

            // The task is removed from mTaskMap before the callback so the callback's empty-list
            // check can see it is the last one.
            onTaskFinished(this, mManageNo);
            mCallBack.callBack(mPath, mType, mManageNo, mSoundFlag, mVibrationPattern, mPushData);
            // Clearing the field releases the anonymous callback, which refers to the service.
            mCallBack = null;

            if (ENABLE_LOG_DEBUG) {
                DcmLog.exit("", "GetNotificationResourceTask#onPostExecute(): " + hashCode());
            }
        }

        @Override
        protected void onCancelled() {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.enter("", "GetNotificationResourceTask#onCancelled(): " + hashCode());
            }

            // Removes the task so it no longer counts as pending in mTaskMap.
            onTaskCanceled(this, mManageNo);


            if (ENABLE_LOG_DEBUG) {
                DcmLog.exit("", "GetNotificationResourceTask#onCancelled(): " + hashCode());
            }
        }

        /**
         * 通信結果の各処理を呼び出し元へ返すためのコールバックを設定する
         *
         * @param callBack コールバック
         */
        public void setOnCallBack(CallBack callBack, String type) {
            mCallBack = callBack;
            // The type chosen here decides which bitmap map the callback fills.
            mType = type;
        }
    }

    /**
     * サービスの終了
     *
     * <P>
     * サービスが終了する時に実行される
     */
    @Override
    public void onDestroy() {

        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onDestroy()");
        }
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "stop Foreground on Android O");
            }
            // Passing true also removes the foreground notification posted in onStartCommand.
            stopForeground(true);
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onDestroy()");
        }
    }

    /**
     * バインド onBind
     *
     * <P>
     * 何も行わない
     *
     * @return null
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only through startService.
        return null;
    }
}
