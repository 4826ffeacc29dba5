/*
 * Reads a message's fields and launch flags from the WorkManager input data, then polls the
 * keyguard state on the main thread every 250 ms. The constructor registers the worker with the
 * ServiceManager singleton, and release() undoes that registration, so the registry holds a
 * reference only between construction and release. On each tick, if a launch flag is set and the
 * keyguard reports locked, launchStartupActivity() opens StartupActivity with the stored fields as
 * extras and then calls release(). release() stops the timer and deletes the icon tied to token.
 * getForegroundInfoAsync() builds the notification used when the work runs in the foreground.
 */
package com.ixvano.android.docomo_market.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;
import com.ixvano.android.docomo_market.ui.StartupActivity;
import com.ixvano.android.docomo_market.util.NotificationUtil;

import resources.TextHelper;

import codec.StringCodec;

import logging.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Worker that reads a ceiling message from its input data and polls the keyguard state,
 * opening {@link StartupActivity} with the message extras once the conditions are met.
 */
public class CeilingMessageWorker extends Worker {
    private int ceilingId;
    private int sourceCode;
    private String token;
    private String title;
    private KeyguardManager keyguardManager;
    private ArrayList<DialogData> messages;
    private String body;
    private Timer timer = null;
    private Handler mainHandler = null;
    private boolean wakeRequested = false;
    private boolean screenOn = false;
    private ServiceManager registry = null;
    private boolean foreground = false;
    private final Context appContext;

