/*
 * Feeds a RecyclerView grid of tiles: positions 0 to 2 are three fixed presets, the next ones show
 * the entries of mainActivity.diyData, and a final add tile follows them while fewer than seven
 * entries exist. Binding, the item count and every click handler read the static
 * mainActivity.diyData and mainActivity.ifDelete, and each delete or rename through DataBaseUtil
 * reloads diyData before notifying the adapter. When ifDelete is on, taps are ignored and entries
 * show a delete button; otherwise taps go to the registered listener and a long press on an entry
 * opens a rename dialog.
 */
package com.app.kelo;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.function.DataBaseUtil;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {

    /**
     * Used to inflate tiles and to build the confirm and rename dialogs, so it must be a context
     * able to show dialogs.
     */
    private Context context;

    public RvAdapter(Context context) {
        this.context = context;
    }

    //得到itemView的回调，然后我们自己实现.
    public interface OnItemClickListener {

        /**
         * Gets the tile's adapter position: 0 to 2 for presets, 3 onward for entries,
         * diyData.size() + 3 for the add tile; it may be RecyclerView.NO_POSITION.
         */
        void onItemClickListener(int position);
    }

    /**
     * Stays null until set; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    /**
     * 创建ViewHolder
     */

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //为xml文件(item)创建View对象
        View contentView = LayoutInflater.from(context).inflate(R.layout.item,
                parent, false);

        //把这个View对象加载ViewHolder
        return new MyViewHolder(contentView);
    }

    /**
     * 对ViewHolder的数据和各种监听进行处理
     */

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == 0) {
            holder.imageView.setImageResource(R.drawable.standard);
            holder.tv.setText(R.string.standard);
            holder.inside.setText("");
        } else if (adapterPosition == 1) {
            holder.imageView.setImageResource(R.drawable.lps);
            holder.tv.setText(R.string.lps);
            holder.inside.setText("");
        } else if (adapterPosition == 2) {
            holder.imageView.setImageResource(R.drawable.sps);
            holder.tv.setText(R.string.sps);
            holder.inside.setText("");
        } else if (mainActivity.diyData.size() + 3 == adapterPosition) {
            holder.imageView.setImageResource(R.drawable.diy);
            holder.tv.setText(R.string.add);
            holder.inside.setText("");
        } else {
            holder.imageView.setImageResource(R.drawable.diycycle);
            // Entry tiles map to diyData index position - 3: position 5 shows diyData.get(2).
            holder.tv.setText(mainActivity.diyData.get(adapterPosition - 3).getName());
        }

        if (mainActivity.ifDelete) {     //编辑模式
            // Only entry tiles can be deleted; presets and the add tile are greyed with a
            // half-transparent white filter instead.
            if (adapterPosition >= 3 && adapterPosition != mainActivity.diyData.size() + 3) {   //自定义模式
                holder.imageView.clearColorFilter();
                holder.delete.setVisibility(View.VISIBLE);
            } else {    //非自定义模式
                holder.imageView.setColorFilter(0x88FFFFFF);
                holder.delete.setVisibility(View.GONE);
            }
        } else {//非编辑模式
            // Filter and visibility are reset on every bind because a recycled holder may come
            // from a tile shown in the other state.
            holder.imageView.clearColorFilter();
            holder.delete.setVisibility(View.GONE);
        }    //编辑模式

        //删除diy
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.ifdelete)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Marks the entry unused by its type, then reloads. diyData
                                // therefore has shrunk by one before notifyItemRemoved. The
                                // position is read again because the holder may have moved since
                                // binding; a second dialog for a tile already removed does nothing.
                                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // Maps the tile to its entry's stored type, so the database change
                                // targets that entry.
                                DataBaseUtil.setDiyUse(mainActivity.diyData.get(holder.getAdapterPosition() - 3).getType(), false);
                                mainActivity.diyData = DataBaseUtil.getDiylistUse();
                                Log.d("diyadd", "diyData: " + mainActivity.diyData.size());
                                RvAdapter.this.notifyItemRemoved(holder.getAdapterPosition());
                                // Below seven entries the add tile shows again, at the end.
                                if (mainActivity.diyData.size() == 6) {
                                    RvAdapter.this.notifyItemInserted(mainActivity.diyData.size() + 3);
                                }
                                // With no entries left, edit mode ends and every tile is rebound,
                                // so the presets lose their grey filter.
                                if (mainActivity.diyData.size() == 0) { //自定义模式中全部删除
                                    mainActivity.ifDelete = false;
                                    mainActivity.select.setText(R.string.select);
                                    RvAdapter.this.notifyDataSetChanged();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑模式下
                if (mainActivity.ifDelete) {
                    return;
                } else {
                    if (onItemClickListener != null) {
                        // Passes the position current at tap time rather than the one bound.
                        onItemClickListener.onItemClickListener(holder.getAdapterPosition());
                    }
                }
            }
        });

        //重命名
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("asdf", "getAdapterPosition: " + holder.getAdapterPosition());
                Log.d("asdf", "size: " + mainActivity.diyData.size());
                // Presets and the add tile cannot be renamed, and their long press is not consumed.
                if (holder.getAdapterPosition() < 3 || holder.getAdapterPosition() == mainActivity.diyData.size() + 3)
                    return false;
                // The type is captured now, so the rename applies to this entry even if diyData is
                // reloaded before OK is pressed.
                final int type = mainActivity.diyData.get(holder.getAdapterPosition() - 3).getType();

                View view = LayoutInflater.from(context).inflate(R.layout.editname, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);

                final EditText name = view.findViewById(R.id.name);
                // Prefills the field with the stored name.
                name.setText(DataBaseUtil.getDiyName(type));

                builder.setMessage(R.string.rename);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // Passes the typed text unchecked, empty included, then reloads the
                        // entries and rebinds all tiles.
                        DataBaseUtil.setDiyName(type, name.getText().toString());
                        mainActivity.diyData = DataBaseUtil.getDiylistUse();
                        RvAdapter.this.notifyDataSetChanged();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Consumed, so the tap that ends the long press opens nothing.
                return true;
            }
        });
    }


    /**
     * RecyclerView中有多少条目显示
     */

    @Override
    public int getItemCount() {
        // Seven entries give 3 presets plus 7 entries and no add tile; otherwise the count is 3
        // presets, every entry and the add tile, so 2 entries give 6.
        if (mainActivity.diyData.size() == 7)
            return 10;
        else if (mainActivity.diyData != null) {
            return 4 + mainActivity.diyData.size();
        }
        return 4;
    }


    /**
     * 得到每个item的布局view对象和各种控件
     */

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Tile image; also carries the grey filter in edit mode.
         */
        private ImageView imageView;
        public TextView tv;
        /**
         * Delete button, shown only on entry tiles in edit mode.
         */
        private ImageView delete;
        /**
         * Cleared to empty for presets and the add tile.
         */
        public TextView inside;

        /**
         * Looks the views up once per holder, so binding only has to set them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            delete = itemView.findViewById(R.id.delete);
            tv = itemView.findViewById(R.id.tv);
            inside = itemView.findViewById(R.id.nameinside);
        }
    }

}
