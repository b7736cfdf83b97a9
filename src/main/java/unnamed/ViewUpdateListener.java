/*
 * Passes each animation frame's value to ShimmerView.setSweepProgress and redraws the view; the
 * cast requires the animator to produce Float values.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final ShimmerView view;

	public ViewUpdateListener(ShimmerView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ShimmerView.setSweepProgress(view, (Float) animation.getAnimatedValue());
		view.invalidate();
	}
}
