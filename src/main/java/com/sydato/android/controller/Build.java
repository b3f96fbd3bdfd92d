/*
 * Reads the app's build type from the manifest meta-data and decides how the app starts. The
 * static checks read the meta-data anew on each call and fall back to normal, while the instance
 * methods use the context given to getBuild. A standalone build makes the first installed guide
 * current on initialization, and launchApp opens the current guide, or else the first one, in
 * ContainerActivity.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.List;

/** The app's kind (the manifest's "build_type" meta-data) and how it starts. */
public class Build {
    public static final String BUILD_TYPE = "build_type";
    public static final String NORMAL = "normal";
    public static final String ENTERPRISE = "enterprise";
    public static final String STANDALONE = "standalone";

    private final Context mContext;

    private Build(Context context) {
        mContext = context;
    }

    public static Build getBuild(Context context) {
        return new Build(context);
    }

    public static boolean isNormal(Context context) {
        return NORMAL.equals(getBuildType(context));
    }

    public static boolean isEnterprise(Context context) {
        return ENTERPRISE.equals(getBuildType(context));
    }

    public static boolean isStandalone(Context context) {
        return STANDALONE.equals(getBuildType(context));
    }

    public static boolean isLoginEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.login_enabled);
    }

    public static String getPlatformId(Context context) {
        return "android";
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /** A standalone app shows one guide: it is made the current guide unless one is open. */
    public static void initializeStandalone(Context context) {
        // An already open guide is left alone; with no guides installed nothing is opened.
        if (GlobalsUtil.GUIDE == null) {
            Guide guide = getFirstGuide();
            if (guide != null) {
                AppStateUtil.onGuideOpen(context, guide);
            }
        }
    }

    public void initializeBuild() {
        if (isStandalone(mContext)) {
            initializeStandalone(mContext);
        }
    }

    public void launchApp() {
        // The guide open now wins over the first installed one; with neither, a toast is shown and
        // no activity starts.
        Guide guide = GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE : getFirstGuide();
        if (guide == null) {
            Toast.makeText(mContext, R.string.NO_GUIDES_INSTALLED, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(mContext, ContainerActivity.class);
        new GuideParams(guide.getGuideId()).setAsExtras(intent);
        mContext.startActivity(intent);
    }

    private static Guide getFirstGuide() {
        List<Guide> guides = GuideSet.get().getGuides();
        // The first guide in GuideSet's order, or null for an empty set.
        return guides.isEmpty() ? null : guides.get(0);
    }

    private static String getBuildType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Missing meta-data and a missing key both give normal, so an app without the entry
            // acts as a normal build; a value outside the three matches none of the checks.
            return metaData != null ? metaData.getString(BUILD_TYPE, NORMAL) : NORMAL;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; if it fails, this also falls back to
            // normal.
            return NORMAL;
        }
    }
}
