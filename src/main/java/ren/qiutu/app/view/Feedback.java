/*
 * Three-icon rating widget that inflates its layout into itself and lets the user pick one face,
 * tracking the choice as a Feeling. Each click marks the tapped icon selected and clears the
 * others in the group, swaps the tip text and records GOOD, NORMAL or BAD. getFeeling returns that
 * choice as an integer. The widget starts on the neutral icon with NORMAL.
 */
package ren.qiutu.app.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ren.qiutu.app.R;

/**
 * 课程评价组件
 */

@Keep
public class Feedback extends LinearLayout {

    private ItemSelectedListener listener;
    private LinearLayout group;
    /**
     * The current choice, which is never null once init has run.
     */
    private Feeling feeling;

    public Feedback(Context context) {
        this(context, null);
    }

    public Feedback(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Feedback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_feedback, this);

        ImageView neutral = view.findViewById(R.id.neutral);
        ImageView satisfied = view.findViewById(R.id.satisfied);
        ImageView dissatisfied = view.findViewById(R.id.dissatisfied);
        group = view.findViewById(R.id.group);
        TextView tip = view.findViewById(R.id.tip);

        // Default choice, so getFeeling has a value before any tap.
        setSelected(neutral);
        feeling = Feeling.NORMAL;
        tip.setText("感觉还可以！");

        neutral.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                tip.setText("感觉还可以！");
                feeling = Feeling.NORMAL;
            }
        });
        satisfied.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                tip.setText("太轻松了，求虐！");
                feeling = Feeling.GOOD;
            }
        });
        dissatisfied.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                tip.setText("好累啊，求饶！");
                feeling = Feeling.BAD;
            }
        });
    }

    private void setSelected(View item) {
        // Clears every child of group first to give a single choice; the view passed in is
        // selected even if it is not in group.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(false);
        }
        item.setSelected(true);
    }

    public int getFeeling() {
        // Gives 1, 0 or -1 for GOOD, NORMAL or BAD.
        return feeling.getValue();
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectedListener{
        void onItemSelected(View v);
    }
}
