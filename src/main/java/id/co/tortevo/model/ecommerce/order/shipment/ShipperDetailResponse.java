package id.co.tortevo.model.ecommerce.order.shipment;

import id.co.tortevo.model.mart.order.tracking.TrackingResponse;

/**
 * The shipper detail answer has the same shape as the tracking answer.
 */
public class ShipperDetailResponse extends TrackingResponse {
}
