/*
 * Runs three panel calls through App.service and publishes each reply on its own LiveData, while
 * one progress flag covers them all. call sets the flag with setValue, so the public methods must
 * run on the main thread. The flag is cleared when any reply or failure arrives, so overlapping
 * calls clear it as soon as the first one finishes. Only the contact list reports trouble, as
 * null.
 */
package com.welvenex.sms.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welvenex.sms.App;
import com.welvenex.sms.model.entity.Contact;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncViewModel extends ViewModel {

    private final MutableLiveData<List<Contact>> contactLiveData = new MutableLiveData<>();
    private final MutableLiveData<JsonObject> deleteLiveData = new MutableLiveData<>();
    private final MutableLiveData<JsonObject> syncLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();

    public void getUsersOfBook(String bookId, String page, String size, String api) {
        // With nullOnFailure true, an HTTP error posts response.body(), which Retrofit leaves
        // null. Observers therefore see null for both HTTP and network failures.
        call(App.service.getUsersOfBook(api, bookId, page, size), contactLiveData, true);
    }

    public void deletePhone(String api, String numberId) {
        call(App.service.deletePhone(api, numberId), deleteLiveData, false);
    }

    public void callgetPhoneListService(String bookId, String api, List<Contact> contacts) {
        call(App.service.addContacts(api, bookId, contacts), syncLiveData, false);
    }

    /**
     * Posts the reply when the call succeeds; a failed call posts null only where nullOnFailure.
     */
    private <T> void call(Call<T> call, MutableLiveData<T> result, boolean nullOnFailure) {
        progressLiveData.setValue(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // postValue keeps only the latest value if several arrive before the main thread
                // runs.
                progressLiveData.postValue(false);
                // For delete and sync, an unsuccessful reply posts nothing, so their observers
                // hear only of successes.
                if (response.isSuccessful() || nullOnFailure) {
                    result.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                progressLiveData.postValue(false);
                if (nullOnFailure) {
                    result.postValue(null);
                }
            }
        });
    }

    public LiveData<List<Contact>> getContactLiveData() { return contactLiveData; }

    public LiveData<JsonObject> getDeleteLiveData() { return deleteLiveData; }

    public LiveData<JsonObject> getSyncLiveData() { return syncLiveData; }

    public LiveData<Boolean> getProgressLiveData() { return progressLiveData; }
}
