// Stand-in for AppIntro's com.github.paolorotolo.appintro.AppIntro2 (the served AppIntro is support-library based).
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides in a pager with a SKIP button and a NEXT button that reads DONE on the last slide.
 * Subclasses add slides in onCreate after super.onCreate and react to done, skip and page changes.
 */
public abstract class AppIntro2 extends AppCompatActivity {
    private final List<Fragment> mSlides = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private Button mSkipButton;
    private Button mNextButton;
    private boolean mSkipButtonEnabled = true;
    private int mCurrentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub builds its layout in code with only a pager and two text buttons and shows no
        // page indicator, unlike AppIntro, whose AppIntro2 screen shows indicator dots for the
        // slides.
        FrameLayout root = new FrameLayout(this);
        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        root.addView(mPager);
        mSkipButton = new Button(this);
        mSkipButton.setText("SKIP");
        mSkipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        root.addView(mSkipButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        mNextButton = new Button(this);
        mNextButton.setOnClickListener(v -> {
            if (mCurrentItem < mSlides.size() - 1) {
                mPager.setCurrentItem(mCurrentItem + 1);
            } else {
                onDonePressed(currentSlide());
            }
        });
        root.addView(mNextButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mSlides);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment oldSlide = currentSlide();
                mCurrentItem = position;
                updateButtons();
                onSlideChanged(oldSlide, currentSlide());
            }
        });
        updateButtons();
    }

    public void addSlide(Fragment fragment) {
        mSlides.add(fragment);
        mPagerAdapter.notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean showButton) {
        mSkipButtonEnabled = showButton;
        updateButtons();
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    private Fragment currentSlide() {
        return mCurrentItem < mSlides.size() ? mSlides.get(mCurrentItem) : null;
    }

    private void updateButtons() {
        mSkipButton.setVisibility(mSkipButtonEnabled ? View.VISIBLE : View.GONE);
        mNextButton.setText(mCurrentItem < mSlides.size() - 1 ? "NEXT" : "DONE");
    }
}
