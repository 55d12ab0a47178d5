package com.solvilor.ipaykyc;

import h.b_2;

/**
 * One of the app's screens; this build holds no content for it.
 */
public class KYCIPayActivity extends b_2 {
}
