/*
 * Decodes the named face image from assets under face/static/ each time a cell is bound, and
 * writes the same asset path into the cell's text view. Cells are reused through a holder kept as
 * the view tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;

import java.io.IOException;
import java.util.List;

/**
 * One page of the face picker: each cell shows an image from assets face/static/ and carries its
 * asset path in the second child, a hidden TextView, which the page's click handler reads.
 */
public class FaceImageAdapter extends BaseAdapter {
    private List<String> faceNames;
    private Context context;

    public FaceImageAdapter(List<String> faceNames, Context context) {
        this.faceNames = faceNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return faceNames.size();
    }

    @Override
    public Object getItem(int position) {
        return faceNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class FaceHolder {
        ImageView faceImg;
        TextView faceText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceHolder holder;
        if (convertView == null) {
            holder = new FaceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.face_image, parent, false);
            holder.faceImg = (ImageView) convertView.findViewById(R.id.face_img);
            holder.faceText = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (FaceHolder) convertView.getTag();
        }
        // The list holds bare file names; for example, a name smile.png becomes
        // face/static/smile.png.
        String path = "face/static/" + faceNames.get(position);
        try {
            // Decoded synchronously on every bind, including for recycled cells, with no caching
            // between binds.
            holder.faceImg.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(path)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is set even when decoding failed, so the text view still carries the asset
        // path.
        holder.faceText.setText(path);
        return convertView;
    }
}
