package com.dravevel.android.travel.meishan.dao;

import android.webkit.JavascriptInterface;

import z.com.basic.SpFile;

/** The "project" bridge of the survey pages. */
public class JsFunction {

    /** The content stored for the channel's code. */
    @JavascriptInterface
    public String getContent(String code) {
        return SpFile.getString(code);
    }
}
