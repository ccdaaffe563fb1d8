/*
 * Holds one brand's listing data with a getter and setter per field. Two accessors do more than
 * copy: getBrandNameCn turns null into an empty string, and setBrandClientLogoUrl rewrites one
 * host string in the URL when YouhuiConfig.test is set. Fields are package-private, so code in
 * this package can assign them directly and skip that rewrite.
 */
package com.netease.youhuiquan.document;

public class BrandItem
{
    public String getBrandAdUrl()
    {
        return brandAdUrl;
    }

    public int getBrandAttentionCount()
    {
        return brandAttentionCount;
    }

    public String getBrandCategory()
    {
        return brandCategory;
    }

    public String getBrandClientLogoUrl()
    {
        return brandClientLogoUrl;
    }

    public int getBrandConsumption()
    {
        return brandConsumption;
    }

    public float getBrandDelicious()
    {
        return brandDelicious;
    }

    public String getBrandDetail()
    {
        return brandDetail;
    }

    public int getBrandGrade()
    {
        return brandGrade;
    }

    public int getBrandHotScore()
    {
        return brandHotScore;
    }

    public String getBrandId()
    {
        return brandId;
    }

    public String getBrandIndustry()
    {
        return brandIndustry;
    }

    public String getBrandItem()
    {
        return brandItem;
    }

    public String getBrandLimit()
    {
        return brandLimit;
    }

    /**
     * Callers can use the result without a null check; brandNameEn and the other string getters
     * return null when unset.
     */
    public String getBrandNameCn()
    {
        return (brandNameCn == null) ? "" : brandNameCn;
    }

    public String getBrandNameEn()
    {
        return brandNameEn;
    }

    public String getBrandNotic()
    {
        return brandNotic;
    }

    public String getBrandPhone()
    {
        return brandPhone;
    }

    public int getBrandRank()
    {
        return brandRank;
    }

    public String getBrandSpecialDish()
    {
        return brandSpecialDish;
    }

    public String getBrandSubCategory()
    {
        return brandSubCategory;
    }

    public int getBrandType()
    {
        return brandType;
    }

    public String getBrandUrl()
    {
        return brandUrl;
    }

    public String getCityId()
    {
        return cityId;
    }

    public int getCoupons()
    {
        return coupons;
    }

    public void setBrandAdUrl(String brandAdUrl)
    {
        this.brandAdUrl = brandAdUrl;
    }

    public void setBrandAttentionCount(int brandAttentionCount)
    {
        this.brandAttentionCount = brandAttentionCount;
    }

    public void setBrandCategory(String brandCategory)
    {
        this.brandCategory = brandCategory;
    }

    /**
     * In test mode String.replace runs on the argument, so it must not be null there; outside test
     * mode null is stored as is. Every occurrence of the host text is replaced, not only the host
     * part.
     */
    public void setBrandClientLogoUrl(String brandClientLogoUrl)
    {
        if (YouhuiConfig.test)
        {
            this.brandClientLogoUrl = brandClientLogoUrl.replace("images.example","203.0.113.10");
        }
        else
        {
            this.brandClientLogoUrl = brandClientLogoUrl;
        }

    }

    public void setBrandConsumption(int brandConsumption)
    {
        this.brandConsumption = brandConsumption;
    }

    public void setBrandDelicious(float brandDelicious)
    {
        this.brandDelicious = brandDelicious;
    }

    public void setBrandDetail(String brandDetail)
    {
        this.brandDetail = brandDetail;
    }

    public void setBrandGrade(int brandGrade)
    {
        this.brandGrade = brandGrade;
    }

    public void setBrandHotScore(int brandHotScore)
    {
        this.brandHotScore = brandHotScore;
    }

    public void setBrandId(String brandId)
    {
        this.brandId = brandId;
    }

    public void setBrandIndustry(String brandIndustry)
    {
        this.brandIndustry = brandIndustry;
    }

    public void setBrandItem(String brandItem)
    {
        this.brandItem = brandItem;
    }

    public void setBrandLimit(String brandLimit)
    {
        this.brandLimit = brandLimit;
    }

    /**
     * Storing null is allowed; getBrandNameCn covers it on read.
     */
    public void setBrandNameCn(String brandNameCn)
    {
        this.brandNameCn = brandNameCn;
    }

    public void setBrandNameEn(String brandNameEn)
    {
        this.brandNameEn = brandNameEn;
    }

    public void setBrandNotic(String brandNotic)
    {
        this.brandNotic = brandNotic;
    }

    public void setBrandPhone(String brandPhone)
    {
        this.brandPhone = brandPhone;
    }

    public void setBrandRank(int brandRank)
    {
        this.brandRank = brandRank;
    }

    public void setBrandSpecialDish(String brandSpecialDish)
    {
        this.brandSpecialDish = brandSpecialDish;
    }

    public void setBrandSubCategory(String brandSubCategory)
    {
        this.brandSubCategory = brandSubCategory;
    }

    public void setBrandType(int brandType)
    {
        this.brandType = brandType;
    }

    public void setBrandUrl(String brandUrl)
    {
        this.brandUrl = brandUrl;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public void setCoupons(int coupons)
    {
        this.coupons = coupons;
    }

    /**
     * Not touched by the test-mode rewrite that applies to brandClientLogoUrl.
     */
    String  brandAdUrl;

    String  brandId;

    String  brandNameCn;

    String  brandNameEn;

    /**
     * Numeric fields such as this default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    int     brandType;

    String  brandCategory;

    String  brandSubCategory;

    String  brandIndustry;

    /**
     * A float, unlike the int scores, so fractional values are kept.
     */
    float   brandDelicious;

    int     brandConsumption;

    String  brandSpecialDish;

    String  brandPhone;

    String  brandDetail;

    String  brandNotic;

    String  brandUrl;

    /**
     * Holds the possibly rewritten URL when set through setBrandClientLogoUrl; a direct assignment
     * stores it unchanged.
     */
    String  brandClientLogoUrl;

    String  brandLimit;

    /**
     * A string here, as in BusinessArea.
     */
    String  cityId;

    String  brandItem;

    /**
     * Counts and scores are plain ints; the setters do no range checks, so negative values are
     * stored as given.
     */
    int     brandAttentionCount;

    int     brandHotScore;

    int     brandRank;

    int     coupons;

    int     brandGrade;
}
