/*
 * Shows MyPaymentRequestFragment inside the rootLayout of its own layout.
 */
package com.solvilor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solvilor.R;

import app.fragments.MyPaymentRequestFragment;

/**
 * The user's own payment requests (Services tile 18).
 */
public class PaymentRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        // replace first removes any fragment already in rootLayout. commit runs later on the main
        // thread, so the fragment's views do not exist yet when onCreate returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rootLayout, new MyPaymentRequestFragment());
        transaction.commit();
    }
}
