/*
 * Mutable holder for a single string ID; getId returns null until setId is called.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.data;

public class IdAuthStatusInfo {

    private String mTargetId = null;

    public String getId() {
        return mTargetId;
    }

    public void setId(String id) {
        mTargetId = id;
    }

}
