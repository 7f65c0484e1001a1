/*
 * Classifies deep-link URIs by their trailing path segments into endpoint constants, and maps each
 * constant to the activity that handles it. Callers first resolve a Uri with
 * DeepLinkEndPoint.valueOf(Uri), which throws on an unrecognized path, then call
 * toTargetActivityClass on the result.
 */
package com.cyvetec.iloyalty.util;

import android.net.Uri;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreMainCategoryActivity;

import java.util.List;

public class DeepLinkUtil {

    public enum DeepLinkEndPoint {
        GENERAL, GENERAL_DETAILS, PRODUCT, PRODUCT_DETAILS, PROMOTION, PROMOTION_DETAILS, HARDCODE_STORE;

        /**
         * Every constant has a case here, so the default branch is reached only if a constant is
         * added without one.
         */
        public Class<?> toTargetActivityClass() {
            switch (this) {
                case GENERAL:
                case PRODUCT:
                case PROMOTION:
                    return MainSectionActivity.class;
                case GENERAL_DETAILS:
                case PRODUCT_DETAILS:
                case PROMOTION_DETAILS:
                    return DetailActivity.class;
                case HARDCODE_STORE:
                    return StoreMainCategoryActivity.class;
                default:
                    throw new IllegalArgumentException("Unknown deep link endpoint");
            }
        }


        /**
         * Overloads the enum's built-in valueOf(String). Only the last two segments are checked,
         * starting from the end, and matching is case-sensitive. Example:
         * "/shop/WebStore/ShopGrid.aspx" sets the flag at ShopGrid.aspx, and WebStore then returns
         * HARDCODE_STORE. "/WebStore/item" throws, because ShopGrid.aspx was not seen first. An
         * empty path also throws.
         */
        public static DeepLinkEndPoint valueOf(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null) {
                throw new IllegalArgumentException("URI path segments is null");
            }

            int startIndex = pathSegments.size() > 2 ? pathSegments.size() - 2 : 0;
            boolean found_shopgrid = false;

            //Search the last two segments, from the back
            for (int i = pathSegments.size() - 1; i >= startIndex; i--) {
                switch (pathSegments.get(i)) {
                    case "general.asp":
                        return GENERAL;
                    case "general_details.asp":
                        return GENERAL_DETAILS;
                    case "product_category.asp":
                        return PRODUCT;
                    case "product_details.asp":
                        return PRODUCT_DETAILS;
                    case "promotion.asp":
                        return PROMOTION;
                    case "promotion_details.asp":
                        return PROMOTION_DETAILS;
                    case "WebStore":
                        //Use local store those under shopgrid
                        if (found_shopgrid) {
                            return HARDCODE_STORE;
                        }
                        break;
                    case "ShopGrid.aspx":
                        found_shopgrid = true;
                        break;
                }
            }

            throw new IllegalArgumentException("Unknown path");
        }
    }

}
