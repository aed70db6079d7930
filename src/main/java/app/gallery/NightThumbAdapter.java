/*
 * Feeds 51 night background thumbnail drawables to an AdapterView, one ImageView per position. The
 * view asks getCount for the size and getView for each visible cell; getView reads thumbIds at
 * that index and wraps it in a 450 by 300 pixel, center-cropped image with a white 2 pixel border.
 * The id array stays fixed after construction.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvaria.night.photo.frame.R;

public class NightThumbAdapter extends BaseAdapter {
    private Context context;

    // Constructor
    public NightThumbAdapter(Context c)
    {
        context = c;
    }

    public int getCount()
    {
        // Returns 51, so valid positions run from 0 to 50.
        return thumbIds.length;
    }

    public Object getItem(int position)
    {
        // The item is the Integer drawable id itself, so a click handler can pass it to
        // setImageResource without a second lookup.
        return thumbIds[position];
    }

    public long getItemId(int position)
    {
        // Every position reports id 0, so the id argument of an item click carries no information
        // and the position identifies the item.
        return 0;
    }

    // Create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh view is created per call instead of reusing convertView, so each bound cell
        // allocates its own ImageView.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(thumbIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // These are raw pixels: on a screen with density 2.0 the cell appears as 225 by 150 dp.
        imageView.setLayoutParams(new AbsListView.LayoutParams(450, 300));
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setPadding(2, 2, 2, 2);
        return imageView;
    }

    // Keep all Images in array
    private Integer[] thumbIds =
    {
            R.drawable.thumb_night_bg_1, R.drawable.thumb_night_bg_2, R.drawable.thumb_night_bg_3,
            R.drawable.thumb_night_bg_4, R.drawable.thumb_night_bg_5,
            R.drawable.thumb_night_bg_6, R.drawable.thumb_night_bg_7, R.drawable.thumb_night_bg_8,
            R.drawable.thumb_night_bg_9, R.drawable.thumb_night_bg_10,
            R.drawable.thumb_night_bg_11, R.drawable.thumb_night_bg_12, R.drawable.thumb_night_bg_13,
            R.drawable.thumb_night_bg_14, R.drawable.thumb_night_bg_15,
            R.drawable.thumb_night_bg_16, R.drawable.thumb_night_bg_17, R.drawable.thumb_night_bg_18,
            R.drawable.thumb_night_bg_19, R.drawable.thumb_night_bg_20,
            R.drawable.thumb_night_bg_21, R.drawable.thumb_night_bg_22, R.drawable.thumb_night_bg_23,
            R.drawable.thumb_night_bg_24, R.drawable.thumb_night_bg_25,
            R.drawable.thumb_night_bg_26, R.drawable.thumb_night_bg_27, R.drawable.thumb_night_bg_28,
            R.drawable.thumb_night_bg_29, R.drawable.thumb_night_bg_30,
            R.drawable.thumb_night_bg_31, R.drawable.thumb_night_bg_32, R.drawable.thumb_night_bg_33,
            R.drawable.thumb_night_bg_34, R.drawable.thumb_night_bg_35,
            R.drawable.thumb_night_bg_36, R.drawable.thumb_night_bg_37, R.drawable.thumb_night_bg_38,
            R.drawable.thumb_night_bg_39, R.drawable.thumb_night_bg_40,
            R.drawable.thumb_night_bg_41, R.drawable.thumb_night_bg_42, R.drawable.thumb_night_bg_43,
            R.drawable.thumb_night_bg_44, R.drawable.thumb_night_bg_45,
            R.drawable.thumb_night_bg_46, R.drawable.thumb_night_bg_47, R.drawable.thumb_night_bg_48,
            R.drawable.thumb_night_bg_49, R.drawable.thumb_night_bg_50,
            R.drawable.thumb_night_bg_51
    };
}
