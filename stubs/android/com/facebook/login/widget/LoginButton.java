// Stand-in for the Facebook SDK's LoginButton: a plain Button for layouts (the app logs in through LoginManager).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
