package com.jalnoren.managers;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jalnoren.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records how long the game runs under a sign (a tag the game chooses), in milliseconds of real
 * elapsed time: the single run time of the current sign since it was started (pauses excluded)
 * and the sign's total of the current day, kept in SpUtil as "yyyyMMdd:total".
 */
public class AppRunTimeManager {

    private static final String SP_PREFIX = "APP_RUN_TIME_";
    private static final AppRunTimeManager INSTANCE = new AppRunTimeManager();

    private String sign;
    /** Elapsed-realtime start of the running stretch, or -1 when paused. */
    private long runningSince = -1;
    /** Time of the current sign recorded before the running stretch. */
    private long singleRecorded;

    private AppRunTimeManager() {
    }

    public static AppRunTimeManager get() {
        return INSTANCE;
    }

    /** Starts (or resumes) recording for sign; another sign starts a new single run. */
    public synchronized void startToRecordAppRunTime(String sign) {
        if (runningSince >= 0) {
            stopToRecordAppRunTime();
        }
        if (!TextUtils.equals(this.sign, sign)) {
            this.sign = sign;
            singleRecorded = 0;
        }
        runningSince = SystemClock.elapsedRealtime();
    }

    /** Pauses recording and adds the running stretch to the day total. */
    public synchronized void stopToRecordAppRunTime() {
        if (runningSince < 0 || sign == null) {
            return;
        }
        long stretch = SystemClock.elapsedRealtime() - runningSince;
        runningSince = -1;
        singleRecorded += stretch;
        SpUtil.putString(SP_PREFIX + sign, today() + ":" + (storedDayTotal() + stretch));
    }

    public synchronized long getSingleRunTime() {
        return singleRecorded + running();
    }

    public synchronized long getSingleDayRunTime() {
        return sign == null ? 0 : storedDayTotal() + running();
    }

    private long running() {
        return runningSince < 0 ? 0 : SystemClock.elapsedRealtime() - runningSince;
    }

    /** The stored total of the current sign for today; 0 when it is from another day. */
    private long storedDayTotal() {
        String value = SpUtil.getString(SP_PREFIX + sign, "");
        String prefix = today() + ":";
        if (value == null || !value.startsWith(prefix)) {
            return 0;
        }
        try {
            return Long.parseLong(value.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
