/*
 * Builds the action bar title items for a guide's screens. With the drawer open, the bar shows the
 * guide bundle's theme image, or no icon if that file is absent. With the drawer closed, or with
 * no drawer, it shows the current menu item's name and a navigation mode. The product identifier
 * is looked up once from the guide id and selects which bundle's images are read; Picasso loads
 * the found file into the action bar icon. List navigation is chosen only for schedule-type items
 * whose URL parses to a schedule module without disabling the toggle.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.support.v7.app.ActionBar;

import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.picasso.ActionBarIconTarget;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class TitleViewPresenter {
    private final Context context;
    private final BundlePersistence bundlePersistence;
    private final MenuItemsPersistence menuItemsPersistence;
    private final Picasso picasso;
    private final String productIdentifier;

    /**
     * Bundle assets.
     */
    private static final String GUIDE_THEME = "guide-theme.png";
    private static final String GUIDE_ICON = "logo.png";

    /**
     * Default icon: clears the action bar icon.
     */
    private final ImageSource<ActionBar> appIcon = new ImageSource<ActionBar>() {
        // Used when no theme image is found; setIcon(null) removes any icon set earlier.
        @Override public void set(ActionBar actionBar) {
            actionBar.setIcon(null);
        }
    };

    public TitleViewItem getItemNoDrawer() {
        return getItemDrawerClosed();
    }

    public TitleViewItem getItemDrawerOpen() {
        // Null means the theme image file is absent from the guide's bundle.
        ImageSource<ActionBar> icon = getBundleIcon(GUIDE_THEME);

        if (icon == null) {
            // If the bundle icon could not be loaded, fall back to the default icon.
            icon = appIcon;
        }

        // Gives the icon, a null title and standard navigation mode.
        return new TitleViewItem(icon, null, ActionBar.NAVIGATION_MODE_STANDARD);
    }

    public TitleViewItem getItemDrawerClosed() {
        GuideMenuItem item = menuItemsPersistence.getCurrentItem();

        // A missing current item gives a null title and, through getActionBarNavMode, standard
        // mode.
        String itemTitle = (item == null) ? null : item.getName();
        int itemMode = getActionBarNavMode(item);

        return new TitleViewItem(null, itemTitle, itemMode);
    }

    public TitleViewPresenter(Context context,
                              BundlePersistence bundlePersistence,
                              MenuItemsPersistence menuItemsPersistence,
                              Picasso picasso,
                              long guideId) {
        this.context = context;
        this.bundlePersistence = bundlePersistence;
        this.menuItemsPersistence = menuItemsPersistence;
        this.picasso = picasso;
        // Resolved once at construction, so every bundle lookup in this presenter uses the same
        // product identifier.
        this.productIdentifier =
                Persistence.GUIDE_PERSISTENCE.get(guideId).getProductIdentifier(guideId);
    }

    private ImageSource<ActionBar> getBundleIcon(String resource) {
        // Returns null when the bundle has no such file, and getItemDrawerOpen then falls back to
        // the cleared icon.
        File icon = bundlePersistence.getImageAsFile(productIdentifier, resource);

        if (icon != null) {
            PicassoImageSourceFactory<ActionBar> bundleIconFactory =
                    new PicassoImageSourceFactory<ActionBar>(
                            picasso,
                            PicassoImageSourceFactory.FILE_LOADER,
                            new PicassoImageSourceFactory.Into<ActionBar>() {
                                @Override public void into(RequestCreator target, final ActionBar actionBar) {
                                    target.into(new ActionBarIconTarget(actionBar));
                                }
                            },
                            null);

            return bundleIconFactory.build(icon);
        }

        return null;
    }

    /**
     * Returns the action bar navigation mode for the given menu item.
     */
    private int getActionBarNavMode(GuideMenuItem item) {
        int mode = ActionBar.NAVIGATION_MODE_STANDARD;

        if (item != null) {

            // Only these three purposes make an item a candidate, and its URL then decides. For
            // example, purpose "Schedule Track" with any other last module ends as standard mode.
            boolean isSchedulePage = "Schedule".equals(item.getPurpose()) || "Schedule Track".equals(item.getPurpose()) || "My Schedule".equals(item.getPurpose());
            boolean scheduleToggleEnabled = true;

            if(isSchedulePage) {
                try {
                    // Check the URL for a toggle specified
                    GuideUriParser uriParser = new GuideUriParser(item.getUrl(), context);
                    GuideUri uri = uriParser.parse();

                    // Check whether this is the schedule page
                    isSchedulePage = "schedule".equals(uri.modules[uri.modules.length - 1].getName());

                    // Check whether we should hide the schedule toggle
                    if(uri.parameters.hasKey("enableMyScheduleToggle")) {
                        String enableMyScheduleToggle = uri.parameters.get("enableMyScheduleToggle");
                        // Any value other than the exact string "false" keeps the toggle enabled,
                        // including an empty value.
                        scheduleToggleEnabled = !"false".equals(enableMyScheduleToggle);
                    }
                }
                catch (GuideUriParser.ParseException | NullPointerException e) {
                    isSchedulePage = false;
                }
            }

            // For example, purpose "Schedule" with last module "schedule" and no toggle parameter
            // gives NAVIGATION_MODE_LIST, while adding enableMyScheduleToggle=false gives standard
            // mode.
            if (isSchedulePage && scheduleToggleEnabled) {
                mode = ActionBar.NAVIGATION_MODE_LIST;
            }
        }

        return mode;
    }
}
