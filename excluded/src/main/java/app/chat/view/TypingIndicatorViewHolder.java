/*
 * Shows a typing indicator as three dots that pulse in a staggered loop. Each bind builds a new
 * AnimatorSet in which every dot scales up to 1.6 and back, with the second dot starting 250 ms
 * and the third 500 ms after the first. When the whole set ends, its listener starts it again, so
 * the loop runs until resetDots removes the listener and cancels it. bind and resetDots both act
 * on the shared animatorSet field.
 */
package app.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.s_2;

import theme.ColorUtils;

public class TypingIndicatorViewHolder extends BaseMessageHolder {
    private View firstDot, secondDot, thirdDot;
    private AnimatorSet animatorSet;
    private TextView label;

    public TypingIndicatorViewHolder(View itemView, ViewGroup root) {
        super(itemView);
        setParentLayout(root);
        firstDot = itemView.findViewById(p_2.J8);
        secondDot = itemView.findViewById(p_2.K8);
        thirdDot = itemView.findViewById(p_2.L8);

        // One drawable instance backs all three dots, so they always have the same color.
        GradientDrawable dot = ColorUtils.createShapeDrawable(1, ColorUtils.resolveColor(firstDot.getContext(), android.R.attr.textColorTertiary));
        firstDot.setBackground(dot);
        secondDot.setBackground(dot);
        thirdDot.setBackground(dot);
        // The label is looked up and filled only for layout style 1. In any other style the label
        // field stays null.
        if(ColorUtils.getLayoutStyle(firstDot.getContext()) == 1) {
            label = itemView.findViewById(p_2.M8);
            String text = getContext().getResources().getString(s_2.w0);
            // Capitalizes only the first character and keeps the rest as it is; for example "abc"
            // becomes "Abc".
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
            label.setText(text);
        }
    }

    public void resetDots(){
        // cancel() also calls onAnimationEnd, which would restart the loop
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        // A cancelled animator can leave the dots at any scale along the way, so each one is set
        // back to 1.
        firstDot.setScaleX(1);
        firstDot.setScaleY(1);

        secondDot.setScaleX(1);
        secondDot.setScaleY(1);

        thirdDot.setScaleX(1);
        thirdDot.setScaleY(1);
    }

    @Override
    public void bind(SalesIQChat chat, Message msg) {
        super.bind(chat, msg);
        // A loop still running from an earlier bind is stopped, and its dots set back to normal
        // size, before the field is replaced with a new set.
        if(animatorSet != null && animatorSet.isRunning()) {
            resetDots();
        }

        ObjectAnimator x1 = ObjectAnimator.ofFloat(firstDot, "scaleX", 1.0f, 1.6f, 1.0f);
        ObjectAnimator y1 = ObjectAnimator.ofFloat(firstDot, "scaleY", 1.0f, 1.6f, 1.0f);
        AnimatorSet d1Set = new AnimatorSet();
        d1Set.playTogether(x1, y1);

        ObjectAnimator x2 = ObjectAnimator.ofFloat(secondDot, "scaleX", 1.0f, 1.6f, 1.0f);
        ObjectAnimator y2 = ObjectAnimator.ofFloat(secondDot, "scaleY", 1.0f, 1.6f, 1.0f);
        AnimatorSet d2Set = new AnimatorSet();
        d2Set.playTogether(x2, y2);
        // The second dot waits 250 ms and the third 500 ms, so the pulses move left to right.
        d2Set.setStartDelay(250);

        ObjectAnimator x3 = ObjectAnimator.ofFloat(thirdDot, "scaleX", 1.0f, 1.6f, 1.0f);
        ObjectAnimator y3 = ObjectAnimator.ofFloat(thirdDot, "scaleY", 1.0f, 1.6f, 1.0f);
        AnimatorSet d3Set = new AnimatorSet();
        d3Set.playTogether(x3, y3);
        d3Set.setStartDelay(500);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(d1Set, d2Set, d3Set);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Duration and interpolator set on the outer set apply to every child animation. Each
        // pulse lasts 500 ms, and the third starts at 500 ms, so one full cycle takes 1000 ms
        // before the loop starts again.
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Loop the animation
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

}
