package com.solvilor.activity;

import h.b_2;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class DMRHistoryActivity extends b_2 {
}
