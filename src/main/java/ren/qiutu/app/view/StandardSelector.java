/*
 * Lets the user pick one of four training standards with left and right arrows and shows each
 * one's title and volume; the last, free standard shows two Valves for editing instead.
 * setStandards must come first: it copies the list, turns the 1-based level into an index, loads
 * the free standard into the valves and calls switchStandard. switchStandard updates the arrows,
 * panels, title and text, then hands the chosen Standard to the listener. Valve changes write the
 * fourth Standard in a Realm transaction and notify the listener with it.
 */
package ren.qiutu.app.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.schema.Standard;

/**
 * 标准选择器
 */

@Keep
public class StandardSelector extends LinearLayout {

    /**
     * Index of the free-training entry, the last of titles, so standards needs at least 4 entries.
     */
    public static final int FREE_STANDARD_INDEX = 3;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView standardName;
    private LinearLayout volume;
    private Valve repCountValve;
    private LinearLayout freeStandardValves;
    private Valve setCountValve;

    /**
     * Local list whose contents setStandards replaces; the reference itself never changes.
     */
    private ArrayList<Standard> standards = new ArrayList<>();
    private String[] titles = {"初级标准", "中级标准", "高级标准", "自由训练"};
    /**
     * 0-based position in titles and standards, kept within 0 to 3 only by disabling the arrow at
     * each end.
     */
    private int index = 0;
    private TextView volumeText;
    private onStandardChangedListener listener;
    private ActionType actionType;

    public StandardSelector(Context context) {
        super(context);
        init();
    }

    public StandardSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandardSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_standard_selector, this);

        leftArrow = view.findViewById(R.id.leftArrow);
        rightArrow = view.findViewById(R.id.rightArrow);
        standardName = view.findViewById(R.id.standardName);
        volume = view.findViewById(R.id.volume);
        volumeText = view.findViewById(R.id.volumeText);
        freeStandardValves = view.findViewById(R.id.freeStandardValves);
        setCountValve = view.findViewById(R.id.setCount);
        repCountValve = view.findViewById(R.id.repCount);

        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                index--;
                switchStandard();
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                switchStandard();
            }
        });

        setCountValve.setOnValueChangedListener(new Valve.onValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Edits are written and reported only while a listener is registered, and each
                // change opens and closes its own default Realm instance.
                if (listener != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Standard standard = standards.get(FREE_STANDARD_INDEX);
                    realm.beginTransaction();
                    // The float is truncated, e.g. 3.7 becomes 3 sets.
                    standard.setSets((int) value);
                    realm.commitTransaction();

                    listener.onStandardChanged(standard);
                    realm.close();
                }
            }
        });
        repCountValve.setOnValueChangedListener(new Valve.onValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                if (listener != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Standard standard = standards.get(FREE_STANDARD_INDEX);
                    realm.beginTransaction();
                    standard.setVolume((int) value);
                    realm.commitTransaction();

                    listener.onStandardChanged(standard);
                    realm.close();
                }
            }
        });
    }

    private void switchStandard() {
        switchArrowEnabled();

        if (index == FREE_STANDARD_INDEX) {
            volume.setVisibility(GONE);
            freeStandardValves.setVisibility(VISIBLE);
        } else {
            volume.setVisibility(VISIBLE);
            freeStandardValves.setVisibility(GONE);
        }

        standardName.setText(titles[index]);

        // Only a list of 4 or more entries updates the text and notifies the listener; a shorter
        // list still changes the title and the panels.
        if (standards != null && standards.size() >= 0 && standards.size() >= FREE_STANDARD_INDEX + 1) {
            if (actionType == ActionType.DYNAMIC) {
                // Dynamic actions show sets and reps, e.g. sets 3 and volume 12 give "3组 12次";
                // other actions show the volume alone, e.g. "30秒".
                String content = standards.get(index).getSets() + "组 " + standards.get(index).getVolume() + "次";
                volumeText.setText(content);
            } else {
                String content = standards.get(index).getVolume() + "秒";
                volumeText.setText(content);
            }

            if (listener != null) {
                listener.onStandardChanged(standards.get(index));
            }
        }
    }

    private void switchArrowEnabled() {
        // Both arrows are re-enabled first, so moving away from an end restores the arrow that was
        // disabled there.
        leftArrow.setEnabled(true);
        rightArrow.setEnabled(true);

        if (index == 0) {
            leftArrow.setEnabled(false);
        }
        if (index == titles.length - 1) {
            rightArrow.setEnabled(false);
        }
    }

    public void setStandards(ActionType type, ArrayList<Standard> standards, int defaultLevel) {
        Log.i("index", "index:" + defaultLevel);

        // defaultLevel is 1-based: level 1 opens the first standard and level 4 opens the free
        // one.
        index = defaultLevel - 1;
        leftArrow.setClickable(true);
        rightArrow.setClickable(true);

        this.standards.clear();
        this.standards.addAll(standards);
        actionType = type;

        setFreeStandard();
        switchStandard();
    }

    private void setFreeStandard() {
        // Reads index 3 directly, so a list shorter than 4 throws here, before switchStandard's
        // size check runs.
        Standard freeStandard = standards.get(FREE_STANDARD_INDEX);
        setCountValve.setCurrentValue(freeStandard.getSets());

        if (actionType == ActionType.DYNAMIC) {
            repCountValve.setCurrentValue(freeStandard.getVolume());
        } else {
            // Non-dynamic actions give the rep valve a unit suffix along with the value.
            repCountValve.setCurrentValue(freeStandard.getVolume(), "秒/组");
        }
    }

    public void setOnStandardChangedListener(onStandardChangedListener listener) {
        this.listener = listener;
    }


    public interface onStandardChangedListener {

        void onStandardChanged(Standard standard);

    }
}
