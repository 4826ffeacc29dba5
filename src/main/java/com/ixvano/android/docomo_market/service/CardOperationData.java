package com.ixvano.android.docomo_market.service;

/**
 * A data object to hold report fields for card action.
 */
public class CardOperationData {
	/**
	 * Set only through setReportDate; neither constructor fills it, so it stays null until then.
	 */
	private String mReportDate;
	private int mCardId;
	private String mCardIdStr;
	private int mCornerId;
	/**
	 * Boxed so that it can hold no position at all; the empty constructor leaves it null and the
	 * other constructor passes null through.
	 */
	private Integer mCardDispPosition = null;
	private int mDisplayFlag;
	private int mTapFlag;
	private int mFavoriteFlag;
	private int mPlayFlag;

	/**
	 * Instantiates a new empty card operation data object.
	 */
	public CardOperationData() {
	}

	/**
	 * Instantiates a new card operation data object along with setting the fields.
	 *
	 * @param cardId        the card id
	 * @param cornerId      the corner id
	 * @param cardDispPos   the card disp position
	 * @param displayFlag   the display flag
	 * @param tapFlag       the tap flag
	 * @param favoriteFlag  the favorite flag
	 * @param playFlag      the play flag
	 */
	public CardOperationData(int cardId, int cornerId, Integer cardDispPos,
	                         int displayFlag, int tapFlag, int favoriteFlag, int playFlag) {
		// Goes through the setters so that mCardIdStr is filled along with mCardId.
		this.setCardId(cardId);
		this.setCornerId(cornerId);
		this.setCardDispPosition(cardDispPos);
		this.setDisplayFlag(displayFlag);
		this.setTapFlag(tapFlag);
		this.setFavoriteFlag(favoriteFlag);
		this.setPlayFlag(playFlag);
	}

	public String getReportDate() {
		return mReportDate;
	}
	public void setReportDate(String reportDate) {
		this.mReportDate = reportDate;
	}

	public int getCardId() {
		return mCardId;
	}
	public String getCardIdStr() {
		return mCardIdStr;
	}
	/**
	 * Keeps the text form in step with the number, e.g. 42 gives "42".
	 */
	public void setCardId(int cardId) {
		this.mCardId = cardId;
		this.mCardIdStr = String.valueOf(cardId);
	}
	/**
	 * Throws NumberFormatException for null or non-numeric text; "007" sets mCardId to 7 but keeps
	 * "007" as the string.
	 */
	public void setCardIdStr(String cardIdStr) {
		this.mCardIdStr = cardIdStr;
		this.mCardId = Integer.parseInt(cardIdStr);
	}

	public int getCornerId() {
		return mCornerId;
	}
	public void setCornerId(int cornerId) {
		this.mCornerId = cornerId;
	}

	public Integer getCardDispPosition() {
		return mCardDispPosition;
	}
	public void setCardDispPosition(Integer cardDispPos) {
		this.mCardDispPosition = cardDispPos;
	}

	public int getDisplayFlag() {
		return mDisplayFlag;
	}
	public void setDisplayFlag(int displayFlag) {
		this.mDisplayFlag = displayFlag;
	}

	public int getTapFlag() {
		return mTapFlag;
	}
	public void setTapFlag(int tapFlag) {
		this.mTapFlag = tapFlag;
	}

	public int getFavoriteFlag() {
		return mFavoriteFlag;
	}
	public void setFavoriteFlag(int favoriteFlag) {
		this.mFavoriteFlag = favoriteFlag;
	}

	public int getPlayFlag() {
		return mPlayFlag;
	}
	public void setPlayFlag(int playFlag) {
		this.mPlayFlag = playFlag;
	}
}
