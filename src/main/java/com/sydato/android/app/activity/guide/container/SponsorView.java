/*
 * Shows a guide's sponsors one after another, switching every ROTATION_MS milliseconds while the
 * drawer is open. The list is read once at construction from the guide's bundle persistence.
 * setDrawerOpen starts or stops the rotate runnable, which reposts itself, and detaching also
 * stops it. The host must be a ContainerActivity.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.Persistence;

import java.util.List;

/** The guide's sponsors, one at a time while the drawer is open; hidden when there are none. */
public class SponsorView extends ImageView {
    static final long ROTATION_MS = 5000;

    private final Runnable rotate = new Runnable() {
        @Override public void run() {
            showNext();
            postDelayed(this, ROTATION_MS);
        }
    };

    private final List<BundlePersistence.Sponsor> sponsors;
    private int shown = -1;

    public SponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ContainerActivity activity = (ContainerActivity) context;
        sponsors = Persistence.BUNDLE_PERSISTENCE.get(activity.guideId).getSponsors(activity.productIdentifier);
        setVisibility(sponsors.isEmpty() ? GONE : VISIBLE);
    }

    public void setDrawerOpen(boolean open) {
        // Removing first keeps a single rotation chain when the drawer is reported open twice.
        removeCallbacks(rotate);
        if (open && !sponsors.isEmpty()) {
            rotate.run();
        }
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(rotate);
        super.onDetachedFromWindow();
    }

    private void showNext() {
        // Wraps around: with three sponsors, shown goes -1, 0, 1, 2, 0, so the first call shows
        // the first sponsor.
        shown = (shown + 1) % sponsors.size();
        BundlePersistence.Sponsor sponsor = sponsors.get(shown);
        setContentDescription(sponsor.name);
        Picasso.with(getContext()).load(sponsor.image).into(this);
    }
}
