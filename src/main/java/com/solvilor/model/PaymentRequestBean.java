/*
 * An immutable record of one payment request, with each field kept as the text the server sent.
 */
package com.solvilor.model;

/**
 * One payment request of the user.
 */
public class PaymentRequestBean {
    private String id;
    private String amount;
    private String mode;
    /**
     * The date text decides grouping: PaymentRequestAdapter shows it as the header and hashes it
     * for the header id.
     */
    private String date;
    private String status;
    private String remark;

    /**
     * ApiService builds each bean from one item of the reply's requests array, passing the values
     * in this argument order.
     */
    public PaymentRequestBean(String id, String amount, String mode, String date, String status, String remark) {
        this.id = id;
        this.amount = amount;
        this.mode = mode;
        this.date = date;
        this.status = status;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getMode() {
        return mode;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
