/*
 * Fetches a JSON object for one tag on a new background thread and replaces the whole label file
 * with its entries, so a failed fetch leaves the last good set in place. init only starts that
 * thread and returns at once, so values written by a fetch appear some time later. The two
 * labelValue overloads read the same stored strings, one as a switch and one as an int with a
 * default.
 */
package com.example.carson_ho.webview_demo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Remote labels (switches and numbers), fetched by name and kept in the "label" preferences, so a
 * start reads what the last fetch brought.
 */
public class LabelUtil {
    /**
     * The only instance; it holds no fields, since every value lives in the preferences.
     */
    private static final LabelUtil instance = new LabelUtil();

    public static LabelUtil getInstance() {
        return instance;
    }

    public void init(final Application application, final String biaoqian) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Only the tag is URL-encoded; the package name is appended as it is.
                    URL url = new URL("https://report.example/label?biaoqian=" + URLEncoder.encode(biaoqian, "UTF-8") + "&vapn=" + application.getPackageName());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Each timeout is 3000 ms, so an unreachable server soon falls into the catch
                    // below.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[512];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    // A body that is not a JSON object throws here, before any editor exists, so
                    // the stored labels stay untouched.
                    JSONObject labels = new JSONObject(out.toString("UTF-8"));
                    // clear() is applied before the puts at commit, so names missing from the new
                    // response are dropped rather than left over from an older fetch.
                    SharedPreferences.Editor edit = prefs(application).edit().clear();
                    for (Iterator<String> it = labels.keys(); it.hasNext(); ) {
                        String name = it.next();
                        // getString coerces non-string JSON values, e.g. 2 becomes "2" and true
                        // becomes "true", which both readers accept.
                        edit.putString(name, labels.getString(name));
                    }
                    // commit writes synchronously on this thread, so once it returns, reads on any
                    // thread see the new set.
                    edit.commit();
                    Log.e("标签", "标签: " + labels);
                } catch (Exception e) {
                    // Network errors, an HTTP error status from getInputStream and bad JSON all
                    // end here.
                    Log.e("标签", "标签获取失败，沿用本地记录", e);
                }
            }
        }.start();
    }

    /**
     * Only "1" and "true" read as true; a missing name reads as "" and so as false, as does "0" or
     * "TRUE".
     */
    public boolean labelValue(Context context, String name) {
        String value = prefs(context).getString(name, "");
        return value.equals("1") || value.equals("true");
    }

    public int labelValue(Context context, String name, int def) {
        try {
            // A missing name gives "", which parseInt rejects, so def comes back; e.g. "2" gives
            // 2, while "abc" or "2.5" gives def.
            return Integer.parseInt(prefs(context).getString(name, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("label", Context.MODE_PRIVATE);
    }
}
