package com.fenravex.welletia;

import android.os.Bundle;

import androidx.appcompat.app.c_2;

import com.fenravex.welletia.free.R;

/**
 * Sign-up screen. It only shows its layout.
 */
public final class SignUpActivity extends c_2 {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
