/*
 * Supplies 56 probe drawables to an AdapterView as square thumbnails. getCount gives the size,
 * getItem the drawable id, and getView wraps the id at the requested position in a 250 by 250
 * pixel ImageView, center-cropped, with a 2 pixel white border. Only the context and the fixed id
 * array are kept.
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

public class ProbeAdapter extends BaseAdapter {
    private Context context;

    // Constructor
    public ProbeAdapter(Context c)
    {
        context = c;
    }

    public int getCount()
    {
        // Returns 56, so positions 0 to 55 are valid.
        return probeIds.length;
    }

    public Object getItem(int position)
    {
        // Returns the Integer drawable id; a position beyond 55 throws
        // ArrayIndexOutOfBoundsException.
        return probeIds[position];
    }

    public long getItemId(int position)
    {
        // Every item reports id 0, so the position, not the id, tells items apart.
        return 0;
    }

    // Create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(probeIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inside the 2 pixel padding the image area is 246 by 246, so with CENTER_CROP a 600 by
        // 300 source is scaled by 0.82 to 492 by 246 and 123 pixels are cropped from each side.
        imageView.setLayoutParams(new AbsListView.LayoutParams(250, 250));  // set the view specifics here
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setPadding(2, 2, 2, 2);
        return imageView;
    }

    // Keep all Images in array
    private Integer[] probeIds =
    {
            R.drawable.probes_1, R.drawable.probes_2, R.drawable.probes_3,
            R.drawable.probes_4, R.drawable.probes_5, R.drawable.probes_6,
            R.drawable.probes_7, R.drawable.probes_8, R.drawable.probes_9,
            R.drawable.probes_10, R.drawable.probes_11, R.drawable.probes_12,
            R.drawable.probes_13, R.drawable.probes_14, R.drawable.probes_15,
            R.drawable.probes_16, R.drawable.probes_17, R.drawable.probes_18,
            R.drawable.probes_19, R.drawable.probes_20, R.drawable.probes_21,
            R.drawable.probes_22, R.drawable.probes_23, R.drawable.probes_24,
            R.drawable.probes_25, R.drawable.probes_26, R.drawable.probes_27,
            R.drawable.probes_28, R.drawable.probes_29, R.drawable.probes_30,
            R.drawable.probes_31, R.drawable.probes_32, R.drawable.probes_33,
            R.drawable.probes_34, R.drawable.probes_35, R.drawable.probes_36,
            R.drawable.probes_37, R.drawable.probes_38, R.drawable.probes_39,
            R.drawable.probes_40, R.drawable.probes_41, R.drawable.probes_42,
            R.drawable.probes_43, R.drawable.probes_44, R.drawable.probes_45,
            R.drawable.probes_46, R.drawable.probes_47, R.drawable.probes_48,
            R.drawable.probes_49, R.drawable.probes_50, R.drawable.probes_51,
            R.drawable.probes_52, R.drawable.probes_53, R.drawable.probes_54,
            R.drawable.probes_55, R.drawable.probes_56
    };
}
