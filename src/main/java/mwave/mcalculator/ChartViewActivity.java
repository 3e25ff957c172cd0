/*
 * Draws a filter response chart from values passed in the launching Intent's extras. onCreate
 * reads the extras and hands them to ChartView, which keeps the arrays and redraws everything in
 * onDraw. onDraw scans the finite points for the axis ranges, draws labels, a dB grid and four
 * frequency divisions, then both traces through drawTrace. The vertical axis runs from 0 dB at the
 * top down to a negative multiple of ten, and the horizontal axis runs from 0 to the largest
 * frequency. One Paint is shared by all drawing, so each step sets the color and style it needs
 * first.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

/**
 * Shows a filter response handed over in a Bundle: insertion loss ("ay") and return loss ("ay2")
 * in dB against frequency ("ax", in the unit "funit"), with the title, the filter name and its
 * order. Values that are not finite are left out of the traces.
 */
public class ChartViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (((global_var) getApplication()).hasActionBar())
			getActionBar().setDisplayHomeAsUpEnabled(true);
		// Phones are held in portrait; only large tablets may rotate.
		if (!((global_var) getApplication()).isLargeTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("title"));
		// The view is built in code rather than from a layout, and it takes the whole extras
		// Bundle.
		setContentView(new ChartView(this, extras));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes this screen and returns to the previous one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** A line chart of both traces, drawn on the view's canvas. */
	static class ChartView extends View {
		static final int INSERTION_LOSS_COLOR = Color.BLUE, RETURN_LOSS_COLOR = Color.RED;
		private final String caption, unit;
		private final float[] x, insertionLoss, returnLoss;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, Bundle extras) {
			super(context);
			// N arrives as a string extra and is shown as given.
			caption = extras.getString("title") + ": " + extras.getString("name") + ", N = " + extras.getString("N");
			unit = extras.getString("funit");
			x = extras.getFloatArray("ax");
			insertionLoss = extras.getFloatArray("ay");
			returnLoss = extras.getFloatArray("ay2");
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float density = getResources().getDisplayMetrics().density;
			float left = 50 * density, right = getWidth() - 16 * density;
			float top = 48 * density, bottom = getHeight() - 40 * density;
			// yMin starts at -10 so the axis spans at least 10 dB even when all losses are near 0.
			// The loop indexes both loss arrays by x.length, so they must hold at least as many
			// values as x.
			float xMax = 0, yMin = -10;
			for (int i = 0; i < x.length; i++) {
				if (Float.isFinite(x[i])) xMax = Math.max(xMax, x[i]);
				if (Float.isFinite(insertionLoss[i])) yMin = Math.min(yMin, insertionLoss[i]);
				if (Float.isFinite(returnLoss[i])) yMin = Math.min(yMin, returnLoss[i]);
			}
			// Rounds the bottom down to a multiple of 10, so -37.2 becomes -40. This keeps -yMin
			// at least 10, so yScale never divides by zero.
			yMin = (float) (Math.floor(yMin / 10) * 10);
			// With no positive finite frequency the axis becomes 0 to 1, so xScale stays finite.
			if (xMax <= 0) xMax = 1;
			// A value y maps to top - y*yScale, so 0 dB lands on top and yMin lands on bottom.
			float xScale = (right - left) / xMax, yScale = (bottom - top) / -yMin;

			paint.setTextSize(14 * density);
			paint.setColor(Color.BLACK);
			// FILL is set again here because the previous draw left the paint in STROKE mode for
			// the traces.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(caption, left, 20 * density, paint);
			canvas.drawText("f (" + unit + ")", (left + right) / 2, getHeight() - 6 * density, paint);
			canvas.drawText("dB", 4 * density, top - 8 * density, paint);
			// Limits the grid to about ten lines. For yMin -40 the step is 10 (0, -10 ... -40);
			// for -250 it is 30 (0, -30 ... -240).
			int dbStep = (int) Math.max(10, Math.ceil(-yMin / 100) * 10);
			paint.setColor(Color.LTGRAY);
			for (int db = 0; db >= yMin; db -= dbStep) {
				float y = top - db * yScale;
				canvas.drawLine(left, y, right, y, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(Integer.toString(db), 4 * density, y + 5 * density, paint);
				paint.setColor(Color.LTGRAY);
			}
			for (int tick = 0; tick <= 4; tick++) {
				// Tick number tick sits at tick quarters of xMax and is labelled with three
				// significant digits.
				float value = xMax * tick / 4, px = left + value * xScale;
				canvas.drawLine(px, top, px, bottom, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(String.format("%.3g", value), px - 10 * density, bottom + 16 * density, paint);
				paint.setColor(Color.LTGRAY);
			}
			paint.setColor(Color.BLACK);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);

			// The stroke style and width apply to both traces, which are drawn last so they lie
			// over the grid.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			drawTrace(canvas, insertionLoss, INSERTION_LOSS_COLOR, left, top, xScale, yScale);
			drawTrace(canvas, returnLoss, RETURN_LOSS_COLOR, left, top, xScale, yScale);
		}

		/**
		 * Builds one Path per trace. A point where x or y is not finite ends the current run, and
		 * the next finite point starts a new subpath with moveTo, so gaps stay open instead of
		 * being bridged.
		 */
		private void drawTrace(Canvas canvas, float[] y, int color, float left, float top, float xScale, float yScale) {
			Path path = new Path();
			boolean started = false;
			for (int i = 0; i < x.length; i++) {
				if (!Float.isFinite(x[i]) || !Float.isFinite(y[i])) {
					started = false;
					continue;
				}
				float px = left + x[i] * xScale, py = top - y[i] * yScale;
				if (started) path.lineTo(px, py);
				else path.moveTo(px, py);
				started = true;
			}
			// The color is set only now, so the stroke settings made by the caller carry over.
			paint.setColor(color);
			canvas.drawPath(path, paint);
		}
	}
}
