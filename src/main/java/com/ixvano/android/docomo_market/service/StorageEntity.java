/*
 * Stores push notifications, the cards linked to them, dialog articles attached to a push, and the
 * card-operation and push-open records kept for reporting, all in one SQLite database.
 * StorageEntity's public methods take a Context and fetch this instance's lazily created
 * DmenuDbOpenHelper through getDatabase. Each then opens a readable or writable database and runs
 * one query or one transaction; most close the helper in a finally block, so the next call reopens
 * it. Private helpers that take an SQLiteDatabase open a transaction nested inside the caller's,
 * so the caller alone decides whether their writes commit. Flags written by the setCardOperation
 * methods and open dates written by setPushOpenDate are read and reset by getOperatedCardList and
 * getOpenedPushList, then saved as report rows that are listed and deleted by the day they were
 * made. The nested helper creates eight tables and brings older schemas up to the current version.
 */
package com.ixvano.android.docomo_market.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知・カード情報を管理するためのデータベース操作インスタンス.<br>
 * データベースを操作するメソッドを提供する。
 */
public class StorageEntity {

    /** データ登録失敗時の結果. */
    public static final int SQL_RESULT_UPDATE_FAILED     = 0;
    /**
     * Zero is also what update and delete return when no row matched, so a call that touched
     * nothing and a call whose commit failed report the same value. For example, updatePush on an
     * unknown manageNo returns 0, and savePreCardInfo then treats that as a failure and rolls
     * back.
     */
    public static final int SQL_RESULT_DELETE_FAILED     = 0;
    /**
     * Equals the -1 that SQLiteDatabase.insert returns when a row cannot be written, such as a
     * duplicate primary key or a broken UNIQUE constraint, so insert results can be compared with
     * it directly.
     */
    public static final long SQL_RESULT_INSERT_FAILED    = -1;

    private static final String TAG              = "StorageEntity";
    /**
     * Pattern for the make_date stamped on report rows. It holds only the day, so every report row
     * written on one calendar day shares a make_date, and the distinct-date queries return a
     * single entry for that day however many rows were written.
     */
    private static final String DATE_FORMAT_REPORT = "yyyy-MM-dd";

    /**
     * push_data holds one row per manageNo, card_data one row per card id, dialog_data one row per
     * article, and push_dialog links a manageNo to its articles.
     */
    private static final String DB_TABLE_PUSH_DATA = "push_data";
    private static final String DB_TABLE_CARD_DATA = "card_data";
    private static final String DB_TABLE_DIALOG_DATA = "dialog_data";
    private static final String DB_TABLE_PUSH_DIALOG_DATA = "push_dialog";

    /**
     * The six tables emptied by deleteAllDb, in this order. dialog_data and push_dialog are not in
     * the list, so their rows are removed only by deletePushDialogData. The report and link names
     * are written as literals here and must stay equal to the constants declared around them.
     */
    private static final String[] DB_TABLE_LIST              = {DB_TABLE_PUSH_DATA , DB_TABLE_CARD_DATA, "report_card_op", "report_push", "card_op_data", "push_card"};
    private static final String DB_TABLE_REPORT_CARD_OP      = "report_card_op";
    private static final String DB_TABLE_CARD_OP_DATA        = "card_op_data";

    /**
     * Prefix for the inbox message columns. insertPush appends the list index plus two, so entry 0
     * goes to inboxmsg2 and entry 5 to inboxmsg7, and the schema has columns for six entries.
     */
    private static final String INBOX_MSG_COMMON    = "inboxmsg";
    /**
     * report_push keeps one row per reported push open; push_card maps a manageNo to the cards it
     * carries.
     */
    private static final String DB_TABLE_REPORT_PUSH      = "report_push";
    private static final String DB_TABLE_PUSH_CARD        = "push_card";

    // プッシュデータテーブル
    private static final String COLUMN_PUSH_MANAGE_NO      = "manageNo";
    private static final String COLUMN_PUSH_NOTICE_TYPE    = "noticeType";
    private static final String COLUMN_PUSH_ACTION_TYPE    = "actionType";
    private static final String COLUMN_PUSH_ACTION_TYPE_2  = "actionType2";
    /**
     * Push date, compared as text with the argument of WHERE_CLAUSE_PUSH_DATE and used to order
     * card lists. Stored dates and the expiry strings passed in must therefore share a format
     * whose text order follows time order.
     */
    private static final String COLUMN_PUSH_DATE           = "date";
    private static final String COLUMN_PUSH_ICON           = "icon";
    private static final String COLUMN_PUSH_TITLE          = "title";
    private static final String COLUMN_PUSH_MSG            = "msg";
    private static final String COLUMN_PUSH_READ_MORE      = "readMore";
    private static final String COLUMN_PUSH_URL            = "url";
    private static final String COLUMN_PUSH_NOTICE_TYPE2   = "noticeType2";
    private static final String COLUMN_PUSH_NOTICE_LAYER   = "noticeLayer";
    private static final String COLUMN_PUSH_APL            = "apl";
    private static final String COLUMN_PUSH_MESSAGE_ID     = "xAPL_msg_id";
    private static final String COLUMN_BACK_COLOR          = "backColor";
    private static final String COLUMN_ICON_URL            = "iconUrl";
    private static final String COLUMN_ICON_DISP           = "iconDisp";
    private static final String COLUMN_STYLE               = "style";
    private static final String COLUMN_PICTURE_URL         = "pictureUrl";
    private static final String COLUMN_INBOX_MSG2          = "inboxmsg2";
    private static final String COLUMN_INBOX_MSG3          = "inboxmsg3";
    private static final String COLUMN_INBOX_MSG4          = "inboxmsg4";
    private static final String COLUMN_INBOX_MSG5          = "inboxmsg5";
    private static final String COLUMN_INBOX_MSG6          = "inboxmsg6";
    private static final String COLUMN_INBOX_MSG7          = "inboxmsg7";

    /**
     * The link table reuses the column names manageNo and id. As a result
     * WHERE_CLAUSE_PUSH_MANAGE_NO and WHERE_CLAUSE_CARD_CARD_ID also match push_card rows, which
     * updateCardList relies on when it deletes a card's links with the card clause.
     */
    private static final String COLUMN_PUSH_CARD_MANAGE_NO = "manageNo";
    private static final String COLUMN_PUSH_CARD_CARD_ID   = "id";

    /**
     * Open date of a push. setPushOpenDate fills it, getOpenedPushList collects every row where it
     * is not null, and clearOpenDate sets it back to null so the same open is not collected twice.
     */
    private static final String COLUMN_PUSH_OPEN_DATE      = "open_date";
    /**
     * Integer primary key of dialog_data, so SQLite assigns it as the rowid when an insert leaves
     * it out. push_dialog stores the same value to tie an article to a manageNo.
     */
    private static final String COLUMN_ARTICLE_ID      = "article_id";
    private static final String COLUMN_DIALOG_TITLE      = "title";
    // カードテーブル
    // マッピングされているカード情報
    private static final String COLUMN_CARD_CARD_ID        = "id";
    private static final String COLUMN_CARD_CORNER_ID      = "cn_id";
    private static final String COLUMN_CARD_FIX_POS        = "fix_pos";
    private static final String COLUMN_CARD_DISP           = "disp";
    private static final String COLUMN_CARD_TAP            = "tap";
    private static final String COLUMN_CARD_LATER          = "later";
    private static final String COLUMN_CARD_MOVIE          = "movie";
    private static final String COLUMN_CARD_DEST_1         = "dest1";
    private static final String COLUMN_CARD_TEXT_1         = "text1";
    private static final String COLUMN_CARD_URL_1          = "url1";
    private static final String COLUMN_CARD_SITE_TIME_1    = "siteTime1";
    private static final String COLUMN_CARD_DEST_2         = "dest2";
    private static final String COLUMN_CARD_TEXT_2         = "text2";
    private static final String COLUMN_CARD_URL_2          = "url2";
    private static final String COLUMN_CARD_SITE_TIME_2    = "siteTime2";
    private static final String COLUMN_CARD_THUMB_URL      = "thumbUrl";
    private static final String COLUMN_CARD_MOVIE_URL      = "movieUrl";
    private static final String COLUMN_CARD_ASPECT         = "aspect";
    /**
     * Local file locations of a card's thumbnail and movie. insertCardList writes them only when
     * non-empty, and setThumbnailPath, setMoviePath and the two setNull methods change them later.
     */
    private static final String COLUMN_CARD_THUMB_PATH     = "thumbnail";
    private static final String COLUMN_CARD_MOVIE_PATH     = "movie_data";
    private static final String COLUMN_CARD_CARD_TYPE      = "type";
    /**
     * Non-null while the card is on the watch-later list. getCardListLaterState and
     * getFavoriteCount both select on later_date NOT NULL, and setFavoriteFlag with null takes the
     * card off both.
     */
    private static final String COLUMN_CARD_LATER_DATE     = "later_date";
    /**
     * Set to 1 together with disp by setCardOperationDisplayFlag. clearOperatedFlag leaves it
     * untouched, while updateCardList resets it to 0 and insertCardList writes the model's value.
     */
    private static final String COLUMN_CARD_DISP_PERMANENT = "disp_permanent";
    /**
     * Display order index written by setCardDispPos. updateCardList resets it to NULL, and readers
     * copy it into the model only when it is not NULL.
     */
    private static final String COLUMN_CARD_DISP_POS       = "disp_pos";
    // カード選択結果テーブル
    private static final String COLUMN_CARD_OP_NUMBER      = "op_number";
    private static final String COLUMN_CARD_OP_CARD_ID     = "op_id";
    private static final String COLUMN_CARD_OP_CORNER_ID   = "op_cn_id";
    private static final String COLUMN_CARD_OP_DISP_POS    = "op_disp_pos";
    private static final String COLUMN_CARD_OP_DISP        = "op_disp";
    private static final String COLUMN_CARD_OP_TAP         = "op_tap";
    private static final String COLUMN_CARD_OP_LATER       = "op_later";
    private static final String COLUMN_CARD_OP_MOVIE       = "op_movie";
    // カード選択結果提出済みテーブル
    private static final String COLUMN_REPORT_CARD_OP_DATE = "repo_date";
    private static final String COLUMN_REPORT_CARD_OP_NUMBER = "number";
    private static final String COLUMN_REPORT_CARD_OP_MAKE_DATE = "make_date";
    // 通知選択結果提出済みテーブル
    private static final String COLUMN_REPORT_PUSH_DATE     = "repo_date";
    private static final String COLUMN_REPORT_PUSH_MANAGE_NO = "manageNo";
    private static final String COLUMN_REPORT_PUSH_MAKE_DATE = "make_date";

    /**
     * Shared by push_data, push_card and, with a push_dialog prefix, the dialog queries, all of
     * which name the column manageNo.
     */
    private static final String WHERE_CLAUSE_PUSH_MANAGE_NO = COLUMN_PUSH_MANAGE_NO + "=?";
    /**
     * SQLite reads a postfix NOT NULL in an expression as IS NOT NULL, so this selects pushes that
     * have an open date.
     */
    private static final String WHERE_CLAUSE_PUSH_OPENED = COLUMN_PUSH_OPEN_DATE + " NOT NULL";
    private static final String WHERE_CLAUSE_CARD_LATER_STATE = COLUMN_CARD_LATER_DATE + " NOT NULL";
    private static final String WHERE_CLAUSE_CARD_CARD_ID = COLUMN_CARD_CARD_ID + "=?";
    /**
     * Cards of the fixed kind carry a fix_pos; these two clauses split card lists into cards with
     * a fixed position and cards without one.
     */
    private static final String WHERE_CLAUSE_CARD_FIX_POS_NOT_NULL = COLUMN_CARD_FIX_POS + " NOT NULL";
    private static final String WHERE_CLAUSE_CARD_FIX_POS_IS_NULL = COLUMN_CARD_FIX_POS + " IS NULL";
    /**
     * Four placeholders in the order disp, tap, later, movie. getOperatedCardList binds each to
     * the string 1, so a card is selected as soon as any one of its flags is set.
     */
    private static final String WHERE_CLAUSE_CARD_OPERATED = "disp=? OR tap=? OR later=? OR movie=?";
    private static final String WHERE_CLAUSE_PUSH_CARD_MANAGE_NO = COLUMN_PUSH_CARD_MANAGE_NO + "=?";

    /**
     * SQLite function giving the rowid of the latest successful insert on this connection.
     */
    private static final String LAST_INSERT_ROW_ID = "last_insert_rowid()";

