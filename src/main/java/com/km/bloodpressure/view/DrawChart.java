/*
 * Scrolling waveform view: every onDraw first calls prepareLine, which reads the current heartbeat
 * from the hosting measurement activity, turns it into a y coordinate, slides the existing points
 * left by X_INTERVAL and appends the new point at the right edge. drawCurve then smooths plist
 * into a blue Bezier path built from midpoints, midpoints of those midpoints and two control
 * points per interior point. Points move only when the view redraws, so scroll speed follows how
 * often it is invalidated.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.km.bloodpressure.activity.BloodOxygenActivity;
import com.km.bloodpressure.activity.BloodPressureActivity;
import com.km.bloodpressure.activity.HeartRateActivity;
import com.km.bloodpressure.activity.QuickTestActivity;
import com.km.bloodpressure.activity.VcTestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率，心电，脉压，血氧检测绘制图线使用的view
 */
public class DrawChart extends View {
    /**
     * X_INTERVAL is also the horizontal step between points, so it sets how many points fit across
     * the width.
     */
    private int OFFSET_LEFT = 10;
    public int OFFSET_TOP = 40;
    private int OFFSET_BOTTON = 50;
    private int X_INTERVAL = 50;//绘制x轴间距（可根据需求调节值）

    private Paint mPaint;
    /**
     * 控制贝塞尔曲线的点
     */
    private List<Point> mControlPoints;
    /**
     * 控制直线折点波动过渡的中点
     */
    private List<Point> mMidPoints;
    /**
     * 贝塞尔曲线自身的过渡贝塞尔点
     */
    private List<Point> mMidMidPoints;
    /**
     * On-screen points, oldest first, mutated in place; at most pointCount + 1 once full.
     */
    public List<Point> plist;


    public int charthHeight;
    public int charthWidth;
    private Path mPath = new Path();
    private int pointCount;
    private Context context;

    /**
     * 初始化点集合
     *
     * @param context
     */
    public DrawChart(Context context) {
        super(context);
        this.context = context;
        plist = new ArrayList<>();
    }

