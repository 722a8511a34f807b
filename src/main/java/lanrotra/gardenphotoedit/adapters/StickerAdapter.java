/*
 * Binds a RecyclerView strip. Each holder's view is an item_thumb ImageView, filled by
 * BackgroundAdapter.decode from the asset path at its position. The holder listens to its own item
 * view and passes the adapter position to the StickerClick given at construction. BgAdapter reuses
 * this class with a BgClick callback in its place.
 */
package lanrotra.gardenphotoedit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import lanrotra.gardenphotoedit.Interface.StickerClick;
import lanrotra.gardenphotoedit.R;

/**
 * Horizontal strip of asset images; a tap reports the item's position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> list;
    private final StickerClick stickerClick;

    public StickerAdapter(Context context, ArrayList<String> list, StickerClick stickerClick) {
        this.context = context;
        this.list = list;
        this.stickerClick = stickerClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BackgroundAdapter.decode(context, list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) if the item was removed before the tap is
            // handled; the value is passed on as it is.
            stickerClick.onstickerclick(getAdapterPosition());
        }
    }
}
