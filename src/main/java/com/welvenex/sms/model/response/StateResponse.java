/*
 * Gson maps the JSON "status" key to a Status and the "data" array to a list of State entities.
 * Getters expose both, and deserialization fills them.
 */
package com.welvenex.sms.model.response;

import com.welvenex.sms.model.entity.State;
import com.welvenex.sms.model.entity.Status;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResponse {

    @SerializedName("status")
    private Status status;

    @SerializedName("data")
    private List<State> stateList;

    // Getters

    public Status getStatus() {
        return status;
    }

    public List<State> getStateList() {
        return stateList;
    }
}
