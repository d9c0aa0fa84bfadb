/*
 * Display entry for a top-up choice: an int image, a title, a subtitle, an optional PaymentMethod
 * array and the isBankOther flag. Values come only through the constructors, since there are no
 * setters.
 */
package id.co.tortevo.api.transfer;

public class TopUpOption {
	int image;

	String title;
	String subTitle;
	PaymentMethod[] topUpDetails;

	boolean isBankOther;

    /**
     * Leaves everything unset: image 0, the references null, and isBankOther false.
     */
    public TopUpOption() { super(); }

	public int getImage() {
		return this.image;
	}

	public String getSubTitle() {
		return this.subTitle;
	}

	public String getTitle() {
		return this.title;
	}

	public PaymentMethod[] getTopUpDetails() {
		return topUpDetails;
	}

	public boolean isBankOther() {
		return isBankOther;
	}

	/**
	 * Leaves topUpDetails null and isBankOther false.
	 */
	public TopUpOption(int image, String title, String subTitle) {
		this.image = image;
		this.title = title;
		this.subTitle = subTitle;
	}

	/**
	 * isBankOther stays false.
	 */
	public TopUpOption(int image, String title, String subTitle,
			PaymentMethod[] topUpDetails) {
		super();
		this.image = image;
		this.title = title;
		this.subTitle = subTitle;
		this.topUpDetails = topUpDetails;
	}

	public TopUpOption(int image, String title, String subTitle,
			PaymentMethod[] topUpDetails, boolean isBankOther) {
		super();
		this.image = image;
		this.title = title;
		this.subTitle = subTitle;
		this.topUpDetails = topUpDetails;
		this.isBankOther = isBankOther;
	}
}
