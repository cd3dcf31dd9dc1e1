/*
 * Process-wide static state shared by the ad code: ad and report ids, the timers, label-derived
 * values and the flags that keep reward and native ads from overlapping.
 */
package com.example.carson_ho.webview_demo.sdk;

import java.util.Timer;

public class Constants {


    public static String quDao = "VivoApk";

    public static String srcId = "";


    /**
     * Shared by every ADManager; a cancelled Timer cannot be scheduled again, so ADManager swaps
     * in a new one before scheduling.
     */
    public static Timer t1, t2, t3, t4, t5, t6, t7;
    public static int tpjg;
    public static boolean bannerType;


    public static String APP_ID = "";

    public static String RewardID = "";

    public static String MediaID = "";

    public static String InterstitiaID = "";

    public static String biaoqian = "";

    public static String BannerID = "";

    public static String NativeID = "";

    public static String IconID = "";

    public static boolean iconFlag=true;

    public static String ImageID = "";

    public static String logoUrl = "";

    public static String[] jiazaijpgList;

    public static String[] mainjpgList;

    public static String screenOrientation = "";

    public static String startResult = "";

    public static String url = "";

    public static int age = 16;

    public static String Email = "";

    public static String Company = "";

    public static String Date = "";

    public static String IMEI = "";

    public static String OAID = "";

    /**
     * When isShowNative or isReward is true, ADManager's timer ticks skip their scheduled native
     * and reward ads.
     */
    public static boolean isShowNative;

    public static boolean isReward;

    /**
     * True while ADManager.networkRequest is sending a report, which turns away other calls.
     */
    public static boolean isUploadFlag;

    /**
     * Set from the "gjxwsj" label; separate from ADManager's own sj field.
     */
    public static int sj;


    public static boolean initSDKFlag;

    public static boolean isClickAgree;

    public static int actionTimes;

    public static ADManager adManager;

    public static String splashId = "";

    public static String JPGUrl;
}
