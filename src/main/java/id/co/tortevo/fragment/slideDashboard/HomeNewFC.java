/*
 * Drives the home dashboard: an advert pager that advances itself every six seconds, a balance
 * label, and five collapsible menu sections whose content fragments sit in panel containers.
 * initViews gathers the section views into five parallel lists, loads adverts from the "ADVERTISE"
 * preference, starts the slide timer and opens the sections. onStart registers on the EventBus and
 * restarts the timer. onStop unregisters and cancels the timer. A "REFRESH PROFILE" event reloads
 * the balance and the adverts through refreshData.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.github.aakira.expandablelayout.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterAdvertise;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.transaksi.MenuPpobFC;
import id.co.tortevo.fragment.transaksi.MenuStarterPackFC;
import id.co.tortevo.fragment.transaksi.MenuTravelFC;
import id.co.tortevo.fragment.transaksi.TransaksiPulsaFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.model.response.AdvertiseResponse;
import id.co.tortevo.api.voice.AdvertiseImage;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewFC extends BaseFC {
    private ViewPager viewPager;
    private AdapterAdvertise advertiseAdapter;
    /**
     * The adapter is built on this same list object, so the list is only cleared and refilled,
     * never reassigned.
     */
    private List<AdvertiseImage> advertises = new ArrayList<>();
    /**
     * Non-null only while sliding is active. startAutoSlide creates a timer only when this is
     * null, so repeated calls never stack timers.
     */
    private Timer autoSlideTimer;

    private CirclePageIndicator pageIndicator;
    /**
     * Written by the pager's touch listener and read on the timer's background thread before each
     * advance.
     */
    private boolean paused = false;

    /**
     * Five parallel lists filled in initViews. Index i in each list refers to the same section
     * (pulsa, bayar, transportasi, hiburan, starter pack), and openMenu and the "MENU OPEN"
     * preference use that index.
     */
    private List<RelativeLayout> menuButtons;
    private List<RelativeLayout> menuBackgrounds;
    private List<TextView> menuLabels;
    private List<View> menuPanels;
    private List<View> menuArrows;

    private TextView balanceText;

    /**
     * Rotates the section's arrow from 0 to 180 degrees and swaps its background. It then slides
     * the panel to translation 0 while fading it to full opacity over 300 ms, making it visible
     * when the animation starts. The index is stored under "MENU OPEN". The index must be 0 to 4,
     * or the list lookups throw IndexOutOfBoundsException.
     */
    private void openMenu(final int index) {
        ObjectAnimator rotationLeftArrow = rotateArrow( menuArrows.get(index), 0, 180f);
        rotationLeftArrow.start();
        menuBackgrounds.get(index).setBackground( getResources().getDrawable(R.drawable.profile_menu_btn));

        menuPanels.get(index).animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration( 300)
                .setListener( new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        menuPanels.get(index).setVisibility(View.VISIBLE);
                    }
                });

        coreActivity.saveInt( "MENU OPEN", index);
    }

    private void pause() {
        paused = true;
    }

    private void resume() {
        paused = false;
    }

    /**
     * The first advance comes after 6000 ms and the rest every 6000 ms. The timer thread only
     * checks paused; the page change is posted to the UI thread because the ViewPager must be
     * changed there.
     */
    private void startAutoSlide()
    {
        if (autoSlideTimer == null)
        {
            autoSlideTimer = new Timer();

            autoSlideTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    if( !paused) {
                        coreActivity.runOnUiThread( new java.lang.Runnable() {
                            @Override
                            public void run() {
                                // wrap around to the first page after the last one
                                if (viewPager.getCurrentItem() == advertiseAdapter.getCount() - 1) {
                                    viewPager.setCurrentItem(0, true);
                                } else {
                                    // For example, with three adverts the pages run 0, 1, 2 and
                                    // then back to 0.
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                }
                            }
                        });
                    }
                }
            }, 6000, 6000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_new_fragment;
    }

    @Override
    protected void initViews(View v) {
        GlobalFunction.log("Home FC initView");

        viewPager = v.findViewById(R.id.view_pager);
        pageIndicator = v.findViewById(R.id.pageIndicator);
        pageIndicator.setVisibility( View.GONE);

        TextView btnTopup = v.findViewById( R.id.menuTopupSaldo);
        balanceText = v.findViewById( R.id.text_balance);
        menuButtons = new ArrayList<>();
        menuBackgrounds = new ArrayList<>();
        menuLabels = new ArrayList<>();
        menuPanels = new ArrayList<>();
        menuArrows = new ArrayList<>();

        menuButtons.add( v.findViewById( R.id.menuPulsa));
        menuButtons.add( v.findViewById( R.id.menuBayar));
        menuButtons.add( v.findViewById( R.id.menuTransportasi));
        menuButtons.add( v.findViewById( R.id.menuHiburan));
        menuButtons.add( v.findViewById( R.id.menuStarterPack));

        menuBackgrounds.add( v.findViewById( R.id.menuPulsaBackground));
        menuBackgrounds.add( v.findViewById( R.id.menuBayarBackground));
        menuBackgrounds.add( v.findViewById( R.id.menuTransportasiBackground));
        menuBackgrounds.add( v.findViewById( R.id.menuHiburanBackground));
        menuBackgrounds.add( v.findViewById( R.id.menuStarterPackBackground));

        menuLabels.add( v.findViewById( R.id.labelPulsa));
        menuLabels.add( v.findViewById( R.id.labelBayar));
        menuLabels.add( v.findViewById( R.id.labelTransportasi));
        menuLabels.add( v.findViewById( R.id.labelHiburan));
        menuLabels.add( v.findViewById( R.id.labelStarterPack));

        menuPanels.add( v.findViewById( R.id.menuContentPulsa));
        menuPanels.add( v.findViewById( R.id.menuContentBayar));
        menuPanels.add( v.findViewById( R.id.menuContentTransportasi));
        menuPanels.add( v.findViewById( R.id.menuContentHiburan));
        menuPanels.add( v.findViewById( R.id.menuContentStarterPack));

        menuArrows.add( v.findViewById( R.id.tombolPulsa));
        menuArrows.add( v.findViewById( R.id.tombolBayar));
        menuArrows.add( v.findViewById( R.id.tombolTransportasi));
        menuArrows.add( v.findViewById( R.id.tombolHiburan));
        menuArrows.add( v.findViewById( R.id.tombolStarterPack));

        // Places the content fragments in their containers in one transaction. Two of them go into
        // menuContentGames and menuContentJual, which are not among the five tracked panels.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.menuContentPulsa, new TransaksiPulsaFC());
        ft.replace(R.id.menuContentBayar, new MenuPpobFC());
        ft.replace(R.id.menuContentTransportasi, new MenuTravelFC());
        ft.replace(R.id.menuContentStarterPack, new MenuStarterPackFC());
        ft.replace(R.id.menuContentGames, new MenuGamesFC());
        ft.replace(R.id.menuContentJual, new DisinfektanFragment());
        ft.commit();

        // the stored value is a bare JSON array; wrap it so it parses into the response object
        String json = coreActivity.getPreferenceString("ADVERTISE", "");
        if( ! json.trim().isEmpty()) {
            // For example, a stored value [x, y] becomes { advertises : [x, y] } before Gson
            // parses it.
            json = "{ advertises : " + json + " }";
            GlobalFunction.log( json);
            AdvertiseResponse response = GlobalFunction.createGson().fromJson(json, AdvertiseResponse.class);
            advertises.clear();
            advertises.addAll( response.getAdvertises());
        }

        advertiseAdapter = new AdapterAdvertise(coreActivity, advertises);
        // Keeps up to three pages on each side of the current one alive, so nearby adverts are not
        // rebuilt while sliding.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(advertiseAdapter);
        pageIndicator.setViewPager(viewPager);

        // startAutoSlide skips when a timer already exists, so this call and the one in onStart
        // together create at most one timer.
        startAutoSlide();
        // hold the auto slide while the user touches the pager
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action other than ACTION_UP pauses the slide. Returning false lets the
                // pager still handle the touch for swiping.
                if( event.getAction() == MotionEvent.ACTION_UP) {
                    resume();
                }
                else {
                    pause();
                }
                return false;
            }
        });

        // Opens every section in turn, then the saved one again, which defaults to 0 when nothing
        // was saved. Each openMenu call overwrites "MENU OPEN", so the loop leaves it at 4 until
        // the final call writes the saved index back.
        for( int i=0; i < menuBackgrounds.size(); i++) {
            openMenu(i);
        }

        openMenu( coreActivity.getPreferenceInt("MENU OPEN", 0));
    }

    /**
     * Builds a 300 ms animator on the view's "rotation" property but does not start it; the caller
     * starts it.
     */
    public ObjectAnimator rotateArrow(View yourView, float fromDegrees, float toDegrees) {

        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(yourView, "rotation", fromDegrees, toDegrees);
        mAnimator.setDuration(300);
        mAnimator.setInterpolator(Utils.createInterpolator(8));

        return mAnimator;

    }

    /**
     * Delivered on the main thread while registered between onStart and onStop. Only the "REFRESH
     * PROFILE" message triggers work; any other message is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent( ResultMessage event) {
        GlobalFunction.log( event.message);

        if( event.message.equals( "REFRESH PROFILE")) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        balanceText.setText( "Rp. " + GlobalFunction.formatLong( account.getBalance()));

        // A blank preference leaves the current adverts and the adapter untouched; only the
        // balance is updated.
        String json = coreActivity.getPreferenceString("ADVERTISE", "");
        if( ! json.trim().isEmpty()) {
            json = "{ advertises : " + json + " }";
            GlobalFunction.log( json);

            // The adverts list is refilled in place and the adapter is notified.
            AdvertiseResponse response = GlobalFunction.createGson().fromJson(json, AdvertiseResponse.class);
            advertises.clear();
            advertises.addAll( response.getAdvertises());
            advertiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register( this);
        startAutoSlide();
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop. The field is cleared after cancel() because a cancelled
        // Timer cannot schedule again, and a null field lets the next onStart build a fresh one.
        EventBus.getDefault().unregister( this);
        if (autoSlideTimer != null) {
            autoSlideTimer.cancel();
            autoSlideTimer = null;
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        GlobalFunction.log( "Home FC Resume");
    }
}
