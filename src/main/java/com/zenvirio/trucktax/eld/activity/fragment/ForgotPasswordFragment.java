package com.zenvirio.trucktax.eld.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvirio.trucktax.eld.R;

/**
 * Opened from the login screen's "Forgot password?": tells the driver how to get a new password
 * and leads back to the login form (in the same login_content container).
 */
public class ForgotPasswordFragment extends Fragment {

    public ForgotPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        view.findViewById(R.id.forgot_password_back).setOnClickListener(v -> {
            AppCompatActivity activity = (AppCompatActivity) requireActivity();
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_content, LoginFragment.getInstance(activity, false)).commit();
        });
        return view;
    }
}
