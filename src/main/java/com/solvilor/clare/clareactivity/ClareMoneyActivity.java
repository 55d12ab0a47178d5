package com.solvilor.clare.clareactivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class ClareMoneyActivity extends AppCompatActivity {
}
