package purchase;

import com.cyvetec.iloyalty.fragment.onlinestore.StoreRedeemOfflineFragment;

/**
 * Page of PurchaseOffineActivity: the keypad amount goes through OfflineCodeGenerator to
 * PurchasePassCodeActivity (request 10121), and result 10122 closes the screen with that result.
 * This is StoreRedeemOfflineFragment's keypad unchanged.
 */
public class PurchaseOfflineFragment extends StoreRedeemOfflineFragment {
}
