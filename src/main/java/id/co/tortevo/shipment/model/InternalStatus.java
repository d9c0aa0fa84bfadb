package id.co.tortevo.shipment.model;

/**
 * Shipper-side status of a shipment; nothing reads its fields yet.
 */
public class InternalStatus {
}
