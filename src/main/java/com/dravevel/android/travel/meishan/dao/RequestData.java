package com.dravevel.android.travel.meishan.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravevel.android.travel.meishan.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.InitMainApplication;

/**
 * The REST calls. Each posts a form off the main thread and answers on the main thread: the body
 * to returnData, or returnFailer(2) with no network and returnFailer(3) when the call fails.
 */
public class RequestData {
    private static final String NEWS_URL = "http://news.example/app/rest";
    private static final String SERVICE_URL = "http://service.example/app/rest";

    public interface RequestInterface {
        void returnData(String result);

        void returnFailer(int codeId);
    }

    /** A page of ten rows of the type, with the key in their names and in the region if given. */
    public static void getListData(Context context, String type, String url, String key, String region, String page, RequestInterface callback) {
        post(url, callback, "method", "list", "type", type, "key", key, "region", region, "page", page);
    }

    /** A page of ten articles of the type, with the key in their titles. */
    public static void getNewsData(Context context, String type, String url, String key, String page, RequestInterface callback) {
        post(url, callback, "method", "list", "type", type, "key", key, "page", page);
    }

    /** A page of ten foods or goods of the type, with the key in their names. */
    public static void getFoodGoodData(Context context, String type, String url, String key, String page, RequestInterface callback) {
        getNewsData(context, type, url, key, page, callback);
    }

    /** The channel of the code; the reply carries its "content". */
    public static void setNewsDataofWeb(Context context, String id, String code, String method, RequestInterface callback) {
        post(NEWS_URL, callback, "method", method, "id", id, "code", code);
    }

    /** One item of the type by its id. */
    public static void getDetail(Context context, String type, String url, String id, RequestInterface callback) {
        post(url, callback, "method", "detail", "type", type, "id", id);
    }

    /** Sends an emergency report of the phone and the position ("lat,lng"); a toast tells the outcome. */
    public static void commitEmergencyData(Context context, String phone, String latlng) {
        post(SERVICE_URL, new RequestInterface() {
            @Override
            public void returnData(String result) {
                ShowToast.showText("求助信息已发送，请保持电话畅通");
            }

            @Override
            public void returnFailer(int codeId) {
                if (codeId == 2) {
                    ShowToast.showText(R.string.check_network);
                } else {
                    ShowToast.showText("求助信息发送失败，请重试");
                }
            }
        }, "method", "commitEmergency", "phone", phone, "latlng", latlng);
    }

    /** params holds names and values in turn; a null value is left out. */
    private static void post(final String url, final RequestInterface callback, final String... params) {
        if (!InitMainApplication.gethaveNet()) {
            callback.returnFailer(2);
            return;
        }
        String countKey = "socketcount" + InitMainApplication.nowactivity;
        Object count = InitMainApplication.STATICMAP.get(countKey);
        InitMainApplication.STATICMAP.put(countKey, count == null ? 1 : (Integer) count + 1);

        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        if (params[i + 1] != null) {
                            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                        }
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    Log.e(url + " " + e);
                }
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.returnData(result);
                        } else {
                            callback.returnFailer(3);
                        }
                    }
                });
            }
        }).start();
    }
}
