// Stand-in for tyrantgit HeartLayout (not served): a small working replacement. addHeart(color)
// adds a small view of that colour at the bottom centre that floats up, fades and is then removed.
package tyrantgit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HeartLayout extends RelativeLayout {

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        View heart = new View(getContext());
        // This stub draws a plain coloured oval that drifts in a straight line, unlike the
        // tyrantgit library, which shows a tinted heart image following a curved path.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        heart.setBackground(shape);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        float drift = (float) (Math.random() - 0.5) * size * 2;
        heart.animate()
                .translationY(-Math.max(getHeight() - size, size))
                .translationX(drift)
                .alpha(0f)
                .setDuration(2500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        post(() -> removeView(heart));
                    }
                });
    }
}
