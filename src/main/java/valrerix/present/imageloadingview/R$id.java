package valrerix.present.imageloadingview;

/**
 * Non-instantiable holder of view ids; ImageLoadingViewBase looks up only imload_layout and
 * imload_progress, and the other ids share names with the scale-type and size options.
 */
public final class R$id {
	private R$id() {}

	public static final int center = 2131362185;
	public static final int centerCrop = 2131362186;
	public static final int centerInside = 2131362187;
	public static final int fitCenter = 2131362471;
	public static final int fitEnd = 2131362472;
	public static final int fitStart = 2131362473;
	public static final int fitXY = 2131362475;
	public static final int imload_layout = 2131362689;
	public static final int imload_progress = 2131362690;
	public static final int large = 2131362769;
	public static final int matrix = 2131362894;
	public static final int medium = 2131362896;
	public static final int small = 2131363284;
}
