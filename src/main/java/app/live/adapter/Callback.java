/*
 * Selection listener of an AddressAdapter2; CallbackHolder carries the LiveAddressDialog behind it.
 */
package app.live.adapter;

public interface Callback {
}
