package valrerix.present.imageloadingview;

/**
 * Non-instantiable holder of the resource ids for the view's custom XML attributes, with one
 * constant for each attribute that ImageLoadingViewBase reads.
 */
public final class R$attr {
	private R$attr() {}

	public static final int imload_adjustViewBounds = 2130969099;
	public static final int imload_errorImage = 2130969100;
	public static final int imload_image = 2130969101;
	public static final int imload_placeholder = 2130969102;
	public static final int imload_progressBarColor = 2130969103;
	public static final int imload_progressBarSize = 2130969104;
	public static final int imload_scaleType = 2130969105;
}
