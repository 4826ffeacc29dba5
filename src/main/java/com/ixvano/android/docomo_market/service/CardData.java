/*
 * Holds one display card: the values read from server JSON (id, type, positions, up to two link
 * destinations, media URLs, aspect) plus runtime state such as local paths, flags, request and
 * playback state and a loaded thumbnail bitmap. parse walks the cardList array of a JSON object,
 * picks one of six type-specific parsers by each entry's type field, and collects the resulting
 * cards. When Utility.isRakurakuDeivce() is true, it keeps only cards whose url1 query marks them
 * for that device. Each type parser builds a fresh CardData and returns null if a required key is
 * missing, so a bad entry drops only that card.
 */
package com.ixvano.android.docomo_market.service;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardData {
    private int mCardId;                    // カードID
    /**
     * Kept in step with mCardId by both ID setters, so either form can be read after either setter
     * has run.
     */
    private String mCardIdStr;              // カードIDの文字列表現
    private int mCardType;                  // カード種別
    /**
     * Boxed so that null can mean no fixed slot; the parsers set it only when fix_pos is present
     * and not JSON null.
     */
    private Integer mCardFixPosition = null;  // 固定枠表示位置
    /**
     * Null unless setCardDispPosition is called; parse never fills it.
     */
    private Integer mCardDispPosition = null; // ランダム枠表示位置
    private String mDest1;                  // 誘導先1タイトル
    private String mText1;                  // 誘導先1テキスト
    private String mUrl1;                   // 誘導先1URL
    private String mSiteTime1;              // 誘導先1時間
    private String mDest2;                  // 誘導先2タイトル
    private String mText2;                  // 誘導先2テキスト
    private String mUrl2;                   // 誘導先2URL
    private String mSiteTime2;              // 誘導先2時間
    private String mThumbnailUrl;           // サムネイルURL
    private String mMovieUrl;               // ムービーURL
    private String mThumbnailPath;          // サムネイルローカルパス
    private String mMoviePath;              // ムービーローカルパス
    /**
     * Read from aspect only for types 2, 4, 5 and 6; the text types 1 and 3 leave it at 0.
     */
    private int mAspect;                    // カードのアスペクト比
    private int mCornerId;                  // コーナーID
    private String mFavoriteDate;           // お気に入り登録日
    private int mDisplayFlag;               // 表示フラグ
    private int mDisplayPermanentFlag;      // 永久表示フラグ
    private int mTapFlag;                   // TAPフラグ
    private int mFavoriteFlag;              // お気に入りフラグ
    private int mPlayFlag;                  // 動画再生フラグ
    private String mPushDate;               // プッシュ受信日時
    /**
     * These runtime fields are never read from JSON; parse leaves them at the defaults given here.
     */
    private boolean mThumbnailRequestedState = false; // サムネイル要求状態
    private boolean mMovieRequestedState = false;     // ムービー要求状態
    private boolean mAnimationState = false;          // アニメーション状態
    /**
     * Starts at 0 and changes only through setSeekPoint.
     */
    private int mSeekPoint = 0;             // ビデオ再生シークポイント
    private boolean mPauseFlag = false;     // ビデオポーズフラグ
    /**
     * Stays null until a bitmap is set; nothing in this class loads it.
     */
    private Bitmap mThumbnailBitmap = null; // サムネイル画像
    /**
     * Both accessors of this flag log entry and exit when debug logging is on, unlike the other
     * accessors.
     */
    private boolean mIsPlaybackTarget = false;  // 再生対象判定

    private static final String TAG = "CardData";

    /**
     * カードIDを返す。
     * @return カードID
     */
    public int getCardId(){
        return mCardId;
    }

    /**
     * カードIDの文字列表現を返す。
     * @return カードID
     */
    public String getCardIdStr(){
        return mCardIdStr;
    }

    /**
     * カード種別を返す。
     * @return カードの種別
     */
    public int getCardType(){
        return mCardType;
    }

    /**
     * 固定枠カード表示位置を返す。
     * @return 固定枠カード位置ID
     */
    public Integer getFixCardPosition(){
        // Null when the card has no fixed position, so callers must check before unboxing, since
        // unboxing null throws NullPointerException.
        return mCardFixPosition;
    }

    /**
     * ランダム枠カード表示位置を返す。
     * @return ランダム枠カード位置ID
     */
    public Integer getDispCardPosition() { return mCardDispPosition;}

    /**
     * 誘導先1タイトルを返す。
     * @return 誘導先1タイトル
     */
    public String getDest1(){
        return mDest1;
    }

    /**
     * 誘導先1テキストを返す。
     * @return 誘導先1テキスト
     */
    public String getText1(){
        return mText1;
    }

    /**
     * 誘導先1 URLを返す。
     * @return 誘導先1 URL
     */
    public String getUrl1(){
        // parse also uses url1 to decide whether a card is kept when Utility.isRakurakuDeivce() is
        // true.
        return mUrl1;
    }

    /**
     * 誘導先1時間を返す。
     * @return 誘導先1時間
     */
    public String getSiteTime1(){
        return mSiteTime1;
    }

    /**
     * 誘導先2タイトルを返す。
     * @return 誘導先2タイトル
     */
    public String getDest2(){
        return mDest2;
    }

    /**
     * 誘導先2テキストを返す。
     * @return 誘導先2テキスト
     */
    public String getText2(){
        return mText2;
    }

    /**
     * 誘導先2 URLを返す。
     * @return 誘導先2 URL
     */
    public String getUrl2(){
        // Set only for type 3 cards and null for the others.
        return mUrl2;
    }

    /**
     * 誘導先2時間を返す。
     * @return 誘導先2時間
     */
    public String getSiteTime2(){
        return mSiteTime2;
    }

    /**
     * サムネイルURLを返す。
     * @return サムネイルURL
     */
    public String getThumbnailUrl(){
        // Null for the text types 1 and 3.
        return mThumbnailUrl;
    }

    /**
     * 動画URLを返す。
     * @return 動画URL
     */
    public String getMovieUrl(){
        // Set only for the video types 4 and 6.
        return mMovieUrl;
    }

    /**
     * ローカル サムネイルパスを返す。
     * @return ローカル サムネイルパス
     */
    public String getThumbnailPath() { return mThumbnailPath; }

    /**
     * ローカル 動画パスを返す。
     * @return ローカル 動画パス
     */
    public String getMoviePath(){
        // Never set by parse, so it is null until setMoviePath is called.
        return mMoviePath;
    }

    /**
     * アスペクト比を返す。
     * @return アスペクト比
     */
    public int getAspect(){
        return mAspect;
    }

    /**
     * コーナーIDを返す。
     * @return コーナーID
     */
    public int getCornerId(){
        return mCornerId;
    }

    /**
     * お気に入り登録日を返す。
     * @return お気に入り登録日
     */
    public String getFavoriteDate() {
        return mFavoriteDate;
    }

    /**
     * 表示フラグを返す。
     * @return 表示フラグ
     */
    public int getDisplayFlag(){
        return mDisplayFlag;
    }

    /**
     * 永久表示フラグを返す。
     * @return 永久表示フラグ
     */
    public int getDisplayPermanentFlag(){
        return mDisplayPermanentFlag;
    }

    /**
     * TAPフラグを返す。
     * @return TAPフラグ
     */
    public int getTapFlag(){
        return mTapFlag;
    }

    /**
     * お気に入りフラグを返す。
     * @return お気に入りフラグ
     */
    public int getFavoriteFlag(){
        return mFavoriteFlag;
    }

    /**
     * 再生フラグを返す。
     * @return 再生フラグ
     */
    public int getPlayFlag(){
        return mPlayFlag;
    }

    /**
     * プッシュ受信日時を返す。
     * @return プッシュ受信日時
     */
    public String getPushDate(){
        return mPushDate;
    }

    /**
     * サムネイル要求状態を返す。
     * @return サムネイル要求状態
     */
    public boolean isThumbnailRequestedState(){
        return mThumbnailRequestedState;
    }

    /**
     * ムービー要求状態を返す。
     * @return ムービー要求状態
     */
    public boolean isMovieRequestedState(){
        return mMovieRequestedState;
    }

    /**
     * アニメーション状態を返す。
     * @return アニメーション状態
     */
    public boolean isAnimationState(){
        return mAnimationState;
    }

    /**
     * ビデオ再生シークポイントを返す。
     * @return ビデオシークポイント
     */
    public int getSeekPoint(){
        return mSeekPoint;
    }

    /**
     * サムネイルビットマップを返す。
     * @return サムネイルビットマップ
     */
    public Bitmap getThumbnailBitmap(){
        return mThumbnailBitmap;
    }

    /**
     * ビデオポーズフラグを返す。
     * @return ビデオポーズフラグ
     */
    public boolean isPauseFlag(){
        return mPauseFlag;
    }

    /**
     * カードIDを設定する。
     * @param   cardId カードID
     */
    public void setCardId(int cardId){
        // Also refreshes the string form, so 42 gives "42".
        mCardId = cardId;
        mCardIdStr = String.valueOf(cardId);
    }

    /**
     * カードIDを設定する。
     * @param   cardId カードID
     */
    public void setCardIdStr(String cardId){
        // The string is stored before it is parsed. For example, "007" gives id 7 while the string
        // stays "007". A non-numeric or null string makes Integer.parseInt throw
        // NumberFormatException after the string has already been replaced.
        mCardIdStr = cardId;
        mCardId = Integer.parseInt(cardId);
    }

    /**
     * カード種別を設定する。
     * @param   cardType カード種別
     */
    public void setCardType(int cardType){
        mCardType = cardType;
    }

    /**
     * カード位置を設定する。
     * @param   cardFixPosition カード位置
     */
    public void setCardFixPosition(Integer cardFixPosition){
        // Pass null to mark the card as having no fixed slot.
        mCardFixPosition = cardFixPosition;
    }

    /**
     * カード位置を設定する。
     * @param   cardDispPosition カード位置
     */
    public void setCardDispPosition(Integer cardDispPosition){
        mCardDispPosition = cardDispPosition;
    }

    /**
     * 誘導先1タイトルを設定する。
     * @param   dest 誘導先1タイトル
     */
    public void setDest1(String dest){
        mDest1 = dest;
    }

    /**
     * 誘導先1テキストを設定する。
     * @param   text 誘導先1テキスト
     */
    public void setText1(String text){
        mText1 = text;
    }

    /**
     * 誘導先1 URLを設定する。
     * @param   Url 誘導先1URL
     */
    public void setUrl1(String Url){
        mUrl1 = Url;
    }

    /**
     * 誘導先1時間を設定する。
     * @param   siteTime 誘導先1時間
     */
    public void setSiteTime1(String siteTime){
        mSiteTime1 = siteTime;
    }

    /**
     * 誘導先2タイトルを設定する。
     * @param   dest 誘導先2タイトル
     */
    public void setDest2(String dest){
        mDest2 = dest;
    }

    /**
     * 誘導先2テキストを設定する。
     * @param   text 誘導先2テキスト
     */
    public void setText2(String text){
        mText2 = text;
    }

    /**
     * 誘導先2 URLを設定する。
     * @param   Url 誘導先2URL
     */
    public void setUrl2(String Url){
        mUrl2 = Url;
    }

    /**
     * 誘導先2時間を設定する。
     * @param   siteTime 誘導先2時間
     */
    public void setSiteTime2(String siteTime){
        mSiteTime2 = siteTime;
    }

    /**
     * サムネイルURLを設定する。
     * @param   tn サムネイルURL
     */
    public void setThumbnailUrl(String tn){
        mThumbnailUrl = tn;
    }

    /**
     * ムービーURLを設定する。
     * @param   m ムービーURL
     */
    public void setMovieUrl(String m){
        mMovieUrl = m;
    }

    /**
     * ローカルサムネイルパスを設定する。
     * @param   tp ローカルサムネイルパス
     */
    public void setThumbnailPath(String tp) { mThumbnailPath = tp; }

    /**
     * ローカルムービーパスを設定する。
     * @param   mp ローカルムービーパス
     */
    public void setMoviePath(String mp){
        mMoviePath = mp;
    }

    /**
     * アスペクト比を設定する。
     * @param   aspect アスペクト比
     */
    public void setAspect(int aspect){
        mAspect = aspect;
    }

    /**
     * コーナーIDを設定する。
     * @param   cornerId コーナーID
     */
    public void setCornerId(int cornerId){
        mCornerId = cornerId;
    }

    /**
     * お気に入り登録日を設定する。
     * @param favoriteDate お気に入り登録日
     */
    public void setFavoriteDate(String favoriteDate){
        mFavoriteDate = favoriteDate;
    }

    /**
     * 表示フラグを設定する。
     * @param   displayFlag 表示フラグ
     */
    public void setDisplayFlag(int displayFlag){
        mDisplayFlag = displayFlag;
    }

    /**
     * 永久表示フラグを設定する。
     * @param   displayPermanentFlag 永久表示フラグ
     */
    public void setDisplayPermanentFlag(int displayPermanentFlag){
        mDisplayPermanentFlag = displayPermanentFlag;
    }

    /**
     * TAPフラグを設定する。
     * @param   tapFlag TAPフラグ
     */
    public void setTapFlag(int tapFlag){
        mTapFlag = tapFlag;
    }

    /**
     * お気に入りフラグを設定する。
     * @param   favoriteFlag お気に入りフラグ
     */
    public void setFavoriteFlag(int favoriteFlag){
        mFavoriteFlag = favoriteFlag;
    }

    /**
     * 再生フラグを設定する。
     * @param   playFlag 再生フラグ
     */
    public void setPlayFlag(int playFlag){
        mPlayFlag = playFlag;
    }

    /**
     * プッシュ受信日時を設定する。
     * @param   pushDate プッシュ受信日時
     */
    public void setPushDate(String pushDate){
        mPushDate = pushDate;
    }

    /**
     * サムネイル要求状態を設定する。
     * @param   rs サムネイル要求状態
     */
    public void setThumbnailRequestedState(boolean rs){
        mThumbnailRequestedState = rs;
    }

    /**
     * ムービー要求状態を設定する。
     * @param   rs ムービー要求状態
     */
    public void setMovieRequestedState(boolean rs){
        mMovieRequestedState = rs;
    }

    /**
     * アニメーション状態を設定する。
     * @param   rs アニメーション状態
     */
    public void setAnimationState(boolean rs){
        mAnimationState = rs;
    }

    /**
     * ビデオ再生シークポイントを設定する。
     * @param seekPoint ビデオシークポイント
     */
    public void setSeekPoint(int seekPoint){
        // The value is stored as given, with no range check.
        mSeekPoint = seekPoint;
    }

    /**
     * ビデオポーズフラグを設定する。
     * @param   pf ビデオポーズフラグ
     */
    public void setPauseFlag(boolean pf){
        mPauseFlag = pf;
    }

    /**
     * サムネイルビットマップを設定する。
     * @param   bm サムネイルビットマップ
     */
    public void setThumbnailBitmap(Bitmap bm){
        // Only the reference is replaced; an earlier bitmap is not recycled here.
        mThumbnailBitmap = bm;
    }

    /**
     * 再生対象判定の値を返す。
     * @return 再生対象判定の値
     */
    public boolean isPlaybackTarget(){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isPlaybackTarget()");
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isPlaybackTarget() return " + mIsPlaybackTarget);
        }
        // Plain stored flag, false until setIsPlaybackTarget is called.
        return mIsPlaybackTarget;
    }

    /**
     * 再生対象判定の値を設定する。
     * @param   flag 再生対象判定の値
     */
    public void setIsPlaybackTarget(boolean flag){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setIsPlaybackTarget() isPlaybackTarget:" + flag);
        }
        mIsPlaybackTarget = flag;
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setIsPlaybackTarget()");
        }
    }

    /**
     * カード情報をリスト化する。
     */
    public List<CardData> parse(JSONObject jsonObject){
        // No instance state is used, and each entry yields a new CardData, so any instance, even
        // an empty one, can run the parse.
        List<CardData> cardDataList = new ArrayList<>();
        try{
            // A missing cardList, or a missing or non-integer type in any entry, throws
            // JSONException into the catch below, which ends the loop and keeps only the cards
            // gathered before that entry.
            JSONArray cardArray = jsonObject.getJSONArray("cardList");
            for(int i = 0, len = cardArray.length(); i < len; i++){
                JSONObject cardObj = (JSONObject) cardArray.get(i);
                int cardType = cardObj.getInt("type");
                CardData card = null;

                // Maps 1 to multi-line text, 2 to thumbnail, 3 to two destinations, 4 to thumbnail
                // with movie, 5 to wide thumbnail and 6 to wide video, as the parsers' own
                // descriptions say; any other value is logged and that entry is skipped.
                switch (cardType) {
                    case 1:
                        card = parseCardTypeTextFull(cardObj);
                        break;
                    case 2:
                        card = parseCardTypeThumbnail(cardObj);
                        break;
                    case 3:
                        card = parseCardTypeText(cardObj);
                        break;
                    case 4:
                        card = parseCardTypeVideo(cardObj);
                        break;
                    case 5:
                        card = parseCardTypeThumbnailFull(cardObj);
                        break;
                    case 6:
                        card = parseCardTypeVideoFull(cardObj);
                        break;
                    default:
                        // optString yields an empty string when the entry has no id, so this log
                        // line cannot itself throw.
                        DcmLog.error(TAG, "Constructor Invalid card type. cardId: " + cardObj.optString("id"));
                        break;
                }

                // A type parser returns null when one of its required keys is missing; that entry
                // is skipped and the loop goes on, unlike a failure on type above.
                if (card != null) {
                    if (Utility.isRakurakuDeivce()) {
                        // らくらくスマートフォンでは target_device=easy_phone のカードのみ対象とする
                        if (!TextUtils.isEmpty(card.getUrl1())) {
                            // Uri.getQueryParameter throws UnsupportedOperationException when url1
                            // is not hierarchical, for example "mailto:x", so such a url1 is
                            // treated as having no parameter.
                            Uri uri = Uri.parse(card.getUrl1());
                            String targetDevice = uri.isHierarchical() ? uri.getQueryParameter("target_device") : null;
                            // Example: a url1 whose query has target_device=easy_phone keeps the
                            // card. Another value or no such parameter drops it, and an empty url1
                            // drops it without the trace log.
                            if (!TextUtils.isEmpty(targetDevice) && targetDevice.equals("easy_phone")) {
                                cardDataList.add(card);
                            } else {
                                if(DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.trace(TAG, "Invalid card type for Rakusuma. cardId: " + card.getCardId());
                                }
                            }
                        }
                    } else {
                        // 通常処理
                        cardDataList.add(card);
                    }
                }
            }
        }
        catch(JSONException e){
            // Only the message is logged; the list still holds the cards parsed before the error.
            DcmLog.error(TAG, "parse() convert to JSONObject failed: " + e.getMessage());
        }
        // The result is a list even on JSONException, and it is empty when cardList is absent,
        // empty, or every entry is rejected.
        return cardDataList;
    }

    /**
     * 外部誘導複数行カードのパースをする。
     */
    private CardData parseCardTypeTextFull(JSONObject cardObj){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseCardTypeTextFull()");
        }
        // All seven common keys (id, cn_id, type, dest1, text1, url1, siteTime1) are required. A
        // missing one throws JSONException, and the partly filled card is discarded by returning
        // null.
        CardData card = new CardData();

        try {
            // setCardId also fills the string form of the id.
            card.setCardId(cardObj.getInt("id"));
            card.setCornerId(cardObj.getInt("cn_id"));
            /* 外部誘導複数行 */
            card.setCardType(cardObj.getInt("type"));
            // isNull is true both for a missing key and for JSON null, so getInt runs only when a
            // value is present; a non-numeric fix_pos still throws and drops the card.
            if (!cardObj.isNull("fix_pos")) {
                card.setCardFixPosition(cardObj.getInt("fix_pos"));
            }
            // getString returns a number in its string form, so a missing key is what fails here.
            card.setDest1(cardObj.getString("dest1"));
            card.setText1(cardObj.getString("text1"));
            card.setUrl1(cardObj.getString("url1"));
            card.setSiteTime1(cardObj.getString("siteTime1"));
        }
        catch(JSONException e){
            // Returning null tells parse to skip this entry without ending its loop.
            card = null;
            DcmLog.error(TAG, "parseCardTypeTextFull() parse failed: " + e.getMessage());
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseCardTypeTextFull()");
        }
        return card;
    }

    /**
     * 静止画カードのパースをする。
     */
    private CardData parseCardTypeThumbnail(JSONObject cardObj){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseCardTypeThumbnail()");
        }
        // Reads the same common keys as type 1 plus thumbUrl and aspect, all required.
        CardData card = new CardData();
        try {
            /* 静止画 */
            card.setCardId(cardObj.getInt("id"));
            card.setCornerId(cardObj.getInt("cn_id"));
            card.setCardType(cardObj.getInt("type"));
            if (!cardObj.isNull("fix_pos")) {
                card.setCardFixPosition(cardObj.getInt("fix_pos"));
            }
            card.setDest1(cardObj.getString("dest1"));
            card.setText1(cardObj.getString("text1"));
            card.setUrl1(cardObj.getString("url1"));
            // Every key here is required, so the order of reads does not change the outcome: any
            // failure drops the whole card.
            card.setSiteTime1(cardObj.getString("siteTime1"));

            card.setThumbnailUrl(cardObj.getString("thumbUrl"));
            card.setAspect(cardObj.getInt("aspect"));
        } catch (JSONException e) {
            DcmLog.error(TAG, "parseCardTypeThumbnail() parse failed: " + e.getMessage());
            card = null;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseCardTypeThumbnail()");
        }
        return card;
    }

    /**
     * 誘導二つカードのパースをする。
     */
    private CardData parseCardTypeText(JSONObject cardObj){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseCardTypeText()");
        }
        // Requires both destination sets, meaning the common keys plus dest2, text2, url2 and
        // siteTime2, so an entry with only one destination is dropped.
        CardData card = new CardData();

        try {
            /* 誘導二つ */
            card.setCardId(cardObj.getInt("id"));
            card.setCornerId(cardObj.getInt("cn_id"));
            card.setCardType(cardObj.getInt("type"));
            if (!cardObj.isNull("fix_pos")) {
                card.setCardFixPosition(cardObj.getInt("fix_pos"));
            }
            card.setDest1(cardObj.getString("dest1"));
            card.setText1(cardObj.getString("text1"));
            card.setUrl1(cardObj.getString("url1"));
            card.setSiteTime1(cardObj.getString("siteTime1"));
            card.setDest2(cardObj.getString("dest2"));
            card.setText2(cardObj.getString("text2"));
            card.setUrl2(cardObj.getString("url2"));
            card.setSiteTime2(cardObj.getString("siteTime2"));
        }
        catch(JSONException e){
            card = null;
            DcmLog.error(TAG, "parseCardTypeText() parse failed: " + e.getMessage());
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseCardTypeText()");
        }
        return card;
    }

    /**
     * 静止画⇔動画カードのパースをする。
     * @param   cardObj JSONオブジェクト
     */
    private CardData parseCardTypeVideo(JSONObject cardObj){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseCardTypeVideo()");
        }
        // Requires thumbUrl, movieUrl and aspect on top of the common keys.
        CardData card = new CardData();

        try {
            /* 静止画⇔動画 */
            card.setCardId(cardObj.getInt("id"));
            card.setCornerId(cardObj.getInt("cn_id"));
            card.setCardType(cardObj.getInt("type"));
            if (!cardObj.isNull("fix_pos")) {
                card.setCardFixPosition(cardObj.getInt("fix_pos"));
            }
            card.setDest1(cardObj.getString("dest1"));
            card.setText1(cardObj.getString("text1"));
            card.setUrl1(cardObj.getString("url1"));
            card.setSiteTime1(cardObj.getString("siteTime1"));
            card.setThumbnailUrl(cardObj.getString("thumbUrl"));
            card.setMovieUrl(cardObj.getString("movieUrl"));
            // getInt also accepts a numeric string; any other value drops the card.
            card.setAspect(cardObj.getInt("aspect"));
        }
        catch(JSONException e){
            card = null;
            DcmLog.error(TAG, "parseCardTypeVideo() parse failed: " + e.getMessage());
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseCardTypeVideo()");
        }
        return card;
    }

    /**
     * Docomoワイドカードのパースをする。
     */
    private CardData parseCardTypeThumbnailFull(JSONObject cardObj){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseCardTypeThumbnailFull()");
        }
        // Reads the same keys as parseCardTypeThumbnail; only the stored type value, taken from
        // the JSON, tells the two kinds apart.
        CardData card = new CardData();

        try {
            /* Docomoワイド */
            card.setCardId(cardObj.getInt("id"));
            card.setCornerId(cardObj.getInt("cn_id"));
            card.setCardType(cardObj.getInt("type"));
            if (!cardObj.isNull("fix_pos")) {
                card.setCardFixPosition(cardObj.getInt("fix_pos"));
            }
            card.setDest1(cardObj.getString("dest1"));
            card.setText1(cardObj.getString("text1"));
            card.setUrl1(cardObj.getString("url1"));
            card.setSiteTime1(cardObj.getString("siteTime1"));
            card.setThumbnailUrl(cardObj.getString("thumbUrl"));
            card.setAspect(cardObj.getInt("aspect"));
        }
        catch(JSONException e){
            card = null;
            DcmLog.error(TAG, "parseCardTypeThumbnailFull() parse failed: " + e.getMessage());
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseCardTypeThumbnailFull()");
        }
        return card;
    }

    /**
     * Docomoワイド動画カードのパースをする。
     */
    private CardData parseCardTypeVideoFull(JSONObject cardObj){
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "parseCardTypeVideoFull()");
        }
        // Reads the same keys as parseCardTypeVideo; the card differs only by its stored type
        // value.
        CardData card = new CardData();

        try {
            /* Docomoワイド動画 */
            card.setCardId(cardObj.getInt("id"));
            card.setCornerId(cardObj.getInt("cn_id"));
            card.setCardType(cardObj.getInt("type"));
            if (!cardObj.isNull("fix_pos")) {
                card.setCardFixPosition(cardObj.getInt("fix_pos"));
            }
            card.setDest1(cardObj.getString("dest1"));
            card.setText1(cardObj.getString("text1"));
            card.setUrl1(cardObj.getString("url1"));
            card.setSiteTime1(cardObj.getString("siteTime1"));
            card.setThumbnailUrl(cardObj.getString("thumbUrl"));
            card.setMovieUrl(cardObj.getString("movieUrl"));
            card.setAspect(cardObj.getInt("aspect"));
        }
        catch(JSONException e){
            card = null;
            DcmLog.error(TAG, "parseCardTypeVideoFull() parse failed: " + e.getMessage());
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "parseCardTypeVideoFull()");
        }
        return card;
    }
}
