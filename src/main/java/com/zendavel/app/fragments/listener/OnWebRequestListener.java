/*
 * Web request lifecycle callbacks: send, success with JSON, failure message, error and view
 * update.
 */
package com.zendavel.app.fragments.listener;

import org.json.JSONObject;

public interface OnWebRequestListener {
    public void onError();
    public void onSuccess(JSONObject result);
    public void onFail(String msg);
    public void sendWebRequest();
    public void setView();
}
