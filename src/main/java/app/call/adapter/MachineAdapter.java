/*
 * Gives a RecyclerView one item_machine row per drawable id in the list and shows the id at each
 * position in that row's ImageView.
 */
package app.call.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.group.party.R;

import java.util.ArrayList;

/**
 * One reel of the Live tab: one picture (a drawable id) per item.
 */
public class MachineAdapter extends RecyclerView.Adapter<MachineAdapter.Holder> {
    /**
     * Held by reference: later edits to the caller's list show up only after the caller notifies
     * the adapter.
     */
    public final ArrayList<Integer> images;

    public MachineAdapter(ArrayList<Integer> images) {
        this.images = images;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivMachine);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every bind sets the picture, so a recycled row never keeps the image of its previous
        // position.
        holder.image.setImageResource(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
