/*
 * Supplies a fixed list of 64 frame thumbnail drawables to an AdapterView such as a grid. The view
 * asks getCount for the size, then calls getView for each visible position, and getView turns the
 * drawable id at that index into a white-bordered 450 by 300 pixel ImageView. The only state is
 * the context passed in and the id array, which nothing changes after construction.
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

public class FrameAdapter extends BaseAdapter {
    /**
     * Context that getView uses to build each ImageView; it is held for the adapter's lifetime.
     */
    private Context context;

    // Constructor
    public FrameAdapter(Context c)
    {
        context = c;
    }

    public int getCount()
    {
        // Returns 64, the number of entries in frameIds, so positions 0 to 63 are valid for
        // getItem and getView.
        return frameIds.length;
    }

    public Object getItem(int position)
    {
        // Returns the boxed drawable resource id at the position; an index outside 0 to 63 throws
        // ArrayIndexOutOfBoundsException.
        return frameIds[position];
    }

    public long getItemId(int position)
    {
        return 0;
    }

    // Create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new ImageView is built on every call, so the convertView handed in by the list is not
        // used.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(frameIds[position]);
        // CENTER_CROP scales the thumbnail evenly until it covers the whole box, cropping whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width 450 and height 300 are in pixels, not density-independent units, so the size on
        // screen depends on the display density.
        imageView.setLayoutParams(new AbsListView.LayoutParams(450, 300));
        imageView.setBackgroundColor(Color.WHITE);
        // The 2 pixel padding on each side exposes the white background as a thin border around
        // the picture.
        imageView.setPadding(2, 2, 2, 2);
        return imageView;
    }

    // Keep all Images in array
    private Integer[] frameIds =
    {
            R.drawable.thumb_night_frame_1, R.drawable.thumb_night_frame_2, R.drawable.thumb_night_frame_3,
            R.drawable.thumb_night_frame_4, R.drawable.thumb_night_frame_5,
            R.drawable.thumb_night_frame_6, R.drawable.thumb_night_frame_7, R.drawable.thumb_night_frame_8,
            R.drawable.thumb_night_frame_9, R.drawable.thumb_night_frame_10,
            R.drawable.thumb_night_frame_11, R.drawable.thumb_night_frame_12, R.drawable.thumb_night_frame_13,
            R.drawable.thumb_night_frame_14, R.drawable.thumb_night_frame_15,
            R.drawable.thumb_night_frame_16, R.drawable.thumb_night_frame_17, R.drawable.thumb_night_frame_18,
            R.drawable.thumb_night_frame_19, R.drawable.thumb_night_frame_20,
            R.drawable.thumb_night_frame_21, R.drawable.thumb_night_frame_22, R.drawable.thumb_night_frame_23,
            R.drawable.thumb_night_frame_24, R.drawable.thumb_night_frame_25,
            R.drawable.thumb_night_frame_26, R.drawable.thumb_night_frame_27, R.drawable.thumb_night_frame_28,
            R.drawable.thumb_night_frame_29, R.drawable.thumb_night_frame_30,
            R.drawable.thumb_night_frame_31, R.drawable.thumb_night_frame_32, R.drawable.thumb_night_frame_33,
            R.drawable.thumb_night_frame_34, R.drawable.thumb_night_frame_35,
            R.drawable.thumb_night_frame_36, R.drawable.thumb_night_frame_37, R.drawable.thumb_night_frame_38,
            R.drawable.thumb_night_frame_39, R.drawable.thumb_night_frame_40,
            R.drawable.thumb_night_frame_41, R.drawable.thumb_night_frame_42, R.drawable.thumb_night_frame_43,
            R.drawable.thumb_night_frame_44, R.drawable.thumb_night_frame_45,
            R.drawable.thumb_night_frame_46, R.drawable.thumb_night_frame_47, R.drawable.thumb_night_frame_48,
            R.drawable.thumb_night_frame_49, R.drawable.thumb_night_frame_50,
            R.drawable.thumb_night_frame_51, R.drawable.thumb_night_frame_52, R.drawable.thumb_night_frame_53,
            R.drawable.thumb_night_frame_54, R.drawable.thumb_night_frame_55,
            R.drawable.thumb_night_frame_56, R.drawable.thumb_night_frame_57, R.drawable.thumb_night_frame_58,
            R.drawable.thumb_night_frame_59, R.drawable.thumb_night_frame_60,
            R.drawable.thumb_night_frame_61, R.drawable.thumb_night_frame_62, R.drawable.thumb_night_frame_63,
            R.drawable.thumb_night_frame_64
    };
}
