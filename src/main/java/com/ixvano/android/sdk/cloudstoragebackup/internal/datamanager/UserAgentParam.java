package com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager;

/**
 * 概要:HTTP の User-Agent に載せる利用者側の値 (端末固有ID とアプリのバージョン).
 * DataManager.setParameterFromUser が両方の非null を確認して保持する.
 */
public class UserAgentParam {
    /** 端末固有ID. */
    public String uniqueId;
    /** 呼出元アプリのバージョン. */
    public String applicationVersion;
}
