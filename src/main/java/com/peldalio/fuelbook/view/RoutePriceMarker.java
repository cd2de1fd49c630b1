package com.peldalio.fuelbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.peldalio.fuelbook.activity.R;

import net.midario.khtoolbox.foundation.KHMath;

/**
 * A map pin for one search result: a rounded box with the stop's price (or, when prices are
 * hidden, its one-based rank), blue for the plain price and orange for the price less IFTA, with a
 * small badge in the corner when the stop has specials. The map draws it into a bitmap, so it sizes
 * itself to its text.
 */
public class RoutePriceMarker extends View {

    private static final int DECIMAL_PRECISION = 3;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;

    private int ranking;
    private double price = -1.0;
    private boolean lessIFTA;
    private boolean specials;

    public RoutePriceMarker(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setFakeBoldText(true);
        badgePaint.setColor(getResources().getColor(R.color.green));
    }

    /** Zero-based place of the stop in the results. */
    public void setRanking(int ranking) {
        this.ranking = ranking;
        requestLayout();
    }

    /** A negative price (the code passes -1.0) hides it: the rank is shown instead. */
    public void setPrice(double price) {
        this.price = price;
        requestLayout();
    }

    public void setLessIFTAVisibility(boolean visible) {
        this.lessIFTA = visible;
        invalidate();
    }

    public void setSpecialsVisibility(boolean visible) {
        this.specials = visible;
        invalidate();
    }

    /** What the box shows: "$3.579" or, for a hidden price, "#4". */
    private String label() {
        return price >= 0 ? "$" + KHMath.getStringFromDouble(price, DECIMAL_PRECISION) : "#" + (ranking + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float padding = 6 * density;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int width = (int) Math.ceil(textPaint.measureText(label()) + 2 * padding + badgeRadius());
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * padding + badgeRadius());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float badge = badgeRadius();
        box.set(0, badge, getWidth() - badge, getHeight());
        boxPaint.setColor(getResources().getColor(lessIFTA ? R.color.routing_less_ifta_orange : R.color.routing_blue));
        canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float x = box.left + (box.width() - textPaint.measureText(label())) / 2;
        float y = box.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(label(), x, y, textPaint);

        if (specials) {
            canvas.drawCircle(getWidth() - badge, badge, badge, badgePaint);
        }
    }

    private float badgeRadius() {
        return 5 * density;
    }
}
