package com.alnolix.connectplus;

import androidx.lifecycle.ViewModel;

/**
 * Superclass of the app's ViewModels, obtained through ViewModelProvider.
 */
public class BaseViewModel extends ViewModel {
}
