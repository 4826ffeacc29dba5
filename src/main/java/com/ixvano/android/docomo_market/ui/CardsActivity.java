package com.ixvano.android.docomo_market.ui;

/**
 * 概要:カード表示画面.
 * (Its screen, CardsFragment and the CardsActivity$* pieces, joins with the cards screen's issue.)
 */
public class CardsActivity extends BaseActivity {
}
