/*
 * Models one push notification and fills itself from the push payload. The main parse(JSONObject,
 * String, Context) copies the title, message, colour, optional large-icon and style fields and
 * card IDs into this object, and writes a base64 icon to disk through decodeSaveIcon. The other
 * parse methods turn a JSON-array string into a list of child PushData objects, one list for the
 * dialog and one for the inbox; parsePictureURL reads only the big-picture URL. Each parser
 * catches JSONException and logs it, so a bad payload leaves the object partly filled rather than
 * throwing. The icon path is checked by isInsideFolder before anything is written, so a manageNo
 * that points outside the icon folder yields no file.
 */
package com.ixvano.android.docomo_market.service;

import android.content.Context;
import android.util.Base64;

import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;
import com.ixvano.android.docomo_market.util.WorkFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PUSH通知データクラス.
 *
 */
public class PushData {

    /** ログ出力用TAG */
    private static final String TAG = "PushData";

    /** アプリID */
    private String mMessageId;
    /** アプリPush種別 */
    private int mApl;
    /** 記事ID */
    private String mArticleId;
    /** 管理番号 */
    private String mManageNo;
    /** 通知種別 */
    private int mNoticeType;
    /** 通知種別2 */
    private int mNoticeType2;
    /** 通知・記事開封アクションボタン種別 */
    private int mActionType = 0;
    /** 通知・記事開封アクションボタン種別2 */
    private int mActionType2 = 0;
    /** メッセージ受信日時 */
    private String mDate;
    /** アイコンパス */
    private String mIconPath;
    /** タイトル */
    private String mTitle;
    /** メッセージ */
    private String mMessage;
    /** 記事開封URL */
    private String mURL;
    /** カードリスト */
    private List<Integer> mCardIdList = new ArrayList<Integer>();
    /** 記事開封日時 */
    private String mOpenDate;
    /** 記事URL(資料共有用) */
    private String mArticleUrl;
    /** サムネイルURL(資料共有用) */
    private String mArticleThumbUrl;
    /** 記事タイトル(資料共有用) */
    private String mArticleTitle;
    /** もっと見る(資料共有用) */
    private String mReadMore;
    /** 通知階層(資料共有用) */
    private int mNoticeLayer;
    /** ダイアログ用データリスト */
    private ArrayList<PushData> mDialogDataArrayList =  null;
    /** バックカラー */
    private String mBackColor;
    /** 大アイコンURL */
    private String mLargeIconUrl;
    /** 大アイコン表示フラグ */
    private int mLargeIconDisp;
    /** ビッグピクチャ画像（通知スタイル） */
    private String mPictureURL;
    /** テキスト通知スタイル */
    private int mNotificationStyle;
    /** 受信ボックス用データリスト */
    private ArrayList<PushData> mInboxDataArrayList =  null;
    /* inboxメッセージ(1件目) */
    private String mInboxMsg;
    /* inboxメッセージ(2件目) */
    private String mInboxMsg2;
    /* inboxメッセージ(3件目) */
    private String mInboxMsg3;
    /* inboxメッセージ(4件目) */
    private String mInboxMsg4;
    /* inboxメッセージ(5件目) */
    private String mInboxMsg5;
    /* inboxメッセージ(6件目) */
    private String mInboxMsg6;
    /* inboxメッセージ(7件目) */
    private String mInboxMsg7;

    /** アイコン拡張子(.jpeg) */
    private static final String ICON_EXTENSION = ".jpeg";

    /** アプリPushフラグ */
    public static final int APL_PUSH_CODE = 1;

    /** アプリPush非フラグ */
    public static final int NOT_APL_PUSH_CODE = 0;

    /**
     * アプリIDの取得.
     *
     * @return アプリID
     */
    public String getMessageId() {
        return mMessageId;
    }

    /**
     * アプリIDの設定.
     *
     * @param mMessageId (プッシュ通知から取得したアプリID)
     */
    public void setMessageId(String mMessageId) {
        this.mMessageId = mMessageId;
    }

    /**
     * アプリPush種別を取得.
     *
     * @return アプリPush種別 アプリPushの場合は1
     */
    public int getApl() {
        // Callers compare this value with APL_PUSH_CODE (1) and NOT_APL_PUSH_CODE (0). No parser
        // in this class sets it, so it stays 0 until setApl is called.
        return mApl;
    }

