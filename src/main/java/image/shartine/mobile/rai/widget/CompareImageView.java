/*
 * A before/after comparison view: the old bitmap is drawn left of a vertical divider, the new
 * bitmap right of it, and a white bar with a handle icon marks the divider. The divider's x
 * position, oldreswith, is reset to half the width by onSizeChanged and setPhoto, and follows the
 * finger on ACTION_MOVE. setPhoto and drag moves report the new x to dragMoveListener, and
 * setPhoto and drags call invalidate so onDraw repaints. onDraw maps the divider into each
 * bitmap's own pixel space using the width and height cached in onSizeChanged.
 */
package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import image.shartine.mobile.rai.R;

public class CompareImageView extends AppCompatImageView {
    private static final String TAG = "CompareImageView";

    /**
     * Divider x in view pixels; a drag only stores values strictly between 0 and width, and both
     * image halves and the handle are positioned from it.
     */
    public int oldreswith;//记住按下的位置
    public Bitmap newresBitmap;
    public Bitmap oldresBitmap;
    public Bitmap iconresBitmap;//滑动按钮
    /**
     * Width in pixels of the white bar drawn to the right of the divider; the handle is centred on
     * oldreswith + offset / 2.
     */
    public int offset = 10;//滑动竖线宽度
    public int newres;
    public int oldres;
    public int iconres;
    /**
     * Receives the divider x in view pixels after setPhoto and after each accepted drag move.
     */
    public interface DragMoveListener{
        void onDragMoveListener(float x);
    }
    public  DragMoveListener dragMoveListener;
    public CompareImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public CompareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CompareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);


    }
    /**
     * 加载属性结构显示图片
     */
    private void initView(Context context, AttributeSet attrs) {//TypedArray 是一个数组容器用来存放由 Resources 的 obtainAttributes 方法获取的属性。
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompareImageView);//取出自定义属性并保存在 TypedArray 中
        // 属性下标：0 滑动按钮，1 新图，2 旧图
        newres = a.getResourceId(1, R.mipmap.def_cicle);
        oldres = a.getResourceId(2, R.mipmap.def_cicle);
        iconres = a.getResourceId(0, R.mipmap.lzl_gudongtiao);

        // Bitmaps are decoded at their resource size; onDraw scales them into the view through
        // source and destination rects.
        iconresBitmap = BitmapFactory.decodeResource(getResources(), iconres);//滑动按钮
        newresBitmap = BitmapFactory.decodeResource(getResources(), newres);
        oldresBitmap = BitmapFactory.decodeResource(getResources(), oldres);
    }

    /**
     * Decodes both new resources, recentres the divider using the width from the last
     * onSizeChanged, and reports that position before repainting.
     */
    public void setPhoto(int newres, int oldres) {
        this.newres = newres;
        this.oldres = oldres;
        newresBitmap = BitmapFactory.decodeResource(getResources(), this.newres);
        oldresBitmap = BitmapFactory.decodeResource(getResources(), this.oldres);
        //在图片加载进来的时候滑动按钮默认在位图中部
        oldreswith = width / 2;
        if (dragMoveListener != null) {
            dragMoveListener.onDragMoveListener(oldreswith);
        }
        invalidate();
    }

    public int getOldreswith() {
        return oldreswith;
    }

    /**
     * Set only in onSizeChanged; onDraw divides by width to map the divider into bitmap
     * coordinates.
     */
    public int width;//View宽度 imageview真实宽度

    public int height;//View高度 imageview真实高度

    @Override
    public void onDraw(Canvas canvas) {//原图和自我改进后图固定，改变是关键。
        super.onDraw(canvas);
        // The colour is set to white only after both bitmaps are drawn, so the bar colour does not
        // affect the bitmap draws.
        Paint p = new Paint();                          //创建画笔

        //绘制原图——从左上角到动态绘制（旧的）
        canvas.drawBitmap(oldresBitmap, new Rect(0, 0, oldresBitmap.getWidth() * oldreswith / width, oldresBitmap.getHeight()), new Rect(0, 0, oldreswith, height), p);

        //绘制美图——从滑动位置到右边（新的）
        float ratio = 1.0f - (width - oldreswith) * 1.0f / width;
        // ratio works out to oldreswith / width, the same fraction used for the old half. Example:
        // view width 500, divider 200, bitmaps 1000 px wide: the old source is 0..400 drawn into
        // 0..200, the new source is 400..1000 drawn into 200..500, so the halves meet at the
        // divider.
        canvas.drawBitmap(newresBitmap,
                new Rect((int) (ratio * newresBitmap.getWidth()), 0, newresBitmap.getWidth(), newresBitmap.getHeight()),
                new Rect(oldreswith, 0, width, height), p);
        //画竖线
        p.setColor(Color.WHITE);
        // The bar covers the first offset pixels of the new half; the handle drawn next keeps its
        // bitmap size and is centred at (oldreswith + offset / 2, height / 2).
        canvas.drawRect(oldreswith, 0, oldreswith + offset, height, p);
        //模仿按钮
        canvas.drawBitmap(iconresBitmap,
                new Rect(0, 0, iconresBitmap.getWidth(), iconresBitmap.getHeight()),
                new Rect(oldreswith + offset / 2 - iconresBitmap.getWidth() / 2,
                        height / 2 - iconresBitmap.getHeight() / 2,
                        oldreswith + offset / 2 + iconresBitmap.getWidth() / 2,
                        height / 2 + iconresBitmap.getHeight() / 2), p);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change puts the divider back at the centre, drops any dragged position and
        // does not call the listener.
        width = w;
        height = h;

        oldreswith = width / 2;//滑动区域比例平分
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //根据手指的滑动，使图片更改，oldreswith更改，达到统一
        switch (event.getAction()) {
            // Only move events change the divider; down and up events fall through unhandled.
            case MotionEvent.ACTION_MOVE:
                //当手指超过边际的时候不再多图片做偏移
                if (event.getX() > 0 && event.getX() < width) {
                    // Positions at or outside the edges are dropped and the divider keeps its last
                    // value; with width 500, x = 520 changes nothing.
                    oldreswith = (int) event.getX();//模拟滑动按钮的位移。
                    if (dragMoveListener != null) {
                        dragMoveListener.onDragMoveListener(oldreswith);
                    }
                    invalidate();//刷新
                }

                break;
        }
        // Returning true for every event, including the initial down, makes this view receive the
        // rest of the gesture's move events.
        return true;
    }

    public void setDragMoveListener(DragMoveListener dragMoveListener) {
        this.dragMoveListener = dragMoveListener;
    }

    /**
     * Stores the position without repainting or calling the listener; it takes effect on the next
     * draw.
     */
    public void setOldreswith(int oldreswith) {
        this.oldreswith = oldreswith;
    }
}
