/*
 * Builds a TabLayout with five fixed tabs and lets callers change badges, icons and enabled state
 * by position. Each tab shows an inflated custom view holding an icon and a badge text. Each
 * constructor calls initTabs, which creates the BadgeTab objects. Every BadgeTab adds its own tab
 * to this layout as it is built, so the order in initTabs fixes the tab positions and matches the
 * indices of the tabs list. setTabEnabled, updateTabIcon and selectTab all swap icon drawables and
 * share each BadgeTab's selected flag: once that flag is true, the tab shows its disabled drawable
 * whatever selectTab picks.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;

public class BadgeTabLayout extends TabLayout {
    public String logTag = this.getClass().getSimpleName();
    public int badgeMax = 3;
    /**
     * Tab models in position order: groups, messages, phone, contacts, settings, as added by
     * initTabs.
     */
    public ArrayList<BadgeTab> tabs;

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs();
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public BadgeTabLayout(Context context) {
        super(context, null);
        initTabs();
    }

    /**
     * Runs from each constructor after the superclass is set up, because each BadgeTab calls
     * newTab and addTab on this layout. Only the groups and phone tabs get a separate disabled
     * drawable. The other three reuse their normal icon as the disabled one.
     */
    public final void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        badgeMax = getContext().getResources().getInteger(R.integer.badge_max_lenght);
        tabs = new ArrayList<>(5);
        tabs.add(new BadgeTab(inflater, R.drawable.tab_groups, R.drawable.ct_groups_hvr, R.drawable.ct_groups_disabled, R.string.groups));
        tabs.add(new BadgeTab(inflater, R.drawable.tab_messages, R.drawable.ct_messages_hvr, R.string.messages));
        tabs.add(new BadgeTab(inflater, R.drawable.tab_phone, R.drawable.ct_phone_hvr, R.drawable.ct_phone_disabled, R.string.phone));
        tabs.add(new BadgeTab(inflater, R.drawable.tab_contacts, R.drawable.ct_contacts_hvr, R.string.contacts));
        tabs.add(new BadgeTab(inflater, R.drawable.tab_settings, R.drawable.ct_settings_hvr, R.string.settings));
    }


    /**
     * Sets the tab enabled or disabled at a given position
     * @param position index of the tab
     */
    public void setTabEnabled(int position, boolean newEnabledState) {
        // The first child is treated as the group holding one view per tab. A position outside
        // that group matches no child, so nothing changes.
        View tabStrip = getChildAt(0);
        if (tabStrip != null) {
            ViewGroup tabGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                View tabView = (ViewGroup) tabGroup.getChildAt(i);
                if (i == position) {
                    tabView.setEnabled(newEnabledState);
                    // Disabling passes true, which marks the BadgeTab selected and shows its
                    // disabled drawable; enabling passes false and restores the normal drawable.
                    // Example: setTabEnabled(2, false) shows ct_phone_disabled on the phone tab.
                    updateTabIcon(position, !newEnabledState);
                }
            }
        }
    }

    /**
     * Positions outside the tabs list are ignored. The flag chooses between the disabled and
     * normal drawables, never the selected one. It is stored so that selectTab keeps the disabled
     * drawable later.
     */
    public final void updateTabIcon(int tabPositino, boolean isSelected){
        if(tabPositino<0 || tabPositino >= tabs.size()){
            return;
        }
        BadgeTab currentTab = tabs.get(tabPositino);
        currentTab.setSelected(isSelected);
        currentTab.getIcon().setImageResource(isSelected?currentTab.getDisabledIconRes():currentTab.getNormalIconRes());
    }

    /**
     * Set a character to be displayed in badge instead of number
     * Badge text will be set to char for given tab position
     * @param position index of the tab
     * @param baseCharacter
     */
    public void setBadgeChar(int position, char baseCharacter){
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the five tabs.
        tabs.get(position).getBadgeView().setVisibility(View.VISIBLE);
        tabs.get(position).getBadgeView().setText(String.valueOf(baseCharacter));
    }

    /**
     * Hides the badge if badgeValue is zero or less,
     * otherwise shows it with the value as string(badgeValue)
     * @param position index of the tab
     * @param badgeValue
     */
    public void setBadgeCount(int position, int badgeValue){
        // Zero and negative counts hide the badge with GONE. Positive counts are shown in full
        // decimal, e.g. 12 becomes "12" and 1500 becomes "1500".
        if(badgeValue<=0){
            tabs.get(position).getBadgeView().setVisibility(View.GONE);
            return;
        }else{
            tabs.get(position).getBadgeView().setVisibility(View.VISIBLE);
        }
        String badgeText = String.valueOf(badgeValue);
        tabs.get(position).getBadgeView().setText(badgeText);
    }

    /**
     * Pairs a TabLayout.Tab with its custom view and the drawables for its normal, selected and
     * disabled states. It is an inner class because it creates and adds its tab through the
     * enclosing layout.
     */
    public class BadgeTab{
        /**
         * Created by the field initializer, before the constructor body attaches the custom view.
         */
        public TabLayout.Tab tab = BadgeTabLayout.this.newTab();

        public @DrawableRes int normalIconRes;
        public @DrawableRes int selectedIconRes;
        public @StringRes int titleRes;

        public @DrawableRes int disabledIconRes;
        public View tabView;
        public SecureTextView badgeView;
        public ImageView icon;
        public boolean selected;

        public BadgeTab(LayoutInflater inflater, @DrawableRes int normalIconRes, @DrawableRes int selectedIconRes, @StringRes int titleRes){
            tabView = inflater.inflate(R.layout.tab_icon_with_bages, null);
            icon =  tabView.findViewById(R.id.tab_icon);
            badgeView = tabView.findViewById(R.id.badgeTextView);
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
            // Defaults to the normal drawable; the five-argument constructor overwrites it
            // afterwards.
            disabledIconRes = normalIconRes;
            this.titleRes = titleRes;
            this.icon.setImageResource(normalIconRes);
            tab.setCustomView(tabView).setText(titleRes);
            // Adding here appends the tab, so construction order decides its position.
            BadgeTabLayout.this.addTab(tab);
            selected = false;
        }

        public BadgeTab(LayoutInflater inflater, @DrawableRes int normalIconRes, @DrawableRes int selectedIconRes, @DrawableRes int disabledIconRes, @StringRes int titleRes){
            this(inflater, normalIconRes, selectedIconRes, titleRes);
            // Set after delegation because the delegated constructor has already written the
            // normal drawable here.
            this.disabledIconRes = disabledIconRes;
        }
        public SecureTextView getBadgeView() {
            return badgeView;
        }

        public @StringRes int getTitleRes() {
            return titleRes;
        }

        public ImageView getIcon() {
            return icon;
        }

        public Tab getTab() {
            return tab;
        }

        public int getNormalIconRes() {
            return normalIconRes;
        }

        public int getSelectedIconRes() {
            return selectedIconRes;
        }

        public int getDisabledIconRes() {
            return disabledIconRes;
        }

        public View getTabView() {
            return tabView;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setBadgeView(SecureTextView badge) {
            this.badgeView = badge;
        }

        public void setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setNormalIconRes(@DrawableRes int normalIconRes) {
            this.normalIconRes = normalIconRes;
        }

        public void setSelectedIconRes(@DrawableRes int selectedIconRes) {
            this.selectedIconRes = selectedIconRes;
        }

        public void setDisabledIconRes(@DrawableRes int disabledIconRes) {
            this.disabledIconRes = disabledIconRes;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public void setTab(Tab tab) {
            this.tab = tab;
        }

        public void setTabView(View tabView) {
            this.tabView = tabView;
        }
    }

    /**
     * Sets the selected drawable on the tab at position and the normal one on the rest. The
     * selected flag then overrides either with the disabled drawable. Example: with phone
     * disabled, selectTab(2) still shows ct_phone_disabled. An out-of-range position leaves every
     * tab on its normal or disabled drawable. Only icons change here.
     */
    public void selectTab(int position){
        for(int i = 0; i<tabs.size(); i++){
            BadgeTab currentTab = tabs.get(i);
            if (i==position) {
                currentTab.getIcon().setImageResource(currentTab.getSelectedIconRes());
            } else {
                currentTab.getIcon().setImageResource(currentTab.getNormalIconRes());
            }
            if(currentTab.isSelected()){
                currentTab.getIcon().setImageResource(currentTab.getDisabledIconRes());
            }
        }
    }
}
