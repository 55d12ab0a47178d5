package com.solvilor.model;

/**
 * A recharge that came with a balance update.
 */
public class RechargeBean {
}
