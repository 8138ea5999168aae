/*
 * Lets the user pick a music app from a list; each row shows a name, an icon and two actions that
 * launch the app and close the hosting Activity. The "just once" action only opens the app by
 * package name. The "always" action first stores the item's id through
 * MySetting.setMusicAppDefault and then opens it. Both actions log a tap event through
 * EventManager before acting.
 */
package com.midaza.volumebooster.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.model.MusicAppModel;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

import java.util.ArrayList;

public class MusicAppAdapter extends RecyclerView.Adapter<MusicAppAdapter.RecyclerViewHolder> {
    private ArrayList<MusicAppModel> list;
    /**
     * Held as an Activity rather than a plain Context because both actions call finish on it after
     * launching the chosen app.
     */
    private Activity context;

    public MusicAppAdapter(ArrayList<MusicAppModel> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public MusicAppAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup;
        mainGroup = mInflater.inflate(R.layout.item_choose_music_app, parent, false);
        return new MusicAppAdapter.RecyclerViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull MusicAppAdapter.RecyclerViewHolder holder, int position) {
        // The click listeners below capture this item, so every bind rewires both buttons for the
        // item now at this position.
        MusicAppModel item = list.get(position);
        try {
            holder.tvName.setText(item.getName());

            try {
                // Integer.valueOf hands Glide an Integer, which it loads as a drawable resource
                // id. Any exception is caught here, so the buttons below are still wired.
                Glide.with(context)
                        .load(Integer.valueOf(item.getIcon()))
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_moregame_default)
                                .error(R.drawable.ic_moregame_default)
                        )
                        .into(holder.imgIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.tvJustOnce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EventManager.pushEventClickButton(context, "MusicApp", "itemJustOne");
                    Helper.openApp(context, item.getPackageName());
                    // finish removes the picker from the back stack, so returning from the music
                    // app does not land back on this list.
                    context.finish();
                }
            });

            holder.tvAlways.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventManager.pushEventClickButton(context, "MusicApp", "itemAlways");
                    // The id is saved before the app is opened and the Activity finished; the
                    // "just once" path above skips this step and leaves any stored default as it
                    // was.
                    MySetting.setMusicAppDefault(context, item.getId());
                    Helper.openApp(context, item.getPackageName());
                    context.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the icon, the name and the two action views once per inflated row.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private TextView tvName, tvJustOnce, tvAlways;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIconMusicApp);
            tvName = itemView.findViewById(R.id.tvNameMusicApp);
            tvJustOnce = itemView.findViewById(R.id.tvOpenMusicApp);
            tvAlways = itemView.findViewById(R.id.tvAlwaysMusicApp);

        }
    }


}
