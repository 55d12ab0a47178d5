package com.solvilor.ekodmr.eko;

import h.b_2;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class MoneyActivity extends b_2 {
}
