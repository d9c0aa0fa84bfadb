/*
 * Describes one payment option: a gateway name, a numeric id, and text arrays of steps and notes.
 * The constructors build it in code, and the annotated fields map it from JSON.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    /**
     * Starts true on every constructor path here, so an object built in code counts as active
     * unless something changes it.
     */
    @Expose @SerializedName("is_active")
    boolean isActive = true;

	@Expose @SerializedName("payment_gateway")
	String paymentGateway;

	@Expose @SerializedName("payment_id")
	int payment_id;

	/**
	 * image and the text fields below carry no Gson annotations; only constructors and setters
	 * fill instructions and notes.
	 */
	int image;

	/**
	 * note has no getter, setter or constructor argument in this class.
	 */
	String[] instructions;
	String[] notes;
    String      note;

	public PaymentMethod() {
		super();
	}

	public int getImage() {
	    return this.image;
    }

	public String[] getInstructions() {
		return this.instructions;
	}

	public String[] getNotes() {
		return this.notes;
	}

	public String getPaymentGateway() {
		return this.paymentGateway;
	}

	public int getPaymentId() {
	    return this.payment_id;
    }

	public void setInstructions(String[] instructions) {
		this.instructions = instructions;
	}

	public void setNotes(String[] notes) {
		this.notes = notes;
	}

	/**
	 * Leaves payment_id at 0 and notes null, so getNotes returns null for objects made this way.
	 */
	public PaymentMethod(String paymentGateway, String[] instructions) {
		this.paymentGateway = paymentGateway;
		this.instructions = instructions;
	}

    public PaymentMethod(int payment_id, String paymentGateway, String[] instructions, String[] notes) {
        this.payment_id = payment_id;
        this.paymentGateway = paymentGateway;
        this.instructions = instructions;
        this.notes = notes;
    }

}
