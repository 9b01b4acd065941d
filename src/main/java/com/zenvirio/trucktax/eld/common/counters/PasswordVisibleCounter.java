package com.zenvirio.trucktax.eld.common.counters;

import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;

/**
 * Shows the typed password for a few seconds, then masks it again and resets the eye icon. The
 * shown/masked state outlives the instance, since the login screen builds a new one per tap.
 */
public class PasswordVisibleCounter {
    /** How long the password stays readable. */
    public static final long VISIBLE_MILLIS = 5000L;

    private static boolean visible = false;
    private static CountDownTimer timer;

    private final AppController appController;
    private final ImageView imageView;

    public PasswordVisibleCounter(AppController appController, ImageView imageView) {
        this.appController = appController;
        this.imageView = imageView;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    /** Applies the current state to the field; a shown password is masked again after VISIBLE_MILLIS. */
    public void showPassword(final EditText password) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (password == null) return;
        if (visible) {
            password.setTransformationMethod(null);
            timer = new CountDownTimer(VISIBLE_MILLIS, VISIBLE_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    visible = false;
                    timer = null;
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().length());
                    if (imageView != null) imageView.setImageResource(R.drawable.ic_visibility_white_24dp);
                }
            };
            timer.start();
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        password.setSelection(password.getText().length());
    }
}
