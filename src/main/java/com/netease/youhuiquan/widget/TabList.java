/*
 * Lays out a grid of views as a vertical stack of horizontal row layouts, then paints separator
 * lines over the gaps between them. Each setData variant turns its input into a TabCell matrix and
 * passes it to setData(TabCell[][]). That method rebuilds the rows, records every cell view in
 * cellView and makes this class each cell's click listener. onClick maps a tapped view back to its
 * row, column and running position for the TabList.OnClickListener. setCellBorder and
 * setCellHeight only store values that setData and onDraw read later, so call them before setData
 * for the rows to use them.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;

import java.lang.reflect.Array;

/**
 * 类似表格效果的列表，每个Cell定制能力很强，可以放置几乎所有类型的内容。
 */
public class TabList extends LinearLayout implements View.OnClickListener {
    /**
     * Pairs a cell view with its weight; both constructors go through init, which gives the view
     * the layout params its row uses to size it.
     */
    public static class TabCell {
    	
        /**
         * weight:为对齐不同行cell而设，weight越大占的宽度越多</br>
         * style:cell类型：图片广告、文本、或其他特殊类型
         */
        public static final int STYLE_TEXT = 1; 
        public static final int STYLE_IMAGE = 2; 
        public static final int STYLE_OTHER = 3;
        
        public View view = null;
        public int weight = 0;
        /**
         * The view constructor leaves this at STYLE_OTHER; only the text constructor sets
         * STYLE_TEXT.
         */
        public int style = STYLE_OTHER; 
        
        /**
         * 创建一个文本Cell
         * @param context
         * @param text  内容文本
         * @param weight 占比重
         */
        public TabCell(Context context, String text, int weight) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            init(textView, weight);
            style = STYLE_TEXT;
        }
        
        /**
         * 创建一个非文本Cell，可配置成任意View，如ImageView
         * @param view  任意UI控件View
         * @param weight 占比重 
         */
        public TabCell(View view,int weight){
            init(view,weight);
        }
        
        private void init(View view,int weight){
            this.view = view;
            this.weight = weight;
            // Zero width plus a weight makes the row split its width by weight, so cells of weight
            // 1 and 2 get one third and two thirds of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (0,LayoutParams.FILL_PARENT);
            lp.weight = weight;
            view.setLayoutParams(lp);
        }
        
