/*
 * Builds the folder paths where the app keeps downloaded media, one static method per kind of
 * content, each under the app's internal files directory. Every method joins context.getFilesDir()
 * with a fixed subfolder name from the constants below. The only shared state is those constants,
 * so the methods can be called in any order. They only build strings; none creates or checks the
 * folder.
 */
package com.ixvano.android.docomo_market.util;

import android.content.Context;

import java.io.File;

public class WorkFolder {
    private static final String TAG = "WorkFolder";
    /**
     * Each name is a single path segment appended to the files directory, so renaming one changes
     * the path that every caller of the matching getter receives.
     */
    private static final String ICON_FOLDER = "icon";
    private static final String THUMBNAIL_FOLDER = "thumbnail";
    private static final String DIALOG_THUMBNAIL_FOLDER = "dialog_thumbnail";
    private static final String MOVIE_FOLDER = "movie";
    private static final String DIALOG_PERMISSION_BUTTON_THUMBNAIL_FOLDER =
            "dialog_permission_button_thumbnail";
    private static final String LARGE_ICON_AND_BIG_PICTURE_FOLDER = "large_icon_and_big_picture";

    /**
     * アイコン画像の保存先のパスを取得するメソッド.
     *
     * @param context コンテキスト
     * @return フォルダー（ アイコン用 ）のパス
     */
    public static String getIconPath(final Context context) {
        // The guard skips the enter and exit log calls entirely when debug logging is off,
        // including the string concatenation for the exit message.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getIconPath()");
        }

        // With File.separator being "/" on Android and a files directory F, this yields F +
        // "/icon". There is no trailing separator, so callers must add one before a file name.
        final String path = context.getFilesDir().getPath() + File.separator + ICON_FOLDER;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getIconPath() return: " + path);
        }

        return path;
    }

    /**
     * サムネイルの保存先のパスを取得するメソッド.
     *
     * @param context コンテキスト
     * @return フォルダー（ サムネイル用 ）のパス
     */
    public static String getThumbnailPath(final Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getThumbnailPath()");
        }

        // Same construction as the icon path, only the segment differs: F + "/thumbnail".
        final String path = context.getFilesDir().getPath() + File.separator + THUMBNAIL_FOLDER;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getThumbnailPath() return: " + path);
        }

        return path;
    }

    /**
     * ダイアログ用サムネイル画像保存先のパスを取得するメソッド.
     *
     * @param context コンテキスト
     * @return フォルダーのパス
     */
    public static String getDialogThumbnailFolder(final Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getDialogThumbnailFolder()");
        }

        // Kept separate from the thumbnail folder, so dialog images and list thumbnails with the
        // same file name do not overwrite each other.
        final String path =
                context.getFilesDir().getPath() + File.separator + DIALOG_THUMBNAIL_FOLDER;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getDialogThumbnailFolder() return: " + path);
        }

        return path;
    }

    /**
     * 動画ファイルの保存パスを取得するメソッド.
     *
     * @param context コンテキスト
     * @return 動画ファイルの保存パス
     */
    public static String getMoviePath(final Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getMoviePath()");
        }

        // Movies go to F + "/movie"; the result is the folder, not a file path.
        final String path = context.getFilesDir().getPath() + File.separator + MOVIE_FOLDER;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getMoviePath() return: " + path);
        }

        return path;
    }

    /**
     * ダイアログの許可ボタン用サムネイル画像保存先のパスを取得するメソッド.
     *
     * @param context コンテキスト
     * @return フォルダーのパス
     */
    public static String getDialogPermissionButtonThumbnailFolder(final Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getDialogPermissionButtonThumbnailFolder()");
        }

        // The segment is long but still a single level, giving F +
        // "/dialog_permission_button_thumbnail".
        final String path = context.getFilesDir().getPath()
                + File.separator + DIALOG_PERMISSION_BUTTON_THUMBNAIL_FOLDER;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getDialogPermissionButtonThumbnailFolder() return: " + path);
        }

        return path;
    }

    /**
     * ラージアイコンとBigPictureの画像保存先のパスを取得するメソッド.
     *
     * @param context コンテキスト
     * @return フォルダーのパス
     */
    public static String getLargeIconAndBigPictureFolder(final Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getLargeIconAndBigPictureFolder()");
        }

        // One folder holds both large icons and big pictures, so their file names must not
        // collide.
        final String path =
                context.getFilesDir().getPath()
                            + File.separator + LARGE_ICON_AND_BIG_PICTURE_FOLDER;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getLargeIconAndBigPictureFolder() return: " + path);
        }

        return path;
    }
}
