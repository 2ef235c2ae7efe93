/*
 * Shows circle categories as swipeable tabs, one page per category, and switches between the
 * loading, no-network and content panels. onCreate only wires up views, and onResume calls
 * loadData while categoryIds is empty. loadData queues a Volley JSON request whose success and
 * error listeners both receive this activity. setupTabs builds the tab strip and pager from the
 * titles and categoryIds lists, and CirclePagerAdapter turns each category id into a
 * CircleCategoryFragment. retry, showNoNetwork, setupTabs and showToast are package-private and
 * are not called anywhere inside this class.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.community.CircleCategoryFragment;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.IndicatorViewPager;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.ScrollIndicatorView;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.scrollbar.ColorScrollBar;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.transition.ColorTransitionBuilder;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.util.ArrayList;

public class AllCircleActivity extends BaseFragmentActivity{

    LinearLayout noNetBackLayout;
    LinearLayout contentLayout;
    LinearLayout loadingLayout;

    private ImageView noNetImage;
    private ImageView loadingImage;

    private LayoutInflater inflater;
    private ViewPager viewPager;
    private ScrollIndicatorView indicatorView;
    private IndicatorViewPager indicatorViewPager;

    private final String logTag2 = AllCircleActivity.class.getSimpleName();
    /**
     * titles and categoryIds are read in parallel by index. The adapter counts pages from titles
     * but reads categoryIds at the same position, so both lists need the same length. Nothing in
     * this class adds to either list.
     */
    ArrayList<String> titles=new ArrayList<String>();
    ArrayList<String> categoryIds=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_circle);


        initTitleBar();
        initStatusViews();
        initViews();
    }

    /**
     * Only the back button and the title are shown; the other three title bar buttons are hidden.
     */
    private void initTitleBar() {
        ImageButton leftButton = (ImageButton)findViewById(R.id.title_btn_left);
        ImageButton rightButton = (ImageButton)findViewById(R.id.title_btn_right);
        ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
        ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
        TextView titleView = (TextView) findViewById(R.id.title_title);

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.all_circle_title));
        AppUtils.displayDrawableImage(leftButton, R.drawable.back_button, false);
        leftButton.setOnClickListener(new AllCircleBackClickListener(this));
    }

    private void initStatusViews() {
        try {
            noNetBackLayout = (LinearLayout)findViewById(R.id.noNetBack);
            loadingLayout =(LinearLayout)findViewById(R.id.loadingBack);

            noNetImage = (ImageView) findViewById(R.id.noNetImage);
            loadingImage = (ImageView) findViewById(R.id.loadingImage);

            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);

            // Both status panels start hidden, and loadData or showNoNetwork later decides which
            // one appears.
            noNetBackLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            // A tap on the no-network image goes to an AllCircleClickListener that holds this
            // activity.
            noNetImage.setOnClickListener(new AllCircleClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void retry() {
        loadData();
    }

    private void initViews() {
        contentLayout=(LinearLayout)findViewById(R.id.allCircleContentBack);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.allCircleIndicator);
        viewPager = (ViewPager) findViewById(R.id.allCircleViewPager);
    }

    /**
     * Content and the no-network panel are hidden before the request, so only the loading panel
     * shows while it runs. If building or queuing the request throws, the exception is only
     * printed and the loading panel stays visible.
     */
    private void loadData() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        noNetBackLayout.setVisibility(View.GONE);
        try {
            String url = AppConstants.CIRCLE_GROUPS_URL + CommonParam.commonParam();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new AllCircleLoadListener(this), new AllCircleErrorListener(this));
            // context is the field set in BaseFragmentActivity.onCreate, so this call depends on
            // onCreate having run.
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both the content and loading panels and shows only the no-network panel, whose image
     * leads back to loading through its click listener.
     */
    final void showNoNetwork(){
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetBackLayout.setVisibility(View.VISIBLE);
    }

    final void setupTabs(){

        // Uses a ColorScrollBar in the title bar colour, sized at 1 dp converted to pixels.
        indicatorView.setScrollBar(new ColorScrollBar(context, getResources().getColor(R.color.title_bar_back), AppUtils.dpToPx(context, 1)));

        // When there is a single category, the tab strip is hidden and only the pager shows.
        if (titles.size()==1){
            indicatorView.setVisibility(View.GONE);
        }

        indicatorView.setOnTransitionListener(new ColorTransitionBuilder()
                .setColorId(this, R.color.title_bar_back, R.color.black_121212));

        // Keeps one page on each side of the current page alive while the user swipes.
        viewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Assigned here and used by getViewForTab, so the adapter must not render tabs before this line
        // runs.
        inflater = LayoutInflater.from(context);

        indicatorViewPager.setAdapter(new CirclePagerAdapter(getSupportFragmentManager()));
        indicatorViewPager.setCurrentItem(0, true);
    }
    void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.b(this);
        com.umeng.a.g.a("AllCircleActivity");
        // Data loads on every resume until categoryIds has entries, so returning to the screen
        // tries again after an empty or failed load. Once the list is filled, later resumes do not
        // fetch again.
        if (categoryIds.size()<=0) {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the two calls in onResume with the same screen name, in swapped order.
        com.umeng.a.g.a(this);
        com.umeng.a.g.b("AllCircleActivity");
    }

    private class CirclePagerAdapter extends IndicatorViewPager.IndicatorAdapter {


        public CirclePagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {super(fragmentManager);}

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as it is, and a new one is inflated from tab_top only
            // when none is given. In both cases the text and the 20 px side padding are set again.
            TextView textView=(TextView)convertView;
            if (convertView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_top, container, false);
            }
            textView.setText(titles.get(position));
            textView.setPadding(20, 0, 20, 0);
            return textView;
        }

        @Override
        public android.support.v4.app.Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment whose arguments carry its category id under
            // CircleCategoryFragment.categoryArgKey.
            Bundle bundle = new Bundle();
            CircleCategoryFragment fragment = new CircleCategoryFragment();
            bundle.putString(CircleCategoryFragment.categoryArgKey,categoryIds.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are rebuilt whenever the data changes
            return -2;
        }
    }
}
