/*
 * Feeds a single-choice radio list of audio tracks to a RecyclerView. An extra first row stands
 * for the default music. Adapter positions are therefore the list index plus one. The selection is
 * kept as an adapter position and is mapped back to an Audio, or to null for the default row.
 */
package ren.qiutu.app.workouts;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.Audio;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ItemHolder> {
    /**
     * Position 0 is both the default-music row and the "nothing chosen" selection.
     */
    private static final int DEFAULT_MUSIC_ITEM = 0;
    private ArrayList<Audio> audios;
    /**
     * Holds an adapter position, not a list index: audios.get(i) is shown at position i + 1.
     */
    private int mSelectedItem = DEFAULT_MUSIC_ITEM;

    public AudioListAdapter(ArrayList<Audio> audios, String selectedAudioUrl) {
        this.audios = audios;
        if (selectedAudioUrl != null) {
            // The loop does not stop at a match, so with duplicate URLs the last one wins. A null
            // URL or no match leaves the default row; a match at index 1 gives mSelectedItem 2.
            for (int i = 0; i < audios.size(); i++) {
                if (audios.get(i).getFileUrl().equals(selectedAudioUrl)) {
                    mSelectedItem = i + 1;
                }
            }
        }
    }

    public Audio getSelectedAudio() {
        // Maps back by subtracting one: position 2 gives audios.get(1), and position 0 gives null.
        return mSelectedItem == DEFAULT_MUSIC_ITEM ? null : audios.get(mSelectedItem - 1);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(layoutInflater.inflate(R.layout.item_select_music, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (position == DEFAULT_MUSIC_ITEM) {
            String defaultMusic = holder.audio.getContext().getString(R.string.default_music);
            holder.audio.setText(defaultMusic);
        } else {
            // Shifted by one to skip the default row.
            Audio audio = audios.get(holder.getAdapterPosition() - 1);
            holder.audio.setText(audio.getTitle());
        }
        holder.audio.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return audios.size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        AppCompatRadioButton audio;

        public ItemHolder(View itemView) {
            super(itemView);
            audio = itemView.findViewById(R.id.radioButton);
            audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds every row so the previously checked button is cleared and only the
                    // new position is checked.
                    mSelectedItem = getAdapterPosition();
                    notifyItemRangeChanged(DEFAULT_MUSIC_ITEM, audios.size() + 1);
                }
            });
        }
    }
}
