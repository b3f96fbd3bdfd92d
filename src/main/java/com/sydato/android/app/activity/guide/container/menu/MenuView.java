/*
 * Renders one level of the guide's menu tree as a vertical list of rows inside a scroll view.
 * Tapping an item that has children pushes the current level onto parents and shows those
 * children. Tapping a leaf reports its id to the Listener, and up() pops back a level. Items come
 * from the guide's menu persistence, which is bound in onAttachedToWindow; up() and row taps rely
 * on that binding.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;

import java.util.ArrayList;
import java.util.List;

/** The guide's drawer menu, one level at a time; an item without children goes to the {@link Listener}. */
public class MenuView extends ScrollView {

    public interface Listener {
        void onItemSelected(long itemId);
    }

    private final LinearLayout list;
    /** The parents of the levels above the shown one; null stands for the top level. */
    private final List<Long> parents = new ArrayList<>();
    /**
     * Parent id of the level now shown, null at the top; kept so a re-attach shows the same level
     * again.
     */
    private Long parentId;
    private MenuItemsPersistence menuItemsPersistence;
    private Listener listener;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the level above; returns false at the top level. */
    public boolean up() {
        if (parents.isEmpty()) {
            return false;
        }
        // The popped parent becomes the shown level, and nothing is pushed here.
        show(parents.remove(parents.size() - 1));
        return true;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        menuItemsPersistence =
                Persistence.MENU_ITEMS_PERSISTENCE.get(((ContainerActivity) getContext()).guideId);
        show(parentId);
    }

    private void show(Long parentId) {
        this.parentId = parentId;
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final GuideMenuItem item : menuItemsPersistence.getItems(parentId)) {
            TextView row = (TextView) inflater.inflate(R.layout.view_menu_item, list, false);
            row.setText(item.getName());
            row.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    choose(item);
                }
            });
            list.addView(row);
        }
        // Each newly shown level starts scrolled to the top.
        scrollTo(0, 0);
    }

    private void choose(GuideMenuItem item) {
        // Whether an item opens a level is decided by asking the persistence for its children, not
        // by a flag on the item. A leaf is dropped silently when no listener is set.
        if (!menuItemsPersistence.getItems(item.getId()).isEmpty()) {
            parents.add(parentId);
            show(item.getId());
        } else if (listener != null) {
            listener.onItemSelected(item.getId());
        }
    }
}
