/*
 * Binds each Party to an item_party card: Glide loads its image, and its name and live-user text
 * are filled in. A tap serializes that party with Gson and starts LivePartyActivity with it, so
 * the room gets a copy, not a shared object.
 */
package app.party;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.live.group.party.R;
import com.live.group.party.activities.LivePartyActivity;
import com.live.group.party.model.Party;

import java.util.ArrayList;

/**
 * Grid of live parties. Tapping one opens its room, which reads the party as JSON from the
 * "party" extra.
 */
public class PartyAdapter extends RecyclerView.Adapter<PartyAdapter.PartyViewHolder> {

    public Activity activity;
    /**
     * Held by reference; the caller must notify the adapter after changing it, or the item count
     * and the rows fall out of step.
     */
    public ArrayList<Party> parties;

    public PartyAdapter(Activity activity, ArrayList<Party> parties) {
        this.activity = activity;
        this.parties = parties;
    }

    @Override
    public PartyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_party, parent, false);
        return new PartyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartyViewHolder holder, int position) {
        Party party = parties.get(position);
        // Glide replaces any load still pending for this recycled ImageView, so a fast scroll does
        // not show an older party's picture.
        Glide.with(activity).load(party.image).into(holder.partyImage);
        holder.nameText.setText(party.name);
        holder.onlineText.setText(party.user_live);
        // The listener is set again on each bind, so the captured party matches the row's current
        // position and not one it showed before recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LivePartyActivity.class);
                intent.putExtra("party", new Gson().toJson(party));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    public static class PartyViewHolder extends RecyclerView.ViewHolder {
        public ImageView partyImage;
        public TextView nameText;
        public TextView onlineText;

        public PartyViewHolder(View itemView) {
            super(itemView);
            partyImage = itemView.findViewById(R.id.ivParty);
            nameText = itemView.findViewById(R.id.tvName);
            onlineText = itemView.findViewById(R.id.tvOnline);
        }
    }
}
