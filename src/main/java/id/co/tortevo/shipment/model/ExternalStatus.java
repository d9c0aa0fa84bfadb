package id.co.tortevo.shipment.model;

/**
 * Courier-side status of a shipment; nothing reads its fields yet.
 */
public class ExternalStatus {
}
