/*
 * Hands out persistence objects through static factories: Provider for app-wide ones and PerGuide
 * for ones keyed by a guide id. Each get call builds a new instance rather than returning a cached
 * one, and the objects that need a context get the application context from GuidebookApplication.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.GuidebookApplication;

public class Persistence {

    public interface Provider<T> {
        T get();
    }

    public interface PerGuide<T> {
        T get(long guideId);
    }

    public static final Provider<UserPersistence> USER_PERSISTENCE = new Provider<UserPersistence>() {
        @Override public UserPersistence get() {
            return new UserPersistence(context());
        }
    };

    public static final PerGuide<GuidePersistence> GUIDE_PERSISTENCE = new PerGuide<GuidePersistence>() {
        @Override public GuidePersistence get(long guideId) {
            return new GuidePersistence();
        }
    };

    public static final PerGuide<BundlePersistence> BUNDLE_PERSISTENCE = new PerGuide<BundlePersistence>() {
        @Override public BundlePersistence get(long guideId) {
            return new BundlePersistence(context());
        }
    };

    /**
     * Builds its dependency through GUIDE_PERSISTENCE first, so the menu items store gets the
     * product identifier for the same guide id it is given.
     */
    public static final PerGuide<MenuItemsPersistence> MENU_ITEMS_PERSISTENCE =
            new PerGuide<MenuItemsPersistence>() {
                @Override public MenuItemsPersistence get(long guideId) {
                    return new MenuItemsPersistence(context(), guideId,
                            GUIDE_PERSISTENCE.get(guideId).getProductIdentifier(guideId));
                }
            };

    private static Context context() {
        return GuidebookApplication.getContext();
    }
}