    private static final String QUERY_SELECT_PUSH_DATA = "SELECT * FROM " + DB_TABLE_PUSH_DATA;
    /**
     * Cards with the date of their push: card_data joins push_card on card id and push_data on
     * manageNo, and push_data.date is exposed as date. The inner joins leave out a card with no
     * link or whose linked push row is gone, and a card linked to two pushes comes back once per
     * push. getCardList appends its WHERE and ORDER BY fragments to this text.
     */
    private static final String QUERY_SELECT_CARD_DATA_AND_DATE = "SELECT " + DB_TABLE_CARD_DATA +
            ".*, " + DB_TABLE_PUSH_DATA + "." + COLUMN_PUSH_DATE + " AS date FROM " + DB_TABLE_CARD_DATA +
            " INNER JOIN " + DB_TABLE_PUSH_CARD + " ON " + DB_TABLE_CARD_DATA + "." + COLUMN_CARD_CARD_ID + "=" +
            DB_TABLE_PUSH_CARD + "." + COLUMN_PUSH_CARD_CARD_ID + " INNER JOIN " + DB_TABLE_PUSH_DATA +
            " ON " + DB_TABLE_PUSH_CARD + "." + COLUMN_PUSH_CARD_MANAGE_NO + "=" + DB_TABLE_PUSH_DATA + "." + COLUMN_PUSH_MANAGE_NO;
    /**
     * Counts cards on the watch-later list; COUNT yields one row, holding 0 when none match.
     */
    private static final String QUERY_SELECT_CARD_COUNT_LATER_STATE = "SELECT " + "COUNT(" + COLUMN_CARD_CARD_ID +
            ") AS count FROM " + DB_TABLE_CARD_DATA + " WHERE " + COLUMN_CARD_LATER_DATE + " NOT NULL";
    /**
     * Counts rows with the given card id, 0 or 1 because id is the primary key. isExistCardId and
     * isExistPreInCardId both use it.
     */
    private static final String QUERY_SELECT_CARD_COUNT_CARD_ID = "SELECT " + "COUNT(" + COLUMN_CARD_CARD_ID +
            ") AS count FROM " + DB_TABLE_CARD_DATA + " WHERE " + WHERE_CLAUSE_CARD_CARD_ID;
    /**
     * Counts push rows with the given manageNo, 0 or 1 because manageNo is the primary key.
     */
    private static final String QUERY_SELECT_PUSH_COUNT_MANAGE_NO = "SELECT " + "COUNT(" + COLUMN_PUSH_MANAGE_NO +
            ") AS count FROM " + DB_TABLE_PUSH_DATA + " WHERE " + WHERE_CLAUSE_PUSH_MANAGE_NO;
    /**
     * Aliases used inside the joined dialog queries and as result column names read back through
     * getColumnIndex.
     */
    private static final String SQL_AS_COUNT = "count";
    private static final String SQL_AS_DIALOG="dialog";
    private static final String SQL_AS_PUSH_DIALOG="push_dialog";
    private static final String SQL_AS_DATE = "date";
    /**
     * Counts articles linked to a manageNo whose thumbnail URL is non-empty. The comparison with
     * the empty string is NULL for a NULL URL, so rows without a URL are not counted either. The
     * two tables are joined through article_id in a comma join, and the one placeholder binds
     * push_dialog.manageNo.
     */
    private static final String QUERY_SELECT_PUSH_COUNT_THUMB_URL="SELECT " + "COUNT(" +
            SQL_AS_DIALOG+"."+COLUMN_CARD_THUMB_URL+ ") AS " + SQL_AS_COUNT + " FROM " +
            DB_TABLE_DIALOG_DATA + " AS " + SQL_AS_DIALOG  +" ," + DB_TABLE_PUSH_DIALOG_DATA + " AS " + SQL_AS_PUSH_DIALOG +
            " WHERE " + SQL_AS_DIALOG+"."+COLUMN_ARTICLE_ID + "=" + SQL_AS_PUSH_DIALOG+"."+COLUMN_ARTICLE_ID +
            " and " + SQL_AS_DIALOG+"."+COLUMN_CARD_THUMB_URL + "!= '' and " + SQL_AS_PUSH_DIALOG +"."+ WHERE_CLAUSE_PUSH_MANAGE_NO;
    /**
     * Lists thumbnail URL and article id of every article linked to a manageNo, empty URLs
     * included; getThumbUrlList drops the empty ones in Java.
     */
    private static final String QUERY_SELECT_PUSH_THUMB_URL = "SELECT "+
            SQL_AS_DIALOG+"."+COLUMN_CARD_THUMB_URL+","+ SQL_AS_DIALOG+"."+COLUMN_ARTICLE_ID + " FROM " +
            DB_TABLE_DIALOG_DATA + " AS " + SQL_AS_DIALOG  +"," + DB_TABLE_PUSH_DIALOG_DATA + " AS " + SQL_AS_PUSH_DIALOG +
            " WHERE " + SQL_AS_DIALOG+"."+COLUMN_ARTICLE_ID + "=" + SQL_AS_PUSH_DIALOG+"."+COLUMN_ARTICLE_ID +
            " and " + SQL_AS_PUSH_DIALOG +"."+ WHERE_CLAUSE_PUSH_MANAGE_NO;
    /**
     * Returns title, thumbnail URL, article id and URL of each article linked to a manageNo, for
     * getDialogList.
     */
    private static final String QUERY_SELECT_PUSH_DIALOG = "SELECT "+
            SQL_AS_DIALOG+"."+COLUMN_CARD_THUMB_URL+","+ SQL_AS_DIALOG+"."+COLUMN_ARTICLE_ID+"," +
            SQL_AS_DIALOG+"."+COLUMN_DIALOG_TITLE+"," + SQL_AS_DIALOG+"."+COLUMN_PUSH_URL + " FROM " +
            DB_TABLE_DIALOG_DATA + " AS " + SQL_AS_DIALOG  +"," + DB_TABLE_PUSH_DIALOG_DATA + " AS " + SQL_AS_PUSH_DIALOG +
            " WHERE " + SQL_AS_DIALOG+"."+COLUMN_ARTICLE_ID + "=" + SQL_AS_PUSH_DIALOG+"."+COLUMN_ARTICLE_ID +
            " and " + SQL_AS_PUSH_DIALOG +"."+ WHERE_CLAUSE_PUSH_MANAGE_NO;
    /**
     * Plain card table read, used by getOperatedCardList with the operated-flag clause; it needs
     * no push date, so cards without a link are included.
     */
    private static final String QUERY_SELECT_CARD_DATA = "SELECT * FROM " + DB_TABLE_CARD_DATA;
    /**
     * Each reported card operation with its report date: report_card_op.number joins
     * card_op_data.op_number, and repo_date is exposed as date so
     * getAnalysisReportCardOperationList can order by it.
     */
    private static final String QUERY_SELECT_REPO_CARD_OP = "SELECT " + DB_TABLE_REPORT_CARD_OP + "." + COLUMN_REPORT_CARD_OP_DATE + " AS " +
            SQL_AS_DATE + ", " + DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_CARD_ID + ", " +
            DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_CORNER_ID + ", " +
            DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_DISP_POS + ", " +
            DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_DISP + ", " +
            DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_TAP + ", " +
            DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_LATER + ", " +
            DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_MOVIE + " FROM " +
            DB_TABLE_REPORT_CARD_OP + " INNER JOIN " + DB_TABLE_CARD_OP_DATA +
            " ON " + DB_TABLE_REPORT_CARD_OP + "." + COLUMN_REPORT_CARD_OP_NUMBER + "=" + DB_TABLE_CARD_OP_DATA + "." + COLUMN_CARD_OP_NUMBER;
    /**
     * One row per distinct make_date, exposed as date; callers append an ORDER BY on that alias.
     */
    private static final String QUERY_SELECT_REPO_CARD_OP_DISTINCT_MAKE_DATE = "SELECT DISTINCT " + COLUMN_REPORT_CARD_OP_MAKE_DATE + " AS " +
            SQL_AS_DATE + " FROM " + DB_TABLE_REPORT_CARD_OP;
    /**
     * Report date, exposed as date, and manageNo of every reported push open.
     */
    private static final String QUERY_SELECT_REPO_PUSH = "SELECT " + COLUMN_REPORT_PUSH_DATE + " AS " + SQL_AS_DATE + ", " + COLUMN_REPORT_PUSH_MANAGE_NO +
            " FROM " + DB_TABLE_REPORT_PUSH;
    private static final String QUERY_SELECT_REPO_PUSH_DISTINCT_MAKE_DATE = "SELECT DISTINCT " + COLUMN_REPORT_PUSH_MAKE_DATE + " AS " +
            SQL_AS_DATE + " FROM " + DB_TABLE_REPORT_PUSH;
    /**
     * last_insert_rowid() does not depend on the table, so selecting it from dialog_data returns
     * the same value once per row of the table. insertPush reads only the first row, right after
     * its own insert on the same connection.
     */
    private static final String QUERY_SELECT_GET_LAST_ARTICLE_ID = "SELECT " + LAST_INSERT_ROW_ID +
            " FROM " + DB_TABLE_DIALOG_DATA;
    /**
     * All card ids, linked or not, read by getAllCardId.
     */
    private static final String QUERY_SELECT_GET_CARD_ID_LIST = "SELECT " + COLUMN_CARD_CARD_ID +
            " FROM " + DB_TABLE_CARD_DATA;
    /**
     * Link rows joined to their cards. getCardDataAsManageNo appends WHERE manageNo=?, and only
     * push_card has that column in this join, so the bare name is unambiguous.
     */
    private static final String QUERY_SELECT_GET_CARD_DATA_AS_MANAGE_NO = "SELECT " +
            DB_TABLE_PUSH_CARD + "." + COLUMN_PUSH_CARD_MANAGE_NO + ", " + DB_TABLE_CARD_DATA + ".* FROM " + DB_TABLE_PUSH_CARD +
            " INNER JOIN " + DB_TABLE_CARD_DATA + " ON " + DB_TABLE_PUSH_CARD + "." + COLUMN_PUSH_CARD_CARD_ID + "=" + DB_TABLE_CARD_DATA + "." + COLUMN_CARD_CARD_ID;
    /**
     * Ends with an equals sign and no placeholder, so getManageNo appends the numeric card id
     * straight into the text.
     */
    private static final String QUERY_SELECT_GET_MANAGE_NO_AS_CARD_ID = "SELECT " + COLUMN_PUSH_CARD_MANAGE_NO +
            " FROM " + DB_TABLE_PUSH_CARD + " WHERE " + COLUMN_PUSH_CARD_CARD_ID + " = ";

    /**
     * ALTER statements run by onUpgrade. SQLite rejects ADD COLUMN for a column the table already
     * has, so an upgrade path may run only the statements for columns its old push_data lacks.
     */
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_APL = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_APL + " integer";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_MESSAGE = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_MESSAGE_ID+" text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_ACTION_TYPE_2 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_ACTION_TYPE_2 + " integer";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_URL = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_URL+" text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_NOTICE_TYPE_2 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_NOTICE_TYPE2 + " integer";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_ICON_URL = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_ICON_URL+" text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_BACK_COLOR = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_BACK_COLOR+" text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_ICON_DISP = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_ICON_DISP+" Integer";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_STYLE = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_STYLE+" Integer";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_PICTURE_URL = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PICTURE_URL+" text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG2 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_INBOX_MSG2 + " text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG3 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_INBOX_MSG3 + " text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG4 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_INBOX_MSG4 + " text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG5 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_INBOX_MSG5 + " text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG6 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_INBOX_MSG6 + " text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG7 = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_INBOX_MSG7 + " text";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_NOTICE_LAYER = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_NOTICE_LAYER+" integer";
    private static final String SQL_ALTER_TABLE_ADD_COLUMN_READ_MORE = "ALTER TABLE " + DB_TABLE_PUSH_DATA + " ADD COLUMN " + COLUMN_PUSH_READ_MORE+" text";
    /**
     * Current push_data schema with every column the ALTER statements add, so a fresh install
     * needs no ALTER. manageNo is the text primary key, so inserting a manageNo already stored
     * fails with -1.
     */
    private static final String SQL_CREATE_TABLE_PUSH_DATA = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_PUSH_DATA + " (" +
            COLUMN_PUSH_MANAGE_NO + " text PRIMARY KEY," +
            COLUMN_PUSH_NOTICE_TYPE + " integer ," +
            COLUMN_PUSH_ACTION_TYPE + " integer ," +
            COLUMN_PUSH_ACTION_TYPE_2 + " integer ," +
            COLUMN_PUSH_DATE + " text ," +
            COLUMN_PUSH_ICON + " text ," +
            COLUMN_PUSH_TITLE + " text ," +
            COLUMN_PUSH_MSG + " text ," +
            COLUMN_PUSH_OPEN_DATE + " text ," +
            COLUMN_PUSH_URL + " text ," +
            COLUMN_PUSH_NOTICE_TYPE2 + " integer ," +
            COLUMN_PUSH_NOTICE_LAYER + " integer ," +
            COLUMN_PUSH_APL + " integer ," +
            COLUMN_PUSH_MESSAGE_ID + " text ," +
            COLUMN_PUSH_READ_MORE + " text ," +
            COLUMN_BACK_COLOR + " text ," +
            COLUMN_ICON_URL + " text ," +
            COLUMN_ICON_DISP + " integer ," +
            COLUMN_STYLE + " integer ," +
            COLUMN_PICTURE_URL + " text ," +
            COLUMN_INBOX_MSG2 + " text ," +
            COLUMN_INBOX_MSG3 + " text ," +
            COLUMN_INBOX_MSG4 + " text ," +
            COLUMN_INBOX_MSG5 + " text ," +
            COLUMN_INBOX_MSG6 + " text ," +
            COLUMN_INBOX_MSG7 + " text " +
            ")";

    /**
     * One row per dialog article, keyed by the auto-assigned article_id; the url and thumbUrl
     * columns reuse the push and card column names.
     */
    private static final String SQL_CREATE_TABLE_DIALOG_DATA = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_DIALOG_DATA + " (" +
            COLUMN_ARTICLE_ID + " integer PRIMARY KEY," +
            COLUMN_DIALOG_TITLE + " text ," +
            COLUMN_CARD_THUMB_URL + " text ," +
            COLUMN_PUSH_URL + " text " +
            ")";
    /**
     * Link from a manageNo to its articles with no key and no UNIQUE, so one manageNo can hold any
     * number of article rows and the same pair can repeat.
     */
    private static final String SQL_CREATE_TABLE_PUSH_DIALOG_DATA = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_PUSH_DIALOG_DATA + " (" +
            COLUMN_PUSH_MANAGE_NO + " text ," +
            COLUMN_ARTICLE_ID + " Integer " +
            ")";
    /**
     * Card table keyed by id stored as text. Callers bind ids as decimal strings; card 12, for
     * instance, is bound as the string 12.
     */
    private static final String SQL_CREATE_TABLE_CARD_DATA = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CARD_DATA + " (" +
            COLUMN_CARD_CARD_ID + " text PRIMARY KEY," +
            COLUMN_CARD_CORNER_ID + " integer ," +
            COLUMN_CARD_FIX_POS + " integer ," +
            COLUMN_CARD_DISP + " integer ," +
            COLUMN_CARD_TAP + " integer ," +
            COLUMN_CARD_LATER + " integer ," +
            COLUMN_CARD_MOVIE + " integer ," +
            COLUMN_CARD_DEST_1 + " text ," +
            COLUMN_CARD_TEXT_1 + " text ," +
            COLUMN_CARD_URL_1 + " text ," +
            COLUMN_CARD_SITE_TIME_1 + " text ," +
            COLUMN_CARD_DEST_2 + " text ," +
            COLUMN_CARD_TEXT_2 + " text ," +
            COLUMN_CARD_URL_2 + " text ," +
            COLUMN_CARD_SITE_TIME_2 + " text ," +
            COLUMN_CARD_THUMB_URL + " text ," +
            COLUMN_CARD_MOVIE_URL + " text ," +
            COLUMN_CARD_ASPECT + " integer ," +
            COLUMN_CARD_THUMB_PATH + " text ," +
            COLUMN_CARD_MOVIE_PATH + " text ," +
            COLUMN_CARD_CARD_TYPE + " integer ," +
            COLUMN_CARD_LATER_DATE + " text ," +
            COLUMN_CARD_DISP_PERMANENT + " integer ," +
            COLUMN_CARD_DISP_POS + " integer" +
            ")";

    /**
     * Operation snapshot per card, filled by insertCardOperationList. The four flag columns are
     * NOT NULL, so each row needs all four values; op_disp_pos is the only value column that may
     * be NULL.
     */
    private static final String SQL_CREATE_TABLE_CARD_OP = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CARD_OP_DATA + " (" +
            COLUMN_CARD_OP_NUMBER + " integer PRIMARY KEY," +
            COLUMN_CARD_OP_CARD_ID + " text ," +
            COLUMN_CARD_OP_CORNER_ID + " integer ," +
            COLUMN_CARD_OP_DISP_POS + " integer ," +
            COLUMN_CARD_OP_DISP + " integer NOT NULL," +
            COLUMN_CARD_OP_TAP + " integer NOT NULL," +
            COLUMN_CARD_OP_LATER + " integer NOT NULL," +
            COLUMN_CARD_OP_MOVIE + " integer NOT NULL" +
            ")";

    /**
     * Drop statements used only by the upgrade from version 1, right before onCreate recreates
     * both tables.
     */
    private static final String SQL_DROP_TABLE_CARD_OP = "DROP TABLE IF EXISTS " + DB_TABLE_CARD_OP_DATA;
    /**
     * UNIQUE over repo_date, number and make_date makes a second insert of the same triple fail
     * with -1.
     */
    private static final String SQL_CREATE_TABLE_REPORT_CARD_OP = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_REPORT_CARD_OP + " (" +
            COLUMN_REPORT_CARD_OP_DATE + " text NOT NULL," +
            COLUMN_REPORT_CARD_OP_NUMBER + " integer NOT NULL," +
            COLUMN_REPORT_CARD_OP_MAKE_DATE + " text NOT NULL," +
            "UNIQUE(" + COLUMN_REPORT_CARD_OP_DATE + ", " + COLUMN_REPORT_CARD_OP_NUMBER + ", " + COLUMN_REPORT_CARD_OP_MAKE_DATE + ")" +
            ")";

    private static final String SQL_DROP_TABLE_REPORT_CARD_OP = "DROP TABLE IF EXISTS " + DB_TABLE_REPORT_CARD_OP;
    /**
     * UNIQUE over repo_date, manageNo and make_date, so insert refuses the same open reported
     * twice on the same day with the same report date.
     */
    private static final String SQL_CREATE_TABLE_REPORT_PUSH = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_REPORT_PUSH + " (" +
            COLUMN_REPORT_PUSH_DATE + " text NOT NULL," +
            COLUMN_REPORT_PUSH_MANAGE_NO + " text NOT NULL," +
            COLUMN_REPORT_PUSH_MAKE_DATE + " text NOT NULL," +
            "UNIQUE(" + COLUMN_REPORT_PUSH_DATE + ", " + COLUMN_REPORT_PUSH_MANAGE_NO + ", " + COLUMN_REPORT_PUSH_MAKE_DATE + ")" +
            ")";

    /**
     * UNIQUE pair, so linking a card to the same manageNo twice fails with -1 in insertPushCard
     * and updateCardList.
     */
    private static final String SQL_CREATE_TABLE_PUSH_CARD = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_PUSH_CARD + " (" +
            COLUMN_PUSH_CARD_MANAGE_NO + " text NOT NULL," +
            COLUMN_PUSH_CARD_CARD_ID + " integer NOT NULL," +
            "UNIQUE(" + COLUMN_PUSH_CARD_MANAGE_NO + ", " + COLUMN_PUSH_CARD_CARD_ID + ")" +
            ")";

    /**
     * Clause fragments carry their own surrounding spaces so they can be appended straight after a
     * query string, for example QUERY_SELECT_PUSH_DATA plus WHERE_CLAUSE plus
     * WHERE_CLAUSE_PUSH_OPENED.
     */
    private static final String WHERE_CLAUSE = " WHERE ";
    private static final String ORDER_BY_CLAUSE = " ORDER BY ";
    private static final String ORDER_BY_CLAUSE_AS_DATE_DESC = COLUMN_PUSH_DATE + " DESC";
    private static final String ORDER_BY_CLAUSE_AS_DATE_ASC = COLUMN_PUSH_DATE + " ASC";
    /**
     * Keeps pushes whose date sorts after the bound expiry string.
     */
    private static final String WHERE_CLAUSE_PUSH_DATE = COLUMN_PUSH_DATE + " > ?";
    private static final String ORDER_BY_CLAUSE_LATER_DATE_DESC = COLUMN_CARD_LATER_DATE + " DESC";
    /**
     * Both end with an open parenthesis; callers add one placeholder per value and the closing
     * parenthesis themselves.
     */
    private static final String WHERE_CLAUSE_PUSH_MANAGE_NO_IN = COLUMN_PUSH_MANAGE_NO + " IN(";
    private static final String WHERE_CLAUSE_CARD_ID_NOT_IN = COLUMN_CARD_CARD_ID + " NOT IN(";

    /**
     * Helper shared by every call on this instance, created on first use by getDatabase and reused
     * afterwards; methods close it but never drop the reference.
     */
    private DmenuDbOpenHelper mDbHelper =null;


