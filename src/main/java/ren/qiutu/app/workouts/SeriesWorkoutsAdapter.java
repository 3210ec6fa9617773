/*
 * Shows each workout method of a series as a row with its name and cover image, and opens
 * WorkoutDetailActivity for the tapped method. The adapter uses the activity's list by reference,
 * so the activity must call notifyDataSetChanged after changing it.
 */
package ren.qiutu.app.workouts;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import ren.qiutu.app.R;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

class SeriesWorkoutsAdapter extends RecyclerView.Adapter<SeriesWorkoutsAdapter.Holder> {
    private ArrayList<Method> actions;

    SeriesWorkoutsAdapter(ArrayList<Method> actions) {
        this.actions = actions;
    }

    /**
     * The row is inflated without attaching it to the parent; the RecyclerView adds it itself.
     */
    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_step, parent, false);
        return new Holder(v);
    }

    @Override public void onBindViewHolder(final Holder holder, int position) {
        Method action = actions.get(holder.getAdapterPosition());
        String name = action.getName();
        String cover = action.getCover();

        holder.name.setText(name);
        // The cover string is parsed as a URI, which the Fresco view loads.
        holder.cover.setImageURI(Uri.parse(cover));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, because rows can move after binding
                // and a position captured at bind time could point at another method.
                Method action = actions.get(holder.getAdapterPosition());
                int id = action.getId();
                WorkoutDetailActivity.start(v.getContext(), id);
            }
        });
    }

    @Override public int getItemCount() {
        return actions.size();
    }

    /**
     * Looks up the two views once per inflated row, so binding a recycled row needs no further
     * findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        SimpleDraweeView cover;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
