package com.solvilor.ipaydmr.activity;

import h.b_2;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class MoneyIPayActivity extends b_2 {
}
