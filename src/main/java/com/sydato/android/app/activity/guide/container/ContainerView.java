/*
 * Tracks which guide menu item is open and keeps a back stack of the items opened before it.
 * Selections from the MenuView flow into handleSelectableItem, which pushes the current item's id,
 * stores the new item as current in the guide's menu persistence, and launches its URL. The Back
 * key pops the stack, restores that id and refreshes the title. The view must sit in a
 * ContainerActivity, whose guideId selects the persistence.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/** The open menu item; Back returns to the item opened before it. */
public class ContainerView extends FrameLayout {
    /**
     * Ids of earlier open items, oldest first; the last entry is the one Back returns to.
     */
    private final List<Long> history = new ArrayList<>();

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean shouldHandleBackPress() {
        return true;
    }

    protected void handleSelectableItem(long itemId) {
        MenuItemsPersistence menuItems = getMenuItems();
        GuideMenuItem current = menuItems.getCurrentItem();
        // Nothing is pushed when no item is open yet, so after the first selection Back still gets
        // default handling.
        if (current != null) {
            history.add(current.getId());
        }
        menuItems.setCurrentItem(itemId);
        UriLauncher.launch(menuItems.getItem(itemId).getUrl(), getContext());
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MenuView menuView = (MenuView) findViewById(R.id.scroll_view);
        if (menuView != null) {
            menuView.setListener(new MenuView.Listener() {
                @Override public void onItemSelected(long itemId) {
                    handleSelectableItem(itemId);
                }
            });
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !history.isEmpty() && shouldHandleBackPress()) {
            // DOWN and UP are both consumed so the activity never sees this Back, but the pop
            // happens only once, on UP.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                getMenuItems().setCurrentItem(history.remove(history.size() - 1));
                TitleView.create((ContainerActivity) getContext()).refresh();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private MenuItemsPersistence getMenuItems() {
        return Persistence.MENU_ITEMS_PERSISTENCE.get(((ContainerActivity) getContext()).guideId);
    }
}
