/*
 * Row view for one PublicUser: it shows the name and, when the layout contains an outbound action
 * view, that view's buttons, which push user updates back so the row redraws itself.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.PublicUser;
import com.sydato.android.util.AccountUtil;

public class AttendeeItemView extends LinearLayout {
    /**
     * Null when the inflated layout has no R.id.outboundAction; every use checks.
     */
    private OutboundActionView mOutboundAction;

    public interface ItemActionListener {
    }

    public AttendeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, the earliest point child views exist.
        mOutboundAction = (OutboundActionView) findViewById(R.id.outboundAction);
        if (mOutboundAction != null) {
            // When the action view reports a changed user, setItem re-renders both name and action
            // for it.
            mOutboundAction.setPublicUserListener(new PublicUserListener() {
                @Override public void onPublicUserUpdated(PublicUser user) {
                    setItem(user);
                }
            });
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
    }

    public void setItem(PublicUser user) {
        ((TextView) findViewById(R.id.name)).setText(user.getName());
        if (mOutboundAction != null) {
            mOutboundAction.refresh(user);
        }
    }

    /**
     * Action variant for attendee rows: connect shows for a user with no status (null or empty),
     * cancel only for status "outbound", any other status hides both, and the whole view hides for
     * the current user.
     */
    public static class ActionView extends OutboundActionView {
        public ActionView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setView(PublicUser user) {
            getConnectActionView().setVisibility(TextUtils.isEmpty(user.getStatus()) ? VISIBLE : GONE);
            getCancelActionView().setVisibility("outbound".equals(user.getStatus()) ? VISIBLE : GONE);
            setVisibility(AccountUtil.isCurrentUser(getContext(), user) ? GONE : VISIBLE);
        }

        @Override
        public void setLoading(boolean loading) {
            mLoadingView.setVisibility(loading ? VISIBLE : GONE);
            if (loading) {
                getConnectActionView().setVisibility(GONE);
                getCancelActionView().setVisibility(GONE);
            } else {
                setView(getUser());
            }
        }
    }
}
