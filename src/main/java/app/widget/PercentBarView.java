/*
 * Draws a bar of a solid color over the TextView content, filling the same share of the view's
 * width as the stored percent, at full height. Values below 7 are not stored; they trigger a
 * delayed step loop that raises the stored value one point at a time until it reaches 7.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.TextView;

public class PercentBarView extends TextView  {


    private Handler handler;
    private Paint paint;
    private int percent;
    private int color;


    public PercentBarView(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        handler = new Handler();
        paint = new Paint();

        initColor();
    }

    private Rect getRect(){
        int left=getLeft();
        int top=getTop();
        // Width share uses integer math. Example: a 200 px wide view at 50 gives a right edge 100
        // px past the left, so the rectangle is 100 px wide.
        int right=getLeft()+(getRight()-getLeft())*percent/100;
        int bottom=getBottom();
        return new Rect(0,0,right-left,bottom-top);
    }

    // Steps the bar up until the minimum visible percentage is reached
    private Runnable animator=new Runnable() {
        // Increments the field, not the requested value. From 0, each 70 ms step calls setPercent
        // with 1, 2 and so on, and the step that reaches 7 stores it and stops the loop.
        @Override
        public void run() {
            percent++;
            setPercent(percent);

        }
    };

    public void setPercent(int percent){
        if(percent<7){
            handler.postDelayed(animator, 70);

        }else {
            // Removes any pending step, so an in-progress climb stops at the value given here.
            handler.removeCallbacks(animator);
            this.percent=percent;
        }
        invalidate();
    }

    public void initColor(){
        color=0xff4d90fe;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);
        canvas.drawRect(getRect(),paint);

    }
}
