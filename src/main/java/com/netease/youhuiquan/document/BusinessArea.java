/*
 * Holds a business area's name, first letter, city id and coupon count with plain accessors and no
 * validation.
 */
package com.netease.youhuiquan.document;

public class BusinessArea
{
    public String getBuDistrictName()
    {
        return buDistrictName;
    }

    public String getCityId()
    {
        return cityId;
    }

    public int getCoupons()
    {
        return coupons;
    }

    public String getFirstLetter()
    {
        return firstLetter;
    }

    public void setBuDistrictName(String buDistrictName)
    {
        this.buDistrictName = buDistrictName;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public void setCoupons(int coupons)
    {
        this.coupons = coupons;
    }

    public void setFirstLetter(String firstLetter)
    {
        this.firstLetter = firstLetter;
    }

    String cityId;

    String buDistrictName;

    /**
     * Stored as given; nothing here derives it from buDistrictName or checks its length.
     */
    String firstLetter;

    /**
     * Defaults to 0 when never set.
     */
    int    coupons;
}
