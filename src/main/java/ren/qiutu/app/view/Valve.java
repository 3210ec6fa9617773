/*
 * Shows a number between a minus and a plus button and changes it while either button is held.
 * Pressing a button starts a single-thread scheduled executor. It posts that button's view id to a
 * Handler every 150 ms until the finger lifts or the gesture is cancelled. The Handler steps
 * currentValue by increment within minValue/maxValue, then calls showValue. showValue notifies the
 * listener and redraws the label with the unit appended. Only the two-argument constructor reads
 * icons, bounds, step, unit and format from XML attributes.
 */
package ren.qiutu.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ren.qiutu.app.R;

@Keep
public class Valve extends LinearLayout {
    private ImageView increase;
    private ImageView decrease;
    private TextView value;
    /**
     * Chooses the label format: true shows one rounded decimal, false drops the fraction.
     */
    private boolean isFloat;
    /**
     * Step size used for both buttons on every tick.
     */
    private float increment = 1;
    private float currentValue = 1;
    /**
     * The bounds are checked only by button stepping; setCurrentValue accepts any value.
     */
    private float minValue = 1;
    private float maxValue = 100;
    private String unit = "";

    private ScheduledExecutorService scheduledExecutor;
    private onValueChangedListener mListener;


    public Valve(Context context) {
        super(context);
        init(context);
    }

    /**
     * init must run first, because it inflates the layout whose buttons the attribute reads below
     * give their icons.
     */
    public Valve(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // TypedArray自定义属性的存储信息
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Valve, 0, 0);
        try {
            // 获取自定义的图标等属性,然后赋给该自定义控件
            Drawable increaseIcon = attributes.getDrawable(R.styleable.Valve_increaseIcon);
            increase.setImageDrawable(increaseIcon);
            Drawable decreaseIcon = attributes.getDrawable(R.styleable.Valve_decreaseIcon);
            decrease.setImageDrawable(decreaseIcon);
            // Without the attribute the unit stays the empty string, so the label shows the bare
            // number.
            unit = attributes.hasValue(R.styleable.Valve_unit) ? attributes.getString(R.styleable.Valve_unit) : unit;
            increment = attributes.getFloat(R.styleable.Valve_increment, 1);
            minValue = attributes.getFloat(R.styleable.Valve_minValue, 1);
            maxValue = attributes.getFloat(R.styleable.Valve_maxValue, maxValue);
            currentValue = attributes.getFloat(R.styleable.Valve_defaultValue, 1);
            isFloat = attributes.getBoolean(R.styleable.Valve_isFloat, false);
            // Redraws with the attribute values; no listener can be registered yet, so only the
            // text changes.
            showValue();
        } finally {
            //用来标记一个TypedArray使用完毕
            attributes.recycle();
        }
    }

    /**
     * Reads no attributes, so this path keeps the field defaults and sets no icons here.
     */
    public Valve(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_valve, this);
        increase = view.findViewById(R.id.increase);
        decrease = view.findViewById(R.id.decrease);
        value = view.findViewById(R.id.value);
        // Both buttons share this listener; the pressed view's id tells the handler which way to
        // step.
        View.OnTouchListener onTouchListener = (View v, MotionEvent event) -> {
            // 控件按钮是否按下
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateAddOrSubtract(v.getId());
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopAddOrSubtract();
            }
            // Consuming the gesture keeps the later UP/CANCEL events coming here; without them the
            // repetition would never stop.
            return true;
        };
        increase.setOnTouchListener(onTouchListener);
        decrease.setOnTouchListener(onTouchListener);

        showValue();

    }

    /**
     * Setting the field to null marks that no repetition is running, so calling this again does
     * nothing; a message already posted may still be handled.
     */
    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int viewId = msg.what;
            switch (viewId) {
                case R.id.increase:
                    // Example with increment 1 and maxValue 100: a held increase goes 98 → 99 →
                    // 100, then 100 < 100 fails and the value stops changing.
                    if (currentValue < maxValue) {
                        currentValue += increment;
                        showValue();
                    }
                    break;
                case R.id.decrease:
                    if (currentValue > minValue) {
                        currentValue -= increment;
                        showValue();
                    }
                    break;
            }
        }
    };

    /**
     * The first tick runs at once, so a tap gives exactly one step, and holding repeats every 150
     * ms.
     */
    private void updateAddOrSubtract(final int viewId) {
        // A step still running for the other button is stopped first.
        stopAddOrSubtract();
        // 创建线程池
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // 执行的任务
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = viewId;
                handler.sendMessage(message);
            }
        }, 0, 150, TimeUnit.MILLISECONDS);
    }

    /**
     * Not clamped to minValue/maxValue, and the listener is notified as for a button step.
     */
    public void setCurrentValue(float value) {
        currentValue = value;
        showValue();
    }

    /**
     * The unit is set before showValue so the same redraw already shows it.
     */
    public void setCurrentValue(float value, String unit) {
        setUnit(unit);
        currentValue = value;
        showValue();
    }

    /**
     * Does not redraw; the new unit appears at the next showValue.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    private void showValue() {
        if (mListener != null) {
            mListener.onValueChanged(currentValue);
        }
        value.setText(formatValue());
    }

    @NonNull
    private String formatValue() {
        String text;
        if (isFloat) {
            // Example: 2.25 with unit "s" rounds half up to "2.3s".
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            text = df.format(currentValue) + unit;
        } else {
            // The cast truncates toward zero, so 2.9 shows as "2", while the listener still
            // received 2.9.
            text = (int) currentValue + unit;
        }
        return text;
    }

    public interface onValueChangedListener {
        void onValueChanged(float value);
    }

    public void setOnValueChangedListener(onValueChangedListener listener) {
        this.mListener = listener;
    }

}
