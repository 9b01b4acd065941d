/*
 * Builds the login screen with username, password, an optional VIN field and a remember-me box,
 * and sends credentials to LoginApiNew for the existence check. One static instance is kept and
 * reused through getInstance, which also sets whether the form appears after a one-second delay on
 * resume. The form root is hidden when the view is built and made visible in onResume. Touch
 * handling drives login and the switch to forgot-password, a click on the eye icon toggles
 * password visibility, and saved preferences prefill the fields.
 */
package com.zenvirio.trucktax.eld.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.bean.enums.BuildVariants;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.counters.PasswordVisibleCounter;
import com.zenvirio.trucktax.eld.service.LoginApiNew;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener{

	private final String className = "LoginFragment";
	private View parentView;
	private LoginApiNew loginApi;
	/**
	 * Shared instance returned by getInstance and getmInstance; newInstance overwrites it each
	 * time it runs.
	 */
	static LoginFragment mInstance;
	View loginBtn;
	EditText userName;
	EditText password;
	EditText vinNo;
	View passwordShow;
	CheckBox mRememberMe;
	private AppCompatActivity activity;
	private AppController appController;
	/**
	 * When true, onResume reveals the form after a 1000 ms post instead of at once.
	 */
	private boolean delay = false;
	public LoginFragment() {
	}

	//Creates a new instance bound to the given activity
	public static LoginFragment newInstance(AppCompatActivity appCompatActivity){
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		Log.i(Common.LOG_TAG,"LoginFragment - "+methodName);

		LoginFragment fragment = new LoginFragment();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		// Activity and controller are set as fields, not as bundle arguments, so they exist only
		// on instances made here.
		fragment.activity = appCompatActivity;
		fragment.appController = (AppController) appCompatActivity.getApplication();
		mInstance = fragment;
		return fragment;
	}
	public static synchronized LoginFragment getInstance(AppCompatActivity appCompatActivity,boolean isDelay)
	{
		if (mInstance == null)
		{
			mInstance = newInstance(appCompatActivity);
		}
		// Updated on every call, including when the existing instance is reused.
		mInstance.delay = isDelay;
		return mInstance;
	}

	public static LoginFragment getmInstance() {
		return mInstance;
	}

	public static void setmInstance(LoginFragment mInstance) {
		LoginFragment.mInstance = mInstance;
	}

	//After Fragment is attached to activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	//After Fragment is created this function will be called and renders the fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView =  inflater.inflate(R.layout.fragment_login, container, false);
		// The API helper receives the inflated view and this fragment, so it is created after
		// inflation.
		loginApi = new LoginApiNew(parentView, "login", LoginFragment.this,getActivity());
		// Kept hidden until onResume so the delay option can control when the form appears.
		parentView.findViewById(R.id.fragment_login).setVisibility(View.GONE);
        loginBtn = parentView.findViewById(R.id.login_login);
		TextView forgotPassword = parentView.findViewById(R.id.login_forgot_password);
		userName = parentView.findViewById(R.id.login_id);
		vinNo = parentView.findViewById(R.id.vin_id);
		password = parentView.findViewById(R.id.login_password);
		mRememberMe = parentView.findViewById(R.id.login_remember_check);
		// The VIN layout is shown only when the carTesting constant's name equals "eldmandateHOS";
		// the same comparison gates the VIN check on login.
		if ("eldmandateHOS".equals(BuildVariants.carTesting.name())){
			parentView.findViewById(R.id.vin_test_layout).setVisibility(View.VISIBLE);
		}else{
			parentView.findViewById(R.id.vin_test_layout).setVisibility(View.GONE);
		}
		// Remember-me is pre-checked here only when both the eldmandate and eldmandateHOS names
		// equal "eldmandateHOS".
		if("eldmandateHOS".equals(BuildVariants.eldmandate.name())) {
			if("eldmandateHOS".equals(BuildVariants.eldmandateHOS.name())){
				mRememberMe.setChecked(true);
			}
		}

        passwordShow = parentView.findViewById(R.id.login_password_visible);
        // Login and forgot-password use touch listeners, so their actions run on ACTION_UP in
        // onTouch rather than as clicks.
        loginBtn.setOnTouchListener(this);
        passwordShow.setOnClickListener(this);
        forgotPassword.setOnTouchListener(this);
        userName.setOnFocusChangeListener(this);
		// A stored loginId means credentials were saved earlier; both fields are refilled from
		// preferences, with empty text as the fallback.
		if (appController != null && appController.getPrefManager().get().contains("loginId")) {
			mRememberMe.setChecked(true);
			userName.setText(appController.getPrefManager().get("loginId",""));
			password.setText(appController.getPrefManager().get("password",""));
		}
		return parentView;
	}
	
	//After Fragment is added to the layout and can start the UI components
	@Override
	public void onResume() {
		super.onResume();
		if(delay)
		{
			// Posted on the controller's handler; parentView is read when the post fires, one
			// second later.
			appController.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					parentView.findViewById(R.id.fragment_login).setVisibility(View.VISIBLE);
				}
			}, 1000);
		}else{
			parentView.findViewById(R.id.fragment_login).setVisibility(View.VISIBLE);
		}
	}
	
	//After Fragment detached from the activity
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_password_visible:
				// A new counter is made on each click and supplies the current visibility state,
				// which is then inverted together with the icon.
				PasswordVisibleCounter passwordVisibleCounter = new PasswordVisibleCounter(appController, (ImageView)passwordShow);

				if (passwordVisibleCounter.isVisible()) {
					((ImageView) passwordShow).setImageResource(R.drawable.ic_visibility_white_24dp);
					passwordVisibleCounter.setVisible(false);
				} else {
					((ImageView) passwordShow).setImageResource(R.drawable.ic_visibility_off_white_24dp);
					passwordVisibleCounter.setVisible(true);
				}

				// The password field is looked up through the controller's current activity, not
				// through parentView.
				passwordVisibleCounter.showPassword(appController.getCurrentActivity().findViewById(R.id.login_password));
				break;

			case R.id.login_remember_check:
				mRememberMe.setChecked(!mRememberMe.isChecked());
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus){
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Darkens the link while it is pressed; ACTION_UP restores the lighter blue.
        	if(v.getId() == R.id.login_forgot_password){
        		((TextView) v).setTextColor(ContextCompat.getColor(appController.getCurrentActivity(), R.color.colorBlueDark));
        	}
            break;

        case MotionEvent.ACTION_UP:
        	switch (v.getId()){
        	case R.id.login_login:
				final TextView loginMessage = parentView.findViewById(R.id.login_error);
				if("eldmandateHOS".equals(BuildVariants.carTesting.name())){
					// An empty VIN stops the login before the credentials are checked. A given VIN
					// is trimmed, saved in preferences and set on the controller.
					if(vinNo.getText().length() > 0) {
						String vinNumber = vinNo.getText().toString().trim();
						appController.getPrefManager().update("vin", vinNumber);
						appController.setVin(vinNumber);
					}else{
						loginMessage.setText("Please, fill vin no");
						loginMessage.setTextColor(getResources().getColor(R.color.colorErrorText));
						loginMessage.setVisibility(View.VISIBLE);
						return false;
					}
				}
        		// Both fields must be non-empty. The username is trimmed, but the password is sent
        		// as typed.
        		if(userName.getText().length() > 0
        				&& password.getText().length() > 0
        				){        			
	        	    JSONObject jsonObj = appController.getCommon().formLoginJsonWithForceLogin(userName.getText().toString().trim(),false);
		            try {
						jsonObj.put("password", password.getText().toString());
					} catch (JSONException e) {
						// If the JSON put fails, the request still goes out without the password
						// key.
						ErrorLog.mErrorLog(e);
					}
		            if(appController.isNetworkAvailable()){
		            	// Without a network nothing is sent, and only the no_network text is set.
		            	loginApi.checkUserExist(jsonObj);
		            }else{	            	
		            	loginMessage.setText(R.string.no_network);
		            }
        		}else{
					loginMessage.setText(R.string.fill_credentials);
					loginMessage.setTextColor(getResources().getColor(R.color.colorErrorText));
					loginMessage.setVisibility(View.VISIBLE);
        		}
        		break;        	
        	case R.id.login_forgot_password:
				((TextView) v).setTextColor(ContextCompat.getColor(appController.getCurrentActivity(), R.color.colorBlue));
				Fragment forgotpf=  new ForgotPasswordFragment();
				// Replaces whatever is in the login_content container with the forgot-password
				// screen.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.login_content, forgotpf).commit();
				break;
        	}
        	
        	
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
	}
}
