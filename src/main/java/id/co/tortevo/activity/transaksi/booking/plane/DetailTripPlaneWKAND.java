package id.co.tortevo.activity.transaksi.booking.plane;

/**
 * Trip detail reached from the schedule lists: the same flight detail and order step as
 * FlightDetailWKAND.
 */
public class DetailTripPlaneWKAND extends FlightDetailWKAND {
}
