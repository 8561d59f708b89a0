/*
 * Exposes an add-phone result, a progress flag and an error as read-only LiveData backed by
 * private mutable holders. Observers can watch them, but only this class can set values.
 */
package com.welvenex.sms.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AddContactViewModel extends ViewModel {

    private final MutableLiveData<Object> addPhoneLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();
    private final MutableLiveData<Object> errorLiveData = new MutableLiveData<>();

    public LiveData<Object> getAddPhoneLiveData() { return addPhoneLiveData; }

    public LiveData<Boolean> getProgressLiveData() { return progressLiveData; }

    public LiveData<Object> getErrorLiveData() { return errorLiveData; }
}
