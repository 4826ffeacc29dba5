/*
 * Schedules a launch of CardsActivity one second later from WorkManager, and lets that launch be
 * cancelled before it fires. The constructor registers the worker with the ServiceManager
 * singleton. doWork then creates a main-looper Handler, keeps it in mainHandler, posts the delayed
 * launch and reports success at once, so the work ends before the activity starts.
 * cancelPendingWork uses that same Handler to drop the pending launch, so it only has an effect
 * after doWork has stored the Handler and before the second has passed. When the launch runs it
 * removes the worker from ServiceManager again.
 */
package com.ixvano.android.docomo_market.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;
import com.ixvano.android.docomo_market.ui.CardsActivity;
import com.ixvano.android.docomo_market.util.NotificationUtil;

import codec.StringCodec;

import resources.TextHelper;

import logging.Logger;

/**
 * 一定時間後にCardsActivityを起動するワーカ
 */
public class WithBrwWorker extends Worker {

    /** コントローラへの参照 */
    private ServiceManager controller;
    /** UIスレッド操作用Handler */
    private Handler mainHandler;
    /** コンテキスト参照先 */
    private final Context appContext;

    /**
     * コンストラクタ.
     * @param context    Context
     * @param parameters 引数
     */
    public WithBrwWorker(@NonNull final Context context, @NonNull final WorkerParameters parameters) {
        // Both mutable fields start as null. controller is set just below, but mainHandler stays
        // null until doWork runs, and that null is what cancelPendingWork checks.
        super(context, parameters);
        controller = null;
        mainHandler = null;

        // Kept in a final field so the delayed Runnable can still reach the context through
        // getAppContext after doWork has returned.
        appContext = getApplicationContext();

        // Registers this instance with the ServiceManager singleton as soon as WorkManager
        // constructs it. The launch Runnable later passes null to the same setter to undo this.
        controller = ServiceManager.getInstance(appContext);
        controller.setWithBrwService(this);
    }

    /**
     * Get app context.
     * @param target WithBrwWorker instance.
     * @return Context instance.
     */
    static Context getAppContext(final WithBrwWorker target) {
        // Static accessor used by the anonymous Runnable in doWork. A null target throws
        // NullPointerException.
        return target.appContext;
    }

    /**
     * Get controller.
     * @param target WithBrwWorker instance.
     * @return ServiceManager instance.
     */
    static ServiceManager getController(final WithBrwWorker target) {
        return target.controller;
    }

