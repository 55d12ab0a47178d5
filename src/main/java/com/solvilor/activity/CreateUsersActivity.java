package com.solvilor.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class CreateUsersActivity extends AppCompatActivity {
}
