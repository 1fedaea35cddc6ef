/*
 * Gives a 3D turn for view animations. initialize converts the fractional pivot to pixels and
 * creates the Camera that applyTransformation uses on every frame, so frames rely on the framework
 * having called initialize first.
 */
package app.flood.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates the view about the Y axis from fromDegrees to toDegrees around (pivotX, pivotY), given as
 * fractions of the view's width and height, moving along Z by depth.
 */
public class Flip3DAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;
	private final float depth;
	private float centerX;
	private float centerY;

	private Camera camera;

	private final boolean reverse;

	public Flip3DAnimation(float fromDegrees, float toDegrees, float pivotX,
			float pivotY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		final float fromDegrees = this.fromDegrees;
		// The angle moves linearly with interpolated time, so 90 to 0 reaches 45 degrees halfway
		// through.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();

		camera.save();

		// With reverse the offset grows from 0 to depth; without it, the offset shrinks from depth
		// to 0.
		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);
		} else {
			camera.translate(0, 0, depth * (1 - interpolatedTime));
		}

		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera matrix turns about the view's origin, so moving the pivot to the origin
		// before the turn and back after it makes the turn happen about the pivot. With width 120
		// and pivotX 0.5 the shift is 60 pixels.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = pivotX * width;
		centerY = pivotY * height;
		camera = new Camera();
	}

}