    /**
     * アプリPush種別を設定
     *
     * @param mApl (プッシュ通知から取得したアプリPush種別)
     */
    public void setApl(int mApl) {
        this.mApl = mApl;
    }

    /**
     * @return 記事ID
     */
    public String getArticleId() {
        return mArticleId;
    }

    /**
     * 記事IDの設定.
     *
     * @param mArticleId (プッシュ通知記事ID)
     */
    public void setArticleId(String mArticleId) {
        this.mArticleId = mArticleId;
    }

    /**
     * 管理番号の取得.
     *
     * @return 管理番号
     */
    public String getManageNo() {
        return mManageNo;
    }

    /**
     * 管理番号の設定.
     *
     * @param manageNo (プッシュ通知から取得した管理番号)
     */
    public void setManageNo(String manageNo) {
        this.mManageNo = manageNo;
    }

    /**
     * 通知種別の取得.
     *
     * @return 通知種別
     */
    public int getNoticeType() {
        return mNoticeType;
    }

    /**
     * 通知種別の設定.
     *
     * @param type (プッシュ通知から取得した種別)
     */
    public void setNoticeType(int type) {
        this.mNoticeType = type;
    }

    /**
     * アクションタイプの取得.
     *
     * @return アクションタイプ
     */
    public int getActionType() {
        return mActionType;
    }

