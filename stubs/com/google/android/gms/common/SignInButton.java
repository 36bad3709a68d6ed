/*
 * Stand-in for Google Play services' com.google.android.gms.common.SignInButton (the Google
 * sign-in button of play-services-base, which needs Google Play services on the device). It lets
 * the app's layouts and code run under Robolectric. It is a plain button reading "Sign in"; a
 * click goes to the listener the app sets, with this button as the clicked view.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("Sign in");
    }
}
