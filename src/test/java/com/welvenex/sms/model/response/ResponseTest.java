/*
 * Checks that Gson fills LoginResponse and StateResponse straight from JSON keys. For
 * LoginResponse: code 200 as a Long, an empty data object as non-null, and the two strings. For
 * StateResponse: a data array of two empty objects becomes a state list of size 2.
 */
package com.welvenex.sms.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;

import org.junit.Test;

public class ResponseTest {

    @Test
    public void gsonMapsRepliesByTheirKeys() {
        LoginResponse login = new Gson().fromJson(
                "{\"code\":200,\"data\":{},\"errorMessage\":\"none\",\"status\":\"ok\"}", LoginResponse.class);
        assertEquals(Long.valueOf(200), login.getCode());
        assertNotNull(login.getData());
        assertEquals("none", login.getErrorMessage());
        assertEquals("ok", login.getStatus());

        StateResponse state = new Gson().fromJson("{\"status\":{},\"data\":[{},{}]}", StateResponse.class);
        assertNotNull(state.getStatus());
        assertEquals(2, state.getStateList().size());
    }
}
