/*
 * Navigation callbacks to address screens, each given a size and position; the redirect variant
 * also carries order summary strings.
 */
package R;

public interface AddressNavigator {
    void goToDeliveryAddress(int size, int position);

    void goToSelfPickupAddress(int size, int position);

    void goToShopPickup(int size, int position);

    void goToRedirectAddress(int size, int position, String orderDate, String totalItems, String totalAmount);
}
