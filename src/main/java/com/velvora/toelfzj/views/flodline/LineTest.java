/*
 * Draws a level-progress line chart from user stats, where a point's height is its level and its
 * horizontal position is its day count since the first record. Each onDraw rebuilds the points
 * from the stored UserStatsData, then draws the axes, the level ticks from getLevel and the dashed
 * guides. After that, onPointAndLine plots dots and segments and records each dot in pointlist. A
 * touch near a recorded dot saves its position and redraws, and that draw shows a marker bitmap
 * from popuMap above the dot. setUserStats and setInview are read on every draw; with inview
 * false, only a failure message is drawn.
 */
package com.velvora.toelfzj.views.flodline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserStatsData;
import com.velvora.toelfzj.R;

import java.util.ArrayList;

public class LineTest extends View {
    private float width;
    private float height;
    private Paint paint;
    private Paint paint2;
    private boolean pointSelected = false;
    private Boolean type = true;
    private int color = 0;
    private ArrayList<String> levelist;
    private ArrayList<GetData> listData;
    private ArrayList<Bcpoint> pointlist;
    private Bitmap map;
    private TextView textLevel;
    private UserStatsData userStats;
    /**
     * Static, so it is shared by all instances, and each constructor overwrites it; popuMap
     * inflates the marker with it.
     */
    private static Context context;
    private float pointy;
    private float pointx;
    private float maxwidth;
    private int layout;
    private boolean inview;
    private float maxleft = 0;
    /**
     * Vertical offset added to every y coordinate; the chart baseline sits at height / 2 +
     * marftop.
     */
    private float marftop = 138;//距离顶部距离


    /**
     * Screen size is stored in portrait terms, with the shorter side as width: a 1920x1080 display
     * gives width 1080 and height 1920.
     */
    public LineTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            height = display.getWidth();
            width = display.getHeight();
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        pointlist = new ArrayList<>();
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#7fffffff"));
        paint2.setStrokeWidth(4);
        paint2.setTextSize(25);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint is rebuilt on each draw so a color set through setColor takes effect; a color of 0
        // means unset and falls back to the default purple.
        paint = new Paint();
        paint.setAntiAlias(true);
        if (color == 0) {
            paint.setColor(Color.rgb(158, 114, 214));
        } else {
            paint.setColor(color);
        }

        paint.setStrokeWidth(2);
        paint.setTextSize(25);
        //获取json数据
        addData(userStats);

