/*
 * Declares no methods; AddressAdapter only stores a listener of this type.
 */
package app.live.adapter;

public interface OnItemSelectListener {
}
