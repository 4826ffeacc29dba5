/*
 * Collects one report's card-operation entries, a date string and a list of application management
 * numbers. The constructor creates both lists empty, and the getters hand out those same list
 * objects. The setters replace a list outright, so passing null to setCardList makes addCardList
 * log a warning and drop new cards.
 */
package com.ixvano.android.docomo_market.service;

import com.ixvano.android.docomo_market.util.DcmLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期レポート：送信情報のカード操作情報保持クラス.
 */
public class AnalysisReportData {
    private static final String TAG = "AnalysisReportData";
    //カード操作情報を保持するリスト
    private List<CardOperationData> mCardList;
    //カード操作情報送信毎の日付保持文字列
    private String mDate;
    //対象ユーザーのアプリ管理番号を保持するリスト
    private List<String> mManageNoList;

    public AnalysisReportData() {
        mCardList = new ArrayList<CardOperationData>();
        mManageNoList = new ArrayList<String>();
    }

  public String getDate() {
    return mDate;
  }

  public void setDate(String date) {
    this.mDate = date;
  }

  public List<CardOperationData> getCardList() {
    return mCardList;
  }

  public void setCardList(List<CardOperationData> list) {
    this.mCardList = list;
  }

  /**
   * With a null list the card is discarded, and it is logged only when debug logging is enabled.
   */
  public void addCardList(CardOperationData card) {
      if(mCardList != null){
        mCardList.add(card);
      }else{
        if(DcmLog.ENABLE_LOG_DEBUG) {
          DcmLog.warning(TAG, "addCardList() mCardList is null.");
        }
      }
  }

  public List<String> getManageNoList() {
    return mManageNoList;
  }

  public void setManageNoList(List<String> list) {
    this.mManageNoList = list;
  }

  /**
   * This adds straight to mManageNoList without the null check that addCardList has.
   */
  public void addManageNoList(String manageNo) {
    mManageNoList.add(manageNo);
  }
}
