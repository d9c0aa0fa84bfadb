package id.co.tortevo.shipment.model;

/**
 * Sender of a shipment; nothing reads its fields yet.
 */
public class Consigner {
}
