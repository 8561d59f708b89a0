/*
 * Gson binds the JSON keys code, data, errorMessage and status to the m-prefixed fields, which
 * plain getters and setters expose. Because of the SerializedName annotations, renaming a field
 * leaves the JSON mapping unchanged.
 */
package com.welvenex.sms.model.response;

import com.welvenex.sms.model.entity.Data;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * The code is a boxed Long, so it stays null when the key is absent from the JSON.
     */
    @SerializedName("code")
    private Long mCode;
    @SerializedName("data")
    private Data mData;
    @SerializedName("errorMessage")
    private String mErrorMessage;
    @SerializedName("status")
    private String mStatus;

    public Long getCode() {
        return mCode;
    }

    public void setCode(Long code) {
        mCode = code;
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

}
