/*
 * Shows a splash screen with an age-rating badge and notice, runs a start flow, and opens
 * AppActivity once several separate conditions hold. onCreate resets a daily counter in the
 * "person" preferences. It then either fetches a hashed device ID (OAID, or IMEI after a
 * permission check) or goes straight to updetaStart. updetaStart, depending on labels, reports a
 * start event over HTTP, initialises the SDK login, or ends the flow. An update check starts a 3 s
 * wait through postDelay. A polling thread waits for X5, that wait, the hidden notice and
 * startEnd, then opens AppActivity. The volatile flags and static Constants fields are written
 * from the network thread, handlers and callbacks.
 */
package com.example.carson_ho.webview_demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.hegsld.hcrdtx.vivo.R;
import com.qyg.apkupdate.ApkUpdateListener;
import com.qyg.apkupdate.ApkUpdateManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class FirstActivity extends Activity {
    ImageView iv;
    int[] logos;
    /**
     * Index into delays; nothing here changes it from 0, so postDelay reads delays[0].
     */
    int ind;
    long[] delays;
    /**
     * Static so that callbacks and the polling thread can reach the UI thread and finish this
     * screen; onCreate assigns it.
     */
    public static Activity activity;
    ViewGroup vg;
    /**
     * The "person" preferences; edit is its editor, shared by onCreate, the polling thread and the
     * permission result, and each commits its own writes.
     */
    SharedPreferences person;
    SharedPreferences.Editor edit;
    Context context;
    TextView tishi;
    /**
     * Permissions still to request; checkAndRequestPermissions appends to it and nothing clears
     * it.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private View layoutNotice;
    /**
     * Set only by postDelay when the splash wait ends, and read by the polling thread.
     */
    public volatile boolean logosEnd = false;
    /**
     * Set true by whichever start path runs last: the login handler, a start report that needs no
     * login or that failed, or the tgsm label being on.
     */
    private volatile boolean startEnd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("VIVO广告","111111111111111");
        FirstActivity.activity=this;
        this.context=this;
        MainApplication.activity=this;
        setContentView(R.layout.activity_jk);
        iv = findViewById(R.id.iv_jk);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(com.hcrdtw3.android.R.mipmap.jkgg);
        ImageView btnAge = findViewById(R.id.btn_age);
        View btnCloseNotice = findViewById(R.id.btn_closeNotice);
        layoutNotice = findViewById(R.id.layout_notice);
        // Only ages 8, 12 and 16 have a badge; any other value hides the button, so the notice
        // cannot be opened.
        if (Constants.age ==8) {
            btnAge.setImageResource(R.drawable.icon8btn);
        }else if (Constants.age==12) {
            btnAge.setImageResource(R.drawable.icon12) ;
        }else if (Constants.age==16) {
            btnAge.setImageResource(R.drawable.icon16);
        }else {
            btnAge.setVisibility(View.INVISIBLE);
        }
        btnAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNotice.setVisibility(View.VISIBLE);
                TextView jktv = findViewById(R.id.jktv);
                // Puts the number in place of the placeholder "age", so age 12 shows "12"; while
                // this notice is visible the polling thread will not move on.
                String replace = jktv.getText().toString().replace("age", Constants.age + "");
                jktv.setText(replace);

            }
        });
        btnCloseNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNotice.setVisibility(View.GONE);
            }
        });
        delays = new long[1];
            delays[0] = 3000;
        person = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        edit = person.edit();
        // Today's date as yyyy-MM-dd, compared as a string with the stored date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        System.out.println(date);
        // The default "0" never matches a formatted date, so the first launch also resets the
        // counter.
        String personDate  = person.getString("date", "0");
        Log.e("广告上报", "当前日期为： "+ date +"    手机本地记录的时间为：   "+personDate);
        // A new day resets actionTimes to 0; commit writes at once, before the value is read back
        // below.
        if (!personDate.equals(date)) {
            Log.e("广告上报", "当前时间和本地记录时间不一致，需要重新记录时间同时关键行为次数清零");
            edit.putString("date",date);
            edit.putInt("actionTimes",0);
            edit.commit();
        }
        Constants.actionTimes = person.getInt("actionTimes", 0);

        // With the ggzkg label on, the device ID is fetched first and updetaStart runs from that
        // flow, with an empty ID when none arrives.
        if (LabelUtil.getInstance().labelValue(context, "ggzkg")) {
            getImei(context);
        } else {
            updetaStart();
        }

        // Update check; its showNextActivity callback starts the splash wait, so logosEnd stays
        // false until that callback runs.
        ApkUpdateManager.getInstance(MainApplication.application)
                .checkUpdate(MainApplication.application, MainApplication.activity,
                        MainApplication.debug, new ApkUpdateListener() {

                            @Override
                            public void showNextActivity(String apkVersionName) {
                                // postDelay creates a Handler, which needs a looper, so it is
                                // called on the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        postDelay();
                                    }
                                });

                    }
                });
        // Polls every 100 ms off the UI thread. It waits for X5 to load, the delay to end, the age
        // notice to be closed and the start flow to finish. The flags are volatile, as they are
        // set on other threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true){
                    if (MainApplication.x5Load&&logosEnd&&layoutNotice.getVisibility() != View.VISIBLE&&startEnd) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {

                    }
                }
                // Records that the splash finished before moving on; this commit runs on the
                // polling thread.
                edit.putBoolean("banben",true);
                edit.commit();
                // Uses the stored context and the static activity, as this runs off the UI thread
                // after onCreate has returned.
                Intent intent = new Intent(context, AppActivity.class);
                startActivity(intent);
                activity.finish();
            }
        }).start();


    }

    //更新上报
    public void updetaStart(){
        // With gggy and shangbao on, the report is sent on a new thread because network IO cannot
        // run on the UI thread; gggy on without shangbao logs in; gggy off logs in unless tgsm is
        // on, which ends the flow at once.
        if (LabelUtil.getInstance().labelValue(context, "gggy")) {
            if (LabelUtil.getInstance().labelValue(context, "shangbao")) {//是否上报
                new Thread(){
                    @Override
                    public void run() {
                        networkRequest();
                    }
                }.start();
            }else {
                initLogin();
            }
        } else {
            if (!LabelUtil.getInstance().labelValue(context,"tgsm")) {
                initLogin();
            }else {
                startEnd = true;
            }
        }
    }

    //上报start事件
    private void networkRequest() {
        Log.e("广告上报","准备上报start事件");
        try {
            // The IDs in the query are the MD5 hex digests stored by getImei or the permission
            // path.
            URL url=new URL("https://report.example/?imei="+Constants.IMEI+"&OAID="+Constants.OAID+"&vapn="+MainApplication.application.getPackageName()+"&event=start&mversion=102&srcId="+Constants.srcId);
            Log.e("广告上报", "start链接: "+url.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //打开链接设置超时
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            //设置请求方式为GET方式
            conn.setRequestMethod("GET");
            conn.setDoInput(true);// 表示从服务器获取数据
            conn.setDoOutput(false);// 表示不向服务器写数据
            conn.connect();
            // A status other than 200 throws into the catch below, which ends the start flow
            // without login.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
               // The body is compared as an exact string, so "1\n" or " 1" counts as neither 1 nor
               // 0 and ends the flow.
               String msg = getStringByStream(conn.getInputStream());// 得到服务端返回的报文
                Log.e("广告上报","start上报结果: " + msg);
                if (msg == null) {
                    Log.d("Fail", "失败了");
                    startEnd = true;
                } else {
                    if (msg.equals("1")) {
                        // Posted to the UI thread because this method runs on the report thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Constants.startResult = "1";
                                Log.e("广告上报","start返回结果是1，需要登录");
                                initLogin();
                            }
                        });
                    } else if(msg.equals("0")){
                        // On "0", login happens only when the tgsm label is off.
                        Log.e("广告上报","start返回结果是0验证tgsm标签状态");
                        if (!LabelUtil.getInstance().labelValue(context, "tgsm")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Constants.startResult = "0";
                                    Log.e("广告上报","tgsm标签关闭，需要登录");
                                    initLogin();
                                }
                            });
                        }else {
                            startEnd = true;
                        }

                    } else {
                        startEnd = true;
                    }
                    Log.d("succuss", "成功了 ");
                }
            } else {
                throw new IOException("HTTP error code" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startEnd = true;
        }
    }
    /**
     * Reads the whole stream as UTF-8 in 512-char chunks and closes it. Returns null on an IO
     * error, and the caller treats null as failure.
     */
    private String getStringByStream(InputStream inputStream) {
        Reader reader;
        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
            char[] rawBuffer = new char[512];
            StringBuffer buffer = new StringBuffer();
            int readLength = 0;
            // read returns -1 at the end of the stream; only readLength chars are appended because
            // the last chunk may be partly filled.
            while ((readLength = reader.read(rawBuffer)) != -1) {
                buffer.append(rawBuffer, 0, readLength);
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

    public void initLogin() {
        Log.e("广告","准备登录");
        // Posts to the UI thread so the Handlers below bind to the main looper, since callers run
        // on the UI thread, the report thread or the ID callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("广告","准备登录2");
                // Flag in shared state recording that the SDK has been initialised.
                Constants.initSDKFlag = true;
                VivoUnionSDK.initSdk(MainApplication.application, Constants.APP_ID, false);
                Handler han = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                    }
                };
                han.sendEmptyMessageDelayed(1, 1000);
                //2秒后标记启动流程结束
                Handler han2 = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        Log.e("广告","准备登录3");
                        startEnd = true;
                    }
                };
                // startEnd becomes true 2000 ms after this setup, whether or not the login
                // finishes.
                han2.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }
    /**
     * Reads a device ID and then runs updetaStart: above API 27 the OAID from OaidHelper, from API
     * 23 to 27 the IMEI after a permission check, and below 23 the IMEI directly. onCreate ignores
     * the return value, which is null for API 23 to 27.
     */
    public String getImei(Context context) {
        Log.e("广告上报","安卓版本号 "+android.os.Build.VERSION.SDK_INT);
        //SDK版本大于27时获取oaid
        if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.O_MR1){
            Log.e("广告上报","获取OAID");
            OaidHelper oaidHelper =  new OaidHelper(new OaidHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        Log.e("OaidHelper", "load oaid return value: " + oaid);
                        // OAID is kept only as an MD5 hex digest.
                        Constants.OAID =getMD5(oaid);
                        Log.e("广告上报","获取到的OAID值: "+Constants.OAID+"           ");
                        updetaStart();

                    } else {
                        Log.e("OaidHelper", "getOaid Failed");
                        Constants.OAID ="";
                        updetaStart();
                    }
                }
            });
            // The result is only logged; on this branch updetaStart, and so the end of the start
            // flow, depends on OnIdsAvalid being called.
            int loadReslt = oaidHelper.CallFromReflect(context);
            Log.e("OaidHelper", "getOaid result: " + loadReslt);
            // Returns whatever OAID is set when CallFromReflect returns, which can be before the
            // callback has stored a new one.
            return Constants.OAID;
        }else if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){//SDK版本大于22时先检查权限
            // Continues in checkAndRequestPermissions or, after a prompt, in
            // onRequestPermissionsResult.
            checkAndRequestPermissions();
            return null;
        }else {
            Log.e("广告上报","获取IMEI");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, which getMD5 turns into "".
            String imei = telephonyManager.getDeviceId();
            Constants.IMEI =getMD5(imei);
            Log.e("广告上报","获取到的IMEI值: "+Constants.IMEI);
            updetaStart();
        }
        return Constants.IMEI;
    }
    /**
     * Returns the lowercase 32-char hex MD5 of the UTF-8 bytes; a byte of 0x0a becomes "0a".
     * Returns "" for a null input (a device without an ID), or if MD5 or UTF-8 is unavailable.
     */
    public String getMD5(String imei) {
        String output="";
        if (imei == null) {
            return output;
        }
        try {
            MessageDigest md5=MessageDigest.getInstance("MD5");
            md5.update(imei.getBytes("UTF-8"));
            byte b[]=md5.digest();
            int i;
            StringBuffer buf=new StringBuffer();
            for (int offset=0;offset<b.length;offset++){
                i= b[offset];
                // Java bytes are signed, so 0xff reads as -1; adding 256 gives 255, written as
                // "ff".
                if (i<0) {i+=256;}
                if (Integer.toHexString(i).length()==1){
                    buf.append("0");
                    buf.append(Integer.toHexString(i));
                }else {
                    buf.append(Integer.toHexString(i));
                }
            }
            output =buf.toString();
        }catch (NoSuchAlgorithmException | UnsupportedEncodingException e){
        }
        return output;
    }

    public void postDelay() {
        // The Handler uses the calling thread's looper, the UI thread when called from
        // showNextActivity; after delays[0], 3000 ms, it lets the polling thread pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                logosEnd=true;
            }
        }, delays[ind]);
    }
    private void checkAndRequestPermissions() {
        // READ_PHONE_STATE is checked only below API 29; getImei calls this method only for API 23
        // to 27.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(FirstActivity.activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        // With nothing to request, the IMEI is read at once, as on the path below API 23.
        if (mNeedRequestPMSList.size() == 0) {
            Log.e("广告上报","获取IMEI");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            Constants.IMEI = getMD5(imei);
            Log.e("广告上报","获取到的IMEI值: "+Constants.IMEI);
            updetaStart();
        } else {
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            // Request code 100 ties the user's answer to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, temp, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request 100 is handled, and the grant is checked again through
        // hasNecessaryPMSGranted rather than through grantResults.
        if (requestCode == 100){
            if(hasNecessaryPMSGranted()){
                Log.e("广告上报","获取IMEI");
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                Constants.IMEI = getMD5(imei);
                Log.e("广告上报","获取到的IMEI值: "+Constants.IMEI);
                updetaStart();
            }else {
                // On denial no start report is sent; login runs directly and refuseTime stores the
                // denial time in milliseconds.
                initLogin();
                edit.putLong("refuseTime",System.currentTimeMillis());
                edit.commit();

            }
        }
    }
    private boolean hasNecessaryPMSGranted() {
        // From API 29 no phone permission is needed here, so the method returns true.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

}
