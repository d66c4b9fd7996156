/*
 * Draws a circle or square filled with a two-layer sine-wave texture, and for circles a colored
 * progress arc. buildWaveShader bakes a behind-color wave and a front-color copy, shifted
 * horizontally by shiftDiff of the width, into a bitmap. It wraps that bitmap in a horizontally
 * repeating BitmapShader and reruns on size, color or fill-level change. onDraw then scales and
 * translates the shader by the amplitude, wavelength, shift and water-level ratios before painting
 * the shape. Nothing is drawn unless setShowWave(true) was called and a shader exists.
 */
package com.bridera.lockersuit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bridera.locker.AppLog;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.CommonUtils;

public class WaterWaveView extends View {

	public static enum ShapeType {
		CIRCLE, SQUARE
	}

	/**
	 * Both layers default to white with alpha 0x1A, about 10% opacity.
	 */
	public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#1Affffff");
	public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#1Affffff");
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

	private int behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;

	private int frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;

	private ShapeType shapeType = DEFAULT_SHAPE;

	private Matrix waveMatrix;

	private BitmapShader waveShader;

	private float shiftDiff;

	/**
	 * Set to 2π / width so one sine period spans the view width.
	 */
	private double angularFrequency;

	/**
	 * 5% of height, which matches the 0.05 base that onDraw divides amplitudeRatio by.
	 */
	private float amplitudeHeight;

	/**
	 * The y of the baked wave's centerline: with height 200 and maxWaterLevelRatio 0.7 it is 60.
	 */
	private float waterTop;

	private int arcSweep;

	private float contentWidth;

	private int arcColor;

	private Bitmap waveBitmap = null;

	private Context context;

