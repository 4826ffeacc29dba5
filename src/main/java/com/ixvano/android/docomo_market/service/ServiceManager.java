/*
 * Single per-application access point for the local card database, the work folders, stored
 * settings, the push library and the server. The local-data methods serialize every StorageEntity
 * call on mStorageLock, because the UI and download tasks share one helper. The server methods
 * build a POST connector on the base URL plus an endpoint name, run it, and parse the JSON reply.
 * They then store what they need and return the connector's result code, sometimes replaced by -6
 * or -4 after checking the reply. Download methods save files under the work folders and record
 * the resulting paths per card.
 */
package com.ixvano.android.docomo_market.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;
import com.ixvano.android.docomo_market.util.WorkFolder;
import com.ixvano.android.library.aplbasepush.AplPushPermission;
import com.ixvano.android.library.aplbasepush.AplPushToken;
import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリ共通のサービス管理クラス（シングルトン）.<br>
 * DB（StorageEntity）、サーバー通信（HttpConnector）、作業フォルダ（WorkFolder）、
 * 設定値（Configure）、プッシュライブラリへのアクセスをまとめる。
 * <p>
 * The server is reached through one base URL: the system property {@code dmenu.server.url} when
 * it is set, otherwise the string resource {@code server_base_url}. Every server member returns
 * the HttpConnector code (Const.RET_*): 0 OK, 1 cancelled, -1 service stopped, -3 user unknown,
 * -4 pre-card info not found, -5 request error, -6 server error, -7 parameter error, -8 connect
 * error, -9 timeout, -10/-11/-12 network state.
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";

    /** サーバーURLを上書きするシステムプロパティ名 */
    private static final String PROPERTY_SERVER_URL = "dmenu.server.url";

    /** 登録トークン通知 (A01_01_IF01) */
    private static final String ENDPOINT_REG_REGISTRATION_TOKEN = "regRegistrationToken";
    /** 設定変更通知 (A03_01_IF01) */
    private static final String ENDPOINT_SETTING_NOTIFY = "settingNotify";
    /** 設定取得 (A03_01_IF02) */
    private static final String ENDPOINT_SETTING_GET = "settingGet";
    /** 事前カード情報取得 (A02_01_IF01) */
    private static final String ENDPOINT_CARD_GET = "cardGet";
    /** 利用ログ送信 (A04_01_IF01) */
    private static final String ENDPOINT_ANL_REPORT = "anlReport";

    /** カード種別：トップ（カード画面） */
    private static final int CARD_INFO_TYPE_TOP = 0;
    /** カード種別：後で見る */
    private static final int CARD_INFO_TYPE_FAVORITE = 1;
    /** カード種別：アーカイブ */
    private static final int CARD_INFO_TYPE_ARCHIVE = 2;

    /** Push date format stored in push_data.date (see CardsFragment). */
    private static final String DATE_FORMAT_PUSH_DATE = "yyyyMMddHHmm";

    /** File extension taken over from a resource URL, e.g. ".mp4". */
    private static final Pattern URL_EXTENSION = Pattern.compile("(\\.[A-Za-z0-9]{1,5})$");

    /**
     * The same key names the user id in the registration request and in its response.
     */
    private static final String JSON_KEY_USER_ID = Const.JSON_KEY_REGISTRATION_ID_NOTIFY_USER_ID;

    /**
     * Replaced whenever getInstance is called with a different application context.
     */
    private static ServiceManager sInstance = null;

    /** アプリケーションコンテキスト */
    private final Context mContext;

    /** DBアクセス */
    private final StorageEntity mStorage;

    /**
     * Every public StorageEntity method opens and closes the one shared helper, so calls from the
     * UI thread and from download tasks are made one at a time.
     */
    private final Object mStorageLock = new Object();

    /** 起動中の天井メッセージサービス */
    private CeilingMessageService mCeilingMessageService = null;

    /** 起動中の包括ブラウザ要求通知ワーカー */
    private WithBrwWorker mWithBrwService = null;

    /** 起動中の天井メッセージワーカー */
    private CeilingMessageWorker mCeilingMessageWorker = null;

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト
     */
    private ServiceManager(Context context) {
        mContext = context;
        mStorage = new StorageEntity(context);
    }

    /**
     * インスタンスを取得する.
     *
     * @param context コンテキスト（アプリケーションコンテキストを保持する）
     * @return ServiceManagerインスタンス
     */
    public static synchronized ServiceManager getInstance(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getInstance()");
        }
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // One application context per process; a new one (a fresh test application) gets a new
        // instance instead of one bound to the old files and database.
        if (sInstance == null || sInstance.mContext != appContext) {
            // The comparison is by identity, so only the exact same context object reuses the
            // existing instance.
            sInstance = new ServiceManager(appContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getInstance()");
        }
        return sInstance;
    }

    //----------------------------------------------------
    // ローカルデータ
    //----------------------------------------------------

    /**
     * カード情報リストを取得する.
     *
     * @param type 0:トップ（有効期限内、固定位置カード＋通常カード、最大カード数まで）
     *             1:後で見る 2:アーカイブ
     * @return カード情報リスト
     */
    public List<CardData> getCardDataInfo(int type) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardDataInfo() type: " + type);
        }
        List<CardData> result;
        // Each branch runs under the lock. This matters most for the top list, which also writes
        // display positions back.
        synchronized (mStorageLock) {
            switch (type) {
                case CARD_INFO_TYPE_TOP:
                    result = getTopCardList();
                    break;
                case CARD_INFO_TYPE_FAVORITE:
                    result = mStorage.getCardListLaterState(mContext);
                    break;
                case CARD_INFO_TYPE_ARCHIVE:
                    result = mStorage.getCardListAllPushDateDesc(mContext);
                    break;
                default:
                    DcmLog.error(TAG, "getCardDataInfo() invalid type: " + type);
                    // An unknown type yields an empty list rather than null, so callers can
                    // iterate over it unchecked.
                    result = new ArrayList<CardData>();
                    break;
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardDataInfo() return length: " + result.size());
        }
        return result;
    }

    /**
     * トップ画面のカードリストを組み立てる（mStorageLock保持中に呼ぶ）.<br>
     * A fixed card takes its fix_pos slot (0-based); a fixed card whose slot is out of range or
     * already taken is left out. The remaining slots are filled with the other cards, newest push
     * first. The result is capped at Configure.getMaxCard, and its order is stored as the display
     * position of each card (reported as disp_pos).
     */
    private List<CardData> getTopCardList() {
        // The early return also keeps a negative maximum from reaching the array allocation below,
        // which would throw.
        int maxCard = Configure.getMaxCard(mContext);
        List<CardData> result = new ArrayList<CardData>();
        if (maxCard <= 0) {
            return result;
        }

        Calendar expired = Calendar.getInstance();
        // The cutoff is now minus the expiry hours. For example, with an expiry of 24 it is the
        // same minute on the previous day, formatted like push_data.date, and is passed to both
        // card queries.
        expired.add(Calendar.HOUR_OF_DAY, -Configure.getCardExpired(mContext));
        String expiredDateStr = Utility.convDate2Str(expired.getTime(), DATE_FORMAT_PUSH_DATE);

        List<CardData> fixList = mStorage.getCardListFixPosNotNull(expiredDateStr, mContext);
        List<CardData> freeList = mStorage.getCardListFixPosNull(expiredDateStr, mContext);

        // One entry per display slot, filled with fixed cards first and then with free cards.
        CardData[] slots = new CardData[maxCard];
        // A card linked to several pushes comes back once per push; it is shown once.
        Set<Integer> usedIds = new HashSet<Integer>();
        for (CardData card : fixList) {
            Integer pos = card.getFixCardPosition();
            // A card already placed is skipped before its position is checked, so a repeat of it
            // is not logged as left out.
            if (usedIds.contains(card.getCardId())) {
                continue;
            }
            // For example, with maxCard 3, fixed cards A at position 1, B at position 1 and C at
            // position 5 give A in slot 1. B is dropped because the slot is taken, and C is
            // dropped because it is out of range.
            if (pos == null || pos < 0 || pos >= maxCard || slots[pos] != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "getTopCardList() fixed card left out. id: "
                            + card.getCardId() + ", fix_pos: " + pos);
                }
                continue;
            }
            slots[pos] = card;
            usedIds.add(card.getCardId());
        }

        // freeIndex carries over from slot to slot, so each free card is considered at most once.
        // usedIds.add returns false for a card that is already shown. For example, free cards [D,
        // D, E] around a fixed A in slot 1 give [D, A, E].
        int freeIndex = 0;
        for (int i = 0; i < maxCard; i++) {
            if (slots[i] != null) {
                continue;
            }
            while (freeIndex < freeList.size()) {
                CardData card = freeList.get(freeIndex++);
                if (usedIds.add(card.getCardId())) {
                    slots[i] = card;
                    break;
                }
            }
        }

        List<Integer> dispPos = new ArrayList<Integer>();
        for (CardData card : slots) {
            if (card != null) {
                // Positions are compacted, not taken from slot indexes. For example, slots [D,
                // null, E] give D position 0 and E position 1.
                card.setCardDispPosition(result.size());
                dispPos.add(card.getCardId());
                result.add(card);
            }
        }
        if (!dispPos.isEmpty()) {
            // Card ids are stored in display order, and only when at least one card is shown.
            mStorage.setCardDispPos(dispPos, mContext);
        }
        return result;
    }

    /**
     * 後で見る状態を設定する.
     *
     * @param cardId カードID
     * @param date 後で見る登録日時（nullの場合は解除）
     * @return 更新件数（0:失敗）
     */
    public int setFavoriteState(int cardId, String date) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setFavoriteState() cardId: " + cardId + ", date: " + date);
        }
        int result;
        synchronized (mStorageLock) {
            // Done under the lock like every other storage call. A result of 0 means no row was
            // changed.
            result = mStorage.setFavoriteFlag(cardId, date, mContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setFavoriteState() return: " + result);
        }
        return result;
    }

    /**
     * カード表示フラグを設定する.
     *
     * @param cardId カードID
     * @return 更新件数（0:失敗）
     */
    public int setCardOperationDisplayFlag(int cardId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationDisplayFlag() cardId: " + cardId);
        }
        int result;
        synchronized (mStorageLock) {
            result = mStorage.setCardOperationDisplayFlag(cardId, mContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationDisplayFlag() return: " + result);
        }
        return result;
    }

    /**
     * カードタップフラグを設定する.
     *
     * @param cardId カードID
     * @return 更新件数（0:失敗）
     */
    public int setCardOperationTapFlag(int cardId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationTapFlag() cardId: " + cardId);
        }
        int result;
        synchronized (mStorageLock) {
            result = mStorage.setCardOperationTapFlag(cardId, mContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationTapFlag() return: " + result);
        }
        return result;
    }

    /**
     * カード動画再生フラグを設定する.
     *
     * @param cardId カードID
     * @return 更新件数（0:失敗）
     */
    public int setCardOperationPlayFlag(int cardId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationPlayFlag() cardId: " + cardId);
        }
        int result;
        synchronized (mStorageLock) {
            result = mStorage.setCardOperationPlayFlag(cardId, mContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationPlayFlag() return: " + result);
        }
        return result;
    }

    /**
     * カード後で見る操作フラグを設定する.
     *
     * @param cardId カードID
     * @return 更新件数（0:失敗）
     */
    public int setCardOperationFavoriteFlag(int cardId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationFavoriteFlag() cardId: " + cardId);
        }
        int result;
        synchronized (mStorageLock) {
            result = mStorage.setCardOperationFavoriteFlag(cardId, mContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationFavoriteFlag() return: " + result);
        }
        return result;
    }

    /**
     * 後で見るカード数を取得する.
     *
     * @return 後で見るカード数
     */
    public int getFavoriteCount() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getFavoriteCount()");
        }
        int result;
        synchronized (mStorageLock) {
            result = mStorage.getFavoriteCount(mContext);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getFavoriteCount() return: " + result);
        }
        return result;
    }

    /**
     * 管理番号に紐づく全カードが表示済みか判定する.<br>
     * A card counts as shown through its permanent display flag, which the report does not clear.
     *
     * @param manageNo 管理番号
     * @return 全カード表示済みの場合true（紐づくカードがない場合もtrue）
     */
    public boolean isAllCardRead(String manageNo) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isAllCardRead() manageNo: " + manageNo);
        }
        // A null number returns false, while a number that has no cards returns true because the
        // loop never runs.
        if (manageNo == null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "isAllCardRead() manageNo is null. return: false");
            }
            return false;
        }
        List<CardData> cardList;
        synchronized (mStorageLock) {
            cardList = mStorage.getCardDataAsManageNo(manageNo, mContext);
        }
        boolean result = true;
        // One card with neither flag on is enough to return false. For example, with two cards
        // where only the first has its display flag on, the result is false.
        for (CardData card : cardList) {
            if (card.getDisplayFlag() != Const.CARD_OPERATION_DISPLAY_FLAG_ON
                    && card.getDisplayPermanentFlag() != Const.CARD_OPERATION_DISPLAY_FLAG_ON) {
                result = false;
                break;
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isAllCardRead() return: " + result);
        }
        return result;
    }

    /**
     * 管理番号から通知種別コードを取得する.<br>
     * The type is the part of the number before the first '-', e.g. "user-123" gives 4.
     *
     * @param manageNo 管理番号
     * @return 1:common 2:morning 3:subject 4:user -1:不明
     */
    public int getManageType(String manageNo) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getManageType() manageNo: " + manageNo);
        }
        int result = Const.MANAGE_TYPE_CODE_INVALID;
        if (!TextUtils.isEmpty(manageNo)) {
            // Only the text before the first '-' is compared, or the whole string when there is
            // none. For example, "a-b-c" is compared as "a", and an unmatched prefix leaves the
            // invalid code, -1.
            int index = manageNo.indexOf('-');
            String prefix = (index >= 0) ? manageNo.substring(0, index) : manageNo;
            if (Const.MANAGE_TYPE_COMMON.equals(prefix)) {
                result = Const.MANAGE_TYPE_CODE_COMMON;
            } else if (Const.MANAGE_TYPE_MORNING.equals(prefix)) {
                result = Const.MANAGE_TYPE_CODE_MORNING;
            } else if (Const.MANAGE_TYPE_SUBJECT.equals(prefix)) {
                result = Const.MANAGE_TYPE_CODE_SUBJECT;
            } else if (Const.MANAGE_TYPE_USER.equals(prefix)) {
                result = Const.MANAGE_TYPE_CODE_USER;
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getManageType() return: " + result);
        }
        return result;
    }

    /**
     * 管理番号のアイコンを削除する（アイコンフォルダ/管理番号/）.
     *
     * @param manageNo 管理番号
     */
    public void deleteIcon(String manageNo) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteIcon() manageNo: " + manageNo);
        }
        // An empty number is skipped. Otherwise new File(iconBase, "") would name the icon base
        // folder itself, and every icon would be deleted.
        if (!TextUtils.isEmpty(manageNo)) {
            File iconBase = new File(WorkFolder.getIconPath(mContext));
            File iconFolder = new File(iconBase, manageNo);
            // A missing folder is not treated as an error; only a failed delete is logged.
            if (iconFolder.exists() && !Utility.deleteFile(iconFolder)) {
                DcmLog.error(TAG, "deleteIcon() delete failed.");
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteIcon()");
        }
    }

    /**
     * アプリデータを全て削除する.<br>
     * DB、作業フォルダ、設定値（デフォルトSharedPreferences）、保存済み登録トークンを削除する。
     *
     * @return 全て削除できた場合true
     */
    public boolean deleteAllAppData() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteAllAppData()");
        }
        boolean result = true;

        // The RuntimeException is caught so that the folders, settings and token are still cleared
        // when the database delete fails.
        synchronized (mStorageLock) {
            try {
                mStorage.deleteAllDb(mContext);
                mStorage.deletePushDialogData(mContext);
            } catch (RuntimeException e) {
                DcmLog.error(TAG, "deleteAllAppData() database delete failed.", e);
                result = false;
            }
        }

        String[] folders = {
                WorkFolder.getIconPath(mContext),
                WorkFolder.getThumbnailPath(mContext),
                WorkFolder.getDialogThumbnailFolder(mContext),
                WorkFolder.getMoviePath(mContext),
                WorkFolder.getDialogPermissionButtonThumbnailFolder(mContext),
                WorkFolder.getLargeIconAndBigPictureFolder(mContext),
        };
        // Every folder is tried even after an earlier one fails. The result is false if any of
        // them could not be deleted.
        for (String folder : folders) {
            File file = new File(folder);
            if (file.exists() && !Utility.deleteFile(file)) {
                DcmLog.error(TAG, "deleteAllAppData() folder delete failed: " + folder);
                result = false;
            }
        }

        // Clearing settings and the token does not affect the returned result.
        Configure.clearPreference(mContext);
        // The token the app stored in the push library's preferences; a later start registers
        // again (Utility.isFcmRegistrationNeeded).
        PreferenceHelper.newInstance(mContext).putString(Const.KEY_REGISTRATION_TOKEN, null);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteAllAppData() return: " + result);
        }
        return result;
    }

    /**
     * 起動中の天井メッセージサービスを取得する.
     *
     * @return 天井メッセージサービス（未起動の場合null）
     */
    public CeilingMessageService getCeilingMessageService() {
        return mCeilingMessageService;
    }

    /**
     * 起動中の天井メッセージサービスを設定する.
     *
     * @param service 天井メッセージサービス（終了時null）
     */
    public void setCeilingMessageService(CeilingMessageService service) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.trace(TAG, "setCeilingMessageService() " + service);
        }
        mCeilingMessageService = service;
    }

    /**
     * 起動中の天井メッセージワーカーを設定する.
     *
     * @param worker 天井メッセージワーカー（終了時null）
     */
    public void setCeilingMessageWorker(CeilingMessageWorker worker) {
        mCeilingMessageWorker = worker;
    }

    /**
     * 起動中の包括ブラウザ要求通知ワーカーを取得する.
     *
     * @return 包括ブラウザ要求通知ワーカー（未起動の場合null）
     */
    public WithBrwWorker getWithBrwService() {
        return mWithBrwService;
    }

    /**
     * 起動中の包括ブラウザ要求通知ワーカーを設定する.
     *
     * @param service 包括ブラウザ要求通知ワーカー（終了時null）
     */
    public void setWithBrwService(WithBrwWorker service) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.trace(TAG, "setWithBrwService() " + service);
        }
        mWithBrwService = service;
    }

    //----------------------------------------------------
    // プッシュライブラリ
    //----------------------------------------------------

    /**
     * 登録トークンを取得し保存する.<br>
     * The token comes from the push library and is stored under KEY_REGISTRATION_TOKEN in the
     * library's preferences.
     *
     * @param task 実行中タスク（null可）
     * @return 0:成功 1:キャンセル -13:トークン取得失敗
     */
    public int startFcmRegistrationTokenRequest(AsyncTask<Void, Void, Void> task) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startFcmRegistrationTokenRequest()");
        }
        int result;
        // A task that is already cancelled returns RET_CANCEL without asking the push library for
        // a token.
        if (task != null && task.isCancelled()) {
            result = Const.RET_CANCEL;
        } else {
            String token = AplPushToken.getToken(mContext);
            // An empty token returns -13 and leaves any previously stored token unchanged.
            if (TextUtils.isEmpty(token)) {
                DcmLog.error(TAG, "startFcmRegistrationTokenRequest() no token.");
                result = Const.RET_FCM_REGISTRATION_ERROR;
            } else {
                // Stored for startFcmRegistrationTokenNotification, which reads it back from the
                // same preferences.
                PreferenceHelper.newInstance(mContext).putString(Const.KEY_REGISTRATION_TOKEN, token);
                result = Const.RET_OK;
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startFcmRegistrationTokenRequest() return: " + result);
        }
        return result;
    }

    /**
     * プッシュ種別毎の受信許可をプッシュライブラリに登録する.<br>
     * 成功時は "&lt;n&gt;STATUS" と "&lt;n&gt;UPDATE_DATE" を保存し、失敗時は失敗情報を保存する。
     *
     * @param context コンテキスト
     * @param category 1:common 2:morning 3:subject 4:user
     * @param allow true:許可 false:拒否
     * @param mode 失敗時の保存モード（0:失敗日時も保存 1:状態のみ）
     */
    public void registerPermission(Context context, int category, boolean allow, int mode) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "registerPermission() category: " + category + ", allow: " + allow
                    + ", mode: " + mode);
        }
        // A null context falls back to the application context.
        Context ctx = (context != null) ? context : mContext;
        // The category number, as text, both selects the library type and prefixes the preference
        // keys. For example, category 2 writes "2" + PERMISSION_KEY_STATUS.
        String key = Integer.toString(category);
        String responseCode = AplPushPermission.register(ctx, Utility.convertIntToType(key), allow);
        // No response code from the library is reported as a server error.
        int result = (responseCode == null)
                ? Const.RET_SERVER_ERROR : Utility.convertAplErrorCode(responseCode);
        if (result == Const.RET_OK) {
            Configure.setPermissionResponseStatus(ctx, key + Const.PERMISSION_KEY_STATUS,
                    Const.PERMISSION_RESPONSE_SUCCESS);
            // Stored as epoch milliseconds at the moment of success.
            Configure.setPermissionUpdateDate(ctx, key + Const.PERMISSION_KEY_UPDATE_DATE,
                    System.currentTimeMillis());
        } else {
            DcmLog.error(TAG, "registerPermission() failed. category: " + category
                    + ", code: " + responseCode);
            // The mode decides what Utility.setFailureInfo stores for this key.
            Utility.setFailureInfo(ctx, key, mode);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "registerPermission() result: " + result);
        }
    }

    //----------------------------------------------------
    // サーバー通信
    //----------------------------------------------------

    /**
     * 登録トークンをサーバーに通知する（regRegistrationToken）.<br>
     * On success the returned userId is stored and the device is marked as registered.
     *
     * @param task 実行中タスク（null可）
     * @param testFlag テストフラグ
     * @param settingData 設定値
     * @return HttpConnectorの戻り値（トークン未取得の場合-13）
     */
    public int startFcmRegistrationTokenNotification(AsyncTask<Void, Void, Void> task,
            int testFlag, SettingData settingData) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startFcmRegistrationTokenNotification() testFlag: " + testFlag);
        }
        int result;
        // The token must already have been stored by startFcmRegistrationTokenRequest; otherwise
        // this returns -13 without contacting the server.
        String token = PreferenceHelper.newInstance(mContext)
                .getString(Const.KEY_REGISTRATION_TOKEN, null);
        // The connector stays null only on the no-token path. That path never reaches
        // parseResponse, because its result is not RET_OK.
        HttpConnector connector = null;
        if (TextUtils.isEmpty(token)) {
            DcmLog.error(TAG, "startFcmRegistrationTokenNotification() no token.");
            result = Const.RET_FCM_REGISTRATION_ERROR;
        } else {
            connector = createPostConnector(task, ENDPOINT_REG_REGISTRATION_TOKEN);
            connector.setJsonRequestBodyForRegRegistrationToken(
                    Configure.getUserId(mContext), token, testFlag, settingData);
            result = connector.executePost();
        }

        if (result == Const.RET_OK) {
            JSONObject response = parseResponse(connector);
            // isNull is checked first because org.json's optString turns a JSON null into the text
            // "null", which would then be stored as a user id.
            String userId = (response == null || response.isNull(JSON_KEY_USER_ID))
                    ? null : response.optString(JSON_KEY_USER_ID, null);
            // A missing or empty id in the reply keeps the user id stored earlier.
            if (!TextUtils.isEmpty(userId)) {
                Configure.setUserId(mContext, userId);
            }
            // Success needs a user id, either new or kept from before. Without one, the call is
            // downgraded to -6 and the device is not marked as registered.
            if (TextUtils.isEmpty(Configure.getUserId(mContext))) {
                // Registered, but no user id was given or kept: nothing can be sent later.
                DcmLog.error(TAG, "startFcmRegistrationTokenNotification() no userId.");
                result = Const.RET_SERVER_ERROR;
            } else {
                Configure.setFcmRegistered(mContext, true);
                // 登録したバージョン (FcmRegisterIntentService.checkVersionUp が比べる)
                Configure.setCurrentApplicationVersion(mContext);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startFcmRegistrationTokenNotification() return: " + result);
        }
        return result;
    }

    /**
     * 設定変更をサーバーに通知する（settingNotify）.
     *
     * @param task 実行中タスク（null可）
     * @param settingData 設定値
     * @return HttpConnectorの戻り値
     */
    public int startSettingsChangeNotification(AsyncTask<Void, Void, Void> task,
            SettingData settingData) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startSettingsChangeNotification()");
        }
        int result;
        HttpConnector connector = createPostConnector(task, ENDPOINT_SETTING_NOTIFY);
        // Sent with the stored user id as it is, even if it is empty.
        connector.setJsonRequestBodyForSettingNotify(Configure.getUserId(mContext), settingData);
        result = connector.executePost();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startSettingsChangeNotification() return: " + result);
        }
        return result;
    }

    /**
     * サーバーから設定値を取得する（settingGet）.<br>
     * maxCard, expired and deleteList are stored as the temporary values
     * (Configure.setMaxCardTemp, setCardExpiredTemp, setForceDeleteCardTemp). A deleteList array
     * is stored comma-separated.
     *
     * @param task 実行中タスク（null可）
     * @return HttpConnectorの戻り値（応答内容が不正な場合-6）
     */
    public int startSettingGet(AsyncTask<Void, Void, Void> task) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startSettingGet()");
        }
        int result;
        HttpConnector connector = createPostConnector(task, ENDPOINT_SETTING_GET);
        connector.setJsonRequestBodyForSettingGet(Configure.getUserId(mContext));
        result = connector.executePost();

        // The body is read only when the request itself succeeded.
        if (result == Const.RET_OK) {
            JSONObject response = parseResponse(connector);
            try {
                if (response == null) {
                    throw new JSONException("no response body");
                }
                // isNull covers both a missing key and a JSON null. A value that getInt cannot
                // turn into a number throws and makes the result -6.
                Integer maxCard = response.isNull(Const.JSON_KEY_GET_SETTING_MAX_CARD)
                        ? null : response.getInt(Const.JSON_KEY_GET_SETTING_MAX_CARD);
                Integer expired = response.isNull(Const.JSON_KEY_GET_SETTING_EXPIRED)
                        ? null : response.getInt(Const.JSON_KEY_GET_SETTING_EXPIRED);
                // A missing or null list gives FORCE_DELETE_CARD_TEMP_DEFAULT, and an array is
                // joined into one string.
                String deleteList = toCommaSeparated(
                        response.opt(Const.JSON_KEY_GET_SETTING_DELETE_LIST));

                // All three values are parsed before anything is written, so a malformed reply
                // stores none of them. A null value keeps the temporary value stored before.
                if (maxCard != null) {
                    Configure.setMaxCardTemp(mContext, maxCard);
                }
                if (expired != null) {
                    Configure.setCardExpiredTemp(mContext, expired);
                }
                // Always written on a valid reply, even when it is only the default.
                Configure.setForceDeleteCardTemp(mContext, deleteList);
            } catch (JSONException e) {
                DcmLog.error(TAG, "startSettingGet() invalid response: " + e.getMessage());
                result = Const.RET_SERVER_ERROR;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startSettingGet() return: " + result);
        }
        return result;
    }

    /**
     * プッシュの事前カード情報を取得し保存する（cardGet）.<br>
     * The push row (push_data) must already exist for manageNo; the response's push fields and
     * cards are stored with StorageEntity.savePreCardInfo.
     *
     * @param task 実行中タスク（null可）
     * @param manageNo 管理番号
     * @return HttpConnectorの戻り値（カードがない場合-4、保存できない場合-6）
     */
    public int startCardGet(AsyncTask<Void, Void, Void> task, String manageNo) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startCardGet() manageNo: " + manageNo);
        }
        int result;
        HttpConnector connector = createPostConnector(task, ENDPOINT_CARD_GET);
        connector.setJsonRequestBodyForCardGet(Configure.getUserId(mContext), manageNo);
        result = connector.executePost();

        if (result == Const.RET_OK) {
            JSONObject response = parseResponse(connector);
            if (response == null) {
                result = Const.RET_SERVER_ERROR;
            } else {
                PushData pushData = new PushData();
                // The management number is passed in so the parsed push is tied to the row stored
                // on receipt.
                pushData.parse(response, manageNo, mContext);
                List<CardData> cardDataList = new CardData().parse(response);
                // Both the card list and the push's card ids must be non-empty. Otherwise the
                // result is -4, and APLPushReceiver then shows no notification.
                if (cardDataList.isEmpty() || pushData.getCardIdList().isEmpty()) {
                    DcmLog.error(TAG, "startCardGet() no card.");
                    result = Const.RET_PRE_CARD_INFO_NOT_FOUND;
                } else {
                    boolean saved;
                    // Saving runs under the lock, because top-list building may read the same
                    // tables at the same time.
                    synchronized (mStorageLock) {
                        saved = mStorage.savePreCardInfo(pushData, pushData.getCardIdList(),
                                cardDataList, mContext);
                    }
                    if (!saved) {
                        DcmLog.error(TAG, "startCardGet() savePreCardInfo failed.");
                        result = Const.RET_SERVER_ERROR;
                    }
                }
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startCardGet() return: " + result);
        }
        return result;
    }

    /**
     * 利用ログをサーバーに送信する（anlReport）.<br>
     * Operated cards and opened pushes are first moved into the report tables (today as report
     * date); report rows made on more than Const.MAX_REPORT_COUNT days are pruned, oldest first.
     * The rows are grouped by date (newest Const.MAX_REPORT_COUNT dates) and sent. On success the
     * report tables are emptied and today is stored as the last report send date; with nothing to
     * report, nothing is sent and 0 is returned.
     *
     * @param task 実行中タスク（null可）
     * @return HttpConnectorの戻り値
     */
    public int startAnalysisReport(AsyncTask<Void, Void, Void> task) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startAnalysisReport()");
        }
        // Used both as the report date of the rows moved below and as the last send date.
        String today = Utility.getNowDate(Const.DATE_NOW_DATE);
        List<AnalysisReportData> reportList;

        // The moving, pruning and reading phase runs as one locked block, so no other storage call
        // can interleave with it.
        synchronized (mStorageLock) {
            List<CardOperationData> operatedList = mStorage.getOperatedCardList(mContext);
            // A failed save is only logged, and the report continues with whatever rows are
            // already stored.
            if (!operatedList.isEmpty()
                    && !mStorage.saveCardOperationList(operatedList, today, mContext)) {
                DcmLog.error(TAG, "startAnalysisReport() saveCardOperationList failed.");
            }
            List<OpenPushData> openedList = mStorage.getOpenedPushList(mContext);
            if (!openedList.isEmpty()
                    && mStorage.insertReportPushList(openedList, mContext)
                            == StorageEntity.SQL_RESULT_INSERT_FAILED) {
                DcmLog.error(TAG, "startAnalysisReport() insertReportPushList failed.");
            }

            // The first size − MAX_REPORT_COUNT dates are deleted. For example, nine dates with a
            // limit of 7 remove the first two, which are the oldest when storage returns them
            // oldest first.
            List<String> cardOpMakeDates = mStorage.getReportCardOpDistinctMakeDate(mContext);
            if (cardOpMakeDates.size() > Const.MAX_REPORT_COUNT) {
                // The subList view is copied into its own list before being handed to storage.
                mStorage.deleteReportCardOpAsMakeDate(new ArrayList<String>(cardOpMakeDates.subList(
                        0, cardOpMakeDates.size() - Const.MAX_REPORT_COUNT)), mContext);
            }
            List<String> pushMakeDates = mStorage.getReportPushDistinctMakeDate(mContext);
            if (pushMakeDates.size() > Const.MAX_REPORT_COUNT) {
                mStorage.deleteReportPushAsMakeDate(new ArrayList<String>(pushMakeDates.subList(
                        0, pushMakeDates.size() - Const.MAX_REPORT_COUNT)), mContext);
            }

            // Built from the pruned tables, still inside the lock.
            reportList = buildReportList(
                    mStorage.getAnalysisReportCardOperationList(mContext),
                    mStorage.getAnalysisReportOpenPushList(mContext));
        }

        int result;
        // With nothing to report, no request is made, but today is still recorded as the send
        // date.
        if (reportList.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "startAnalysisReport() nothing to report.");
            }
            Configure.setLastReportSendDate(mContext, today);
            result = Const.RET_OK;
        } else {
            HttpConnector connector = createPostConnector(task, ENDPOINT_ANL_REPORT);
            connector.setJsonRequestBodyForAnlReport(Configure.getUserId(mContext), reportList);
            result = connector.executePost();
            // On failure the report rows are kept for the next attempt, and the send date is not
            // updated.
            if (result == Const.RET_OK) {
                synchronized (mStorageLock) {
                    // Every report row is deleted, including any date the list builder left out
                    // because of its limit.
                    mStorage.deleteAllReport(mContext);
                }
                Configure.setLastReportSendDate(mContext, today);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startAnalysisReport() return: " + result);
        }
        return result;
    }

    /**
     * 利用ログを日付毎にまとめる（新しい日付順、最大Const.MAX_REPORT_COUNT日分）.
     */
    private List<AnalysisReportData> buildReportList(List<CardOperationData> cardOpList,
            List<OpenPushData> openPushList) {
        // A reverse-ordered map puts the newest date first, for date strings whose text order
        // matches their time order.
        TreeMap<String, AnalysisReportData> byDate =
                new TreeMap<String, AnalysisReportData>(Collections.<String>reverseOrder());
        for (CardOperationData cardOp : cardOpList) {
            // Rows with no date are not reported, and an open-push row also needs a management
            // number.
            if (cardOp.getReportDate() != null) {
                getReportData(byDate, cardOp.getReportDate()).addCardList(cardOp);
            }
        }
        for (OpenPushData openPush : openPushList) {
            if (openPush.getOpenDate() != null && openPush.getManageNo() != null) {
                getReportData(byDate, openPush.getOpenDate()).addManageNoList(openPush.getManageNo());
            }
        }
        List<AnalysisReportData> reportList = new ArrayList<AnalysisReportData>();
        for (Map.Entry<String, AnalysisReportData> entry : byDate.entrySet()) {
            // The two tables are pruned separately, so their combined dates can exceed the limit.
            // Only the newest MAX_REPORT_COUNT dates are sent.
            if (reportList.size() >= Const.MAX_REPORT_COUNT) {
                break;
            }
            reportList.add(entry.getValue());
        }
        return reportList;
    }

    /**
     * Returns the entry for a date, creating and registering it on first use, so rows from both
     * tables with the same date share one entry.
     */
    private static AnalysisReportData getReportData(Map<String, AnalysisReportData> byDate,
            String date) {
        AnalysisReportData data = byDate.get(date);
        if (data == null) {
            data = new AnalysisReportData();
            data.setDate(date);
            byDate.put(date, data);
        }
        return data;
    }

    /**
     * カードのリソース（サムネイル／動画）を取得する.<br>
     * The file is saved as &lt;cardId&gt;[.ext] in the thumbnail or movie folder, and its path is
     * stored for the card.
     *
     * @param task 実行中タスク（null可）
     * @param url リソースURL
     * @param type 0:サムネイル 1:動画
     * @param cardId カードID
     * @return 保存したファイルのパス（失敗時null）
     */
    public String startGetCardResource(AsyncTask<Void, Void, Void> task, String url, int type,
            int cardId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startGetCardResource() url: " + url + ", type: " + type
                    + ", cardId: " + cardId);
        }
        String folder;
        // Any other type logs an error and returns null without downloading.
        if (type == Const.GET_CARD_RESOURCE_TYPE_THUMBNAIL) {
            folder = WorkFolder.getThumbnailPath(mContext);
        } else if (type == Const.GET_CARD_RESOURCE_TYPE_MOVIE) {
            folder = WorkFolder.getMoviePath(mContext);
        } else {
            DcmLog.error(TAG, "startGetCardResource() invalid type: " + type);
            folder = null;
        }

        String path = null;
        if (folder != null) {
            // For example, card 42 with a URL path ending "clip.mp4" is saved as "42.mp4", and a
            // URL without an extension gives "42".
            path = download(task, url, folder, Integer.toString(cardId) + getExtension(url));
        }
        if (path != null) {
            int updated;
            synchronized (mStorageLock) {
                if (type == Const.GET_CARD_RESOURCE_TYPE_THUMBNAIL) {
                    updated = mStorage.setThumbnailPath(cardId, path, mContext);
                } else {
                    updated = mStorage.setMoviePath(cardId, path, mContext);
                }
            }
            // The downloaded file is kept and its path returned even if the card row could not be
            // updated.
            if (updated == StorageEntity.SQL_RESULT_UPDATE_FAILED) {
                DcmLog.error(TAG, "startGetCardResource() path not stored. cardId: " + cardId);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startGetCardResource() return: " + path);
        }
        return path;
    }

    /**
     * 通知用の画像（ラージアイコン／ビッグピクチャ）を取得する.<br>
     * The file is saved as &lt;manageNo&gt;_&lt;type&gt; in the large icon and big picture folder.
     *
     * @param task 実行中タスク（null可）
     * @param url 画像URL
     * @param manageNo 管理番号
     * @param type 画像種別（"ICON_TYPE" / "PICTURE_TYPE"）
     * @return 保存したファイルのパス（失敗時null）
     */
    public String startGetImgResource(AsyncTask<Void, Void, Void> task, String url,
            String manageNo, String type) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startGetImgResource() url: " + url + ", manageNo: " + manageNo
                    + ", type: " + type);
        }
        String path = null;
        // Both parts of the file name are required; without them nothing is downloaded.
        if (TextUtils.isEmpty(manageNo) || TextUtils.isEmpty(type)) {
            DcmLog.error(TAG, "startGetImgResource() manageNo or type is empty.");
        } else {
            // For example, manageNo "x-1" and type "ICON_TYPE" give "x-1_ICON_TYPE", with no
            // extension.
            path = download(task, url, WorkFolder.getLargeIconAndBigPictureFolder(mContext),
                    manageNo + "_" + type);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startGetImgResource() return: " + path);
        }
        return path;
    }

    //----------------------------------------------------
    // 内部処理
    //----------------------------------------------------

    /**
     * ファイルをGETで取得し保存する.
     *
     * @return 保存したファイルのパス（失敗時null）
     */
    private String download(AsyncTask<Void, Void, Void> task, String url, String folder,
            String fileName) {
        File folderFile = new File(folder);
        File file = new File(folderFile, fileName);
        // mkdirs returns false when the folder already exists, so only a folder that still is not
        // a directory counts as a failure.
        if (!folderFile.mkdirs() && !folderFile.isDirectory()) {
            DcmLog.error(TAG, "download() mkdirs failed: " + folder);
            return null;
        }

        HttpConnector connector = new HttpConnector(task, mContext);
        connector.setUrl(url);
        int ret = connector.executeGet(folder, fileName);
        // Success needs both RET_OK and a regular file at the expected path.
        if (ret == Const.RET_OK && file.isFile()) {
            return file.getPath();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.trace(TAG, "download() failed. ret: " + ret);
        }
        // A cancelled copy leaves a partial file.
        if (file.isFile() && !file.delete()) {
            DcmLog.error(TAG, "download() partial file not deleted: " + file.getPath());
        }
        return null;
    }

    /**
     * エンドポイント用のPOSTコネクタを作成する.
     *
     * @return HttpConnector
     */
    private HttpConnector createPostConnector(AsyncTask<Void, Void, Void> task, String endpoint) {
        // getServerBaseUrl always ends with "/", so the endpoint name is appended without adding a
        // separator.
        String url = getServerBaseUrl() + endpoint;
        HttpConnector connector = new HttpConnector(task, mContext);
        connector.setUrl(url);
        return connector;
    }

    /**
     * サーバーのベースURLを取得する（末尾は"/"）.
     */
    private String getServerBaseUrl() {
        // A non-empty system property takes precedence over the string resource.
        String base = System.getProperty(PROPERTY_SERVER_URL);
        if (TextUtils.isEmpty(base)) {
            base = mContext.getString(R.string.server_base_url);
        }
        // A null base becomes "", so the URL turns into "/" plus the endpoint.
        if (base == null) {
            base = "";
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    /**
     * 応答ボディをJSONとして取得する.
     *
     * @return JSONObject（取得できない場合null）
     */
    private static JSONObject parseResponse(HttpConnector connector) {
        // A missing body yields null, which the callers treat as -6.
        if (connector.getResponseBody() == null) {
            return null;
        }
        try {
            return new JSONObject(connector.getResponseBody());
        } catch (JSONException e) {
            DcmLog.error(TAG, "parseResponse() " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON値をカンマ区切り文字列にする（配列は要素を連結、null/未設定は空文字）.
     */
    private static String toCommaSeparated(Object value) throws JSONException {
        // Both a Java null and JSONObject.NULL give the default value.
        if (value == null || value == JSONObject.NULL) {
            return Const.FORCE_DELETE_CARD_TEMP_DEFAULT;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<String> list = new ArrayList<String>();
            // Null elements are skipped, and numbers are read as text. For example, [3, null, "7"]
            // gives the items "3" and "7".
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    list.add(array.getString(i));
                }
            }
            return Utility.stringListToCommaSeparatedStr(list);
        }
        // Any other value, such as a single number 5, becomes its text "5".
        return String.valueOf(value);
    }

    /**
     * URLのパス末尾の拡張子を取得する（なければ空文字）.
     */
    private static String getExtension(String url) {
        try {
            // Only the path is matched, so a query string is ignored. For example,
            // ".../clip.mp4?x=1" still gives ".mp4".
            String path = new URL(url).getPath();
            Matcher matcher = URL_EXTENSION.matcher(path);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (MalformedURLException e) {
            // A malformed URL gives an empty extension, so the file is saved under the card id
            // alone.
            DcmLog.error(TAG, "getExtension() " + e.getMessage());
        }
        return "";
    }
}
