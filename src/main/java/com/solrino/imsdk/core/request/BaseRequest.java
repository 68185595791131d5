/*
 * Serves as the base for request objects: each subclass supplies its body through
 * getRequestObject, and getRequestJson wraps that body with a requester_info object built from the
 * UserManager singleton before turning it into a string. It also holds the result state, error
 * code and error message that RequestResult exposes, so the same object carries both the outgoing
 * payload and the outcome of sending it.
 */
package com.solrino.imsdk.core.request;

import com.solrino.imsdk.core.manager.UserManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements RequestResult,Serializable{

    private static final long serialVersionUID = 66661L;

    /**
     * Starts at STATE.DEFAULT (0) and stays there until setState stores SUCCESS, ERROR or any
     * other int.
     */
    private int state = RequestResult.STATE.DEFAULT;

    /**
     * Holds -1 until setErrorCode stores a code.
     */
    private int errorCode = -1;

    private String errorMsg;

    public BaseRequest(){
    }

    @Override
    public int state() {
        return state;
    }

    @Override
    public int errorCode() {
        return errorCode;
    }

    @Override
    public String errorMsg() {
        return errorMsg;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;

    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public abstract JSONObject getRequestObject();

    /**
     * Calls getRequestObject once and puts requester_info into the returned object itself. A
     * JSONException while filling requester_info is only printed, and the keys put before it
     * remain.
     */
    public String getRequestJson() {
        UserManager userManager = UserManager.instance();
        JSONObject json = getRequestObject();
        JSONObject rqObject = new JSONObject();
        try {
            rqObject.put("uid", userManager.getUid());
            rqObject.put("nickname", userManager.getNickName());
            rqObject.put("avatar", userManager.getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("requester_info",rqObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }

    /**
     * Returns an empty string here; subclasses may override it to supply parameters.
     */
    protected String getHttpRequestParams() {
        return "";
    }

}
