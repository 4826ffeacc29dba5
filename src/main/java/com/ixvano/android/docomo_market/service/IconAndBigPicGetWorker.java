/*
 * Downloads the large icon and the big picture for one stored push record, then posts its
 * notification. doWork reads a path, a cache preference, an id array and a keep flag from the
 * WorkManager input, loads the PushData for that path, and starts one DownloadTask per image URL
 * it accepts. Each task is recorded in pendingTasks under the path. When a task finishes,
 * onTaskDone removes it and dispatches on success, and then the task's callback decodes the file
 * into iconCache or bigPicCache. The notification is posted once no task for the path remains, and
 * the file is deleted afterwards unless the keep flag is set.
 */
package com.ixvano.android.docomo_market.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

import util.ViewUtils;

import logging.Logger;

import resources.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A WorkManager Worker, so doWork runs off the main thread and returns a Result. All per-path
 * bookkeeping sits in instance fields, so the tasks, caches and pending lists are shared only by
 * the DownloadTasks this one instance starts and by their callbacks.
 */
public class IconAndBigPicGetWorker extends Worker {

    /**
     * Application context taken from the Worker. It serves storage lookups, bitmap decoding,
     * notifications and the foreground notification, and it outlives this worker.
     */
    private final Context appContext;
    /**
     * Process-wide ServiceManager from getInstance. DownloadTask calls startGetImgResource on it,
     * and sendNotification receives it when the notification is posted.
     */
    private ServiceManager store = null;
    /**
     * Icon bitmaps keyed by notification id, which is the path read from the input data. The
     * callback writes an entry when a download matches the icon source, and sendNotification reads
     * it. This class only adds and reads entries.
     */
    private final HashMap<String, Bitmap> iconCache;
    /**
     * Big-picture bitmaps keyed by notification id, filled and read the same way as iconCache but
     * selected by a separate source comparison in the callback.
     */
    private final HashMap<String, Bitmap> bigPicCache;
    /**
     * Maps each path to the tasks still outstanding for it. An entry exists only while its list is
     * non-empty, because removeTask drops the key once the last task leaves. The callback treats a
     * missing or empty list as all downloads for that notification being done.
     */
    private HashMap<String, List<BaseTask>> pendingTasks;

    /**
     * Only prepares fields from the worker's application context; no download starts until doWork
     * runs.
     */
    public IconAndBigPicGetWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        appContext = getApplicationContext();
        store = ServiceManager.getInstance(appContext);
        pendingTasks = new HashMap();

