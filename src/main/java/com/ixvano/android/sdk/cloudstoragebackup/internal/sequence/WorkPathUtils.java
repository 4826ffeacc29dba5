/*
 * Builds the relative cloud destination paths and the local source path used for work-folder
 * uploads. RestoreSequence also uses the destination paths to find the entry to download.
 * Information types 1 to 5 map to folders "001" to "005". JSON files go under "PARAMETERS" and
 * other files under their type folder.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * ワークフォルダからUploadする際に、送信元／送信先のパスを生成するユーティリティクラスです。
 * フォルダ構造は下記の通りです。
 * <p>
 * 情報種別の番号1～5は、「001」～「005」のフォルダ名に対応する。
 * <p>
 * 退避したJSONファイルは「PARAMETERS」フォルダに、
 * 各種情報ファイルは番号のフォルダにアップロードする。
 */
public class WorkPathUtils {

    private static final String CLOUD_JSON_FOLDER = "PARAMETERS";
    private static final String EXTENSION_JSON = ".json";
    /**
     * Holds only types 1 to 5; any other type is rejected in getInfoTypeName.
     */
    private static final Map<Integer, String> INFO_TYPE_NAME_MAP = new HashMap<>();

    static {
        INFO_TYPE_NAME_MAP.put(1, "001");
        INFO_TYPE_NAME_MAP.put(2, "002");
        INFO_TYPE_NAME_MAP.put(3, "003");
        INFO_TYPE_NAME_MAP.put(4, "004");
        INFO_TYPE_NAME_MAP.put(5, "005");
    }

    /**
     * typeとして指定された番号に対応したフォルダ名を返却します。
     *
     * @param type ワークフォルダ内で使用する番号
     * @return フォルダ名
     */
    private static String getInfoTypeName(int type) {
        // A type outside 1 to 5, such as 0, finds no name and raises IllegalArgumentException,
        // which propagates from every path builder below.
        String name = INFO_TYPE_NAME_MAP.get(type);
        if (name == null) {
            throw new IllegalArgumentException("invalid infoType:" + type);
        }
        return name;
    }

    /**
     * typeを元にファイル名を生成します。
     * ファイル名は下記の通りです。
     * ${番号}.json
     *
     * @param type ワークフォルダ内で使用する番号
     * @return ファイル名
     */
    private static String getJsonFileName(int type) {
        String infoTypeName = getInfoTypeName(type);
        return infoTypeName + EXTENSION_JSON;
    }

    /**
     * 各種情報ファイルのUpload先親ディレクトリパスを生成します。
     * パスは下記の通りです。
     * ${番号}
     *
     * @param type ワークフォルダ内で使用する番号
     * @return 親ディレクトリパス
     */
    public static String getUploadDstFileParent(int type) {
        return getInfoTypeName(type);
    }

    /**
     * 退避したJSONファイルのUpload先ファイルパスを生成します。
     * パスは下記の通りです。
     * {@link #getUploadDstJsonParent()} + /${番号}.json
     */
    public static String getUploadDstJsonPath(int type) {
        // For type 3 this gives "PARAMETERS/003.json" where the separator is "/".
        String jsonFileName = getJsonFileName(type);
        return getUploadDstJsonParent() + File.separator + jsonFileName;
    }

    /**
     * 退避したJSONファイルのUpload元ファイルパスを生成します。
     * パスは下記の通りです。
     * {@link WorkFolder#getBackupPath()} + /${番号}.json
     */
    public static String getUploadSrcJsonPath(int type) {
        String jsonFileName = getJsonFileName(type);
        // Unlike the destination paths, this one is rooted at the local backup folder from
        // WorkFolder.
        return WorkFolder.getBackupPath() + File.separator + jsonFileName;
    }

    /**
     * 各種情報ファイルのUpload先ファイルパスを生成します。
     * パスは下記の通りです。
     * {@link #getUploadDstFileParent(int)}/${元ファイル名}
     */
    public static String getUploadDstFilePath(int type, String srcFilePath) {
        // Keeps only the last name component of srcFilePath, so "/sdcard/a/b.txt" with type 2
        // becomes "002/b.txt".
        File srcFile = new File(srcFilePath);
        String fileName = srcFile.getName();
        return getUploadDstFileParent(type) + File.separator + fileName;
    }


    /**
     * 退避したJSONファイルのUpload先親ディレクトリパスを生成します。
     * パスは下記の通りです。
     * PARAMETERS
     */
    public static String getUploadDstJsonParent() {
        return CLOUD_JSON_FOLDER;
    }
}
