package id.co.tortevo.shipment.model;

/**
 * Status summary of a shipment; nothing reads its fields yet.
 */
public class ShipmentStatus {
}