        iconCache = new HashMap();
        bigPicCache = new HashMap();
    }

    /**
     * Called by onTaskDone when a finished task has a null resultKey. Every statement with an
     * effect sits under Logger.enabled, so with logging off the method returns without doing
     * anything. With logging on it writes one enter record, three info records and one exit
     * record, and it changes no task, cache or notification state.
     */
    private void reportFailure() {
        boolean debug = Logger.enabled;
        int secondInfoStep = 8;
        int tagStep = 11;
        int lastSeed = 1;
        // Tag and text for the enter record are assembled through TextHelper.decode and
        // ViewUtils.decode; none of the values computed here leave the method.
        if (debug) {
            int seed = ViewUtils.seed();
            String tag;
            if (seed * 5 % seed == 0) {
                tag = "";
            } else {
                tag = TextHelper.decode(11, "");
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 8;
            } else {
                tag = ViewUtils.decode(tag, 50);
                step = 11;
            }
            int nextSeed;
            int divisor;
            int factor;
            if (step != 0) {
                nextSeed = ViewUtils.seed();
                divisor = nextSeed;
                factor = 2;
            } else {
                nextSeed = 1;
                divisor = 1;
                factor = 1;
            }
            Logger.enter(tag,
                    ViewUtils.decode(nextSeed * factor % divisor == 0 ? ""
                    : ViewUtils.decode("", 68), 5));
        }
        // Second logging block: it builds three tag/message pairs in sequence and writes each as
        // an info record.
        if (debug) {
            int firstSeed = ViewUtils.seed();
            String tag;
            if (firstSeed * 5 % firstSeed == 0) {
                tag = "";
            } else {
                tag = ViewUtils.decode("", 69);
            }
            if (Integer.parseInt("") == 0) {
                tag = ViewUtils.decode(tag, 65);
                tagStep = 13;
            }
            int messageStep = 3;
            int secondSeed;
            int secondDivisor;
            int secondFactor;
            if (tagStep != 0) {
                secondSeed = ViewUtils.seed();
                secondDivisor = secondSeed;
                secondFactor = 3;
            } else {
                secondSeed = 1;
                secondDivisor = 1;
                secondFactor = 1;
            }
            String message;
            if (secondSeed * secondFactor % secondDivisor != 0) {
                message = TextHelper.decode(109,
                        "");
            } else {
                message = "";
            }
            if (Integer.parseInt("") != 0) {
                messageStep = 4;
            } else {
                message = ViewUtils.decode(message, 6);
            }
            int thirdSeed;
            int thirdDivisor;
            if (messageStep != 0) {
                Logger.info(tag, message);
                thirdSeed = ViewUtils.seed();
                thirdDivisor = thirdSeed;
            } else {
                thirdSeed = 1;
                thirdDivisor = 1;
            }
            String infoTag;
            if (thirdSeed * 4 % thirdDivisor == 0) {
                infoTag = "";
            } else {
                infoTag = TextHelper.decode(25, "");
            }
            int parsed = Integer.parseInt("");
            int lastStep = 9;
            int infoStep;
            if (parsed != 0) {
                infoStep = 9;
            } else {
                infoTag = ViewUtils.decode(infoTag, -36);
                infoStep = 14;
            }
            int fourthSeed;
            int fourthDivisor;
            int fourthFactor;
            if (infoStep != 0) {
                fourthSeed = ViewUtils.seed();
                fourthDivisor = fourthSeed;
                fourthFactor = 5;
            } else {
                fourthSeed = 1;
                fourthDivisor = 1;
                fourthFactor = 1;
            }
            String infoMessage;
            if (fourthSeed * fourthFactor % fourthDivisor != 0) {
                infoMessage = TextHelper.decode(29, "");
            } else {
                infoMessage = "";
            }
            if (Integer.parseInt("") != 0) {
                secondInfoStep = 13;
            } else {
                infoMessage = ViewUtils.decode(infoMessage, -22);
            }
            int fifthSeed;
            int fifthDivisor;
            if (secondInfoStep != 0) {
                Logger.info(infoTag, infoMessage);
                fifthSeed = ViewUtils.seed();
                fifthDivisor = fifthSeed;
            } else {
                fifthSeed = 1;
                fifthDivisor = 1;
            }
            String lastTag;
            if (fifthSeed * 5 % fifthDivisor == 0) {
                lastTag = "";
            } else {
                lastTag = TextHelper.decode(120, "");
            }
            if (Integer.parseInt("") == 0) {
                lastTag = ViewUtils.decode(lastTag, 78);
                lastStep = 12;
            }
            int lastDivisor;
            int lastFactor;
            if (lastStep != 0) {
                lastSeed = ViewUtils.seed();
                lastDivisor = lastSeed;
                lastFactor = 5;
            } else {
                lastFactor = 1;
                lastDivisor = 1;
            }
            Logger.info(lastTag, ViewUtils.decode(lastSeed * lastFactor % lastDivisor != 0 ? TextHelper.decode(45, "") : "", 5));
        }
        // Closing exit record that pairs with the enter record of the first block.
        if (debug) {
            int seed = ViewUtils.seed();
            String raw;
            if (seed * 4 % seed != 0) {
                raw = TextHelper.decode(24,
                        "");
            } else {
                raw = "";
            }
            String tag = Integer.parseInt("") == 0 ? ViewUtils.decode(raw, 93) : raw;
            int nextSeed = ViewUtils.seed();
            Logger.exit(tag, ViewUtils.decode(nextSeed * 4 % nextSeed == 0 ? "" : ViewUtils.decode("", 66), -4));
        }
    }

    /**
     * Handles a cancelled task. The only state change is the removeTask call, so a cancelled task
     * stops counting as pending for its path. That call sits between enter and exit records naming
     * the task's class and hashCode. DownloadTask.onCancelled is the caller.
     */
    private void cancelTask(BaseTask task, String path) {
        boolean debug = Logger.enabled;
        int classStep = 6;
        Class<?> taskClass = null;
        String numberText = "";
        int lastSeed = 1;
        // Enter record: a decoded prefix, the task's simple class name and its hashCode, so
        // records for different tasks on the same path can be told apart.
        if (debug) {
            int seed = ViewUtils.seed();
            String tag;
            if (seed * 5 % seed != 0) {
                tag = TextHelper.decode(81,
                        "");
            } else {
                tag = "";
            }
            int step;
            String builderText;
            if (Integer.parseInt("") != 0) {
                step = 15;
                builderText = "";
            } else {
                tag = ViewUtils.decode(tag, -13);
                step = 8;
                builderText = "";
            }
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                builderText = "";
            } else {
                builder = null;
            }
            int parsed = Integer.parseInt(builderText);
            int prefixStep = 4;
            int prefixSeed;
            int prefixDivisor;
            int prefixFactor;
            if (parsed != 0) {
                prefixSeed = 1;
                prefixDivisor = 1;
                prefixFactor = 1;
            } else {
                prefixSeed = ViewUtils.seed();
                prefixDivisor = prefixSeed;
                prefixFactor = 4;
            }
            String prefix;
            if (prefixSeed * prefixFactor % prefixDivisor != 0) {
                prefix = ViewUtils.decode("", 63);
            } else {
                prefix = "";
            }
            String classText;
            if (Integer.parseInt("") != 0) {
                classText = "";
            } else {
                prefix = ViewUtils.decode(prefix, 33);
                classText = "";
                prefixStep = 6;
            }
            Class<?> classOfTask;
            if (prefixStep != 0) {
                builder.append(prefix);
                classOfTask = task.getClass();
                classText = "";
            } else {
                classOfTask = null;
            }
            int suffixSeed;
            if (Integer.parseInt(classText) != 0) {
                suffixSeed = 1;
            } else {
                builder.append(classOfTask.getSimpleName());
                suffixSeed = ViewUtils.seed();
            }
            String suffix;
            if (suffixSeed * 4 % suffixSeed == 0) {
                suffix = "";
            } else {
                suffix = TextHelper.decode(63, "");
            }
            Logger.enter(tag, builder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(suffix, 533) : suffix).append(task.hashCode()).toString());
        }

        // Removal comes between the two log blocks, so the exit record is written only once the
        // task has left the pending list.
        removeTask(task, path);

        // Exit record built the same way as the enter record: prefix, simple class name, hashCode.
        if (debug) {
            int seed = ViewUtils.seed();
            String tag;
            if (seed * 5 % seed != 0) {
                tag = ViewUtils.decode("", 126);
            } else {
                tag = "";
            }
            if (Integer.parseInt("") == 0) {
                tag = ViewUtils.decode(tag, 915);
            }
            StringBuilder builder = new StringBuilder();
            int prefixSeed;
            int prefixDivisor;
            int prefixFactor;
            if (Integer.parseInt("") != 0) {
                prefixSeed = 1;
                prefixDivisor = 1;
                prefixFactor = 1;
            } else {
                prefixSeed = ViewUtils.seed();
                prefixDivisor = prefixSeed;
                prefixFactor = 3;
            }
            String prefix;
            if (prefixSeed * prefixFactor % prefixDivisor != 0) {
                prefix = TextHelper.decode(46,
                        "");
            } else {
                prefix = "";
            }
            if (Integer.parseInt("") != 0) {
                classStep = 14;
                numberText = "";
            } else {
                prefix = ViewUtils.decode(prefix, 62);
            }
            if (classStep != 0) {
                builder.append(prefix);
                taskClass = task.getClass();
                numberText = "";
            }
            if (Integer.parseInt(numberText) == 0) {
                builder.append(taskClass.getSimpleName());
                lastSeed = ViewUtils.seed();
            }
            String suffix;
            if (lastSeed * 2 % lastSeed != 0) {
                suffix = ViewUtils.decode("", 21);
            } else {
                suffix = "";
            }
            Logger.exit(tag, builder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(suffix, 3) : suffix).append(task.hashCode()).toString());
        }
    }

    /**
     * Called from DownloadTask.onPostExecute before the task's callback runs. It removes the task
     * from pendingTasks first, so when the callback then checks the list for the path, this task
     * is no longer counted. It then dispatches on isSuccessed: a non-null result key leads to
     * executeNext, and a null one leads to reportFailure.
     */
    private void onTaskDone(BaseTask task, String path) {
        boolean debug = Logger.enabled;
        int endBuilderStep = 6;
        int endSeparatorFactor = 5;
        Class<?> endTaskClass = null;
        int endPathFactor = 3;
        int endPathKey = 4;
        String endText = "";
        String endNumberText = "";
        int endSeed = 1;
        // Enter record made of a decoded label, the path, a separator, the task's simple class
        // name and its hashCode.
        if (debug) {
            int tagKey;
            int tagSeed;
            int tagDivisor;
            if (Integer.parseInt("") != 0) {
                tagKey = 1;
                tagSeed = 1;
                tagDivisor = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 5;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 3 % tagDivisor == 0 ? "" : ViewUtils.decode("", 86));
            StringBuilder builder;
            String stepText;
            int createStep;
            if (Integer.parseInt("") != 0) {
                builder = null;
                stepText = "";
                createStep = 6;
            } else {
                builder = new StringBuilder();
                stepText = "";
                createStep = 4;
            }
            int classStep = 13;
            int pathKey;
            if (createStep != 0) {
                stepText = "";
                pathKey = 13;
            } else {
                pathKey = 1;
            }
            int pathSeed;
            int pathDivisor;
            int pathFactor;
            if (Integer.parseInt(stepText) != 0) {
                pathSeed = 1;
                pathDivisor = 1;
                pathFactor = 1;
            } else {
                pathSeed = TextHelper.seed();
                pathDivisor = pathSeed;
                pathFactor = 2;
            }
            String pathLabel = TextHelper.decode(pathKey,
                    pathSeed * pathFactor % pathDivisor == 0 ? "" : ViewUtils.decode("", 114));
            String separatorText;
            int appendStep;
            if (Integer.parseInt("") != 0) {
                separatorText = "";
                appendStep = 12;
            } else {
                builder.append(pathLabel);
                builder.append(path);
                separatorText = "";
                appendStep = 8;
            }
            int separatorKey;
            if (appendStep != 0) {
                separatorKey = 197;
                separatorText = "";
            } else {
                separatorKey = 1;
            }
            int separatorSeed;
            int separatorDivisor;
            int separatorFactor;
            if (Integer.parseInt(separatorText) != 0) {
                separatorSeed = 1;
                separatorDivisor = 1;
                separatorFactor = 1;
            } else {
                separatorSeed = TextHelper.seed();
                separatorDivisor = separatorSeed;
                separatorFactor = 4;
            }
            String separator = TextHelper.decode(separatorKey, separatorSeed * separatorFactor % separatorDivisor == 0 ? "" : TextHelper.decode(112, ""));
            Class<?> taskClass;
            String classText;
            if (Integer.parseInt("") != 0) {
                taskClass = null;
                classText = "";
                classStep = 4;
            } else {
                builder.append(separator);
                taskClass = task.getClass();
                classText = "";
            }
            int hashBase;
            if (classStep != 0) {
                builder.append(taskClass.getSimpleName());
                classText = "";
                hashBase = 17;
            } else {
                hashBase = 0;
            }
            int hashKey;
            int hashSeed;
            if (Integer.parseInt(classText) != 0) {
                hashKey = 1;
                hashSeed = 1;
            } else {
                // On this branch hashBase is 17, so the decode key for the hash label is 17 * 19 =
                // 323.
                hashKey = hashBase * 19;
                hashSeed = TextHelper.seed();
            }
            Logger.enter(tag,
                    builder.append(TextHelper.decode(hashKey,
                    hashSeed * 3 % hashSeed == 0 ? "" : TextHelper.decode(66, "")))
                    .append(task.hashCode()).toString());
        }

        // Removal precedes the success check, so both branches see the task already gone. With an
        // icon task and a picture task on one path, the first to finish leaves one entry; the
        // second empties the list, and the path key is removed.
        removeTask(task, path);

        // isSuccessed is true only when doInBackground stored a non-null resultKey from
        // startGetImgResource.
        if (task.isSuccessed()) {
            task.executeNext();
        } else {
            reportFailure();
        }

        // Exit record with the same layout as the enter record: label, path, separator, class
        // name, hashCode.
        if (debug) {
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
                tagKey = 8;
            }
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 3 % tagDivisor == 0 ? ""
                    : ViewUtils.decode("",
                    20));
            StringBuilder builder;
            String stepText;
            if (Integer.parseInt("") != 0) {
                builder = null;
                stepText = "";
                endBuilderStep = 8;
            } else {
                builder = new StringBuilder();
                stepText = "";
            }
            if (endBuilderStep != 0) {
                stepText = "";
            } else {
                endPathKey = 1;
            }
            int pathSeed;
            int pathDivisor;
            if (Integer.parseInt(stepText) != 0) {
                pathSeed = 1;
                pathDivisor = 1;
                endPathFactor = 1;
            } else {
                pathSeed = TextHelper.seed();
                pathDivisor = pathSeed;
            }
            String pathLabel = TextHelper.decode(endPathKey, pathSeed * endPathFactor % pathDivisor == 0 ? "" : ViewUtils.decode("", 96));
            String separatorText;
            int appendStep;
            if (Integer.parseInt("") != 0) {
                separatorText = "";
                appendStep = 12;
            } else {
                builder.append(pathLabel);
                builder.append(path);
                separatorText = "";
                appendStep = 5;
            }
            int separatorKey;
            if (appendStep != 0) {
                separatorText = "";
                separatorKey = -28;
            } else {
                separatorKey = 1;
            }
            int separatorSeed;
            int separatorDivisor;
            if (Integer.parseInt(separatorText) != 0) {
                separatorSeed = 1;
                separatorDivisor = 1;
                endSeparatorFactor = 1;
            } else {
                separatorSeed = TextHelper.seed();
                separatorDivisor = separatorSeed;
            }
            String separator = TextHelper.decode(separatorKey, separatorSeed * endSeparatorFactor % separatorDivisor != 0 ? ViewUtils.decode("", 80) : "");
            int classStep;
            if (Integer.parseInt("") != 0) {
                classStep = 10;
                endText = "";
            } else {
                builder.append(separator);
                endTaskClass = task.getClass();
                classStep = 15;
            }
            int hashBase;
            if (classStep != 0) {
                builder.append(endTaskClass.getSimpleName());
                hashBase = 17;
            } else {
                endNumberText = endText;
                hashBase = 0;
            }
            int hashKey;
            if (Integer.parseInt(endNumberText) != 0) {
                hashKey = 1;
            } else {
                endSeed = TextHelper.seed();
                // hashBase is 17 on this branch, giving 17 * 15 = 255 as the decode key for the
                // exit hash label.
                hashKey = hashBase * 15;
            }
            Logger.exit(tag,
                    builder.append(TextHelper.decode(hashKey,
                    endSeed * 4 % endSeed == 0 ? "" : ViewUtils.decode("", 125)))
                    .append(task.hashCode()).toString());
        }
    }

    /**
     * Removes one occurrence of task from the list stored under path, comparing with equals, and
     * deletes the map entry when that list becomes empty. A missing list, or a task not in the
     * list, leaves the map unchanged. Both cancelTask and onTaskDone use it, so a task leaves the
     * bookkeeping whether it finishes or is cancelled.
     */
    private void removeTask(BaseTask task, String path) {
        boolean debug = Logger.enabled;
        int endStep = 12;
        int endFactor = 5;
        int endSeed = 1;
        // Enter record only; nothing in this block touches pendingTasks.
        if (debug) {
            int seed = ViewUtils.seed();
            String tag;
            if (seed * 3 % seed == 0) {
                tag = "";
            } else {
                tag = ViewUtils.decode("", 12);
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 6;
            } else {
                tag = ViewUtils.decode(tag, 4);
                step = 5;
            }
            int nextSeed;
            int divisor;
            int factor;
            if (step != 0) {
                nextSeed = ViewUtils.seed();
                divisor = nextSeed;
                factor = 4;
            } else {
                nextSeed = 1;
                divisor = 1;
                factor = 1;
            }
            Logger.enter(tag, ViewUtils.decode(nextSeed * factor % divisor != 0 ? ViewUtils.decode("", 67) : "", 2009));
        }

        // get returns null when no task was registered for path, or when all of its tasks were
        // already removed and the key dropped.
        List<BaseTask> tasks = pendingTasks.get(path);

        if (null != tasks) {
            // An index-based loop lets the match be removed by position. The break right after
            // removal stops iteration over the list just changed.
            for (int n = 0; n < tasks.size(); n++) {
                if (tasks.get(n).equals(task)) {
                    // Debug record written for the matched task just before it leaves the list.
                    if (Logger.enabled) {
                        int seed = ViewUtils.seed();
                        String tag;
                        if (seed * 5 % seed == 0) {
                            tag = "";
                        } else {
                            tag = ViewUtils.decode("", 2);
                        }
                        int step;
                        if (Integer.parseInt("") != 0) {
                            step = 5;
                        } else {
                            tag = ViewUtils.decode(tag, 6);
                            step = 8;
                        }
                        int nextSeed;
                        int divisor;
                        int factor;
                        if (step != 0) {
                            nextSeed = ViewUtils.seed();
                            divisor = nextSeed;
                            factor = 4;
                        } else {
                            nextSeed = 1;
                            divisor = 1;
                            factor = 1;
                        }
                        Logger.debug(tag,
                                ViewUtils.decode(nextSeed * factor % divisor == 0 ? ""
                                : TextHelper.decode(49,
                                ""),
                                -22));
                    }

                    tasks.remove(n);

                    // Dropping the emptied list is what lets the callback see a null list for a
                    // finished path. An empty list left in place would also pass the callback's
                    // isEmpty test, but it would stay in the map.
                    if (0 == tasks.size()) {
                        pendingTasks.remove(path);
                    }
                    // Only the first equal entry goes. If the same task had been registered twice
                    // under one path, one copy would remain and keep the path pending.
                    break;
                }
            }
        }

        // Exit record; written whether or not a matching task was found.
        if (Logger.enabled) {
            int seed = ViewUtils.seed();
            String tag;
            if (seed * 4 % seed != 0) {
                tag = TextHelper.decode(57, "");
            } else {
                tag = "";
            }
            if (Integer.parseInt("") != 0) {
                endStep = 7;
            } else {
                tag = ViewUtils.decode(tag, 713);
            }
            int endDivisor;
            if (endStep != 0) {
                endSeed = ViewUtils.seed();
                endDivisor = endSeed;
            } else {
                endDivisor = 1;
                endFactor = 1;
            }
            Logger.exit(tag,
                    ViewUtils.decode(endSeed * endFactor % endDivisor == 0 ? ""
                    : TextHelper.decode(126, ""), 69));
        }
    }

    /**
     * Appends task to the list kept under path, creating the map or the list as needed. Duplicates
     * are kept, since add does no check. doWork calls it for each task just before task.execute,
     * so the task already counts as pending when execution begins.
     */
    private void registerTask(BaseTask task, String path) {
        boolean debug = Logger.enabled;
        int endKey = 6;
        int endStep = 3;
        int endSeed = 1;
        // Enter record only; the registration itself happens after this block.
        if (debug) {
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
                tagKey = 6;
            }
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 3 % tagDivisor != 0 ? TextHelper.decode(19, "") : "");
            int step;
            int messageKey;
            if (Integer.parseInt("") != 0) {
                step = 12;
                messageKey = 1;
            } else {
                step = 3;
                messageKey = 2891;
            }
            int seed;
            int divisor;
            int factor;
            if (step != 0) {
                seed = TextHelper.seed();
                divisor = seed;
                factor = 5;
            } else {
                seed = 1;
                divisor = 1;
                factor = 1;
            }
            Logger.enter(tag,
                    TextHelper.decode(messageKey,
                    seed * factor % divisor == 0 ? ""
                    : TextHelper.decode(19,
                    "")));
        }

        // The constructor already creates the map; this guard recreates it if the field is ever
        // null when a task is registered.
        if (pendingTasks == null) {
            pendingTasks = new HashMap<>();
        }

        List<BaseTask> tasks = pendingTasks.get(path);

        // The first task for a path gets a fresh list; later tasks for the same path append to the
        // existing one.
        if (null == tasks) {
            tasks = new ArrayList();
        }

        tasks.add(task);

        // put matters when the list is new. For an existing list it stores the same reference
        // again, which leaves the map unchanged.
        pendingTasks.put(path, tasks);

        // Exit record; the registration above has completed by this point.
        if (debug) {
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
                tagKey = 100;
            }
            int endFactor = 4;
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 4 % tagDivisor == 0 ? "" : TextHelper.decode(22, ""));
            if (Integer.parseInt("") != 0) {
                endStep = 15;
                endKey = 1;
            }
            int endDivisor;
            if (endStep != 0) {
                endSeed = TextHelper.seed();
                endDivisor = endSeed;
            } else {
                endDivisor = 1;
                endFactor = 1;
            }
            Logger.exit(tag, TextHelper.decode(endKey, endSeed * endFactor % endDivisor != 0 ? TextHelper.decode(45, "") : ""));
        }
    }

    /**
     * Reads the job parameters, builds a list of image sources from the stored PushData and starts
     * one DownloadTask per source. It returns Result.success() after the loop; download results
     * reach the user only through the task callbacks and the notification they may post.
     */
    @NonNull
    @Override
    public Result doWork() {
        // Enter record only; none of these locals are used after the block.
        if (Logger.enabled) {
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
                tagKey = 12;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 2 % tagDivisor != 0 ? TextHelper.decode(109, "") : "");
            int messageStep;
            int messageKey;
            if (Integer.parseInt("") != 0) {
                messageStep = 5;
                messageKey = 1;
            } else {
                messageStep = 2;
                messageKey = 4;
            }
            int messageSeed;
            int messageDivisor;
            int messageFactor;
            if (messageStep != 0) {
                messageSeed = TextHelper.seed();
                messageDivisor = messageSeed;
                messageFactor = 3;
            } else {
                messageSeed = 1;
                messageDivisor = 1;
                messageFactor = 1;
            }
            Logger.enter(tag,
                    TextHelper.decode(messageKey, messageSeed * messageFactor % messageDivisor == 0 ? "" : TextHelper.decode(4, "")));
        }

        // Every input key name below is produced by TextHelper.decode with a fixed numeric key,
        // and the values are read from getInputData().
        Data input = getInputData();
        int pathKey;
        int pathStep;
        // pathKey and pathStep are fixed here, so pathName always comes from
        // TextHelper.decode(427, …) with the seeded argument.
        pathKey = 427;
        pathStep = 8;
        int pathSeed;
        int pathDivisor;
        int pathFactor;
        if (pathStep != 0) {
            pathSeed = TextHelper.seed();
            pathDivisor = pathSeed;
            pathFactor = 5;
        } else {
            pathSeed = 1;
            pathDivisor = 1;
            pathFactor = 1;
        }
        String pathName = TextHelper.decode(pathKey,
                pathSeed * pathFactor % pathDivisor == 0 ? ""
                : TextHelper.decode(112,
                ""));
        int cacheMultiplier = 9;
        String sourcesText = "";
        PushData itemInfo = null;
        String cacheText;
        ListenableWorker self;
        int readStep;
        String path;
        // path identifies the stored push record and also serves as the notification id. It is the
        // key for pendingTasks, for both bitmap caches and for getPushData.
        path = input.getString(pathName);
        self = this;
        cacheText = "";
        readStep = 9;
        Data cacheInput;
        int cacheBase;
        if (readStep != 0) {
            cacheInput = self.getInputData();
            cacheBase = 27;
            cacheText = "";
        } else {
            cacheInput = null;
            cacheBase = 0;
            cacheMultiplier = 0;
        }
        int cacheKey;
        int cacheSeed;
        int cacheDivisor;
        // readStep is 9, so the first branch sets cacheBase to 27, and the key is 27 * 9 = 243.
        cacheKey = cacheBase * cacheMultiplier;
        cacheSeed = TextHelper.seed();
        cacheDivisor = cacheSeed;
        String cacheName = TextHelper.decode(cacheKey,
                cacheSeed * 5 % cacheDivisor == 0 ? ""
                : TextHelper.decode(105, ""));
        int idsStep;
        String idsText;
        boolean isPreferCache;
        // getBoolean falls back to false when the input lacks the key. The flag is passed through
        // each task to the callback and on to sendNotification; nothing in this class acts on it
        // directly.
        isPreferCache = cacheInput.getBoolean(cacheName, false);
        idsText = "";
        idsStep = 12;
        Data idsInput;
        int idsBase;
        if (idsStep != 0) {
            idsInput = getInputData();
            idsText = "";
            idsBase = 1243;
        } else {
            idsInput = null;
            idsBase = 256;
        }
        int idsSeed;
        int idsKey;
        // idsBase is 1243 on the taken branch, and integer division gives 1243 / 185 = 6, since
        // 185 * 6 = 1110 with remainder 133.
        idsKey = idsBase / 185;
        idsSeed = TextHelper.seed();
        String idsName = TextHelper.decode(idsKey, idsSeed * 5 % idsSeed == 0 ? "" : ViewUtils.decode("", 37));
        long[] ids;
        int repositoryStep;
        StorageEntity repository;
        String keepText;
        // getLongArray returns null when the key is absent. The array, null or not, is handed
        // unchanged to every task and from there to sendNotification.
        ids = idsInput.getLongArray(idsName);
        // A StorageEntity built from the app context for this run; it is used only for the
        // getPushData lookup below.
        repository = new StorageEntity(appContext);
        keepText = "";
        repositoryStep = 2;
        Data keepInput;
        int keepOffset;
        if (repositoryStep != 0) {
            keepInput = getInputData();
            keepText = "";
            keepOffset = 0;
        } else {
            keepOffset = repositoryStep + 7;
            keepInput = null;
            repository = null;
        }
        int keepStep;
        int keepKey;
        // repositoryStep is 2, so keepOffset stays 0, keepStep becomes 0 + 8 = 8, and the seeded
        // branch supplies the decode argument for key 6.
        keepStep = keepOffset + 8;
        keepKey = 6;
        int keepSeed;
        int keepDivisor;
        int keepFactor;
        if (keepStep != 0) {
            keepSeed = TextHelper.seed();
            keepDivisor = keepSeed;
            keepFactor = 4;
        } else {
            keepSeed = 1;
            keepDivisor = 1;
            keepFactor = 1;
        }
        String keepName = TextHelper.decode(keepKey,
                keepSeed * keepFactor % keepDivisor != 0 ? ViewUtils.decode("", 25) : "");
        int listStep;
        boolean keepSource;
        // A false keepSource, which is also the default when the key is missing, makes each
        // callback delete its downloaded file after use.
        keepSource = keepInput.getBoolean(keepName, false);
        listStep = 2;
        ArrayList<HashMap<String, String>> sources;
        // listStep is fixed at 2, so sources always starts as an empty ArrayList, filled by at
        // most the two checks below.
        if (listStep != 0) {
            sources = new ArrayList<>();
            sourcesText = "";
        } else {
            sources = null;
        }
        // The push record for path supplies the image URLs and display settings. It is also handed
        // to each task and, through the callback, to sendNotification.
        itemInfo = repository.getPushData(path, appContext);

        int sdkInt = Build.VERSION.SDK_INT;
        // && binds tighter than ||, so this reads as (SDK ≥ 24 and large-icon display flag 1 and
        // URL non-empty) or (SDK < 24 and URL non-empty). On API 23 a non-empty URL alone is
        // enough, while on API 30 a record whose getLargeIconDisp() is 0 gets no icon download.
        if (sdkInt >= 24 && itemInfo.getLargeIconDisp() == 1 && !TextUtils.isEmpty(itemInfo.getLargeIconUrl()) || sdkInt < 24 && !TextUtils.isEmpty(itemInfo.getLargeIconUrl())) {

            // The icon source map gets two entries: one whose key and value both come from
            // TextHelper.decode, and one whose decoded key holds the large-icon URL.
            HashMap<String, String> source = new HashMap<>();
            int keySeed = TextHelper.seed();
            String entryKey = TextHelper.decode(69, keySeed * 4 % keySeed != 0 ? TextHelper.decode(58, "") : "");
            int valueSeed = TextHelper.seed();
            source.put(entryKey,
                    TextHelper.decode(5,
                    valueSeed * 2 % valueSeed == 0 ? "" : TextHelper.decode(87, "")));
            int sourceSeed = TextHelper.seed();
            source.put(TextHelper.decode(13, sourceSeed * 2 % sourceSeed != 0 ? ViewUtils.decode("", 24) : ""), itemInfo.getLargeIconUrl());

            sources.add(source);
        }

        // Notification style 2 with a non-empty picture URL adds a second source. A record failing
        // either test gets only the icon download, or none at all.
        if (itemInfo.getNotificationStyle() == 2 && !TextUtils.isEmpty(itemInfo.getPictureURL())) {

            // Same two-entry layout as the icon map, built with different decode keys, with the
            // picture URL as the second value.
            HashMap<String, String> source = new HashMap<>();
            int keySeed = TextHelper.seed();
            String entryKey = TextHelper.decode(4, keySeed * 5 % keySeed != 0 ? ViewUtils.decode("", 115) : "");
            int valueSeed = TextHelper.seed();
            source.put(entryKey,
                    TextHelper.decode(203,
                    valueSeed * 2 % valueSeed == 0 ? ""
                    : ViewUtils.decode("", 68)));
            int sourceSeed = TextHelper.seed();
            source.put(TextHelper.decode(102, sourceSeed * 3 % sourceSeed != 0 ? ViewUtils.decode("", 120) : ""), itemInfo.getPictureURL());

            sources.add(source);
        }

        // With an empty sources list no task is created, nothing is registered, and this run posts
        // no notification.
        for (HashMap<String, String> source : sources) {
            int urlSeed;
            // The URL is read from the map with a decoded key. path, isPreferCache, ids and
            // itemInfo are stored in the task so that onPostExecute can hand them back to the
            // callback unchanged.
            DownloadTask task = new DownloadTask(source.get(TextHelper.decode(1829,
                    (urlSeed = TextHelper.seed()) * 4 % urlSeed != 0 ? ViewUtils.decode("", 49) : "")), path, isPreferCache, ids, itemInfo);
            // Copy for use inside the callback.
            boolean keepDownloaded = keepSource;
            // Runs from onPostExecute after the task's onTaskDone. It receives resultKey as local,
            // the task's cacheKey as source and the path as notificationId. It fills the matching
            // cache, posts the notification if nothing is pending for the path, and then deletes
            // the local file unless keepDownloaded is set.
            ImageCallback callback = new ImageCallback() {
                @Override
                public void onImageReady(String local, String source, String notificationId, boolean isPreferCache, long[] ids, PushData itemInfo) {
                    boolean debug = Logger.enabled;
                    IconAndBigPicGetWorker bigPicOwner = null;
                    int failureKey = 5;
                    int endFallback = 1;
                    // Enter record that ends with the local value the task produced.
                    if (debug) {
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
                            tagKey = -120;
                        }
                        String tag = TextHelper.decode(tagKey, tagSeed * 5 % tagDivisor == 0 ? "" : TextHelper.decode(18, ""));
                        StringBuilder builder = Integer.parseInt("") != 0 ? null : new StringBuilder();
                        int labelSeed;
                        int labelDivisor;
                        int labelFactor;
                        if (Integer.parseInt("") != 0) {
                            labelSeed = 1;
                            labelDivisor = 1;
                            labelFactor = 1;
                        } else {
                            labelSeed = TextHelper.seed();
                            labelDivisor = labelSeed;
                            labelFactor = 5;
                        }
                        Logger.enter(tag,
                                builder.append(TextHelper.decode(3,
                                labelSeed * labelFactor % labelDivisor == 0 ? "" : TextHelper.decode(23, "")))
                                .append(local).toString());
                    }

                    int iconSeed = TextHelper.seed();
                    // source is compared with a decoded string to decide whether this download is
                    // the icon. On a match, the file at local is turned into a Bitmap by
                    // Utility.getBigPicture and stored under the notification id.
                    if (source.equals(TextHelper.decode(147,
                            iconSeed * 5 % iconSeed == 0 ? "" : ViewUtils.decode("", 29)))) {
                        Bitmap icon = Utility.getBigPicture(local, appContext, source);
                        IconAndBigPicGetWorker iconOwner;
                        iconOwner = IconAndBigPicGetWorker.this;
                        iconOwner.iconCache.put(notificationId, icon);
                    }

                    int bigPicSeed = TextHelper.seed();
                    String bigPicText = bigPicSeed * 2 % bigPicSeed != 0 ? TextHelper.decode(51, "")
                            : "";
                    int deleteFailKey = 6;
                    // A second, independent comparison selects the big-picture cache. Both checks
                    // always run, so a source matching neither string is stored in neither cache.
                    if (source.equals(TextHelper.decode(6, bigPicText))) {
                        Bitmap bigPict = Utility.getBigPicture(local, appContext, source);
                        bigPicOwner = IconAndBigPicGetWorker.this;
                        bigPicOwner.bigPicCache.put(notificationId, bigPict);
                    }

                    // pendingTasks is the enclosing worker's field. onTaskDone has already removed
                    // this task, so a null or empty list means no other task for this path is
                    // outstanding.
                    List<BaseTask> tasks = pendingTasks.get(notificationId);

                    if (tasks == null || tasks.isEmpty()) {
                        // Missing cache entries come back as null from HashMap.get, so a
                        // notification can be posted with only an icon, only a big picture, or
                        // neither. The last parameter is always false from this caller.
                        NotificationUtil.sendNotification(appContext, store, itemInfo, isPreferCache, ids, iconCache.get(notificationId), bigPicCache.get(notificationId), false);
                    }

                    // Deletion happens after getBigPicture and sendNotification have run for this
                    // callback, so the file is still present while those calls use it.
                    if (!keepDownloaded) {
                        int errorFactor = 2;
                        try {
                            String logTag;
                            String logMessage;
                            // new File(local) throws NullPointerException when local is null,
                            // which is the case when startGetImgResource returned null. The catch
                            // below absorbs it and leaves only a debug record.
                            File toDelete = new File(local);

                            // The boolean from Utility.deleteFile only picks which debug record is
                            // written; neither outcome changes worker state.
                            if (Utility.deleteFile(toDelete)) {
                                if (debug) {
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
                                        tagKey = -111;
                                    }
                                    logTag = TextHelper.decode(tagKey,
                                            tagSeed * 2 % tagDivisor == 0 ? "" : ViewUtils.decode("", 59));
                                    int messageStep;
                                    int messageKey;
                                    if (Integer.parseInt("") != 0) {
                                        messageStep = 11;
                                        messageKey = 1;
                                    } else {
                                        messageStep = 3;
                                        messageKey = 3;
                                    }
                                    int messageSeed;
                                    int messageDivisor;
                                    int messageFactor;
                                    if (messageStep != 0) {
                                        messageSeed = TextHelper.seed();
                                        messageDivisor = messageSeed;
                                        messageFactor = 5;
                                    } else {
                                        messageSeed = 1;
                                        messageDivisor = 1;
                                        messageFactor = 1;
                                    }
                                    logMessage = TextHelper.decode(messageKey, messageSeed * messageFactor % messageDivisor == 0 ? "" : ViewUtils.decode("", 67));
                                    Logger.debug(logTag, logMessage);
                                }
                            } else if (debug) {
                                int tagSeed;
                                int tagDivisor;
                                if (Integer.parseInt("") != 0) {
                                    tagSeed = 1;
                                    tagDivisor = 1;
                                    deleteFailKey = 1;
                                } else {
                                    tagSeed = TextHelper.seed();
                                    tagDivisor = tagSeed;
                                }
                                logTag = TextHelper.decode(deleteFailKey,
                                        tagSeed * 3 % tagDivisor == 0 ? ""
                                        : ViewUtils.decode("", 49));
                                int messageBase;
                                int messageOffset;
                                int messageStep;
                                if (Integer.parseInt("") != 0) {
                                    messageBase = 0;
                                    messageOffset = 0;
                                    messageStep = 10;
                                } else {
                                    messageStep = 9;
                                    messageBase = 34;
                                    messageOffset = 97;
                                }
                                int messageKey;
                                int messageSeed;
                                int messageDivisor;
                                if (messageStep != 0) {
                                    // On the taken branch the message key is 34 + 97 = 131.
                                    messageKey = messageBase + messageOffset;
                                    messageSeed = TextHelper.seed();
                                    messageDivisor = messageSeed;
                                } else {
                                    messageKey = 1;
                                    messageSeed = 1;
                                    messageDivisor = 1;
                                }
                                logMessage = TextHelper.decode(messageKey, messageSeed * 5 % messageDivisor == 0 ? "" : ViewUtils.decode("", 31));
                                Logger.debug(logTag, logMessage);
                            }
                        } catch (Exception e) {
                            if (Logger.enabled) {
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
                                    tagKey = 58;
                                }
                                String tag = TextHelper.decode(tagKey,
                                        tagSeed * 2 % tagDivisor != 0
                                        ? ViewUtils.decode("",
                                        17) : "");
                                int messageStep;
                                if (Integer.parseInt("") != 0) {
                                    messageStep = 12;
                                    failureKey = 1;
                                } else {
                                    messageStep = 15;
                                }
                                int messageSeed;
                                int messageDivisor;
                                if (messageStep != 0) {
                                    messageSeed = TextHelper.seed();
                                    messageDivisor = messageSeed;
                                } else {
                                    errorFactor = 1;
                                    messageSeed = 1;
                                    messageDivisor = 1;
                                }
                                Logger.debug(tag,
                                        TextHelper.decode(failureKey, messageSeed * errorFactor % messageDivisor != 0 ? TextHelper.decode(8, "") : ""));
                            }
                        }
                    }

                    // Exit record for the callback, written after caching, notification and
                    // cleanup.
                    if (Logger.enabled) {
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
                            tagKey = 108;
                        }
                        String tag = TextHelper.decode(tagKey,
                                tagSeed * 3 % tagDivisor != 0 ? TextHelper.decode(100, "")
                                : "");
                        int messageKey = Integer.parseInt("") == 0 ? 161 : endFallback;
                        int messageSeed = TextHelper.seed();
                        Logger.exit(tag,
                                TextHelper.decode(messageKey,
                                messageSeed * 5 % messageSeed == 0 ? "" : ViewUtils.decode("", 108)));
                    }
                }
            };
            int typeSeed = TextHelper.seed();
            // setCallback must come before execute, because doInBackground reads the cacheKey set
            // here and onPostExecute invokes this callback. String.valueOf turns a missing map
            // value into the text "null" rather than a null key.
            task.setCallback(callback,
                    String.valueOf(source.get(TextHelper.decode(21,
                    typeSeed * 2 % typeSeed != 0
                    ? ViewUtils.decode("",
                    106) : ""))));

            // Registered before execute, so the task is already in pendingTasks when it starts and
            // its own onTaskDone has an entry to remove.
            registerTask(task, path);

            task.execute();
        }

        // Exit record for doWork, written after every task has been started.
        if (Logger.enabled) {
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
                tagKey = 59;
            }
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 4 % tagDivisor != 0 ? ViewUtils.decode("", 13) : "");
            int messageStep;
            int messageKey;
            if (Integer.parseInt("") != 0) {
                messageStep = 10;
                messageKey = 1;
            } else {
                messageStep = 4;
                messageKey = 13;
            }
            int messageSeed;
            int messageDivisor;
            int messageFactor;
            if (messageStep != 0) {
                messageSeed = TextHelper.seed();
                messageDivisor = messageSeed;
                messageFactor = 3;
            } else {
                messageFactor = 1;
                messageSeed = 1;
                messageDivisor = 1;
            }
            Logger.exit(tag,
                    TextHelper.decode(messageKey,
                    messageSeed * messageFactor % messageDivisor != 0 ? TextHelper.decode(19, "") : ""));
        }

        // Success is reported whatever the number of sources and whatever the downloads later
        // return.
        return Result.success();
    }

    /**
     * Supplies the ForegroundInfo WorkManager requests when it needs to show this work as a
     * foreground service. The notification is built on the worker's background executor and
     * delivered through a SettableFuture. SettableFuture lives in androidx.work.impl, hence the
     * RestrictedApi suppression.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        boolean debug = Logger.enabled;
        int endStep = 6;
        int endSeed = 1;
        // Enter record only; the future is created after it.
        if (debug) {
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
                tagKey = 153;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 3 % tagDivisor != 0 ? TextHelper.decode(74, "") : "");
            int messageKey = Integer.parseInt("") != 0 ? 1 : 6;
            int messageSeed = TextHelper.seed();
            Logger.enter(tag,
                    TextHelper.decode(messageKey,
                    messageSeed * 4 % messageSeed != 0 ? ViewUtils.decode("", 114)
                    : ""));
        }

        // Returned immediately in an unset state; the runnable below completes it.
        final SettableFuture<ForegroundInfo> future = SettableFuture.create();

        getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // ForegroundInfo receives notification id 4 together with the notification
                    // that NotificationUtil.createCommonNotification builds from the application
                    // context.
                    future.set(new ForegroundInfo(4, NotificationUtil.createCommonNotification(IconAndBigPicGetWorker.this.getApplicationContext())));
                } catch (Throwable throwable) {
                    // Catching Throwable rather than Exception means the future is completed in
                    // every case, either with a value or with the error.
                    future.setException(throwable);
                }
            }
        });

        // Exit record; it may be written before the executor has set the future.
        if (debug) {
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
                tagKey = 6;
            }
            int messageFactor = 4;
            String tag = TextHelper.decode(tagKey,
                    tagSeed * 4 % tagDivisor != 0 ? TextHelper.decode(74, "")
                    : "");
            int messageKey;
            if (Integer.parseInt("") != 0) {
                messageKey = 1;
            } else {
                messageKey = 2079;
                endStep = 12;
            }
            int messageDivisor;
            if (endStep != 0) {
                endSeed = TextHelper.seed();
                messageDivisor = endSeed;
            } else {
                messageDivisor = 1;
                messageFactor = 1;
            }
            Logger.exit(tag,
                    TextHelper.decode(messageKey,
                    endSeed * messageFactor % messageDivisor != 0 ? ViewUtils.decode("", 73)
                    : ""));
        }

        return future;
    }

    /**
     * Contract between DownloadTask and doWork. onPostExecute calls onImageReady once, with the
     * fetched result key as local, the task's cacheKey as source and its path as notificationId,
     * plus the flag, ids and PushData given to the task's constructor.
     */
    public interface ImageCallback {
        void onImageReady(String local, String source, String notificationId, boolean isPreferCache, long[] ids, PushData itemInfo);
    }

    /**
     * Fetches one image through ServiceManager.startGetImgResource and reports back to the
     * enclosing worker. As an inner class it reaches store, onTaskDone and cancelTask directly.
     * Expected sequence: constructed in doWork, given a callback with setCallback, registered,
     * executed; doInBackground fills resultKey, then onPostExecute reports completion and invokes
     * the callback once.
     */
    class DownloadTask extends BaseTask {
        private final String url;
        private final String path;
        private final long[] ids;
        private final boolean preferCache;
        private final PushData itemInfo;
        /**
         * null until doInBackground stores the value returned by startGetImgResource; isSuccessed
         * reports whether it is non-null.
         */
        private String resultKey;
        /**
         * Set by setCallback. It is sent with the fetch request and returned to the callback as
         * its source argument, which picks the cache.
         */
        private String cacheKey;
        /**
         * Held from setCallback until its single use in onPostExecute, after which it is cleared.
         */
        private ImageCallback callback;

        /**
         * Stores the values that later travel unchanged to the callback; the callback and cacheKey
         * are set separately through setCallback.
         */
        DownloadTask(String url, String path, boolean preferCache, long[] ids, PushData info) {
            super();

            this.url = url;
            this.path = path;
            this.ids = ids;
            this.preferCache = preferCache;
            this.itemInfo = info;
        }

        /**
         * Runs the base handler first, then removes this task from the worker's pending list under
         * its own path via cancelTask. Nothing in this method invokes the callback.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            boolean debug = Logger.enabled;
            StringBuilder endBuilder = null;
            int endSeed = 1;
            // Enter record tagged with this task's hashCode.
            if (debug) {
                int step;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 13;
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    step = 11;
                }
                int seed;
                int divisor;
                int factor;
                if (step != 0) {
                    seed = ViewUtils.seed();
                    divisor = seed;
                    factor = 2;
                } else {
                    seed = 1;
                    divisor = 1;
                    factor = 1;
                }
                String prefix;
                if (seed * factor % divisor == 0) {
                    prefix = "";
                } else {
                    prefix = ViewUtils.decode("", 53);
                }
                Logger.enter("", builder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(prefix, 110) : prefix).append(hashCode()).toString());
            }

            cancelTask(this, path);

            // Exit record tagged with the same hashCode as the enter record.
            if (debug) {
                int step;
                if (Integer.parseInt("") != 0) {
                    step = 12;
                } else {
                    endBuilder = new StringBuilder();
                    step = 9;
                }
                int factor;
                int divisor;
                if (step != 0) {
                    endSeed = ViewUtils.seed();
                    factor = 4;
                    divisor = endSeed;
                } else {
                    factor = 1;
                    divisor = 1;
                }
                String prefix;
                if (endSeed * factor % divisor != 0) {
                    prefix = TextHelper.decode(14, "");
                } else {
                    prefix = "";
                }
                Logger.exit("", endBuilder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(prefix, 3) : prefix).append(hashCode()).toString());
            }
        }

        /**
         * onTaskDone calls this when isSuccessed is true. Its body here writes only an enter and
         * an exit record, so a successful download starts no further work from this class.
         */
        @Override
        public void executeNext() {
            boolean debug = Logger.enabled;
            int endFactor = 2;
            StringBuilder endBuilder = null;
            String emptyText = "";
            String endText = "";
            int endSeed = 1;
            if (debug) {
                int step;
                StringBuilder builder;
                String stepText;
                if (Integer.parseInt("") != 0) {
                    step = 14;
                    builder = null;
                    stepText = "";
                } else {
                    builder = new StringBuilder();
                    stepText = "";
                    step = 8;
                }
                int prefixKey;
                if (step != 0) {
                    prefixKey = -85;
                    stepText = "";
                } else {
                    prefixKey = 1;
                }
                int seed;
                int divisor;
                int factor;
                if (Integer.parseInt(stepText) != 0) {
                    seed = 1;
                    divisor = 1;
                    factor = 1;
                } else {
                    seed = TextHelper.seed();
                    divisor = seed;
                    factor = 2;
                }
                Logger.enter("",
                        builder.append(TextHelper.decode(prefixKey,
                        seed * factor % divisor == 0 ? ""
                        : TextHelper.decode(111, ""))).append(hashCode()).toString());
            }

            if (debug) {
                int parsed = Integer.parseInt("");
                int prefixKey = 6;
                int step;
                if (parsed != 0) {
                    emptyText = "";
                    step = 6;
                } else {
                    endBuilder = new StringBuilder();
                    step = 15;
                }
                if (step == 0) {
                    endText = emptyText;
                    prefixKey = 1;
                }
                int endDivisor;
                if (Integer.parseInt(endText) != 0) {
                    endDivisor = 1;
                    endFactor = 1;
                } else {
                    endSeed = TextHelper.seed();
                    endDivisor = endSeed;
                }
                Logger.exit("",
                        endBuilder.append(TextHelper.decode(prefixKey,
                        endSeed * endFactor % endDivisor != 0 ? TextHelper.decode(34, "")
                        : "")).append(hashCode()).toString());
            }
        }

        /**
         * Returns whether resultKey is non-null. Before doInBackground has stored a value it
         * returns false.
         */
        @Override
        public boolean isSuccessed() {
            boolean debug = Logger.enabled;
            StringBuilder endBuilder = null;
            int appendStep = 11;
            String emptyText = "";
            String endText = "";
            int resultBase = 0;
            int endSeed = 1;
            if (debug) {
                int step;
                StringBuilder builder;
                String stepText;
                if (Integer.parseInt("") != 0) {
                    step = 9;
                    builder = null;
                    stepText = "";
                } else {
                    builder = new StringBuilder();
                    stepText = "";
                    step = 11;
                }
                int lowKey;
                int highKey;
                if (step != 0) {
                    lowKey = 47;
                    stepText = "";
                    highKey = 28;
                } else {
                    lowKey = 0;
                    highKey = 0;
                }
                int seed;
                int divisor;
                int key;
                if (Integer.parseInt(stepText) != 0) {
                    seed = 1;
                    divisor = 1;
                    key = 1;
                } else {
                    // On the taken branch the decode key is 28 + 47 = 75.
                    key = highKey + lowKey;
                    seed = TextHelper.seed();
                    divisor = seed;
                }
                Logger.enter("",
                        builder.append(TextHelper.decode(key,
                        seed * 2 % divisor == 0 ? ""
                        : ViewUtils.decode("", 123))).append(hashCode()).toString());
            }

            // The only line here that affects the return value; the surrounding blocks just log
            // it.
            boolean hasResult = resultKey != null;

            if (debug) {
                int step;
                String stepText;
                if (Integer.parseInt("") != 0) {
                    step = 15;
                    stepText = "";
                } else {
                    endBuilder = new StringBuilder();
                    step = 6;
                    stepText = "";
                }
                int lowKey;
                int highKey;
                if (step != 0) {
                    lowKey = 37;
                    stepText = "";
                    highKey = 41;
                } else {
                    lowKey = 0;
                    highKey = 0;
                }
                int key;
                int seed;
                int divisor;
                if (Integer.parseInt(stepText) != 0) {
                    key = 1;
                    seed = 1;
                    divisor = 1;
                } else {
                    key = lowKey + highKey;
                    seed = TextHelper.seed();
                    divisor = seed;
                }
                String label = TextHelper.decode(key,
                        seed * 5 % divisor == 0 ? ""
                        : TextHelper.decode(61, ""));
                int hash;
                if (Integer.parseInt("") != 0) {
                    appendStep = 14;
                    emptyText = "";
                    hash = 1;
                } else {
                    endBuilder.append(label);
                    hash = hashCode();
                }
                int resultFactor;
                if (appendStep != 0) {
                    endBuilder.append(hash);
                    resultFactor = 35;
                    resultBase = 41;
                } else {
                    endText = emptyText;
                    resultFactor = 0;
                }
                int endDivisor;
                int resultLabelKey;
                if (Integer.parseInt(endText) != 0) {
                    endDivisor = 1;
                    resultLabelKey = 1;
                } else {
                    endDivisor = TextHelper.seed();
                    // resultBase is 41 and resultFactor is 35, so the decode key for the result
                    // label is 41 * 35 = 1435.
                    resultLabelKey = resultBase * resultFactor;
                    endSeed = endDivisor;
                }
                Logger.exit("",
                        endBuilder.append(TextHelper.decode(resultLabelKey, endSeed * 5 % endDivisor != 0 ? TextHelper.decode(46, "") : ""))
                        .append(hasResult).toString());
            }

            return hasResult;
        }

        /**
         * Passes this task, its url, its path and the cacheKey from setCallback to
         * startGetImgResource, and stores the return value in resultKey. A null return makes
         * isSuccessed false. The method returns null because the outcome travels in resultKey
         * rather than in the task's result value.
         */
        @Override
        protected Void doInBackground(Void... params) {
            boolean debug = Logger.enabled;
            int fetchStep = 10;
            int endSeed = 1;
            if (debug) {
                int step;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 15;
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    step = 10;
                }
                int seed;
                int divisor;
                int factor;
                if (step != 0) {
                    seed = ViewUtils.seed();
                    divisor = seed;
                    factor = 3;
                } else {
                    seed = 1;
                    divisor = 1;
                    factor = 1;
                }
                String prefix;
                if (seed * factor % divisor != 0) {
                    prefix = ViewUtils.decode("", 106);
                } else {
                    prefix = "";
                }
                Logger.enter("", builder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(prefix, -15) : prefix).append(hashCode()).toString());
            }

            String fetchText;
            ServiceManager service;
            DownloadTask self;
            service = store;
            fetchText = "";
            self = this;
            // fetchStep is set to 9 just before the check, so fetchUrl is this task's url and
            // owner is this task.
            fetchStep = 9;
            String fetchUrl;
            DownloadTask owner;
            if (fetchStep != 0) {
                fetchUrl = this.url;
                owner = this;
                fetchText = "";
            } else {
                fetchUrl = null;
                owner = null;
            }
            String fetchPath;
            String fetchKey;
            fetchPath = owner.path;
            fetchKey = cacheKey;
            // cacheKey is read from the field, so it must have been set by setCallback before
            // execution; otherwise null is sent.
            resultKey = service.startGetImgResource(self, fetchUrl, fetchPath, fetchKey);

            if (debug) {
                int step;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 13;
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    step = 14;
                }
                int factor;
                int divisor;
                if (step != 0) {
                    endSeed = ViewUtils.seed();
                    factor = 2;
                    divisor = endSeed;
                } else {
                    factor = 1;
                    divisor = 1;
                }
                String prefix;
                if (endSeed * factor % divisor != 0) {
                    prefix = ViewUtils.decode("", 33);
                } else {
                    prefix = "";
                }
                Logger.exit("",
                        builder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(prefix, 105) : prefix).append(hashCode()).toString());
            }

            return null;
        }

        /**
         * Order matters here. onTaskDone removes this task from pendingTasks before the callback
         * runs, so the callback of the last task for a path sees no pending tasks and posts the
         * notification.
         */
        @Override
        protected void onPostExecute(Void vd) {
            super.onPostExecute(vd);
            boolean debug = Logger.enabled;
            int endFactor = 3;
            int endSeed = 1;
            StringBuilder endBuilder = null;
            // Enter record only; the completion logic follows the block.
            if (debug) {
                int step;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 10;
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    step = 15;
                }
                int seed;
                int divisor;
                int factor;
                if (step != 0) {
                    seed = ViewUtils.seed();
                    divisor = seed;
                    factor = 3;
                } else {
                    seed = 1;
                    divisor = 1;
                    factor = 1;
                }
                String prefix;
                if (seed * factor % divisor != 0) {
                    prefix = ViewUtils.decode("", 125);
                } else {
                    prefix = "";
                }
                Logger.enter("", builder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(prefix, 4) : prefix).append(hashCode()).toString());
            }

            IconAndBigPicGetWorker owner = IconAndBigPicGetWorker.this;
            String stepText = "";
            int endStep = 14;
            String callbackText;
            String taskPath;
            DownloadTask self;
            int step;
            taskPath = this.path;
            self = this;
            callbackText = "";
            step = 14;
            ImageCallback pendingCallback;
            if (step != 0) {
                // step is 14, so this branch runs: the worker is told first, the callback is
                // captured, and step is reset to 0.
                owner.onTaskDone(self, taskPath);
                pendingCallback = this.callback;
                callbackText = "";
                step = 0;
            } else {
                step += 6;
                pendingCallback = null;
            }
            DownloadTask keyOwner;
            String result;
            result = resultKey;
            step += 5;
            keyOwner = this;
            String key;
            String notificationPath;
            int nextStep;
            // step is now 0 + 5 = 5, so key and notificationPath come from this task's cacheKey
            // and path.
            if (step != 0) {
                key = keyOwner.cacheKey;
                notificationPath = this.path;
                stepText = "";
                nextStep = 0;
            } else {
                nextStep = step + 15;
                key = null;
                notificationPath = null;
            }
            DownloadTask idsOwner;
            boolean cache;
            cache = preferCache;
            nextStep += 3;
            idsOwner = this;
            long[] taskIds;
            PushData info;
            // nextStep is 0 + 3 = 3, so ids and itemInfo also come from this task.
            if (nextStep != 0) {
                taskIds = idsOwner.ids;
                info = this.itemInfo;
            } else {
                taskIds = null;
                info = null;
            }
            // Arguments map to the callback's local, source and notificationId in that order:
            // resultKey, cacheKey, path.
            pendingCallback.onImageReady(result, key, notificationPath, cache, taskIds, info);
            // Clearing the reference after the single call lets the callback and what it captures
            // be released while the task object may still be held.
            this.callback = null;

            // Exit record tagged with this task's hashCode, written after the callback has
            // returned.
            if (debug) {
                if (Integer.parseInt("") == 0) {
                    endBuilder = new StringBuilder();
                    endStep = 2;
                }
                int endDivisor;
                if (endStep != 0) {
                    endSeed = ViewUtils.seed();
                    endDivisor = endSeed;
                } else {
                    endDivisor = 1;
                    endFactor = 1;
                }
                String prefix;
                if (endSeed * endFactor % endDivisor == 0) {
                    prefix = "";
                } else {
                    prefix = ViewUtils.decode("", 34);
                }
                Logger.exit("",
                        endBuilder.append(Integer.parseInt("") == 0 ? ViewUtils.decode(prefix, 247) : prefix).append(hashCode()).toString());
            }
        }

        /**
         * Stores the callback and the cacheKey that doInBackground sends with the request. doWork
         * calls this before registerTask and execute; a second call would replace both.
         */
        public void setCallback(ImageCallback callback, String cacheKey) {
            this.callback = callback;
            this.cacheKey = cacheKey;
        }

    }

}
