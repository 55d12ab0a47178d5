package com.solvilor.activity;

import android.os.Bundle;

import androidx.fragment.app.s0_2;

import com.solvilor.R;

import app.fragments.MyPaymentRequestFragment;
import h.b_2;

/**
 * The user's own payment requests (Services tile 18).
 */
public class PaymentRequestActivity extends b_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        s0_2 transaction = F0().r();
        transaction.p(R.id.rootLayout, new MyPaymentRequestFragment());
        transaction.h();
    }
}
