package com.solvilor.clare.clareactivity;

import h.b_2;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class ClareMoneyActivity extends b_2 {
}
