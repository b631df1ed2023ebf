/*
 * Assigns the image and text views of an emoji cell from its inflated view by id and nulls both in
 * unbind, which may run only once before it throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvEmojiAdapter$EmojiViewHolder_ViewBinding implements Unbinder {
  private RvEmojiAdapter.EmojiViewHolder target;

  public RvEmojiAdapter$EmojiViewHolder_ViewBinding(RvEmojiAdapter.EmojiViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a wrong view class throws when the holder is
    // created.
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
    target.faceText = Utils.findRequiredViewAsType(source, R.id.face_text, "field 'faceText'", TextView.class);
  }

  @Override
  public void unbind() {
    RvEmojiAdapter.EmojiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceImg = null;
    target.faceText = null;
  }
}
