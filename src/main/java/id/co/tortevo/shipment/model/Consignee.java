package id.co.tortevo.shipment.model;

/**
 * Receiver of a shipment; nothing reads its fields yet.
 */
public class Consignee {
}
