/*
 * Maps a brand choice to a row of brand_history along with the user it belongs to. The boolean
 * constructor reads that user from the app preferences, and equals decides whether two entries
 * name the same brand.
 */
package com.beldador.nothing.version2.http.pojo;

import android.text.TextUtils;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * A brand the user chose, kept per user (userId) as history. Two entries are equal by brandId when
 * both have one, else by brandName.
 */
@Table(name = "brand_history")
public class BrandHistoryData {
    @Column(name = "id") @Id
    private int id;
    @Column(name = "brandId")
    private String brandId;
    @Column(name = "brandName")
    private String brandName;
    @Column(name = "userId")
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves userId null; the fields are set afterwards through the setters.
     */
    public BrandHistoryData() {
    }

    /**
     * With forCurrentUser, the entry belongs to the signed-in user ("sp_userid").
     */
    public BrandHistoryData(boolean forCurrentUser) {
        // With false, userId stays null, just as with the no-argument constructor.
        if (forCurrentUser) {
            this.userId = AppPreferences.getInstance(MyApplication.instance2).getString("sp_userid");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BrandHistoryData) {
            BrandHistoryData data = (BrandHistoryData) o;
            // Example: ids "12" and "12" match whatever the names are, while ids "" and "12" fall
            // back to names, so names "A" and "A" match. An empty or null id on either side forces
            // the name comparison.
            if (TextUtils.isEmpty(brandId) || TextUtils.isEmpty(data.getBrandId())) {
                // A null brandName on this side never matches.
                return brandName != null && brandName.equals(data.getBrandName());
            }
            return brandId.equals(data.getBrandId());
        }
        // Other types and null go to Object.equals, which compares identity and returns false for
        // null.
        return super.equals(o);
    }
}
