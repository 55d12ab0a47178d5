package com.solvilor.ekodmr.eko;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class MoneyActivity extends AppCompatActivity {
}
