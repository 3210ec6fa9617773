/*
 * Shows the device's audio tracks, loaded by AudioListLoader, as a radio list preceded by a
 * default-music row, with the previously chosen URL preselected. OK hands the chosen Audio, or
 * null for the default row, to the host, which must implement OnAudioSelectedListener. It then
 * logs an analytics event only for a real track and dismisses. Cancel just dismisses.
 */
package ren.qiutu.app.workouts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.R;
import ren.qiutu.app.data.AudioListLoader;
import ren.qiutu.app.data.bean.Audio;

public class SelectMusicDialog extends BaseDialogFragment {
    /**
     * Argument key for the current URL; a null value leaves the default row selected.
     */
    private static final String EXTRA_MUSIC_URL = "selectedMusicUrl";
    @BindView(R.id.audioList)
    RecyclerView audioList;
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    @BindView(R.id.ok_button)
    TextView okButton;
    private AudioListAdapter adapter;
    private OnAudioSelectedListener mCallback;

    public static SelectMusicDialog getInstance(String selectedMusicUrl) {
        SelectMusicDialog musicDialog = new SelectMusicDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_MUSIC_URL, selectedMusicUrl);
        musicDialog.setArguments(args);
        return musicDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_music, container);
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    private void init(View view) {
        ArrayList<Audio> audios = AudioListLoader.getAudioList(view.getContext());
        String selectedAudioUrl = getArguments().getString(EXTRA_MUSIC_URL);
        adapter = new AudioListAdapter(audios, selectedAudioUrl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        audioList.setLayoutManager(linearLayoutManager);
        audioList.setAdapter(adapter);
    }

    @OnClick(R.id.cancel_button)
    public void dismissDialog() {
        dismiss();
    }

    @OnClick(R.id.ok_button)
    public void saveSetting() {
        // The host is called even when the default row is chosen, receiving null.
        mCallback.onSaveAudio(adapter.getSelectedAudio());
        // The "set_bgm" event is recorded only when an actual track was picked.
        if (adapter.getSelectedAudio() != null) {
            MobclickAgent.onEvent(getContext(), "set_bgm");
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is reapplied each time the dialog resumes.
        setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching to a context that does not implement the listener fails at once, with the
            // context named in the message.
            mCallback = (OnAudioSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Listener");
        }
    }

    public interface OnAudioSelectedListener {
        /**
         * A null audio means the default music was chosen.
         */
        void onSaveAudio(Audio audio);
    }
}
