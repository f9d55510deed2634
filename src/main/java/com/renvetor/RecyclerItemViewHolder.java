/*
 * Holds one row's icon, title and subtitle views and binds values to them. newInstance looks the
 * views up once and attaches a ripple listener. When the ripple animation completes, the listener
 * reads the subtitle's current text and opens CategoryDetails with that text as the "category"
 * extra, so the category sent is whatever setDescription last wrote. CapsFirst capitalises the
 * first letter of each space-separated word.
 */
package com.renvetor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.andexert.library.RippleView;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imv;
    private final TextView mItemTextView;
    private final TextView tv2;

    String[] title,stars,url;

    String description;
    public RecyclerItemViewHolder(View parent, ImageView imv, TextView itemTextView, TextView tv2) {
        super(parent);
        this.imv = imv;
        mItemTextView=itemTextView;
        this.tv2=tv2;
    }
    public static RecyclerItemViewHolder newInstance(View parent) {

        ImageView imgview =
                parent.findViewById(R.id.list_image);
        TextView itemTextView = parent.findViewById(R.id.txtTitle);

        RippleView rvview = parent.findViewById(R.id.ripple_view);
        final TextView tv2 = parent.findViewById(R.id.txtSubTitle);

        rvview.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The text is read when the ripple completes, not when the holder is made, because
                // the same holder is rebound to other positions as the list scrolls.
                TextView tv = parent.findViewById(R.id.txtSubTitle);
                String cat=tv.getText().toString();
                Log.d("Sample", "Ripple completed");
                Toast.makeText(parent.getContext().getApplicationContext(), cat + " Videos", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(parent.getContext(),CategoryDetails.class);
                intent.putExtra("category",cat);
                parent.getContext().startActivity(intent);
            }
        });
        return new RecyclerItemViewHolder(parent, imgview,itemTextView, tv2);
    }
    public void setItemText(CharSequence text) {
        mItemTextView.setText(text);
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String desc) {
        description = desc;
        tv2.setText(desc);
    }
    public void setImv(String letter){
        // MATERIAL picks a color keyed on the letter, so rows with the same first letter share a
        // color.
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getColor(letter);
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(letter, color);
        imv.setImageDrawable(drawable);
    }
    /**
     * Example: "hello  world" splits into "hello", "", "world" and is rebuilt as "Hello  World",
     * keeping the double space. Trailing spaces are lost because split drops trailing empty
     * strings, so "a b " gives "A B".
     */
    String CapsFirst(String s)
    {

        String[] words=s.split(" ");
        StringBuilder ret = new StringBuilder();
        for(int i = 0; i < words.length; i++) {
            // An empty word, from empty input or two spaces in a row, has no first character.
            if(!words[i].isEmpty()) {
                ret.append(Character.toUpperCase(words[i].charAt(0)));
                ret.append(words[i].substring(1));
            }
            if(i < words.length - 1) {
                ret.append(' ');
            }
        }
        return ret.toString();

    }


}
