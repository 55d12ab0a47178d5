package com.solvilor.usingupi.activity;

import h.b_2;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class UsingMobRobUPIActivity extends b_2 {
}
