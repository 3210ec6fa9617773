/*
 * Lists training series and, after showNoticeCard is called, puts a notice card at position 0
 * ahead of them. The hasCard flag drives the item count, the view type, and the shift from adapter
 * position to series index, so all three change together whenever it flips and
 * notifyDataSetChanged rebinds. Tapping a series opens its workouts screen. The card's close icon
 * hides the card. The card's button first runs handleNotice, which may check the installed Alipay
 * client and its version before launching it or offering a download.
 */
package ren.qiutu.app.main.index;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import moe.feng.alipay.zerosdk.AlipayZeroSdk;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.utils.Launcher;
import ren.qiutu.app.workouts.SeriesWorkoutsActivity;

public class IndexSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The oldest client version isVersionOk accepts. It is compared part by part as integers.
     */
    public static final String MIN_ALIPAY_VERSION = "10.0.15";

    private static final int NOTICE_CARD = 100; // 堂会通知
    private static final int SERIES_ITEM = 200; // 训练秩序

    /**
     * showNoticeCard sets hasCard and data together. closeNotice clears only hasCard, so data
     * stays set.
     */
    private boolean hasCard = false;
    private Notice data = null;

    private ArrayList<Series> series;

    public IndexSimpleAdapter(ArrayList<Series> series) {
        this.series = series;
    }

    public void showNoticeCard(Notice data) {
        hasCard = true;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        
        RecyclerView.ViewHolder holder;
        
        if (viewType == NOTICE_CARD) {
            View itemView = layoutInflater.inflate(R.layout.item_notice_card_layout, parent, false);
            holder = new NoticeCardHolder(itemView);
        } else {
            View view = layoutInflater.inflate(R.layout.item_series, parent, false);
            holder = new SeriesHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeriesHolder) {
            
            final SeriesHolder seriesHolder = (SeriesHolder) holder;
            // Example with the card shown: position 1 binds series index 0. Without the card,
            // position 0 binds it.
            final Series seriesItem = series.get(getActualPosition(position));
    
            seriesHolder.name.setText(seriesItem.getName());
            seriesHolder.slogan.setText(seriesItem.getSlogan());
            seriesHolder.cover.setImageURI(Uri.parse(seriesItem.getCover()));
    
            seriesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeriesWorkoutsActivity.start(seriesHolder.itemView.getContext(), 
                            seriesItem.getId(), seriesItem.getName());
                }
            });
        }

        if (holder instanceof NoticeCardHolder) {
            NoticeCardHolder noticeCardHolder = (NoticeCardHolder) holder;
    
            noticeCardHolder.title.setText(data.getTitle());
            noticeCardHolder.content.setText(data.getContent());
            noticeCardHolder.button.setText(data.getAction());
            
            noticeCardHolder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeNotice();
                }
            });
    
            // The card is closed after handleNotice whether or not the notice led to any action.
            noticeCardHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNotice(v.getContext());
                    closeNotice();
                }
            });
        }
    }
    
    private void closeNotice() {
        hasCard = false;
        notifyDataSetChanged();
    }
    
    private void handleNotice(Context context) {
        // Only COMMAND notices whose command contains the given phrase act. Every other notice
        // only closes the card.
        switch (data.getType()) {
            case COMMAND:
                if (data.getCmd().contains("吱口令红包")) {
                    getLuckMonkey(context);
                }
                break;
        }
    }
    
    private void getLuckMonkey(Context context) {
        // Three outcomes: launch the client when it is installed and recent enough, prompt for an
        // update when it is too old, and prompt for an install when it is absent.
        if (AlipayZeroSdk.hasInstalledAlipayClient(context)) {
            if (isVersionOk(context)) {
                Launcher.startAlipayClient(context, "YOUR_ALIPAY_CODE");
            } else {
                Launcher.showDownloadAlipayDialog(context, "您的支付宝版本过旧，请更新后领取！", "立即更新");
            }
        } else {
            Launcher.showDownloadAlipayDialog(context, "您未安装支付宝，请安装后领取！", "立即安装");
        }
    }

    /**
     * Compares dot-separated parts from the left, up to the shorter length. The first higher part
     * accepts, the first lower part rejects, and an equal prefix accepts. Example: 10.1.0 against
     * 10.0.15 is equal at 10, then 1 > 0 accepts. 9.9.9 rejects at 9 < 10. 10.0 accepts after two
     * equal parts.
     */
    private boolean isVersionOk(Context context) {
        String version = AlipayZeroSdk.getAlipayClientVersion(context);
        String[] a = version.split("\\.");
        String[] b = MIN_ALIPAY_VERSION.split("\\.");
        
        boolean result = true;
        
        int max = Math.min(a.length, b.length);
        
        for (int i = 0; i < max; i++) {
            int numA;
            int numB;
            try {
                numA = Integer.parseInt(a[i]);
                numB = Integer.parseInt(b[i]);
            } catch (NumberFormatException e) {
                break;
            }
            
            // 高位已较新时不再比较低位
            if (numA > numB) {
                break;
            }
            if (numA < numB) {
                result = false;
                break;
            }
        }

        return result;
    }

    public class SeriesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView slogan;
        SimpleDraweeView cover;

        public SeriesHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.series);
            slogan = itemView.findViewById(R.id.slogan);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    public class NoticeCardHolder extends RecyclerView.ViewHolder {
        
        public View rootView;
        public TextView title;
        public ImageView closeView;
        public TextView content;
        public TextView button;
        
        public NoticeCardHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            title = rootView.findViewById(R.id.title);
            closeView = rootView.findViewById(R.id.close_view);
            content = rootView.findViewById(R.id.content);
            button = rootView.findViewById(R.id.button);
        }
    }
    
    /**
     * Used only for series rows. With the card shown, position 0 is the card, so position p maps
     * to p - 1.
     */
    private int getActualPosition(int position) {
        return hasCard ? position - 1 : position;
    }
    
    @Override
    public int getItemCount() {
        return hasCard ? series.size() + 1 : series.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card can only occupy position 0, and only while hasCard is true.
        return hasCard && position == 0 ? NOTICE_CARD : SERIES_ITEM;
    }
    
}
