/*
 * Pairs an article id with its thumbnail URL or path as one serializable entry, so that lists of
 * these entries can travel as intent extras.
 */
package com.ixvano.android.docomo_market.service;

import java.io.Serializable;

public class DialogData implements Serializable {
    /**
     * Fixed version id, checked when a serialized entry is read back.
     */
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    private String mArticleId;
    
    private String mArticleThumbUrl;
    
    public String getArticleId() {
        return mArticleId;
    }
    public void setArticleId(String mArticleId) {
        this.mArticleId = mArticleId;
    }
    public String getArticleThumbUrl() {
        return mArticleThumbUrl;
    }
    public void setArticleThumbUrl(String mArticleThumbUrl) {
        this.mArticleThumbUrl = mArticleThumbUrl;
    }
}
