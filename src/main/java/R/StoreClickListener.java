/*
 * Callbacks for taps on a store's product item and on its info.
 */
package R;

import com.cyvetec.iloyalty.pojo.ContentItemProduct;

public interface StoreClickListener {

    public void onStoreItemClickListener(ContentItemProduct product, String shopId, String shopName);

    public void onStoreInfoClickListener(ContentItemProduct item);

}
