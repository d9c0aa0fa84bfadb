package valrerix.present.imageloadingview;

/**
 * Non-instantiable holder of the three progress-bar size dimensions that readAttributes chooses
 * between by size code.
 */
public final class R$dimen {
	private R$dimen() {}

	public static final int imload_progress_large = 2131165397;
	public static final int imload_progress_medium = 2131165398;
	public static final int imload_progress_small = 2131165399;
}
