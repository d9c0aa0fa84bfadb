package id.co.tortevo.shipment.model;

/**
 * Courier-side status of a tracking entry; nothing reads its fields yet.
 */
public class TrackingExternalStatus {
}