    /**
     * コンストラクタ.<br>
     * DB接続情報を初期化する。
     *
     * @param context アプリケーションコンテキスト.
     */
    public StorageEntity(final Context context) {
        // Opening the writable database here makes SQLiteOpenHelper run onCreate or onUpgrade at
        // construction, so later calls find the current schema; the database is closed again at
        // once.
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        sqLiteDatabase.close();
    }
    /**
     * Lazy creation: the Context of the first call is the one the helper keeps, and contexts
     * passed later are ignored.
     */
    private DmenuDbOpenHelper getDatabase(final Context context){
        if (mDbHelper ==null){
            mDbHelper =new DmenuDbOpenHelper(context);
        }
        return mDbHelper;
    }
    /**
     * 通知データ登録判定処理.<br>
     * 指定されたグループＩＤの通知データが存在する場合、trueを返す。<br>
     * 存在しない場合、falseを返す。
     *
     * @param manageNo グループＩＤ
     * @param context アプリケーションコンテキスト
     * @return 存在する場合 true
     *         存在しない場合 false
     */
    public boolean isExistManageNo(
            final String manageNo,
            final Context context) {
        // Counts matching push rows and reports whether the count is positive. A stored manageNo
        // gives count 1 and true, an unknown one count 0 and false.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isExistManageNo() manageNo: " + manageNo);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        // Starts true and becomes false only when the count row is read with a count of 0 or less.
        boolean isExist = true;
        String[] selectionArgs = {manageNo};
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_PUSH_COUNT_MANAGE_NO,
                    selectionArgs);
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex(SQL_AS_COUNT));

                if (count <= 0) {
                    isExist = false;
                }
            }
        } finally {
            // Cursor and helper are closed even when the query throws; closing the helper closes
            // the database opened above.
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isExistManageNo() return: " + isExist);
        }

        return isExist;
    }

    /**
     * 通知専用アクションのサムネイルURL登録判定処理.<br>
     * 指定されたグループＩＤのサムネイルURLが存在する場合、trueを返す。<br>
     * 存在しない場合、falseを返す。
     *
     * @param manageNo グループＩＤ
     * @param context アプリケーションコンテキスト
     * @return 存在する場合 true
     *         存在しない場合 false
     */
    public boolean isExistThumbUrl(
            final String manageNo,
            final Context context) {
        // Same pattern as isExistManageNo but over QUERY_SELECT_PUSH_COUNT_THUMB_URL, so true
        // means at least one article linked to manageNo has a non-empty thumbnail URL, not merely
        // that the push exists.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isExistThumbUrl() manageNo: " + manageNo);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        boolean isExist = true;
        String[] selectionArgs = {manageNo};
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_PUSH_COUNT_THUMB_URL,
                    selectionArgs);
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex(SQL_AS_COUNT));

                if (count <= 0) {
                    isExist = false;
                }
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isExistThumbUrl() return: " + isExist);
        }

        return isExist;
    }

    /**
     * 通知専用アクションのサムネイルURL取得処理.<br>
     * 指定されたグループＩＤのサムネイルURLが存在する場合、サムネイルＵＲＬを返す。<br>
     * 存在しない場合、空リストを返す。
     *
     * @param manageNo グループＩＤ
     * @param context アプリケーションコンテキスト
     * @return 存在する場合 サムネイルURL
     *         存在しない場合 空リスト
     */
    public List<HashMap> getThumbUrlList(
            final String manageNo,
            final Context context) {
        // Returns one map per linked article with a non-empty thumbnail URL, keyed thumbUrl with a
        // String and article_id with an Integer. An unknown manageNo, or articles without URLs,
        // give an empty list rather than null.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getThumbUrlList() manageNo: " + manageNo);
        }

        List<HashMap> map =  new ArrayList<HashMap>();

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        String[] selectionArgs = {manageNo};
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_PUSH_THUMB_URL,
                    selectionArgs);
            // moveToNext from the position before the first row visits every row, and none when
            // the result is empty.
            while (cursor.moveToNext()) {
                HashMap param = new HashMap();
                // TextUtils.isEmpty treats both null and the empty string as empty, so articles
                // with either are skipped.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_THUMB_URL)))){
                    param.put(COLUMN_CARD_THUMB_URL,cursor.getString(cursor.getColumnIndex(COLUMN_CARD_THUMB_URL)));
                    param.put(COLUMN_ARTICLE_ID,cursor.getInt(cursor.getColumnIndex(COLUMN_ARTICLE_ID)));
                    map.add(param);
                }
            }

        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getThumbUrlList() ");
        }

        return map;
    }
     /**
     * 通知専用ダイアログ記事情報取得処理.<br>
     * 指定されたグループＩＤの各情報が存在する場合、記事情報のリストを返す。<br>
     * 存在しない場合、空リストを返す。
     *
     * @param manageNo グループＩＤ
     * @param context アプリケーションコンテキスト
     * @return 存在する場合 記事情報リスト
     *         存在しない場合 空リスト
     */
    public ArrayList<PushData> getDialogList(
            final String manageNo,
            final Context context) {
        // Builds one PushData per linked article from the dialog join, copying title, thumbnail
        // URL, id and URL. The integer article id is read as a string, so id 3 becomes the text 3.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getDialogList() manageNo: " + manageNo);
        }
        ArrayList<PushData> dialogList =  new ArrayList<PushData>();

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        String[] selectionArgs = {manageNo};
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_PUSH_DIALOG,
                    selectionArgs);
            while (cursor.moveToNext()) {
                PushData param = new PushData();
                param.setArticleTitle(cursor.getString(cursor.getColumnIndex(COLUMN_DIALOG_TITLE)));
                param.setArticleThumbUrl(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_THUMB_URL)));
                param.setArticleId(cursor.getString(cursor.getColumnIndex(COLUMN_ARTICLE_ID)));
                param.setArticleUrl(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_URL)));
                dialogList.add(param);
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getDialogList() ");
        }
        return dialogList;
    }


    /**
     * カード情報登録判定処理.<br>
     * 指定されたカードＩＤの情報が存在する場合、trueを返す。<br>
     * 存在しない場合、falseを返す。
     *
     * @param cardId カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 存在する場合 true
     *         存在しない場合 false
     */
    public boolean isExistCardId(
            final int cardId,
            final Context context) {
        // The int id is bound as its decimal string to match the text primary key of card_data,
        // and the count becomes a boolean as in isExistManageNo.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isExistCardId() cardId: " + cardId);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        boolean isExist = true;
        String[] selectionArgs = {Integer.toString(cardId)};
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_CARD_COUNT_CARD_ID,
                    selectionArgs);
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex(SQL_AS_COUNT));

                if (count <= 0) {
                    isExist = false;
                }
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isExistCardId() return: " + isExist);
        }

        return isExist;
    }

    /**
     * 通知情報の登録処理.<br>
     * DB_TABLE_PUSH_DATAに新しい行を作る。
     * 主キーはmanageNo。
     *
     * @param manageNo グループＩＤ
     * @param noticeType 通知ID
     * @param actionType アクションID
     * @param date 有効期限
     * @param context アプリケーションコンテキスト
     * @return 登録された行ＩＤ
     */
    public long insertPush(
            final String manageNo,
            final int noticeType,
            final int actionType,
            final String date,
            final Context context) {
        // Writes only manageNo, noticeType, actionType and date; every other push column stays
        // NULL. Returns the new rowid, or -1 when the insert fails, for example on a manageNo
        // already stored, or when the commit throws SQLiteFullException.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,
                    "insertPushManageNo() manageNo: " + manageNo +
                    ", noticeType: " + noticeType +
                    ", actionType: " + actionType +
                    ", date: " + date);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        long result = SQL_RESULT_INSERT_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_PUSH_MANAGE_NO, manageNo);
            values.put(COLUMN_PUSH_NOTICE_TYPE, noticeType);
            values.put(COLUMN_PUSH_ACTION_TYPE, actionType);
            values.put(COLUMN_PUSH_DATE, date);

            result = sqLiteDatabase.insert(DB_TABLE_PUSH_DATA, null, values);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                // endTransaction performs the commit, so a full disk surfaces here as
                // SQLiteFullException, and the method then reports -1 instead of the rowid of a
                // row that was not kept.
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertPush() return: " + result);
        }

        return result;
    }

    /**
     * 通知情報の登録処理.<br>
     * DB_TABLE_PUSH_DATAに新しい行を作る。
     * 主キーはmanageNo。
     *
     * @param manageNo グループＩＤ
     * @param noticeType 通知ID
     * @param actionType1 アクションID
     * @param actionType2 アクションID 2
     * @param date 有効期限
     * @param title 通知タイトル
     * @param msg 通知本文
     * @param url アクション実行時のURL
     * @param noticeType2 通知ID2
     * @param noticeLayer  通知表示フラグ
     * @param readMore       Read More表示用
     * @param pushList  ダイアログ記事リスト
     * @param context アプリケーションコンテキスト
     * @param apl アプリ起動設定。
     * @param messageId メッセージＩＤ
     * @param backColorStr 背景色
     * @param largeIconUrlStr     大アイコンＵＲＬ。
     * @param largeIconDisp 大アイコン表示/非表示。
     * @param style     専用スタイル設定。
     * @param pictureURLStr    画像url
     * @param inboxList INBOX形式のメッセージ。
     * @return 登録された行ＩＤ
     */
    public long insertPush(
            final String manageNo,
            final int noticeType,

            final int actionType1,
            final int actionType2,
            final String date,
            final String title,
            final String msg,
            final String url,

            final int noticeType2,
            final int noticeLayer
    ,
            final String readMore,
            final String pushList,
            final Context context,
            final int apl,
            final String messageId,
            final String backColorStr,
            final String largeIconUrlStr,
            final int largeIconDisp,
            final int style,
            final String pictureURLStr,
            final String inboxList
    ) {
        // Writes the full push row, then the dialog articles parsed from pushList and one link per
        // article to manageNo, all in one transaction. The return is the push rowid when no
        // article is written, the rowid of the last push_dialog link when articles are written,
        // and -1 when the push insert fails or the commit throws SQLiteFullException.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,
                    "insertPush() manageNo: " + manageNo +
                    ", noticeType: " + noticeType +
                    ", actionType: " + actionType1 +
                    ", actionType2: " + actionType2 +
                    ", date: " + date +
                    ", title: " + title +
                    ", msg: " + msg +
                    ", url: " + url +
                    ", noticeType2: " + noticeType2 +
                    ", noticeLayer: " + noticeLayer +
                            ", readMore: " + readMore +
                            ", pushList: " + pushList +
                            ", backColorStr: " + backColorStr +
                            ", largeIconUrlStr: " + largeIconUrlStr +
                            ", largeIconDisp: " + largeIconDisp +
                            ", style: " + style +
                            ", pictureURLStr: " + pictureURLStr +
                            ", inboxList: " + inboxList);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        long result = SQL_RESULT_INSERT_FAILED;

        // values and valuesDialog are reused for every article and cleared at the end of each loop
        // pass.
        ContentValues values = new ContentValues();
        ContentValues valuesDialog = new ContentValues();
        // Stays -1 only if the rowid query returns no row.
        int articleId=-1;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues pushDataValues = new ContentValues();

            pushDataValues.put(COLUMN_PUSH_MANAGE_NO, manageNo);
            pushDataValues.put(COLUMN_PUSH_NOTICE_TYPE, noticeType);
            pushDataValues.put(COLUMN_PUSH_ACTION_TYPE, actionType1);
            pushDataValues.put(COLUMN_PUSH_ACTION_TYPE_2, actionType2);
            pushDataValues.put(COLUMN_PUSH_DATE, date);
            pushDataValues.put(COLUMN_PUSH_TITLE, title);
            pushDataValues.put(COLUMN_PUSH_MSG, msg);
            pushDataValues.put(COLUMN_PUSH_URL, url);
            pushDataValues.put(COLUMN_PUSH_NOTICE_TYPE2, noticeType2);
            pushDataValues.put(COLUMN_PUSH_NOTICE_LAYER, noticeLayer);
            pushDataValues.put(COLUMN_PUSH_APL, apl);
            pushDataValues.put(COLUMN_PUSH_READ_MORE, readMore);
            pushDataValues.put(COLUMN_PUSH_MESSAGE_ID, messageId);
            pushDataValues.put(COLUMN_BACK_COLOR, backColorStr);
            pushDataValues.put(COLUMN_ICON_URL, largeIconUrlStr);
            pushDataValues.put(COLUMN_ICON_DISP, largeIconDisp);
            pushDataValues.put(COLUMN_STYLE, style);
            // The picture URL is stored after PushData.parsePictureURL has processed it, not as
            // passed; an empty or null string leaves the column NULL.
            if(!TextUtils.isEmpty(pictureURLStr)){
                PushData pushData =  new PushData();
                pushData.parsePictureURL(pictureURLStr);
                pushDataValues.put(COLUMN_PICTURE_URL, pushData.getPictureURL());
            }
            if(!TextUtils.isEmpty(inboxList)){
                PushData pushData =  new PushData();
                // parseInbox fills the inbox list, whose entries map in order onto the inbox
                // columns.
                pushData.parseInbox(inboxList);
                ArrayList<PushData> inboxDataArrayList =  pushData.getInboxDataArrayList();
                for (int i=0;i<inboxDataArrayList.size();i++){
                    // Column name from the index: i = 0 gives inboxmsg2, i = 3 gives inboxmsg5.
                    String msgColumn=INBOX_MSG_COMMON+(i+2);
                    pushDataValues.put(msgColumn, inboxDataArrayList.get(i).getInboxMsg());
                }
            }
           // Returns -1 when the row cannot be written, as with a manageNo already present, and
           // then no article is stored.
           result = sqLiteDatabase.insert(DB_TABLE_PUSH_DATA, null, pushDataValues);
            // Articles are written only after the push row exists and only when pushList is
            // non-empty.
            if (result != SQL_RESULT_INSERT_FAILED && !TextUtils.isEmpty(pushList)){
                PushData pushData =  new PushData();

                pushData.parse(pushList);

                List<PushData> dialogDataList = pushData.getDialogDataList();
                 for (PushData dialogData:dialogDataList){
                    valuesDialog.put(COLUMN_DIALOG_TITLE,dialogData.getArticleTitle());
                    valuesDialog.put(COLUMN_CARD_THUMB_URL,dialogData.getArticleThumbUrl());
                    valuesDialog.put(COLUMN_PUSH_URL,dialogData.getArticleUrl());
                    // article_id is left out, so SQLite assigns the next rowid; the query that
                    // follows reads it back for the link row.
                    sqLiteDatabase.insert(DB_TABLE_DIALOG_DATA, null, valuesDialog);
                    // 自動採番された主キーIDを取得する。
                    Cursor idCursor=sqLiteDatabase.rawQuery(QUERY_SELECT_GET_LAST_ARTICLE_ID,null);
                    // Only the first row is read, since every row carries the same last rowid.
                    if (idCursor.moveToFirst()){
                        articleId = idCursor.getInt(0);
                    }
                    values.put(COLUMN_PUSH_MANAGE_NO, manageNo);
                    values.put(COLUMN_ARTICLE_ID,articleId);

                    // Overwrites result, so when articles exist the method returns the rowid of
                    // this last link insert.
                    result = sqLiteDatabase.insert(DB_TABLE_PUSH_DIALOG_DATA, null, values);
                    values.clear();
                    valuesDialog.clear();
                    // One cursor is opened and closed per article.
                    idCursor.close();
                }
            }

            // Marked successful whatever the per-row results were; only a commit failure turns the
            // result into -1.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertPush() return: " + result);
        }

        return result;
    }

    /**
     * 事前カードアクションの登録処理.<br>
     * 通知データを更新し、カードデータとグループＩＤ・カードＩＤの紐付けを登録する。
     *
     * @param pushData グループＩＤの通知データ
     * @param cardIdList カードＩＤリスト
     * @param cardDataList カードＩＤ毎のアクション情報リスト
     * @param context アプリケーションコンテキスト
     * @return true 全ての登録に成功した場合
     *          false 登録失敗した場合
     * トランザクション処理。
     */
    public boolean savePreCardInfo(
            final PushData pushData,
            final List<Integer> cardIdList,
            final List<CardData> cardDataList,
            final Context context) {
        // Updates the existing push row for pushData's manageNo, inserts the cards and links them
        // to that manageNo, committing only when all three succeed. An unknown manageNo (update
        // count 0), an empty card list or an empty id list (both leave -1) give false and a
        // rollback.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "savePreCardInfo()");
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        boolean success = false;

        sqLiteDatabase.beginTransaction();

        try {
            // Each helper opens a transaction nested in this one and marks it successful, so
            // whether anything is kept depends only on the check below.
            int updatePushData = updatePush(pushData, sqLiteDatabase);
            long insertCardList = insertCardList(cardDataList, sqLiteDatabase);
            long insertPushCard = insertPushCard(pushData.getManageNo(), cardIdList, sqLiteDatabase);

            if (updatePushData != SQL_RESULT_UPDATE_FAILED &&
                    insertCardList != SQL_RESULT_INSERT_FAILED &&
                    insertPushCard != SQL_RESULT_INSERT_FAILED) {
                success = true;
                // Without this mark, endTransaction rolls back every write done by the three
                // helpers.
                sqLiteDatabase.setTransactionSuccessful();
            }
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                success = false;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "savePreCardInfo() return: " + success);
        }

        return success;
    }

    /**
     * 事前InVideoCard情報の登録処理.<br>
     * 通知データ、カードデータ、グループＩＤ・カードＩＤの紐付けを登録する。
     *
     * @param pushData グループＩＤの通知データ
     * @param cardDataList カードＩＤ毎のアクション情報
     * @param context アプリケーションコンテキスト
     * @return true 全ての登録に成功した場合
     *          false 登録失敗した場合
     * トランザクション処理。
     */
    public boolean savePreInVideoCard(
            final PushData pushData,
            final List<CardData> cardDataList,
            final Context context) {
        // Inserts a new push row instead of updating one, then the cards and the links. A manageNo
        // already stored makes the push insert return -1, so the whole transaction rolls back and
        // false is returned.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "savePreInVideoCard()");
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        boolean success = false;

        sqLiteDatabase.beginTransaction();

        try {
            long insertPush = insertPush(pushData, sqLiteDatabase);
            long insertCardList = insertCardList(cardDataList, sqLiteDatabase);
            // The card ids come from pushData.getCardIdList rather than from a separate argument
            // as in savePreCardInfo.
            long insertPushCard = insertPushCard(pushData.getManageNo(), pushData.getCardIdList(), sqLiteDatabase);

            if (insertPush != SQL_RESULT_INSERT_FAILED &&
                    insertCardList != SQL_RESULT_INSERT_FAILED &&
                    insertPushCard != SQL_RESULT_INSERT_FAILED) {
                success = true;
                sqLiteDatabase.setTransactionSuccessful();
            }
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                success = false;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "savePreInVideoCard() return: " + success);
        }

        return success;
    }

    /**
     * 通知データの登録処理(事前InVideoCard).<br>
     * 主キーはmanageNo。
     *
     * @param pushData グループＩＤの通知データ
     * @param database データベースインスタンス
     * @return 登録された行ＩＤ
     */
    private long insertPush(
            final PushData pushData,
            final SQLiteDatabase database) {
        // Writes manageNo, notice type, action type, date, icon path, title and message from
        // pushData; the other columns stay NULL. Runs inside the caller's transaction and leaves
        // closing the database to savePreInVideoCard.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertPushManageNo() manageNo: " + pushData.getManageNo());
        }

        long result = SQL_RESULT_INSERT_FAILED;

        // Nested transaction: its own success mark lets the outer one decide, as Android rolls
        // back the outer transaction if a nested one ends without being marked successful.
        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_PUSH_MANAGE_NO, pushData.getManageNo());
            values.put(COLUMN_PUSH_NOTICE_TYPE, pushData.getNoticeType());
            values.put(COLUMN_PUSH_ACTION_TYPE, pushData.getActionType());
            values.put(COLUMN_PUSH_DATE, pushData.getDate());

            values.put(COLUMN_PUSH_ICON, pushData.getIconPath());
            values.put(COLUMN_PUSH_TITLE, pushData.getTitle());
            values.put(COLUMN_PUSH_MSG, pushData.getMessage());

            result = database.insert(DB_TABLE_PUSH_DATA, null, values);

            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertPush() return: " + result);
        }

        return result;
    }

    /**
     * 通知データの更新処理(事前カードアクション).<br>
     * 主キーはmanageNo。
     *
     * @param pushData グループＩＤの通知データ
     * @param database データベースインスタンス
     * @return 更新された件数
     */
    private int updatePush(
            final PushData pushData,
            final SQLiteDatabase database) {
        // Overwrites icon, title, message, background colour, large icon URL and display, style
        // and picture URL of the row with pushData's manageNo, leaving types, date and open date
        // as they are. Returns the number of rows changed, 0 when no row has that manageNo.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,
                    "insertPushManageNo() manageNo: " + pushData.getManageNo() +
                            ", icon: " + pushData.getIconPath() +
                            ", title: " + pushData.getTitle() +
                            ", msg: " + pushData.getMessage()+
                            ", backColor: " + pushData.getBackColor()+
                            ", iconUrl: " + pushData.getLargeIconUrl() +
                            ", iconDisp: " + pushData.getLargeIconDisp() +
                            ", style: " + pushData.getNotificationStyle() +
                            ", pictureUrl: " + pushData.getPictureURL());
        }

        int result = SQL_RESULT_UPDATE_FAILED;
        String whereArgs[] = {pushData.getManageNo()};

        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_PUSH_ICON, pushData.getIconPath());
            values.put(COLUMN_PUSH_TITLE, pushData.getTitle());
            values.put(COLUMN_PUSH_MSG, pushData.getMessage());

            values.put(COLUMN_BACK_COLOR, pushData.getBackColor());
            values.put(COLUMN_ICON_URL, pushData.getLargeIconUrl());
            values.put(COLUMN_ICON_DISP, pushData.getLargeIconDisp());
            values.put(COLUMN_STYLE, pushData.getNotificationStyle());
            values.put(COLUMN_PICTURE_URL, pushData.getPictureURL());

            // Matches at most one row because manageNo is the primary key.
            result = database.update(DB_TABLE_PUSH_DATA, values, WHERE_CLAUSE_PUSH_MANAGE_NO, whereArgs);

            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "updatePush() return: " + result);
        }

        return result;
    }

    /**
     * カード情報の登録処理.<br>
     * カードテーブルに新しい行を作る。
     *
     * @param cardData カードＩＤ毎のアクション情報
     * @param context アプリケーションコンテキスト
     * @return 登録された行ＩＤ
     */
    public long insertCardData(
            final CardData cardData,
            final Context context) {
        // Inserts one card outside any caller transaction, with disp_permanent, the thumbnail and
        // movie paths and later_date left NULL. Returns the rowid, or -1 when the id already
        // exists or the commit fails.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertCardData() cardId: " + cardData.getCardId());
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        ContentValues values = new ContentValues();
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        long result = SQL_RESULT_INSERT_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            values.put(COLUMN_CARD_CARD_ID, cardData.getCardId());
            values.put(COLUMN_CARD_CORNER_ID, cardData.getCornerId());
            values.put(COLUMN_CARD_FIX_POS, cardData.getFixCardPosition());
            values.put(COLUMN_CARD_DISP, cardData.getDisplayFlag());
            values.put(COLUMN_CARD_TAP, cardData.getTapFlag());
            values.put(COLUMN_CARD_LATER, cardData.getFavoriteFlag());
            values.put(COLUMN_CARD_MOVIE, cardData.getPlayFlag());
            values.put(COLUMN_CARD_DEST_1, cardData.getDest1());
            values.put(COLUMN_CARD_TEXT_1, cardData.getText1());
            values.put(COLUMN_CARD_URL_1, cardData.getUrl1());
            values.put(COLUMN_CARD_SITE_TIME_1, cardData.getSiteTime1());
            values.put(COLUMN_CARD_DEST_2, cardData.getDest2());
            values.put(COLUMN_CARD_TEXT_2, cardData.getText2());
            values.put(COLUMN_CARD_URL_2, cardData.getUrl2());
            values.put(COLUMN_CARD_SITE_TIME_2, cardData.getSiteTime2());
            values.put(COLUMN_CARD_THUMB_URL, cardData.getThumbnailUrl());
            values.put(COLUMN_CARD_MOVIE_URL, cardData.getMovieUrl());
            values.put(COLUMN_CARD_ASPECT, cardData.getAspect());
            values.put(COLUMN_CARD_CARD_TYPE, cardData.getCardType());
            values.put(COLUMN_CARD_DISP_POS, cardData.getDispCardPosition());

            result = sqLiteDatabase.insert(DB_TABLE_CARD_DATA, null, values);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertCardData() return: " + result);
        }

        return result;
    }

    /**
     * カード情報リストの登録処理(事前カードアクション).<br>
     * 主キーはカードＩＤ。
     *
     * @param cardDataList カードＩＤ毎のアクション情報リスト
     * @param database データベースインスタンス
     * @return 最後に登録された行ＩＤ（登録失敗時はSQL_RESULT_INSERT_FAILED）
     */
    private long insertCardList(
            final List<CardData> cardDataList,
            final SQLiteDatabase database) {
        // Inserts every card in cardDataList inside the caller's transaction and returns the rowid
        // of the last insert. An empty list returns -1, and because each insert overwrites result,
        // a failed insert followed by a successful one does not show in the return value.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertCardList()");
        }

        long result = SQL_RESULT_INSERT_FAILED;
        // One ContentValues is reused for all cards and cleared after each insert.
        ContentValues values = new ContentValues();

        database.beginTransaction();

        try {
            for (CardData cardData : cardDataList) {
                values.put(COLUMN_CARD_CARD_ID, cardData.getCardId());
                values.put(COLUMN_CARD_CORNER_ID, cardData.getCornerId());
                values.put(COLUMN_CARD_FIX_POS, cardData.getFixCardPosition());
                values.put(COLUMN_CARD_DISP, cardData.getDisplayFlag());
                values.put(COLUMN_CARD_TAP, cardData.getTapFlag());
                values.put(COLUMN_CARD_LATER, cardData.getFavoriteFlag());
                values.put(COLUMN_CARD_MOVIE, cardData.getPlayFlag());
                values.put(COLUMN_CARD_DEST_1, cardData.getDest1());
                values.put(COLUMN_CARD_TEXT_1, cardData.getText1());
                values.put(COLUMN_CARD_URL_1, cardData.getUrl1());
                values.put(COLUMN_CARD_SITE_TIME_1, cardData.getSiteTime1());
                values.put(COLUMN_CARD_DEST_2, cardData.getDest2());
                values.put(COLUMN_CARD_TEXT_2, cardData.getText2());
                values.put(COLUMN_CARD_URL_2, cardData.getUrl2());
                values.put(COLUMN_CARD_SITE_TIME_2, cardData.getSiteTime2());
                values.put(COLUMN_CARD_THUMB_URL, cardData.getThumbnailUrl());
                values.put(COLUMN_CARD_MOVIE_URL, cardData.getMovieUrl());
                values.put(COLUMN_CARD_ASPECT, cardData.getAspect());
                values.put(COLUMN_CARD_CARD_TYPE, cardData.getCardType());
                values.put(COLUMN_CARD_DISP_PERMANENT, cardData.getDisplayPermanentFlag());

                // Empty or null paths are left out, so the column stays NULL instead of holding an
                // empty string.
                if (!TextUtils.isEmpty(cardData.getThumbnailPath())) {
                    values.put(COLUMN_CARD_THUMB_PATH, cardData.getThumbnailPath());
                }
                if (!TextUtils.isEmpty(cardData.getMoviePath())) {
                    values.put(COLUMN_CARD_MOVIE_PATH, cardData.getMoviePath());
                }

                values.put(COLUMN_CARD_DISP_POS, cardData.getDispCardPosition());

                result = database.insert(DB_TABLE_CARD_DATA, null, values);

                // Without clear, a path put for one card would remain in values and be written to
                // the next card whose own path is empty.
                values.clear();
            }

            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertCardList() return: " + result);
        }

        return result;
    }

    /**
     * カード情報リストの上書き更新処理（事前カードアクション）.<br>
     * カードの操作フラグをクリアして上書きし、グループＩＤが指定された場合はカードとの紐付けを再設定する。
     *
     * @param manageNo グループＩＤ
     * @param cardDataList カードＩＤ毎のアクション情報リスト
     * @param context アプリケーションコンテキスト
     */
    public void updateCardList(
            final String manageNo,
            final List<CardData> cardDataList,
            final Context context) {
        // For each card, rewrites its content columns, resets disp, tap, later, movie and
        // disp_permanent to 0 and disp_pos to NULL, and, when manageNo is non-empty, replaces all
        // of the card's links with a single link to manageNo. Paths and later_date are not in
        // values, so they keep their stored values. The counts are only logged, nothing is
        // returned.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "updateCardList()");
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        int updateResult = 0;
        int deleteResult = 0;
        long insertResult = SQL_RESULT_INSERT_FAILED;
        ContentValues values = new ContentValues();

        database.beginTransaction();

        try {
            for (CardData cardData : cardDataList) {
                // One argument array per card serves the update and, through the shared column
                // name id, the link delete on push_card.
                String whereArgs[] = {Integer.toString(cardData.getCardId())};

                values.put(COLUMN_CARD_CARD_ID, cardData.getCardId());
                values.put(COLUMN_CARD_CORNER_ID, cardData.getCornerId());
                values.put(COLUMN_CARD_FIX_POS, cardData.getFixCardPosition());
                values.put(COLUMN_CARD_DEST_1, cardData.getDest1());
                values.put(COLUMN_CARD_TEXT_1, cardData.getText1());
                values.put(COLUMN_CARD_URL_1, cardData.getUrl1());
                values.put(COLUMN_CARD_SITE_TIME_1, cardData.getSiteTime1());
                values.put(COLUMN_CARD_DEST_2, cardData.getDest2());
                values.put(COLUMN_CARD_TEXT_2, cardData.getText2());
                values.put(COLUMN_CARD_URL_2, cardData.getUrl2());
                values.put(COLUMN_CARD_SITE_TIME_2, cardData.getSiteTime2());
                values.put(COLUMN_CARD_THUMB_URL, cardData.getThumbnailUrl());
                values.put(COLUMN_CARD_MOVIE_URL, cardData.getMovieUrl());
                values.put(COLUMN_CARD_ASPECT, cardData.getAspect());
                values.put(COLUMN_CARD_CARD_TYPE, cardData.getCardType());

                values.put(COLUMN_CARD_DISP, 0);
                values.put(COLUMN_CARD_TAP, 0);
                values.put(COLUMN_CARD_LATER, 0);
                values.put(COLUMN_CARD_MOVIE, 0);
                values.put(COLUMN_CARD_DISP_PERMANENT, 0);
                // Clearing disp_pos removes the card from any stored display order until
                // setCardDispPos writes one again.
                values.putNull(COLUMN_CARD_DISP_POS);

                // An id with no card row adds 0 here and inserts nothing, yet the link below is
                // still written for it.
                updateResult += database.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

                if (!TextUtils.isEmpty(manageNo)) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "re-set manageNo and cardId relation.");
                    }

                    // Removes the card's links to every manageNo, so after the insert below the
                    // card is linked to this manageNo only; card 5 linked to A and B ends up
                    // linked to C alone.
                    deleteResult += database.delete(DB_TABLE_PUSH_CARD, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

                    // Cleared so the link insert carries only the two push_card columns and none
                    // of the card columns put above.
                    values.clear();

                    values.put(COLUMN_PUSH_CARD_MANAGE_NO, manageNo);
                    values.put(COLUMN_PUSH_CARD_CARD_ID, cardData.getCardId());

                    insertResult = database.insert(DB_TABLE_PUSH_CARD, null, values);
                }

                values.clear();
            }

            // Marked successful even when some rows were not updated; the caller gets no result
            // either way.
            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG,
                    "updateCardList() update: " + updateResult +
                    ", delete: " + deleteResult +
                    ", insert: " + insertResult);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "updateCardList()");
        }
    }

    /**
     * グループＩＤとカードＩＤのマッピング情報の登録処理(事前カードアクション).<br>
     *
     * @param manageNo グループＩＤの通知データ
     * @param cardIdList カードＩＤリスト
     * @param database データベースインスタンス
     * @return 最後に登録された行ＩＤ（登録失敗時はSQL_RESULT_INSERT_FAILED）
     */
    private long insertPushCard(
            final String manageNo,
            final List<Integer> cardIdList,
            final SQLiteDatabase database) {
        // Writes one link row per card id for manageNo inside the caller's transaction and returns
        // the last rowid. An empty id list returns -1, which makes savePreCardInfo and
        // savePreInVideoCard fail.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertPushCard()");
            DcmLog.trace(TAG, "insertPushCard() manageNo"+manageNo+", cardIdList: " + Utility.intListToCommaSeparatedStr(cardIdList));
        }

        long result = SQL_RESULT_INSERT_FAILED;

        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            for (Integer cardId : cardIdList) {
                values.put(COLUMN_PUSH_CARD_MANAGE_NO, manageNo);
                values.put(COLUMN_PUSH_CARD_CARD_ID, cardId);

                // A pair already stored breaks the UNIQUE constraint and returns -1, but a later
                // successful insert overwrites result.
                result = database.insert(DB_TABLE_PUSH_CARD, null, values);

                values.clear();
            }

            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertPushCard() return: " + result);
        }

        return result;
    }

    /**
     * 通知データ開封日付更新処理.<br>
     * グループIDに対して、受け取った開封日付を更新する。
     *
     * @param manageNo グループＩＤ
     * @param openDate 開封日付
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setPushOpenDate(
            final String manageNo,
            final String openDate,
            final Context context) {
        // Stores openDate on the push row so the next getOpenedPushList reports it. Returns 1 for
        // a stored manageNo and 0 for an unknown one or a failed commit.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setPushOpenDate() manageNo: " + manageNo + ", openDate: " + openDate);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {manageNo};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_PUSH_OPEN_DATE, openDate);

            result = sqLiteDatabase.update(DB_TABLE_PUSH_DATA, values, WHERE_CLAUSE_PUSH_MANAGE_NO, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setPushOpenDate() result: " + result);
        }

        return result;
    }

    /**
     * 有効期限内のフィックス型カードリストの取得処理.<br>
     * 通知データの日付がexpiredDateStrより後の通知情報に<br>
     * 結び付けられた、固定位置が設定されたカードリストを返す。
     *
     *
     * @param expiredDateStr 日付文字列
     * @param context アプリケーションコンテキスト
     * @return 通知情報に結び付けられたカードリスト
     */
    public List<CardData> getCardListFixPosNotNull(
            final String expiredDateStr,
            final Context context) {
        // For an expiry string X the query ends WHERE fix_pos NOT NULL AND date > ? with X bound,
        // so only cards of pushes dated after X are returned; no ORDER BY is added, so the order
        // is whatever SQLite yields.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardListFixPosNotNull() expiredDateStr: " + expiredDateStr);
        }
        String whereClause = WHERE_CLAUSE +
                WHERE_CLAUSE_CARD_FIX_POS_NOT_NULL +
                " AND " + WHERE_CLAUSE_PUSH_DATE;
        String[] selectionArgs ={expiredDateStr};

        List<CardData> cardDataList = getCardList(whereClause, null, selectionArgs, context);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardListFixPosNotNull()");
        }

        return cardDataList;
    }

    /**
     * 有効期限内の非フィックス型カードリストの取得処理.<br>
     * 通知データの日付がexpiredDateStrより後の通知情報に<br>
     * 結び付けられた、固定位置が設定されていないカードリストを通知日時の新しい順で返す。
     *
     *
     * @param expiredDateStr 日付文字列
     * @param context アプリケーションコンテキスト
     * @return 通知情報に結び付けられたカードリスト（Fix型以外）
     */
    public List<CardData> getCardListFixPosNull(
            final String expiredDateStr,
            final Context context) {
        // Same filter as getCardListFixPosNotNull but with fix_pos IS NULL and ORDER BY date DESC,
        // so cards of the newest pushes come first.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardListFixPosNull() expiredDateStr: " + expiredDateStr);
        }

        String whereClause = WHERE_CLAUSE + 
                WHERE_CLAUSE_CARD_FIX_POS_IS_NULL + 
                " AND " + WHERE_CLAUSE_PUSH_DATE;
        String orderByClause = ORDER_BY_CLAUSE + ORDER_BY_CLAUSE_AS_DATE_DESC; 
        String[] selectionArgs = {expiredDateStr};

        List<CardData> cardDataList = getCardList(whereClause, orderByClause, selectionArgs, context);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardListFixPosNull()");
        }

        return cardDataList;
    }

    /**
     * 指定された以外のカードリスト取得処理.<br>
     * 指定されたカードＩＤのリストに含まれないカードＩＤの通知情報に結び付けられたカードリストを返す。<br>
     * 指定されたカードＩＤのリストに含まれないカードＩＤの通知情報が存在しない場合、空リストを返す。
     *
     * @param cardIdList カードＩＤリスト
     * @param context アプリケーションコンテキスト
     * @return 通知情報に結び付けられたカードリスト
     */
    public List<CardData> getCardListNotInCardId(
            final List<Integer> cardIdList,
            final Context context) {
        // Returns linked cards whose id is not in cardIdList, built through getCardList with a NOT
        // IN clause.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardListNotInCardId()");
        }

        // An empty list returns an empty result rather than every card; the placeholder building
        // below also reads the first element and needs at least one.
        if (cardIdList.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "getCardListNotInCardId() cardIdList is empty.");
            }
            List<CardData> cardDataList = new ArrayList<CardData>();
            return cardDataList;
        }

        String[] selectionArgs = new String[cardIdList.size()];
        StringBuilder whereClause = new StringBuilder();

        whereClause.append(WHERE_CLAUSE);
        // The table prefix is needed because push_card in the joined query also has an id column,
        // so a bare id would be ambiguous.
        whereClause.append(DB_TABLE_CARD_DATA + "." + WHERE_CLAUSE_CARD_ID_NOT_IN);
        whereClause.append("?");
        int i = 0;
        // The first placeholder and argument come before the loop, the rest with a leading comma;
        // for ids 3, 5, 9 the clause reads card_data.id NOT IN(?,?,?) with 3, 5 and 9 bound as
        // strings.
        selectionArgs[i] = Integer.toString(cardIdList.get(i));
        i++;
        for (; i < cardIdList.size(); i++) {
            whereClause.append(",?");
            selectionArgs[i] = Integer.toString(cardIdList.get(i));
        }
        whereClause.append(")");

        List<CardData> cardDataList = getCardList(whereClause.toString(), null, selectionArgs, context);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardListNotInCardId()");
        }

        return cardDataList;
    }

    /**
     * カード後で見るリストの取得処理.<br>
     * Card後で見る操作を行ったカードリストを返す。<br>
     * Card後で見る機能を使っていない場合は空のリストを返す。
     *
     * @param context アプリケーションコンテキスト
     * @return Card後で見るフラグが立ったカードリスト
     */
    public List<CardData> getCardListLaterState(final Context context) {
        // Selects cards with a later_date, newest later_date first, through getCardList, so only
        // cards still linked to a stored push are returned.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardListLaterState()");
        }

        String whereClause = WHERE_CLAUSE +
                WHERE_CLAUSE_CARD_LATER_STATE;
        String orderByClause = ORDER_BY_CLAUSE + ORDER_BY_CLAUSE_LATER_DATE_DESC;

        List<CardData> cardDataList = getCardList(whereClause, orderByClause, null, context);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardListLaterState()");
        }

        return cardDataList;
    }


    /**
     * カードリストの取得処理(Push Date降順).<br>
     * DBに存在するカードリストをすべて通知日時の新しい順でリストで返す。<br>
     * カードがDBに存在しない場合は空のリストを返す。<br>
     *
     * @param context アプリケーションコンテキスト
     * @return カードリスト（通知日時順）
     */
    public List<CardData> getCardListAllPushDateDesc(final Context context) {
        // No WHERE clause, so every linked card comes back, newest push date first; a card linked
        // to two pushes appears twice.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardListAllPushDateDesc()");
        }

        String orderByClause = ORDER_BY_CLAUSE + ORDER_BY_CLAUSE_AS_DATE_DESC;

        List<CardData> cardDataList = getCardList(null, orderByClause, null, context);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardListAllPushDateDesc()");
        }

        return cardDataList;
    }

    /**
     * カードリストの取得処理(Push Date昇順).<br>
     * DBに存在するカードリストをすべて通知日時の古い順でリストで返す。<br>
     * カードがDBに存在しない場合は空のリストを返す。<br>
     *
     * @param context アプリケーションコンテキスト
     * @return カードリスト（通知日時順）
     */
    public List<CardData> getCardListAllPushDateAsc(final Context context) {
        // Same as getCardListAllPushDateDesc but with the oldest push date first.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardListAllPushDateAsc()");
        }

        String orderByClause = ORDER_BY_CLAUSE + ORDER_BY_CLAUSE_AS_DATE_ASC;

        List<CardData> cardDataList = getCardList(null, orderByClause, null, context);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardListAllPushDateAsc()");
        }

        return cardDataList;
    }

    /**
     * カードリスト取得処理.<br>
     * 指定された条件、ソート、プレースホルダーを使用しカードリストを取得する。
     *
     * @param whereClause 条件句
     * @param orderByClause ソート句
     * @param selectionArgs プレースホルダー用配列
     * @param context アプリケーションコンテキスト
     * @return 条件に合ったカードリスト
     */
    private List<CardData> getCardList(
            final String whereClause,
            final String orderByClause,
            final String[] selectionArgs,
            final Context context) {
        // Runs QUERY_SELECT_CARD_DATA_AND_DATE with optional WHERE and ORDER BY text and turns
        // each row into a CardData. It never returns null; an empty result gives an empty list.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardList()");
        }

        List<CardData> cardDataList = new ArrayList<CardData>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        String sqlQuery = QUERY_SELECT_CARD_DATA_AND_DATE;
        Cursor cursor = null;

        // Both fragments bring their own leading keywords and spaces, so plain concatenation
        // yields valid SQL, and an order clause without a where clause, as the full-list methods
        // pass, is allowed.
        if (whereClause != null) {
            sqlQuery = QUERY_SELECT_CARD_DATA_AND_DATE + whereClause;
        }
        if (orderByClause != null) {
            sqlQuery += orderByClause;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "getCardList() sqlQuery: " + sqlQuery);
        }
        try {
            // selectionArgs may be null when the clause has no placeholders; otherwise its length
            // must equal the placeholder count.
            cursor = sqLiteDatabase.rawQuery(sqlQuery, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    CardData cardData = new CardData();

                    // The id column is text, so it is read as a string and handed to setCardIdStr.
                    cardData.setCardIdStr(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_CARD_ID)));
                    cardData.setCornerId(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_CORNER_ID)));

                    // A NULL fix_pos leaves the model's fixed position unset instead of storing 0,
                    // keeping cards with and without a fixed position apart.
                    if (!cursor.isNull(cursor.getColumnIndex(COLUMN_CARD_FIX_POS))) {
                        cardData.setCardFixPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_FIX_POS)));
                    }

                    cardData.setDisplayFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_DISP)));
                    cardData.setTapFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_TAP)));
                    cardData.setFavoriteFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_LATER)));
                    cardData.setPlayFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_MOVIE)));
                    
                    cardData.setDest1(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_DEST_1)));
                    cardData.setText1(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_TEXT_1)));
                    cardData.setUrl1(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_URL_1)));
                    cardData.setSiteTime1(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_SITE_TIME_1)));
                    cardData.setDest2(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_DEST_2)));
                    cardData.setText2(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_TEXT_2)));
                    cardData.setUrl2(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_URL_2)));
                    cardData.setSiteTime2(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_SITE_TIME_2)));
                    cardData.setThumbnailUrl(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_THUMB_URL)));
                    cardData.setMovieUrl(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_MOVIE_URL)));
                    cardData.setThumbnailPath(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_THUMB_PATH)));
                    cardData.setMoviePath(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_MOVIE_PATH)));

                    cardData.setAspect(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_ASPECT)));
                    cardData.setFavoriteDate(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_LATER_DATE)));
                    cardData.setCardType(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_CARD_TYPE)));
                    cardData.setDisplayPermanentFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_DISP_PERMANENT)));

                    if (!cursor.isNull(cursor.getColumnIndex(COLUMN_CARD_DISP_POS))) {
                        cardData.setCardDispPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_DISP_POS)));
                    }
                    
                    // date here is the alias of push_data.date from the join, not a card column.
                    cardData.setPushDate(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_DATE)));

                    cardDataList.add(cardData);
                } while (cursor.moveToNext());
            }

        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardList() return length: " + cardDataList.size());
        }

        return cardDataList;
    }

    /**
     * カード表示フラグ設定処理.<br>
     * 指定されたIDのカード表示に表示フラグを設定する。
     *
     * @param id カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setCardOperationDisplayFlag(
            final int id,
            final Context context) {
        // Sets disp and disp_permanent to 1 on the card with this id. disp is reported and reset
        // by getOperatedCardList, while disp_permanent outlives that reset. Returns rows changed,
        // 0 for an unknown id or a failed commit.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationDisplayFlag() id:" + id);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_DISP, 1);
            values.put(COLUMN_CARD_DISP_PERMANENT, 1);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationDisplayFlag() return: " + result);
        }

        return result;
    }

    /**
     * カードタップ有りフラグ保存処理.<br>
     * 指定されたIDのカードタップ有りに表示フラグを設定する。
     *
     * @param id カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setCardOperationTapFlag(
            final int id,
            final Context context) {
        // Sets tap to 1 so the card is picked up by the next getOperatedCardList; returns rows
        // changed, 0 for an unknown id.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationTapFlag() id:" + id);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_TAP, 1);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationTapFlag() return: " + result);
        }

        return result;
    }

    /**
     * カード再生有りフラグ保存処理.<br>
     * 指定されたIDのカード再生有りに表示フラグを設定する。
     *
     * @param id カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setCardOperationPlayFlag(
            final int id,
            final Context context) {
        // Sets movie to 1, the play flag read by getOperatedCardList; returns rows changed, 0 for
        // an unknown id.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationPlayFlag() id:" + id);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_MOVIE, 1);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationPlayFlag() return: " + result);
        }

        return result;
    }

    /**
     * カードFavorite有りフラグ保存処理.<br>
     * 指定されたIDのカードFavorite有りに表示フラグを設定する。
     *
     * @param id カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setCardOperationFavoriteFlag(
            final int id,
            final Context context) {
        // Sets the later operation flag used for reporting. It does not touch later_date, so the
        // card's place on the watch-later list is set separately by setFavoriteFlag.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setCardOperationFavoriteFlag() id:" + id);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_LATER, 1);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setCardOperationFavoriteFlag() return: " + result);
        }

        return result;
    }

    /**
     * カードFavoriteフラグ設定処理.<br>
     * 指定されたIDのカードFavoriteに表示フラグを設定する。
     *
     * @param id カードＩＤ
     * @param favoriteDate favorite日付
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setFavoriteFlag(
            final int id,
            final String favoriteDate,
            final Context context) {
        // Writes or clears later_date, the value behind the watch-later list and getFavoriteCount;
        // the later flag reported by getOperatedCardList is not changed.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setFavoriteState() id:" + id + " state:" + favoriteDate);
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            // null is stored as SQL NULL through putNull, which takes the card off the watch-later
            // list.
            if (favoriteDate != null) {
                values.put(COLUMN_CARD_LATER_DATE, favoriteDate);
            } else {
                values.putNull(COLUMN_CARD_LATER_DATE);
            }
            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setFavoriteState() return: " + result);
        }

        return result;
    }

    /**
     * 後で見るカード数取得処理.<br>
     * Favoriteフラグが設定されたカードの数を返す
     *
     * @param context アプリケーションコンテキスト
     * @return 後で見るが設定されたカード数
     */
    public int getFavoriteCount(final Context context) {
        // Reads the single count row; result stays 0 if no row is read.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getFavoriteCount()");
        }
        int result = 0;
        Cursor cursor = null;
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();

        try {
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_CARD_COUNT_LATER_STATE, null);

            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(SQL_AS_COUNT));
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getFavoriteCount() return: " + result);
        }

        return result;
    }

    /**
     * カード選択結果リスト取得処理.<br>
     * 操作フラグが立っているカードの選択結果を取得し、取得したカードの操作フラグをクリアする。<br>
     * 操作されたカードがない場合は空のリストを返す。
     *
     * @param context アプリケーションコンテキスト
     * @return カードＩＤ毎の選択結果リスト
     */
    public List<CardOperationData> getOperatedCardList(final Context context) {
        // Reads every card with at least one of disp, tap, later or movie set, returns their flags
        // and display positions, then resets those four flags through clearOperatedFlag so the
        // same operations are not reported twice. The reset runs after the cursor has been read
        // completely, so the list holds the flags as they were before it.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getOperatedCardList()");
        }

        List<CardOperationData> dataList = new ArrayList<CardOperationData>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        // Builds SELECT * FROM card_data WHERE disp=? OR tap=? OR later=? OR movie=?; there is no
        // join, so unlinked cards are included.
        String sqlQuery = QUERY_SELECT_CARD_DATA + WHERE_CLAUSE + WHERE_CLAUSE_CARD_OPERATED;
        // Four copies of the string 1, one per flag placeholder.
        String[] selectionArgs = {Integer.toString(1),
                Integer.toString(1),
                Integer.toString(1),
                Integer.toString(1)};
        Cursor cursor = null;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "getOperatedCardList() sqlQuery: " + sqlQuery);
            StringBuilder args = new StringBuilder();
            for (int i=0; i<selectionArgs.length; i++) {
                args.append(" " + (i + 1) + ": " + selectionArgs[i]);
            }
            DcmLog.debug(TAG, "getOperatedCardList() args:" + args.toString());
        }
        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, selectionArgs);
            List<Integer> operatedCardIdList = new ArrayList<Integer>();
            if (cursor.moveToFirst()) {
                do {
                    CardOperationData data = new CardOperationData();

                    data.setCardIdStr(cursor.getString(cursor.getColumnIndex(COLUMN_CARD_CARD_ID)));
                    data.setCornerId(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_CORNER_ID)));
                    if (!cursor.isNull(cursor.getColumnIndex(COLUMN_CARD_DISP_POS))) {
                        data.setCardDispPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_DISP_POS)));
                    }

                    data.setDisplayFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_DISP)));
                    data.setTapFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_TAP)));
                    data.setFavoriteFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_LATER)));
                    data.setPlayFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_MOVIE)));

                    // The ids gathered here are exactly the cards whose flags are reset
                    // afterwards.
                    operatedCardIdList.add(data.getCardId());

                    dataList.add(data);
                } while (cursor.moveToNext());
            }

            // クリアに失敗してもログのみ出力する
            if (clearOperatedFlag(operatedCardIdList, dbOpenHelper) == SQL_RESULT_UPDATE_FAILED) {
                // clearOperatedFlag also returns 0 for an empty id list, the same value as
                // SQL_RESULT_UPDATE_FAILED, so this warning is logged as well when no card was
                // operated.
                DcmLog.warning(TAG, "getOperatedCardList() set operated flag off failed.");
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getOperatedCardList() return length: " + dataList.size());
        }

        return dataList;
    }

    /**
     * カード毎の操作結果クリア処理.<br>
     * 送信済みのカード操作フラグをクリアする。
     *
     * @param id カードＩＤ
     * @param dbOpenHelper データベースオープンヘルパー
     * @return 処理成功した場合 成功した処理数
     *         処理失敗した場合 0
     */
    private int clearOperatedFlag(
            final List<Integer> id,
            final DmenuDbOpenHelper dbOpenHelper) {
        // Sets disp, tap, later and movie to 0 on every listed card in one UPDATE with an IN list
        // and returns the rows changed. It closes the helper it was given at the end, after the
        // caller has finished reading its cursor.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            StringBuilder log = new StringBuilder();
            log.append("clearOperatedFlag() id:");

            for (int cardId : id) {
                log.append(" " + cardId);
            }
            DcmLog.enter(TAG, log.toString());
        }

        if (id.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "clearOperatedFlag() id list is empty.");
            }
            // Returning before the clause is built also avoids reading element 0 of an empty list.
            return 0;
        }

        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = SQL_RESULT_UPDATE_FAILED;
        String whereArgs[] = new String[id.size()];
        StringBuilder whereClause = new StringBuilder();

        // For ids 4 and 7 the clause is id IN(?,?) with 4 and 7 bound as strings.
        whereClause.append(COLUMN_CARD_CARD_ID + " IN(?");
        int i = 0;
        whereArgs[i] = Integer.toString(id.get(i));
        i++;
        for (; i < id.size(); i++) {
            whereClause.append(",?");
            whereArgs[i] = Integer.toString(id.get(i));
        }
        whereClause.append(")");

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_DISP, 0);
            values.put(COLUMN_CARD_TAP, 0);
            values.put(COLUMN_CARD_LATER, 0);
            values.put(COLUMN_CARD_MOVIE, 0);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, whereClause.toString(), whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                // Closing here closes the database the caller opened through the same helper; the
                // caller closes the helper again in its own finally block.
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "clearOperatedFlag() return: " + result);
        }

        return result;
    }

    /**
     * Open済み通知リスト取得処理.<br>
     * 開封日付が更新された通知データをDBから取得する。
     *
     * @param context アプリケーションコンテキスト
     * @return 開封済み通知リスト
     */
    public List<OpenPushData> getOpenedPushList(final Context context) {
        // Returns manageNo and open date of every push with an open date, then sets those open
        // dates back to NULL through clearOpenDate, so each open is returned once. The cursor is
        // read completely before the reset.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getOpenedPushList()");
        }

        List<OpenPushData> openedPushList = new ArrayList<OpenPushData>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        // Builds SELECT * FROM push_data WHERE open_date NOT NULL.
        String sqlQuery = QUERY_SELECT_PUSH_DATA + WHERE_CLAUSE + WHERE_CLAUSE_PUSH_OPENED;
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
            List<String> operatedPushList = new ArrayList<String>();

            if (cursor.moveToFirst()) {
                do {
                    OpenPushData data = new OpenPushData();

                    data.setManageNo(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_MANAGE_NO)));
                    data.setOpenDate(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_OPEN_DATE)));

                    operatedPushList.add(data.getManageNo());
                    openedPushList.add(data);
                } while (cursor.moveToNext());
            }

            // クリアに失敗してもログのみ出力する
            if (clearOpenDate(operatedPushList, dbOpenHelper) == SQL_RESULT_UPDATE_FAILED) {
                // An empty manageNo list also returns 0 from clearOpenDate, so this warning
                // appears whenever there were no opened pushes.
                DcmLog.warning(TAG, "getOpenedPushList() set operated flag off failed.");
            }

        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getOpenedPushList() return length: " + openedPushList.size());
        }

        return openedPushList;
    }

    /**
     * 通知開封日付クリア処理.<br>
     * 送信済みの通知開封日付をクリアする。
     *
     * @param manageNo グループＩＤ
     * @param dbOpenHelper データベースオープンヘルパー
     * @return 処理成功した場合 処理数
     *         処理失敗した場合 0
     */
    private int clearOpenDate(
            final List<String> manageNo,
            final DmenuDbOpenHelper dbOpenHelper) {
        // Sets open_date to NULL on the listed pushes with one UPDATE ... WHERE manageNo IN(...)
        // and returns the rows changed. Unlike clearOperatedFlag it leaves the helper open for the
        // caller to close.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            StringBuilder log = new StringBuilder();
            log.append("clearOpenDate() id:");

            for (String push : manageNo) {
                log.append(" " + push);
            }
            DcmLog.enter(TAG, log.toString());
        }

        if (manageNo.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "clearOpenDate() manageNo is empty.");
            }
            return SQL_RESULT_UPDATE_FAILED;
        }

        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = SQL_RESULT_UPDATE_FAILED;
        String whereArgs[] = new String[manageNo.size()];
        StringBuilder whereClause = new StringBuilder();

        // For manageNos A and B the clause is manageNo IN(?,?) with A and B bound.
        whereClause.append(WHERE_CLAUSE_PUSH_MANAGE_NO_IN);
        whereClause.append("?");
        int i = 0;
        whereArgs[i] = manageNo.get(i);
        i++;
        for (; i < manageNo.size(); i++) {
            whereClause.append(",?");
            whereArgs[i] = manageNo.get(i);
        }
        whereClause.append(")");

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            // putNull writes SQL NULL, which is what WHERE_CLAUSE_PUSH_OPENED tests for, so these
            // pushes drop out of the next read.
            values.putNull(COLUMN_PUSH_OPEN_DATE);

            result = sqLiteDatabase.update(DB_TABLE_PUSH_DATA, values, whereClause.toString(), whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "clearOpenDate() return: " + result);
        }

        return result;
    }

    /**
     * カード選択結果リスト保存処理.<br>
     * カードリストの選択結果リストをテーブルに記録する。<br>
     * リポート提出日を使用し結果リストの「提出済み情報」を保存する。
     *
     * @param dataList カードＩＤ毎の選択結果リスト
     * @param repoDate リポート提出日
     * @param context アプリケーションコンテキスト
     * @return 全ての登録に成功した場合 true
     *         登録失敗した場合 false
     */
    public boolean saveCardOperationList(
            final List<CardOperationData> dataList,
            final String repoDate,
            final Context context) {
        // Writes the operation rows, then one report row per resulting op_number with repoDate,
        // and commits only if neither list is empty and neither holds -1. An empty dataList
        // therefore returns false, and any failed insert rolls back every row written here.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "saveCardOperationList()");
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        boolean success = false;

        sqLiteDatabase.beginTransaction();

        try {
            List<Long> insertOperation = insertCardOperationList(dataList, sqLiteDatabase);
            // insertOperation is passed on before its -1 scan, so a -1 can be written as a report
            // number, but such a run never reaches setTransactionSuccessful and is rolled back.
            List<Long> insertReport = insertReportCardOpList(insertOperation, repoDate, sqLiteDatabase);

            for (Long result : insertOperation) {
                if (result == SQL_RESULT_INSERT_FAILED) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "insertCardOperationListResult include error.");
                    }
                    // Clearing the list is how a failure reaches the emptiness check below.
                    insertOperation.clear();
                    break;
                }
            }

            for (Long result : insertReport) {
                if (result == SQL_RESULT_INSERT_FAILED) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "insertReportCardOpListResult include error.");
                    }
                    insertReport.clear();
                    break;
                }
            }

            // Both lists must be non-empty: a cleared list marks a failed insert, and an empty
            // input produces no rows at all.
            if (!insertOperation.isEmpty() && !insertReport.isEmpty()) {
                success = true;
                sqLiteDatabase.setTransactionSuccessful();
            }
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                success = false;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "saveCardOperationList() return " + success);
        }

        return success;
    }

    /**
     * カード選択結果リスト登録処理.<br>
     * カードリストの選択結果リストをテーブルに記録する。
     *
     * @param dataList カードＩＤ毎の選択結果リスト
     * @param database データベースインスタンス
     * @return 選択結果リストの行IDリスト<br>
     *         （トランザクション終了に失敗した場合はSQL_RESULT_INSERT_FAILEDを追加）
     */
    private List<Long> insertCardOperationList(
            final List<CardOperationData> dataList,
            final SQLiteDatabase database) {
        // Inserts one card_op_data row per entry inside the caller's transaction and returns the
        // rowids in the same order, with -1 for each failed insert; a commit failure appends one
        // extra -1.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertCardOperationList()");
        }

        List<Long> result = new ArrayList<Long>();
        ContentValues values = new ContentValues();

        database.beginTransaction();

        try {
            for (CardOperationData data : dataList) {
                values.put(COLUMN_CARD_OP_CARD_ID, data.getCardId());
                values.put(COLUMN_CARD_OP_CORNER_ID, data.getCornerId());
                values.put(COLUMN_CARD_OP_DISP_POS, data.getCardDispPosition());
                values.put(COLUMN_CARD_OP_DISP, data.getDisplayFlag());
                values.put(COLUMN_CARD_OP_TAP, data.getTapFlag());
                values.put(COLUMN_CARD_OP_LATER, data.getFavoriteFlag());
                values.put(COLUMN_CARD_OP_MOVIE, data.getPlayFlag());
                
                // The returned rowid is the new op_number, which insertReportCardOpList stores as
                // the report number.
                result.add(database.insert(DB_TABLE_CARD_OP_DATA, null, values));

                values.clear();
            }

            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                // Appending rather than replacing keeps the earlier rowids and still lets the
                // caller's -1 scan fail the save.
                result.add(SQL_RESULT_INSERT_FAILED);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertCardOperationList() return: " + result.size());
        }

        return result;
    }

    /**
     * カード選択結果提出済み（リポート）リスト登録処理.<br>
     * カードリストの選択結果リストをテーブルに記録する。
     *
     * @param numList カードＩＤ毎の選択結果リスト
     * @param date リポート日付
     * @param database データベースインスタンス
     * @return リポートの行IDリスト<br>
     *         （トランザクション終了に失敗した場合はSQL_RESULT_INSERT_FAILEDを追加）
     */
    private List<Long> insertReportCardOpList(
            final List<Long> numList,
            final String date,
            final SQLiteDatabase database) {
        // Inserts one report row per op number with the caller's date and today's make_date,
        // returning the rowids in order; a commit failure appends -1.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertReportCardOpList()");
        }

        List<Long> result = new ArrayList<Long>();
        // Computed once before the loop, so all rows of one call share a make_date even if the
        // call runs across midnight.
        String nowDate = Utility.getNowDate(DATE_FORMAT_REPORT);
        ContentValues values = new ContentValues();

        database.beginTransaction();

        try {
            for (Long number : numList) {
                values.put(COLUMN_REPORT_CARD_OP_DATE, date);
                values.put(COLUMN_REPORT_CARD_OP_NUMBER, number);
                values.put(COLUMN_REPORT_CARD_OP_MAKE_DATE, nowDate);

                // A triple already stored violates the UNIQUE constraint and adds -1 to the list.
                result.add(database.insert(DB_TABLE_REPORT_CARD_OP, null, values));

                values.clear();
            }

            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result.add(SQL_RESULT_INSERT_FAILED);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertReportCardOpList() return: " + result.size());
        }

        return result;
    }

    /**
     * 開封済み通知リスト登録処理.<br>
     * 開封済み通知リストをテーブルに記録する。
     *
     * @param dataList 通知ＩＤ毎の選択結果リスト
     * @param context アプリケーションコンテキスト
     * @return 最後に登録された行ＩＤ（トランザクション終了に失敗した場合SQL_RESULT_INSERT_FAILED）
     */
    public long insertReportPushList(
            final List<OpenPushData> dataList,
            final Context context) {
        // Writes one report_push row per opened push with its open date and today's make_date in a
        // transaction of its own, and returns the last rowid. An empty list returns -1.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "insertReportPushList()");
        }

        String nowDate = Utility.getNowDate(DATE_FORMAT_REPORT);
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        long result = SQL_RESULT_INSERT_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            for (OpenPushData data : dataList) {
                values.put(COLUMN_REPORT_PUSH_DATE, data.getOpenDate());
                values.put(COLUMN_REPORT_PUSH_MANAGE_NO, data.getManageNo());
                values.put(COLUMN_REPORT_PUSH_MAKE_DATE, nowDate);

                // result is overwritten on each pass, so an earlier insert refused by the UNIQUE
                // constraint does not show in the return value.
                result = sqLiteDatabase.insert(DB_TABLE_REPORT_PUSH, null, values);

                values.clear();
            }

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_INSERT_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "insertReportPushList() return: " + result);
        }

        return result;
    }

    /**
     * リポート作成日付重複なしリスト取得処理.<br>
     * リポート（通知）データから作成日付の重複なしリストを取得する。<br>
     * 通知リポートのデータがない場合空のリストを返す。
     *
     * @param context アプリケーションコンテキスト
     * @return 同一日付無しリポート作成日付リスト（yyyy-MM-dd）
     */
    public List<String> getReportPushDistinctMakeDate(final Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getReportPushDistinctMakeDate()");
        }

        List<String> reportDateList = new ArrayList<String>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        // Sorted oldest first; make_date has the yyyy-MM-dd form, so text order is date order.
        String sqlQuery = QUERY_SELECT_REPO_PUSH_DISTINCT_MAKE_DATE + ORDER_BY_CLAUSE + SQL_AS_DATE + " ASC";
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    reportDateList.add(cursor.getString(cursor.getColumnIndex(SQL_AS_DATE)));
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getReportPushDistinctMakeDate()");
        }

        return reportDateList;
    }

    /**
     * 通知選択結果を登録日付により削除処理.<br>
     * 選択結果登録日付が一致する通知選択結果を削除する。
     *
     * @param dateList 選択結果登録日付
     * @param context アプリケーションコンテキスト
     * @return 成功した場合：削除件数
     *     　     失敗した場合：0
     */
    public int deleteReportPushAsMakeDate(
            final List<String> dateList,
            final Context context) {
        // Deletes every push report row whose make_date is in dateList and returns the count; an
        // empty list returns 0 without touching the database.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteReportPushAsMakeDate()");
        }

        if (dateList.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "deleteReportPushAsMakeDate() delete date list is empty.");
            }
            return SQL_RESULT_DELETE_FAILED;
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = new String[dateList.size()];
        StringBuilder whereClause = new StringBuilder();

        // For two days D1 and D2 the clause is make_date IN (?,?) with D1 and D2 bound.
        whereClause.append(COLUMN_REPORT_PUSH_MAKE_DATE + " IN (");
        whereClause.append("?");
        int i = 0;
        whereArgs[i] = dateList.get(i);
        i++;
        for (; i < dateList.size(); i++) {
            whereClause.append(",?");
            whereArgs[i] = dateList.get(i);
        }
        whereClause.append(")");

        int result = SQL_RESULT_DELETE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            result = sqLiteDatabase.delete(DB_TABLE_REPORT_PUSH, whereClause.toString(), whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_DELETE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteReportPushAsMakeDate() return: " + result);
        }

        return result;
    }

    /**
     * リポート作成日付重複なしリスト取得処理.<br>
     * リポート（カード選択結果）データから作成日付の重複なしリストを取得する。<br>
     * カード選択結果リポートのデータがない場合空のリストを返す。
     *
     * @param context アプリケーションコンテキスト
     * @return 同一日付無しリポート作成日付リスト（yyyy-MM-dd）
     */
    public List<String> getReportCardOpDistinctMakeDate(final Context context) {
        // Same as getReportPushDistinctMakeDate, over the card operation reports.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getReportCardOpDistinctMakeDate()");
        }

        List<String> reportDateList = new ArrayList<String>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        String sqlQuery = QUERY_SELECT_REPO_CARD_OP_DISTINCT_MAKE_DATE + ORDER_BY_CLAUSE + SQL_AS_DATE + " ASC";
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    reportDateList.add(cursor.getString(cursor.getColumnIndex(SQL_AS_DATE)));
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getReportCardOpDistinctMakeDate()");
        }

        return reportDateList;
    }

    /**
     * カード選択結果を登録日付により削除処理.<br>
     * 選択結果登録日付が一致するカード選択結果を削除する。
     *
     * @param dateList 選択結果登録日付
     * @param context アプリケーションコンテキスト
     * @return 成功した場合：削除件数
     *     　     失敗した場合：0
     */
    public int deleteReportCardOpAsMakeDate(
            final List<String> dateList,
            final Context context) {
        // Deletes card report rows by make_date like deleteReportPushAsMakeDate; the card_op_data
        // rows they pointed to stay until deleteAllReport.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteReportCardOpAsMakeDate()");
        }

        if (dateList.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "deleteReportCardOpAsMakeDate() delete date list is empty.");
            }
            return SQL_RESULT_DELETE_FAILED;
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = new String[dateList.size()];
        StringBuilder whereClause = new StringBuilder();

        whereClause.append(COLUMN_REPORT_CARD_OP_MAKE_DATE + " IN (");
        whereClause.append("?");
        int i = 0;
        whereArgs[i] = dateList.get(i);
        i++;
        for (; i < dateList.size(); i++) {
            whereClause.append(",?");
            whereArgs[i] = dateList.get(i);
        }
        whereClause.append(")");

        int result = SQL_RESULT_DELETE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            result = sqLiteDatabase.delete(DB_TABLE_REPORT_CARD_OP, whereClause.toString(), whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_DELETE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteReportCardOpAsMakeDate() return: " + result);
        }

        return result;
    }

    /**
     * 提出済みのリポートカード選択結果リスト取得処理.<br>
     * 提出済み状態のリポートカード選択結果リストを取得する。（提出日付降順）<br>
     * リポートカード選択結果リストが存在しない場合、空リストを取得する。
     *
     * @param context アプリケーションコンテキスト
     * @return リポートカード選択結果リスト
     */
    public List<CardOperationData> getAnalysisReportCardOperationList(final Context context) {
        // Lists every reported card operation with its report date; a row appears only where a
        // report_card_op number matches a card_op_data op_number.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getAnalysisReportCardOperationList()");
        }

        List<CardOperationData> dataList = new ArrayList<CardOperationData>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        // Newest report date first.
        String sqlQuery = QUERY_SELECT_REPO_CARD_OP + ORDER_BY_CLAUSE + SQL_AS_DATE + " DESC";
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    CardOperationData data = new CardOperationData();

                    data.setReportDate(cursor.getString(cursor.getColumnIndex(SQL_AS_DATE)));
                    // op_id was stored from getCardId and is read back as an int.
                    data.setCardId(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_CARD_ID)));
                    data.setCornerId(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_CORNER_ID)));
                    if (!cursor.isNull(cursor.getColumnIndex(COLUMN_CARD_OP_DISP_POS))) {
                        data.setCardDispPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_DISP_POS)));
                    }
                    data.setDisplayFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_DISP)));
                    data.setTapFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_TAP)));
                    data.setFavoriteFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_LATER)));
                    data.setPlayFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_CARD_OP_MOVIE)));

                    dataList.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getAnalysisReportCardOperationList()");
        }

        return dataList;
    }

    /**
     * 提出済みのリポート通知開封リスト取得処理.<br>
     * 提出済み状態のリポート通知開封を取得する。（提出日付降順）<br>
     * リポート通知開封リストが存在しない場合、空リストを取得する。
     *
     * @param context アプリケーションコンテキスト
     * @return リポート通知開封リスト
     */
    public List<OpenPushData> getAnalysisReportOpenPushList(final Context context) {
        // Lists every push report row as an OpenPushData, newest report date first; the report
        // date is returned as the open date.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getAnalysisReportOpenPushList()");
        }

        List<OpenPushData> dataList = new ArrayList<OpenPushData>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        String sqlQuery = QUERY_SELECT_REPO_PUSH + ORDER_BY_CLAUSE + SQL_AS_DATE + " DESC";
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    OpenPushData data = new OpenPushData();

                    data.setOpenDate(cursor.getString(cursor.getColumnIndex(SQL_AS_DATE)));
                    // The report table's manageNo column shares its name with push_data's, so
                    // COLUMN_PUSH_MANAGE_NO finds it.
                    data.setManageNo(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_MANAGE_NO)));

                    dataList.add(data);
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getAnalysisReportOpenPushList()");
        }

        return dataList;
    }

    /**
     * 通知開封、カード選択結果全削除処理
     * <p>
     * 通知開封、カード選択結果のデータを全て削除する.
     *
     * @param context アプリケーションコンテキスト
     * @return 成功した場合：削除件数
     *     　     失敗した場合：0
     */
    public int deleteAllReport(final Context context) {
        // Empties report_push, report_card_op and card_op_data in one transaction and returns the
        // total rows removed; push and card data are kept.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteAllReport()");
        }

        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = SQL_RESULT_DELETE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            result = sqLiteDatabase.delete(DB_TABLE_REPORT_PUSH, null, null);
            result += sqLiteDatabase.delete(DB_TABLE_REPORT_CARD_OP, null, null);
            result += sqLiteDatabase.delete(DB_TABLE_CARD_OP_DATA, null, null);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_DELETE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteAllReport() return: " + result);
        }

        return result;
    }

    /**
     * 引数の通知情報をDBから取得する。
     *
     * @param manageNo マネージNo
     * @param context アプリケーションコンテキスト
     * @return プッシュデータクラス
     */
    public PushData getPushData(
            final String manageNo,
            final Context context) {
        // Reads the push row for manageNo into a new PushData, or returns null when no row exists;
        // the dialog articles are not loaded here, getDialogList does that.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getPushData() manageNo: " + manageNo);
        }
        Cursor cursor = null;
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        String[] selectionArgs = {manageNo};
        PushData pushData = null;

        try{
            cursor = sqLiteDatabase.rawQuery(
                    QUERY_SELECT_PUSH_DATA + WHERE_CLAUSE + WHERE_CLAUSE_PUSH_MANAGE_NO, selectionArgs);
            // At most one row, as manageNo is the primary key.
            if (cursor.moveToFirst()) {
                pushData = new PushData();
                pushData.setManageNo(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_MANAGE_NO)));
                pushData.setNoticeType(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_NOTICE_TYPE)));
                pushData.setActionType(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_ACTION_TYPE)));
                pushData.setActionType2(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_ACTION_TYPE_2)));
                pushData.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_DATE)));
                pushData.setIconPath(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_ICON)));
                pushData.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_TITLE)));
                pushData.setMessage(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_MSG)));
                pushData.setURL(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_URL)));
                pushData.setNoticeType2(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_NOTICE_TYPE2)));
                pushData.setNoticeLayer(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_NOTICE_LAYER)));
                pushData.setReadMore(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_READ_MORE)));
                pushData.setApl(cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_APL)));
                pushData.setMessageId(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_MESSAGE_ID)));
                pushData.setBackColor(cursor.getString(cursor.getColumnIndex(COLUMN_BACK_COLOR)));
                pushData.setLargeIconUrl(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_URL)));
                pushData.setLargeIconDisp(cursor.getInt(cursor.getColumnIndex(COLUMN_ICON_DISP)));
                pushData.setNotificationStyle(cursor.getInt(cursor.getColumnIndex(COLUMN_STYLE)));
                pushData.setPictureURL(cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE_URL)));
                pushData.setInboxMsg2(cursor.getString(cursor.getColumnIndex(COLUMN_INBOX_MSG2)));
                pushData.setInboxMsg3(cursor.getString(cursor.getColumnIndex(COLUMN_INBOX_MSG3)));
                pushData.setInboxMsg4(cursor.getString(cursor.getColumnIndex(COLUMN_INBOX_MSG4)));
                pushData.setInboxMsg5(cursor.getString(cursor.getColumnIndex(COLUMN_INBOX_MSG5)));
                pushData.setInboxMsg6(cursor.getString(cursor.getColumnIndex(COLUMN_INBOX_MSG6)));
                pushData.setInboxMsg7(cursor.getString(cursor.getColumnIndex(COLUMN_INBOX_MSG7)));
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getPushData()");
        }
        return pushData;
    }

    /**
     * 事前Cardデータ削除処理.<br>
     * 指定したカードＩＤと一致したデータを削除する.
     *
     * @param cardIdList 削除したいカードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 成功した場合：削除件数
     *         失敗した場合：0
     */
    public int deleteCardAsCardId(
            final List<Integer> cardIdList,
            final Context context) {
        // Deletes the listed cards and all their push links in one transaction and returns the sum
        // of both counts; the push rows themselves are kept.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteCardAsCardId()");
        }

        // An empty list returns 0 before the IN lists are built, since building reads the first
        // element.
        if (cardIdList.isEmpty()) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "deleteCardAsCardId() delete date list is empty.");
            }
            return SQL_RESULT_DELETE_FAILED;
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String []cardDataArgs = new String[cardIdList.size()];
        String []pushCardArgs = new String[cardIdList.size()];
        StringBuilder cardwhereClause = new StringBuilder();

        // For ids 2 and 6 this gives id IN (?,?) on card_data, and the text built next is the same
        // for push_card, whose card column is also named id.
        cardwhereClause.append(COLUMN_CARD_CARD_ID + " IN (?");
        int i = 0;
        cardDataArgs[i] = Integer.toString(cardIdList.get(i));
        i++;
        for (; i < cardIdList.size(); i++) {
            cardwhereClause.append(",?");
            cardDataArgs[i] = Integer.toString(cardIdList.get(i));
        }
        cardwhereClause.append(")");
        StringBuilder pushCardWhereClause = new StringBuilder();
        pushCardWhereClause.append(COLUMN_PUSH_CARD_CARD_ID + " IN (?");
        int j = 0;
        pushCardArgs[j] = Integer.toString(cardIdList.get(j));
        j++;
        for (; j < cardIdList.size(); j++) {
            pushCardWhereClause.append(",?");
            pushCardArgs[j] = Integer.toString(cardIdList.get(j));
        }
        pushCardWhereClause.append(")");

        int result = SQL_RESULT_DELETE_FAILED;
        sqLiteDatabase.beginTransaction();

        try {
            // Removing 2 cards that have 3 links between them returns 2 + 3 = 5.
            result = sqLiteDatabase.delete(DB_TABLE_CARD_DATA, cardwhereClause.toString(), cardDataArgs);
            result += sqLiteDatabase.delete(DB_TABLE_PUSH_CARD, pushCardWhereClause.toString(), pushCardArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
                result = SQL_RESULT_DELETE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteCardAsCardId() return: " + result);
        }
        return result;
    }

    /**
     * 全データ削除処理
     * <p>
     * 全てのデータを削除する.
     *
     * @param context アプリケーションコンテキスト
     * @return 成功した場合：削除件数
     *     　     失敗した場合：0
     */
    public int deleteAllDb(final Context context) {
        // Deletes all rows of the six tables in DB_TABLE_LIST in one transaction and returns the
        // total count; the tables themselves remain, as do dialog articles and their links.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deleteAllDb()");
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = 0;

        sqLiteDatabase.beginTransaction();

        try {
            for (String dbTableName:DB_TABLE_LIST){
                result += sqLiteDatabase.delete(dbTableName, null, null);
            }

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
                result = SQL_RESULT_DELETE_FAILED;
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deleteAllDb() return: " + result);
        }

        return result;
    }

    /**
     * 引数のグループＩＤに紐づいたカードデータを取得する。
     *
     * @param manageNo マネージNo
     * @param context アプリケーションコンテキスト
     * @return マネージＮｏに紐づいたカードデータ
     */
    public List<CardData> getCardDataAsManageNo(
            final String manageNo,
            final Context context) {
        // Returns the cards linked to manageNo through push_card, reading every card column.
        // Unlike getCardList it sets no push date and does not need the push row to exist.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCardDataAsManageNo() manageNo: " + manageNo);
        }

        List<CardData> cardDataList =new ArrayList<CardData>();
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        // Appends WHERE manageNo=? to the link join; only push_card has a manageNo column there.
        String cardDataSqlQuery = QUERY_SELECT_GET_CARD_DATA_AS_MANAGE_NO + WHERE_CLAUSE + WHERE_CLAUSE_PUSH_MANAGE_NO;
        String[] seleectionArgs = {manageNo};
        Cursor cardDataCursor = null;

        try{
            cardDataCursor = sqLiteDatabase.rawQuery(cardDataSqlQuery, seleectionArgs);
            if (cardDataCursor.moveToFirst()) {
                do {
                    CardData cardData = new CardData();
                    cardData.setCardIdStr(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_CARD_ID)));
                    cardData.setCornerId(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_CORNER_ID)));
                    if (!cardDataCursor.isNull(cardDataCursor.getColumnIndex(COLUMN_CARD_FIX_POS))) {
                        cardData.setCardFixPosition(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_FIX_POS)));
                    }
                    cardData.setDisplayFlag(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_DISP)));
                    cardData.setTapFlag(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_TAP)));
                    cardData.setFavoriteFlag(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_LATER)));
                    cardData.setPlayFlag(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_MOVIE)));

                    cardData.setDest1(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_DEST_1)));
                    cardData.setText1(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_TEXT_1)));
                    cardData.setUrl1(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_URL_1)));
                    cardData.setSiteTime1(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_SITE_TIME_1)));
                    cardData.setDest2(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_DEST_2)));
                    cardData.setText2(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_TEXT_2)));
                    cardData.setUrl2(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_URL_2)));
                    cardData.setSiteTime2(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_SITE_TIME_2)));

                    cardData.setThumbnailUrl(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_THUMB_URL)));
                    cardData.setMovieUrl(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_MOVIE_URL)));
                    cardData.setAspect(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_ASPECT)));
                    cardData.setThumbnailPath(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_THUMB_PATH)));
                    cardData.setMoviePath(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_MOVIE_PATH)));

                    cardData.setCardType(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_CARD_TYPE)));
                    cardData.setFavoriteDate(cardDataCursor.getString(cardDataCursor.getColumnIndex(COLUMN_CARD_LATER_DATE)));
                    cardData.setDisplayPermanentFlag(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_DISP_PERMANENT)));

                    if (!cardDataCursor.isNull(cardDataCursor.getColumnIndex(COLUMN_CARD_DISP_POS))) {
                        cardData.setCardDispPosition(cardDataCursor.getInt(cardDataCursor.getColumnIndex(COLUMN_CARD_DISP_POS)));
                    }

                    cardDataList.add(cardData);
                } while (cardDataCursor.moveToNext());
            }
        }finally {
            closeCursorSafety(cardDataCursor);
            dbOpenHelper.close();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCardDataAsManageNo() return length: " + cardDataList.size());
        }
        return cardDataList;
    }

    /**
     * カードサムネイルパス設定処理.<br>
     * 指定されたIDのカードサムネイルパスを設定する。
     *
     * @param id カードＩＤ
     * @param path サムネイルパス
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setThumbnailPath(final int id, final String path, final Context context) {
        // Stores a local thumbnail path on one card and returns rows changed, 0 for an unknown id.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setThumbnailPath() id:" + id + ", path: " + path);
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_THUMB_PATH, path);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setThumbnailPath() return: " + result);
        }

        return result;
    }

    /**
     * カード動画パス設定処理.<br>
     * 指定された動画パスを設定する。
     *
     * @param id カードＩＤ
     * @param path 動画パス
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setMoviePath(final int id, final String path, final Context context) {
        // Stores a local movie path on one card and returns rows changed, 0 for an unknown id.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setMoviePath() id:" + id + ", path: " + path);
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        String whereArgs[] = {Integer.toString(id)};
        int result = SQL_RESULT_UPDATE_FAILED;

        sqLiteDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put(COLUMN_CARD_MOVIE_PATH, path);

            result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setMoviePath() return: " + result);
        }

        return result;
    }

    /**
     * カードサムネイルパス削除処理.<br>
     * 指定されたIDのカードサムネイルパスを削除する。
     *
     * @param id カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 更新された件数
     */
    public int setNullThumbnailPath(final List<Integer> id, final Context context) {
        // Sets thumbnail to NULL for each listed card in one transaction and returns the total
        // rows changed, summed from 0; three ids of which two exist return 2.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setNullThumbnailPath()");
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = SQL_RESULT_UPDATE_FAILED;

        ContentValues values = new ContentValues();
        sqLiteDatabase.beginTransaction();

        try {
            for (int cardId : id) {
                String whereArgs[] = {Integer.toString(cardId)};
                values.putNull(COLUMN_CARD_THUMB_PATH);

                result += sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);
                values.clear();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setNullThumbnailPath() return: " + result);
        }

        return result;
    }

    /**
     * カード動画パス削除処理.<br>
     * 指定されたIDのカード動画パスを削除する。
     *
     * @param id カードＩＤ
     * @param context アプリケーションコンテキスト
     * @return 最後に更新された件数
     */
    public int setNullMoviePath(final List<Integer> id, final Context context) {
        // Sets movie_data to NULL for each listed card but keeps only the count of the last
        // update, so the result is 1 or 0 depending on whether the last id existed.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setNullMoviePath()");
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = SQL_RESULT_UPDATE_FAILED;

        ContentValues values = new ContentValues();
        sqLiteDatabase.beginTransaction();

        try {
            for (int cardId : id) {
                String whereArgs[] = {Integer.toString(cardId)};
                values.putNull(COLUMN_CARD_MOVIE_PATH);

                result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);
                values.clear();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setNullMoviePath() return: " + result);
        }

        return result;
    }

    /**
     * 現在DBに保有する全てのカードＩＤリストを取得する。
     *
     * @param context アプリケーションコンテキスト
     * @return 現在DBに保有する全てのカードＩＤリスト
     */
    public List<Integer> getAllCardId (final Context context) {
        // Reads every stored card id, linked or not, and converts the text ids to ints.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getAllCardId()");
        }
        Cursor cursor = null;
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        List<Integer> cardIdList =new ArrayList<Integer>();

        try{
            cursor = sqLiteDatabase.rawQuery(QUERY_SELECT_GET_CARD_ID_LIST, null);
            if (cursor.moveToFirst()) {
                do {
                    String cardIdStr = cursor.getString(cursor.getColumnIndex(COLUMN_CARD_CARD_ID));
                    // Integer.parseInt throws NumberFormatException for an id that is not a
                    // decimal number; the finally block still closes cursor and helper.
                    int cardId = Integer.parseInt(cardIdStr);
                    cardIdList.add(cardId);
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursorSafety(cursor);
            dbOpenHelper.close();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getAllCardId()");
        }
        return cardIdList;
    }

    /**
     * プッシュデータ削除処理.<br>
     * 指定されたグループＩＤに紐づいた通知データを削除する。
     *
     * @param manageNo グループＩＤ
     * @param context アプリケーションコンテキスト
     * @return int   通知テーブルから削除されたレコードの件数.
     */
    public int deletePushData(
            final String manageNo,
            final Context context) {
        // Deletes only the push_data row for manageNo; its card links and dialog links stay.
        // Returns 1 when the row existed, otherwise 0.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deletePushData() manageNo: " + manageNo);
        }
        int result = SQL_RESULT_DELETE_FAILED;
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        String whereArgs[] = {manageNo};
        db.beginTransaction();

        try {
            // プッシュデータテーブルから対象のグループＩＤを削除する.
            result = db.delete(
                    DB_TABLE_PUSH_DATA,
                    WHERE_CLAUSE_PUSH_MANAGE_NO,
                    whereArgs);
            db.setTransactionSuccessful();
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
                result = SQL_RESULT_DELETE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deletePushData() return: " + result);
        }

        return result;
    }
    /**
     * Dialog Dataデータ削除処理.<br>
     * ダイアログデータとグループＩＤとの紐付けをすべて削除する。
     *
     * @param context アプリケーションコンテキスト
     * @return int   紐付けテーブルから削除されたレコードの件数.
     */
    public int deletePushDialogData(
            final Context context) {
        // Empties dialog_data and push_dialog together, so no link is left pointing to a deleted
        // article; only the push_dialog count is returned.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "deletePushDialogData()");
        }
        int result = SQL_RESULT_DELETE_FAILED;
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.delete(DB_TABLE_DIALOG_DATA,
                    null,
                    null);
            result = db.delete(DB_TABLE_PUSH_DIALOG_DATA,
                    null,
                    null);
            db.setTransactionSuccessful();
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() delete failed: " + e.getMessage());
                result = SQL_RESULT_DELETE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "deletePushDialogData() return: " + result);
        }

        return result;
    }

    /**
     * カード表示位置設定処理.<br>
     * 指定されたカードＩＤの並び順をカードの表示位置として設定する。
     *
     * @param dispPos カードＩＤリスト（表示順）
     * @param context アプリケーションコンテキスト
     * @return 最後に更新された件数
     */
    public int setCardDispPos(final List<Integer> dispPos, final Context context) {
        // Writes each card's index in dispPos as its disp_pos; ids 42, 7, 15 get 0, 1 and 2. Cards
        // not in the list keep their old value, and the return is the count of the last update
        // only.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setNullMoviePath()");
        }
        DmenuDbOpenHelper dbOpenHelper = getDatabase(context);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        int result = SQL_RESULT_UPDATE_FAILED;

        ContentValues values = new ContentValues();
        sqLiteDatabase.beginTransaction();

        try {
            int i = 0;
            for (int cardId : dispPos) {
                String whereArgs[] = {Integer.toString(cardId)};

                values.put(COLUMN_CARD_DISP_POS, i);

                result = sqLiteDatabase.update(DB_TABLE_CARD_DATA, values, WHERE_CLAUSE_CARD_CARD_ID, whereArgs);
                values.clear();
                i++;
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (SQLiteFullException e) {
                DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());
                result = SQL_RESULT_UPDATE_FAILED;
            } finally {
                dbOpenHelper.close();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setNullMoviePath() return: " + result);
        }

        return result;
    }

    /**
     * Closes a cursor that may be null, as it is when rawQuery threw before the callers' try
     * blocks could assign it.
     */
    private void closeCursorSafety(
            final Cursor cursor) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "closeCursorSafety()");
        }

        // Without this check, a query that threw would raise a NullPointerException in the finally
        // block and hide the original exception.
        if (cursor != null) {
            cursor.close();
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "closeCursorSafety()");
        }
    }

    /**
     * SQLiteOpenHelper for dmenu.db: onCreate builds the full current schema, onUpgrade brings
     * older files to DB_VERSION, and the helpers below work on the database SQLiteOpenHelper
     * passes in, inside the transaction it holds during an upgrade.
     */
    private static class DmenuDbOpenHelper extends SQLiteOpenHelper {

        public static final String DB_NAME = "dmenu.db";
        public static final int DB_VERSION_01 = 1;
        public static final int DB_VERSION_02 = 2;
        public static final int DB_VERSION_03 = 3;
        public static final int DB_VERSION_04 = 4;
        public static final int DB_VERSION_05 = 5;
        public static final int DB_VERSION_06 = 6;
        /**
         * Version stored in the file after creation or upgrade. Every onUpgrade branch compares
         * newVersion with this value, so a new value without new branches leaves only
         * removePreInCard running on upgrade.
         */
        public static final int DB_VERSION = DB_VERSION_06;

        public DmenuDbOpenHelper(final Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Creation order does not matter as no table declares a foreign key. Every statement uses
         * IF NOT EXISTS, so onUpgrade can call this on a database that already has some of the
         * tables.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "onCreate()");
            }

            db.execSQL(SQL_CREATE_TABLE_PUSH_DATA);
            db.execSQL(SQL_CREATE_TABLE_DIALOG_DATA);
            db.execSQL(SQL_CREATE_TABLE_PUSH_DIALOG_DATA);
            db.execSQL(SQL_CREATE_TABLE_CARD_DATA);
            db.execSQL(SQL_CREATE_TABLE_CARD_OP);
            db.execSQL(SQL_CREATE_TABLE_REPORT_CARD_OP);
            db.execSQL(SQL_CREATE_TABLE_REPORT_PUSH);
            db.execSQL(SQL_CREATE_TABLE_PUSH_CARD);

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "onCreate()");
            }
        }

        /**
         * Picks one branch by oldVersion, each adding the tables and columns that branch lists,
         * and calls removePreInCard twice in between; a branch runs only when newVersion is
         * DB_VERSION. SQLiteOpenHelper runs this inside a transaction, so an ALTER that fails
         * rolls the whole upgrade back and the version stays unchanged.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "onUpgrade() oldVersion:" + oldVersion + " newVersion:" + newVersion);
            }
            if (oldVersion == DB_VERSION_01 && newVersion == DB_VERSION) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Upgrade DB version from 1 to 6.");
                }
                // The version 1 branch drops card_op_data and report_card_op first, and onCreate
                // then builds them in their current form along with dialog_data, push_dialog and
                // any other table not yet present.
                dropCardOperationReport(db);
                onCreate(db);
                // push_data already exists here, so onCreate leaves it as it was and these ALTER
                // statements add the newer columns; createTableDialogData and
                // createTablePushDialogData repeat what onCreate did and change nothing because of
                // IF NOT EXISTS.
                addColumnActionType2(db);
                addColumnUrl(db);
                addColumnNoticeType2(db);
                addColumnNoticeLayer(db);
                addColumnNoticeReadMore(db);
                createTableDialogData(db);
                createTablePushDialogData(db);
                addColumnApl(db);
                addColumnMessage(db);
                addColumnBackColor(db);
                addColumnIconUrl(db);
                addColumnIconDisp(db);
                addColumnStyle(db);
                addColumnPictureURL(db);
                addColumnInboxMsg2(db);
                addColumnInboxMsg3(db);
                addColumnInboxMsg4(db);
                addColumnInboxMsg5(db);
                addColumnInboxMsg6(db);
                addColumnInboxMsg7(db);

            }
            // The version 2 branch adds the same columns and dialog tables as the version 1 branch
            // but keeps the card report tables.
            if (oldVersion == DB_VERSION_02 && newVersion == DB_VERSION) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Upgrade DB version from 2 to 6.");
                }
                addColumnActionType2(db);
                addColumnUrl(db);
                addColumnNoticeType2(db);
                addColumnNoticeLayer(db);
                addColumnNoticeReadMore(db);
                createTableDialogData(db);
                createTablePushDialogData(db);
                addColumnApl(db);
                addColumnMessage(db);
                addColumnBackColor(db);
                addColumnIconUrl(db);
                addColumnIconDisp(db);
                addColumnStyle(db);
                addColumnPictureURL(db);
                addColumnInboxMsg2(db);
                addColumnInboxMsg3(db);
                addColumnInboxMsg4(db);
                addColumnInboxMsg5(db);
                addColumnInboxMsg6(db);
                addColumnInboxMsg7(db);

            }
            // Runs on every upgrade, whatever oldVersion is; when card 1 exists it deletes that
            // card, its links and its push row.
            removePreInCard(db);
            // The version 3 branch starts at noticeType2, so actionType2 and url are not added.
            if (oldVersion == DB_VERSION_03 && newVersion == DB_VERSION) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Upgrade DB version from 3 to 6.");
                }
                addColumnNoticeType2(db);
                addColumnNoticeLayer(db);
                addColumnNoticeReadMore(db);
                createTableDialogData(db);
                createTablePushDialogData(db);
                addColumnApl(db);
                addColumnMessage(db);
                addColumnBackColor(db);
                addColumnIconUrl(db);
                addColumnIconDisp(db);
                addColumnStyle(db);
                addColumnPictureURL(db);
                addColumnInboxMsg2(db);
                addColumnInboxMsg3(db);
                addColumnInboxMsg4(db);
                addColumnInboxMsg5(db);
                addColumnInboxMsg6(db);
                addColumnInboxMsg7(db);

            }
            // A second call finds no card 1 if the first call removed it, and then only logs.
            removePreInCard(db);
            // The version 4 branch adds apl, the message id and the style and inbox columns only.
            if (oldVersion == DB_VERSION_04 && newVersion == DB_VERSION) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Upgrade DB version from 4 to 6.");
                }
                addColumnApl(db);
                addColumnMessage(db);
                addColumnBackColor(db);
                addColumnIconUrl(db);
                addColumnIconDisp(db);
                addColumnStyle(db);
                addColumnPictureURL(db);
                addColumnInboxMsg2(db);
                addColumnInboxMsg3(db);
                addColumnInboxMsg4(db);
                addColumnInboxMsg5(db);
                addColumnInboxMsg6(db);
                addColumnInboxMsg7(db);

            }
            // The version 5 branch starts at backColor and adds only the colour, icon, style,
            // picture and inbox columns.
            if (oldVersion == DB_VERSION_05 && newVersion == DB_VERSION) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Upgrade DB version from 5 to 6.");
                }
                addColumnBackColor(db);
                addColumnIconUrl(db);
                addColumnIconDisp(db);
                addColumnStyle(db);
                addColumnPictureURL(db);
                addColumnInboxMsg2(db);
                addColumnInboxMsg3(db);
                addColumnInboxMsg4(db);
                addColumnInboxMsg5(db);
                addColumnInboxMsg6(db);
                addColumnInboxMsg7(db);

            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                // Debug builds list the manageNos left after the upgrade, once removePreInCard may
                // have deleted one.
                DcmLog.debug(TAG ,"exist ManageNo List:" + getManageNoList(db).toString());
                DcmLog.exit(TAG, "onUpgrade()");
            }
        }

        /**
         * Drops both card report tables; only the version 1 branch calls it, right before onCreate
         * rebuilds them.
         */
        private void dropCardOperationReport(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "dropCardOperationReport()");
            }
            db.execSQL(SQL_DROP_TABLE_CARD_OP);
            db.execSQL(SQL_DROP_TABLE_REPORT_CARD_OP);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "dropCardOperationReport()");
            }
        }

        /**
         * Each addColumn helper runs one ALTER TABLE ADD COLUMN on push_data; rows already stored
         * get NULL in the new column.
         */
        private void addColumnActionType2(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnActionType2()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_ACTION_TYPE_2);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnActionType2()");
            }
        }

        private void addColumnUrl(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnUrl()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_URL);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnUrl()");
            }
        }

        private void addColumnNoticeType2(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnNoticeType2()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_NOTICE_TYPE_2);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnNoticeType2()");
            }
        }

        private void addColumnNoticeLayer(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnNoticeLayer()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_NOTICE_LAYER);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnNoticeLayer()");
            }
        }
        private void addColumnNoticeReadMore(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnNoticeReadMore()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_READ_MORE);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnNoticeReadMore()");
            }
        }
        private void addColumnApl(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnApl()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_APL);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnApl()");
            }
        }

        private void addColumnMessage(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnMessage()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_MESSAGE);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnMessage()");
            }
        }

        private void addColumnBackColor(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnBackColor()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_BACK_COLOR);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnBackColor()");
            }
        }
        private void addColumnIconUrl(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnIconUrl()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_ICON_URL);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnIconUrl()");
            }
        }
        private void addColumnIconDisp(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnIconDisp()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_ICON_DISP);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnIconDisp()");
            }
        }
        private void addColumnStyle(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnStyle()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_STYLE);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnStyle()");
            }
        }
        private void addColumnPictureURL(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnPictureURL()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_PICTURE_URL);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnPictureURL()");
            }
        }

        private void addColumnInboxMsg2(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnInboxMsg2()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG2);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnInboxMsg2()");
            }
        }

        private void addColumnInboxMsg3(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnInboxMsg3()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG3);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnInboxMsg3()");
            }
        }
        private void addColumnInboxMsg4(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnInboxMsg4()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG4);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnInboxMsg4()");
            }
        }

        private void addColumnInboxMsg5(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnInboxMsg5()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG5);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnInboxMsg5()");
            }
        }

        private void addColumnInboxMsg6(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnInboxMsg6()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG6);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnInboxMsg6()");
            }
        }
        private void addColumnInboxMsg7(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "addColumnInboxMsg7()");
            }
            db.execSQL(SQL_ALTER_TABLE_ADD_COLUMN_INBOX_MSG7);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "addColumnInboxMsg7()");
            }
        }

        /**
         * Both createTable helpers use IF NOT EXISTS statements, so calling them after onCreate
         * changes nothing.
         */
        private void  createTableDialogData(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "createTableDialogData()");
            }
            db.execSQL(SQL_CREATE_TABLE_DIALOG_DATA);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "createTableDialogData()");
            }
        }
        private void createTablePushDialogData(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "createTablePushDialogData()");
            }
            db.execSQL(SQL_CREATE_TABLE_PUSH_DIALOG_DATA);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "createTablePushDialogData()");
            }
        }
        /**
         * When a card with id 1 exists, finds the manageNo linked to it and deletes that card, its
         * links and the push row in one nested transaction.
         */
        private void removePreInCard(final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "removePreInCard()");
            }
            if (isExistPreInCardId(1,db)){
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "PreInCard is exist.");
                }

                // Returns the last linked manageNo if card 1 has several links, or null if it has
                // none.
                String manageNo = getManageNo(db,1);

                List<Integer> deleteCardIds = new ArrayList<Integer>();
                // カードＩＤ
                deleteCardIds.add(1);
                // The list holds the single id 1, so each IN clause built by the callee has one
                // placeholder.
                deletePreInCardAsCardId(deleteCardIds,manageNo,db);
            }else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "PreInCard isn't exist.");
                }
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "removePreInCard()");
            }
        }
        /**
         * カード情報登録判定処理.<br>
         * 指定されたカードＩＤの情報が存在する場合、trueを返す。<br>
         * 存在しない場合、falseを返す。
         *
         * @param cardId カードＩＤ
         * @param db データベースのインスタンス
         * @return 存在する場合 true
         *         存在しない場合 false
         */
        public boolean isExistPreInCardId(
                final int cardId,
                final SQLiteDatabase db) {
            // Same count check as isExistCardId but on the database under upgrade; it uses the
            // passed database because SQLiteOpenHelper refuses getWritableDatabase called from
            // within onUpgrade as a recursive call.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "isExistPreInCardId() cardId: " + cardId);
            }

            // Starts true and becomes false only when the count row is read with a count of 0 or
            // less.
            boolean isExist = true;
            String[] selectionArgs = {Integer.toString(cardId)};
            Cursor cursor = null;

            try {
                cursor = db.rawQuery(QUERY_SELECT_CARD_COUNT_CARD_ID,
                        selectionArgs);
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(cursor.getColumnIndex(SQL_AS_COUNT));

                    if (count <= 0) {
                        isExist = false;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "isExistPreInCardId() return: " + isExist);
            }

            return isExist;
        }

        /**
         * Preカードデータ削除処理.<br>
         * 指定したカードＩＤと一致したPreカードデータと通知データを削除する.
         *
         * @param cardIdList 削除したいカードＩＤ
         * @param manageNo グループＩＤ
         * @param db データベースのインスタンス
         * @return 成功した場合：削除件数
         *         失敗した場合：0
         */
        public int deletePreInCardAsCardId(
                final List<Integer> cardIdList,
                final String manageNo,
                final SQLiteDatabase db) {
            // Deletes the listed cards from card_data, their links from push_card, and the push
            // row for manageNo, returning the sum of the three counts. The list must hold at least
            // one id because the first element is read before any check.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "deletePreInCardAsCardId()");
            }

            int result = SQL_RESULT_DELETE_FAILED;
            String []cardDataArgs = new String[cardIdList.size()];
            String []pushCardArgs = new String[cardIdList.size()];
            String []pushDataArgs = new String[1];

            StringBuilder cardwhereClause = new StringBuilder();
            cardwhereClause.append(COLUMN_CARD_CARD_ID + " IN (?");
            int i = 0;
            cardDataArgs[i] = Integer.toString(cardIdList.get(i));
            i++;
            for (; i < cardIdList.size(); i++) {
                cardwhereClause.append(",?");
                cardDataArgs[i] = Integer.toString(cardIdList.get(i));
            }
            cardwhereClause.append(")");

            StringBuilder pushCardWhereClause = new StringBuilder();
            pushCardWhereClause.append(COLUMN_PUSH_CARD_CARD_ID + " IN (?");
            int j = 0;
            pushCardArgs[j] = Integer.toString(cardIdList.get(j));
            j++;
            for (; j < cardIdList.size(); j++) {
                pushCardWhereClause.append(",?");
                pushCardArgs[j] = Integer.toString(cardIdList.get(j));
            }
            pushCardWhereClause.append(")");

            StringBuilder pushDataWhereClause = new StringBuilder();
            // A one-element IN list, matching the same rows as manageNo = ?.
            pushDataWhereClause.append(COLUMN_PUSH_MANAGE_NO + " IN (?");
            pushDataArgs[0] = manageNo;
            pushDataWhereClause.append(")");

            // Nested in the upgrade transaction, so these deletes are kept only when the whole
            // upgrade commits.
            db.beginTransaction();

            try {
                result = db.delete(DB_TABLE_CARD_DATA, cardwhereClause.toString(), cardDataArgs);
                result += db.delete(DB_TABLE_PUSH_CARD, pushCardWhereClause.toString(), pushCardArgs);
                result += db.delete(DB_TABLE_PUSH_DATA, pushDataWhereClause.toString(), pushDataArgs);
                db.setTransactionSuccessful();
            } finally {
                try {
                    db.endTransaction();
                } catch (SQLiteFullException e) {
                    DcmLog.error(TAG, "endTransaction() save failed: " + e.getMessage());

                    result = SQL_RESULT_DELETE_FAILED;
                }
            }

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "deletePreInCardAsCardId() return: " + result);
            }

            return result;
        }

        /**
         * Looks up the manageNo linked to cardId in push_card, walking all rows and keeping the
         * last; null when the card has no link.
         */
        private String getManageNo(
                final SQLiteDatabase db,
                final int cardId) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "getManageNoList()");
            }
            String manageNo = null;
            // The int is appended directly, giving for card 1 the text ending WHERE id = 1, run
            // with no bound arguments.
            String querySQL = QUERY_SELECT_GET_MANAGE_NO_AS_CARD_ID+cardId;
            Cursor cursor = null;
            
            try {
                cursor = db.rawQuery(querySQL, null);
                if (cursor.moveToFirst()) {
                    do {
                      manageNo=cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "getManageNoList()");
            }

            return manageNo;
        }

        /**
         * Collects every manageNo in push_data for the debug log at the end of onUpgrade.
         */
        private List<String> getManageNoList(
                final SQLiteDatabase db) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "getManageNoList()");
            }

            List<String> manageNoList = new ArrayList<String>();
            String sqlQuery = QUERY_SELECT_PUSH_DATA;
            Cursor cursor = null;

            try {
                cursor = db.rawQuery(sqlQuery, null);
                while (cursor.moveToNext()) {
                    manageNoList.add(cursor.getString(cursor.getColumnIndex(COLUMN_PUSH_MANAGE_NO)));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "getManageNoList()");
            }

            return manageNoList;
        }
    }
}