    /**
     * アクションタイプの設定.
     *
     * @param actionType (プッシュ通知から取得したアクションタイプ)
     */
    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }

    /**
     * アクションタイプ2の取得.
     *
     * @return アクションタイプ2
     */
    public int getActionType2() {
        return mActionType2;
    }

    /**
     * アクションタイプ2の設定.
     *
     * @param actionType2 (プッシュ通知から取得したアクションタイプ)
     */
    public void setActionType2(int actionType2) {
        this.mActionType2 = actionType2;
    }

    /**
     * メッセージ受信日時の取得.
     *
     * @return メッセージ受信日時
     */
    public String getDate() {
        return mDate;
    }

    /**
     * メッセージ受信日時の設定.
     *
     * @param date (プッシュ通知から取得した受信日時)
     */
    public void setDate(String date) {
        this.mDate = date;
    }

    /**
     * アイコンパスの取得.
     *
     * @return アイコンパス
     */
    public String getIconPath() {
        return mIconPath;
    }

    /**
     * アイコンパスの設定.
     *
     * @param iconPath (アイコンパス)
     */
    public void setIconPath(String iconPath) {
        this.mIconPath = iconPath;
    }

    /**
     * タイトルの取得.
     *
     * @return タイトル
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * タイトルの設定.
     *
     * @param title (プッシュ通知から取得したタイトル)
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * メッセージの取得.
     *
     * @return メッセージ
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * メッセージの設定.
     *
     * @param message (プッシュ通知から取得したメッセージ)
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * 記事開封URLの取得.
     *
     * @return 記事開封URL
     */
    public String getURL() {
        return mURL;
    }

    /**
     * 開封URLの設定.
     *
     * @param url (プッシュ通知から取得した記事開封URL)
     */
    public void setURL(String url) {
        this.mURL = url;
    }

    /**
     * カードIDリストの取得.
     *
     * @return カードIDリスト
     */
    public List<Integer> getCardIdList() {
        // Returns the stored list itself, not a copy, so adding to or clearing the result changes
        // this object's card IDs.
        return mCardIdList;
    }

    /**
     * カードIDリストの設定.
     *
     * @param cardIdList (プッシュ通知から取得したカードIDリスト)
     */
    public void setCardIdList(List<Integer> cardIdList) {
        // Stores the given reference as is. Passing null makes later addCardIdList calls drop
        // their IDs and only log.
        this.mCardIdList = cardIdList;
    }

    /**
     * カードIDの設定.
     *
     * @param cardId (非同期で取得したカード)
     */
    public void addCardIdList(int cardId) {
        // The list starts out empty, so it is null only after setCardIdList(null). Duplicate IDs
        // are not filtered, so calling parse twice on one object appends the same card IDs again.
        if(mCardIdList != null) {
            mCardIdList.add(cardId);
        } else {
            // The null case drops the ID. It produces output only when debug logging is on.
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "addCardIdList() mCardIdList is null");
            }
        }
    }

    /**
     * 開封日時の取得.
     *
     * @return 開封日時
     */
    public String getOpenDate() {
        return mOpenDate;
    }

    /**
     * 開封日時の設定.
     *
     * @param mOpenDate (プッシュ通知から取得した開封日時)
     */
    public void setOpenDate(String mOpenDate) {
        this.mOpenDate = mOpenDate;
    }

    /**
     * 記事URL(資料共有)の取得.
     *
     * @return 記事URL(資料共有)
     */
    public String getArticleUrl() {
        return mArticleUrl;
    }

    /**
     * 記事URL(資料共有)の設定.
     *
     * @param mArticleUrl (プッシュ通知から取得した記事URL)
     */
    public void setArticleUrl(String mArticleUrl) {
        this.mArticleUrl = mArticleUrl;
    }

    /**
     * サムネイルURL(資料共有)の取得.
     *
     * @return サムネイルURL(資料共有)
     */
    public String getArticleThumbUrl() {
        return mArticleThumbUrl;
    }

    /**
     * サムネイルURL(資料共有)の設定.
     *
     * @param mArticleThumbUrl (プッシュ通知から取得したサムネイルURL)
     */
    public void setArticleThumbUrl(String mArticleThumbUrl) {
        this.mArticleThumbUrl = mArticleThumbUrl;
    }

    /**
     * 記事タイトル(資料共有)の取得.
     *
     * @return 記事タイトル(資料共有)
     */
    public String getArticleTitle() {
        return mArticleTitle;
    }

    /**
     * 記事タイトル(資料共有)の設定.
     *
     * @param mArticleTitle (プッシュ通知から取得しした記事タイトル)
     */
    public void setArticleTitle(String mArticleTitle) {
        this.mArticleTitle = mArticleTitle;
    }

    /**
     * もっと見るの取得.
     *
     * @return もっと見る
     */
    public String getReadMore() {
        return mReadMore;
    }

    /**
     * もっと見るの設定.
     *
     * @param mReadMore (プッシュ通知から取得したもっとみるの内容)
     */
    public void setReadMore(String mReadMore) {
        this.mReadMore = mReadMore;
    }

    /**
     * 通知階層の取得.
     *
     * @return 通知階層
     */
    public int getNoticeLayer() {
        return mNoticeLayer;
    }

    /**
     * 通知階層の設定.
     *
     * @param mNoticeLayer (プッシュ通知から取得した通知階層)
     */
    public void setNoticeLayer(int mNoticeLayer) {
        this.mNoticeLayer = mNoticeLayer;
    }

    /**
     * 通知種別2の取得.
     *
     * @return 通知種別2
     */
    public int getNoticeType2() {
        return mNoticeType2;
    }

    /**
     * 通知種別2の設定.
     *
     * @param noticeType2 (プッシュ通知から取得した種別2)
     */
    public void setNoticeType2(int noticeType2) {
        this.mNoticeType2 = noticeType2;
    }

    /**
     * ダイアログ用のデータ取得。
     *
     * @return ダイアログ用のデータ
     */
    public ArrayList<PushData> getDialogDataList() {
        // Stays null until parse(String) succeeds once. Each later successful call replaces it
        // with a new list.
        return  mDialogDataArrayList;
    }

    /**
     * バックカラーの取得.
     *
     * @return バックカラー
     */
    public String getBackColor() {
        return mBackColor;
    }

    /**
     * バックカラーの設定.
     *
     * @param mBackColor (プッシュ通知から取得したバックカラー)
     */
    public void setBackColor(String mBackColor) {
        this.mBackColor = mBackColor;
    }

    /**
     * 大アイコンURLの取得.
     *
     * @return 大アイコンURL
     */
    public String getLargeIconUrl() {
        return mLargeIconUrl;
    }

    /**
     * 大アイコンURLの設定.
     *
     * @param mLargeIconUrl (プッシュ通知から取得した大アイコンURL)
     */
    public void setLargeIconUrl(String mLargeIconUrl) {
        this.mLargeIconUrl = mLargeIconUrl;
    }

    /**
     * 大アイコン表示フラグの取得.
     *
     * @return 大アイコン表示フラグ
     */
    public int getLargeIconDisp() {
        return mLargeIconDisp;
    }

    /**
     * 大アイコン表示フラグの設定.
     *
     * @param mLargeIconDisp (プッシュ通知から取得した大アイコン表示フラグ)
     */
    public void setLargeIconDisp(int mLargeIconDisp) {
        this.mLargeIconDisp = mLargeIconDisp;
    }

    /**
     * 通知スタイルの取得.
     *
     * @return 通知スタイル
     */
    public int getNotificationStyle() {
        return mNotificationStyle;
    }

    /**
     * 通知スタイルの設定.
     *
     * @param mNotificationStyle (プッシュ通知から取得した通知スタイル)
     */
    public void setNotificationStyle(int mNotificationStyle) {
        this.mNotificationStyle = mNotificationStyle;
    }

    /**
     * ビッグピクチャ画像URLの取得.
     *
     * @return ビッグピクチャ画像URL
     */
    public String getPictureURL() {
        return mPictureURL;
    }

    /**
     * ビッグピクチャ画像URLの設定.
     *
     * @param mPictureURL (プッシュ通知から取得したビッグピクチャ画像URL)
     */
    public void setPictureURL(String mPictureURL) {
        this.mPictureURL = mPictureURL;
    }

    /**
     * 受信ボックス用のデータ取得。
     *
     * @return 受信ボックス用のデータ
     */
    public ArrayList<PushData> getInboxDataArrayList() {
        // Stays null until parseInbox succeeds. Each entry is a separate PushData whose only
        // filled field is the first inbox message.
        return  mInboxDataArrayList;
    }

    /**
     * inboxメッセージ(1件目)の取得.
     *
     * @return inboxメッセージ(1件目)
     */
    public String getInboxMsg() {
        return mInboxMsg;
    }

    /**
     * inboxメッセージ(1件目)の設定.
     *
     * @param mInboxMsg (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg(String mInboxMsg) {
        this.mInboxMsg = mInboxMsg;
    }

    /**
     * inboxメッセージ(2件目)の取得.
     *
     * @return inboxメッセージ(2件目)
     */
    public String getInboxMsg2() {
        return mInboxMsg2;
    }

    /**
     * inboxメッセージ(2件目)の設定.
     *
     * @param mInboxMsg2 (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg2(String mInboxMsg2) {
        this.mInboxMsg2 = mInboxMsg2;
    }

    /**
     * inboxメッセージ(3件目)の取得.
     *
     * @return inboxメッセージ(3件目)
     */
    public String getInboxMsg3() {
        return mInboxMsg3;
    }

    /**
     * inboxメッセージ(3件目)の設定.
     *
     * @param mInboxMsg3 (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg3(String mInboxMsg3) {
        this.mInboxMsg3 = mInboxMsg3;
    }

    /**
     * inboxメッセージ(4件目)の取得.
     *
     * @return inboxメッセージ(4件目)
     */
    public String getInboxMsg4() {
        return mInboxMsg4;
    }

    /**
     * inboxメッセージ(4件目)の設定.
     *
     * @param mInboxMsg4 (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg4(String mInboxMsg4) {
        this.mInboxMsg4 = mInboxMsg4;
    }

    /**
     * inboxメッセージ(5件目)の取得.
     *
     * @return inboxメッセージ(5件目)
     */
    public String getInboxMsg5() {
        return mInboxMsg5;
    }

    /**
     * inboxメッセージ(5件目)の設定.
     *
     * @param mInboxMsg5 (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg5(String mInboxMsg5) {
        this.mInboxMsg5 = mInboxMsg5;
    }

    /**
     * inboxメッセージ(6件目)の取得.
     *
     * @return inboxメッセージ(6件目)
     */
    public String getInboxMsg6() {
        return mInboxMsg6;
    }

    /**
     * inboxメッセージ(6件目)の設定.
     *
     * @param mInboxMsg6 (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg6(String mInboxMsg6) {
        this.mInboxMsg6 = mInboxMsg6;
    }

    /**
     * inboxメッセージ(7件目)の取得.
     *
     * @return inboxメッセージ(7件目)
     */
    public String getInboxMsg7() {
        return mInboxMsg7;
    }

    /**
     * inboxメッセージ(7件目)の設定.
     *
     * @param mInboxMsg7 (プッシュ通知から取得したinboxメッセージの内容)
     */
    public void setInboxMsg7(String mInboxMsg7) {
        this.mInboxMsg7 = mInboxMsg7;
    }

    /**
     * JSONデータからPUSHデータを読取る
     *
     * @param data (プッシュ通知から取得したJSONDATA)
     * @param manageNo (プッシュ通知から取得した管理番号)
     * @param context コンテキスト
     */
    public void parse(JSONObject data, String manageNo, Context context) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parse()");
        }
        try {
            // The management number is set first, so it survives even if a required key below is
            // missing. getString throws JSONException for an absent key, which skips every later
            // step and lands in the outer catch.
            setManageNo(manageNo);
            // title, msg and backColor are required: if any one is absent, nothing after it is
            // read. Message ID, article ID, notice types, dates and the share fields are never
            // filled here; only their setters fill them.
            setTitle(data.getString("title"));
            setMessage(data.getString("msg"));
            setBackColor(data.getString("backColor"));
            //大アイコン
            if(!data.isNull("iconUrl")) {
                setLargeIconUrl(data.getString("iconUrl"));
            }
            if(!data.isNull("iconDisp")) {
                // -1 marks a value that is present but not numeric. For example, "iconDisp":"2"
                // stores 2, while "iconDisp":"x" stores -1 instead of failing the whole parse.
                int tmp = -1;
                try{
                    tmp = Integer.parseInt(data.getString("iconDisp"));
                } catch (NumberFormatException e) { }
                setLargeIconDisp(tmp);
            }
            // Same pattern as iconDisp: a non-numeric style string becomes -1, and an absent key
            // leaves the previous value (0 for a fresh object).
            if(!data.isNull("style")) {
                int tmp = -1;
                try{
                    tmp = Integer.parseInt(data.getString("style"));
                } catch (NumberFormatException e) { }
                setNotificationStyle(tmp);
            }
            // The bigpicture value is itself a string holding a JSON array. Only the first
            // element's pictureUrl is read, matching parsePictureURL.
            if(!data.isNull("bigpicture")) {
                String temp = data.getString("bigpicture");
                try {
                    // This inner try keeps a malformed or empty bigpicture array from stopping the
                    // rest of parse. For example, "[]" makes getJSONObject(0) throw, the error is
                    // logged, and parsing continues with icon and cardList.
                    JSONArray array = new JSONArray(temp);
                    JSONObject hashMap = array.getJSONObject(0);
                    // optString returns an empty string when the first object has no pictureUrl.
                    // The picture URL is then set to "" rather than left null.
                    temp = hashMap.optString("pictureUrl");
                    DcmLog.debug(TAG, "bigPictureUrl " + temp);
                    setPictureURL(temp);
                } catch (JSONException e) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.error(TAG, "JSONException.");
                        e.printStackTrace();
                    }
                }
            }
            // The decoded icon is saved as <icon folder>/<manageNo>/<manageNo>.jpeg. The icon path
            // becomes null when decodeSaveIcon rejects manageNo or the write fails. This step
            // needs the manageNo argument, which setManageNo has already stored.
            if (!data.isNull("icon")) {
                setIconPath(decodeSaveIcon(data.getString("icon"), manageNo, context));
            }
            // cardList is required. If it is absent, getJSONArray throws, the outer catch logs it,
            // and no card IDs are added.
            JSONArray array = data.getJSONArray("cardList");
            for(int i = 0;i < array.length();i++) {
                // Each element is expected to be an object with an integer "id". For
                // [{"id":5},{"id":9}], the IDs 5 and 9 are appended in array order.
                JSONObject obj = (JSONObject)array.get(i);
                // If one element lacks "id", getInt throws and the loop stops. IDs added before
                // that element stay in the list.
                addCardIdList(obj.getInt("id"));
            }
        } catch (JSONException e) {
            // Logged only when debug logging is on. Whatever fields were set before the failing
            // key stay set.
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage());
            }
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parse()");
        }
    }


    /**
     * ダイアログ用のJSONデータを読み出しPushdataに格納する。
     *
     * @param data (ダイアログ用のデータ)
     */
    public void parse(String data) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parse()");
        }
        try {
            // The list is created only after the string parses as a JSON array. An invalid string
            // therefore keeps the previous dialog list, or null.
            JSONArray array = new JSONArray(data);
            // Each call starts a fresh list, so entries from an earlier call never mix with the
            // new ones.
            mDialogDataArrayList = new ArrayList<PushData>();
            for (int i = 0; i < array.length(); i++) {
                PushData pushData = new PushData();
                JSONObject hashMap = array.optJSONObject(i);
                // Each array element becomes one child PushData. msg goes to the article title,
                // image to the thumbnail URL and url to the article URL; a missing key gives an
                // empty string via optString.
                String cardTitle = hashMap.optString("msg");
                String thumbUrl = hashMap.optString("image");
                String shareUrl = hashMap.optString("url");
                pushData.setArticleTitle(cardTitle);
                pushData.setArticleThumbUrl(thumbUrl);
                pushData.setArticleUrl(shareUrl);
                mDialogDataArrayList.add(pushData);
            }
        } catch (JSONException e) {
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage());
            }
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parse()");
        }
    }

    /**
     * ビッグピクチャURLをJSONデータを読み出しPushdataに格納する。
     * @param picJson (ビッグピクチャURLのデータ)
     */
    public void parsePictureURL (String picJson) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parsePictureURL()");
        }
        try {
            // Accepts the same shape as the bigpicture field in parse: a JSON array whose first
            // object carries pictureUrl.
            JSONArray array = new JSONArray(picJson);
            // An empty array throws here. The catch logs it and the current picture URL stays
            // unchanged.
            JSONObject hashMap = array.getJSONObject(0);
            // Assigns the field directly rather than through setPictureURL. A first object without
            // pictureUrl sets it to "".
            mPictureURL = hashMap.optString("pictureUrl");
            DcmLog.debug(TAG, "bigPictureUrl " + mPictureURL);
        } catch (JSONException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, "JSONException.");
                e.printStackTrace();
            }
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parsePictureURL()");
        }
    }

    /**
     * 受信ボックス用のJSONデータを読み出しPushdataに格納する。
     *
     * @param data (受信ボックス用のデータ)
     */
    public void parseInbox(String data) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseInbox()");
        }
        try {
            // As in parse(String), the list is replaced only once the string parses, so malformed
            // input keeps the old inbox list.
            JSONArray array = new JSONArray(data);
            mInboxDataArrayList = new ArrayList<PushData>();
            for (int i = 0; i < array.length(); i++) {
                PushData pushData = new PushData();
                JSONObject hashMap = array.optJSONObject(i);
                // Only inboxmsg is read from each element, and it goes into the child's first
                // inbox slot. Inbox slots 2 to 7 are never filled by any parser here.
                String inboxMsg = hashMap.optString("inboxmsg");
                pushData.setInboxMsg(inboxMsg);
                mInboxDataArrayList.add(pushData);
            }
        } catch (JSONException e) {
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage());
            }
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseInbox()");
        }
    }

    /**
     * アイコンをbase64からデコードして保存する.
     *
     * @param base64Text  base64Text
     * @param manageNo 管理番号
     * @param context コンテキスト
     * @return 保存先アイコンのファイルパス
     */
    private String decodeSaveIcon(String base64Text, String manageNo,
            Context context) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "decodeSaveIcon()");
        }
        FileOutputStream outputStream = null;
        String iconFilePath = null;
        File file = null;

        // Base64.DEFAULT accepts standard base64 with line breaks. Malformed input throws
        // IllegalArgumentException, which is neither a JSONException nor an IOException, so it
        // passes out of this method and out of parse.
        byte[] iconImage = Base64.decode(base64Text, Base64.DEFAULT);

        // The icon folder is one subfolder per management number, for example manageNo "123" gives
        // <icon folder>/123, and the file becomes <icon folder>/123/123.jpeg.
        String iconFolder = WorkFolder.getIconPath(context)
                + File.separator + manageNo;
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "decodeSaveIcon() iconFolder: " + iconFolder);
        }

        file = new File(iconFolder);
        // The base folder is recomputed from WorkFolder so both checks below compare against the
        // same root.
        File iconBase = new File(WorkFolder.getIconPath(context));
        // Both the subfolder and the final file must resolve inside the icon folder. A manageNo
        // such as "../x" resolves above it, so the method returns null before any folder is
        // created or bytes are written.
        if (!isInsideFolder(iconBase, file)
                || !isInsideFolder(iconBase, new File(iconFolder + File.separator
                        + manageNo + ICON_EXTENSION))) {
            DcmLog.error(TAG, "decodeSaveIcon() invalid manageNo.");
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "decodeSaveIcon() return: null");
            }
            return null;
        }
        // A failure of mkdirs is only logged. The FileOutputStream below then throws
        // FileNotFoundException, and that catch returns null.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                DcmLog.error(TAG, "decodeSaveIcon() mkdirs error.");
            }
        }

        try {
            // The path is assigned before opening the stream, so every failure branch must reset
            // it to null. Each of them does.
            iconFilePath = iconFolder + File.separator
                    + manageNo + ICON_EXTENSION;
            // FileOutputStream truncates an existing file, so a second notification with the same
            // manageNo overwrites the earlier icon.
            outputStream = new FileOutputStream(iconFilePath);
            outputStream.write(iconImage);
        } catch (FileNotFoundException e) {
            DcmLog.error(TAG, "decodeSaveIcon() " + e.getMessage());
            iconFilePath = null;
            // On a write failure the stream is closed and the whole per-manageNo folder is passed
            // to Utility.deleteFile, so a half-written icon is not left behind. The deletion runs
            // whether or not the close succeeds.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                DcmLog.debug(TAG, "decodeSaveIcon() Write error. delete path:"
                        + file.getAbsolutePath());
                Utility.deleteFile(file);
            } catch (IOException e1) {
                DcmLog.error(TAG, "decodeSaveIcon() " + e1.getMessage());
                DcmLog.debug(TAG, "decodeSaveIcon() Write error. delete path:"
                        + file.getAbsolutePath());
                Utility.deleteFile(file);
            }
        } catch (IOException e) {
            DcmLog.error(TAG, "decodeSaveIcon() " + e.getMessage());
            iconFilePath = null;
            // Same recovery as the FileNotFoundException branch: close the stream, then hand the
            // folder to Utility.deleteFile.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                DcmLog.debug(TAG, "decodeSaveIcon() Write error. delete path:"
                        + file.getAbsolutePath());
                Utility.deleteFile(file);
            } catch (IOException e1) {
                DcmLog.error(TAG, "decodeSaveIcon() " + e1.getMessage());
                DcmLog.debug(TAG, "decodeSaveIcon() Write error. delete path:"
                        + file.getAbsolutePath());
                Utility.deleteFile(file);
            }
        } finally {
            // This close also runs after the catch blocks have already closed the stream. A second
            // close on a FileOutputStream has no effect.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                DcmLog.error(TAG, "decodeSaveIcon() " + e.getMessage());
                // Even after a successful write, an error while closing makes the method return
                // null and removes the folder, so callers never get a path to a file that may be
                // incomplete.
                iconFilePath = null;
                DcmLog.debug(TAG, "decodeSaveIcon() Write error. delete path:"
                        + file.getAbsolutePath());
                Utility.deleteFile(file);
            }
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "decodeSaveIcon() return: " + iconFilePath);
        }
        // The result is null when the path check fails or any write or close step fails; otherwise
        // it is the full path of the .jpeg file.
        return iconFilePath;
    }

    /**
     * 指定パスがフォルダ配下にあるかを判定する.
     *
     * @param base フォルダ
     * @param target 判定対象パス
     * @return フォルダ配下の場合true
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so the prefix test
            // below compares real locations rather than the raw strings.
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling with the same prefix from passing. For
            // example, base "/data/icon" becomes "/data/icon/", so "/data/icon2/a" is not treated
            // as inside.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // Without the appended separator, the base folder itself would also count as its own
            // child. With it, only paths strictly below the base folder return true.
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            DcmLog.error(TAG, "isInsideFolder() " + e.getMessage());
            // If a canonical path cannot be resolved, the target is treated as outside, so
            // decodeSaveIcon rejects it and returns null.
            return false;
        }
    }
}
