package id.co.tortevo.shipment.model;

/**
 * Shipper-side status of a tracking entry; nothing reads its fields yet.
 */
public class TrackingInternalStatus {
}
