/*
 * Shows a list of languages, each with a flag and a name, as single-choice rows in a RecyclerView
 * and reports a tap through a callback. The current choice starts from MySetting.getLanguage and
 * is kept in selectedNation. Each bind compares that string with the row's nation name, ignoring
 * case, to set the radio button's checked state and tint. A tap stores the row's name, passes it
 * to the callback, then redraws every row so the old mark is cleared and the new one shown.
 */
package com.midaza.volumebooster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.model.LanguageModel;
import com.midaza.volumebooster.utils.MySetting;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    private List<LanguageModel> languageModelList;
    private Callback callback;
    private int selectedPosition;
    /**
     * Name of the chosen language, compared case-insensitively with each row's getNationName, so
     * "French" and "french" match.
     */
    private String selectedNation;


    public LanguageAdapter(Context context, List<LanguageModel> arrayLanguageModels, Callback callback) {
        this.context = context;
        this.languageModelList = arrayLanguageModels;
        this.callback = callback;

        // Read once here; a change to the stored setting made elsewhere is not seen until the
        // adapter is rebuilt or a row is tapped.
        selectedNation = MySetting.getLanguage(context);
    }

    /**
     * Receives the tapped row's nation name; it is called before the list is redrawn.
     */
    public interface Callback {
        void languageChangeTo(String nation);
    }

    @NonNull
    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageAdapter.ViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull LanguageAdapter.ViewHolder holder, final int position) {

        holder.tvName.setText(languageModelList.get(position).getNationName());
        holder.ivFlag.setImageResource(languageModelList.get(position).getFlagResource());

        // Sets selectedPosition to this position when the row matches and to -1 otherwise, so
        // within one bind the check below is true only for the matching row.
        if(selectedNation.toLowerCase().equals(languageModelList.get(position).getNationName().toLowerCase())){
            selectedPosition = position;
            holder.checkBox.setButtonTintList(ColorStateList.valueOf((ContextCompat.getColor(context, R.color.colorPrimary))));
        } else {
            selectedPosition = -1;
            holder.checkBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white_3)));
        }

        // Example: with selectedNation "French" and the row at position 2 named "french",
        // selectedPosition becomes 2 and the button is checked with the primary tint; every other
        // row gets -1, the white_3 tint and no check.
        holder.checkBox.setChecked(position == selectedPosition);
        // The tag stores this row's position on the button so the click handler can read it back.
        holder.checkBox.setTag(position);

        holder.lnNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; the full rebind below replaces every
                // listener with one that holds a current position.
                selectedNation = languageModelList.get(position).getNationName();

                callback.languageChangeTo(selectedNation);

                selectedPosition = (int) holder.checkBox.getTag();

                // The full rebind moves the check mark, because every row repeats the name
                // comparison against the new selectedNation.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return languageModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFlag;
        TextView tvName;
        RadioButton checkBox;
        LinearLayout lnNation;

        public ViewHolder(View itemView) {
            super(itemView);

            ivFlag = itemView.findViewById(R.id.nation_flag);
            tvName = itemView.findViewById(R.id.nation_name);
            checkBox = itemView.findViewById(R.id.nation_rb);
            lnNation = itemView.findViewById(R.id.ln_nation);

            // Starting tint for a new holder; onBindViewHolder sets the tint again on every bind.
            checkBox.setButtonTintList(ColorStateList.valueOf((ContextCompat.getColor(context, R.color.white_3))));

        }
    }

}
