/*
 * Builds a view that shows a progress bar over an image. The constructor reads the XML attributes,
 * inflates a layout holding a container and a progress bar, then sizes and optionally tints the
 * bar. It then adds an image view supplied by the subclass, or a plain one, and applies the image,
 * bounds and scale settings. After construction, showLoading and hideLoading toggle the bar, and
 * the other methods reach the image view. Placeholder and error ids are only stored here, to be
 * read back through their getters.
 */
package valrerix.present.imageloadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class ImageLoadingViewBase extends RelativeLayout {
	private ProgressBar progressBar;
	private RelativeLayout imageContainer;
	private ImageView imageView;

	/**
	 * -1 means no resource for the three image ids and no tint for the color; 3 and 1 match the
	 * defaults that readAttributes passes.
	 */
	private int imageResource = -1;
	private int placeholderImage = -1;
	private int errorImage = -1;
	private int scaleType = 3;
	private boolean adjustViewBounds = false;
	private int progressBarSize = 1;
	private int progressBarColor = -1;

	public ImageLoadingViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All setup runs inside this constructor, so a subclass's createImageView is called before
		// the subclass's own fields are initialised and must not rely on them.
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Each attribute is read by its index into the styleable array, and the given default
		// applies when the XML omits that attribute.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R$styleable.ImageLoadingView);

		imageResource = typedArray.getResourceId(R$styleable.ImageLoadingView_imload_image, -1);
		placeholderImage = typedArray.getResourceId(R$styleable.ImageLoadingView_imload_placeholder, -1);
		errorImage = typedArray.getResourceId(R$styleable.ImageLoadingView_imload_errorImage, -1);
		scaleType = typedArray.getInt(R$styleable.ImageLoadingView_imload_scaleType, 3);
		adjustViewBounds = typedArray.getBoolean(R$styleable.ImageLoadingView_imload_adjustViewBounds, false);
		progressBarSize = typedArray.getInt(R$styleable.ImageLoadingView_imload_progressBarSize, 1);
		progressBarColor = typedArray.getColor(R$styleable.ImageLoadingView_imload_progressBarColor, -1);

		// After recycle the TypedArray goes back to the system and must not be read again.
		typedArray.recycle();

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as an attached root makes the layout's views children of this
		// view, so the findViewById calls below can find them.
		layoutInflater.inflate(R$layout.layout_image_loading_view, this);

		imageContainer = findViewById(R$id.imload_layout);
		progressBar = findViewById(R$id.imload_progress);

		int progressSize;
		// default sits before case 1 and falls through to it, so any unknown code gets the medium
		// size just as 1 does; for example, 2 picks large.
		switch (progressBarSize) {
			default:
			case 1: // normal
				progressSize = getResources().getDimensionPixelSize(R$dimen.imload_progress_medium);
				break;
			case 2: // large
				progressSize = getResources().getDimensionPixelSize(R$dimen.imload_progress_large);
				break;
			case 0: // small
				progressSize = getResources().getDimensionPixelSize(R$dimen.imload_progress_small);
				break;
		}
		// Square params of that pixel size, centred, place the bar over the middle of the view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progressSize, progressSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		progressBar.setLayoutParams(params);
		if (progressBarColor != -1) {
			// SRC_IN recolours the drawable's visible pixels with the tint while keeping its
			// shape.
			progressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
		}

		imageView = createImageView();
		// If the subclass returns null, a plain ImageView is used instead.
		if (imageView == null) imageView = new ImageView(context);

		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(lp);
		// The image view fills the container and is added after whatever children the container
		// already has.
		imageContainer.addView(imageView);

		// The image is applied only when a resource was given; otherwise the view stays empty.
		if (imageResource != -1) imageView.setImageResource(imageResource);
		imageView.setAdjustViewBounds(adjustViewBounds);
		// 3 and any unknown code give FIT_CENTER through the fall-through from default; for
		// example, 6 gives CENTER_CROP.
		switch (scaleType) {
			default:
			case 3:
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
			case 0:
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				break;
			case 1:
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			case 2:
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				break;
			case 4:
				imageView.setScaleType(ImageView.ScaleType.FIT_END);
				break;
			case 5:
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				break;
			case 6:
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			case 7:
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				break;
		}
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE removes the bar from layout as well as hiding it.
	 */
	private void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(int resource) {
		imageView.setImageResource(resource);
	}

	/**
	 * Called once, from the constructor; return a custom ImageView, or null to get the default.
	 */
	public abstract ImageView createImageView();

	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	public void setPlaceholder(int placeholder) {
		this.placeholderImage = placeholder;
	}

	public int getPlaceholderImage() {
		return placeholderImage;
	}

	public void setError(int error) {
		this.errorImage = error;
	}

	public int getErrorImage() {
		return errorImage;
	}

	public void showLoading() {
		showProgress();
	}

	public void hideLoading() {
		hideProgress();
	}
}