        public View getView() {
            return view;
        }
    }
    
    public interface OnClickListener{
        public void onClick(TabList view,int row,int col,int pos);
    }
    
    /**
     * Rows by columns, filled by setData(TabCell[][]) and searched by onClick; null until the
     * first setData call.
     */
    private View[][] cellView;
    private int splitLineWidth = 1;
    private boolean outBorder = true;
    private int cellHeight = -1;
    Paint paint = new Paint();
    private OnClickListener listener = null;
    
    public TabList(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, so without this the separators and border would
        // never be painted.
        setWillNotDraw(false);        
    }
    
    public TabList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        setWillNotDraw(false);
    }
    
    /**
     * 获取控件二维数组cellView对应的所有UI对象
     * @return 二维View对象数组
     */
    public View[][] getCellView(){
        return cellView;
    }
    
    @Override
    public void onClick(View v) {
        // pos counts cells in row-major order across all rows, so with three cells per row the
        // cell at row 1, column 2 reports pos 5.
        int pos = 0;
        
        for(int i = 0;i < cellView.length;i++){
            for(int j = 0;j < cellView[i].length;j++,pos++){
                if(v == cellView[i][j]){
                    if(listener != null){
                        listener.onClick(this, i, j, pos);
                    }
                    return;
                }
            }
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Half the stroke width moves each line into the middle of the splitLineWidth gap left by
        // the margins; with width 2 the offset is 1, so the stroke covers exactly that gap.
        int offset = (int)(paint.getStrokeWidth()/2);
        //先绘制横线
        for(int i = 0;i < getChildCount();i++){
            LinearLayout line = (LinearLayout)getChildAt(i);
            
            // Each row except the last gets a line along its bottom margin gap, spanning the width
            // inside the padding.
            if(i != getChildCount() - 1){
                canvas.drawLine(getPaddingLeft(), line.getBottom() + offset, getWidth()-getPaddingRight(), line.getBottom() + offset,paint);
            }
            
            for(int j = 0;j < line.getChildCount();j++){
                View cell = line.getChildAt(j);
                //最后一列不用画竖线
                if(j != line.getChildCount() - 1){
                    // cell.getRight() is relative to its row, so the row's left edge is added to
                    // place the line in TabList coordinates.
                    canvas.drawLine(line.getLeft() + cell.getRight() + offset, line.getTop(), cell.getRight() + line.getLeft() + offset, line.getBottom(), paint);
                }
            }
        }
        
        if(outBorder){
            // The rectangle is inset by the offset and one pixel so the stroke stays inside the
            // view. The padding set in setCellBorder keeps the cells clear of it.
            canvas.drawRect(new Rect(offset,offset,getWidth()-1-offset,getHeight()-1-offset), paint);
        }
    }

    /**
     * 设置cell间隔的分隔线宽度、颜色等
     * @param splitLineWidth 分隔线宽度(包含最外边框的线宽)
     * @param splitLineColor 分隔线颜色
     * @param outBorder 最外边框是否显示
     */
    public void setCellBorder(int splitLineWidth,int splitLineColor,boolean outBorder){
        this.splitLineWidth = splitLineWidth;
        this.outBorder = outBorder;
        // Padding is added only when the border is shown; without a border the outer cells reach
        // the view's edges.
        if(outBorder){//留出空位显示最外边框
            this.setPadding(splitLineWidth, splitLineWidth, splitLineWidth, splitLineWidth);
        }
        paint.setColor(splitLineColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(splitLineWidth);
    }
    
    public void setCellHeight(int height){
        cellHeight = height;
    }
    
    /**
     * 通过TabList类内置的简化版TabCell数组设置TabList数据
     * @param data  单纯的文本数据
     * @param num 每行cell数量
     * @param textColor 文本颜色
     * @param textSize  文字大小
     */
    public void setData(String[] data,int num,int textColor,float textSize){
        // length keeps the count of real strings, so padded slots get empty text rather than null.
        int length = data.length;
        // Rounds up to whole rows: 7 strings with num 3 give 3 rows, and the array grows to 9
        // entries.
        int rows = (data.length + num - 1)/num;
        if(data.length < rows * num){
            String[] newdata = new String[rows * num];
            System.arraycopy(data, 0, newdata, 0, data.length);
            data = newdata;
        }
        TabCell cellData[][] = new TabCell[rows][];
        int pos = 0;
        
        for(int i = 0;i < cellData.length;i++){
            cellData[i] = new TabCell[num];
            
            for(int j = 0;j < cellData[i].length;j++,pos++){
                TabCell cell = new TabCell(getContext(), (pos < length)?data[pos]:"", 1);
                cellData[i][j] = cell;
                
                ((TextView)cell.getView()).setTextColor(textColor);
                ((TextView)cell.getView()).setTextSize(textSize);
                ((TextView)cell.getView()).setFocusable(true);
                ((TextView)cell.getView()).setBackgroundResource(R.drawable.sb);
            }
        }
        
        setData(cellData);
    }
    
    /**
     * 通过TabList类内置的灵活版TabCell数组设置TabList数据
     * @param cellData 灵活版TabCell数组
     */
    public void setData(TabCell[][] cellData){
        this.removeAllViews();
        // Creates a View[rows][columns] matrix whose column count comes from the first row, so
        // cellData needs at least one row.
        cellView = (View[][])Array.newInstance(View.class, new int[]{cellData.length,cellData[0].length});
        
        for(int i = 0;i < cellData.length;i++)
        {
            LinearLayout line = new LinearLayout(getContext());
            line.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            line.setLayoutParams(lineParams);
            if(i != cellData.length - 1){
                // This bottom margin is the gap that onDraw fills with the horizontal separator;
                // the last row needs none.
                lineParams.setMargins(0, 0, 0, splitLineWidth);
            }
            this.addView(line);
            
            for(int j = 0;j < cellData[i].length;j++)
            {
                TabCell data = cellData[i][j];
                LinearLayout.LayoutParams dataParam = (LinearLayout.LayoutParams)data.getView().getLayoutParams();
                //每行最后一个cell去除右边间隔
                if(j != cellData[i].length - 1){
                    // This right margin is the gap for the vertical separator drawn in onDraw.
                    dataParam.setMargins(0, 0, splitLineWidth, 0);
                }
                if(cellHeight > 0){
                    line.setMinimumHeight(cellHeight);
                }
                line.addView(data.getView());
                cellView[i][j] = data.getView();
                // All cells share this listener, so onClick has to search cellView to find which
                // one was tapped.
                cellView[i][j].setOnClickListener(this);
            }
        }
    }
    
    /**
     * 设置字符串表格
     * @param strs 待显示的字符串表格
     * @param textColor 文字色
     * @param textSize 文字大小
     */
    public void setData(String strs[][],int textColor,float textSize){
        TabCell cellData[][] = new TabCell[strs.length][];
        
        for(int i = 0;i < strs.length;i++){
            TabCell[] lines = new TabCell[strs[i].length];
            cellData[i] = lines;
            
            for(int j = 0;j < lines.length;j++){
                TabCell cell = new TabCell(getContext(), strs[i][j], 1);
                lines[j] = cell;
                ((TextView)cell.getView()).setTextColor(textColor);
                ((TextView)cell.getView()).setTextSize(textSize);
            }
        }
        setData(cellData);
    }
    
    public void setTabClickListener(OnClickListener listener){
        this.listener = listener;
    }
}
