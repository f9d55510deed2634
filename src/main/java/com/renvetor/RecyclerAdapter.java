/*
 * Feeds a RecyclerView from parallel lists. Each row is inflated from recycler_item, wrapped in a
 * RecyclerItemViewHolder and bound by index to one title and one id. The title fills the main text
 * and, through its first letter, the round icon; the id goes to the subtitle.
 */
package com.renvetor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> title;
    private List<String> images;
    private List<String> desc;
    private List<String> id;
    private List<String> movie;
    public RecyclerAdapter(Context context, List<String> images, List<String> name, List<String> id) {
        this.context = context;
        this.images = images;
        this.id = id;
        this.title= name;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item, parent, false);
        return RecyclerItemViewHolder.newInstance(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        RecyclerItemViewHolder holder = (RecyclerItemViewHolder) viewHolder;
        String itemText = title.get(position);
        // Each title needs at least one character here; "Music" gives the icon letter "M".
        String firstletter= itemText.substring(0, 1);
        holder.setItemText(itemText);
        holder.setImv(firstletter);
        holder.setDescription(id.get(position));

    }
    @Override
    public int getItemCount() {
        // The row count follows the title list alone, so id must have at least as many entries as
        // title.
        return title == null ? 0 : title.size();
    }
}
