/*
 * Shows the sign-up layout; no fields or listeners are bound here.
 */
package com.fenravex.welletia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenravex.welletia.free.R;

public final class SignUpActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
