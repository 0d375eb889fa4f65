package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.common.util.ResourceUtils;

/**
 * The floating ball at the left edge of the game's screen. A tap hides it and opens the user
 * center, which shows it again when it closes.
 */
public class FlyingBall {
    private static FlyingBall instance;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) {
            instance = new FlyingBall();
        }
        return instance;
    }

    /**
     * Shows the ball over the activity's content, adding it the first time.
     */
    public void displayFull(final Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View ball = content.findViewById(ResourceUtils.getResourceId(activity, "id", "ld_flying_ball"));
        if (ball == null) {
            ball = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId(activity, "layout", "ld_flying_ball"), content, false);
            ball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    new UserCenterPopupWindow(activity, true);
                }
            });
            content.addView(ball);
        }
        ball.setVisibility(View.VISIBLE);
        ball.bringToFront();
    }
}
