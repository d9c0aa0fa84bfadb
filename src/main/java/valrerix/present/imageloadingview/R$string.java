package valrerix.present.imageloadingview;

/**
 * Non-instantiable holder of a single string resource id.
 */
public final class R$string {
	private R$string() {}

	public static final int app_name = 2131886130;
}