    /**
     * 予約済みのActivity起動を取り消す
     */
    public void cancelPendingWork() {
        // Logging runs only when Logger.debugEnabled is set. Each debug block builds a tag and a
        // message with TextHelper.decode and StringCodec.decode and passes them to Logger.begin,
        // Logger.info or Logger.end. None of these blocks changes what the method does to the
        // Handler.
        boolean printLog = Logger.debugEnabled;
        int endFactor = 5;
        int endSeed = 1;
        if (printLog) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = -29;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 5 % tagDivisor != 0 ? StringCodec.decode("", 91) : "");
            int step;
            int messageKey;
            if (Integer.parseInt("") != 0) {
                step = 7;
                messageKey = 1;
            } else {
                step = 3;
                messageKey = 4;
            }
            int messageSeed;
            int messageDivisor;
            int messageFactor;
            if (step != 0) {
                messageSeed = TextHelper.seed();
                messageDivisor = messageSeed;
                messageFactor = 5;
            } else {
                messageSeed = 1;
                messageDivisor = 1;
                messageFactor = 1;
            }
            Logger.begin(tag, TextHelper.decode(messageKey, messageSeed * messageFactor % messageDivisor != 0 ? StringCodec.decode("", 31) : ""));
        }
        // mainHandler is null until doWork has run. A call made earlier therefore does nothing,
        // and a launch posted afterwards is not affected by it.
        Handler handler = this.mainHandler;
        int endStep = 15;
        if (handler != null) {
            if (printLog) {
                int tagSeed;
                int tagDivisor;
                int tagKey;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagDivisor = 1;
                    tagKey = 1;
                } else {
                    tagSeed = TextHelper.seed();
                    tagDivisor = tagSeed;
                    tagKey = 56;
                }
                String tag = TextHelper.decode(tagKey,
                        tagSeed * 4 % tagDivisor == 0 ? "" : StringCodec.decode("", 87));
                int messageKey;
                int step;
                if (Integer.parseInt("") != 0) {
                    messageKey = 1;
                    step = 15;
                } else {
                    messageKey = -70;
                    step = 11;
                }
                int messageSeed;
                int messageDivisor;
                int messageFactor;
                if (step != 0) {
                    messageSeed = TextHelper.seed();
                    messageDivisor = messageSeed;
                    messageFactor = 2;
                } else {
                    messageSeed = 1;
                    messageDivisor = 1;
                    messageFactor = 1;
                }
                Logger.info(tag, TextHelper.decode(messageKey,
                        messageSeed * messageFactor % messageDivisor == 0 ? "" : TextHelper.decode(125, "")));
            }
            // A null token removes every callback and message posted to this Handler instance,
            // which here is only the delayed CardsActivity launch. Other Handlers on the main
            // looper are untouched. Once this runs the Runnable never executes, so this worker
            // does not clear its own ServiceManager registration.
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (printLog) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 897;
            }
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 5 % tagDivisor == 0 ? "" : TextHelper.decode(97, ""));
            int messageKey;
            if (Integer.parseInt("") != 0) {
                endStep = 13;
                messageKey = 1;
            } else {
                messageKey = -4;
            }
            int messageDivisor;
            if (endStep != 0) {
                endSeed = TextHelper.seed();
                messageDivisor = endSeed;
            } else {
                endFactor = 1;
                messageDivisor = 1;
            }
            Logger.end(tag, TextHelper.decode(messageKey, endSeed * endFactor % messageDivisor == 0 ? "" : TextHelper.decode(45, "")));
        }
    }


    @NonNull
    @Override
    public Result doWork() {
        boolean printLog = Logger.debugEnabled;
        int endFactor = 5;
        int endSeed = 1;
        if (printLog) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 385;
            }
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 5 % tagDivisor == 0 ? "" : StringCodec.decode("", 103));
            int messageKey = Integer.parseInt("") != 0 ? 1 : 2091;
            int messageSeed = TextHelper.seed();
            Logger.begin(tag, TextHelper.decode(messageKey, messageSeed * 4 % messageSeed == 0 ? "" : TextHelper.decode(27, "")));
        }
        // メインスレッド用のハンドラーのインスタンスを持つ
        Handler handler = new Handler(Looper.getMainLooper());
        // noTask is the alternative argument for postDelayed, but step is set to 2 just below, so
        // the launch Runnable is always the one posted.
        Runnable noTask = null;
        int step;
        // Stored before the post, so a cancelPendingWork call has a Handler to clear as soon as
        // the launch is queued.
        mainHandler = handler;
        step = 2;
        // 1000ミリ秒待ってからCardsActivityを起動する
        handler.postDelayed(step != 0 ? new Runnable() {
            @Override
            public void run() {
                // CardsActivityの起動に必要な新規Intentを持つ
                Intent mainActivityIntent = new Intent(WithBrwWorker.this.getApplicationContext(), CardsActivity.class);
                String number = "";
                int flagStep;
                String emptyText;
                // 新しいタスクとして起動し、既存のタスクは消去する
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // flagStep is fixed at 4, so worker is always this instance and getAppContext
                // below gets a non-null target.
                emptyText = "";
                flagStep = 4;
                WithBrwWorker worker;
                if (flagStep != 0) {
                    worker = WithBrwWorker.this;
                } else {
                    worker = null;
                    number = emptyText;
                }
                // アプリケーションコンテキストを用いてActivity起動をかける点に注意
                getAppContext(worker).startActivity(mainActivityIntent);
                // Undoes the constructor's registration only after the activity has been started.
                // If startActivity throws, this line is skipped and the registration stays.
                getController(WithBrwWorker.this).setWithBrwService(null);
            }
        } : noTask, 1000L);
        // The method returns straight after the post. The Result.success() that follows does not
        // reflect whether CardsActivity was actually started, because the launch is still waiting
        // on the main looper.
        if (printLog) {
            int check = Integer.parseInt("");
            int endStep = 6;
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (check != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 6;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 3 % tagDivisor != 0 ? TextHelper.decode(70, "") : "");
            int messageKey;
            if (Integer.parseInt("") != 0) {
                messageKey = 1;
            } else {
                messageKey = 65;
                endStep = 12;
            }
            int messageDivisor;
            if (endStep != 0) {
                endSeed = TextHelper.seed();
                messageDivisor = endSeed;
            } else {
                endFactor = 1;
                messageDivisor = 1;
            }
            Logger.end(tag, TextHelper.decode(messageKey, endSeed * endFactor % messageDivisor == 0 ? "" : StringCodec.decode("", 3)));
        }
        // とりあえずの成功を返す
        return Result.success();
    }

    /**
     * RestrictedApi is suppressed because SettableFuture comes from androidx.work.impl, a
     * library-internal package. The future is returned to the caller at once and is completed
     * later on the worker's background executor.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        // Debug-only logging, as in the other methods. It does not touch the future.
        boolean printLog = Logger.debugEnabled;
        int endFactor = 4;
        int endSeed = 1;
        if (printLog) {
            int tagSeed = StringCodec.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = StringCodec.decode("", 33);
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 6;
            } else {
                tag = StringCodec.decode(tag, 52);
                step = 4;
            }
            int messageSeed;
            int messageDivisor;
            int messageFactor;
            if (step != 0) {
                messageSeed = StringCodec.seed();
                messageDivisor = messageSeed;
                messageFactor = 5;
            } else {
                messageSeed = 1;
                messageDivisor = 1;
                messageFactor = 1;
            }
            Logger.begin(tag, StringCodec.decode(messageSeed * messageFactor % messageDivisor != 0 ? StringCodec.decode("", 114)
                    : "", 6));
        }
        // Created empty and returned at the end, usually before it is completed. The Runnable
        // below is the only code here that completes it.
        final SettableFuture<ForegroundInfo> future = SettableFuture.create();
        getBackgroundExecutor().execute(new Runnable() {
            /**
             * 非同期実行にてフォアグランドサービスとして通知を実行する
             */
            @Override
            public void run() {
                try {
                    // Notification id 4 together with the notification built by NotificationUtil
                    // form the ForegroundInfo. The notification is built on the background
                    // executor, not on the calling thread.
                    future.set(new ForegroundInfo(4, NotificationUtil.createCommonNotification(WithBrwWorker.this.getApplicationContext())));
                } catch (Throwable exception) {
                    // Catching Throwable, not only Exception, means the future is completed on
                    // both paths, so a failure to build the notification reaches the caller
                    // through the future.
                    future.setException(exception);
                }
            }
        });
        if (printLog) {
            int tagSeed = StringCodec.seed();
            String tag;
            if (tagSeed * 2 % tagSeed != 0) {
                tag = TextHelper.decode(110, "");
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 4;
            } else {
                tag = StringCodec.decode(tag, 3);
                step = 2;
            }
            int messageDivisor;
            if (step != 0) {
                endSeed = StringCodec.seed();
                messageDivisor = endSeed;
            } else {
                messageDivisor = 1;
                endFactor = 1;
            }
            Logger.end(tag, StringCodec.decode(endSeed * endFactor % messageDivisor != 0
                    ? StringCodec.decode("", 101) : "", -49));
        }
        return future;
    }
}
