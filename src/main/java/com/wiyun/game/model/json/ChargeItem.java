package com.wiyun.game.model.json;

import android.text.TextUtils;

import com.wiyun.game.ResultCode;
import com.wiyun.game.ScreenshotBitmaps;

import org.json.JSONObject;

/**
 * One charge request or result for an item, identified by its alias.
 */
public class ChargeItem {
    private String itemAlias;
    private byte[] transactionBytes;
    /** Amount of this item to charge */
    private int itemCount;
    /** Result of the charge */
    private ResultCode status;
    private boolean restore;
    /** Item information after the charge */
    private Order item;
    private String dlcId;

    /**
     * Returns null when "item_alias" is missing or empty. A parsed item always starts with status
     * E_OK, and its item stays null until setItem is called.
     */
    public static final ChargeItem fromJson(JSONObject j) {
        ChargeItem i = null;

        final String itemAlias = j.optString("item_alias");
        // A missing count means one item.
        final int itemCount = j.optInt("item_count", 1);
        final String transaction = j.optString("transaction_id", "");

        if (!TextUtils.isEmpty(itemAlias)) {
            i = new ChargeItem();
            i.itemAlias = itemAlias;
            i.itemCount = itemCount;
            // The transaction id text is converted to bytes once, when the item is parsed.
            i.transactionBytes = ScreenshotBitmaps.toBytes(transaction);
            i.status = ResultCode.E_OK;
            // The null default keeps a missing DLC id as null rather than an empty string, unlike
            // the other optString calls.
            i.dlcId = j.optString("dlc_id", null);
            // This is false when "restore" is missing.
            i.restore = j.optBoolean("restore");
        }

        return i;
    }

    /**
     * @return The item alias
     */
    public String getItemAlias() {
        return itemAlias;
    }

    /**
     * @see #getItemAlias()
     */
    public void setItemAlias(String itemAlias) {
        this.itemAlias = itemAlias;
    }

    /**
     * See {@link #getTransactionBytes()}
     */
    public void setTransactionBytes(byte[] transactionBytes) {
        this.transactionBytes = transactionBytes;
    }

    /**
     * @return The number of items to charge
     */
    public int getItemCount() {
        return itemCount;
    }

    /**
     * @see #getItemCount()
     * @param itemCount The number of items to charge
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * @see #getStatus()
     * @param status The result of the charge call
     */
    public void setStatus(ResultCode status) {
        this.status = status;
    }

    /**
     * @param item The item information after a charge call
     */
    public void setItem(Order item) {
        this.item = item;
    }

    /**
     * See {@link #getDlcId()}
     */
    public void setDlcId(String dlcId) {
        this.dlcId = dlcId;
    }

    /**
     * @return The transaction bytes
     */
    public byte[] getTransactionBytes() {
        return transactionBytes;
    }

    /**
     * @return Item information after the charge
     */
    public Order getItem() {
        return item;
    }

    /**
     * @return The result of the charge call
     */
    public ResultCode getStatus() {
        return status;
    }

    /**
     * @return The item's DLC ID
     */
    public String getDlcId() {
        return dlcId;
    }

    /**
     * @return The "restore" flag of this charge
     */
    public boolean isRestore() {
        return restore;
    }
}