    public CeilingMessageWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
        appContext = getApplicationContext();
        registry = ServiceManager.getInstance(appContext);
        // Registering here lets the registry reach this worker before doWork runs; release()
        // clears the reference again with null.
        registry.setCeilingMessageWorker(this);
    }

    /**
     * Starts the {@link StartupActivity} with the message extras and then releases this worker.
     */
    private void launchStartupActivity() {
        if (Logger.debugEnabled) {
            Logger.enter(TextHelper.decode(90, ""),
                    TextHelper.decode(6, ""));
        }
        Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
        intent.putExtra(TextHelper.decode(104, ""), ceilingId);
        intent.putExtra(TextHelper.decode(4, ""), sourceCode);
        intent.putExtra(TextHelper.decode(-21, ""), token);
        intent.putExtra(TextHelper.decode(3, ""), title);
        // This extra is always set to the constant true, unlike the others, which come from fields
        // filled in doWork.
        intent.putExtra(TextHelper.decode(629, ""), true);
        intent.putExtra(TextHelper.decode(-25, ""), messages);
        intent.putExtra(TextHelper.decode(94, ""), body);
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        appContext.startActivity(intent);
        // Releasing right after the start cancels the timer, so later ticks cannot launch the
        // activity a second time.
        release();
        if (Logger.debugEnabled) {
            Logger.exit(TextHelper.decode(175, ""),
                    TextHelper.decode(6, ""));
        }
    }

    @Override
    @NonNull
    public Result doWork() {
        if (Logger.debugEnabled) {
            Logger.enter(StringCodec.decode("", 119),
                    StringCodec.decode("", 5));
        }

        Data inputData = getInputData();
        // These locals named title and body are separate from the fields this.title and this.body
        // set below. They, packed and detail are only used in the debug log.
        String title = inputData.getString(StringCodec.decode("", 629));
        String body = getInputData().getString(StringCodec.decode("", 33));
        String packed = getInputData().getString(StringCodec.decode("", 146));
        // Missing integer keys fall back to -1, so ceilingId and sourceCode are -1 when the input
        // lacks them.
        ceilingId = getInputData().getInt(StringCodec.decode("", 113), -1);
        sourceCode = getInputData().getInt(StringCodec.decode("", -32), -1);
        token = getInputData().getString(StringCodec.decode("", 3591));
        String detail = getInputData().getString(StringCodec.decode("", 799));
        this.title = getInputData().getString(StringCodec.decode("", 609));
        String[] split = getInputData().getStringArray(StringCodec.decode("", 6));
        ArrayList<DialogData> push = new ArrayList<>();
        // A null array leaves an empty list, so messages is never null after doWork.
        if (split != null) {
            for (String piece : split) {
                DialogData item = new DialogData();
                // Each piece must split into at least two elements, the article id and the
                // thumbnail URL; fewer throws ArrayIndexOutOfBoundsException.
                String[] parts = piece.split("");
                item.setArticleId(parts[0]);
                item.setArticleThumbUrl(parts[1]);
                push.add(item);
            }
        }
        messages = push;
        wakeRequested = getInputData().getBoolean(StringCodec.decode("", 5), false);
        screenOn = getInputData().getBoolean(StringCodec.decode("", 5), false);
        foreground = getInputData().getBoolean(StringCodec.decode("", 1643), false);
        this.body = getInputData().getString(StringCodec.decode("", 122));
        // If the cast yields null, the polling check treats the keyguard as unlocked.
        keyguardManager = (KeyguardManager) appContext.getSystemService(StringCodec.decode("", 4));

        if (Logger.debugEnabled) {
            Logger.debug(StringCodec.decode("", 94),
                    (new StringBuilder()).append(StringCodec.decode("", 3)).append(title)
                            .append(StringCodec.decode("", -71))
                            .append(body)
                            .append(StringCodec.decode("", -24))
                            .append(packed)
                            .toString());

            Logger.debug(StringCodec.decode("", 4),
                    (new StringBuilder()).append(StringCodec.decode("", 527))
                            .append(ceilingId)
                            .append(StringCodec.decode("", 2331))
                            .append(sourceCode)
                            .append(StringCodec.decode("", 5))
                            .append(token)
                            .append(StringCodec.decode("", 3))
                            .append(detail)
                            .append(StringCodec.decode("", 4))
                            .append(screenOn)
                            .append(StringCodec.decode("", 52))
                            .append(this.title)
                            .toString());
        }

        // Posting through a main-looper Handler moves the keyguard check and activity start off
        // the Timer thread and onto the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        if (timer != null) { // clobber any prior timer
            timer.cancel();
            timer.purge();
            timer = null;
            if (Logger.debugEnabled) {
                Logger.debug(StringCodec.decode("", 297),
                        StringCodec.decode("", 119));
            }
        }

        // Poll the keyguard state every 250 ms; when none of the launch flags is set, the first tick
        // releases this worker.
        timer = new Timer(true);
        // With an initial delay and a period of 250 ms, the first check runs about 250 ms after
        // doWork schedules it. The daemon Timer does not keep the process alive by itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null manager gives false here, and the tick is then handled like an
                        // unlocked screen.
                        boolean locked = keyguardManager != null && keyguardManager.isKeyguardLocked();
                        // The condition reduces to foreground || wakeRequested || screenOn; for
                        // example, foreground=false, wakeRequested=true, screenOn=false passes.
                        if (foreground || ((!screenOn && wakeRequested) || screenOn)) {
                            // The unlocked branch only logs and leaves the timer running, so
                            // polling repeats until a tick finds the keyguard locked.
                            if (!locked) {
                                if (Logger.debugEnabled) {
                                    Logger.info(StringCodec.decode("", 6),
                                            StringCodec.decode("", 105));
                                }
                            } else {
                                launchStartupActivity();
                            }
                        } else {
                            release();
                        }
                    }
                });
            }
        }, 250, 250);
        if (Logger.debugEnabled) {
            Logger.exit(StringCodec.decode("", 407),
                    StringCodec.decode("", -52));
        }
        // Success is returned right after scheduling, before any tick, so the polling goes on
        // after WorkManager treats the work as finished.
        return Result.success();
    }

    /**
     * Cancels the polling timer and detaches this worker from the registry.
     */
    public void release() {
        if (Logger.debugEnabled) {
            Logger.enter(StringCodec.decode("", 1539),
                    StringCodec.decode("", 113));
        }
        // The null check lets release() run more than once without error, but the two registry
        // calls below still run on every call.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // token comes from the input data and is null if that key was absent.
        registry.deleteIcon(token);
        registry.setCeilingMessageWorker(null);
        if (Logger.debugEnabled) {
            Logger.exit(StringCodec.decode("", 204),
                    StringCodec.decode("", -28));
        }
    }

    /**
     * SuppressLint covers the use of WorkManager's restricted SettableFuture below.
     */
    @Override
    @SuppressLint("RestrictedApi")
    @NonNull
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        if (Logger.debugEnabled) {
            Logger.enter(TextHelper.decode(72, ""),
                    TextHelper.decode(40, ""));
        }
        // The future is returned at once and completed later on WorkManager's background executor.
        SettableFuture<ForegroundInfo> future = SettableFuture.create();
        getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ForegroundInfo uses notification id 4 with the shared notification from
                    // NotificationUtil.
                    future.set(new ForegroundInfo(4, NotificationUtil
                            .createCommonNotification(getApplicationContext())));
                } catch (Throwable t) {
                    // Catching Throwable sends any failure in building the notification to the
                    // caller through the future, instead of letting it escape on the executor
                    // thread.
                    future.setException(t);
                }
            }
        });
        if (Logger.debugEnabled) {
            Logger.exit(TextHelper.decode(833, ""),
                    TextHelper.decode(369, ""));
        }
        return future;
    }

    /**
     * Returns the flag read from the input data in doWork; it stays false until doWork has run.
     */
    public boolean isWakeRequested() {
        return wakeRequested;
    }

    /**
     * Returns the token from the input, which release() also passes to deleteIcon.
     */
    public String getToken() {
        return token;
    }
}
