package id.co.tortevo.shipment.model;

/**
 * One logistic step of a tracking entry; nothing reads its fields yet.
 */
public class TrackingDetail {
}
