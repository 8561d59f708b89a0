package com.welvenex.sms;

import android.app.Application;

import com.welvenex.sms.viewmodel.PanelService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application {

    /**
     * The panel web service at the base_url setting, for the view models, which have no context.
     */
    public static PanelService service;

    @Override
    public void onCreate() {
        super.onCreate();
        service = new Retrofit.Builder().baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create()).build().create(PanelService.class);
    }
}
