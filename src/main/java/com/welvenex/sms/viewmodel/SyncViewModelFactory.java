package com.welvenex.sms.viewmodel;

import androidx.lifecycle.ViewModelProvider;

/**
 * Inherits NewInstanceFactory unchanged, so view models come from their no-argument constructors.
 */
public class SyncViewModelFactory extends ViewModelProvider.NewInstanceFactory {
}
