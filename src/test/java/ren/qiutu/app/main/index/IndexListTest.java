/*
 * Opens home in AssignPrisonActivityTest's firstLaunch state and forces a layout with that test's
 * helper. It then checks that six rows appear in a fixed order, each with its series name, its
 * slogan and a cover image whose controller points at a numbered picture.
 */
package ren.qiutu.app.main.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ren.qiutu.app.R;
import ren.qiutu.app.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ren.qiutu.app.assign.AssignPrisonActivityTest.firstLaunch;
import static ren.qiutu.app.assign.AssignPrisonActivityTest.layout;

@RunWith(RobolectricTestRunner.class)
public class IndexListTest {

    @Test
    public void homeListsSixSeriesWithSloganAndCover() {
        RecyclerView list = Robolectric.buildActivity(MainActivity.class, firstLaunch()).setup().get()
                .findViewById(R.id.recyclerView);
        // The layout is forced so that the rows exist as children before getChildCount and
        // getChildAt read them.
        layout(list);
        String[] names = {"俯卧撑", "深蹲", "引体向上", "举腿", "桥", "倒立撑"};
        String[] slogans = {"钢铁般的胸肌与肱三头肌", "升降机般的大腿", "完美虎背与肱二头肌", "魔鬼六块腹肌",
                "严阵以待的脊柱", "强有力的肩膀"};
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.series)).getText().toString());
            assertEquals(slogans[i], ((TextView) row.findViewById(R.id.slogan)).getText().toString());
            // The cover is checked through the controller's string form, which must contain the
            // picture address. The file number is i + 1, so row 0 expects s1 and row 5 expects s6.
            String cover = String.valueOf(((SimpleDraweeView) row.findViewById(R.id.cover)).getController());
            assertTrue(cover, cover.contains("http://res.fitness.example/image/training/s" + (i + 1) + ".png"));
        }
    }
}
