/*
 * Supplies the pages of an onboarding ViewPager, one per OnboardingScreen in the array.
 * instantiateItem inflates the first-screen layout for FIRST_SCREEN and the general layout for
 * every other page. It stores that page's views in adapter fields and fills them at once, so each
 * bind call must run before its populate call. The fields hold only the most recently created
 * page's views and are overwritten on the next instantiation. The returned page view is the
 * pager's key object, which destroyItem removes and isViewFromObject matches by identity.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.build.FeatureFlags;
import app.contacts.OnboardingScreen;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public class OnboardingPagerAdapter extends PagerAdapter {

    public OnboardingScreen[] pages;
    public Context context;
    public boolean iconVisible;
    public LayoutInflater inflater;

    public SecureTextView titleView;
    public SecureTextView clarificationView;
    public SecureTextView infoView;
    public ImageView iconView;
    public ImageView iconBackgroundView;

    public ImageView logoView;
    public SecureTextView titleFirstView;
    public SecureTextView infoFirstView;
    public SecureTextView tmView;

    public OnboardingPagerAdapter(Context context, OnboardingScreen[] pages, boolean iconVisible) {
        this.pages = pages;
        this.context = context;
        this.iconVisible = iconVisible;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return pages.length;
    }

    @Override public CharSequence getPageTitle(int position) {
        // The title is the enum constant's name, not a string resource.
        return pages[position].name();
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        View pageView;
        OnboardingScreen page = pages[position];

        if (page == OnboardingScreen.FIRST_SCREEN) {
            pageView = inflater.inflate(R.layout.first_onboarding_layout, container, false);
            bindFirstScreenViews(pageView);
            populateFirstScreen(page);
        } else {
            pageView = inflater.inflate(R.layout.onboarding_layout, container, false);
            bindViews(pageView);
            populateSecondScreen(page);
        }

        container.addView(pageView);
        return pageView;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void bindViews(View pageView) {
        titleView = pageView.findViewById(ViewIds.title);
        infoView = pageView.findViewById(ViewIds.info);
        clarificationView = pageView.findViewById(ViewIds.clarificationText);
        iconView = pageView.findViewById(ViewIds.icon);
        iconBackgroundView = pageView.findViewById(ViewIds.iconBackground);
    }

    public final void bindFirstScreenViews(View pageView) {
        titleFirstView = pageView.findViewById(ViewIds.titleFirst);
        infoFirstView = pageView.findViewById(ViewIds.infoFirst);
        logoView = pageView.findViewById(ViewIds.logo);
        tmView = pageView.findViewById(ViewIds.tm);
    }

    public final void populateSecondScreen(OnboardingScreen page) {
        // Only the icon's background follows iconVisible; the icon itself is always set at the
        // end.
        iconBackgroundView.setVisibility(iconVisible ? View.VISIBLE : View.GONE);

        // The clarification text is made visible and filled only for the second and third screens.
        if (page == OnboardingScreen.SECOND_SCREEN || page == OnboardingScreen.THIRD_SCREEN) {
            clarificationView.setVisibility(View.VISIBLE);
            clarificationView.setText(page.detailRes);
        }

        titleView.setText(page.titleRes);
        if (FeatureFlags.accessibilityHeadings) {
            titleView.setAccessibilityHeading(true);
        }

        // SECOND_SCREEN replaces the plain title set above with the same string parsed as HTML and
        // does the same for its message. FIFTH_SCREEN styles part of its message, and every other
        // page gets its plain message.
        switch (page) {
            case SECOND_SCREEN:
                String title = this.context.getResources().getString(page.titleRes);
                titleView.setText(Html.fromHtml(title));

                String info =
                        this.context.getResources().getString(page.messageRes);
                infoView.setText(Html.fromHtml(info));
                break;

            case FIFTH_SCREEN:
                String messageOne =
                        this.context.getResources().getString(page.messageRes);
                SpannableString spannableString1 = createSpannable(messageOne);
                // The span covers the characters at indices 3 and 4 (end 5 is exclusive), raised
                // and drawn at 0.4 times size; the message must be at least 5 characters long or
                // setSpan throws.
                spannableString1.setSpan(new SuperscriptSpan(), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString1.setSpan(new RelativeSizeSpan(0.4f), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoView.setText(spannableString1);
                break;

            default:
                infoView.setText(page.messageRes);
                break;
        }

        iconView.setImageResource(page.imageRes);
    }

    public final void populateFirstScreen(OnboardingScreen page) {
        titleFirstView.setText(page.titleRes);
        // On this layout the detail text goes in the info view and the message text goes in the tm
        // view.
        infoFirstView.setText(page.detailRes);
        logoView.setImageResource(page.imageRes);
        tmView.setText(page.messageRes);
    }

    public final SpannableString createSpannable(String input) {
        return new SpannableString(input);
    }
}
