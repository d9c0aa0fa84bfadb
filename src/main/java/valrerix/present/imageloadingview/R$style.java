package valrerix.present.imageloadingview;

/**
 * Non-instantiable holder of a single style resource id.
 */
public final class R$style {
	private R$style() {}

	public static final int ImageLoadingView_ProgressBar = 2131951877;
}
