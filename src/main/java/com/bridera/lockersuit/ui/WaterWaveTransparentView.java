/*
 * Draws a single progress arc that starts at the top (-90°) and sweeps clockwise. The sweep and
 * color both come from a 0–100 level passed to setArc. The color follows a piecewise-linear ramp
 * through four 25-point segments. The wave fields and setters store values, and some of them
 * invalidate; onDraw paints the arc from arcSweep and arcColor.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.CommonUtils;

public class WaterWaveTransparentView extends View {
	
	public static enum ShapeType {
		CIRCLE, SQUARE
	}

	public static final ShapeType DEFAULT_SHAPE = ShapeType.CIRCLE;

	private boolean showWave;

	private Paint wavePaint;

	private Paint borderPaint;

	private float amplitudeRatio = 0.05f;

	private float maxAmplitudeRatio;

	private float waveLengthRatio = 1f;

	private float waterLevelRatio = 0.5f;

	private float maxWaterLevelRatio;

	private float waveShiftRatio = 0f;

	private float maxWaveShiftRatio;

	private int behindWaveColor = 0;

	private int frontWaveColor = 0;

	private ShapeType shapeType = DEFAULT_SHAPE;

	private Matrix waveMatrix;

	private BitmapShader waveShader;

	private float shiftDiff;
	
	private int arcSweep;
	
	private int arcColor;

	public WaterWaveTransparentView(Context context) {
		super(context);
		initialize();
	}

	public WaterWaveTransparentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public WaterWaveTransparentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		amplitudeRatio = 0.05f;
		waveLengthRatio = 1f;
		waterLevelRatio = 0.5f;
		waveShiftRatio = 0f;
		behindWaveColor = 0;
		frontWaveColor = 0;
		shapeType = DEFAULT_SHAPE;

		waveMatrix = new Matrix();
		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);
	}

	public float getWaveShiftRatio() {
		return waveShiftRatio;
	}

	public void setWaveShiftRatio(float waveShiftRatio) {
		// Setters with this guard skip invalidate when the value is unchanged.
		if (this.waveShiftRatio != waveShiftRatio) {
			this.waveShiftRatio = waveShiftRatio;
			invalidate();
		}
	}

	public float getWaterLevelRatio() {
		return waterLevelRatio;
	}

	public void setWaterLevelRatio(float waterLevelRatio) {
		if (this.waterLevelRatio != waterLevelRatio) {
			this.waterLevelRatio = waterLevelRatio;
			invalidate();
		}
	}

	public float getAmplitudeRatio() {
		return amplitudeRatio;
	}

	public void setAmplitudeRatio(float amplitudeRatio) {
		if (this.amplitudeRatio != amplitudeRatio) {
			this.amplitudeRatio = amplitudeRatio;
			invalidate();
		}
	}

	public float getWaveLengthRatio() {
		return waveLengthRatio;
	}

	public void setWaveLengthRatio(float waveLengthRatio) {
		this.waveLengthRatio = waveLengthRatio;
	}

	public void setShowWave(boolean showWave) {
		this.showWave = showWave;
	}

	public void setBorder(int width, int color) {
		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
		}
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setWaveColor(int behindWaveColor, int frontWaveColor) {
		this.behindWaveColor = behindWaveColor;
		this.frontWaveColor = frontWaveColor;
		// Drops any shader built for the old colors.
		this.waveShader = null;
		invalidate();
	}

	public void setShapeType(ShapeType shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setMaxValue(float maxWaveShiftRatio, float maxWaterLevelRatio, float maxAmplitudeRatio,
                            float shiftDiff) {
		this.maxWaveShiftRatio = maxWaveShiftRatio;
		this.maxWaterLevelRatio = maxWaterLevelRatio;
		this.maxAmplitudeRatio = maxAmplitudeRatio;
		this.shiftDiff = shiftDiff;
	}

	public void setArc(int level, boolean isCharge) {
		// An out-of-range level draws a full 360° circle in the level-100 color. Otherwise sweep
		// is level * 3.6 truncated: 50 gives 180, and 33 gives 118.
		if (level > 100 || level < 0) {
			this.arcSweep = 360;
			this.arcColor = computeWaveColor(100, isCharge);
		} else {
			this.arcSweep = (int) (level * 3.6);
			this.arcColor = computeWaveColor(level, isCharge);
		}
	}

	/**
	 * Integer math truncates each channel. For example, level 10 gives rgb(238+6, 75+28, 94-37) =
	 * (244,103,57), and level 100 gives (27,199,169). When charging, the method returns 0, which
	 * is fully transparent, so the arc is not visible.
	 */
	private int computeWaveColor(int level, boolean isCharge) {
		int color = 0;

		if(!isCharge) {
			Color.red(0xFFFF0000);
			Color.red(0xFF00FF00);
			if (level < 25) { //0xEE4B5E->0xFF9100 0%~25%
				color = Color.rgb(
						238 + 17 * level / 25,
						75 + 70 * level / 25,
						94 - 94 * level / 25
				);
			} else if (level < 50) { //0xFF9100->0xF9BD50 25%~50%
				color = Color.rgb(
						255 - 6 * (level - 25) / 25,
						145 + 44 * (level - 25) / 25,
						0 + 80 * (level - 25) / 25
				);
			} else if (level < 75) { //0xF9BD50->0x9CC47B 50%~75%
				color = Color.rgb(
						249 - 93 * (level - 50) / 25,
						189 + 7 * (level - 50) / 25,
						80 + 43 * (level - 50) / 25
				);
			} else { //0x9CC47B->0x1BC7A9 75%~100%
				color = Color.rgb(
						156 - 129 * (level - 75) / 25,
						196 + 3 * (level - 75) / 25,
						123 + 46 * (level - 75) / 25
				);
				CommonUtils.log("Color", "color: " + color);
			}
			// A redraw is requested only here, in the non-charging branch; setArc itself does not
			// invalidate.
			invalidate();
		}

		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		// A fresh Paint is built on each draw, with stroke width taken from a dimension resource.
		paint.setStrokeWidth(this.getResources().getDimension(R2.Dimen.growth_ball_progress_width));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(arcColor);

		if (Build.VERSION.SDK_INT >= 21) {
			// The arc bounds are inset 4 px on every side. The API 21+ float overload and the
			// RectF overload draw the same arc.
			canvas.drawArc(4, 4, getWidth() - 4, getHeight() - 4, -90, arcSweep, false, paint);
		} else {
			canvas.drawArc(new RectF(4, 4, getWidth() - 4, getHeight() - 4),
					-90, arcSweep, false, paint);
		}
	}
}
