/*
 * Selection listener of a DeviceAdapter; the row holder reads it as the CastDialog it belongs to.
 */
package app.live.adapter;

public interface DeviceSelectListener {
}
