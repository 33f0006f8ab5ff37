/*
 * Static helpers that read prices, freight and image URLs from product data. They return 0 or an
 * empty string instead of throwing when data is missing or malformed.
 */
package com.beldador.nothing.util;

import com.beldador.nothing.version2.http.javabean.ProdFreight;
import com.beldador.nothing.version2.http.javabean.ProductDetail;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductPriceUtil {

    /**
     * Among the freights for areaId, matched case-insensitively, picks the tier with the largest
     * number not above quantity. Example: with tiers 1, 5 and 10 and quantity 7, sorting gives 10,
     * 5, 1 and the price of tier 5 is returned. A quantity below every tier, no match, or a null
     * list gives 0.
     */
    public static double getFreightPrice(List<ProdFreight> freights, String areaId, int quantity){
        if (StringUtils.isEmpty(areaId) || quantity <= 0) {
            return 0;
        }
        try {

            List<ProdFreight> datas = new ArrayList<>();
            for (ProdFreight freight : freights) {
                if (freight.areaId.equalsIgnoreCase(areaId)) {
                    datas.add(freight);
                }
            }

            if (datas.size() <= 0) {
                return 0;
            }

            Collections.sort(datas, new Comparator<ProdFreight>() {
                @Override
                public int compare(ProdFreight o1, ProdFreight o2) {
                    return o2.number - o1.number;
                }
            });

            for (ProdFreight data : datas) {
                if (data.number <= quantity) {
                    return data.price;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * A null detail or an unparsable price yields 0.0.
     */
    public static double getProductPrice(ProductDetail productDetail) {
        double price = 0.00;
        try {
            return Double.parseDouble(productDetail.getPrice());
        } catch (Exception e) {
        }
        return price;
    }


    public static double parsePrice(String price) {
        double minPrice = 0.00;
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
        }
        return minPrice;
    }

    /**
     * Empty string when the detail or picture list is null or the list is empty.
     */
    public static String getFirstImageUrl(ProductDetail productDetail) {
        String url = "";
        try {
            return productDetail.getPicList().get(0).getUrl();
        } catch (Exception e) {
        }
        return url;
    }

    public static int unboxOrZero(Integer count) {
        if (count == null) {
            return 0;
        }
        return count.intValue();
    }
}
