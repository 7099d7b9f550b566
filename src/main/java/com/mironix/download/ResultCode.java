/*
 * Status values of a payment outcome, with lookup from their text.
 */
package com.mironix.download;

public enum ResultCode {
    ERROR, SUCCESS, INPROGRESS, UPDATING;

    /**
     * Exact, case-sensitive match for ERROR, SUCCESS and INPROGRESS; any other string, including
     * null, yields null, so "success" gives null.
     */
    public static ResultCode fromValue(final String code) {
        if ("ERROR".equals(code)) {
            return ERROR;
        } else if ("SUCCESS".equals(code)) {
            return SUCCESS;
        } else if ("INPROGRESS".equals(code)) {
            return INPROGRESS;
        } else {
            return null;
        }
    }
}
