/*
 * Registers a phone-state listener when the process starts, so that the service state can be read
 * later for out-of-service checks. It also creates analytics trackers on demand, one per tracker
 * kind, and keeps a process-wide list of roaming-setting observers. The observer list is static
 * and guarded by its own monitor. Notification runs on the caller's thread, over a copy of that
 * list.
 */
package com.ixvano.android.docomo_market;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.ui.RoamingSettingObserver;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.PhoneStateListenerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 概要:アプリケーションクラス.
 * 圏外判定用のサービス状態、Google Analytics のトラッカー、ローミング設定の監視者を保持する.
 */
public class DmenuApplication extends Application {
    private static final String TAG = "DmenuApplication";

    /** トラッカー種別. */
    public enum TrackerName {
        APP_TRACKER,
    }

    /** ローミング設定の監視者. */
    private static final List<RoamingSettingObserver> sRoamingSettingObservers = new ArrayList<>();

    /**
     * Filled lazily by getTracker and guarded by that method's instance lock.
     */
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /** 圏外判定用リスナー. */
    private PhoneStateListenerExt mPhoneStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreate()");
        }
        // The listener is created even when no TelephonyManager is available. In that case it
        // never receives updates, and getServiceState reports whatever value the listener holds.
        mPhoneStateListener = new PhoneStateListenerExt(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    /**
     * 概要:サービス状態を返す (0:圏内).
     */
    public int getServiceState() {
        // Before onCreate has run the listener is still null, so callers get STATE_INITIAL_VALUE
        // instead of a NullPointerException.
        return mPhoneStateListener == null ? PhoneStateListenerExt.STATE_INITIAL_VALUE
                : mPhoneStateListener.getServiceState();
    }

    /**
     * Synchronized so that two threads asking for the same kind at once share one Tracker rather
     * than each creating and storing their own.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        Tracker tracker = mTrackers.get(trackerName);
        if (tracker == null) {
            tracker = new Tracker();
            mTrackers.put(trackerName, tracker);
        }
        return tracker;
    }

    public static void addRoamingSettingObserver(RoamingSettingObserver observer) {
        synchronized (sRoamingSettingObservers) {
            // Adding the same observer twice keeps a single entry, so it is notified once per
            // change.
            if (!sRoamingSettingObservers.contains(observer)) {
                sRoamingSettingObservers.add(observer);
            }
        }
    }

    public static void removeRoamingSettingObserver(RoamingSettingObserver observer) {
        synchronized (sRoamingSettingObservers) {
            sRoamingSettingObservers.remove(observer);
        }
    }

    public static void notifyRoamingSettingObservers() {
        List<RoamingSettingObserver> observers;
        synchronized (sRoamingSettingObservers) {
            // The list is copied under the lock and the callbacks run outside it. An observer may
            // therefore add or remove itself inside roamingSettingChanged without a
            // ConcurrentModificationException or holding the lock during its work.
            observers = new ArrayList<>(sRoamingSettingObservers);
        }
        for (RoamingSettingObserver observer : observers) {
            observer.roamingSettingChanged();
        }
    }
}
