/*
 * Shows a three-page swipeable onboarding tutorial and records that it has been seen once the user
 * leaves it. onCreate picks light or dark illustrations, builds the page models in an order that
 * depends on the device language, and hands them to the inner FragmentStatePagerAdapter, with a
 * circle indicator tracking the pager. The skip/next label and changeTab, which the tutorial
 * fragments call back, both end in moveOnNextScreen, which writes a preferences flag and closes
 * the activity. For Arabic the list is reversed and the pager starts on its last index, so moving
 * forward runs toward index 0.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.models.TutorialModel;
import com.dravemex.utils.AppUtility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

public class OnBoardingActivity extends BaseActivity implements TutorialFragment.ChangeTabListner {
    CirclePageIndicator pageIndicator;
    ViewPager viewPager;
    TextView tutorialSkip;
    ImageView bg_image;

    ArrayList<TutorialModel> tutorialModels = new ArrayList<>();

    /**
     * Static, so it holds one value shared by every instance. It is set true in onStart and false
     * in onStop, marking whether an instance is currently started.
     */
    static boolean active = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        AppUtility.setAppTheme(this);
        setContentView(R.layout.activity_on_boarding);
        bg_image=findViewById(R.id.bg_image);
        viewPager = (ViewPager) findViewById(R.id.tutorial_pager);

        // There are only three pages, so a limit of 3 keeps every tutorial fragment alive, and
        // swiping back never recreates one.
        viewPager.setOffscreenPageLimit(3);
        tutorialSkip = (TextView) findViewById(R.id.tutorial_skip);
        int img1,img2,img3;
        // Dark mode swaps in the dark illustrations and dims the background image to 10% opacity;
        // light mode restores full opacity.
        if(AppUtility.isNightMode(this)){
            img1=R.drawable.ill01_dark;
            img2=R.drawable.ill02_dark;
            img3=R.drawable.ill03_dark;
            bg_image.setAlpha(.1f);
        }else {
            img1=R.drawable.ill01;
            img2=R.drawable.ill02;
            img3=R.drawable.ill03;
            bg_image.setAlpha(1f);
        }
        // The list is rebuilt here so that it holds only the three pages added below.
        tutorialModels = new ArrayList<>();
        // Arabic shows the pages in reverse order, starting from the last one
        if(Locale.getDefault().getLanguage().equals("ar")){

            tutorialModels.add(new TutorialModel(getString(R.string.txt_screen3),"",img3,false));
            tutorialModels.add(new TutorialModel(getString(R.string.txt_screen2),"",img2,false));
            tutorialModels.add(new TutorialModel(getString(R.string.txt_screen1),"",img1,false));
            viewPager.setAdapter(new TutorialPagerAdapterNew(getSupportFragmentManager(), tutorialModels));

            // Index 2 holds txt_screen1 in the reversed list, so Arabic users begin on the first
            // screen and swipe toward index 0.
            viewPager.setCurrentItem(2);
        }else {

            tutorialModels.add(new TutorialModel(getString(R.string.txt_screen1),"",img1,false));
            tutorialModels.add(new TutorialModel(getString(R.string.txt_screen2),"",img2,false));
            tutorialModels.add(new TutorialModel(getString(R.string.txt_screen3),"",img3,false));
            viewPager.setAdapter(new TutorialPagerAdapterNew(getSupportFragmentManager(), tutorialModels));
            viewPager.setCurrentItem(0);
         }



        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setDotPadding(5);
        pageIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page in reading order shows the "next" label: index size-1 (2 of 3) for
                // English, index 0 for Arabic. Any other case shows "skip".
                if ((position == (tutorialModels.size() - 1)&&Locale.getDefault().getLanguage().equals("en"))||(position==(0)&&Locale.getDefault().getLanguage().equals("ar"))) {
                    tutorialSkip.setText(R.string.next);

                } else {
                    tutorialSkip.setText(R.string.skip);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tutorialSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveOnNextScreen();
            }
        });

    }

    public void moveOnNextScreen() {
        // Writes IS_OPEN_BOARDING=true to the app's private preferences file before finishing.
        // apply() saves asynchronously, so finish() does not wait on the disk write.
        SharedPreferences preferences = getSharedPreferences("com.dravemex.dravemex", MODE_PRIVATE);
        preferences.edit().putBoolean("IS_OPEN_BOARDING", true).apply();
        finish();
    }

    /**
     * Moves one page forward in reading order and ignores tabNumber. Arabic steps the index down
     * toward 0, every other language steps it up toward size-1, and on the final page onboarding
     * ends instead. Example, English on index 2 of 3: 2 < 2 is false, so moveOnNextScreen runs.
     */
    @Override
    public void changeTab(int tabNumber) {
        if(Locale.getDefault().getLanguage().equals("ar")) {

            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else {
                moveOnNextScreen();
            }
        }else {
            if (viewPager.getCurrentItem() < tutorialModels.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                moveOnNextScreen();
            }
        }
    }

    /**
     * Serves one TutorialFragment per model and keeps the same list reference it was given.
     */
    public class TutorialPagerAdapterNew extends FragmentStatePagerAdapter {

        ArrayList<TutorialModel> tutorialModels;

        public TutorialPagerAdapterNew(FragmentManager fm, ArrayList<TutorialModel> tutorialModels) {
            super(fm);
            this.tutorialModels = tutorialModels;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 each build a new fragment from the model at that index through
            // newInstance. Any other position returns null, so this adapter handles at most four
            // entries while getCount returns the list size.
            switch (position) {
                case 0:
                    TutorialFragment tutorialFragment0 = new TutorialFragment();
                    return tutorialFragment0.newInstance(tutorialModels.get(position));
                case 1:
                    TutorialFragment tutorialFragment1 = new TutorialFragment();
                    return tutorialFragment1.newInstance(tutorialModels.get(position));
                case 2:
                    TutorialFragment tutorialFragment2 = new TutorialFragment();
                    return tutorialFragment2.newInstance(tutorialModels.get(position));
                case 3:
                    TutorialFragment tutorialFragment3 = new TutorialFragment();
                    return tutorialFragment3.newInstance(tutorialModels.get(position));
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tutorialModels.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged and
         * rebuild it.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * The base context is passed through LocaleHelper.onAttach before it is attached, so resources
     * resolve against the context that call returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Logs a screen-view analytics event on every resume, so returning to the tutorial is counted
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDataHandle.logEventForScreenViews(this,"MzadTutorialPage");
    }

}
