/*
 * Lists promoted apps as cards with a title, an install-state label and an icon loaded from a
 * path, in a RecyclerView backed by a caller-owned list of MoregameItem. Binding fills each card
 * and tints the label with the color resource from Helper.getColorTheme. It also wires a click
 * that logs a tap through EventManager. The click then opens the store page for the item's
 * package, or, when isLive is false, shows the install-state text as a toast.
 */
package com.midaza.volumebooster.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Helper;

import java.util.ArrayList;

public class MoregameAdapter extends RecyclerView.Adapter<MoregameAdapter.RecyclerViewHolder> {
    private ArrayList<MoregameItem> listMoregameItem;
    private Activity context;
    /**
     * Picks the layout in onCreateViewHolder; both branches inflate item_ourapp.
     */
    private boolean isSmall;

    public MoregameAdapter(ArrayList<MoregameItem> listMoregameItem, Activity context, boolean isSmall) {
        this.listMoregameItem = listMoregameItem;
        this.context = context;
        this.isSmall = isSmall;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public MoregameAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the parent
        // and leaves RecyclerView to attach it.
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup;
        if (!isSmall) {
            mainGroup = mInflater.inflate(R.layout.item_ourapp, parent, false);
        }else {
            mainGroup = mInflater.inflate(R.layout.item_ourapp, parent, false);
        }
        return new MoregameAdapter.RecyclerViewHolder(mainGroup);
    }


    @Override
    public void onBindViewHolder(@NonNull MoregameAdapter.RecyclerViewHolder holder, int position) {
        // The click listener below captures this item, so each bind gives the card a listener for
        // the item now at this position.
        MoregameItem item = listMoregameItem.get(position);
        try {
            holder.tvTitle.setText(item.getName());
            holder.tvInstall.setText(item.getStateInstall());
            // ContextCompat resolves the color resource id from Helper.getColorTheme to an ARGB
            // value used for the label's tint.
            holder.tvInstall.setBackgroundTintList(ColorStateList.valueOf((ContextCompat.getColor(context, Helper.getColorTheme(context)))));
            // The inner catch keeps a failed image request from skipping the click wiring below;
            // the default drawable shows while loading and again on error.
            try {
                Glide.with(context)
                        .load(item.getPathImage())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_moregame_default)
                                .error(R.drawable.ic_moregame_default)
                        )
                        .into(holder.imgIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }


            holder.cvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged before the branch, so every tap counts as an event whether or not the
                    // store page opens.
                    EventManager.pushEventClickButton(context, "OurApps", "item");

                    // Items that are not live have no store action; the user sees their
                    // install-state text instead.
                    if (item.isLive()) {
                        Helper.callPlayStore(context, item.getPackageName());
                    } else {
                        Toast.makeText(context, item.getStateInstall(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            // A failure while filling the card is printed, and the holder stays bound up to the
            // step that failed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listMoregameItem.size();
    }

    /**
     * Looks up the four views of item_ourapp once per inflated row, so binding does no view
     * lookups.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CardView cvItem;
        private ImageView imgIcon;
        private TextView tvTitle, tvInstall;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            cvItem = itemView.findViewById(R.id.cvItemMoreGame);
            imgIcon = itemView.findViewById(R.id.imgItemMoregame);
            tvTitle = itemView.findViewById(R.id.tvTitleItemMoreGame);
            tvInstall = itemView.findViewById(R.id.tvInstallItemMoregame);
        }
    }


}
