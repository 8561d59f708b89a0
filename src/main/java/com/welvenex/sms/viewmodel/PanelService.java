/*
 * Retrofit description of the panel's contact calls. Each call sends the API key as the "api"
 * header. App builds the interface with a Gson converter, so replies become Contact lists or raw
 * JsonObjects.
 */
package com.welvenex.sms.viewmodel;

import com.welvenex.sms.model.entity.Contact;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PanelService {

    /**
     * page and size travel as query strings; the tests read page "1" with size "50".
     */
    @GET("book/{code}/contacts")
    Call<List<Contact>> getUsersOfBook(@Header("api") String api, @Path("code") String bookId,
                                       @Query("page") String page, @Query("size") String size);

    @POST("book/{code}/contacts")
    Call<JsonObject> addContacts(@Header("api") String api, @Path("code") String bookId, @Body List<Contact> contacts);

    @DELETE("contacts/{numberID}")
    Call<JsonObject> deletePhone(@Header("api") String api, @Path("numberID") String numberId);
}
