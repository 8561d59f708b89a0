/*
 * Gson maps the JSON "status" key onto a Status object.
 */
package com.welvenex.sms.model.response;

import com.welvenex.sms.model.entity.Status;
import com.google.gson.annotations.SerializedName;

public class PhoneBookResponse {

    @SerializedName("status")
    private Status status;
}
