package id.co.tortevo.shipment.model;

/**
 * Status of one tracking entry; nothing reads its fields yet.
 */
public class TrackStatus {
}
