/*
 * Shows five intro slides in the primary colour, promoting opening a partner store, with the skip
 * button hidden. Finishing the slides starts InputMitraBaruAC with clear-task and single-top
 * flags, passes this class's name under ActivityCore.classNameExtra and applies a custom
 * transition. The skip handler does the same.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntro2Fragment;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class OpenMitraIntroAC extends AppIntro2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSkipButton(false);

        addSlide(AppIntro2Fragment.newInstance("","Ingin punya toko Tanpa Modal?", 2131231279, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntro2Fragment.newInstance("","Mendapatkan investasi dari Tortevo sampai dengan 100 juta rupiah", 2131231280, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntro2Fragment.newInstance("","Semua kelengkapan toko dan renovasi difasilitasi oleh Tortevo", 2131231281, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntro2Fragment.newInstance("","Dengan sistem pembagian Syariah (bagi hasil)", 2131231282, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntro2Fragment.newInstance("","Ayo segera bergabung dan jadi bagian dari Toko Sahabat Tortevo", 2131231283, getResources().getColor(R.color.colorPrimary)));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        Intent intent = new Intent(this, InputMitraBaruAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ActivityCore.classNameExtra,getClass().getName());
        startActivity(intent);
        overridePendingTransition(2130771998,2130771999);

    }
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // The skip button is hidden in onCreate, but this handler still matches onDonePressed.
        super.onSkipPressed(currentFragment);

        Intent intent = new Intent(this, InputMitraBaruAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ActivityCore.classNameExtra,getClass().getName());
        startActivity(intent);
        overridePendingTransition(2130771998,2130771999);

    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
