/*
 * Drives the vivo ad SDK for one activity: it wraps five ad helper objects, reads label values,
 * schedules timers that show banner, native and reward video ads on their own, and sends
 * key-action and media reports over HTTP. The three-argument constructor builds the helpers and
 * starts initLabel, whose one-shot timer reads the labels and, when the "ggzkg" label is on, calls
 * setTimer. All timers and the isReward and isShowNative flags live in Constants, so every
 * instance shares them, and timer ticks hop to the UI thread before touching ads. The report
 * methods run on their own threads and share isUploadFlag and a "person" preference.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.carson_ho.webview_demo.LabelUtil;
import com.example.carson_ho.webview_demo.MainApplication;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class ADManager {
    RewardVideoActivity rewardVideoActivity;
    UnifiedBannerActivity unifiedBannerActivity;
    UnifiedFloatIconActivity unifiedFloatIconActivity;
    UnifiedNativeExpressActivity unifiedNativeExpressActivity;
    InterstitiaActivity interstitiaActivity;
    private Context mContext;

    /**
     * Seconds read from labels in initLabel: tlsj and sptlsj from "ggkqsj", sj from "ysjg", spsj
     * from "jlspjg". They stay 0 until that timer has run, and cshTime is not set in this class.
     */
    int sj, spsj, tlsj, sptlsj, cshTime;
    /**
     * Opened in networkRequest; holds the "keyaction" flag that stops further reports.
     */
    SharedPreferences person;
    SharedPreferences.Editor edit;


    private Activity mActivity;
    private boolean banben;

    /**
     * Lighter constructor: it registers labels and starts SDK init, but leaves the ad helper
     * fields null, so the init, show and close methods need an instance built with the other
     * constructor.
     */
    public ADManager(Activity activity, Context mContext) {
        this.mActivity = activity;
        this.mContext = mContext;
        LabelUtil.getInstance().init(MainApplication.application, Constants.biaoqian);
        initSDK();

    }

    /**
     * The helpers are built before initLabel, initReward and initIcon because those calls use
     * them; banben is passed only to the reward helper.
     */
    public ADManager(final Activity activity, Context mContext, boolean banben) {
        this.mActivity = activity;
        this.mContext = mContext;
        this.banben = banben;
        rewardVideoActivity = new RewardVideoActivity(activity, banben);
        unifiedBannerActivity = new UnifiedBannerActivity(activity);
        unifiedFloatIconActivity = new UnifiedFloatIconActivity(activity);
        unifiedNativeExpressActivity = new UnifiedNativeExpressActivity(activity);
        interstitiaActivity = new InterstitiaActivity(activity);
        initLabel();
        initReward();
        initIcon();
    }


    //广告初始化设置

    /**
     * 激励
     */
    public void initReward() {
        rewardVideoActivity.initAD();
    }

    public void showReward() {
        rewardVideoActivity.rewardAdShow();
    }

    /**
     * 插屏
     */
    public void initInters() {
        interstitiaActivity.initAD();
    }

    public void showInters() {
        interstitiaActivity.initAD();
    }

    /**
     * banner
     */

    public void initBanner() {
        unifiedBannerActivity.initAdParams();
    }

    public void showBanner() {
        unifiedBannerActivity.loadAd();
    }

    public void closeBanner() {
        unifiedBannerActivity.closeBanner();
    }

    /**
     * 原声信息流
     */
    public void showNative() {
        unifiedNativeExpressActivity.loadAd();
    }

    /**
     *
     * icon图标
     */

    public void initIcon() {
        unifiedFloatIconActivity.initAdParams();
    }

    public void showIcon() {
        unifiedFloatIconActivity.loadAd();
    }

    /**
     * Guarded by isShowNative so a close is asked for only while a native ad is marked as shown;
     * the reward ticks call this before showing a reward video.
     */
    public void closeNative() {
        if (Constants.isShowNative) {
            unifiedNativeExpressActivity.closeAD();
        }
    }


    public void initLabel() {
        Log.e("计时器", "初始化标签");
        // Privacy consent is reported to the union SDK only when initSDKFlag is set.
        if (Constants.initSDKFlag) {
            VivoUnionSDK.onPrivacyAgreed(mActivity);//隐私政策初始化
        }
        // Checking the shared t1 makes label loading and the timer setup happen once per process,
        // even if several managers are built.
        if (Constants.t1 == null) {
            Constants.t1 = new Timer();
            // Runs once, 1 s after this call, on the timer's own thread.
            Constants.t1.schedule(new TimerTask() {
                @Override
                public void run() {
                    boolean adSwitchOn = LabelUtil.getInstance().labelValue(mContext, "ggzkg");
                    // The result of the "csh" lookup is discarded, and Constants.sj comes from
                    // "gjxwsj", unlike the instance field sj read below from "ysjg".
                    LabelUtil.getInstance().labelValue(mContext, "csh");
                    Constants.sj = LabelUtil.getInstance().labelValue(mContext, "gjxwsj", 5);
                    Constants.tpjg = LabelUtil.getInstance().labelValue(mContext, "tpjg", 30);
                    Log.e("广告上报", "标签定义的关键次数为：  " + Constants.sj);
                    if (adSwitchOn) {
                        // Any exception here, such as an IllegalArgumentException from a negative
                        // delay in setTimer, is swallowed and leaves the automatic ads
                        // unscheduled.
                        try {
                            tlsj = LabelUtil.getInstance().labelValue(mContext, "ggkqsj", 30);
                            sj = LabelUtil.getInstance().labelValue(mContext, "ysjg", 10);
                            sptlsj = LabelUtil.getInstance().labelValue(mContext, "ggkqsj", 30);
                            spsj = LabelUtil.getInstance().labelValue(mContext, "jlspjg", 10);
                            Log.e("广告套路时间", "套路：       " + tlsj + "        间隔时间：   " + sj + "          视频套路    " + sptlsj + "          视频间隔：       " + spsj);
                            setTimer();
                        } catch (Exception e) {

                        }

                    }
                }
            }, 1000);
        }
    }


    /**
     * Arms three schedules from the label values: a one-shot banner init after tpjg + sptlsj
     * seconds, t3 which after tlsj seconds starts t4 repeating every sj seconds for native ads,
     * and t5 which after sptlsj + spsj seconds starts t6 repeating every spsj seconds for reward
     * video. For example, with tpjg 30, ggkqsj 30, ysjg 10 and jlspjg 10, native is tried at 30 s
     * and then every 10 s, reward at 40 s and then every 10 s, and banner init runs at 60 s.
     */
    public void setTimer() {
        Log.e("广告", "设置到点弹的计时器");
        // The old t3 and t5 are cancelled so a repeat call does not leave two sets of schedules; a
        // cancelled Timer cannot be scheduled again, hence the new ones.
        if (Constants.t3 != null) {
            Constants.t3.cancel();
        }
        if (Constants.t5 != null) {
            Constants.t5.cancel();
        }
        Constants.t3 = new Timer();
        Constants.t5 = new Timer();
        // This banner timer is kept nowhere, so it cannot be cancelled and each call to setTimer
        // adds another.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                initBanner();

            }
        }, (Constants.tpjg + sptlsj) * 1000);

        Constants.t3.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    Log.e("广告", "设置插屏的到点弹");
                    if (Constants.t4 != null) {
                        Constants.t4.cancel();
                    }
                    Constants.t4 = new Timer();
                    // sj must be positive: a period of 0 makes schedule throw
                    // IllegalArgumentException, which the catch below swallows, so no native ad is
                    // ever tried.
                    Constants.t4.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on the timer's thread, so the ad work is moved onto
                            // the activity's UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Native is shown only when neither a reward video nor a
                                    // native ad is marked as shown; otherwise the tick only logs
                                    // and waits for the next period.
                                    if (!Constants.isReward && !Constants.isShowNative) {
                                        // t4 is cancelled before showing, so each arming shows at
                                        // most one native ad; setTimer_t4 arms it again.
                                        if (Constants.t4 != null) {
                                            Constants.t4.cancel();

                                        }
                                        showNative();
                                    } else {
                                        Log.e("广告", "插屏到时间了但是现在有原生或者激励视频正在展示，原生状态：" + Constants.isShowNative + "   激励视频状态：" + Constants.isReward);
                                    }
                                }
                            });
                        }
                    }, 0, sj * 1000);
                } catch (Exception e) {

                }
            }
        }, tlsj * 1000);

        Constants.t5.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    Log.e("广告", "设置激励视频的到点弹");

                    // Swaps in a fresh t6 so only one reward schedule runs at a time.
                    cancelTimer_t6();


                    Constants.t6.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Constants.isReward && !Constants.isShowNative) {
                                        // isReward is set before showReward so later ticks skip
                                        // while the video is up; nothing in this class sets it
                                        // back to false.
                                        Constants.isReward = true;
                                        Log.e("广告", "到时间了");
                                        // Any native ad is closed first so the two are not shown
                                        // together.
                                        closeNative();
                                        showReward();
                                    } else {
                                        Log.e("广告", "到时间了但是现在有原生或者激励视频正在展示，原生状态：" + Constants.isShowNative + "   激励视频状态：" + Constants.isReward);
                                    }
                                }
                            });
                        }
                    }, 0, spsj * 1000);
                } catch (Exception e) {

                }
            }
        }, (sptlsj + spsj) * 1000);
    }


    /**
     * Leaves t6 as a new, unscheduled Timer; the caller must schedule on it right after.
     */
    public void cancelTimer_t6() {
        if (Constants.t6 != null) {
            Constants.t6.cancel();
        }
        Constants.t6 = new Timer();
    }

    /**
     * Same reward tick as the t6 schedule in setTimer, but the first try comes spsj seconds after
     * the call instead of at once: spsj 10 gives tries at 10 s, 20 s and so on, and spsj 0 makes
     * schedule throw IllegalArgumentException to the caller.
     */
    public void setTimer_t6() {
        cancelTimer_t6();
        Constants.t6.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("广告", "到时间了");
                        if (!Constants.isReward && !Constants.isShowNative) {
                            Constants.isReward = true;
                            Log.e("广告", "到时间了");
                            closeNative();
                            showReward();
                        } else {
                            Log.e("广告", "到时间了但是现在有原生或者激励视频正在展示，原生状态：" + Constants.isShowNative + "   激励视频状态：" + Constants.isReward);
                        }
                    }
                });
            }
        }, spsj * 1000, spsj * 1000);
    }


    /**
     * Re-arms the native timer: the first try comes sj seconds later, then one every sj seconds
     * until a try finds no ad showing and cancels t4.
     */
    public void setTimer_t4() {
        if (Constants.t4 != null) {
            Constants.t4.cancel();
        }
        Constants.t4 = new Timer();
        Constants.t4.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!Constants.isReward && !Constants.isShowNative) {
                            if (Constants.t4 != null) {
                                Constants.t4.cancel();

                            }
                            showNative();
                        } else {
                            Log.e("广告", "插屏到时间了但是现在有原生或者激励视频正在展示，原生状态：" + Constants.isShowNative + "   激励视频状态：" + Constants.isReward);
                        }
                    }
                });
            }
        }, sj * 1000, sj * 1000);
    }

    /**
     * Calls initBanner once, tpjg seconds after the call; the task cancels t7 itself so its thread
     * ends after the single run.
     */
    public void setTimer_t7() {
        Constants.t7 = new Timer();
        Constants.t7.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Constants.t7 != null) {
                            Constants.t7.cancel();
                        }
                        initBanner();
                    }
                });
            }
        }, Constants.tpjg * 1000);
    }


    //初始化sdk广告
    public void initSDK() {
        // Every hook of the custom controller denies access or returns null, so the SDK gets no
        // phone state, IMEI, Wi-Fi state, external storage writes or location from the app.
        VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(Constants.MediaID).setDebug(false).setCustomController(new VCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public VLocation getLocation() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        }).build();
        // Init reports back through the callback, and both outcomes only log, so callers are not
        // told when init failed.
        VivoAdManager.getInstance().init(MainApplication.application, vAdConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.e("VivoAd", "init ad success");
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.e("VivoAd", "init ad failed:" + vivoAdError.getCode() + "....." + vivoAdError.getMsg());
            }
        });
    }


    /**
     * Returns null on read or encoding failure; the stream is closed after it is read.
     */
    private String getStringByStream(InputStream inputStream) {
        /*@param inputStream 从url链接获取到的字节流*/
        Reader reader;
        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
            // Reads in 512-char chunks until read returns -1; a 1,200-char body takes three reads
            // of 512, 512 and 176.
            char[] rawBuffer = new char[512];
            StringBuffer buffer = new StringBuffer();

            while (true) {
                int length = reader.read(rawBuffer);
                if (length == -1) break;
                buffer.append(rawBuffer, 0, length);
            }
            reader.close();
            return buffer.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Blocking HTTP call, so it must run off the UI thread, as keyAction does. Reports stop for
     * good once the server answers "1", "0" or the duplicate message, which is stored as
     * "keyaction" in the "person" preferences.
     */
    public void networkRequest() {
        Log.e("广告上报", "准备上报keyaction事件");
        person = mContext.getSharedPreferences("person", Context.MODE_PRIVATE);
        edit = person.edit();
        boolean keyaction = person.getBoolean("keyaction", false);


        if (keyaction) {
            Log.e("广告上报", "已经上报过一次keyaction了，不再上报");

            return;
        }

        // isUploadFlag is true while a report runs, so a call made meanwhile returns at once.
        if (Constants.isUploadFlag) {
            Log.e("广告上报", "现在有正在上报的线程，不能同时上报");
            return;
        }
        // Every path after this point, whether success, null body or exception, resets the flag,
        // so a failed report can be tried again.
        Constants.isUploadFlag = true;
        try {
            URL url = new URL("https://report.example/?imei=" + Constants.IMEI + "&OAID=" + Constants.OAID + "&vapn=" + MainApplication.application.getPackageName() + "&event=keyaction&mversion=102&srcId=" + Constants.srcId);
            Log.e("广告上报", "keyaction链接: " + url.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);    //设置连接超时时间
            conn.setReadTimeout(3000);   //设置读取超时时间
            conn.setRequestMethod("GET");   //设置获取信息方式
            conn.setDoInput(true);  //设置可读取
            conn.setDoOutput(false);
            conn.connect();

            // 对此请求获取响应。
            int responseCode = conn.getResponseCode();
            // A non-200 reply is turned into an IOException so it takes the catch path that clears
            // the flag.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code" + responseCode);
            }
            InputStream inputStream = conn.getInputStream();
            String result = getStringByStream(inputStream); //将输入流转换成字符串
            Log.e("广告上报", "keyaction上报结果: " + result);

            // The duplicate reply also marks the action done; since it is neither "1" nor "0", the
            // else branch below only clears the flag for it.
            if ("keyaction重复上传".equals(result)) {
                Log.e("广告上报", "keyaction后台有数据了，后续不再上报");
                edit.putBoolean("keyaction", true);
                edit.commit();
            }
            if (result == null) {
                //没有获取到数据
                Constants.isUploadFlag = false;
                Log.d("Fail", "失败了");
            } else {
                if (result.equals("1") || result.equals("0")) {
                    Log.e("广告上报", "keyaction上报结果是0或者1，记录下来，后续不再上报");
                    edit.putBoolean("keyaction", true);
                    edit.commit();
                }
                Constants.isUploadFlag = false;
                Log.d("succuss", "成功了 ");
            }

        } catch (Exception e) {
            Constants.isUploadFlag = false;
            e.printStackTrace();
        }


    }

    /**
     * Same request as networkRequest with event=mediac, but with no guard flag and no stored
     * state, so each call sends a report and the reply is only logged.
     */
    public void networkMedia() {
        Log.e("广告上报", "准备上报media事件");
        try {
            URL url = new URL("https://report.example/?imei=" + Constants.IMEI + "&OAID=" + Constants.OAID + "&vapn=" + MainApplication.application.getPackageName() + "&event=mediac&mversion=102&srcId=" + Constants.srcId);
            Log.e("广告上报", "media链接: " + url.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);    //设置连接超时时间
            conn.setReadTimeout(3000);   //设置读取超时时间
            conn.setRequestMethod("GET");   //设置获取信息方式
            conn.setDoInput(true);  //设置可读取
            conn.setDoOutput(false);
            conn.connect();

            // 对此请求获取响应。
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code" + responseCode);
            }
            InputStream inputStream = conn.getInputStream();
            String result = getStringByStream(inputStream); //将输入流转换成字符串
            Log.e("广告上报", "media上报结果: " + result);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 上报关键行为
     */
    public void keyAction() {
        // A report needs at least one of IMEI or OAID; the request runs on a new thread because
        // Android forbids network I/O on the main thread.
        if (!Constants.IMEI.equals("") || !Constants.OAID.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    networkRequest();
                }
            }.start();
        } else {
            Log.e("广告", "Constants.IMEI和Constants.OAID都是空的，不进行关键行为上报");
        }
    }

    public void medieAction() {
        // Same rule as keyAction: at least one id must be non-empty before the media report starts
        // on its own thread.
        if (!Constants.IMEI.equals("") || !Constants.OAID.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    networkMedia();
                }
            }.start();
        } else {
            Log.e("广告", "Constants.IMEI和Constants.OAID都是空的，不进行mediec上报");
        }
    }

}
