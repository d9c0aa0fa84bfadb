package id.co.tortevo.model.request.pln;

/**
 * PLN inquiry parameters passed between screens as JSON; nothing reads its fields yet.
 */
public class PlnInquiryData {
}
