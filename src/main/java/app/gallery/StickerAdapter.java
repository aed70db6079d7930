/*
 * Presents 155 sticker thumbnails, 79 emotion drawables followed by 76 further sticker drawables,
 * as 150 by 150 pixel cells for a Gallery-style strip. getView maps a position to the drawable id
 * in stickerIds, while getItem and getItemId hand back the position itself, so a caller that needs
 * the drawable must index the same ordering. Beyond the core adapter methods, the class overrides
 * observer registration and view-type queries with fixed answers, so the adapter behaves as a
 * static data set.
 */
package app.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalvaria.night.photo.frame.R;

public class StickerAdapter extends BaseAdapter
{
  /**
   * Context that getView uses to build each sticker view.
   */
  private Context context;
  // Keep all Images in array
  private Integer[] stickerIds = {
      // emotions
      R.drawable.thumb_emotion_1, R.drawable.thumb_emotion_2, R.drawable.thumb_emotion_3,
      R.drawable.thumb_emotion_4, R.drawable.thumb_emotion_5,
      R.drawable.thumb_emotion_6, R.drawable.thumb_emotion_7, R.drawable.thumb_emotion_8,
      R.drawable.thumb_emotion_9, R.drawable.thumb_emotion_10,
      R.drawable.thumb_emotion_11, R.drawable.thumb_emotion_12, R.drawable.thumb_emotion_13,
      R.drawable.thumb_emotion_14, R.drawable.thumb_emotion_15,
      R.drawable.thumb_emotion_16, R.drawable.thumb_emotion_17, R.drawable.thumb_emotion_18,
      R.drawable.thumb_emotion_19, R.drawable.thumb_emotion_20,
      R.drawable.thumb_emotion_21, R.drawable.thumb_emotion_22, R.drawable.thumb_emotion_23,
      R.drawable.thumb_emotion_24, R.drawable.thumb_emotion_25,
      R.drawable.thumb_emotion_26, R.drawable.thumb_emotion_27, R.drawable.thumb_emotion_28,
      R.drawable.thumb_emotion_29, R.drawable.thumb_emotion_30,
      R.drawable.thumb_emotion_31, R.drawable.thumb_emotion_32, R.drawable.thumb_emotion_33,
      R.drawable.thumb_emotion_34, R.drawable.thumb_emotion_35,
      R.drawable.thumb_emotion_36, R.drawable.thumb_emotion_37, R.drawable.thumb_emotion_38,
      R.drawable.thumb_emotion_39, R.drawable.thumb_emotion_40,
      R.drawable.thumb_emotion_41, R.drawable.thumb_emotion_42, R.drawable.thumb_emotion_43,
      R.drawable.thumb_emotion_44, R.drawable.thumb_emotion_45,
      R.drawable.thumb_emotion_46, R.drawable.thumb_emotion_47, R.drawable.thumb_emotion_48,
      R.drawable.thumb_emotion_49, R.drawable.thumb_emotion_50,
      R.drawable.thumb_emotion_51, R.drawable.thumb_emotion_52, R.drawable.thumb_emotion_53,
      R.drawable.thumb_emotion_54, R.drawable.thumb_emotion_55,
      R.drawable.thumb_emotion_56, R.drawable.thumb_emotion_57, R.drawable.thumb_emotion_58,
      R.drawable.thumb_emotion_59, R.drawable.thumb_emotion_60,
      R.drawable.thumb_emotion_61, R.drawable.thumb_emotion_62, R.drawable.thumb_emotion_63,
      R.drawable.thumb_emotion_64, R.drawable.thumb_emotion_65,
      R.drawable.thumb_emotion_66, R.drawable.thumb_emotion_67, R.drawable.thumb_emotion_68,
      R.drawable.thumb_emotion_69, R.drawable.thumb_emotion_70,
      R.drawable.thumb_emotion_71, R.drawable.thumb_emotion_72, R.drawable.thumb_emotion_73,
      R.drawable.thumb_emotion_74, R.drawable.thumb_emotion_75,
      R.drawable.thumb_emotion_76, R.drawable.thumb_emotion_77, R.drawable.thumb_emotion_78,
      R.drawable.thumb_emotion_79,
      R.drawable.cm_sticker_1, R.drawable.cm_sticker_2, R.drawable.cm_sticker_3,
      R.drawable.cm_sticker_4, R.drawable.cm_sticker_5,
      R.drawable.cm_sticker_6, R.drawable.cm_sticker_7, R.drawable.cm_sticker_8,
      R.drawable.cm_sticker_9, R.drawable.cm_sticker_10,
      R.drawable.cm_sticker_11, R.drawable.cm_sticker_12, R.drawable.cm_sticker_13,
      R.drawable.cm_sticker_14, R.drawable.cm_sticker_15,
      R.drawable.cm_sticker_16, R.drawable.cm_sticker_17, R.drawable.cm_sticker_18,
      R.drawable.cm_sticker_19, R.drawable.cm_sticker_20,
      R.drawable.cm_sticker_21, R.drawable.cm_sticker_22, R.drawable.cm_sticker_23,
      R.drawable.cm_sticker_24, R.drawable.cm_sticker_25,
      R.drawable.cm_sticker_26, R.drawable.cm_sticker_27, R.drawable.cm_sticker_28,
      R.drawable.cm_sticker_29, R.drawable.cm_sticker_30,
      R.drawable.cm_sticker_31, R.drawable.cm_sticker_32, R.drawable.cm_sticker_33,
      R.drawable.cm_sticker_34, R.drawable.cm_sticker_35,
      R.drawable.cm_sticker_36, R.drawable.cm_sticker_37, R.drawable.cm_sticker_38,
      R.drawable.cm_sticker_39, R.drawable.cm_sticker_40,
      R.drawable.cm_sticker_41, R.drawable.cm_sticker_42, R.drawable.cm_sticker_43,
      R.drawable.cm_sticker_44, R.drawable.cm_sticker_45,
      R.drawable.cm_sticker_46, R.drawable.cm_sticker_47, R.drawable.cm_sticker_48,
      R.drawable.cm_sticker_49, R.drawable.cm_sticker_50,
      R.drawable.cm_sticker_51, R.drawable.cm_sticker_52, R.drawable.cm_sticker_53,
      R.drawable.cm_sticker_54, R.drawable.cm_sticker_55,
      R.drawable.cm_sticker_56, R.drawable.cm_sticker_57, R.drawable.cm_sticker_58,
      R.drawable.cm_sticker_59, R.drawable.cm_sticker_60,
      R.drawable.cm_sticker_61, R.drawable.cm_sticker_62, R.drawable.cm_sticker_63,
      R.drawable.cm_sticker_64, R.drawable.cm_sticker_65,
      R.drawable.cm_sticker_66, R.drawable.cm_sticker_67, R.drawable.cm_sticker_68,
      R.drawable.cm_sticker_69, R.drawable.cm_sticker_70,
      R.drawable.cm_sticker_71, R.drawable.cm_sticker_72, R.drawable.cm_sticker_73,
      R.drawable.cm_sticker_74, R.drawable.cm_sticker_75,
      R.drawable.cm_sticker_76 };
  // Constructor
  public StickerAdapter(Context c)
  {
    context = c;
  }

