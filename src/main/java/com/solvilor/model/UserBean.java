package com.solvilor.model;

/**
 * The user's KYC state for the IPay money transfer, as the login reply gives it.
 */
public class UserBean {
    private boolean ipaydmrkycmandatory;
    private boolean isipaykycapproved;

    public UserBean(boolean ipaydmrkycmandatory, boolean isipaykycapproved) {
        this.ipaydmrkycmandatory = ipaydmrkycmandatory;
        this.isipaykycapproved = isipaykycapproved;
    }

    public boolean isIpaydmrkycmandatory() {
        return ipaydmrkycmandatory;
    }

    public boolean isIsipaykycapproved() {
        return isipaykycapproved;
    }
}
