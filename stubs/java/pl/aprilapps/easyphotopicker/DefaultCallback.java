// Stand-in for EasyImage 1.x pl.aprilapps.easyphotopicker.DefaultCallback (no Maven registry serves it).
package pl.aprilapps.easyphotopicker;

/**
 * Callbacks with nothing to do on error or cancel; subclasses handle the picked image.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
