/*
 * Maps a Brand to a row of the brand table and back, keeping only its id and name. equals treats
 * two rows as the same brand by brandId when both have one, and by brandName otherwise.
 */
package com.beldador.nothing.version2.http.pojo;

import com.beldador.nothing.version2.http.javabean.Brand;
import com.taltato.common.util.StringUtils;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name = "brand")
public class BrandData {
    @Column(name = "id")
    @Id
    private int id;

    @Column(name = "brandId")
    private String brandId;

    @Column(name = "brandName")
    private String brandName;

    public BrandData(){}

    /**
     * Copies only the brand's id and name; the row id stays 0.
     */
    public BrandData(Brand brand){
        this.brandId = brand.getId();
        this.brandName = brand.getName();
    }

    public Brand push() {
        Brand brand = new Brand();
        brand.setName(brandName);
        brand.setId(brandId);
        return brand;
    }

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

    @Override
    public boolean equals(Object o) {
        if(o instanceof BrandData){
            BrandData data = (BrandData)o;
            // If either side has an empty brandId, the names decide. For example, this with id ""
            // and name "A" equals another with id "12" and name "A". In that branch this.brandName
            // must be non-null.
            if(StringUtils.isEmpty(this.brandId) || StringUtils.isEmpty(data.getBrandId())){
                return this.brandName.equals(data.getBrandName());
            }else{
                return this.brandId.equals(data.getBrandId());
            }
        }
        // Objects that are not BrandData fall back to Object identity.
        return super.equals(o);
    }
}
