package valrerix.present.imageloadingview;

/**
 * Non-instantiable holder of the layout id that every ImageLoadingViewBase inflates into itself.
 */
public final class R$layout {
	private R$layout() {}

	public static final int layout_image_loading_view = 2131558973;
}
