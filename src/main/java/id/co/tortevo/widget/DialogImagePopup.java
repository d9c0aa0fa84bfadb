/*
 * Shows an image in a dialog at full screen brightness, loaded from a URL through GlobalFunction
 * or taken from a bitmap, optionally with a label and a tap-through link. onCreateView raises the
 * host window's brightness, and restoreBrightness puts it back. Configure it through the setters
 * before it is shown, because onCreateView and onStart read those values only when they run.
 */
package id.co.tortevo.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

public class DialogImagePopup extends DialogFragment {
    /**
     * Stays null if the host is not an ActivityCore, since onAttach swallows the failed cast.
     */
    private ActivityCore activity;

    /**
     * When both imageUrl and bitmap are set, the URL image is shown, but onStart still picks the
     * white, shadowed background meant for the bitmap case.
     */
    private String imageUrl;
    private Bitmap bitmap;
    private boolean showLabel;
    private String linkUrl;

    private ImageView imagePreview;
    private ImageView closeButton;
    private TextView labelText;

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (ActivityCore) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        restoreBrightness();
    }

    /**
     * -1 returns brightness to the system preference: on the close button, and on back, which
     * cancels (outside touch does not).
     */
    private void restoreBrightness() {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.screenBrightness = -1.0F;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //set to high brightness
        WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        // screenBrightness runs from 0 to 1, so 1 is full brightness. It stays applied to the
        // activity window until restoreBrightness sets -1.
        layout.screenBrightness = 1F;
        getActivity().getWindow().setAttributes(layout);

        View view = inflater.inflate(R.layout.layout_popup_dialogimage, null);

        imagePreview = view.findViewById(R.id.imageView3);
        closeButton = view.findViewById(R.id.bt_close);
        labelText = view.findViewById(R.id.textView9);

        if (imageUrl != null) {
            GlobalFunction.loadPlaceholderImage(activity, imageUrl, imagePreview, R.color.white);
        } else if (bitmap != null) {
            imagePreview.setImageBitmap(bitmap);
        }

        // A null or empty link leaves the image with no click action.
        if (linkUrl != null && !linkUrl.isEmpty()) {
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                    // Starts the link's viewer through the attached ActivityCore.
                    activity.startActivity(browserIntent);
                }
            });
        }

        if (showLabel) {
            labelText.setVisibility(View.VISIBLE);
        } else {
            labelText.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreBrightness();

                DialogImagePopup.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog().getWindow() != null) {
            if (bitmap != null) {
                // A bitmap gets a white window with a shadow behind the image. A URL image gets a
                // transparent window. With neither, the default background is kept.
                getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
                imagePreview.setBackgroundResource(R.drawable.shadow);
            } else if (imageUrl != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Outside touches are ignored, so the dialog closes through the close button or back.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
