/*
 * Reads the mobile number and password from the login layout and hands them to LoginManager, with
 * this activity as the callback. The reply arrives in onResult, which opens CustomMain on SUCCESS
 * and otherwise shows a warning with the message it was given.
 */
package com.solvilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.solvilor.R;

import java.util.HashMap;
import java.util.Map;

import app.auth.LoginManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import config.AppConstants;
import listener.RequestCallback;

/**
 * The start of the app: the user signs in with the mobile number and password.
 */
public class LoginActivity extends AppCompatActivity implements RequestCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read at tap time, so each tap sends whatever is typed then. The
                // mobile number goes into the params and also as its own argument.
                String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password", ((EditText) findViewById(R.id.password)).getText().toString());
                LoginManager.getInstance(LoginActivity.this).sendRequest(LoginActivity.this, mobile, "0", true, AppConstants.LOGIN_URL, params);
            }
        });
    }

    @Override
    public void onResult(String type, String message) {
        // Only the exact type SUCCESS moves on; ERROR from a failed request, or any other type,
        // ends in the dialog. finish() removes the login screen so Back does not return to it.
        if (type.equals("SUCCESS")) {
            startActivity(new Intent(this, CustomMain.class));
            finish();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
        }
    }
}
