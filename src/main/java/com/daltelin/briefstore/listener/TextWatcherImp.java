package com.daltelin.briefstore.listener;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher with empty bodies; override only what is needed. */
public abstract class TextWatcherImp implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
