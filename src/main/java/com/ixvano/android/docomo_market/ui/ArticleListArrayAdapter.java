/*
 * Binds each CardData to a row of the article list: a thumbnail, two text lines, and a background
 * showing whether the article's time limit has passed. Rows are reused through convertView and
 * inflated only when none is given. Every path therefore sets both the image and the background,
 * so a recycled row never keeps another card's state.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.CardData;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.Date;
import java.util.List;

/**
 * 記事一覧画面一覧表示カスタマイズ
 */
public class ArticleListArrayAdapter extends ArrayAdapter<CardData>{
	/** ログ出力用 TAGに表示するモジュール名 */
	private static final String TAG = "ArticleListArrayAdapter";

	/** カスタムアダプタのLayoutInflater */
	private final LayoutInflater mLayoutInflater;

	/**
	 * インタンス化
	 * @param context Contextオブジェクト
	 * @param textViewResourceId TextViewオブジェクト
	 * @param objects CardDataリスト
	 */
	public ArticleListArrayAdapter(Context context, int textViewResourceId, List<CardData> objects) {
		// ArrayAdapter keeps the list and getView reads it back with getItem. textViewResourceId
		// is passed on, but rows are always inflated from row_article_list.
		super(context, textViewResourceId, objects);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 表示したい listView の子項目が表示されるたびに呼び出される
	 *
	 * @param position int 子項目の番号
	 * @param convertView View 表示済みの子項目のView(データ入れ替えして表示)
	 * @param parent ViewGroup この子項目DataViewがattachされているAdapterView
	 * @return 新しい子項目
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getView()");
		}
		//データ取得
		final CardData cardData = getItem(position);

		//convertView 再利用可能な項目Viewがない場合新しく作る
		if (null == convertView) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.debug(TAG, "getView() convertView is null");
			}
			// attachToRoot is false, so the ListView attaches the row itself while the parent
			// still supplies the layout params.
			convertView = mLayoutInflater.inflate(R.layout.row_article_list, parent, false);
		}

		//サムネイル
		//１行目の場合は、縦サイズを調整
		boolean fExtendHeight = false;
		// The first-row rule keys on the card id rather than the position, so the taller thumbnail
		// follows card 1 wherever it appears in the list.
		if(cardData.getCardId() == 1) {
			//１行目
			fExtendHeight = true;
		}

		// The thumbnail file is decoded at the row's pixel dimensions from resources. A null
		// result shows the placeholder instead of leaving the recycled image.
		Bitmap bitmap = Utility.decodeBitmap(
				cardData.getThumbnailPath(),
				getContext().getResources().getDimensionPixelSize(R.dimen.article_thumb_width),
				getContext().getResources().getDimensionPixelSize(R.dimen.article_thumb_height),
				fExtendHeight,
				getContext());

		//サムネイル
		ImageView imageView = (ImageView) convertView.findViewById(R.id.row_article_list_image);
		if (null != bitmap) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.img_list_noimage);
		}
		//タイトル
		final TextView textDetail = (TextView) convertView.findViewById(R.id.row_article_list_detail);
		textDetail.setText(cardData.getText1());

		//記事詳細
		final TextView textTitle = (TextView) convertView.findViewById(R.id.row_article_list_title);
		textTitle.setText(cardData.getDest1());

		//有効期限
		final String timeLimit = cardData.getSiteTime1();
		if(timeLimit == null) {
			//nullの場合遷移可能にする。
			DcmLog.error(TAG, "getView() SiteTime1 is null");

			convertView.setBackgroundResource(R.drawable.selector_articlelist_enable);
		}
		else if(timeLimit.isEmpty()) {
			//空の場合遷移可能にする。
			convertView.setBackgroundResource(R.drawable.selector_articlelist_enable);
		}
		else {
			//各項目(Date型)の変換
			Date limit = Utility.convStr2Date(timeLimit, "yyyy-MM-dd HH:mm:ss");
			// before() is strict, so a limit equal to the current instant counts as expired.
			if(limit != null) {
				//現在時刻取得
				Date dateNow = new Date();

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "getView() limit=" + limit.toString() + " now=" + dateNow.toString());
				}

				//現在時刻が有効期限より前の場合は遷移可能にする
				if(dateNow.before(limit)) {
					convertView.setBackgroundResource(R.drawable.selector_articlelist_enable);
				}
				else {
					// Only this branch marks a row disabled; a null, empty or unparsable limit
					// leaves the row enabled.
					convertView.setBackgroundResource(R.drawable.selector_articlelist_disable);
				}
			}
			else {
				//変換失敗の場合遷移可能にする。
				DcmLog.error(TAG, "getView() SiteTime1 convert failed");
				convertView.setBackgroundResource(R.drawable.selector_articlelist_enable);
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getView()");
		}
		return convertView;
	}

//EOF
}
