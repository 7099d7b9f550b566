package com.wiyun.game.model.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wiyun.game.model.BaseModel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Item model built from a server JSON object and passed between components as a Parcelable. The
 * count, coins, honor, type, id, name, alias, icon, description and dlcId fields are inherited
 * from BaseModel.
 */
public class Order extends BaseModel implements Parcelable {
    private String[] screenshots;
    /** Non-empty values of the "properties" object, by key */
    private HashMap properties;
    private String propertiesJson;
    /** Item's maximum quantity */
    private int maxQuantity;
    /** My purchases amount */
    private int myBuyCount;
    /**
     * Whether this item is active
     */
    private boolean active;

    public Order() {
        properties = new HashMap();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: ints, then strings, then
     * the screenshot length, the array and the properties map. Any change to one side must be made
     * to the other.
     */
    public Order(Parcel in) {
        count = in.readInt();
        myBuyCount = in.readInt();
        coins = in.readInt();
        honor = in.readInt();
        type = in.readInt();
        maxQuantity = in.readInt();
        active = in.readInt() == 1;

        id = in.readString();
        name = in.readString();
        alias = in.readString();
        icon = in.readString();
        description = in.readString();
        propertiesJson = in.readString();
        dlcId = in.readString();

        // The length written before the array is used to allocate it, so readStringArray fills an
        // array of the right size.
        screenshots = new String[in.readInt()];
        in.readStringArray(screenshots);
        properties = (HashMap) in.readSerializable();
    }

    /**
     * Returns null when "id" or "name" is missing or empty. optString returns an empty string for
     * a missing key, so absent and empty are treated the same.
     */
    public static Order fromJson(JSONObject json) {
        Order item = new Order();

        final String id = json.optString("id");
        final String name = json.optString("name");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return null;
        }

        item.setId(id);
        item.setName(name);
        item.setDescription(json.optString("description"));
        item.setAlias(json.optString("alias"));
        item.setCoins(json.optInt("coins"));
        item.setHonor(json.optInt("honor"));
        item.setType(json.optInt("type"));
        item.setMaxQuantity(json.optInt("max_quantity"));
        item.setIcon(json.optString("icon"));
        // A missing "active" key counts as active.
        item.setActive(json.optBoolean("active", true));
        item.setCount(json.optInt("count"));
        item.setMyBuyCount(json.optInt("my_buy_count"));
        item.setDlcId(json.optString("dlc_id"));

        JSONObject jsonProperties = json.optJSONObject("properties");
        if (jsonProperties != null) {
            // The raw JSON text is kept next to the map. The map drops empty values, e.g.
            // {"a":"x","b":""} keeps only "a".
            item.propertiesJson = jsonProperties.toString();
            Iterator ite = jsonProperties.keys();
            while (ite.hasNext()) {
                String key = (String)ite.next();
                String value = jsonProperties.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    item.properties.put(key, value);
                }
            }
        }

        JSONArray jsonScreenshots = json.optJSONArray("screenshots");
        // A missing "screenshots" array yields a zero-length array rather than null.
        final int len = jsonScreenshots == null ? 0 : jsonScreenshots.length();
        String[] screenshots = new String[len];
        for (int i = 0; i < len; i++) {
            screenshots[i] = jsonScreenshots.optString(i);
        }
        item.screenshots = screenshots;

        return item;
    }

    /**
     * @see #getCoins()
     * @param coins The coins amount to charge
     */
    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDlcId(String dlcId) {
        this.dlcId = dlcId;
    }

    /**
     * @see #isActive()
     * @param active True if this item is active, false otherwise
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * @see #getHonor()
     * @param honor The honor amount to charge for this item
     */
    public void setHonor(int honor) {
        this.honor = honor;
    }

    /**
     * @see #getDescription()
     * @param description The general item description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @see #getMaxQuantity()
     * @param maxQuantity The maximum quantity
     */
    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /**
     * @see #getIcon()
     * @param icon The icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @see #getMyBuyCount()
     * @param myBuyCount The current user's purchase amount
     */
    public void setMyBuyCount(int myBuyCount) {
        this.myBuyCount = myBuyCount;
    }

    /**
     * @see #getAlias()
     * @param alias The item alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @see #getCount()
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @see #getName()
     * @param name The item's name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @see #getType()
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @see #getId()
     * @param id The item ID
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor.
        dest.writeInt(count);
        dest.writeInt(myBuyCount);
        dest.writeInt(coins);
        dest.writeInt(honor);
        dest.writeInt(type);
        dest.writeInt(maxQuantity);
        // Written as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(active ? 1 : 0);

        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(propertiesJson);
        dest.writeString(dlcId);

        // The length goes first so the reader can size its array before reading it.
        dest.writeInt(screenshots.length);
        dest.writeStringArray(screenshots);
        dest.writeSerializable(properties);
    }

    /**
     * See <code>Parcelable</code> interface
     */
    public static final Creator CREATOR = new ItemCreator();
}