  @Override
  public int getCount()
  {
    // Returns 155, the 79 emotion entries plus 76 others; positions 0 to 78 are emotions and 79 to
    // 154 the rest.
    return stickerIds.length;
  }

  @Override
  public Object getItem(int position)
  {
    // Unlike getView, this returns the boxed position, not the drawable id: position 80 yields 80,
    // while getView at 80 shows cm_sticker_2.
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    // The id equals the position, so ids are distinct but follow the array order; reordering
    // stickerIds changes which drawable an id refers to.
    return position;
  }

  // Create a new ImageView for each item referenced by the Adapter
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new ImageView is created on each call; convertView is not reused.
    ImageView imageView = new ImageView(context);
    imageView.setImageResource(stickerIds[position]);
    // Gallery.LayoutParams asks the parent for a 150 by 150 pixel cell.
    imageView.setLayoutParams(new Gallery.LayoutParams(150, 150)); // set the view specifics here
    // FIT_XY stretches the image to the 146 by 146 area inside the padding without keeping the
    // aspect ratio, so a 300 by 150 source is scaled by about 0.49 across and 0.97 down.
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setBackgroundColor(Color.WHITE);
    // With the white background, the 2 pixel padding leaves a white frame around each sticker.
    imageView.setPadding(2, 2, 2, 2);
    return imageView;
  }

  /**
   * Observers are not stored, so notifyDataSetChanged reaches no attached view; the sticker array
   * never changes, so there is nothing to report.
   */
  @Override
  public void registerDataSetObserver(DataSetObserver observer)
  {

  }

  /**
   * Nothing is stored at registration, so there is nothing to remove here.
   */
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {

  }

  @Override
  public int getViewTypeCount()
  {
    return 0;
  }

  @Override
  public boolean hasStableIds()
  {
    // Ids are plain positions rather than values tied to each drawable, so they are reported as
    // not stable.
    return false;
  }

  @Override
  public boolean isEmpty()
  {
    // Always false, which agrees with the array's fixed 155 entries.
    return false;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    // Spinner-style parents call this for their drop-down list; no view is supplied here.
    return null;
  }

  @Override
  public int getItemViewType(int position)
  {
    // Every position is given the same view type, 0.
    return 0;
  }

}