        //数据中获取等级最大数
        int maxlevel = 0;
        // Starts from the first level and moves to the level of any point higher than the one
        // before it; rising levels 3, 6, 12 end at 12.
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (i == 0) {
                    maxlevel = (int) listData.get(i).x;
                } else if (listData.get(i).x > listData.get(i - 1).x) {
                    maxlevel = (int) listData.get(i).x;
                }
            }
        }

        //初始化Y轴数据（等级）
        levelist = getLevel(maxlevel);

        if (levelist.size() > 8) {
            marftop = 138f;
        }


        // Axes start at x = 20; the horizontal axis runs to 84% of the width, and the vertical
        // axis climbs to 13% of half the height plus marftop. onLevel must run before
        // onPointAndLine because it sets startY, and startY / 3 gives the pixels per level.
        if (inview) { //说明有数据
            // 绘制表格横坐标
            canvas.drawLine(20, (int) height / 2 + marftop, (int) (width * 0.84), (int) height / 2 + marftop, paint2);
            // 绘制表格纵坐标
            canvas.drawLine(20, (int) height / 2 + marftop, 20, (int) ((int) height / 2 * 0.13 + marftop), paint2);
            //绘制虚线
            getlinexu(canvas);
            //绘制等级
            onLevel(levelist, canvas, paint);
            //绘制所有点和线
            onPointAndLine(canvas, paint, listData, startY / 3f);
            // Inverts the point formula py = base - level * startY / 3 to recover a level from
            // pointy: with startY 90 and a dot 270 px above the baseline, 270 / 90 * 3 = 9.
            String leve = "" + (Math.round((((int) height / 2 + marftop - pointy) / startY) * 3));
            map = popuMap(leve);
            if (pointSelected) {
                if (maxleft + map.getWidth() / 2 > width) {
                    maxwidth = maxleft + map.getWidth() / 2;
                }
                // Centres the marker horizontally on the dot, with its bottom 20 px above the
                // dot's centre.
                canvas.drawBitmap(map, pointx - map.getWidth() / 2, pointy - map.getHeight() - 20, paint);
                // Clearing the flag shows the marker only on the draw that follows a touch; the
                // next invalidate draws without it.
                pointSelected = false;
            }
        } else {
            // Centres the message within the chart width: with width 1000, X = 840, and a text 200
            // px wide starts at x = 320.
            int X = (int) (width * 0.84);
            String text = "数据加载失败";
            canvas.drawText(text, (X - LineTest.this.getTextWidth(paint, text)) / 2, ((int) height / 2) / 2 + 20, paint);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int curWidth = -2;
        // The measure specs are ignored; the height is half the display's longer side plus the
        // same 138 used for marftop.
        int curHeight = (int) (height / 2f + 138);
        setMeasuredDimension(curWidth, curHeight);

    }

    /**
     * 获取文本的长度
     */
    public static int getTextWidth(Paint paint, String str) {
        // Sums the per-glyph widths, each rounded up, so widths 10.2 and 11.0 give 22; null or
        // empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 绘制纵轴上方虚线
     */
    public void getlinexu(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#7fffffff"));
        //虚线的路径
        Path path = new Path();
        // Starts 100 px above marftop and ends at the top of the solid vertical axis, so the
        // dashes continue the axis upward.
        path.moveTo(20, marftop - 100);
        path.lineTo(20, (int) ((int) height / 2 * 0.13 + marftop));
        // Dashes are 15 px drawn and 5 px gap, with the pattern started 100 px into its cycle.
        PathEffect effects = new DashPathEffect(new float[]{15, 5, 15, 5}, 100);

// 设置画笔的绘制效果
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    /**
     * Pixel spacing between level ticks. onLevel sets it, and onDraw reads it both to place points
     * and to recover a touched level.
     */
    float startY;

    /**
     * 绘制等级刻度和文字
     */
    public void onLevel(ArrayList<String> levelist, Canvas canvas, Paint paint) {
        // Splits 87% of the half height evenly among the ticks: a half height of 960 with three
        // ticks gives 835.2 / 3 = 278.4 px.
        startY = (float) (((int) height / 2 * 0.87) / levelist.size());
        for (int i = 0; i < levelist.size(); i++) {
            // Tick i sits (i + 1) * startY above the baseline, so LV.3 is one step up, matching
            // level 3 at 3 * startY / 3.
            canvas.drawLine(20, (int) height / 2 - i * startY - startY + marftop, 30, (int) height / 2 - i * startY - startY + marftop, paint2);
            canvas.drawText(levelist.get(i), 35, (int) height / 2 - i * startY - startY + marftop, paint2);

        }
        // The top label is always placed at marftop, whatever the tick count.
        canvas.drawText("LV.30", 35, marftop, paint2);

    }

    /**
     * 绘制所有点和线
     */
    public void onPointAndLine(Canvas canvas, Paint paint, ArrayList<GetData> listData, float linewidth) {
        // After the loop, basex holds the largest day offset and basey the smallest.
        float basey = 0;
        float basex = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (i == 0) {
                basex = listData.get(0).y;
                basey = listData.get(0).y;
            }
            if (listData.get(i).y > basex) {
                basex = listData.get(i).y;
            }
            if (listData.get(i).y < basey) {
                basey = listData.get(i).y;
            }
        }
        // Pixels per day across the usable width: with width 1000, 840 - 100 = 740, and offsets 0
        // to 36 give 740 / 37 = 20.
        float w = ((int) (width * 0.84) - 100) / (basex - basey + 1);
        for (int i = 0; i < listData.size(); i++) {
            // Dots start 110 px from the left; each level raises a dot by linewidth px above the
            // baseline, so level 9 at 30 px per level sits 270 px up.
            float px = 110 + listData.get(i).y * w;
            float py = (int) height / 2 - listData.get(i).x * linewidth + marftop;

            canvas.drawCircle(px, py, 12, paint);
            // Dot centres are kept for the hit tests in onTouchEvent.
            pointlist.add(new Bcpoint(px, py));
            if (i > 0) {
                float x1 = 110 + listData.get(i - 1).y * w;
                float y1 = (int) height / 2 - listData.get(i - 1).x * linewidth + marftop;

                // Each dot after the first is joined to the dot before it.
                canvas.drawLine(px, py, x1, y1, paint);
            }

        }
        // Stores the last dot's x less 10, which onDraw compares with the view width.
        maxleft = 100 + listData.get(listData.size() - 1).y * w;
        // Dashed drops from the first and last dots to the baseline; marftop is left out of pointY
        // here because xuline adds it itself.
        xuline(canvas, (int) height / 2 - listData.get(0).x * linewidth, 110 + listData.get(0).y * w);
        xuline(canvas, (int) height / 2 - listData.get(listData.size() - 1).x * linewidth, 110 + listData.get(listData.size() - 1).y * w);
    }

    /**
     * 判断两点之间的距离
     */
    private boolean getDistance(float px, float py, float mx, float my) {
        // A touch counts when it is less than 40 px right of the dot or less than 20 px left of
        // it, and less than 40 px above or below it. Exact equality on either axis gives false:
        // for a dot at (200, 300), a touch at (230, 320) hits, but one at (185, 300) does not.
        boolean se = false;
        if (px > mx) {
            if (px - mx < 40) {
                if (py > my) {
                    if (py - my < 40) {
                        se = true;
                    }
                }
                if (py < my) {
                    if (my - py < 40) {
                        se = true;
                    }
                }
            }
        }
        if (px < mx) {
            if (mx - px < 20) {
                if (py > my) {
                    if (py - my < 40) {
                        se = true;
                    }
                }
                if (py < my) {
                    if (my - py < 40) {
                        se = true;
                    }
                }
            }
        }
        return se;
    }

    /**
     * 绘制点的纵向虚线
     */
    private void xuline(Canvas canvas, float pointY, float pointX) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#7fffffff"));
        //虚线的路径
        Path path = new Path();
        // Starts 7 px below the dot's centre, inside its 12 px radius, and runs down to the
        // baseline.
        path.moveTo(pointX, 7 + pointY + marftop);
        paint.setStrokeWidth(2);
        path.lineTo(pointX, (int) height / 2 + marftop);
        PathEffect effects = new DashPathEffect(new float[]{15, 5, 15, 5}, 100);

// 设置画笔的绘制效果
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. When several dots match, the last one in pointlist wins,
        // and the view redraws even if nothing matched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float py = event.getY();
                float px = event.getX();
                for (int i = 0; i < pointlist.size(); i++) {
                    if (getDistance(px, py, pointlist.get(i).getX(), pointlist.get(i).getY())) {
                        pointSelected = true;
                        pointx = pointlist.get(i).getX();
                        pointy = pointlist.get(i).getY();
                    }
                }
                LineTest.this.invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 根据数据返回等级
     */
    private ArrayList<String> getLevel(int max) {
        // LV.3, LV.6 and LV.9 are always present; each band of three above 9 adds labels up to the
        // next multiple of three, capped at LV.27. For example, max 14 gives five labels, ending
        // at LV.15.
        ArrayList<String> levelist = new ArrayList<>();
        levelist.add("LV.3");
        levelist.add("LV.6");
        levelist.add("LV.9");
        if ((max <= 12) && (max > 9)) {
            levelist.add("LV.12");
        } else if (max <= 15 && max > 12) {
            levelist.add("LV.12");
            levelist.add("LV.15");
        } else if (max <= 18 && max > 15) {
            levelist.add("LV.12");
            levelist.add("LV.15");
            levelist.add("LV.18");
        } else if (max <= 21 && max > 18) {
            levelist.add("LV.12");
            levelist.add("LV.15");
            levelist.add("LV.18");
            levelist.add("LV.21");
        } else if (max <= 24 && max > 21) {
            levelist.add("LV.12");
            levelist.add("LV.15");
            levelist.add("LV.18");
            levelist.add("LV.21");
            levelist.add("LV.24");
        } else if (max > 24) {
            levelist.add("LV.12");
            levelist.add("LV.15");
            levelist.add("LV.18");
            levelist.add("LV.21");
            levelist.add("LV.24");
            levelist.add("LV.27");
        }
        return levelist;
    }

    /**
     * 获取日期之间绝对时间
     */
    public int getDataTime(String date1, String date2) {
        // Reads the year from chars 0 to 4, the month from chars 5 to 7 and the day from the last
        // two chars. When date2's month is earlier than date1's, the result stays 0.
        int time = 0;

        //根据月日获取时间
        String di1 = date1.substring(date1.length() - 2);
        String di2 = date2.substring(date1.length() - 2);
        // Within the same month, the result is the day difference.
        if (date1.substring(5, 7).equals(date2.subSequence(5, 7)) == true) {
            time = Integer.parseInt(di2) - Integer.parseInt(di1);

        } else if (Integer.parseInt(date1.substring(5, 7)) <= Integer.parseInt(date2.substring(5, 7))) {
            // Each month from date1's month up to, but not including, date2's month is collected.
            ArrayList<Integer> dayConfig = new ArrayList<>();
            int start = Integer.parseInt(date1.substring(5, 7));
            int end = Integer.parseInt(date2.substring(5, 7));
            int by = 0;
            for (; start < end; start++) {
                dayConfig.add(start);
            }
            // Counts the days left in date1's month, treating February as 29 days when date1's
            // year is divisible by 4.
            start = dayConfig.get(0);
            if (start == 1 || start == 3 || start == 5 || start == 7 || start == 8 || start == 10 || start == 12) {
                by = 31 - Integer.parseInt(di1);
            } else if (start == 4 || start == 6 || start == 9 || start == 11) {
                by = 30 - Integer.parseInt(di1);
            } else if (start == 2) {
                if (Integer.parseInt(date1.substring(0, 4)) % 4 == 0) {
                    by = 29 - Integer.parseInt(di1);
                } else {
                    by = 28 - Integer.parseInt(di1);
                }
            }
            // Adds the full length of each month in between. For month 1 day 28 to month 3 day 5
            // in a year not divisible by 4: 3 + 28 + 5 = 36.
            for (int i = 1; i < dayConfig.size(); i++) {
                start = dayConfig.get(i);

                if (start == 1 || start == 3 || start == 5 || start == 7 || start == 8 || start == 10 || start == 12) {
                    by += 31;
                } else if (start == 4 || start == 6 || start == 9 || start == 11) {
                    by += 30;
                } else if (start == 2) {
                    if (Integer.parseInt(date1.substring(0, 4)) % 4 == 0) {
                        by += 29;
                    } else {
                        by += 28;
                    }
                }
            }
            by = by + Integer.parseInt(di2);
            time = by;
        }
        return time;
    }

    /**
     * 初始化json数据
     */
    public void addData(UserStatsData userData) {
        // Null input keeps the previous listData. Each record becomes x = its parsed level and y =
        // its days since record 0; a non-numeric level throws NumberFormatException.
        if (userData != null) {
            listData = new ArrayList<>();
            for (int i = 0; i < userData.data.listening_data.upgrade_record.size(); i++) {
                listData.add(new GetData(Integer.parseInt(userData.data.listening_data.upgrade_record.get(i).level), getDataTime(userData.data.listening_data.upgrade_record.get(0).date, userData.data.listening_data.upgrade_record.get(i).date)));
            }

        }

    }

    /**
     * 弹出图生成
     */
    private Bitmap popuMap(String leve) {
        // A fresh marker view is inflated on every call, with no parent.
        View marktview = LayoutInflater.from(context).inflate(R.layout.lv_get_marker_view, null);
        textLevel = (TextView) marktview.findViewById(R.id.tvContent);
        LinearLayout ll_marker_view = (LinearLayout) marktview.findViewById(R.id.ll_marker_view);
        TextView tv_type = (TextView) marktview.findViewById(R.id.tv_type);
        ImageView img_customs = (ImageView) marktview.findViewById(R.id.img_customs);

        textLevel.setText(leve);
        //30 等级处理
        if (leve.equals("30")) {
            if (type) {
                img_customs.setVisibility(View.VISIBLE);
                textLevel.setVisibility(View.GONE);
                img_customs.setBackgroundResource(R.drawable.listen_pass_small_icon);
                ll_marker_view.setBackgroundResource(R.drawable.lv_get_listen_bg);
                tv_type.setText("听力");
            } else {
                img_customs.setBackgroundResource(R.drawable.read_pass_small_icon);
                img_customs.setVisibility(View.VISIBLE);
                textLevel.setVisibility(View.GONE);
                ll_marker_view.setBackgroundResource(R.drawable.lv_get_read_bg);
                tv_type.setText("阅读");
            }
        } else {
            if (type) {
                textLevel.setVisibility(View.VISIBLE);
                img_customs.setVisibility(View.GONE);
                ll_marker_view.setBackgroundResource(R.drawable.lv_get_listen_bg);
                tv_type.setText("听力");
            } else {
                textLevel.setVisibility(View.VISIBLE);
                img_customs.setVisibility(View.GONE);
                ll_marker_view.setBackgroundResource(R.drawable.lv_get_read_bg);
                tv_type.setText("阅读");
            }
        }


        // The view has no parent, so it is measured unconstrained and laid out at its own size
        // before its drawing cache is taken as the bitmap.
        marktview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        marktview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        marktview.layout(0, 0, marktview.getMeasuredWidth(), marktview.getMeasuredHeight());
        marktview.buildDrawingCache();
        Bitmap bitmap = marktview.getDrawingCache();
        return bitmap;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public UserStatsData getUserStats() {
        return userStats;
    }

    /**
     * Read on every onDraw; nothing here triggers a redraw.
     */
    public void setUserStats(UserStatsData userStats) {
        this.userStats = userStats;
    }

    public boolean isInview() {
        return inview;
    }

    /**
     * Chooses between drawing the chart and drawing the failure message.
     */
    public void setInview(boolean inview) {
        this.inview = inview;
    }

    public Boolean getType() {
        return type;
    }

    /**
     * True selects listening styling for the marker, and false selects reading styling.
     */
    public void setType(Boolean type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    /**
     * Zero restores the default purple on the next draw.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