    /**
     * 首先系统会调用onMeasure()去确定视图的大小，然后调用onSizeChanged()去分配大小，最后调用onDraw()去绘制
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. a width of 1000 px gives pointCount 20.
        charthWidth = MeasureSpec.getSize(widthMeasureSpec);
        charthHeight = MeasureSpec.getSize(heightMeasureSpec);
        pointCount = charthWidth / X_INTERVAL;
        setMeasuredDimension(charthWidth, charthHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 在画布上画图形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            prepareLine();
            drawCurve(canvas);
        } catch (Exception e) {
            // The retry adds a second point this frame and schedules another redraw; an exception
            // in the retry propagates out of onDraw.
            e.printStackTrace();
            prepareLine();
            drawCurve(canvas);
            invalidate();
        }
    }

    /**
     * 画表格
     */
    private void drawTable(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        Rect chartRec = new Rect(OFFSET_LEFT, OFFSET_TOP, charthWidth + OFFSET_LEFT, charthHeight + OFFSET_TOP);

        canvas.drawRect(chartRec, paint);

        Path textPath = new Path();
        paint.setStyle(Paint.Style.FILL);
        textPath.moveTo(30, 420);
        textPath.lineTo(30, 300);
        paint.setTextSize(15);
        paint.setAntiAlias(true);
        canvas.drawTextOnPath("[bpm]", textPath, 0, 0, paint);

        Path path = new Path();
        PathEffect effects = new DashPathEffect(new float[]{2, 2, 2, 2}, 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setPathEffect(effects);

        for (int i = 1; i < 10; i++) {
            path.moveTo(OFFSET_LEFT, OFFSET_TOP + (charthHeight / 10 * i));
            path.lineTo(OFFSET_LEFT + charthWidth, OFFSET_TOP + (charthHeight / 10 * i));
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 画曲线
     */
    private void drawCurve(Canvas canvas) {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
        // Needs at least three points, since two give one midpoint and fail the inner check. For n
        // points there are n - 1 midpoints, n - 2 second-level midpoints and 2(n - 2) control
        // points.
        if (plist.size() >= 2) {
            mMidPoints = initMidMidPoints(plist);//点
            if (mMidPoints.size() >= 2) {
                mMidMidPoints = initMidMidPoints(mMidPoints);//点
                mControlPoints = initControlPoint(plist, mMidPoints, mMidMidPoints);//点
                drawDrawDraw(canvas);
            }
        }
    }

    private void drawDrawDraw(Canvas canvas) {
        drawBezier(canvas);
    }

    /**
     * 绘制贝塞尔曲线
     */
    private void drawBezier(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(false);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#2283F5"));

        mPath.reset();
        // For n points: i = 0 is a quadratic from p0 to p1 through p1's left control; each middle
        // i is a cubic through control indexes 2i - 1 and 2i; i = n - 2 is a quadratic into the
        // last point through the last control; i = n - 1 draws nothing.
        for (int i = 0; i < plist.size(); i++) {
            if (i == 0) {//如果为第一个点
                mPath.moveTo(plist.get(i).x, plist.get(i).y);
                mPath.quadTo(mControlPoints.get(i).x, mControlPoints.get(i).y, plist.get(i + 1).x, plist.get(i + 1).y);
            } else if (i < plist.size() - 2) {//如果不是绘制到倒数第二个点
                mPath.cubicTo(mControlPoints.get(i * 2 - 1).x, mControlPoints.get(i * 2 - 1).y,// 控制点1
                        mControlPoints.get(i * 2).x, mControlPoints.get(i * 2).y,// 控制点2
                        plist.get(i + 1).x, plist.get(i + 1).y);//结束点坐标

            } else if (i == plist.size() - 2) {//绘制到倒数第二个点
                mPath.moveTo(plist.get(i).x, plist.get(i).y);
                mPath.quadTo(mControlPoints.get(mControlPoints.size() - 1).x, mControlPoints.get(mControlPoints.size() - 1).y,
                        plist.get(i + 1).x, plist.get(i + 1).y);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 绘制贝塞尔控制点
     */
    private void drawControlPoints(Canvas canvas) {
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < mControlPoints.size(); i++) {
            canvas.drawPoint(mControlPoints.get(i).x, mControlPoints.get(i).y, mPaint);
        }
    }

    /**
     * 绘制过渡贝塞尔点
     */
    private void drawMidMidPoints(Canvas canvas) {

        mPaint.setColor(Color.YELLOW);
        for (int i = 0; i < mMidMidPoints.size(); i++) {
            canvas.drawPoint(mMidMidPoints.get(i).x, mMidMidPoints.get(i).y, mPaint);
        }
    }

    /**
     * 绘制贝塞尔中点
     */
    private void drawMidPoints(Canvas canvas) {
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLUE);
        for (int i = 0; i < mMidPoints.size(); i++) {
            canvas.drawPoint(mMidPoints.get(i).x, mMidPoints.get(i).y, mPaint);
        }
    }


    /**
     * 绘制交叉折线
     */
    public void drawCrossPointsBrokenLine(Canvas canvas) {

        // Needs mPaint, set by drawCurve, and at least one point, as get(0) throws on an empty
        // list.
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);

        mPath.reset();
        mPath.moveTo(plist.get(0).x, plist.get(0).y);
        for (int i = 0; i < plist.size() - 1; i++) {
            mPath.lineTo(plist.get(i + 1).x, plist.get(i + 1).y);
        }
        canvas.drawPath(mPath, mPaint);
    }


    public void drawPoints(Canvas canvas) {
        // Keeps whatever color and style the last drawing step left on mPaint.
        mPaint.setStrokeWidth(5);
        for (int i = 0; i < plist.size(); i++) {
            canvas.drawPoint(plist.get(i).x, plist.get(i).y, mPaint);
        }
    }


    /**
     * 初始化贝塞尔控制点
     */
    private List<Point> initControlPoint(List<Point> points,
                                         List<Point> mMidPoints, List<Point> mMidMidPoints) {
        // Reads plist, not points (the same list in the only call). Both controls are the
        // neighbouring midpoints shifted by plist[i] - midMid[i-1]; e.g. p0 (0,100), p1 (50,0), p2
        // (100,100) give midpoints (25,50) and (75,50), midMid (50,50), offset (0,-50), controls
        // (25,0) and (75,0).
        List<Point> mControlPoints = new ArrayList<>();
        for (int i = 0; i < plist.size(); i++) {
            if (i != 0 && i != plist.size() - 1) {//第一个点和最后一个点不需要控制点
                Point left = new Point();
                Point right = new Point();
                //把两侧中点按"当前点 - 过渡贝塞尔点"的偏移平移，得到控制点
                //计算控制点1
                int lx = plist.get(i).x - mMidMidPoints.get(i - 1).x;
                left.x = mMidPoints.get(i - 1).x + lx;
                int ly = plist.get(i).y - mMidMidPoints.get(i - 1).y;
                left.y = mMidPoints.get(i - 1).y + ly;

                //计算控制点2
                int rx = plist.get(i).x - mMidMidPoints.get(i - 1).x;
                right.x = mMidPoints.get(i).x + rx;
                int ry = plist.get(i).y - mMidMidPoints.get(i - 1).y;
                right.y = mMidPoints.get(i).y + ry;
                mControlPoints.add(left);
                mControlPoints.add(right);
            }
        }

        return mControlPoints;
    }

    /**
     * Midpoint of each adjacent pair, n - 1 for n, empty for zero or one; integer division
     * truncates, so x 25 and 50 give 37.
     */
    private List<Point> initMidMidPoints(List<Point> pointList) {
        List<Point> mMidPoints = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            if (i == pointList.size() - 1) {
                break;
            } else {
                //计算中点
                int x = (pointList.get(i).x + pointList.get(i + 1).x) / 2;
                int y = (pointList.get(i).y + pointList.get(i + 1).y) / 2;
                Point midMidPoint = new Point(x, y);
                mMidPoints.add(midMidPoint);
            }
        }
        return mMidPoints;
    }


    public void prepareLine() {
        int px = 0;
        // Any other context leaves px at 0, which pxFilter maps to the baseline.
        if (context instanceof HeartRateActivity) {
            px = HeartRateActivity.getHeartbeat();
        } else if (context instanceof BloodPressureActivity) {
            px = BloodPressureActivity.getHeartbeat();
        } else if (context instanceof VcTestActivity) {
            px = VcTestActivity.getHeartbeat();
        } else if (context instanceof BloodOxygenActivity) {
            px = BloodOxygenActivity.getHeartbeat();
        } else if (context instanceof QuickTestActivity) {
            px = QuickTestActivity.getHeartbeat();
        }
        px = pxFilter(px);
        Point p = new Point(OFFSET_LEFT + charthWidth, px); //注意这里心跳的位置
        // Once the list exceeds pointCount, the oldest point is dropped, the rest shift left, and
        // the new first point is pinned to x = 0 so the curve starts at the left edge.
        if (plist.size() > pointCount) {//当超出绘制界线
            plist.remove(0);//移除最早的一个点
            for (int i = 0; i < plist.size(); i++) {
                if (i == 0) {
                    plist.get(i).x -= (X_INTERVAL - 2);
                } else {
                    plist.get(i).x -= X_INTERVAL;//处理每一个点
                }
            }
            plist.get(0).x = 0;
            plist.add(p);//添加新的心跳点
        } else {
            // Until full, every point shifts one step left, so the line grows in from the right.
            for (int i = 0; i <= plist.size() - 1; i++) {
                plist.get(i).x -= X_INTERVAL;//处理每一个点
            }
            plist.add(p);//添加新的心跳点
        }
    }

    /**
     * An accepted px becomes a random y from OFFSET_TOP up to px, e.g. px 80 gives 40 to 79; a
     * rejected one sits on the baseline charthHeight - OFFSET_BOTTON.
     */
    public int pxFilter(int px) {
        if (isEffective(px)) {
            return OFFSET_TOP + (int) (Math.random() * (px - OFFSET_TOP));
        } else {
            return charthHeight - OFFSET_BOTTON;
        }
    }

    public boolean isEffective(int px) {
        // Accepts 31 to 149 inclusive.
        if (px != 0 && px > 30 && px < 150) {
            return true;
        }
        return false;
    }

}
