/*
 * Lists store delivery option categories from the main server database in ascending SEQUENCE
 * order, through a lazily created single instance. Each call queries afresh, maps every row to a
 * DeliveryOptionCategory and closes the cursor; an empty table gives an empty list.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.DeliveryOptionCategory;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOptionStore {

    public static DeliveryOptionStore getInstance() {
        return DeliveryOptionStoreHolder.instance;
    }

    public List/*<DeliveryOptionCategory>*/ getDeliveryOptions() {
        String query = "SELECT * FROM "
                + "STORE_DELIVERY_OPTION"
                + " ORDER BY "
                + "SEQUENCE"
                + " ASC";

        Cursor c = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(query, null);
        List list = new ArrayList();

        if (c.moveToFirst()) {
            do {
                list.add(new DeliveryOptionCategory(c));
            }while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * This holder class is initialized only on the first getInstance call, which creates the
     * single instance once.
     */
    private static abstract class DeliveryOptionStoreHolder {
        private static DeliveryOptionStore instance = new DeliveryOptionStore();
    }

    private DeliveryOptionStore() {
        // private constructor to prevent other instances
    }
}
