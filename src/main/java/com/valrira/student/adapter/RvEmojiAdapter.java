/*
 * Shows emoji images decoded from the app assets under a fixed static face folder, one per item
 * name in the list. Taps are reported to an optional EmojiClickListener with the asset path of the
 * tapped emoji. The listener field is read when the tap happens, not when the row is bound.
 */
package com.valrira.student.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.io.IOException;

public class RvEmojiAdapter extends BaseRecyclerAdapter<String, RvEmojiAdapter.EmojiViewHolder> {

    private EmojiClickListener emojiListener;

    /**
     * Receives the asset-relative path, the folder prefix followed by the item name, not the bare
     * item name.
     */
    public interface EmojiClickListener {
        public void onEmojiClick(String emojiName);
    }

    protected RvEmojiAdapter() {
        super(null);
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.face_image, parent, false);
        return new EmojiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmojiViewHolder holder, final int position) {
        // If the asset cannot be opened, the IOException is only printed and setImageBitmap is
        // skipped for this row.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(context.getAssets()
                    .open("face/static/" + getItems().get(position)));
            holder.faceImg.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new click listener replaces the previous one on every bind, so a recycled holder
        // reports only its latest item.
        holder.faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; taps are ignored while
                // emojiListener is not set.
                if (emojiListener != null) {
                    emojiListener.onEmojiClick("face/static/" + getItems().get(position));
                }
            }
        });
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.face_img)
        ImageView faceImg;
        @BindView(R.id.face_text)
        TextView faceText;

        EmojiViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
