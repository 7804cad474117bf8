/*
 * Shows a list of photos as rows of three square cells, plus one extra cell for adding a photo.
 * getCount turns the photo count into a row count, and getView maps row position p to photo
 * indices 3p, 3p+1 and 3p+2. It loads the photos that exist with Universal Image Loader and draws
 * a placeholder in the first empty cell of the row, hiding any cell after it. A tap on a photo
 * opens Activityphotolook with that photo's path, and a tap on the empty cell calls chose_photo on
 * the supplied activity. A confirmed long press asks the same activity to delete that photo by its
 * ID. The list is kept as passed, not copied, so later changes to it show on the next getView.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaFairyPersonalFirstAvtivity;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.Dialog;

import java.util.List;

public class TeaFairyRoomWorkUpAdapter extends BaseAdapter {
    private Context context;
    private List<TeaFairyWorkImage.JobPhoto> data;
    /**
     * Full row width in pixels, from which getView derives each cell's side.
     */
    private int width;
    /**
     * Shared by every image load: results are cached in memory and on disk, and the backgroound
     * drawable shows while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).build();
    private int remainder;
    /**
     * Supplies chose_photo for the add cell and getdeleteworkphotoRequest for confirmed deletes.
     */
    private TeaFairyPersonalFirstAvtivity firstAvtivity;

    public TeaFairyRoomWorkUpAdapter(Context context, List<TeaFairyWorkImage.JobPhoto> data, TeaFairyPersonalFirstAvtivity firstAvtivity, int width) {
        this.context = context;
        this.data = data;
        this.width = width;
        this.firstAvtivity = firstAvtivity;
    }


    /**
     * Always one row more than the number of full rows of three, so there is room for the add
     * cell. 5 photos give 5/3+1 = 2 rows: three photos, then two photos and the add cell. 6 photos
     * give 3 rows, the last holding only the add cell. An empty list gives 1 row.
     */
    @Override
    public int getCount() {
        remainder = data.size() % 3;
        if (remainder == 0) {
            return data.size() / 3 + 1;
        } else {
            return data.size() / 3 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teafairy_jobphoto_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every call, recycled or not, so the holder always points
        // into the current convertView.
        holder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rel_11);
        holder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.rel_22);
        holder.rl_3 = (RelativeLayout) convertView.findViewById(R.id.rel_33);
        holder.img1 = (ImageView) convertView.findViewById(R.id.photo1);
        holder.img2 = (ImageView) convertView.findViewById(R.id.photo2);
        holder.img3 = (ImageView) convertView.findViewById(R.id.photo3);
        // Cell side is the width less 28dp, split three ways. At 1080 px and density 3 that is
        // (1080 - 84) / 3 = 332 px, and each cell's height is set to it.
        int w = (width - PixelUtil.dp2px(context, 28)) / 3;
        ViewGroup.LayoutParams params = holder.rl_1.getLayoutParams();
        params.height = w;
        holder.rl_1.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = holder.rl_2.getLayoutParams();
        params1.height = w;
        holder.rl_2.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = holder.rl_3.getLayoutParams();
        params2.height = w;
        holder.rl_3.setLayoutParams(params2);
        // Slots are filled from last to first because each empty slot's else branch hides the slot
        // after it. With 4 photos, row 1 covers indices 3 to 5. Slot 3 gets the placeholder. Slot
        // 2 also gets it and then hides slot 3. Slot 1 loads photo 3, which leaves one photo and
        // one add cell.
        if ((position * 3 + 2) < data.size() && data.get(position * 3 + 2) != null) {
            ImageLoader.getInstance().displayImage(data.get(position * 3 + 2).getPhotoImagePath(), holder.img3, options);
            holder.img3.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.VISIBLE);
        } else {
            // No photo at this index, so the placeholder is shown; a later branch for an earlier
            // empty slot may still hide it.
            holder.img3.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.VISIBLE);
            holder.rl_3.setBackgroundResource(R.drawable.photo_0);
            holder.img3.setImageResource(R.drawable.photo_0);
        }
        if ((position * 3 + 1) < data.size() && data.get(position * 3 + 1) != null) {
            ImageLoader.getInstance().displayImage(data.get(position * 3 + 1).getPhotoImagePath(), holder.img2, options);
            // A recycled row may have had this slot hidden behind an add cell.
            holder.img2.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
        } else {
            holder.img2.setVisibility(View.VISIBLE);
            holder.img2.setImageResource(R.drawable.photo_0);
            holder.rl_2.setBackgroundResource(R.drawable.photo_0);
            // Only the first empty slot in a row stays as the add cell. rl_3 is made INVISIBLE
            // rather than GONE, so it still takes up its space in the layout.
            holder.img3.setVisibility(View.GONE);
            holder.rl_3.setVisibility(View.INVISIBLE);
        }
        // Slot 1 is empty only when 3p is at or past the end, which happens on the last row when
        // the size is a multiple of 3.
        if ((position * 3) < data.size() && data.get(position * 3) != null) {
            ImageLoader.getInstance().displayImage(data.get(position * 3).getPhotoImagePath(), holder.img1, options);
        } else {
            holder.img1.setVisibility(View.VISIBLE);
            holder.img1.setImageResource(R.drawable.photo_0);
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_1.setBackgroundResource(R.drawable.photo_0);
            holder.img2.setVisibility(View.GONE);
            holder.rl_2.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on each call, so a recycled view acts on its new position. The
        // test 3p+1 > size holds exactly when index 3p is past the end, so a tap on the add cell
        // chooses a photo and a tap on a photo opens the viewer.
        holder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ((position * 3 + 1) > data.size()) {
                    firstAvtivity.chose_photo();
                } else {
                    Intent intent = new Intent(context, Activityphotolook.class);
                    // Appending an empty string turns a null path into the text "null" rather than
                    // passing null.
                    intent.putExtra("url", data.get(position * 3).getPhotoImagePath() + "");
                    context.startActivity(intent);
                }
            }
        });
        holder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same test shifted by one: index 3p+1 is empty when 3p+2 > size.
                if ((position * 3 + 2) > data.size()) {
                    firstAvtivity.chose_photo();
                } else {
                    Intent intent = new Intent(context, Activityphotolook.class);
                    intent.putExtra("url", data.get(position * 3 + 1).getPhotoImagePath() + "");
                    context.startActivity(intent);
                }
            }
        });
        holder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Index 3p+2 is empty when 3p+3 > size.
                if ((position * 3 + 3) > data.size()) {
                    firstAvtivity.chose_photo();
                } else {
                    Intent intent = new Intent(context, Activityphotolook.class);
                    intent.putExtra("url", data.get(position * 3 + 2).getPhotoImagePath() + "");
                    context.startActivity(intent);
                }
            }
        });
        holder.img1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion is offered only where a photo is shown, using the same bounds test as
                // getView; a long press on the add cell opens nothing.
                if ((position * 3) < data.size() && data.get(position * 3) != null) {
                    Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {
                            // The index is read when the user confirms, so the ID sent is that of
                            // whatever photo sits at that index in the list at that moment.
                            firstAvtivity.getdeleteworkphotoRequest(data.get(position * 3).getID());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                // Returning true consumes the press, so the click handler does not also run on
                // release.
                return true;
            }
        });
        holder.img2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((position * 3 + 1) < data.size() && data.get(position * 3 + 1) != null) {
                    Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {
                            firstAvtivity.getdeleteworkphotoRequest(data.get(position * 3 + 1).getID());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                return true;
            }
        });
        holder.img3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((position * 3 + 2) < data.size() && data.get(position * 3 + 2) != null) {
                    Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {
                            firstAvtivity.getdeleteworkphotoRequest(data.get(position * 3 + 2).getID());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * getView fills these fields on every call, not only when the holder is created.
     */
    public class ViewHolder {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        RelativeLayout rl_1, rl_2, rl_3;
    }
}
