/*
 * Lists the attribute ids that obtainStyledAttributes reads together, plus each attribute's index
 * within that array.
 */
package valrerix.present.imageloadingview;

public final class R$styleable {
	private R$styleable() {}

	/**
	 * The values equal the R$attr constants, in the order the index constants below expect. For
	 * example, index 6 (imload_scaleType) selects 2130969105, which equals
	 * R$attr.imload_scaleType, so reordering one side without the other makes attributes be read
	 * from the wrong slots.
	 */
	public static final int ImageLoadingView[] = {
		2130969099, 2130969100, 2130969101, 2130969102,
		2130969103, 2130969104, 2130969105
	};
	public static final int ImageLoadingView_imload_adjustViewBounds = 0;
	public static final int ImageLoadingView_imload_errorImage = 1;
	public static final int ImageLoadingView_imload_image = 2;
	public static final int ImageLoadingView_imload_placeholder = 3;
	public static final int ImageLoadingView_imload_progressBarColor = 4;
	public static final int ImageLoadingView_imload_progressBarSize = 5;
	public static final int ImageLoadingView_imload_scaleType = 6;
}
