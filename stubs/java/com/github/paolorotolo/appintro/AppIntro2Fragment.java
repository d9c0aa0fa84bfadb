// Stand-in for AppIntro's com.github.paolorotolo.appintro.AppIntro2Fragment (the served AppIntro is support-library based).
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One slide: title, image and description in white on a coloured background.
 */
public class AppIntro2Fragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESC = "desc";
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_BG_COLOR = "bg_color";

    public static AppIntro2Fragment newInstance(CharSequence title, CharSequence description, int imageDrawable, int bgColor) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_DESC, description);
        args.putInt(ARG_DRAWABLE, imageDrawable);
        args.putInt(ARG_BG_COLOR, bgColor);
        AppIntro2Fragment fragment = new AppIntro2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(args.getInt(ARG_BG_COLOR));
        TextView title = new TextView(requireContext());
        title.setText(args.getCharSequence(ARG_TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ImageView image = new ImageView(requireContext());
        image.setImageResource(args.getInt(ARG_DRAWABLE));
        TextView description = new TextView(requireContext());
        description.setText(args.getCharSequence(ARG_DESC));
        // Title and description are always white in this stub, and it offers only this one
        // newInstance, while AppIntro also has newInstance overloads that take title and
        // description colours.
        for (TextView text : new TextView[]{title, description}) {
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
        }
        layout.addView(title);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f));
        layout.addView(description);
        return layout;
    }
}
