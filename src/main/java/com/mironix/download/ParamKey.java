/*
 * Fixed set of purchase parameter keys whose text is the extra name used on the payment intent.
 * The private constructor keeps the set closed to these constants.
 */
package com.mironix.download;

public class ParamKey {

    public static final ParamKey COUNTRY = new ParamKey("country");
    public static final ParamKey MY_ID = new ParamKey("myid");
    public static final ParamKey PRODUCT_NAME = new ParamKey("productname");
    public static final ParamKey SERVICE_NAME = new ParamKey("servicename");
    public static final ParamKey EXTERNAL_UID = new ParamKey("externaluid");

    private final String name;

    private ParamKey(String name) {
        this.name = name;
    }

    /**
     * Equality and hash follow the name only, so two keys with the same text compare equal and
     * hash alike in maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParamKey paramKey = (ParamKey) o;

        if (name != null ? !name.equals(paramKey.name) : paramKey.name != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Returns the raw key, for example "myid" for MY_ID.
     */
    @Override
    public String toString() {
        return name;
    }
}