	public WaterWaveView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public WaterWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	private void initialize() {
		amplitudeRatio = 0.05f;
		waveLengthRatio = 1f;
		waterLevelRatio = 0.5f;
		waveShiftRatio = 0f;
		behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
		frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
		shapeType = DEFAULT_SHAPE;

		waveMatrix = new Matrix();
		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);
	}

	public float getWaveShiftRatio() {
		return waveShiftRatio;
	}

	/**
	 * Unlike setWaterLevelRatio, this setter does not invalidate, so a new shift appears only at
	 * the next redraw triggered elsewhere.
	 */
	public void setWaveShiftRatio(float waveShiftRatio) {
		if (this.waveShiftRatio != waveShiftRatio) {
			this.waveShiftRatio = waveShiftRatio;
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
		buildWaveShader();
		invalidate();
	}

	public void setShapeType(ShapeType shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setMaxValue(float maxWaveShiftRatio, float maxWaterLevelRatio, float maxAmplitudeRatio, float shiftDiff) {
		this.maxWaveShiftRatio = maxWaveShiftRatio;
		this.maxWaterLevelRatio = maxWaterLevelRatio;
		this.maxAmplitudeRatio = maxAmplitudeRatio;
		this.shiftDiff = shiftDiff;
	}

	/**
	 * maxWaterLevelRatio positions the baked waterline, so a change rebuilds the bitmap; an equal
	 * value skips the rebuild.
	 */
	public void setFillLevel(float fillLevel) {
		if (this.maxWaterLevelRatio != fillLevel) {
			this.maxWaterLevelRatio = fillLevel;
			buildWaveShader();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildWaveShader();
	}

	private void buildWaveShader() {
		// Before layout the size is 0 and nothing is built; onSizeChanged builds once the view is
		// measured, using values stored earlier.
		if (getHeight() <= 0 || getWidth() <= 0) {
			return;
		}

		angularFrequency = 2 * Math.PI / getWidth();
		amplitudeHeight = getHeight() * 0.05f;
		waterTop = getHeight() * (1 - maxWaterLevelRatio);
		contentWidth = 1f * getWidth();

		// The previous bitmap is recycled before a new one is allocated.
		if (null != waveBitmap && !waveBitmap.isRecycled()) {
			waveShader = null;
			waveBitmap.recycle();
		}

		// One extra column makes the loops cover x = 0..width inclusive; a width of 300 gives 301
		// columns.
		int textureWidth = getWidth() + 1;
		int textureHeight = getHeight() + 1;

		Canvas waveCanvas;
		try {
			waveBitmap = Bitmap.createBitmap((int) getResources().getDimension(R2.Dimen.water_wave_view_width),
					(int) getResources().getDimension(R2.Dimen.water_wave_view_height), Bitmap.Config.ARGB_8888);
			waveCanvas = new Canvas(waveBitmap);
		} catch (OutOfMemoryError out) {
			AppLog.error(out);
			waveBitmap = null;
			System.gc();
			return;
		} catch (Exception e) {
			AppLog.error(e);
			waveBitmap = null;
			return;
		}
		
		final Paint paint = new Paint();
		paint.setStrokeWidth(2.0f);
		paint.setAntiAlias(true);

		float[] waveYPositions = new float[textureWidth];

		paint.setColor(behindWaveColor);
		// Each column draws a vertical line from the sine y down to the bottom. With width 300,
		// height 200 and level 0.5: waterTop is 100 and amplitude 10, so i = 75 gives sin(π/2) = 1
		// and y = 110.
		for (int i = 0; i < textureWidth; i++) {
			float waveY = (float) (waterTop + amplitudeHeight * Math.sin(angularFrequency * i));
			waveCanvas.drawLine(i, waveY, i, textureHeight, paint);
			waveYPositions[i] = waveY;
		}

		paint.setColor(frontWaveColor);

		// The front layer reuses the behind y values shifted by dx columns and wraps with the
		// modulo. With shiftDiff 0.25 and width 300, dx is 75, so column 0 takes column 75's y.
		int dx = (int) (contentWidth * shiftDiff);
		for (int i = 0; i < textureWidth; i++) {
			waveCanvas.drawLine(i, waveYPositions[(i + dx) % textureWidth], i, textureHeight, paint);
		}

		// Use the bitmap to create the shader
		waveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		wavePaint.setShader(waveShader);
	}

	public void setArc(int arcSweep, boolean isCharge) {
		// An out-of-range value draws a half circle (180°) in the level-50 color. Otherwise the
		// sweep is value * 3.6, truncated.
		if(arcSweep > 100 || arcSweep < 0) {
			this.arcSweep = 180;
			this.arcColor = computeWaveColor(50, isCharge);
		} else {
			this.arcSweep = (int) (arcSweep * 3.6);
			this.arcColor = computeWaveColor(arcSweep, isCharge);
		}
	}

	/**
	 * Same ramp as the transparent view: level 10 gives (244,103,57). When charging, the method
	 * returns 0, a fully transparent color.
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
			invalidate();
		}

		return color;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(10.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(arcColor);

		// If this check fails, the shader is removed from wavePaint and nothing is drawn,
		// including the arc.
		if (showWave && waveShader != null) {
			// Reattaches the shader after the else branch cleared it on an earlier draw.
			if (wavePaint.getShader() == null) {
				wavePaint.setShader(waveShader);
			}

			// 缩放比率 = 所需的比率 / 正常的比率
			waveMatrix.setScale(waveLengthRatio / 1.0f, amplitudeRatio / 0.05f, 0, waterTop);
			// A positive level offset raises the water: with waterLevelRatio 0.7 and height 200
			// the texture moves up 40 px.
			waveMatrix.postTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
			waveShader.setLocalMatrix(waveMatrix);

			// The border width is 0 until setBorder creates borderPaint.
			float borderWidth = borderPaint == null ? 0f : borderPaint.getStrokeWidth();
			switch (shapeType) {
			case CIRCLE:
				if (borderWidth > 0) {
					canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f,
							borderPaint);
				}

				// The radius is reduced by the border and another 10 px; width 300 with no border
				// gives 140.
				float radius = getWidth() / 2f - borderWidth - 10f;
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);

				if (Build.VERSION.SDK_INT >= 21) {
					// The arc starts at the top and sweeps clockwise inside bounds inset 7–8 px,
					// with a 10 px stroke.
					canvas.drawArc(8, 7, getWidth() - 7, getHeight() - 8, -90, arcSweep, false, paint);
				} else {
					canvas.drawArc(new RectF(8, 7, getWidth() - 7, getHeight() - 8),
							-90, arcSweep, false, paint);
				}
				break;
			// Squares get the wave fill and an optional border, but no arc.
			case SQUARE:
				if (borderWidth > 0) {
					canvas.drawRect(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f - 0.5f,
							getHeight() - borderWidth / 2f - 0.5f, borderPaint);
				}
				canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth,
						wavePaint);
				break;
			}
		} else {
			wavePaint.setShader(null);
		}

	}
}
